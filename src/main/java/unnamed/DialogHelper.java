/*
 * Shows alert dialogs with a title, a message and a single OK button. The error and network
 * helpers take their text from string resources.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import se.cyreno.labyrinth2.R;

/**
 * Plain message dialogs with an OK button.
 */
public final class DialogHelper {

    /**
     * With a null listener, the OK button only closes the dialog.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showErrorDialog(Context context) {
        // This uses the generic error strings; the network variant below uses its own.
        showMessageDialog(context, context.getString(R.string.error_title),
                context.getString(R.string.error_msg));
    }

    public static void showNetworkError(Context context) {
        showMessageDialog(context, context.getString(R.string.network_error_title),
                context.getString(R.string.network_error_msg));
    }
}
