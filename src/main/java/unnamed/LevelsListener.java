package unnamed;

/**
 * Told by LevelsDB when the background import of the level packs has finished.
 */
public interface LevelsListener {
    void onFinished();
}
