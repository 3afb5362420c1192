/*
 * Reads the whole response body into memory and decodes it with the platform default charset. The
 * status code is not checked, so error bodies come back as text too.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

final class StringResponseHandler implements ResponseHandler<String> {
    final LevelServerClient server;

    StringResponseHandler(LevelServerClient client) {
        this.server = client;
    }

    public final String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        response.getEntity().writeTo(outstream);

        return outstream.toString();
    }
}
