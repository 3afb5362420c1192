/*
 * Single-method interface whose resolve() returns a Handle.
 */
package unnamed;

public interface Resolver {
    Handle resolve();
}
