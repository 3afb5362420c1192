package unnamed;

import android.graphics.Bitmap;

import se.cyreno.labyrinth2.managers.ThumbnailManager;

/**
 * The thumbnail of one level. The engine sets the bitmap when it renders the level; until then it
 * is null.
 */
public final class ThumbnailHolder {
    final ThumbnailManager manager;
    public Bitmap bitmap = null;

    public ThumbnailHolder(ThumbnailManager manager) {
        this.manager = manager;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }
}
