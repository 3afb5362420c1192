/*
 * Maps a float between units and pixels in either direction.
 */
package unnamed;

public interface Converter {
    float toPixels(float point);
    float toUnits(float pixel);
}
