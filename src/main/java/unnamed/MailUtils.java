package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import se.cyreno.labyrinth2.R;

/**
 * Opens the mail app with a message to the support address.
 */
public final class MailUtils {

    public static void sendMail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.support_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.mail_subject));
        activity.startActivity(intent);
    }
}
