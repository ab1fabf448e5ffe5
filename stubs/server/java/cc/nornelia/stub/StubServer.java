// Stand-in for the app's backend: a small local server (loopback only) with the REST API that
// NorneLiaClient calls, the GraphQL API (StubGraph) and placeholder images, all working on one
// in-memory state loaded from stub/data.json (reset() reloads it). Started by tests and by main().
package cc.nornelia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public class StubServer {
    /** The port of the app's default api_url setting (http://127.0.0.1:8765/), used by main. */
    public static final int PORT = 8765;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static StubServer instance;
    static Map<String, Object> data;
    private static byte[] png;
    /** The port it listens on: the data's image URLs (written for 8765) are answered with it. */
    private static int port = PORT;

    private final StubGraph graph = new StubGraph();

    static class Fail extends RuntimeException {
        final int status;
        final List<String> errors;

        Fail(int status, List<String> errors) {
            super(errors.toString());
            this.status = status;
            this.errors = errors;
        }

        Fail(int status, String error) {
            this(status, List.of(error));
        }
    }

    private StubServer(int port) throws IOException {
        StubServer.port = port;
        reset();
        png = resource("stub/placeholder.png").readAllBytes();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port that the app's api_url setting names (once; later calls return it). */
    public static synchronized StubServer start(int port) {
        if (instance == null) {
            try {
                instance = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** Reloads the data file: every test starts from the same state. */
    public static synchronized void reset() {
        data = GSON.fromJson(read("stub/data.json").replace("127.0.0.1:" + PORT + "/", "127.0.0.1:" + port + "/"), Map.class);
    }

    public static void main(String[] args) {
        start(PORT);
        System.out.println("Stub server listening on http://127.0.0.1:" + PORT + "/");
    }

    static InputStream resource(String name) {
        return StubServer.class.getClassLoader().getResourceAsStream(name);
    }

    static String read(String name) {
        try (InputStream in = resource(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                type = "image/png";
                body = png;
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, Object> in = text.isBlank() ? new LinkedHashMap<>() : GSON.fromJson(text, Map.class);
                Object out;
                synchronized (StubServer.class) {
                    Map<String, Object> me = user(ex.getRequestHeaders().getFirst("Authorization"));
                    out = path.equals("/graphql") ? graph.execute(in, me)
                            : rest(ex.getRequestMethod() + " " + path.substring(1).replaceAll("/$", ""), in, me);
                }
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            body = GSON.toJson(envelope(false, f.errors, null)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = GSON.toJson(envelope(false, List.of(String.valueOf(e)), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // ---- REST (paths and shapes: the Retrofit interface in NorneLiaClient and apiclient/models)

    private Object rest(String req, Map<String, Object> in, Map<String, Object> me) {
        String[] p = req.split("[ /]");
        if (req.equals("POST users/sign_in")) {
            Map<String, Object> u = find(list("users"), "email", in.get("email"));
            if (u == null || u.get("password") == null || !u.get("password").equals(in.get("password"))) {
                throw new Fail(401, "Invalid email or password");
            }
            return ok(userJson(u));
        } else if (req.equals("POST users/facebook")) {
            Map<String, Object> u = find(list("users"), "facebookId", in.get("facebook_id"));
            if (u == null) u = find(list("users"), "email", in.get("email"));
            if (u == null) {
                String name = (str(in.get("first_name")) + str(in.get("last_name"))).toLowerCase().replaceAll("[^a-z0-9]", "");
                u = newUser(str(in.get("email")), name, null);
                if (!find(list("users"), "username", name).equals(u)) u.put("username", name + u.get("id"));
            }
            u.put("facebookId", in.get("facebook_id"));
            return ok(userJson(u));
        } else if (req.equals("POST users")) {
            List<String> errors = new ArrayList<>();
            for (String f : List.of("email", "username", "password")) {
                if (str(in.get(f)).isBlank()) errors.add(Character.toUpperCase(f.charAt(0)) + f.substring(1) + " can't be blank");
            }
            if (!str(in.get("password")).equals(str(in.get("password_confirmation")))) {
                errors.add("Password confirmation doesn't match Password");
            }
            if (find(list("users"), "email", in.get("email")) != null) errors.add("Email has already been taken");
            if (find(list("users"), "username", in.get("username")) != null) errors.add("Username has already been taken");
            if (!errors.isEmpty()) throw new Fail(422, errors);
            return ok(userJson(newUser(str(in.get("email")), str(in.get("username")), str(in.get("password")))));
        } else if (req.equals("POST users/password")) {
            boolean known = find(list("users"), "email", in.get("email")) != null;
            return envelope(known, known ? List.of() : List.of("Email not found"), null);
        } else if (req.equals("GET content/terms-of-use")) {
            return ok(Map.of("values", data.get("terms")));
        } else if (req.equals("GET challenges")) {
            return ok(Map.of("values", list("challenges")));
        } else if (req.matches("GET challenges/[^/]+")) {
            return ok(found(find(list("challenges"), "key", p[2]), "Challenge not found"));
        } else if (req.equals("GET products")) {
            List<Map<String, Object>> products = list("products").stream().filter(x -> "Kit".equals(x.get("type")))
                    .collect(Collectors.toList());
            list("products").stream().filter(x -> !"Kit".equals(x.get("type"))).forEach(products::add);
            return ok(products.stream().map(StubServer::productJson).collect(Collectors.toList()));
        } else if (req.matches("\\w+ users/me/.*")) {
            signedIn(me);
            Map<String, Object> library = (Map<String, Object>) me.get("library");
            if (req.matches("PUT users/me/library/\\d+")) {
                found(product(Long.parseLong(p[4])), "Product not found");
                long quantity = ((Number) in.getOrDefault("quantity", 0L)).longValue();
                if (quantity > 0) library.put(p[4], quantity);
                else library.remove(p[4]);
            } else if (req.equals("GET users/me/likes")) {
                return ok(((List<Object>) me.get("likes")).stream().map(id -> projectJson(project(((Number) id).longValue()), me))
                        .collect(Collectors.toList()));
            } else if (!req.equals("GET users/me/library")) {
                throw new Fail(404, "Not found");
            }
            return ok(library.entrySet().stream().map(e -> Map.of("variantId", Long.parseLong(e.getKey()), "quantity", e.getValue()))
                    .collect(Collectors.toList()));
        } else if (req.matches("(POST|DELETE) projects/\\d+/like")) {
            signedIn(me);
            Map<String, Object> project = found(project(Long.parseLong(p[2])), "Project not found");
            List<Object> likes = (List<Object>) me.get("likes");
            Long id = Long.parseLong(p[2]);
            boolean changed = p[0].equals("POST") ? !likes.contains(id) && likes.add(id) : likes.remove(id);
            if (changed) project.put("likeCount", num(project.get("likeCount")) + (p[0].equals("POST") ? 1 : -1));
            return ok(new LinkedHashMap<>());
        } else if (req.matches("POST (projects/\\d+/comments|comments/\\d+/replies)")) {
            signedIn(me);
            long id = Long.parseLong(p[2]);
            boolean reply = p[1].equals("comments");
            if (reply) found(find(list("comments"), "id", id), "Comment not found");
            else found(project(id), "Project not found");
            if (str(in.get("body")).isBlank()) throw new Fail(422, "Body can't be blank");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", list("comments").stream().mapToLong(x -> num(x.get("id"))).max().orElse(0) + 1);
            c.put(reply ? "re" : "on", id);
            c.put("owner", me.get("username"));
            c.put("body", str(in.get("body")));
            list("comments").add(c);
            return ok(Map.of("id", c.get("id"), "body", c.get("body")));
        }
        throw new Fail(404, "Not found");
    }

    private static void signedIn(Map<String, Object> me) {
        if (me == null) throw new Fail(401, "You need to sign in or sign up before continuing");
    }

    static Map<String, Object> envelope(boolean success, List<String> errors, Object results) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("success", success);
        meta.put("errors", errors);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("meta", meta);
        out.put("results", results);
        return out;
    }

    static Map<String, Object> ok(Object results) {
        return envelope(true, List.of(), results);
    }

    private static Map<String, Object> user(String auth) {
        if (auth != null && auth.startsWith("Bearer ")) {
            return find(list("users"), "token", auth.substring(7).trim());
        } else if (auth != null && auth.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            Map<String, Object> u = find(list("users"), "token", credentials.length > 1 ? credentials[1] : null);
            return u != null && credentials[0].equals(u.get("email")) ? u : null;
        }
        return null;
    }

    private static Map<String, Object> newUser(String email, String username, String password) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", list("users").stream().mapToLong(x -> num(x.get("id"))).max().orElse(0) + 1);
        u.put("username", username);
        u.put("email", email);
        u.put("password", password);
        u.put("token", UUID.randomUUID().toString());
        u.put("memberSince", new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date()));
        u.put("library", new LinkedHashMap<>());
        u.put("likes", new ArrayList<>());
        list("users").add(u);
        return u;
    }

    private static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : List.of("id", "username", "email", "avatar", "location", "bio", "twitter", "memberSince", "token")) {
            o.put(k, u.get(k));
        }
        return o;
    }

    private static Map<String, Object> productJson(Map<String, Object> p) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : List.of("id", "name", "type", "bitType", "description", "image", "slug")) o.put(k, p.get(k));
        o.put("productVariants", List.of(Map.of("id", p.get("id"))));
        o.put("bitVariantIds", p.getOrDefault("bits", List.of()));
        return o;
    }

    private static Map<String, Object> projectJson(Map<String, Object> p, Map<String, Object> me) {
        boolean lesson = list("lessons").contains(p);
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : List.of("name", "slug", "description", "likeCount")) o.put(k, p.get(k));
        o.put("id", p.get("norneliaId"));
        o.put("likedByUser", liked(me, p));
        o.put("commentCount", thread("on", num(p.get("norneliaId"))));
        o.put("icon", lesson ? p.get("primaryImage") : ((List<Object>) p.get("images")).stream().findFirst().orElse(null));
        Map<String, Object> projectUser = new LinkedHashMap<>();
        projectUser.put("username", p.get("person"));
        projectUser.put("image", null);
        o.put("projectUser", projectUser);
        Map<String, Object> tags = lesson ? (Map<String, Object>) p.get("tags") : null;
        o.put("tagsByContext", lesson ? Map.of("subject", tags.get("subjects"), "difficulty", tags.get("difficulties"),
                "grade_level", tags.get("grades")) : null);
        return o;
    }

    // ---- shared state helpers (also used by StubGraph)

    static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            Object v = m.get(key);
            if (value != null && (v instanceof Number && value instanceof Number
                    ? num(v) == num(value) : value.equals(v))) return m;
        }
        return null;
    }

    static <T> T found(T value, String error) {
        if (value == null) throw new Fail(404, error);
        return value;
    }

    static long num(Object n) {
        return ((Number) n).longValue();
    }

    static String str(Object s) {
        return s == null ? "" : s.toString();
    }

    /** An invention or a lesson by its norneliaId (unique across both). */
    static Map<String, Object> project(long id) {
        Map<String, Object> p = find(list("inventions"), "norneliaId", id);
        return p != null ? p : find(list("lessons"), "norneliaId", id);
    }

    static Map<String, Object> product(Object id) {
        return find(list("products"), "id", id);
    }

    static boolean liked(Map<String, Object> me, Map<String, Object> project) {
        return me != null && me.get("likes") != null && ((List<Object>) me.get("likes")).contains(num(project.get("norneliaId")));
    }

    /** The comments with {@code key} ("on" a project, or "re" a comment) equal to id. */
    static List<Map<String, Object>> comments(String key, long id) {
        return list("comments").stream().filter(c -> c.get(key) != null && num(c.get(key)) == id).collect(Collectors.toList());
    }

    /** Number of comments in the thread, replies included. */
    static int thread(String key, long id) {
        return comments(key, id).stream().mapToInt(c -> 1 + thread("re", num(c.get("id")))).sum();
    }

    static List<Object> products(Object ids) {
        return ids == null ? null : ((List<Object>) ids).stream().map(StubServer::product).collect(Collectors.toList());
    }

    static List<Object> ids(Map<String, Object> p, String... keys) {
        return Arrays.stream(keys).filter(p::containsKey).flatMap(k -> ((List<Object>) p.get(k)).stream())
                .collect(Collectors.toList());
    }
}
