package unnamed;

/**
 * Told after a LevelPackAdapter has merged a loaded page.
 */
public interface OnPackAdapterLoadedListener {
    void onPackAdapterLoaded();
}
