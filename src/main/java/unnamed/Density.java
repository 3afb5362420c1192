/*
 * Reads the display density scale once, from the context's resources, when the object is built.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class Density {
    public float density;

    public Density(Context context) {
        super();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
    }
}
