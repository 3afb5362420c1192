/*
 * Stand-in for the game's level server, which is not part of this project. It answers the
 * requests that the app's LevelServerClient makes, from its own data folder:
 *   users.properties       device id -> user id, user id -> pin
 *   packs/<id>.zip         a pack as the web level editor saved it (info.xml as in the app's packs)
 *   packs/<id>.properties  its owner, published state, revision, designer times, plays, ratings
 * A pack id is "<owner's user id>.<name>". Start: java levelserver.LevelServer <port> <data folder>
 */
package levelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class LevelServer implements HttpHandler {

    private static final int PAGE_SIZE = 25;
    private static final Pattern USER_ID = Pattern.compile("[A-Z0-9]+");

    private final File dir;
    private final File packDir;
    private HttpServer server;

    public LevelServer(File dataDir) {
        dir = dataDir;
        packDir = new File(dataDir, "packs");
        packDir.mkdirs();
    }

    public static void main(String[] args) throws IOException {
        int port = new LevelServer(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("Level server on http://127.0.0.1:" + port);
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Saves a pack as the web level editor would: info.xml with the level count, times and
     * difficulty, and its metadata, unpublished at revision 1. Returns its id.
     */
    public static String addPack(File dataDir, String owner, String name, String levelName,
            String authorName, int difficulty, String times) throws IOException {
        String id = owner + "." + name;
        File packs = new File(dataDir, "packs");
        packs.mkdirs();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<levelpack>\n"
                + "<levelid>" + id + "</levelid>\n<levelname>" + levelName + "</levelname>\n"
                + "<authorid>" + owner + "</authorid>\n<authorname>" + authorName + "</authorname>\n"
                + "<theme>0</theme>\n<difficulty>" + difficulty + "</difficulty>\n"
                + "<nbrunits>" + times.split(",").length + "</nbrunits>\n"
                + "<times>" + times + "</times>\n</levelpack>\n";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(packs, id + ".zip")))) {
            zip.putNextEntry(new ZipEntry("info.xml"));
            zip.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        Properties meta = new Properties();
        meta.setProperty("owner", owner);
        meta.setProperty("published", "0");
        meta.setProperty("revision", "1");
        meta.setProperty("plays", "0");
        save(meta, new File(packs, id + ".properties"));
        return id;
    }

    /** Marks a pack published, as its owner would from the web level editor. */
    public static void publish(File dataDir, String id) throws IOException {
        File file = new File(new File(dataDir, "packs"), id + ".properties");
        Properties meta = load(file);
        meta.setProperty("published", "1");
        meta.setProperty("order", Long.toString(System.nanoTime()));
        save(meta, file);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/get")) {
                File zip = new File(packDir, q.get("lid") + ".zip");
                if (isPackId(q.get("lid")) && zip.isFile()) {
                    body = Files.readAllBytes(zip.toPath());
                } else {
                    status = 404;
                    body = "ERROR: no such level pack".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String text = answer(path, q);
                if (text == null) {
                    status = 404;
                    text = "ERROR: unknown request";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) { // a missing or malformed parameter
            body = ("ERROR: malformed query " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> q) throws IOException {
        if (path.equals("/register")) {
            return register(required(q, "did"));
        } else if (path.equals("/getuser")) {
            String id = userOfDevice(required(q, "did"));
            return id == null ? "ERROR: unknown device" : "{\"id\":" + quote(id) + "}";
        } else if (path.equals("/list")) {
            return list(required(q, "lt"), q.get("uid"), Integer.parseInt(required(q, "lp")));
        } else if (path.equals("/update")) {
            return update(q);
        } else if (path.equals("/publish")) {
            return publishRequest(q);
        }
        return null;
    }

    private String register(String deviceId) throws IOException {
        File file = new File(dir, "users.properties");
        Properties users = load(file);
        String id = users.getProperty("did." + deviceId);
        if (id == null) {
            int count = Integer.parseInt(users.getProperty("count", "0")) + 1;
            id = "PLAYER" + count;
            users.setProperty("count", Integer.toString(count));
            users.setProperty("did." + deviceId, id);
            users.setProperty("pin." + id, String.format("%04d", new Random().nextInt(10000)));
            save(users, file);
        }
        return "{\"id\":" + quote(id) + ",\"pin\":" + quote(users.getProperty("pin." + id)) + "}";
    }

    /**
     * The user registered under the device id. The client also asks by its Android id, sent
     * twice around a fixed separator; the device id it registered under is derived from that.
     */
    private String userOfDevice(String deviceId) throws IOException {
        Properties users = load(new File(dir, "users.properties"));
        String id = users.getProperty("did." + deviceId);
        int half = (deviceId.length() - 8) / 2;
        if (id == null && half > 0 && deviceId.substring(half, half + 8).equals("47303420")
                && deviceId.substring(0, half).equals(deviceId.substring(half + 8))) {
            id = users.getProperty("did." + expandDeviceId(deviceId.substring(0, half)));
        }
        return id;
    }

    /** The device id that the client derives from its Android id. */
    private static String expandDeviceId(String sourceId) {
        StringBuilder target = new StringBuilder(40);
        while (sourceId.length() < 16) {
            sourceId = "0" + sourceId;
        }
        int size = sourceId.length();
        target.append(sourceId);
        int accumulator = Integer.parseInt(sourceId.substring(0, 1), 16);
        for (int i = 0; i < 12; i++) {
            target.append(sourceId.charAt(accumulator++ % size));
        }
        accumulator = Integer.parseInt(sourceId.substring(1, 2), 16);
        while (target.length() < 40) {
            target.append(sourceId.charAt(15 - (accumulator++ % size)));
        }
        return target.toString();
    }

    /**
     * own: every pack of user uid; ath: the published packs of author uid; new: all published
     * packs, newest first. Page lp of 25, with one more item when a next page exists.
     */
    private String list(String type, String uid, int page) throws IOException {
        boolean byUser = type.equals("own") || type.equals("ath");
        if (page < 1 || (!byUser && !type.equals("new"))
                || (byUser && (uid == null || !USER_ID.matcher(uid).matches()))) {
            return "ERROR: malformed query";
        }
        List<String[]> found = new ArrayList<String[]>(); // {order, json}
        File[] files = packDir.listFiles();
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().endsWith(".properties")) {
                continue;
            }
            String id = file.getName().substring(0, file.getName().length() - ".properties".length());
            Properties meta = load(file);
            boolean published = meta.getProperty("published").equals("1");
            boolean wanted = type.equals("own") ? meta.getProperty("owner").equals(uid)
                    : type.equals("ath") ? published && meta.getProperty("owner").equals(uid)
                    : published;
            if (wanted) {
                found.add(new String[] {meta.getProperty("order", "0"), packJson(id, meta)});
            }
        }
        if (type.equals("new")) {
            found.sort((a, b) -> Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0])));
        }
        StringBuilder json = new StringBuilder("[");
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(found.size(), from + PAGE_SIZE + 1); i++) {
            json.append(i > from ? "," : "").append(found.get(i)[1]);
        }
        return json.append("]").toString();
    }

    private String update(Map<String, String> q) throws IOException {
        File file = new File(packDir, required(q, "lid") + ".properties");
        String uid = required(q, "uid");
        if (!isPackId(q.get("lid")) || !file.isFile()) {
            return null;
        }
        Properties meta = load(file);
        int plays = Integer.parseInt(meta.getProperty("plays", "0"));
        meta.setProperty("plays", Integer.toString(plays + Integer.parseInt(required(q, "nup"))));
        if (q.containsKey("rtg")) {
            meta.setProperty("rating." + uid, Integer.toString(Integer.parseInt(q.get("rtg"))));
        }
        if (q.containsKey("dif")) {
            meta.setProperty("difficulty." + uid, Integer.toString(Integer.parseInt(q.get("dif"))));
        }
        save(meta, file);
        return "OK";
    }

    private String publishRequest(Map<String, String> q) throws IOException {
        String id = required(q, "lid");
        File file = new File(packDir, id + ".properties");
        String user = userOfDevice(required(q, "did"));
        int revision = Integer.parseInt(required(q, "drv"));
        String times = required(q, "tms");
        if (!isPackId(id) || !file.isFile()) {
            return "ERROR: no such level pack";
        }
        Properties meta = load(file);
        if (user == null || !meta.getProperty("owner").equals(user)) {
            return "ERROR: not the owner of the level pack";
        }
        meta.setProperty("published", "1");
        meta.setProperty("revision", Integer.toString(revision));
        meta.setProperty("times", times);
        meta.setProperty("order", Long.toString(System.nanoTime()));
        save(meta, file);
        return packJson(id, meta);
    }

    private String packJson(String id, Properties meta) throws IOException {
        String xml;
        try (ZipFile zip = new ZipFile(new File(packDir, id + ".zip"))) {
            xml = new String(readAll(zip.getInputStream(zip.getEntry("info.xml"))), StandardCharsets.UTF_8);
        }
        int ratings = 0;
        int sum = 0;
        for (String key : meta.stringPropertyNames()) {
            if (key.startsWith("rating.")) {
                ratings++;
                sum += Integer.parseInt(meta.getProperty(key));
            }
        }
        return "{\"lid\":" + quote(id)
                + ",\"lname\":" + quote(element(xml, "levelname"))
                + ",\"dif\":" + Integer.parseInt(element(xml, "difficulty"))
                + ",\"nun\":" + Integer.parseInt(element(xml, "nbrunits"))
                + ",\"rtg\":" + (ratings == 0 ? 0.0 : (double) sum / ratings)
                + ",\"pst\":" + meta.getProperty("published")
                + ",\"rev\":" + meta.getProperty("revision")
                + ",\"thm\":" + Integer.parseInt(element(xml, "theme"))
                + ",\"aname\":" + quote(element(xml, "authorname"))
                + ",\"rqv\":0}";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static boolean isPackId(String id) {
        return id != null && id.matches("[A-Za-z0-9_]+\\.[A-Za-z0-9_]+");
    }

    private static String required(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Properties load(File file) throws IOException {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
        }
        return p;
    }

    private static void save(Properties p, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
    }
}
