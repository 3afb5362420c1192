/*
 * Talks to the level server over HTTP GET through one shared instance that holds the user id, the
 * pin and a derived device id. Each request path is a query string that get() signs with a
 * checksum of its query part and sends with a fixed User-Agent; requestJson parses JSON replies.
 * Every public request first calls register when no user id is held, so a failed registration in
 * getInstance is retried on the next call. Downloaded packs are written into the zipfiles folder
 * under the base directory and parsed by LevelPackLoader.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.util.FileSystemUtil;

public final class LevelServerClient {
    private static LevelServerClient instance = null;
    private String userId = null;
    private String pin = null;
    private String androidId = null;
    private String deviceId = null;
    private boolean lteEnabled = false;

    private LevelServerClient(Context context, String deviceId, boolean lteEnabled) {
        instance = this;
        this.lteEnabled = lteEnabled;
        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        this.deviceId = expandDeviceId(deviceId);
    }

    public static LevelServerClient getInstance(Context context) {
        if (instance == null) {
            // This is true for any package name other than the fixed one. It adds "&lte=true" to
            // register and user-id requests.
            boolean lteEnabled = !context.getPackageName().equals("se.cyreno.labyrinth2");
            instance = new LevelServerClient(context, Settings.Secure.getString(context.getContentResolver(), "android_id"), lteEnabled);
            try {
                // A failed registration is only printed, and the instance is still returned with a
                // null user id.
                instance.register(lteEnabled);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    /**
     * Pads to at least 8 digits, so 255 gives "000000FF"; longer values are not cut.
     */
    private static String toPaddedHex(long value) {
        String s;
        for (s = Long.toHexString(value); s.length() < 8; s = "0" + s) {
        }
        return s.toUpperCase();
    }

    private String fetchUserId(String deviceId, boolean isLte) throws IOException {
        // Returns null on any request or parse failure, unlike register, which throws.
        if (!isRegistered()) {
            register(isLte);
        }
        try {
            StringBuilder requestBuilder = new StringBuilder();
            requestBuilder.append("/getuser?did=");
            requestBuilder.append(deviceId);
            if (isLte) {
                requestBuilder.append("&lte=true");
            }
            return ((JSONObject) requestJson(requestBuilder.toString())).getString("id");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Request checksum: a masked random prefix followed by a masked rolling hash of the query.
    private static String computeChecksum(byte[] input) {
        long hash = 0;
        long sum = 0;

        // Each byte is mixed into a 32-bit hash, and the running hash is added to sum. For "AB",
        // 'A' gives hash 0x41; then 0x41 << 9 = 0x8200, XOR 0x42 gives 0x8242, so sum is 0x8283
        // before the final mask. Sum is not masked, so long inputs can give more than 8 hex
        // digits.
        for (int i = 0, size = input.length; i < size; i++) {
            long shifted = hash << 9;
            shifted &= 0xFFFFFFFFL;
            shifted |= shifted >> 23;
            hash = shifted;
            hash ^= (long)input[i] & 0xFF;
            sum += hash;
        }

        // This half ignores the input and uses a fresh random value, so the checksum differs on
        // every call, even for the same query.
        hash = ((long)(Math.random() * Integer.MAX_VALUE)) ^ 0x2a98b33L;
        sum ^= 0x2a98b33L;
        return toPaddedHex(hash) + toPaddedHex(sum);
    }

    private void register(boolean isLte) throws IOException {
        // Setting "" first makes isRegistered true, so requestJson below does not call register
        // again. On failure it is reset to null.
        userId = "";
        StringBuilder requestUrl;
        try {
            requestUrl = new StringBuilder();
            requestUrl.append("/register?did=");
            requestUrl.append(deviceId);
            if (isLte) {
                requestUrl.append("&lte=true");
            }
            JSONObject json = (JSONObject) requestJson(requestUrl.toString());
            this.userId = json.getString("id");
            this.pin = json.getString("pin");
        } catch (Exception e) {
            e.printStackTrace();
            this.userId = null;
            throw new IOException("Connection failed (register)");
        }
    }

    // Pads the id to 16 hex digits and extends it to 40 characters.
    private static String expandDeviceId(String sourceId) {
        StringBuilder target = new StringBuilder(40);
        while (sourceId.length() < 16) {
            sourceId = "0" + sourceId;
        }

        int size = sourceId.length();
        target.append(sourceId);
        // The first two characters must be hex digits. For "1", padding gives "0000000000000001".
        // First digit 0 picks positions 0 to 11, which are twelve zeros. Second digit 0 picks 15,
        // 14, down to 4, which gives "1" and eleven zeros. That makes 40 characters.
        int accumulator = Integer.parseInt(sourceId.substring(0, 1), 16);
        for (int i = 0; i < 12; i++) {
            target.append(sourceId.charAt(accumulator % size));
            accumulator++;
        }

        accumulator = Integer.parseInt(sourceId.substring(1, 2), 16);
        while (target.length() < 40) {
            target.append(sourceId.charAt(15 - (accumulator % size)));
            accumulator++;
        }

        return target.toString();
    }

    private static HttpGet get(String params) throws ClientProtocolException {

        HttpGet httpget = new HttpGet();
        // The checksum covers only the text after the first "?", or the whole path when there is
        // none. "&c=" is then appended, so params should already contain a query.
        String query = params.substring(params.indexOf("?") + 1, params.length());

        try {
            // The levelserver.url system property overrides the base URL. The query bytes use the
            // platform default charset.
            httpget.setURI(new URI(System.getProperty("levelserver.url", "http://content.server.example") + params + "&c=" + computeChecksum(query.getBytes())));
        } catch (URISyntaxException e) {
            throw new ClientProtocolException(e);
        }
        httpget.setHeader("User-Agent", "Labyrinth2");
        return httpget;
    }

    private static void checkInsideFolder(String folder, String name) throws IOException {
        File dir = new File(folder);
        String dirPath = dir.getCanonicalPath();
        String filePath = new File(dir, name).getCanonicalPath();
        // The added separator rejects a name resolving to the folder itself, such as ".", as well
        // as one leaving it. For example, "../x" under "/base/zipfiles" resolves to "/base/x" and
        // throws.
        if (!filePath.startsWith(dirPath + File.separator)) {
            throw new IOException("Invalid level id: " + name);
        }
    }

    private boolean isRegistered() {
        if (this.userId != null) {
            return true;
        }
        return false;
    }

    public final Object requestJson(String requestUrl) throws ClientProtocolException, IOException, JSONException {
        if (!isRegistered()) {
            register(this.lteEnabled);
        }
        HttpClient httpclient = new DefaultHttpClient();
        String responseBody = httpclient.execute(get(requestUrl), new StringResponseHandler(this));

        // Only bodies starting with "{" or "[" are parsed, giving a JSONObject or JSONArray.
        // Anything else is logged and thrown.
        if (responseBody.startsWith("{") || responseBody.startsWith("[")) {
            return new JSONTokener(responseBody).nextValue();
        }

        Log.e("ServerFail", responseBody);
        throw new ClientProtocolException(responseBody);
    }

    public final String getUserId() {
        return userId;
    }

    public final LevelPack downloadLevelPack(LevelPack pack) throws IOException {
        if (!isRegistered()) {
            register(this.lteEnabled);
        }
        String baseDir = FileSystemUtil.getBaseDir();
        checkInsideFolder(baseDir + "/zipfiles", pack.getLevelId());
        HttpClient httpclient = new DefaultHttpClient();
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("/get?lid=");
        requestBuilder.append(pack.getLevelId());
        requestBuilder.append("&uid=");
        requestBuilder.append(userId);
        HttpResponse httpresponse = httpclient.execute(get(requestBuilder.toString()));
        if (httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            String message = "Failed to retrieve level pack\n";
            message = message + httpresponse.getStatusLine().getStatusCode();
            message = message + '\n';
            message = message + httpresponse.getStatusLine().getReasonPhrase();
            throw new IOException(message);
        }
        FileOutputStream zipfile = new FileOutputStream(baseDir + "/zipfiles/" + pack.getLevelId());
        try {
            httpresponse.getEntity().writeTo(zipfile);
        } catch (IOException e) {
            zipfile.close();
            new File(baseDir + "/zipfiles/" + pack.getLevelId()).delete();
            throw e;
        }
        zipfile.close();
        // Own unpublished packs are returned as passed in, without parsing the downloaded zip.
        if (pack.isOwnlevel() && !pack.isPublic()) {
            return pack;
        }
        StringBuilder importPath = new StringBuilder();
        importPath.append(baseDir);
        importPath.append("/zipfiles/");
        importPath.append(pack.getLevelId());
        // Passing pack lets its stored name, author, rating, theme and difficulty override the
        // archive's values. The result is null if parsing fails.
        return LevelPackLoader.loadLevelPack(importPath.toString(), false, pack);
    }

    public final String getPin() {
        return pin;
    }

    public final void uploadProgress(LevelPack pack) throws IOException {
        if (!isRegistered()) {
            register(this.lteEnabled);
        }
        HttpClient httpclient = new DefaultHttpClient();
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("/update?uid=");
        requestBuilder.append(userId);
        requestBuilder.append("&lid=");
        requestBuilder.append(pack.getLevelId());
        requestBuilder.append("&nup=");
        requestBuilder.append(pack.getPlaycount());
        // A rating or difficulty of -1 is left out of the request.
        if (pack.getMyrating() != -1) {
            requestBuilder.append("&rtg=");
            requestBuilder.append(pack.getMyrating());
        }
        if (pack.getMydifficulty() != -1) {
            requestBuilder.append("&dif=");
            requestBuilder.append(pack.getMydifficulty());
        }
        httpclient.execute(get(requestBuilder.toString()), new BasicResponseHandler());
        // This is reached only when execute does not throw. BasicResponseHandler throws for
        // statuses of 300 and above, so a failed upload keeps the play count.
        pack.resetPlaycount();
    }

    public final String fetchUserIdFromAndroidId() throws IOException {
        if (!isRegistered()) {
            register(this.lteEnabled);
        }
        StringBuilder identifier = new StringBuilder();
        identifier.append(this.androidId);
        // The fixed middle digits join two copies of the Android id, and the result is sent as the
        // device id.
        identifier.append("47303420");
        identifier.append(androidId);

        return fetchUserId(identifier.toString(), this.lteEnabled);
    }

    public final LevelPack publishLevelPack(LevelPack pack) throws IOException, JSONException {
        if (!isRegistered()) {
            register(this.lteEnabled);
        }
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("/publish?lid=");
        requestBuilder.append(pack.getLevelId());
        requestBuilder.append("&did=");
        requestBuilder.append(deviceId);
        requestBuilder.append("&drv=");
        requestBuilder.append(pack.getRevision());
        requestBuilder.append("&tms=");
        requestBuilder.append(pack.getDesignerTimesString());

        return new LevelPack((JSONObject) requestJson(requestBuilder.toString()));
    }
}
