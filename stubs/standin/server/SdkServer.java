/*
 * Stand-in for the SDK's servers, listening on 127.0.0.1 (see README). It answers each path the SDK's
 * Retrofit services call with an answer computed from the request, in the JSON fields the response
 * models declare: returnCode > 0 with the payload on success, a negative returnCode and a message when
 * it refuses (an unknown account, a wrong password, a receipt it cannot verify); the GG sign-in's
 * identity service answers in its own envelope (its section below). Request values are
 * read under the tokens the stand-in string table gives the ids the request classes put them under.
 * The boot configuration, the country and the event button come from a small settings file (settings.properties beside this
 * class, or the file named by the system property vng.sdk.standin.settings; a test may change a boot field with setBoot). The path "page" is a plain
 * HTML page for the SDK's web screens. The same port answers the data-platform socket (GameSocketClient):
 * a WebSocket whose every text message is kept as a request's fields and answered with this server's
 * time; every other connection goes on to the HTTP server behind it.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class SdkServer implements AutoCloseable {

    /** Tokens of the ids the requests put their values under (NativeCrypto.htr(id) = "s" + id). */
    static final String GAME_ID = "s5880";          // UserInfoRequest, GameInfoResponse
    static final String CLIENT_ID = "s11844";       // DeviceInfoParams, GameInfoResponse
    static final String EMAIL = "s4331";            // EmailAccountRequest
    static final String DEVICE_ID = "s4332";        // EmailAccountRequest
    static final String USER_ID = "s5879";          // UserInfoRequest
    static final String SESSION_ID = "s5878";       // UserInfoRequest
    static final String LOGIN_TYPE = "s5877";       // UserInfoRequest
    static final String POLICY_USER_ID = "s7587";   // the accept-policy device fields
    static final String POLICY_SIGNATURE = "s7591"; // the accept-policy device fields
    static final String LINK_SESSION = "s10093";    // SecureAccountRequest (the secure-account request)
    static final String LINK_USER_ID = "s10094";    // SecureAccountRequest
    static final String LINK_TYPE = "s10097";       // SecureAccountRequest
    static final String LINK_USER_NAME = "s10099";  // SecureAccountRequest
    static final String SERVER_TIME = "s11205";     // GameSocketClient.onMessage

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ServerSocket front;   // the port: WebSocket handshakes answered, other connections on to server
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final AtomicInteger openSockets = new AtomicInteger();
    private final ExecutorService threads = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "SdkServer");
        thread.setDaemon(true);
        return thread;
    });
    private final JsonObject settings;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> guests = new ConcurrentHashMap<>();     // email: the user id of the guest protected with it
    private final AtomicLong orders = new AtomicLong();
    private final List<Map<String, Object>> received = new ArrayList<>();

    /** Starts on [port] of the loopback address; 0 takes a free port. */
    public SdkServer(int port) throws IOException {
        settings = readSettings();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        threads.execute(() -> {
            try {
                while (true) {
                    Socket client = front.accept();
                    threads.execute(() -> connection(client));
                }
            } catch (IOException e) {
                // closed
            }
        });
    }

    /** The address the SDK's base-URL setting (vng.sdk.server.url) takes. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The parameters of every request answered so far (a socket message's fields), oldest first. */
    public synchronized List<Map<String, Object>> received() {
        return new ArrayList<>(received);
    }

    /** The data-platform sockets open now. */
    public int openSockets() {
        return openSockets.get();
    }

    @Override
    public void close() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        connections.forEach(client -> {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        });
        server.stop(0);
        threads.shutdown();
    }

    /** A connection to the port: a WebSocket handshake is answered here, any other request goes on to the HTTP server. */
    private void connection(Socket client) {
        connections.add(client);
        try (client) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            in.mark(65536);
            StringBuilder head = new StringBuilder();
            for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0; ) head.append((char) c);
            java.util.regex.Matcher key = java.util.regex.Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)").matcher(head);
            if (key.find()) {
                webSocket(client, in, key.group(1));
                return;
            }
            in.reset();
            try (Socket http = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                threads.execute(() -> copy(in, http));
                copy(http.getInputStream(), client);
            }
        } catch (IOException e) {
            // the connection ended
        } finally {
            connections.remove(client);
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    /**
     * The data-platform socket: each text message is kept as a request's fields and answered with
     * this server's time (epoch milliseconds); a close is answered with its code, then the client
     * ends the connection.
     */
    private void webSocket(Socket client, InputStream in, String key) throws IOException {
        OutputStream out = client.getOutputStream();
        byte[] accept;
        try {
            accept = MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + Base64.getEncoder().encodeToString(accept) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        openSockets.incrementAndGet();
        try {
            DataInputStream frames = new DataInputStream(in);
            while (true) {
                int first = frames.readUnsignedByte();
                int second = frames.readUnsignedByte();
                int length = second & 0x7f;
                if (length == 126) length = frames.readUnsignedShort();
                else if (length == 127) length = (int) frames.readLong();
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) frames.readFully(mask);
                byte[] payload = new byte[length];
                frames.readFully(payload);
                for (int i = 0; i < length; i++) payload[i] ^= mask[i % 4];
                switch (first & 0x0f) {
                    case 1: { // text
                        Map<String, Object> params = new HashMap<>();
                        putJson(params, new String(payload, StandardCharsets.UTF_8));
                        JsonObject time = new JsonObject();
                        time.addProperty(SERVER_TIME, Long.toString(Instant.now().toEpochMilli()));
                        frame(out, 1, time.toString().getBytes(StandardCharsets.UTF_8));
                        // Kept once answered: a message seen kept has had its answer sent.
                        synchronized (this) {
                            received.add(params);
                        }
                        break;
                    }
                    case 8: // close
                        frame(out, 8, payload);
                        while (in.read() >= 0) {
                            // until the client ends the connection
                        }
                        return;
                    case 9: // ping
                        frame(out, 10, payload);
                        break;
                    default: // pong, binary: nothing to answer
                        break;
                }
            }
        } finally {
            openSockets.decrementAndGet();
        }
    }

    /** One unmasked frame, as a server sends; the payloads sent here are all under 126 bytes. */
    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        out.write(payload.length);
        out.write(payload);
        out.flush();
    }

    /** The settings file read into {"boot": {..}, "country": {..}, "passwordKey": ".."}. */
    private static JsonObject readSettings() throws IOException {
        String file = System.getProperty("vng.sdk.standin.settings");
        Properties properties = new Properties();
        try (InputStream in = file != null ? new FileInputStream(file)
                : SdkServer.class.getResourceAsStream("settings.properties")) {
            if (in != null) properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        JsonObject settings = new JsonObject();
        for (String name : properties.stringPropertyNames()) {
            String value = properties.getProperty(name);
            int dot = name.indexOf('.');
            if (dot < 0) {
                settings.add(name, valueOf(value));
                continue;
            }
            // Each further dot opens a nested object (boot.translate.url: the boot's translate object).
            JsonObject group = settings;
            for (String key; dot >= 0; name = name.substring(dot + 1), dot = name.indexOf('.')) {
                key = name.substring(0, dot);
                if (!group.has(key)) group.add(key, new JsonObject());
                group = group.getAsJsonObject(key);
            }
            group.add(name, valueOf(value));
        }
        return settings;
    }

    /** A settings value: a JSON list or object as written ([..], {..}), any other text as it is. */
    private static JsonElement valueOf(String value) {
        return value.startsWith("[") || value.startsWith("{") ? JsonParser.parseString(value) : new com.google.gson.JsonPrimitive(value);
    }

    /** Sets field of the boot configuration it answers from now on to json (a game's configuration changed). */
    public synchronized void setBoot(String field, String json) {
        if (!settings.has("boot")) settings.add("boot", new JsonObject());
        settings.getAsJsonObject("boot").add(field, JsonParser.parseString(json));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, Object> params = readParams(exchange);
        synchronized (this) {
            received.add(params);
        }
        Answer answer;
        try {
            answer = answer(path, params, exchange);
        } catch (RuntimeException e) {
            answer = new Answer(500, refusal(-500, String.valueOf(e)));
        }
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.equals("page") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readParams(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                putForm(params, text);
            } else if (!text.isBlank()) {
                putJson(params, text);
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) putForm(params, query);
        return params;
    }

    @SuppressWarnings("unchecked")
    private static void putJson(Map<String, Object> params, String text) {
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) params.putAll(GSON.fromJson(json, Map.class));
        else params.put("entries", GSON.fromJson(json, List.class));
    }

    private static void putForm(Map<String, Object> params, String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Answer answer(String path, Map<String, Object> params, HttpExchange exchange) {
        Answer identity = identity(path, params, exchange);
        if (identity != null) return identity;
        switch (path) {
            case "boot/info":
                if (blank(params.get(CLIENT_ID)) && blank(params.get(GAME_ID))) return ok(refusal(-1, "no game"));
                synchronized (this) {
                    return ok(success(settings.has("boot") ? settings.getAsJsonObject("boot") : new JsonObject()));
                }
            case "boot/country":
                if (blank(params.get(GAME_ID))) return ok(refusal(-1, "no game"));
                return ok(success(country(exchange)));
            case "page": // a plain web page for the SDK's web screens
                return ok("<html><body>page</body></html>");
            case "boot/popup-login":
                return ok(success(new JsonObject()));
            case "boot/event-button": {
                if (blank(params.get(GAME_ID))) return ok(refusal(-1, "no game"));
                // The settings file's event button, shown only to a signed-in user: a session of this
                // server's or of the identity service's (a guest's play, a login page's sign-in).
                JsonObject button = settings.has("eventButton") ? settings.getAsJsonObject("eventButton").deepCopy() : new JsonObject();
                if (!knownSession(text(params.get(USER_ID)), text(params.get(SESSION_ID)))) button.addProperty("show", false);
                // A child's relative link or image is an address on this server.
                for (JsonElement child : button.has("children") ? button.getAsJsonArray("children") : new JsonArray()) {
                    for (String field : new String[] {"link", "image"}) {
                        JsonObject item = child.getAsJsonObject();
                        if (item.has(field) && !item.get(field).getAsString().contains("://")) item.addProperty(field, url() + item.get(field).getAsString());
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("data", button);
                return ok(success(reply));
            }
            case "account/guest": {
                String device = text(params.get(DEVICE_ID));
                if (device.isEmpty()) return ok(refusal(-1, "no device"));
                return ok(success(account("guest:" + device, "guest")));
            }
            case "account/register": {
                String email = text(params.get(EMAIL));
                String password = text(params.get(passwordKey()));
                if (email.isEmpty() || password.isEmpty()) return ok(refusal(-1, "missing account"));
                if (passwords.putIfAbsent(email, hash(password)) != null) return ok(refusal(-3, "account exists"));
                return ok(success(account("email:" + email, "email")));
            }
            case "account/login": {
                String email = text(params.get(EMAIL));
                String known = passwords.get(email);
                if (known == null) return ok(refusal(-2, "unknown account"));
                if (!known.equals(hash(text(params.get(passwordKey()))))) return ok(refusal(-4, "wrong password"));
                return ok(success(account("email:" + email, "email")));
            }
            case "account/forgot-password":
                if (!passwords.containsKey(text(params.get(EMAIL)))) return ok(refusal(-2, "unknown account"));
                return ok(success(new JsonObject()));
            case "account/secure-verify": {
                String session = sessions.get(text(params.get(USER_ID)));
                if (session == null || !session.equals(text(params.get(SESSION_ID)))) return ok(refusal(-2, "unknown account"));
                if (blank(params.get(passwordKey()))) return ok(refusal(-4, "wrong password"));
                return ok(success(new JsonObject()));
            }
            case "account/secure-custom":
            case "account/ext-info":
                if (!sessions.containsKey(text(params.get(USER_ID)))) return ok(refusal(-2, "unknown account"));
                return ok(success(new JsonObject()));
            case "order/create": {
                JsonObject order = new JsonObject();
                order.addProperty("orderNumber", orders.incrementAndGet());
                JsonObject reply = new JsonObject();
                reply.add("data", order);
                return ok(success(reply));
            }
            case "receipt/verify":
            case "reward/register":
                // Nothing here can check a store's receipt, so every receipt (and the reward of a
                // purchase) is refused as the real check refuses one it cannot verify.
                return ok(refusal(-5, "receipt not verified"));
            case "latency/config": {
                JsonObject config = new JsonObject();
                com.google.gson.JsonArray targets = new com.google.gson.JsonArray();
                JsonObject target = new JsonObject();
                target.addProperty("host", "127.0.0.1");
                target.addProperty("address", "127.0.0.1");
                targets.add(target);
                config.addProperty("reload_time", 300);
                config.add("target", targets);
                config.addProperty("total", targets.size());
                return ok(success(config));
            }
            case "account/secure-info":
                if (!sessions.containsKey(text(params.get(USER_ID)))) return ok(refusal(-2, "unknown account"));
                return ok(success(new JsonObject()));
            case "account/link-result": {
                // The signed-in user's account secured with a user name and password: linked (status
                // 1) under the credential's type with a new session, unless the name is taken.
                String userId = text(params.get(LINK_USER_ID));
                if (!knownSession(userId, text(params.get(LINK_SESSION)))) return ok(refusal(-2, "unknown account"));
                String name = text(params.get(LINK_USER_NAME));
                String password = text(params.get(passwordKey()));
                if (name.isEmpty() || password.isEmpty()) return ok(refusal(-1, "missing account"));
                JsonObject result = new JsonObject();
                if (passwords.putIfAbsent(name, hash(password)) != null) {
                    result.addProperty("status", 0);
                    return ok(success(result, "account exists"));
                }
                String session = newSession(userId);
                result.addProperty("status", 1);
                result.addProperty("userId", userId);
                result.addProperty("type", text(params.get(LINK_TYPE)).toUpperCase(java.util.Locale.ROOT));
                result.addProperty("token", session);
                return ok(success(result));
            }
            case "account/mapping-guest": {
                String userId = text(params.get(USER_ID));
                if (!knownSession(userId, text(params.get(SESSION_ID)))) return ok(refusal(-2, "unknown account"));
                String email = text(params.get(EMAIL));
                String password = text(params.get(passwordKey()));
                if (email.isEmpty() || password.isEmpty()) return ok(refusal(-1, "missing account"));
                if (passwords.putIfAbsent(email, hash(password)) != null) return ok(refusal(-3, "account exists"));
                guests.put(email, userId);
                JsonObject mapped = new JsonObject();
                mapped.addProperty("email", email);
                return ok(success(mapped));
            }
            case "account/update-user": {
                String userId = text(params.get(USER_ID));
                String session = text(params.get(SESSION_ID));
                if (!knownSession(userId, session)) return ok(refusal(-2, "unknown account"));
                JsonObject user = new JsonObject();
                user.addProperty("userId", userId);
                user.addProperty("sessionId", session);
                user.addProperty("loginType", text(params.get(LOGIN_TYPE)).toUpperCase(java.util.Locale.ROOT));
                return ok(success(user));
            }
            case "account/accept-policy":
                if (blank(params.get(POLICY_USER_ID)) || blank(params.get(POLICY_SIGNATURE))) return ok(refusal(-1, "no user"));
                return ok(success(new JsonObject()));
            case "account/recovery-guest": {
                String email = text(params.get(EMAIL));
                String known = passwords.get(email);
                if (known == null) return ok(refusal(-2, "unknown account"));
                if (!known.equals(hash(text(params.get(passwordKey()))))) return ok(refusal(-4, "wrong password"));
                // The guest protected with this email, with a new session.
                String userId = guests.get(email);
                if (userId == null) return ok(refusal(-2, "no guest protected with this account"));
                String session = newSession(userId);
                JsonObject guest = new JsonObject();
                guest.addProperty("accountName", email);
                guest.addProperty("userID", userId);
                guest.addProperty("sessionID", session);
                return ok(success(guest));
            }
            case "log/send":
            case "latency":
                return ok(success(new JsonObject()));
            // ---- Translate: the boot configuration's translate URL (settings: boot.translate.*) ----
            case "translate": {
                // The text marked as translated into the language asked; nothing to translate gives nothing.
                String text = text(params.get("text"));
                JsonObject translation = new JsonObject();
                translation.addProperty("translated", text.isEmpty() ? "" : "[" + text(params.get("to")) + "] " + text);
                return ok(translation);
            }
            default:
                return new Answer(404, refusal(-404, "no such path: " + path));
        }
    }

    // ---- The GG sign-in's identity service (/oauth/v1/*, quick-login, play-now, /personal/v1/*,
    // the analytics and QoS batches) ----
    // Its envelope is {status, data, error, errorDescription}; the token endpoint answers the bare
    // token, or refuses with HTTP 400 and {error, errorDescription}.

    private final Map<String, String[]> ggCodes = new ConcurrentHashMap<>();   // code: {challenge, user}
    // access token: {user, expiresAt}; shared by the stand-ins of one run, as the SDK's server knows the identity service's sessions
    private static final Map<String, String[]> ggAccess = new ConcurrentHashMap<>();
    private final Map<String, String> ggRefresh = new ConcurrentHashMap<>();   // refresh token: user
    private final AtomicLong ggEvents = new AtomicLong();                        // events accepted
    private final Map<String, String> zingAccounts = new ConcurrentHashMap<>();  // Zing account name: password hash
    private final java.util.concurrent.atomic.AtomicInteger ggBatchRefusals = new java.util.concurrent.atomic.AtomicInteger();

    /** The identity service's answer to path, or null when the path is not one of its. */
    private Answer identity(String path, Map<String, Object> params, HttpExchange exchange) {
        switch (path) {
            case "api/playnow/v1/play":
            case "api/v1/quick-login/play":
            case "api/v1/quick-login/bind": {
                // A guest of this device: a code for the PKCE challenge sent, to be exchanged.
                String device = text(params.get("deviceId"));
                String challenge = text(params.get("codeChallenge"));
                if (device.isEmpty() || challenge.isEmpty()) return ggStatus(null, "invalid_request", "no device or code challenge");
                String code = issueCode(challenge, "guest:" + device);
                JsonObject data = new JsonObject();
                data.addProperty("code", code);
                data.addProperty("state", text(params.get("state")));
                return ggStatus(data, null, null);
            }
            case "s12342": {
                // The login page (NavigationBuilder's names are tokens): the user signs in at once
                // and the page redirects to the app with a code for its challenge and its state.
                String challenge = text(params.get("s12349"));
                if (challenge.isEmpty()) return ggRefused("invalid_request", "no code challenge");
                String code = issueCode(challenge, "gg:" + text(params.get("s12345")));
                exchange.getResponseHeaders().set("Location", text(params.get("s12346")) + "?s1157=" + code
                        + "&s1163=" + java.net.URLEncoder.encode(text(params.get("s12348")), StandardCharsets.UTF_8));
                return new Answer(302, "");
            }
            case "oauth/v1/sdk/authorize": {
                // A social account's sign-in: a Zing account's name and password (the accounts
                // zingAccount gives; the stand-in cannot check another network's token), then a code
                // for the authorization's challenge, to be exchanged.
                Map<?, ?> auth = params.get("authorization") instanceof Map ? (Map<?, ?>) params.get("authorization") : Map.of();
                Map<?, ?> social = params.get("socialSignIn") instanceof Map ? (Map<?, ?>) params.get("socialSignIn") : Map.of();
                String name = text(social.get("accountName"));
                if (!hash(text(social.get("password"))).equals(zingAccounts.get(name))) return ggRefused("access_denied", "unknown account or wrong password");
                JsonObject data = new JsonObject();
                data.addProperty("code", issueCode(text(auth.get("codeChallenge")), "zing:" + name));
                return ok(data);
            }
            case "oauth/v1/token": {
                String user;
                if (params.containsKey("code")) {
                    String[] issued = ggCodes.remove(text(params.get("code")));
                    if (issued == null) return ggRefused("invalid_grant", "unknown code");
                    if (!issued[0].equals(challengeOf(text(params.get("codeVerifier"))))) return ggRefused("invalid_grant", "code verifier does not match");
                    user = issued[1];
                } else {
                    user = ggRefresh.remove(text(params.get("refreshToken")));
                    if (user == null) return ggRefused("invalid_grant", "unknown refresh token");
                }
                String access = hash(user + ":access:" + System.nanoTime()).substring(0, 32);
                String refresh = hash(user + ":refresh:" + System.nanoTime()).substring(0, 32);
                ggAccess.put(access, new String[] {user, Long.toString(System.currentTimeMillis() / 1000 + 3600)});
                ggRefresh.put(refresh, user);
                JsonObject token = new JsonObject();
                token.addProperty("accessToken", access);
                token.addProperty("tokenType", "Bearer");
                token.addProperty("refreshToken", refresh);
                token.addProperty("expiresIn", 3600);
                token.addProperty("userId", userIdOf(user));
                return ok(token);
            }
            case "oauth/v1/introspect": {
                String[] access = ggAccess.get(text(params.get("token")));
                JsonObject result = new JsonObject();
                result.addProperty("active", access != null);
                if (access != null) result.addProperty("expiresAt", Long.parseLong(access[1]));
                else result.addProperty("inactiveReason", "unknown or revoked token");
                return ok(result);
            }
            case "oauth/v1/revoke":
                if (ggAccess.remove(text(params.get("accessToken"))) == null) return ggStatus(null, "invalid_token", "unknown token");
                return ggStatus(new JsonObject(), null, null);
            case "personal/v1/me": {
                String auth = text(exchange.getRequestHeaders().getFirst("Authorization"));
                String[] access = auth.startsWith("Bearer ") ? ggAccess.get(auth.substring(7)) : null;
                if (access == null) return ggStatus(null, "invalid_token", "unknown token");
                JsonObject profile = new JsonObject();
                profile.addProperty("userId", userIdOf(access[0]));
                profile.addProperty("isGuest", access[0].startsWith("guest:"));
                return ggStatus(profile, null, null);
            }
            case "personal/v1/delete": {
                // The account of a token it issued goes, with every token of that account.
                String[] access = ggAccess.remove(text(params.get("accessToken")));
                if (access == null) return ggStatus(null, "invalid_token", "unknown token");
                ggAccess.values().removeIf(a -> a[0].equals(access[0]));
                ggRefresh.values().removeIf(access[0]::equals);
                return ggStatus(new JsonObject(), null, null);
            }
            case "api/v1/event/push":
            case "api/v1/qos/push": {
                // A batch of events: accepted and counted, unless a refusal is pending.
                if (!(params.get("events") instanceof List) || ((List<?>) params.get("events")).isEmpty()) return ggStatus(null, "invalid_request", "no events");
                if (ggBatchRefusals.getAndUpdate(n -> Math.max(0, n - 1)) > 0) return ggStatus(null, "unavailable", "batch refused");
                JsonObject count = new JsonObject();
                count.addProperty("count", ggEvents.addAndGet(((List<?>) params.get("events")).size()));
                return ggStatus(count, null, null);
            }
            default:
                return null;
        }
    }

    /** A Zing account, with its password, that the social sign-in accepts. */
    public void zingAccount(String name, String password) {
        zingAccounts.put(name, hash(password));
    }

    /** The next count event batches are refused (a service failing for a while). */
    public void refuseBatches(int count) {
        ggBatchRefusals.set(count);
    }

    /** A code for challenge that the token endpoint exchanges once for user's tokens. */
    private String issueCode(String challenge, String user) {
        String code = hash(challenge + System.nanoTime()).substring(0, 24);
        ggCodes.put(code, new String[] {challenge, user});
        return code;
    }

    /** The PKCE S256 challenge of verifier: unpadded URL-safe base64 of its SHA-256. */
    private static String challengeOf(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8));
            return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The identity service's envelope: status true with data, or false with the error. */
    private static Answer ggStatus(JsonObject data, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("status", error == null);
        if (data != null) body.add("data", data);
        if (error != null) {
            body.addProperty("error", error);
            body.addProperty("errorDescription", description);
        }
        return ok(body);
    }

    private static Answer ggRefused(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("errorDescription", description);
        return new Answer(400, body.toString());
    }

    /** The country of the caller: this machine's callers get the settings file's country. */
    private JsonObject country(HttpExchange exchange) {
        JsonObject country = settings.has("country") ? settings.getAsJsonObject("country").deepCopy() : new JsonObject();
        if (!exchange.getRemoteAddress().getAddress().isLoopbackAddress()) {
            country = new JsonObject();
        }
        return country;
    }

    private JsonObject account(String key, String loginType) {
        String userId = userIdOf(key);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("sessionId", newSession(userId));
        user.addProperty("loginType", loginType);
        return user;
    }

    /** A new session of userId, the one this server knows it by from now on. */
    private String newSession(String userId) {
        String session = hash(userId + ":" + System.nanoTime()).substring(0, 32);
        sessions.put(userId, session);
        return session;
    }

    /** Whether session is one of userId's: issued by this server or by the identity service. */
    private boolean knownSession(String userId, String session) {
        String[] gg = ggAccess.get(session);
        return gg != null ? userIdOf(gg[0]).equals(userId) : session.equals(sessions.get(userId));
    }

    /** The user id of an account ("email:..", "guest:..", "gg:.."), the same for both services. */
    private static String userIdOf(String account) {
        return hash(account).substring(0, 16);
    }

    private String passwordKey() {
        return settings.has("passwordKey") ? settings.get("passwordKey").getAsString() : "password";
    }

    private static JsonObject success(JsonObject payload) {
        return success(payload, "");
    }

    private static JsonObject success(JsonObject payload, String message) {
        JsonObject body = payload.deepCopy();
        body.addProperty("returnCode", 1);
        body.addProperty("message", message);
        return body;
    }

    private static String refusal(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("returnCode", code);
        body.addProperty("message", message);
        return body.toString();
    }

    private static Answer ok(JsonObject body) {
        return new Answer(200, body.toString());
    }

    private static Answer ok(String body) {
        return new Answer(200, body);
    }

    private static boolean blank(Object value) {
        return text(value).isEmpty();
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Runs the stand-in until killed: java standin.server.SdkServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("SDK server stand-in at " + server.url());
    }
}
