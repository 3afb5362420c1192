/*
 * Logs parser errors, fatal errors and warnings at info level without rethrowing, so errors and
 * warnings alone do not stop parsing.
 */
package unnamed;

import android.util.Log;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

final class XmlErrorLogger implements ErrorHandler {
    XmlErrorLogger() {
    }

    @Override
    public final void error(SAXParseException error) {
        Log.i("Hej - error", error.toString());
    }

    @Override
    public final void fatalError(SAXParseException error) {
        Log.i("Hej - fatalError", error.toString());
    }

    @Override
    public final void warning(SAXParseException warning) {
        Log.i("Hej - warning", warning.toString());
    }
}
