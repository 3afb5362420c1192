/*
 * Mutable holder that pairs a ZTouch with an x, y position and an index; only the ZTouch reference
 * is final.
 */
package unnamed;

import se.cyreno.common.ZTouch;

public final class TouchPoint {
    final ZTouch touch;
    public float touchX;
    public float touchY;
    public int touchIndex;

    public TouchPoint(ZTouch touch, float x, float y, int index) {
        super();
        this.touch = touch;
        this.touchX = x;
        this.touchY = y;
        this.touchIndex = index;
    }
}
