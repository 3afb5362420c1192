package unnamed;

/**
 * Told on the UI thread each time a level thumbnail has been rendered.
 */
public interface ThumbnailListener {
    void onThumbnailReady();
}
