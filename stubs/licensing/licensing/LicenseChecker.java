/*
 * Stand-in for the app store's licence checking library. The licence server cannot be had here,
 * so every check is refused: the answer comes on a thread of its own, as a server's would.
 */
package licensing;

import android.content.Context;

public final class LicenseChecker {

    public LicenseChecker(Context context, byte[] salt) {
    }

    public void checkLicense(final LicenseCheckerCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                callback.dontAllow();
            }
        }).start();
    }
}
