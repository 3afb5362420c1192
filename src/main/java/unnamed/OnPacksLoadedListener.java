package unnamed;

/**
 * Told after a LevelPackExpandableAdapter has merged the loaded own packs.
 */
public interface OnPacksLoadedListener {
    void onPacksLoaded();
}
