/*
 * Horizontal text alignment options, declared in left, center, right order.
 */
package unnamed;

public enum TextAlignment {
    TEXT_ALIGNMENT_LEFT, // #0
    TEXT_ALIGNMENT_CENTER, // #1
    TEXT_ALIGNMENT_RIGHT // #2
}
