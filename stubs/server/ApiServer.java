/*
 * STAND-IN, NOT PART OF THE APP: a small working replacement for the Show Guide's backend (the data
 * API and the login API), for development and tests on this machine. The real backend is not in the
 * repository. It runs on the JDK's own HTTP server (com.sun.net.httpserver) with gson, keeps its
 * state in memory and computes every answer from stubs/server/data.json and from what earlier
 * requests changed (sign-ups, sessions, favourites, reservations, posts, leads).
 *
 * Bases (configuration.json: dataApiUrl = http://127.0.0.1:<port>/data, loginApiUrl = .../login;
 * the app appends /<lang>/):
 *   /data/<lang>/sync, /data/<lang>/<entities>[/<id>[/<relation>]], /data/<lang>/profile[/...],
 *   /data/<lang>/events/<id>/reservation, /data/<lang>/reservations, /data/<lang>/posts[/<id>/reply]
 *   /login/<lang>/tokens, registrations, forgot_password, profile/auth
 *   /ngn/<lang>/oauth2/authorize, oauth2/token  (OAuth provider "ngn", strings.xml ngn_*_url: the sign-in
 *        page takes a user's Basic email:password and redirects to redirect_uri with a code and the state)
 *   /files/<name>  (images uploaded with posts, else the file of that name in files/ beside data.json)
 * Start: java -cp <classes>:gson-2.10.1.jar server.ApiServer [port] [data.json]
 *        or, without compiling: java -cp gson-2.10.1.jar stubs/server/ApiServer.java [port] [data.json]
 *        (-Dport=..., -Ddata=... work too; defaults 8765 and stubs/server/data.json, relative to the cwd).
 *        The app's data model (-Dschema=..., default src/main/assets/DataSchema/1.json) gives each record
 *        the ids of its related records on both sides of every relation; the data file names a link once.
 * Tests: ApiServer.start(0, file) runs it in-process on a free port (port(), dataApiUrl(), stop());
 *        failNext(route, status) and setMaxSyncLimit(n) reach the clients' error and batch paths.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class ApiServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8765;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Fields of data.json records that are never served. */
    private static final Set<String> SECRET = Set.of("password", "access_tokens", "owner_id");
    private static final DateTimeFormatter WIRE_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern DATE_LIKE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}.*");
    private static final Pattern LANG = Pattern.compile("[a-z]{2}");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One served object: api type (plural), inside_id, its JSON and the stamp (ms) of its last change. */
    private static final class Rec {
        final String type, id;
        final JsonObject json;
        final boolean fromFile;
        long stamp;

        Rec(String type, String id, JsonObject json, boolean fromFile) {
            this.type = type; this.id = id; this.json = json; this.fromFile = fromFile;
        }

        boolean deleted() { return has(json, "deleted_at"); }
    }

    private record Session(String clientId, String userId) {}

    /** A parsed request: base ("data"/"login"), lang, route segments after the lang, query, body. */
    private record Req(String method, String base, String lang, List<String> seg, String route,
                       Map<String, String> query, Headers headers, byte[] body, String path) {
        String header(String name) { String v = headers.getFirst(name); return v == null ? "" : v.trim(); }
    }

    private record Res(int status, JsonElement body, Map<String, String> headers) {
        Res(int status, JsonElement body) { this(status, body, Map.of()); }
    }

    /** An error answer: {"errors":[{"status","detail"}]} plus optional extra members (e.g. "data"). */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject extra;

        ApiError(int status, String detail) { this(status, detail, null); }

        ApiError(int status, String detail, JsonObject extra) {
            super(detail);
            this.status = status; this.extra = extra;
        }
    }

    private record Part(String name, String filename, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    // ---------------------------------------------------------------- state (guarded by lock)

    private final Object lock = new Object();
    private final File dataFile;
    private String fileText;
    private final Map<String, Rec> records = new LinkedHashMap<>();
    private final Set<String> types = new LinkedHashSet<>();   // in data-file order: the import order
    private long clock;
    private Set<String> apiTokens = Set.of();
    private String registrationCode = "";
    private final Map<String, Session> sessions = new HashMap<>();
    /** OAuth provider "ngn": authorization codes, refresh tokens and access tokens → user id. */
    private final Map<String, String> oauthCodes = new HashMap<>(), oauthRefresh = new HashMap<>(), oauthTokens = new HashMap<>();
    /** user id → feature → entity (plural) → inside_id → entry (updated_at, deleted_at, value, ...). */
    private final Map<String, Map<String, Map<String, Map<String, JsonObject>>>> relations = new HashMap<>();
    private final Map<String, Set<String>> reservations = new HashMap<>();
    private final Map<String, Set<String>> leads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Schema entity (e.g. "Exhibitor") → its relations: {api field, the other side's api field, entity}. */
    private final Map<String, List<String[]>> schema = new HashMap<>();
    private final Deque<String[]> faults = new ArrayDeque<>();
    private int maxSyncLimit = Integer.MAX_VALUE;
    private int counter;

    private final HttpServer http;
    private final ExecutorService executor;

    // ---------------------------------------------------------------- life cycle

    /** Starts a server on 127.0.0.1:port (0 = any free port) serving dataFile. */
    public static ApiServer start(int port, File dataFile) {
        return new ApiServer(port, dataFile);
    }

    private ApiServer(int port, File dataFile) {
        this.dataFile = dataFile;
        try {
            loadSchema(new File(System.getProperty("schema", "src/main/assets/DataSchema/1.json")));
            reload();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String dataApiUrl() { return "http://127.0.0.1:" + port() + "/data"; }

    public String loginApiUrl() { return "http://127.0.0.1:" + port() + "/login"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    @Override public void close() { stop(); }

    /** The next request to this route (path after base and lang, e.g. "sync") answers with status. */
    public void failNext(String route, int status) {
        synchronized (lock) { faults.add(new String[]{route, Integer.toString(status)}); }
    }

    /** Caps the sync batch size below the client's limit (the app always asks for 1000). */
    public void setMaxSyncLimit(int limit) {
        synchronized (lock) { maxSyncLimit = Math.max(1, limit); }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
        File data = new File(args.length > 1 ? args[1] : System.getProperty("data", "stubs/server/data.json"));
        if (!data.isFile()) {
            System.err.println("Data file not found: " + data.getAbsolutePath());
            System.exit(2);
        }
        ApiServer server = start(port, data);
        System.out.println("Show Guide API stand-in on " + server.dataApiUrl() + " and " + server.loginApiUrl()
                + " (data: " + data.getAbsolutePath() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- data file

    /** Re-reads the data file when its text changed; new or changed records get a new stamp. */
    private void reload() throws IOException {
        String text = Files.readString(dataFile.toPath());
        if (text.equals(fileText)) return;
        JsonObject root;
        try {
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            if (fileText == null) throw new IllegalArgumentException("Invalid JSON in " + dataFile, e);
            System.err.println("api-server: ignoring invalid " + dataFile + ": " + e.getMessage());
            return;
        }
        boolean first = fileText == null;
        fileText = text;
        apiTokens = new LinkedHashSet<>();
        if (root.has("api_tokens")) root.getAsJsonArray("api_tokens").forEach(t -> apiTokens.add(t.getAsString()));
        registrationCode = str(root, "registration_access_code", "");

        List<Rec> incoming = new ArrayList<>();
        JsonObject recs = root.has("records") ? root.getAsJsonObject("records") : new JsonObject();
        for (Map.Entry<String, JsonElement> group : recs.entrySet()) {
            types.add(group.getKey());
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String id = str(o, "inside_id", null);
                if (id == null) { System.err.println("api-server: record without inside_id skipped: " + o); continue; }
                incoming.add(new Rec(group.getKey(), id, o, true));
            }
        }
        types.add("users");
        types.add("posts");
        if (first) {
            // stamps from updated_at/deleted_at, made unique (1 ms apart) so sync batches never split a tie
            List<Rec> byTime = new ArrayList<>(incoming);
            byTime.sort(Comparator.comparingLong(ApiServer::fileTime));
            for (Rec r : byTime) clock = r.stamp = Math.max(fileTime(r), clock + 1);
            for (Rec r : incoming) records.put(r.id, r);
            return;
        }
        Set<String> seen = new LinkedHashSet<>();
        for (Rec r : incoming) {
            seen.add(r.id);
            Rec old = records.get(r.id);
            if (old != null && old.fromFile && old.type.equals(r.type) && old.json.equals(r.json)) continue;
            r.stamp = tick(fileTime(r));
            records.put(r.id, r);
        }
        for (Rec old : new ArrayList<>(records.values())) {
            if (old.fromFile && !seen.contains(old.id) && !old.deleted()) {   // removed from the file
                JsonObject gone = new JsonObject();
                gone.addProperty("inside_id", old.id);
                gone.addProperty("deleted_at", WIRE_DATE.format(Instant.now()));
                Rec tomb = new Rec(old.type, old.id, gone, true);
                tomb.stamp = tick(0);
                records.put(old.id, tomb);
            }
        }
    }

    private void loadSchema(File file) throws IOException {
        if (!file.isFile()) return;                                       // records go out as the data file writes them
        JsonObject root = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet())
            for (JsonElement r : e.getValue().getAsJsonObject().getAsJsonArray("relations")) {
                JsonObject rel = r.getAsJsonObject();
                schema.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(new String[]{
                        apiRelation(str(rel, "name", "")), apiRelation(str(rel, "relkey", "")), str(rel, "entity", "")});
            }
    }

    /** A relation's api field, like the app's Mapper.getApiRelationshipName (exhibitor → exhibitor_id, products → product_ids). */
    private static String apiRelation(String name) {
        String one = singular(name);
        return one.equals(name) ? name + "_id" : one + "_ids";
    }

    /** The schema entity of an api type, like the app's Mapper.getSchemaEntityName (tdom_locs → TdomLoc). */
    private static String entity(String type) {
        StringBuilder sb = new StringBuilder();
        for (String part : singular(type).split("_"))
            if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb.toString();
    }

    private static long fileTime(Rec r) {
        Long u = parseTime(str(r.json, "updated_at", null)), d = parseTime(str(r.json, "deleted_at", null));
        return Math.max(u == null ? 0 : u, d == null ? 0 : d);
    }

    /** A new change stamp, later than every earlier one. */
    private long tick(long atLeast) {
        clock = Math.max(clock + 1, Math.max(System.currentTimeMillis(), atLeast));
        return clock;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        int status;
        try {
            if (path.startsWith("/files/")) {
                byte[] bytes;
                String name = path.substring("/files/".length());
                synchronized (lock) { bytes = files.get(name); }
                File sample = new File(dataFile.getAbsoluteFile().getParentFile(), "files/" + name);
                if (bytes == null && !name.contains("..") && sample.isFile()) bytes = Files.readAllBytes(sample.toPath());
                status = bytes == null ? 404 : 200;
                if (bytes == null) bytes = errors(404, "No such file", null).toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", status == 200 ? "image/jpeg" : "application/json; charset=utf-8");
                send(ex, status, bytes);
            } else {
                Res res;
                try {
                    Req req = parse(ex);
                    synchronized (lock) {
                        reload();
                        res = dispatch(req);
                    }
                } catch (ApiError e) {
                    res = new Res(e.status, errors(e.status, e.getMessage(), e.extra));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = new Res(500, errors(500, "Server error: " + e, null));
                }
                status = res.status;
                res.headers.forEach(ex.getResponseHeaders()::set);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, status, GSON.toJson(res.body).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
        System.out.println("api-server: " + method + " " + ex.getRequestURI() + " -> " + status);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        List<String> seg = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        if (seg.isEmpty() || !(seg.get(0).equals("data") || seg.get(0).equals("login") || seg.get(0).equals("ngn")))
            throw new ApiError(404, "Unknown base; use /data/<lang>/... or /login/<lang>/...");
        String base = seg.remove(0);
        String lang = "en";
        if (!seg.isEmpty() && LANG.matcher(seg.get(0)).matches()) lang = seg.remove(0);
        byte[] body = ex.getRequestBody().readAllBytes();
        return new Req(ex.getRequestMethod().toUpperCase(), base, lang, seg, String.join("/", seg),
                form(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body, path);
    }

    /** The fields of a query string or of a form-encoded body. */
    private static Map<String, String> form(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private Res dispatch(Req r) {
        for (String[] f : faults) {
            if (f[0].equals(r.route)) {
                faults.remove(f);
                throw new ApiError(Integer.parseInt(f[1]), "Injected failure for " + r.route);
            }
        }
        List<String> s = r.seg;
        int n = s.size();
        String m = r.method;
        if (r.base.equals("login")) {
            if (m.equals("POST") && r.route.equals("tokens")) return createToken(r);
            if (m.equals("POST") && r.route.equals("registrations")) return register(r);
            if (m.equals("POST") && r.route.equals("forgot_password")) return forgotPassword(r);
            if (m.equals("GET") && r.route.equals("profile/auth")) return profileAuth(r);
            throw new ApiError(404, "No login route " + m + " " + r.route);
        }
        if (r.base.equals("ngn")) {
            if (m.equals("GET") && r.route.equals("oauth2/authorize")) return oauthAuthorize(r);
            if (m.equals("POST") && r.route.equals("oauth2/token")) return oauthToken(r);
            throw new ApiError(404, "No ngn route " + m + " " + r.route);
        }
        if (n == 0) throw new ApiError(404, "No route");
        String first = s.get(0);
        if (n == 1 && first.equals("sync") && m.equals("GET")) return sync(r);
        if (first.equals("profile")) {
            Rec user = requireUser(r);
            if (n == 1 && m.equals("GET")) return new Res(200, data(wire(user, r.lang, user.id)));
            if (n == 2 && s.get(1).equals("merge_relations") && (m.equals("PUT") || m.equals("POST"))) return mergeRelations(r, user);
            if (n == 2 && s.get(1).equals("scan_to_lead") && m.equals("POST")) return scanToLead(r, user);
            if (n == 2 && m.equals("GET")) return list(r, related(user, s.get(1), user.id), user.id);
        }
        if (n == 1 && first.equals("reservations") && m.equals("GET")) return reservationList(r);
        if (first.equals("posts") && m.equals("POST") && (n == 1 || (n == 3 && s.get(2).equals("reply"))))
            return createPost(r, n == 3 ? s.get(1) : null);
        if (n == 3 && s.get(2).equals("reservation")) return reservation(r, s.get(0), s.get(1));
        if (m.equals("GET") && !first.equals("profile")) {
            String viewer = viewer(r);
            if (n == 1) {                                                 // a type without records: empty list
                List<Rec> all = records.values().stream().filter(x -> x.type.equals(first)).collect(Collectors.toList());
                return list(r, all, viewer);
            }
            Rec rec = find(first, s.get(1), viewer);
            if (n == 2) return new Res(200, data(wire(rec, r.lang, viewer)));
            if (n == 3) return list(r, related(rec, s.get(2), viewer), viewer);
        }
        throw new ApiError(404, "No route " + m + " " + r.route);
    }

    // ---------------------------------------------------------------- sync

    private Res sync(Req r) {
        if (!apiTokens.isEmpty() && !apiTokens.contains(r.header("API-TOKEN")))
            throw new ApiError(401, "Missing or invalid API-TOKEN");
        Long since = null;
        if (r.query.containsKey("last_update")) {
            since = parseTime(r.query.get("last_update"));
            if (since == null) throw new ApiError(400, "Unreadable last_update: " + r.query.get("last_update"));
        }
        int limit = Math.max(1, Math.min(intParam(r, "limit", 1000), maxSyncLimit));
        long after = since == null ? Long.MIN_VALUE : since;
        List<Rec> changed = records.values().stream().filter(x -> x.stamp > after)
                .sorted(Comparator.comparingLong(x -> x.stamp)).collect(Collectors.toList());
        List<Rec> batch = new ArrayList<>(changed.subList(0, Math.min(limit, changed.size())));
        long point = batch.isEmpty() ? (since != null ? since : clock) : batch.get(batch.size() - 1).stamp;
        List<String> order = new ArrayList<>(types);                   // referenced types first within a batch
        batch.sort(Comparator.comparingInt((Rec x) -> order.indexOf(x.type)).thenComparingLong(x -> x.stamp));
        JsonArray out = new JsonArray();
        for (Rec x : batch) out.add(visible(x, null) ? wire(x, r.lang, null) : tombstone(x));
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", limit);
        meta.addProperty("count", batch.size());
        meta.addProperty("total", changed.size());
        meta.addProperty("remaining_count", changed.size() - batch.size());
        meta.addProperty("sync_point", WIRE_DATE.format(Instant.ofEpochMilli(point)));
        JsonObject res = new JsonObject();
        res.add("meta", meta);
        res.add("data", out);
        return new Res(200, res);
    }

    // ---------------------------------------------------------------- online lists and objects

    private Rec find(String type, String id, String viewer) {
        Rec rec = records.get(id);
        if (rec == null || !rec.type.equals(type) || !visible(rec, viewer))
            throw new ApiError(404, "No " + type + " with id " + id);
        return rec;
    }

    /**
     * Objects of a relation: the ids the record holds (<singular>_id / <singular>_ids), else records of
     * that type pointing at it (any *_id / *_ids field), else same-type children (parent_id).
     */
    private List<Rec> related(Rec rec, String relation, String viewer) {
        List<Rec> out = new ArrayList<>();
        if (relation.equals("followings")) {
            var features = relations.getOrDefault(viewer, Map.of());
            for (var entity : features.getOrDefault("followings", Map.of()).values())
                for (JsonObject e : entity.values())
                    if (isActive(e) && records.containsKey(str(e, "inside_id", ""))) out.add(records.get(str(e, "inside_id", "")));
            return out;
        }
        String one = singular(relation);
        JsonElement ids = rec.json.has(one + "_ids") ? rec.json.get(one + "_ids") : rec.json.get(one + "_id");
        if (ids != null && !ids.isJsonNull()) {
            for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : List.of(ids))
                if (records.containsKey(id.getAsString())) out.add(records.get(id.getAsString()));
        } else if (types.contains(relation)) {
            for (Rec x : records.values()) if (x.type.equals(relation) && pointsAt(x, rec.id)) out.add(x);
        } else if (relation.equals("children") || relation.startsWith("sub")) {
            for (Rec x : records.values()) if (x.type.equals(rec.type) && rec.id.equals(str(x.json, "parent_id", null))) out.add(x);
        }                                                                 // else: a relation without data
        return out;
    }

    private static boolean pointsAt(Rec x, String id) {
        for (Map.Entry<String, JsonElement> e : x.json.entrySet()) {
            JsonElement v = e.getValue();
            if ((e.getKey().endsWith("_id") && v.isJsonPrimitive() || e.getKey().endsWith("_ids") && v.isJsonArray()) && holds(v, id)) return true;
        }
        return false;
    }

    /** An id field's value (an id or an array of ids) holds id. */
    private static boolean holds(JsonElement v, String id) {
        if (v.isJsonPrimitive()) return v.getAsString().equals(id);
        if (v.isJsonArray()) for (JsonElement i : v.getAsJsonArray()) if (i.isJsonPrimitive() && i.getAsString().equals(id)) return true;
        return false;
    }

    /** Filters (q), sorts (sort_descriptors=key,asc,key2,desc) and pages (page, per_page) records. */
    private Res list(Req r, List<Rec> recs, String viewer) {
        List<JsonObject> items = new ArrayList<>();
        for (Rec x : recs) if (visible(x, viewer)) items.add(wire(x, r.lang, viewer));
        String q = r.query.getOrDefault("q", "").trim().toLowerCase();
        if (!q.isEmpty()) items.removeIf(o -> o.entrySet().stream().noneMatch(e -> !e.getKey().equals("data")
                && e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()
                && e.getValue().getAsString().toLowerCase().contains(q)));
        String sort = r.query.getOrDefault("sort_descriptors", "");
        if (!sort.isEmpty()) {
            String[] p = sort.split(",");
            Comparator<JsonObject> cmp = null;
            for (int i = 0; i < p.length; i += 2) {
                String key = p[i].trim();
                boolean desc = i + 1 < p.length && p[i + 1].trim().equalsIgnoreCase("desc");
                Comparator<JsonObject> c = (a, b) -> compareValues(a.get(key), b.get(key), desc);
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            items.sort(cmp);
        }
        int perPage = Math.max(1, Math.min(intParam(r, "per_page", 25), 1000));
        int page = Math.max(1, intParam(r, "page", 1));
        int totalPages = Math.max(1, (items.size() + perPage - 1) / perPage);
        JsonArray out = new JsonArray();
        items.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(out::add);
        JsonObject meta = new JsonObject();
        meta.addProperty("page", page);
        meta.addProperty("per_page", perPage);
        meta.addProperty("total_pages", totalPages);
        meta.addProperty("total_objects", items.size());
        if (page < totalPages) {
            Map<String, String> next = new LinkedHashMap<>(r.query);
            next.put("page", Integer.toString(page + 1));
            meta.addProperty("next_url", r.path + "?" + next.entrySet().stream()
                    .map(e -> enc(e.getKey()) + "=" + enc(e.getValue())).collect(Collectors.joining("&")));
        } else {
            meta.add("next_url", null);
        }
        JsonObject res = new JsonObject();
        res.add("meta", meta);
        res.add("data", out);
        return new Res(200, res);
    }

    private static int compareValues(JsonElement a, JsonElement b, boolean desc) {
        boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
        if (na || nb) return na == nb ? 0 : na ? 1 : -1;               // missing values last
        int c;
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber())
            c = Double.compare(a.getAsDouble(), b.getAsDouble());
        else
            c = a.getAsString().compareToIgnoreCase(b.getAsString());
        return desc ? -c : c;
    }

    // ---------------------------------------------------------------- wire form

    /** Visible to viewer (null = anyone): not deleted, not someone else's (owner_id), not a hidden user. */
    private static boolean visible(Rec r, String viewer) {
        if (r.deleted()) return false;
        if (r.json.has("owner_id")) return str(r.json, "owner_id", "").equals(viewer);
        if (r.type.equals("users") && r.json.has("hidden") && r.json.get("hidden").getAsBoolean()) return r.id.equals(viewer);
        return true;
    }

    private static JsonObject tombstone(Rec r) {
        JsonObject o = new JsonObject();
        o.addProperty("type", r.type);
        o.addProperty("inside_id", r.id);
        String at = str(r.json, "deleted_at", null);
        Long t = parseTime(at);
        o.addProperty("deleted_at", WIRE_DATE.format(Instant.ofEpochMilli(t != null ? t : r.stamp)));
        return o;
    }

    /** The record as the mapper imports it: type, inside_id, attributes, <rel>_id(s); lang picked. */
    private JsonObject wire(Rec r, String lang, String viewer) {
        if (r.deleted()) return tombstone(r);
        JsonObject o = new JsonObject();
        o.addProperty("type", r.type);
        o.addProperty("inside_id", r.id);
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            String k = e.getKey();
            if (k.equals("type") || k.equals("inside_id") || SECRET.contains(k)) continue;
            if (r.type.equals("users") && k.equals("email") && !r.id.equals(viewer)) continue;
            o.add(k, wireValue(k, e.getValue(), lang));
        }
        for (String[] rel : schema.getOrDefault(entity(r.type), List.of())) {   // the other side of links the file names once
            if (o.has(rel[0])) continue;
            JsonArray ids = new JsonArray();
            for (Rec x : records.values())
                if (entity(x.type).equals(rel[2]) && visible(x, viewer) && x.json.has(rel[1]) && holds(x.json.get(rel[1]), r.id)) ids.add(x.id);
            if (!ids.isEmpty()) o.add(rel[0], rel[0].endsWith("_ids") ? ids : ids.get(0));
        }
        if (r.type.equals("events")) {                                   // online properties (DKDataArray reads "id")
            o.addProperty("id", r.id);
            if (intOf(r.json, "total_seats") > 0) seats(r, viewer).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        return o;
    }

    private static JsonElement wireValue(String key, JsonElement v, String lang) {
        if (v.isJsonObject() && !v.getAsJsonObject().isEmpty()
                && v.getAsJsonObject().keySet().stream().allMatch(k -> LANG.matcher(k).matches())) {
            JsonObject m = v.getAsJsonObject();                           // {"en": "...", "de": "..."}
            v = m.has(lang) ? m.get(lang) : m.has("en") ? m.get("en") : m.entrySet().iterator().next().getValue();
        }
        if (key.endsWith("_id") || key.endsWith("_ids")) return v;
        if (v.isJsonObject() || v.isJsonArray()) return new JsonPrimitive(GSON.toJson(v));   // e.g. "data": a JSON string
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && DATE_LIKE.matcher(v.getAsString()).matches()) {
            Long t = parseTime(v.getAsString());
            if (t != null) return new JsonPrimitive(WIRE_DATE.format(Instant.ofEpochMilli(t)));
        }
        return v;
    }

    // ---------------------------------------------------------------- reservations

    private JsonObject seats(Rec ev, String viewer) {
        int total = intOf(ev.json, "total_seats");
        Set<String> holders = reservations.getOrDefault(ev.id, Set.of());
        int booked = Math.min(total, intOf(ev.json, "booked_seats") + holders.size());
        JsonObject o = new JsonObject();
        o.addProperty("total_seats", total);
        o.addProperty("booked_seats", booked);
        o.addProperty("remaining_seats", total - booked);
        o.addProperty("disabled", ev.json.has("disabled") && ev.json.get("disabled").getAsBoolean());
        if (viewer != null)
            o.addProperty("state", holders.contains(viewer) ? "reserved"
                    : total <= 0 ? "not_reservable" : booked >= total ? "fully_booked" : "available");
        return o;
    }

    private JsonObject seatState(Rec ev, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("type", ev.type);
        o.addProperty("id", ev.id);
        o.addProperty("inside_id", ev.id);
        seats(ev, viewer).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private Res reservation(Req r, String type, String id) {
        String viewer = viewer(r);
        Rec ev = find(type, id, viewer);
        if (!type.equals("events")) throw new ApiError(404, "Only events take reservations");
        if (r.method.equals("GET")) return new Res(200, data(seatState(ev, viewer)));
        if (!r.method.equals("POST") && !r.method.equals("DELETE")) throw new ApiError(405, "Use GET, POST or DELETE");
        if (viewer == null) throw new ApiError(401, "Sign in to reserve a seat", data(seatState(ev, null)));
        Set<String> holders = reservations.computeIfAbsent(ev.id, k -> new LinkedHashSet<>());
        int total = intOf(ev.json, "total_seats");
        if (r.method.equals("POST") && !holders.contains(viewer)) {
            if (total <= 0) throw new ApiError(422, "This event takes no reservations", data(seatState(ev, viewer)));
            if (seats(ev, viewer).get("remaining_seats").getAsInt() <= 0)
                throw new ApiError(409, "This event is fully booked", data(seatState(ev, viewer)));
            holders.add(viewer);
            ev.stamp = tick(0);                                           // booked_seats changed: sync it
        } else if (r.method.equals("DELETE") && holders.remove(viewer)) {
            ev.stamp = tick(0);
        }
        return new Res(200, data(seatState(ev, viewer)));
    }

    private Res reservationList(Req r) {
        Rec user = requireUser(r);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Set<String>> e : reservations.entrySet()) {
            Rec ev = records.get(e.getKey());
            if (ev != null && e.getValue().contains(user.id) && visible(ev, user.id)) out.add(seatState(ev, user.id));
        }
        return new Res(200, data(out));
    }

    // ---------------------------------------------------------------- favourites and notes

    private Res mergeRelations(Req r, Rec user) {
        JsonObject body = jsonBody(r);
        var store = relations.computeIfAbsent(user.id, k -> new LinkedHashMap<>());
        for (Map.Entry<String, JsonElement> feature : body.entrySet()) {
            if (!feature.getValue().isJsonObject()) throw new ApiError(422, "Feature " + feature.getKey() + " must be an object");
            var entities = store.computeIfAbsent(feature.getKey(), k -> new LinkedHashMap<>());
            for (Map.Entry<String, JsonElement> entity : feature.getValue().getAsJsonObject().entrySet()) {
                if (!entity.getValue().isJsonArray()) throw new ApiError(422, "Entity " + entity.getKey() + " must be an array");
                var entries = entities.computeIfAbsent(entity.getKey(), k -> new LinkedHashMap<>());
                for (JsonElement el : entity.getValue().getAsJsonArray()) {
                    if (!el.isJsonObject()) continue;
                    JsonObject in = el.getAsJsonObject();
                    String id = str(in, "inside_id", null);
                    if (id == null) continue;
                    JsonObject old = entries.get(id);
                    if (old == null || changeTime(in) >= changeTime(old)) entries.put(id, in.deepCopy());  // newest wins
                }
            }
        }
        JsonObject out = new JsonObject();
        store.forEach((feature, entities) -> {
            JsonObject f = new JsonObject();
            entities.forEach((entity, entries) -> {
                JsonArray a = new JsonArray();
                for (JsonObject e : entries.values()) {
                    if (!isActive(e)) continue;
                    JsonObject c = e.deepCopy();
                    c.remove("deleted_at");
                    a.add(c);
                }
                f.add(entity, a);
            });
            out.add(feature, f);
        });
        return new Res(200, out);
    }

    private static long changeTime(JsonObject e) {
        Long u = parseTime(str(e, "updated_at", null)), d = parseTime(str(e, "deleted_at", null));
        return Math.max(u == null ? Long.MIN_VALUE : u, d == null ? Long.MIN_VALUE : d);
    }

    /** An entry counts when it has an updated_at later than its deleted_at. */
    private static boolean isActive(JsonObject e) {
        Long u = parseTime(str(e, "updated_at", null)), d = parseTime(str(e, "deleted_at", null));
        return u != null && (d == null || u > d);
    }

    // ---------------------------------------------------------------- posts and scan to lead

    private Res createPost(Req r, String replyTo) {
        Rec user = requireUser(r);
        Map<String, Part> parts = formParts(r);
        String message = parts.containsKey("message") ? parts.get("message").text().trim() : "";
        Part image = parts.get("timeline_image");
        if (message.isEmpty() && image == null) throw new ApiError(422, "Message can't be blank");
        if (replyTo != null) find("posts", replyTo, user.id);
        String now = WIRE_DATE.format(Instant.now());
        String id = "post-" + (++counter) + "-" + hex(3);
        JsonObject p = new JsonObject();
        p.addProperty("inside_id", id);
        p.addProperty("message", message);
        p.addProperty("status", "published");
        p.addProperty("created_at", now);
        p.addProperty("updated_at", now);
        p.addProperty("author_type", "users");
        p.addProperty("author_name", (str(user.json, "first_name", "") + " " + str(user.json, "last_name", "")).trim());
        p.addProperty("author_id", user.id);
        if (replyTo != null) p.addProperty("parent_id", replyTo);
        if (image != null) {
            String name = id + ".jpg";
            files.put(name, image.data);
            JsonObject att = new JsonObject();
            att.addProperty("type", "image");
            String url = "http://" + r.header("Host") + "/files/" + name;
            att.addProperty("url", url);
            att.addProperty("original_url", url);
            int[] size = imageSize(image.data);
            att.addProperty("width", size[0]);
            att.addProperty("height", size[1]);
            JsonObject d = new JsonObject();
            JsonArray group = new JsonArray();
            group.add(att);
            d.add("timeline_image", group);
            p.add("data", d);
        }
        Rec rec = new Rec("posts", id, p, false);
        rec.stamp = tick(0);
        records.put(id, rec);
        return new Res(201, data(wire(rec, r.lang, user.id)));
    }

    private Res scanToLead(Req r, Rec user) {
        JsonObject body = jsonBody(r);
        JsonObject d = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
        String code = str(d, "value", "").trim();
        if (code.isEmpty()) throw new ApiError(422, "No scanned value");
        Rec target = records.get(code);
        if (target != null && target.json.has("owner_id")) target = records.get(str(target.json, "owner_id", ""));  // a ticket
        if (target == null || !target.type.equals("users") || target.deleted()) target = userByEmail(code);
        if (target == null) throw new ApiError(404, "Unknown code: " + code);
        if (target.id.equals(user.id)) throw new ApiError(422, "You cannot scan your own code");
        boolean added = leads.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(target.id);
        String name = (str(target.json, "first_name", "") + " " + str(target.json, "last_name", "")).trim();
        JsonObject lead = new JsonObject();
        for (String k : List.of("first_name", "last_name", "email", "employer", "job_description", "phone_number"))
            if (target.json.has(k)) lead.add(k, target.json.get(k));
        lead.addProperty("inside_id", target.id);
        JsonObject out = new JsonObject();
        out.addProperty("message", (added ? "Lead saved: " : "Lead already saved: ") + name);
        out.addProperty("description", str(target.json, "employer", ""));
        out.addProperty("leads_count", leads.get(user.id).size());
        out.add("lead", lead);
        return new Res(added ? 201 : 200, data(out));
    }

    // ---------------------------------------------------------------- login API

    private Res createToken(Req r) {
        JsonObject body = jsonBody(r);
        Rec user = userByEmail(str(body, "email", ""));
        String password = str(body, "password", "");
        if (user == null || password.isEmpty() || !password.equals(str(user.json, "password", null)))
            throw new ApiError(401, "Invalid email or password.");
        return new Res(201, newSession(user, r.lang));
    }

    /** Provider token (Auth-Provider: <name>_access_token, Auth-Access-Token) or Basic email:password. */
    private Res profileAuth(Req r) {
        Rec user = basicUser(r);
        if (user != null) return new Res(200, newSession(user, r.lang));
        String provider = r.header("Auth-Provider").replaceFirst("_access_token$", "");
        String token = r.header("Auth-Access-Token");
        if (provider.isEmpty() || token.isEmpty()) throw new ApiError(401, "No credentials given");
        if (provider.equals("ngn") && oauthTokens.containsKey(token)) return new Res(200, newSession(records.get(oauthTokens.get(token)), r.lang));
        for (Rec u : records.values()) {
            if (!u.type.equals("users") || u.deleted() || !u.json.has("access_tokens")) continue;
            if (token.equals(str(u.json.getAsJsonObject("access_tokens"), provider, null))) return new Res(200, newSession(u, r.lang));
        }
        throw new ApiError(401, "Unknown " + provider + " access token");
    }

    /** The user of an Authorization: Basic email:password header; null without one, 401 for a wrong one. */
    private Rec basicUser(Req r) {
        String auth = r.header("Authorization");
        if (!auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(401, "Unreadable Authorization header");
        }
        int colon = pair.indexOf(':');
        Rec user = colon < 0 ? null : userByEmail(pair.substring(0, colon));
        if (user == null || !pair.substring(colon + 1).equals(str(user.json, "password", null)))
            throw new ApiError(401, "Invalid email or password.");
        return user;
    }

    // ---------------------------------------------------------------- OAuth provider "ngn"

    /** The sign-in page: a user's Basic email:password gets a code, sent back to redirect_uri with the state. */
    private Res oauthAuthorize(Req r) {
        String redirect = r.query.getOrDefault("redirect_uri", "");
        if (redirect.isEmpty()) throw new ApiError(400, "redirect_uri missing");
        Rec user = basicUser(r);
        if (user == null) return new Res(401, errors(401, "Sign in with your email and password", null),
                Map.of("WWW-Authenticate", "Basic realm=\"ngn\""));
        String code = hex(16);
        oauthCodes.put(code, user.id);
        String to = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + enc(r.query.getOrDefault("state", ""));
        return new Res(302, data(new JsonPrimitive(to)), Map.of("Location", to));
    }

    /** grant_type authorization_code (code) or refresh_token (refresh_token) → access and refresh token. */
    private Res oauthToken(Req r) {
        Map<String, String> f = form(new String(r.body, StandardCharsets.UTF_8));
        boolean refresh = "refresh_token".equals(f.get("grant_type"));
        String userId = (refresh ? oauthRefresh : oauthCodes).remove(f.getOrDefault(refresh ? "refresh_token" : "code", ""));
        if (userId == null) throw new ApiError(400, refresh ? "Invalid refresh token" : "Invalid or used authorization code");
        JsonObject o = new JsonObject();
        o.addProperty("access_token", hex(20));
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", hex(20));
        oauthTokens.put(str(o, "access_token", null), userId);
        oauthRefresh.put(str(o, "refresh_token", null), userId);
        return new Res(200, o);
    }

    private JsonObject newSession(Rec user, String lang) {
        String clientId = "client-" + hex(6), token = hex(20);
        sessions.put(token, new Session(clientId, user.id));
        JsonObject o = new JsonObject();
        o.addProperty("client_id", clientId);
        o.addProperty("token", token);
        o.addProperty("current_user_inside_id", user.id);
        o.add("data", wire(user, lang, user.id));
        return o;
    }

    private Res register(Req r) {
        JsonObject b = jsonBody(r);
        String email = str(b, "email", "").trim(), password = str(b, "password", "");
        List<String> problems = new ArrayList<>();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) problems.add("Email is invalid");
        else if (userByEmail(email) != null) problems.add("Email has already been taken");
        if (password.length() < 6) problems.add("Password is too short (minimum is 6 characters)");
        if (b.has("password_confirmation") && !password.equals(str(b, "password_confirmation", "")))
            problems.add("Password confirmation doesn't match Password");
        if (!registrationCode.isEmpty() && !registrationCode.equals(str(b, "access_code", "").trim()))
            problems.add("Access code is invalid");
        if (!problems.isEmpty()) {
            JsonArray errs = new JsonArray();
            for (String p : problems) errs.add(error(422, p));
            JsonObject o = new JsonObject();
            o.add("errors", errs);
            return new Res(422, o);
        }
        String now = WIRE_DATE.format(Instant.now());
        JsonObject u = new JsonObject();
        u.addProperty("inside_id", "user-" + (++counter) + "-" + hex(3));
        u.addProperty("first_name", str(b, "first_name", ""));
        u.addProperty("last_name", str(b, "last_name", ""));
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("user_type", "visitor");
        u.addProperty("hidden", true);
        u.addProperty("updated_at", now);
        Rec rec = new Rec("users", str(u, "inside_id", null), u, false);
        rec.stamp = tick(0);
        records.put(rec.id, rec);
        return new Res(201, data(wire(rec, r.lang, rec.id)));
    }

    private Res forgotPassword(Req r) {
        String email = str(jsonBody(r), "email", "").trim();
        if (email.isEmpty()) throw new ApiError(422, "Email can't be blank");
        if (userByEmail(email) == null) throw new ApiError(404, "No account found for " + email);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Password reset instructions were sent to " + email + ".");
        return new Res(200, data(o));
    }

    // ---------------------------------------------------------------- users and sessions

    /** The signed-in user's id from authentication-client/-token (or Authorization: Bearer), else null. */
    private String viewer(Req r) {
        String token = r.header("authentication-token");
        String auth = r.header("Authorization");
        if (token.isEmpty() && auth.regionMatches(true, 0, "Bearer ", 0, 7)) token = auth.substring(7).trim();
        Session s = sessions.get(token);
        if (s == null) return null;
        String client = r.header("authentication-client");
        if (!client.isEmpty() && !client.equals(s.clientId)) return null;
        Rec u = records.get(s.userId);
        return u == null || u.deleted() ? null : u.id;
    }

    private Rec requireUser(Req r) {
        String id = viewer(r);
        if (id == null) throw new ApiError(401, "Not signed in or session expired");
        return records.get(id);
    }

    private Rec userByEmail(String email) {
        if (email == null || email.isBlank()) return null;
        for (Rec u : records.values())
            if (u.type.equals("users") && !u.deleted() && email.trim().equalsIgnoreCase(str(u.json, "email", ""))) return u;
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject jsonBody(Req r) {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "Body is not a JSON object");
        }
    }

    /** Fields of a multipart body (names data[x] become x) or of a JSON body {"data": {...}}. */
    private static Map<String, Part> formParts(Req r) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        if (!type.toLowerCase().startsWith("multipart/")) {
            JsonObject b = jsonBody(r);
            JsonObject d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : b;
            d.entrySet().forEach(e -> parts.put(e.getKey(), new Part(e.getKey(), null,
                    (e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()).getBytes(StandardCharsets.UTF_8))));
            return parts;
        }
        String boundary = Arrays.stream(type.split(";")).map(String::trim).filter(p -> p.startsWith("boundary="))
                .map(p -> p.substring(9).replace("\"", "")).findFirst().orElseThrow(() -> new ApiError(400, "Multipart body without boundary"));
        String body = new String(r.body, StandardCharsets.ISO_8859_1);                // 1 char per byte
        String delim = "--" + boundary;
        int pos = body.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (body.startsWith("--", start)) break;                                   // closing delimiter
            int next = body.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = body.substring(start + 2, next);                             // skip CRLF after delimiter
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                String name = headerParam(head, "name"), filename = headerParam(head, "filename");
                if (name != null) {
                    name = name.replaceFirst("^data\\[(.*)]$", "$1");
                    parts.put(name, new Part(name, filename, part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
            pos = next + 2;
        }
        return parts;
    }

    private static String headerParam(String head, String param) {
        var m = Pattern.compile("(?i)[; ]" + param + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static int[] imageSize(byte[] data) {
        try {
            BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException | RuntimeException ignored) {
            // not a readable image: size unknown
        }
        return new int[]{0, 0};
    }

    /** ISO-8601 date-time with Z, +hh:mm or +hhmm (a '+' turned into ' ' by URL decoding is accepted). */
    static Long parseTime(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim().replace(' ', '+');
        if (s.matches(".*[+-]\\d{4}$")) s = s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Singular of an api name, like the app's Inflector (categories → category). */
    private static String singular(String w) {
        if (w.endsWith("ies")) return w.substring(0, w.length() - 3) + "y";
        if (w.endsWith("sses")) return w.substring(0, w.length() - 2);
        if (w.endsWith("ss")) return w;
        if (w.endsWith("ildren")) return w.substring(0, w.length() - 3);
        return w.endsWith("s") ? w.substring(0, w.length() - 1) : w;
    }

    private static boolean has(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull(); }

    private static String str(JsonObject o, String key, String fallback) {
        if (!has(o, key)) return fallback;
        JsonElement v = o.get(key);
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static int intOf(JsonObject o, String key) {
        try { return has(o, key) ? o.get(key).getAsInt() : 0; } catch (RuntimeException e) { return 0; }
    }

    private static int intParam(Req r, String key, int fallback) {
        try { return r.query.containsKey(key) ? Integer.parseInt(r.query.get(key).trim()) : fallback; }
        catch (NumberFormatException e) { throw new ApiError(400, "Parameter " + key + " must be a number"); }
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    private static JsonObject error(int status, String detail) {
        JsonObject e = new JsonObject();
        e.addProperty("status", Integer.toString(status));
        e.addProperty("detail", detail);
        return e;
    }

    private static JsonObject errors(int status, String detail, JsonObject extra) {
        JsonObject o = extra == null ? new JsonObject() : extra.deepCopy();
        JsonArray a = new JsonArray();
        a.add(error(status, detail));
        o.add("errors", a);
        return o;
    }
}
