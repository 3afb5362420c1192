package unnamed;

/**
 * Told when the search results have been updated, so every result group can be opened.
 */
public interface DownloadListener {
    void expandAllGroups();
}
