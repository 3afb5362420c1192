/*
 * Stand-in for the app store's licence checking library: the answer that a licence check gives.
 */
package licensing;

public interface LicenseCheckerCallback {

    /** The licence server granted the licence. */
    void allow();

    /** The licence server refused the licence, or could not be asked. */
    void dontAllow();
}
