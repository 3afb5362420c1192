/*
 * Holds a switch that OurGamesAdapter reads to hide "bmx", plus a byte array.
 */
package unnamed;

public final class Constants {

    public static final boolean isEnabled() {
        return false;
    }

    public static final byte[] key = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
}
