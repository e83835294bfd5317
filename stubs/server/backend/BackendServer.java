/*
 * Replacement of the app's REST backend, for the start and the tests (not packed into the app).
 * An HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that serves every call of the app's
 * AccountApi, AppApi, CreditApi, LoanApi and MainApi with state kept in memory: accounts, SMS codes,
 * image captchas, tokens, profiles, identity and base info, coins and check-ins, orders and devices.
 * Loan products, banners, menus, tasks and configurations come from backend-data.json beside this file.
 * SMS is a stand-in: each code is printed to the log (System.out) in place of being sent.
 * Answers carry the envelope {code, message, result}; code 0 is success, business errors come with an
 * HTTP 4xx status and their code, e.g. 100203 when an image captcha is required.
 * It also serves what the app opens beside the API: small HTML pages for its web views (plain content pages from
 * the data file, the rest made from the state; feedback posted there is kept), /files/<name> zips of the React
 * Native bundles that hotVersions name, built here with a placeholder script, and the device-fingerprint collector
 * (POST /security/v1/collection, multipart "file" and "version"), which keeps each upload.
 * Use: BackendServer.start(0).baseUrl(), lastSmsCode(phone), captcha(phone), collections(); or run main([port]).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Runs a local REST backend whose state lives only in memory. One HTTP context hands every request
 * to the synchronized handle, which turns it into a Call. It then tries, in this order, images,
 * the captcha, bundle zips and web pages, and otherwise lets route dispatch the API by method and
 * path. Handlers read parameters through Call and throw a Reply for business errors, which handle
 * turns into the envelope with a 4xx status. Per-user extras such as identity level, base info,
 * credit records, orders and the recommendation turn sit in the JsonObject that state() keeps per
 * userId. Because handle and the test accessors lock the same instance, requests run one at a time
 * and tests see settled state.
 */
public final class BackendServer {
    /**
     * fail maps NOT_LOGGED_IN to HTTP 401 and NOT_FOUND to 404. Every other code here is sent with
     * 400, including CAPTCHA_REQUIRED.
     */
    static final int BAD_REQUEST = 100100, ACCOUNT_EXISTS = 100101, NO_ACCOUNT = 100102, WRONG_PASSWORD = 100103,
            WRONG_SMS_CODE = 100201, BAD_PHONE = 100202, CAPTCHA_REQUIRED = 100203, LIMIT_REACHED = 100301,
            NOT_LOGGED_IN = 100401, NOT_FOUND = 100404;
    /**
     * How long a sent SMS code stays valid: five minutes, stored in smsCodes as an absolute expiry
     * in epoch milliseconds.
     */
    private static final long SMS_TTL_MS = 5 * 60 * 1000;
    /**
     * After this many codes to one mobile within the last hour, sendSms demands a correct image
     * captcha for every further code.
     */
    private static final int FREE_SMS_PER_HOUR = 2;
    /**
     * Parameters that loanList handles itself. Any other query or form parameter is treated as a
     * filter on the loan field of the same name.
     */
    private static final String[] LOAN_KEYS = {"size", "page", "caller", "categoryId", "complexSort", "sort", "tags",
            "fromAmount", "toAmount", "fromPeriod", "toPeriod"};

    private final HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    /**
     * Mobile number to profile. GET /api/users/me returns this very object, so every change made
     * to it shows up in later answers.
     */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /**
     * Per-user extras keyed by the userId string, not by mobile. They are created lazily by
     * state().
     */
    private final Map<String, JsonObject> states = new HashMap<>();
    /**
     * Mobile to password. The value is null for accounts created by an SMS login, which fail every
     * password login until a password is set.
     */
    private final Map<String, String> passwords = new HashMap<>();
    /**
     * Token to mobile. Each login adds a token, so one mobile may hold several valid tokens at
     * once.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Key "usage:mobile" to {code, expiry millis as text}. A newer code for the same key replaces
     * the older one.
     */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    /**
     * The last code sent to each mobile, whatever its usage, for tests. It is kept after the code
     * has been used.
     */
    private final Map<String, String> lastSms = new HashMap<>();
    /**
     * Send times per mobile, pruned to the last hour on each send. It drives the FREE_SMS_PER_HOUR
     * limit.
     */
    private final Map<String, List<Long>> smsTimes = new HashMap<>();
    /**
     * Latest captcha text per mobile. Each fetch replaces it, and each limited send removes it, so
     * one captcha serves one attempt.
     */
    private final Map<String, String> captchas = new HashMap<>();
    /**
     * The identity-check session per userId: the current authKey and timestamps, plus the steps
     * done so far.
     */
    private final Map<String, JsonObject> faceSessions = new HashMap<>();
    /**
     * Devices keyed by the client id that saveDevice picks. Later reports merge their fields into
     * the same object.
     */
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final JsonArray feedback = new JsonArray();
    private final List<JsonObject> collections = new ArrayList<>();
    /**
     * Next userId to hand out, as a string. Ids are never reused, even after an account is
     * deleted.
     */
    private int nextUserId = 10001;
    private int nextOrderId = 1;

    private BackendServer(int port) throws IOException {
        // The server binds to the loopback address only. Port 0 lets the system pick a free port,
        // which baseUrl reads back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The data file comes from the system property alfar.backendData, else from a path
        // relative to the working directory.
        String raw = new String(Files.readAllBytes(Paths.get(System.getProperty("alfar.backendData",
                "stubs/server/backend/backend-data.json"))), StandardCharsets.UTF_8);
        // The socket is bound at create, so baseUrl already knows the port here. Every "{baseUrl}"
        // in the raw text is replaced before parsing, so links in the data point at this server.
        data = new JsonParser().parse(raw.replace("{baseUrl}", baseUrl())).getAsJsonObject();
        // A single root context receives every path. handle and route do all the dispatching.
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        // The HttpServer answers nothing until start. The constructor only binds and reads the
        // data.
        server.http.start();
        System.out.println("[backend] listening on " + server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        // Without an argument the server listens on port 8080. A non-numeric argument throws
        // NumberFormatException.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Synchronized like handle, so a test reads the code that the finished request stored.
     */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized String captcha(String phone) {
        return captchas.get(phone);
    }

    /** The uploads that the fingerprint collector received, each with its file and version, oldest first. */
    public synchronized List<JsonObject> collections() {
        // A copy, so later uploads do not change a list the caller already holds.
        return new ArrayList<>(collections);
    }

    /** The data read from backend-data.json; a test may change it, e.g. add a release. */
    public JsonObject data() {
        // The live object, not a copy, and without the lock. Edits show up on the next request,
        // because every handler reads data anew.
        return data;
    }

    public void stop() {
        // A delay of zero stops the server at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    /**
     * Unchecked so that any handler can throw it without a throws clause. handle catches it ahead
     * of the general RuntimeException branch.
     */
    static final class Reply extends RuntimeException {
        final int status;
        final int code;

        Reply(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static Reply fail(int code, String message) {
        // Callers write "throw fail(...)". For example, fail(CAPTCHA_REQUIRED, ...) gives status
        // 400 with code 100203.
        return new Reply(code == NOT_LOGGED_IN ? 401 : code == NOT_FOUND ? 404 : 400, code, message);
    }

    /** One request: method, path, query/form/JSON parameters, the caller's account if any. */
    private final class Call {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        /**
         * Stays an empty object unless a JSON body came, so param can always fall back to it.
         */
        JsonObject body = new JsonObject();
        /**
         * Resolved once per request. It is null when the token header is missing or the token is
         * not in tokens.
         */
        final JsonObject user;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            // Query parameters go in first. Form or multipart fields with the same name, parsed
            // later, overwrite them through put.
            parseForm(exchange.getRequestURI().getRawQuery());
            // String.valueOf turns a missing header into "null", so the startsWith checks below
            // simply fail instead of throwing.
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] bytes = readAll(exchange.getRequestBody());
            // The JSON body must be an object. An array or a primitive throws in getAsJsonObject,
            // and handle answers that with BAD_REQUEST.
            if (type.startsWith("application/json") && bytes.length > 0) {
                body = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(bytes, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                // The boundary is taken as everything after "boundary=" to the end of the header.
                parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9));
            }
            String token = exchange.getRequestHeaders().getFirst("X-Authorization-Token");
            // The "Bearer " prefix is optional. The token maps to a mobile, and the mobile to an
            // account.
            String mobile = token == null ? null : tokens.get(token.replaceFirst("^Bearer ", ""));
            user = mobile == null ? null : accounts.get(mobile);
        }

        /**
         * Names and values are URL-decoded. A pair without '=' gets an empty value, and a repeated
         * name keeps its last value; for example "a=1&b&a=2" gives a="2" and b="".
         */
        private void parseForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] bytes, String boundary) {
            // ISO-8859-1 maps each byte to exactly one char. Splitting and substring therefore
            // keep byte positions, and getBytes below restores the exact bytes, binary images
            // included.
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            // The boundary is quoted because it may hold regex characters. Each piece between two
            // boundaries is one part, headers first.
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                // Skips the preamble, the closing "--" piece and any piece whose name is not
                // inside its headers.
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                // The body runs from after the blank line to just before the CRLF that precedes
                // the next boundary.
                String value = part.substring(split + 4, part.length() - 2);
                parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                // Each part is also kept as UTF-8 text in params, so required("file") and the like
                // work on multipart fields too.
                params.put(key, new String(parts.get(key), StandardCharsets.UTF_8));
            }
        }

        /**
         * Query, form and multipart fields win over the JSON body. JSON numbers and booleans come
         * back as their text, and a JSON null as null.
         */
        String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /**
         * Null, empty and whitespace-only values are all rejected. The result is trimmed, while
         * param() returns values untrimmed.
         */
        String required(String name) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw fail(BAD_REQUEST, "缺少参数 " + name);
            }
            return value.trim();
        }

        /**
         * Handlers call this first to answer 401. After that they often read the field call.user
         * directly.
         */
        JsonObject user() {
            if (user == null) {
                throw fail(NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }
    }

    /**
     * The order matters: /images/ and /files/ match by prefix for any method, the captcha only on
     * GET, and then pages. page() returns null for every other path, so the API is reached only
     * through the last branch.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject envelope = new JsonObject();
        byte[] out = null;
        // The default type serves the two image branches. Every JSON answer overrides it further
        // down.
        String type = "image/png";
        try {
            Call call = new Call(exchange);
            if (call.path.startsWith("/images/")) {
                // The same path always gives the same colour, because the colour derives from the
                // path's hash code.
                out = png(solid(call.path.hashCode()));
            } else if (call.is("GET", "/api/captcha")) {
                out = png(captchaImage(call.required("mobile")));
            } else if (call.path.startsWith("/files/")) {
                out = bundleZip(call.path);
                type = "application/zip";
            } else if ((out = page(call)) != null) {
                type = "text/html; charset=utf-8";
            } else {
                // The envelope is filled before route runs, so order can add redirectUrl beside
                // result. A later error replaces the whole envelope and drops such fields.
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "success");
                envelope.add("result", route(call, envelope));
            }
        } catch (Reply reply) {
            status = reply.status;
            envelope = new JsonObject();
            envelope.addProperty("code", reply.code);
            envelope.addProperty("message", reply.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            envelope = new JsonObject();
            envelope.addProperty("code", BAD_REQUEST);
            envelope.addProperty("message", "请求有误: " + e);
        }
        // out is null for every API answer and for every error, including a failed image or page
        // request.
        if (out == null) {
            out = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is known in advance, so the response is sent with a fixed Content-Length.
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonElement route(Call call, JsonObject envelope) {
        String path = call.path;
        // Matching is exact on "METHOD path", and the query string is not part of the path. Paths
        // with an id fall through to the default branch.
        switch (call.method + " " + path) {
            case "POST /api/sms-codes": return sendSms(call);
            case "POST /api/sms-codes/check": return checkSms(call);
            case "POST /api/users": return signUp(call);
            case "POST /api/sessions": return login(call);
            case "POST /api/sessions/logout": return logout(call);
            // Returns the stored profile object itself. Its ID card fields are blank until an
            // identity is submitted.
            case "GET /api/users/me": return call.user();
            case "PUT /api/users/me/display-name":
                call.user().addProperty("displayName", call.required("displayName"));
                return new JsonObject();
            case "PUT /api/users/me/password": return changePassword(call);
            case "POST /api/users/me/delete": return deleteAccount(call);
            case "POST /api/users/password-reset": return resetPassword(call);
            case "POST /api/users/me/identity": return submitIdentity(call);
            case "POST /api/face-id/sessions": return newFaceSession(call.user());
            case "POST /api/face-id/idcard": return uploadIdCard(call);
            case "POST /api/face-id/idcard-info": return submitIdCardInfo(call);
            case "POST /api/face-id/liveness": return uploadLiveness(call);
            case "GET /api/users/me/auth-status": return authStatus(call.user());
            case "GET /api/base-info/options": return data.get("baseInfoOptions");
            case "POST /api/users/me/base-info": return submitBaseInfo(call);
            case "GET /api/users/me/base-info": return baseInfo(call.user());
            // Registration and status reports write into the same device record. Only the name of
            // the time stamp field differs.
            case "POST /api/devices": return saveDevice(call, "registeredAt");
            case "POST /api/devices/status": return saveDevice(call, "reportedAt");
            case "GET /api/configurations": return select("configurations", "platform", call.required("platform"));
            // Releases take no page filter. Hot versions must also match the required page
            // parameter.
            case "GET /api/releases/latest": return latest("releases", call, null);
            case "GET /api/hot-versions/latest": return latest("hotVersions", call, call.required("page"));
            case "GET /api/credit/tasks": return creditTasks(call.user());
            case "GET /api/credit/task-groups": return creditTaskGroups(call.user());
            case "POST /api/credit/actions": return postAction(call.user(), call.required("actionCode"));
            // The total goes out as text inside {"credit": ...}.
            case "GET /api/credit/total": return object("credit", String.valueOf(creditTotal(call.user())));
            case "GET /api/credit/records": return creditRecords(call);
            case "GET /api/credit/durations": return durations(call.user());
            case "GET /api/credit/checkin": return checkin(call.user());
            case "GET /api/credit/mall": return mall(call);
            case "GET /api/loans": return loanList(call);
            case "GET /api/loans/recommended": return recommended(call);
            case "GET /api/materials": return materials(call);
            case "POST /api/orders": return order(call, envelope);
            case "GET /api/home":
                JsonObject home = new JsonObject();
                home.add("banners", select("banners", "category", "HOME"));
                home.add("menus", select("menus", "category", "HOMEPAGE_ENTRIES"));
                return home;
            case "GET /api/banners": return select("banners", "category", call.required("category"));
            case "GET /api/menus": return select("menus", "category", call.required("category"));
            case "GET /api/products": return data.get("themes");
            case "POST /security/v1/collection": return collect(call);
            default:
                // The rest of the path is the loan id, for example /api/loans/7 looks up "7".
                if (call.method.equals("GET") && path.startsWith("/api/loans/")) {
                    return loan(path.substring("/api/loans/".length()));
                }
                // A DELETE succeeds only for a known device. An unknown id falls through to
                // NOT_FOUND.
                if (call.method.equals("DELETE") && path.startsWith("/api/devices/")
                        && devices.remove(path.substring("/api/devices/".length())) != null) {
                    return new JsonObject();
                }
                throw fail(NOT_FOUND, "没有这个接口: " + call.method + " " + path);
        }
    }

    // ---- accounts, SMS codes and captchas ----

    private static String phone(Call call, String name) {
        // The number is trimmed by required and must be eleven digits starting with 1.
        String mobile = call.required(name);
        if (!mobile.matches("^1[0-9]{10}$")) {
            throw fail(BAD_PHONE, "手机号格式不正确");
        }
        return mobile;
    }

    private static String password(String password) {
        // Six to twenty ASCII letters or digits. The value is not trimmed, so a stray space fails.
        if (password == null || !password.matches("^[a-zA-Z0-9]{6,20}$")) {
            throw fail(BAD_REQUEST, "密码须为6-20位字母或数字");
        }
        return password;
    }

    private JsonElement sendSms(Call call) {
        String usage = call.required("usage");
        String mobile = phone(call, "mobile");
        // The usage is checked only after the phone format, so a bad phone reports BAD_PHONE
        // first.
        if (!Arrays.asList("SIGNIN", "SIGNUP", "RESET_PASSWORD").contains(usage)) {
            throw fail(BAD_REQUEST, "未知的用途 " + usage);
        }
        if (usage.equals("SIGNUP") && accounts.containsKey(mobile)) {
            throw fail(ACCOUNT_EXISTS, "该手机号已注册");
        }
        if (usage.equals("RESET_PASSWORD") && !accounts.containsKey(mobile)) {
            throw fail(NO_ACCOUNT, "该手机号未注册");
        }
        long now = System.currentTimeMillis();
        List<Long> times = smsTimes.computeIfAbsent(mobile, k -> new ArrayList<>());
        // A sliding one-hour window per mobile. With codes sent 10 and 30 minutes ago a third send
        // needs a captcha; once the older one is more than 3 600 000 ms old it is pruned and a
        // send is free again.
        times.removeIf(time -> now - time > 3600 * 1000);
        if (times.size() >= FREE_SMS_PER_HOUR) {
            // The captcha is removed before it is compared, so a wrong answer uses it up and the
            // client must fetch a new image. A missing captcha parameter compares as "null" and
            // fails.
            String expected = captchas.remove(mobile);
            if (expected == null || !expected.equalsIgnoreCase(String.valueOf(call.param("captcha")).trim())) {
                throw fail(CAPTCHA_REQUIRED, "请输入正确的图形验证码");
            }
        }
        // The send time is recorded only after the captcha check passed. Rejected attempts do not
        // count towards the limit.
        times.add(now);
        // Six digits with leading zeros, so 4217 becomes "004217".
        String code = String.format("%06d", random.nextInt(1000000));
        // A new code for the same usage and mobile replaces the old one and restarts the
        // five-minute window.
        smsCodes.put(usage + ":" + mobile, new String[]{code, String.valueOf(now + SMS_TTL_MS)});
        lastSms.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + " (" + usage + "): " + code);
        return new JsonObject();
    }

    private boolean smsMatches(String usage, String mobile, String code) {
        String[] sent = smsCodes.get(usage + ":" + mobile);
        // A null code never equals the stored one. A code counts only before its expiry, compared
        // in milliseconds.
        return sent != null && sent[0].equals(code) && System.currentTimeMillis() < Long.parseLong(sent[1]);
    }

    /**
     * The code is consumed only on a match. Wrong attempts leave it usable until it expires.
     */
    private void useSms(String usage, String mobile, String code) {
        if (!smsMatches(usage, mobile, code)) {
            throw fail(WRONG_SMS_CODE, "验证码错误或已过期");
        }
        smsCodes.remove(usage + ":" + mobile);
    }

    private JsonElement checkSms(Call call) {
        // Only checks the code and never consumes it, so the same code still works for the sign-up
        // or reset that follows.
        return object("validated", smsMatches(call.required("usage"), phone(call, "mobile"), call.param("code")));
    }

    private JsonObject createAccount(String mobile, String password, String channel) {
        JsonObject user = new JsonObject();
        // Ids count up from 10001 and are stored as strings.
        user.addProperty("userId", String.valueOf(nextUserId++));
        user.addProperty("mobileNumber", mobile);
        for (String field : new String[]{"displayName", "avatarUrl", "idCardNumber", "idCardName", "idCardNumberEncrypt"}) {
            user.addProperty(field, "");
        }
        // faceAuth is stored as the text "false" and becomes "true" after the liveness check.
        user.addProperty("faceAuth", "false");
        accounts.put(mobile, user);
        // The channel goes to the per-user state, not the profile. It may be null when the client
        // sent none.
        state(user).addProperty("channel", channel);
        passwords.put(mobile, password);
        System.out.println("[backend] account " + mobile + " created");
        return user;
    }

    private JsonElement signUp(Call call) {
        String mobile = phone(call, "mobileNumber");
        String password = password(call.param("password"));
        if (accounts.containsKey(mobile)) {
            throw fail(ACCOUNT_EXISTS, "该手机号已注册");
        }
        // The SMS code is consumed last, so a bad phone, a bad password or an existing account
        // does not use it up.
        useSms("SIGNUP", mobile, call.required("verificationCode"));
        createAccount(mobile, password, call.param("channel"));
        return new JsonObject();
    }

    private JsonElement login(Call call) {
        String mobile = phone(call, "mobileNumber");
        String code = call.param("verificationCode");
        // With a code, the SMS login creates the account on first use, without a password. Without
        // a code, the password must match the stored one.
        if (code != null && !code.isEmpty()) {
            useSms("SIGNIN", mobile, code);
            if (!accounts.containsKey(mobile)) {
                createAccount(mobile, null, call.param("channel"));
            }
        } else if (!accounts.containsKey(mobile)) {
            throw fail(NO_ACCOUNT, "该手机号未注册");
        } else if (passwords.get(mobile) == null || !passwords.get(mobile).equals(call.param("password"))) {
            throw fail(WRONG_PASSWORD, "手机号或密码错误");
        }
        // Every login issues a fresh 32-hex token. Earlier tokens of the same mobile stay valid.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        JsonObject login = new JsonObject();
        login.add("userProfile", accounts.get(mobile));
        login.addProperty("accessToken", token);
        return login;
    }

    private JsonElement logout(Call call) {
        // The call only serves to answer 401 when nobody is logged in.
        call.user();
        // Removes every token of this mobile, so all of the user's sessions end, not just the
        // calling one.
        tokens.values().removeIf(mobile -> mobile.equals(call.user.get("mobileNumber").getAsString()));
        return new JsonObject();
    }

    private JsonElement changePassword(Call call) {
        // The new password is validated and replaces the old one. A user created by SMS gains
        // password login this way.
        passwords.put(call.user().get("mobileNumber").getAsString(), password(call.param("password")));
        return new JsonObject();
    }

    private JsonElement resetPassword(Call call) {
        String mobile = phone(call, "mobile");
        if (!accounts.containsKey(mobile)) {
            throw fail(NO_ACCOUNT, "该手机号未注册");
        }
        String password = password(call.param("password"));
        // The account and the password are checked first, so the SMS code is consumed only when
        // the reset can succeed.
        useSms("RESET_PASSWORD", mobile, call.required("code"));
        passwords.put(mobile, password);
        return new JsonObject();
    }

    private JsonElement deleteAccount(Call call) {
        String mobile = call.user().get("mobileNumber").getAsString();
        // The caller must repeat their own mobile as confirmation.
        if (!mobile.equals(call.param("mobile"))) {
            throw fail(BAD_REQUEST, "只能注销自己的账户");
        }
        accounts.remove(mobile);
        // State is keyed by userId, so it is removed through the profile. The mobile may sign up
        // again later and gets a new userId.
        states.remove(call.user.get("userId").getAsString());
        passwords.remove(mobile);
        tokens.values().removeIf(mobile::equals);
        return new JsonObject();
    }

    /** A captcha of four digits, drawn as seven-segment figures; each fetch makes a new one. */
    private BufferedImage captchaImage(String mobile) {
        // Four digits with leading zeros, stored before drawing so that captcha(phone) can read
        // it.
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(mobile, text);
        System.out.println("[backend] captcha for " + mobile + ": " + text);
        // Bit s of a digit's entry decides whether box s below is filled.
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        // Each box is {x, y, width, height} inside a 14 by 26 pixel cell.
        int[][] boxes = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(new java.awt.Color(0x1E3A8A));
        for (int i = 0; i < 4; i++) {
            int bits = segments[text.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    // Digit i starts at x = 6 + 19·i, y = 3. For example, the fourth digit spans x
                    // 63 to 77 inside the 80 pixel width.
                    g.fillRect(6 + i * 19 + boxes[s][0], 3 + boxes[s][1], boxes[s][2], boxes[s][3]);
                }
            }
        }
        g.dispose();
        return image;
    }

    private static BufferedImage solid(int seed) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        // The low eight bits of the seed choose the hue. Saturation and brightness are fixed.
        g.setColor(java.awt.Color.getHSBColor((seed & 0xFF) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail on I/O. The checked exception is
            // wrapped so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    // ---- identity: ID card, liveness, base info ----

    private static boolean validIdNumber(String number) {
        // Seventeen digits followed by a digit or X/x. There is no checksum test.
        return number != null && number.matches("^[0-9]{17}[0-9Xx]$");
    }

    private JsonElement submitIdentity(Call call) {
        JsonObject user = call.user();
        String number = call.required("idCardNumber");
        if (!validIdNumber(number)) {
            throw fail(BAD_REQUEST, "身份证号码格式不正确");
        }
        user.addProperty("idCardName", call.required("idCardName"));
        user.addProperty("idCardNumber", number);
        user.addProperty("idCardNumberEncrypt", md5(number));
        // Raises the level to at least 1 and keeps 2 when the face check is already done.
        state(user).addProperty("identityLevel", Math.max(1, level(user)));
        return new JsonObject();
    }

    private JsonObject newFaceSession(JsonObject user) {
        // The session is reused per user, so uploaded sides survive. Each call issues a new
        // authKey and timestamps, so only the keys from the latest answer are accepted.
        JsonObject session = faceSessions.computeIfAbsent(user.get("userId").getAsString(), k -> new JsonObject());
        session.addProperty("authKey", UUID.randomUUID().toString());
        session.addProperty("timestamps", String.valueOf(System.currentTimeMillis()));
        JsonObject keys = new JsonObject();
        keys.add("authKey", session.get("authKey"));
        keys.add("timestamps", session.get("timestamps"));
        // Returns a fresh object with only the two keys, never the session with its progress.
        return keys;
    }

    private JsonObject faceSession(Call call) {
        JsonObject session = faceSessions.get(call.user().get("userId").getAsString());
        // Both authKey and timestamps must equal the pair issued last. Older pairs answer
        // "expired".
        if (session == null || !session.get("authKey").getAsString().equals(call.param("authKey"))
                || !session.get("timestamps").getAsString().equals(call.param("timestamps"))) {
            throw fail(BAD_REQUEST, "认证已过期，请重新开始");
        }
        return session;
    }

    private JsonElement uploadIdCard(Call call) {
        JsonObject session = faceSession(call);
        String side = call.required("side");
        // The image must come as a multipart part named "image". Only its byte length is kept,
        // under the side name.
        byte[] image = call.parts.get("image");
        if (!Arrays.asList("FRONT", "BACK").contains(side) || image == null || image.length == 0) {
            throw fail(BAD_REQUEST, "请上传身份证照片");
        }
        session.addProperty(side, image.length);
        // Rotates the keys, so the client must use this answer's pair for the next step.
        JsonObject result = newFaceSession(call.user);
        if (side.equals("FRONT")) {
            // The FRONT answer echoes the name and number already in the profile. They are blank
            // until submitIdentity has run.
            result.add("name", call.user.get("idCardName"));
            result.add("id_card_number", call.user.get("idCardNumber"));
        }
        return result;
    }

    private JsonElement submitIdCardInfo(Call call) {
        JsonObject session = faceSession(call);
        if (!session.has("FRONT") || !session.has("BACK")) {
            throw fail(BAD_REQUEST, "请先上传身份证正反面");
        }
        if (!validIdNumber(call.param("idCardNumber"))) {
            throw fail(BAD_REQUEST, "身份证号码格式不正确");
        }
        // The confirmed data stays in the session. It reaches the profile only after the liveness
        // upload.
        session.addProperty("idCardNumber", call.param("idCardNumber"));
        session.addProperty("idCardName", call.required("idCardName"));
        return newFaceSession(call.user);
    }

    private JsonElement uploadLiveness(Call call) {
        JsonObject session = faceSession(call);
        byte[] best = call.parts.get("bestImage");
        // Needs the ID card info step and a non-empty multipart part named "bestImage".
        if (!session.has("idCardNumber") || best == null || best.length == 0) {
            throw fail(BAD_REQUEST, "活体检测数据不完整");
        }
        JsonObject user = call.user;
        user.add("idCardName", session.get("idCardName"));
        user.add("idCardNumber", session.get("idCardNumber"));
        user.addProperty("idCardNumberEncrypt", md5(session.get("idCardNumber").getAsString()));
        user.addProperty("faceAuth", "true");
        state(user).addProperty("identityLevel", 2);
        // Ending the session means a new check must start again with POST /api/face-id/sessions.
        faceSessions.remove(user.get("userId").getAsString());
        return new JsonObject();
    }

    /** What the server keeps about a user beside the profile: identity level, base info, coins, orders. */
    private JsonObject state(JsonObject user) {
        return states.computeIfAbsent(user.get("userId").getAsString(), k -> new JsonObject());
    }

    private int level(JsonObject user) {
        // 0 means unverified, 1 means ID card data submitted, and 2 means the face check is done.
        return state(user).has("identityLevel") ? state(user).get("identityLevel").getAsInt() : 0;
    }

    private static JsonObject auth(int level) {
        JsonObject auth = new JsonObject();
        auth.addProperty("auth", level > 0);
        auth.addProperty("authLevel", level);
        return auth;
    }

    private JsonElement authStatus(JsonObject user) {
        JsonObject status = new JsonObject();
        status.add("IDCARD_AUTH", auth(level(user)));
        // The info check counts as level 1 as soon as any base info is stored.
        status.add("INFO_AUTH", auth(state(user).has("baseInfo") ? 1 : 0));
        return status;
    }

    private JsonElement submitBaseInfo(Call call) {
        for (String field : new String[]{"repayMaxLimitMonth", "educationLevel", "payInsurance", "vehicleStatus", "profession"}) {
            // The five fields may come in any form, but only the JSON body is stored below.
            call.required(field);
        }
        // A copy of the JSON body with the userId added, which replaces any earlier form.
        JsonObject info = call.body.deepCopy();
        info.addProperty("userId", call.user().get("userId").getAsString());
        state(call.user).add("baseInfo", info);
        return new JsonObject();
    }

    /** The stored form, its numbers as numbers, each choice with its text from the served options, blank fields left out. */
    private JsonElement baseInfo(JsonObject user) {
        if (!state(user).has("baseInfo")) {
            return JsonNull.INSTANCE;
        }
        JsonObject options = data.getAsJsonObject("baseInfoOptions");
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> field : state(user).getAsJsonObject("baseInfo").entrySet()) {
            // A JSON null becomes an empty string, which matches neither branch below and is left
            // out.
            String value = field.getValue().isJsonNull() ? "" : field.getValue().getAsString();
            if (field.getKey().endsWith("Text")) {
                info.addProperty(field.getKey(), value);
            } else if (value.matches("-?[0-9]+(\\.[0-9]+)?")) {
                info.addProperty(field.getKey(), Double.parseDouble(value));
                for (JsonElement option : options.has(field.getKey()) ? options.getAsJsonArray(field.getKey()) : new JsonArray()) {
                    if (value.equals(option.getAsJsonObject().get("tab").getAsString())) {
                        info.addProperty(field.getKey() + "Text", option.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
        }
        return info;
    }

    // ---- devices, configuration, versions ----

    private JsonElement saveDevice(Call call, String stamp) {
        // The id is getuiClientId when present, otherwise the required getxiangGuid.
        String id = call.param("getuiClientId") != null ? call.param("getuiClientId") : call.required("getxiangGuid");
        JsonObject device = devices.computeIfAbsent(id, k -> new JsonObject());
        // Only JSON body fields are merged in. Fields sent earlier stay unless a new value
        // overwrites them.
        for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
            device.add(field.getKey(), field.getValue());
        }
        device.addProperty(stamp, System.currentTimeMillis());
        return new JsonObject();
    }

    private JsonArray select(String list, String key, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            // Compares the field's text exactly. The selected items are the live objects from
            // data, not copies.
            if (value.equals(item.getAsJsonObject().get(key).getAsString())) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** The highest version for the platform, for the caller's channel or for all channels. */
    private JsonElement latest(String list, Call call, String page) {
        JsonObject best = null;
        for (JsonElement element : select(list, "platform", call.required("platform"))) {
            JsonObject item = element.getAsJsonObject();
            String channel = item.get("channel").getAsString();
            // An empty channel in the data fits every caller. A non-empty one must equal the
            // caller's channel.
            boolean fits = (channel.isEmpty() || channel.equals(call.param("channel")))
                    && (page == null || page.equals(item.get("page").getAsString()));
            // Only a strictly higher version replaces the best, so the first of equal versions in
            // the data wins.
            if (fits && (best == null || compareVersions(item.get("pkgVersion").getAsString(),
                    best.get("pkgVersion").getAsString()) > 0)) {
                best = item;
            }
        }
        if (best == null) {
            throw fail(NOT_FOUND, "没有可用的版本");
        }
        return best;
    }

    static int compareVersions(String a, String b) {
        // Removes every 'v' and compares dotted parts as numbers, with missing parts taken as 0.
        // "v1.2" equals "1.2.0", and "1.10" is above "1.9". A non-numeric part throws and the
        // request gets 400.
        String[] left = a.replace("v", "").split("\\.");
        String[] right = b.replace("v", "").split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    // ---- coins, tasks and check-in ----

    private JsonObject rule(String itemCode) {
        // The first rule with a matching itemCode wins. An unknown code gives 404.
        for (JsonElement rule : data.getAsJsonArray("creditRules")) {
            if (rule.getAsJsonObject().get("itemCode").getAsString().equals(itemCode)) {
                return rule.getAsJsonObject();
            }
        }
        throw fail(NOT_FOUND, "未知的行为 " + itemCode);
    }

    private JsonArray list(JsonObject user, String name) {
        // Creates the array in the state on first use and returns the live array, so callers can
        // append to it.
        if (!state(user).has(name)) {
            state(user).add(name, new JsonArray());
        }
        return state(user).getAsJsonArray(name);
    }

    private JsonArray records(JsonObject user) {
        return list(user, "credits");
    }

    private List<String> dates(JsonObject user, String itemCode) {
        List<String> dates = new ArrayList<>();
        for (JsonElement record : records(user)) {
            if (record.getAsJsonObject().getAsJsonObject("creditRuleItem").get("itemCode").getAsString().equals(itemCode)) {
                // The first ten characters of createdAt are its yyyy-MM-dd day, which postAction
                // writes in that format.
                dates.add(record.getAsJsonObject().get("createdAt").getAsString().substring(0, 10));
            }
        }
        return dates;
    }

    /** Consecutive check-in days ending on the given day. */
    private int streak(JsonObject user, LocalDate day) {
        List<String> dates = dates(user, "200001");
        int days = 0;
        // Counts back from the given day while each earlier day has a check-in. Records for that
        // day, the day before and the one before that give 3, and a day without one gives 0.
        while (dates.contains(day.minusDays(days).toString())) {
            days++;
        }
        return days;
    }

    private int quota(JsonObject rule, int position) {
        JsonArray ladders = rule.getAsJsonArray("ladders");
        // Without ladders the rule's fixed creditQuota applies. With them the position is clamped,
        // so for ladders [5,10,15] position 0 gives 5, 7 gives 15 and -1 gives 5.
        return ladders == null ? rule.get("creditQuota").getAsInt()
                : ladders.get(Math.max(0, Math.min(position, ladders.size() - 1))).getAsInt();
    }

    private boolean allowed(JsonObject user, JsonObject rule) {
        List<String> dates = dates(user, rule.get("itemCode").getAsString());
        int today = 0;
        for (String date : dates) {
            today += date.equals(LocalDate.now().toString()) ? 1 : 0;
        }
        int dayMax = rule.get("dayMaxNum").getAsInt();
        int totalMax = rule.get("totalMaxNum").getAsInt();
        // A maximum of 0 means no limit. The daily count covers today's records, the total count
        // all of them.
        return (dayMax == 0 || today < dayMax) && (totalMax == 0 || dates.size() < totalMax);
    }

    private JsonElement postAction(JsonObject user, String actionCode) {
        JsonObject rule = rule(actionCode);
        if (!allowed(user, rule)) {
            throw fail(LIMIT_REACHED, actionCode.equals("200001") ? "今天已签到" : "已达领取上限");
        }
        // The ladder position is the streak ending yesterday. After check-ins on the two previous
        // days, today's check-in earns the third ladder entry.
        int credit = quota(rule, streak(user, LocalDate.now().minusDays(1)));
        JsonObject record = new JsonObject();
        record.add("creditRuleItem", rule);
        // Uses the JVM's local time zone, like the LocalDate.now() used by dates, streak and
        // allowed.
        record.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Type 1 adds coins. creditTotal subtracts records of type 2.
        record.addProperty("incrDecrType", 1);
        record.addProperty("credit", credit);
        records(user).add(record);
        return object("fixCreditQuota", String.valueOf(credit));
    }

    private int creditTotal(JsonObject user) {
        int total = 0;
        for (JsonElement record : records(user)) {
            int credit = record.getAsJsonObject().get("credit").getAsInt();
            total += record.getAsJsonObject().get("incrDecrType").getAsInt() == 2 ? -credit : credit;
        }
        return total;
    }

    private JsonElement creditRecords(Call call) {
        String type = call.param("incrDecrType");
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement record : records(call.user())) {
            if (type == null || record.getAsJsonObject().get("incrDecrType").getAsString().equals(type)) {
                // Inserting at the front reverses the records, so the newest come first.
                matching.add(0, record);
            }
        }
        return page(matching, call.param("page"), call.param("size"));
    }

    private static JsonObject page(List<JsonElement> items, String page, String size) {
        // Pages count from 0 and hold 20 items by default. With 45 items and size 20, page 2 holds
        // items 40 to 44, totalPages is 3 and hasNext is false.
        int number = page == null ? 0 : Integer.parseInt(page);
        int perPage = size == null ? 20 : Integer.parseInt(size);
        JsonArray content = new JsonArray();
        for (int i = number * perPage; i < Math.min(items.size(), (number + 1) * perPage); i++) {
            content.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("number", number);
        result.addProperty("totalPages", (items.size() + perPage - 1) / perPage);
        result.addProperty("totalElements", items.size());
        result.addProperty("hasNext", (number + 1) * perPage < items.size());
        result.add("content", content);
        return result;
    }

    private JsonObject task(JsonObject user, JsonElement element) {
        // Works on copies, so the served task and rule never change the data. allowReport says
        // whether the action still earns coins today.
        JsonObject task = element.getAsJsonObject().deepCopy();
        JsonObject rule = rule(task.get("itemCode").getAsString()).deepCopy();
        rule.addProperty("incrDecrType", "1");
        rule.addProperty("creditIncrDecr", 1);
        task.add("creditRuleItem", rule);
        task.addProperty("opStatus", "ONLINE");
        task.addProperty("allowReport", allowed(user, rule));
        return task;
    }

    private JsonElement creditTasks(JsonObject user) {
        JsonArray tasks = new JsonArray();
        for (JsonElement task : data.getAsJsonArray("creditTasks")) {
            tasks.add(task(user, task));
        }
        return tasks;
    }

    private JsonElement creditTaskGroups(JsonObject user) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("creditTaskGroups")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            JsonArray tasks = new JsonArray();
            // A task belongs to a group when its groupId text equals the group's id.
            for (JsonElement task : select("creditTasks", "groupId", group.get("id").getAsString())) {
                tasks.add(task(user, task));
            }
            group.add("tasks", tasks);
            groups.add(group);
        }
        return groups;
    }

    /** Seven days from yesterday on, each with the coins that a check-in on that day brings. */
    private JsonElement durations(JsonObject user) {
        JsonObject rule = rule("200001");
        LocalDate today = LocalDate.now();
        // The streak ending yesterday. Yesterday's entry shows the position its check-in had, and
        // later days assume a check-in every day. With ladders [5,10,15,20] and a streak of 2,
        // yesterday shows 10, today 15 and every later day 20.
        int before = streak(user, today.minusDays(1));
        JsonArray days = new JsonArray();
        for (int offset = -1; offset <= 5; offset++) {
            JsonObject day = new JsonObject();
            day.addProperty("date", today.plusDays(offset).toString());
            day.addProperty("creditQuota", String.valueOf(quota(rule, offset < 0 ? before - 1 : before + offset)));
            day.addProperty("lastDayCheckIn", offset < 0 && before > 0);
            days.add(day);
        }
        return days;
    }

    private JsonElement checkin(JsonObject user) {
        LocalDate today = LocalDate.now();
        boolean checkedIn = dates(user, "200001").contains(today.toString());
        JsonObject checkin = object("checkInStatus", checkedIn);
        // Until the user checks in today, the streak up to yesterday is shown, so an unbroken run
        // does not drop to 0 early.
        checkin.addProperty("checkInDays", String.valueOf(streak(user, checkedIn ? today : today.minusDays(1))));
        return checkin;
    }

    private JsonElement mall(Call call) {
        JsonObject user = call.user();
        try {
            // The mall link carries the userId, the current coin total and the URL-encoded
            // redirect target.
            return object("redirect", data.get("mallUrl").getAsString() + "?uid=" + user.get("userId").getAsString()
                    + "&credits=" + creditTotal(user) + "&redirect=" + URLEncoder.encode(call.required("redirect"), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- loans, materials and orders ----

    private static double number(JsonObject item, String name) {
        // A missing field counts as 0 in filters and sorting.
        return item.has(name) ? item.get(name).getAsDouble() : 0;
    }

    private static boolean contains(JsonObject item, String list, String value) {
        // Matches only a string element equal to the value.
        return item.has(list) && item.getAsJsonArray(list).contains(new com.google.gson.JsonPrimitive(value));
    }

    /** The lowest rate per day: the day rate, or the lowest period rate spread over its days. */
    private static double dayRate(JsonObject loan) {
        double rate = number(loan, "dayRateInPercentage");
        if (rate > 0 || !loan.has("loanPeriods")) {
            return rate;
        }
        double lowest = Double.MAX_VALUE;
        for (JsonElement period : loan.getAsJsonArray("loanPeriods")) {
            String type = period.getAsJsonObject().get("periodType").getAsString();
            // Rates are spread over 360 days for YEAR, 30 for MONTH and 1 for anything else. 18
            // per YEAR and 1.5 per MONTH both give 0.05.
            int days = type.equals("YEAR") ? 360 : type.equals("MONTH") ? 30 : 1;
            lowest = Math.min(lowest, period.getAsJsonObject().get("rate").getAsDouble() / days);
        }
        return lowest;
    }

    private JsonElement loanList(Call call) {
        List<JsonElement> loans = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("loans")) {
            JsonObject loan = element.getAsJsonObject();
            // All filters combine with AND, starting from the category filter.
            boolean fits = call.param("categoryId") == null || contains(loan, "categories", call.param("categoryId"));
            if (call.param("tags") != null) {
                for (String tag : call.param("tags").split(",")) {
                    // Every comma-separated tag must be in the loan's tags.
                    fits &= contains(loan, "tags", tag.trim());
                }
            }
            if (call.param("fromAmount") != null) {
                // The loan's amount range must overlap the requested one, and toAmount is required
                // once fromAmount is given. A loan of 1000 to 5000 fits a request of 3000 to 8000
                // but not one of 6000 to 8000.
                fits &= number(loan, "maximumAmount") >= Double.parseDouble(call.param("fromAmount"))
                        && number(loan, "minimumAmount") <= Double.parseDouble(call.required("toAmount"));
            }
            if (call.param("fromPeriod") != null) {
                fits &= number(loan, "maximumPeriodInDays") >= Double.parseDouble(call.param("fromPeriod"))
                        && number(loan, "minimumPeriodInDays") <= Double.parseDouble(call.required("toPeriod"));
            }
            for (Map.Entry<String, String> param : call.params.entrySet()) {
                if (!Arrays.asList(LOAN_KEYS).contains(param.getKey())) {
                    JsonElement value = loan.get(param.getKey());
                    // A loan lacking the field is left out. An array field must contain the value,
                    // and any other field must equal it as text.
                    fits &= value != null && (value.isJsonArray() ? contains(loan, param.getKey(), param.getValue())
                            : value.getAsString().equals(param.getValue()));
                }
            }
            if (fits) {
                loans.add(loan);
            }
        }
        // Weight in descending order, unless complexSort is "false" and a sort is named.
        Comparator<JsonElement> order = Comparator.comparingDouble(loan -> -number(loan.getAsJsonObject(), "weight"));
        if ("false".equals(call.param("complexSort")) && call.param("sort") != null) {
            switch (call.param("sort")) {
                case "LOAN_FAST": order = Comparator.comparingDouble(loan -> number(loan.getAsJsonObject(), "loanTimeInHours")); break;
                case "MAX_AMOUNT": order = Comparator.comparingDouble(loan -> -number(loan.getAsJsonObject(), "maximumAmount")); break;
                case "MIN_RATE": order = Comparator.comparingDouble(loan -> dayRate(loan.getAsJsonObject())); break;
                default: throw fail(BAD_REQUEST, "未知的排序 " + call.param("sort"));
            }
        }
        // List.sort is stable, so loans with equal keys keep their order from the data.
        loans.sort(order);
        return page(loans, call.param("page"), call.param("size"));
    }

    private JsonObject loan(String id) {
        for (JsonElement loan : select("loans", "id", id)) {
            // Returns the live object from data, the first with that id.
            return loan.getAsJsonObject();
        }
        throw fail(NOT_FOUND, "产品不存在");
    }

    /** Products by weight that the caller has not applied for yet; each further request of a user starts at the next one. */
    private JsonElement recommended(Call call) {
        List<JsonElement> loans = new ArrayList<>();
        for (JsonElement loan : data.getAsJsonArray("loans")) {
            String id = loan.getAsJsonObject().get("id").getAsString();
            boolean applied = false;
            // Anonymous callers have no orders, so nothing is excluded for them.
            for (JsonElement order : call.user == null ? new JsonArray() : list(call.user, "orders")) {
                applied |= id.equals(order.getAsJsonObject().get("productId").getAsString());
            }
            // Any loan that has a "recommended" field counts, whatever its value.
            if (!applied && loan.getAsJsonObject().has("recommended")) {
                loans.add(loan);
            }
        }
        loans.sort(Comparator.comparingDouble(loan -> -number(loan.getAsJsonObject(), "weight")));
        int turn = 0;
        if (call.user != null) {
            JsonObject state = state(call.user);
            // Every logged-in request advances the stored turn by one. Anonymous callers always
            // start at the first product.
            turn = (int) number(state, "recommendTurn");
            state.addProperty("recommendTurn", turn + 1);
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(loans.size(), Integer.parseInt(call.required("size"))); i++) {
            // The start rotates through the sorted list. With four products, size 2 and turn 3,
            // the answer holds products 3 and 0, and Math.min keeps it from repeating one.
            result.add(loans.get((turn + i) % loans.size()));
        }
        return result;
    }

    private JsonElement materials(Call call) {
        List<String> ids = call.param("ids") == null ? null : Arrays.asList(call.param("ids").split(","));
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("materials")) {
            JsonObject material = element.getAsJsonObject().deepCopy();
            if (ids != null && !ids.contains(material.get("id").getAsString())) {
                continue;
            }
            String type = material.get("type").getAsString();
            // An ID card material reports the identity level. A base info material reports 1 once
            // base info is stored. Other materials and anonymous callers report 0.
            int level = call.user == null ? 0 : type.equals("IDCARD_AUTH") ? level(call.user)
                    : type.equals("INFO_AUTH") && state(call.user).has("baseInfo") ? 1 : 0;
            material.addProperty("auth", level > 0);
            material.addProperty("authLevel", level);
            material.addProperty("authStatus", level > 0 ? "AUTH_SUCCESS" : "NO_AUTH");
            result.add(material);
        }
        return result;
    }

    private JsonElement order(Call call, JsonObject envelope) {
        JsonObject user = call.user();
        JsonObject loan = loan(call.required("productId"));
        // The order is the JSON body plus a server id, the applicant and a time stamp.
        JsonObject order = call.body.deepCopy();
        order.addProperty("id", nextOrderId++);
        order.addProperty("applicantId", user.get("userId").getAsString());
        order.addProperty("createdAt", System.currentTimeMillis());
        // Stored orders make recommended skip this product for the user from now on.
        list(user, "orders").add(order);
        // Raises the count on the live data object, so later loan answers show it.
        loan.addProperty("applyNum", loan.get("applyNum").getAsInt() + 1);
        // redirectUrl sits in the envelope beside result, which is why route passes the envelope
        // down.
        envelope.add("redirectUrl", loan.get("elink"));
        return order;
    }

    // ---- web pages, the home bundle and the fingerprint collector ----

    /** A page that the app opens in its web view, or null for no page. Plain content pages come from the data. */
    private byte[] page(Call call) {
        String path = call.path;
        // Plain pages are looked up by exact path, as an array of title and text.
        JsonArray content = data.getAsJsonObject("pages").getAsJsonArray(path);
        if (content != null) {
            return html(content.get(0).getAsString(), content.get(1).getAsString(), "");
        } else if (path.equals("/user-agreement")) {
            return html("用户协议", "本协议是您与「" + (call.param("alias") == null ? "alfar" : call.param("alias"))
                    + "」之间就注册、登录和使用本服务订立的协议，注册即表示您已阅读并同意。", "");
        } else if (call.is("GET", "/feedback")) {
            return html("意见反馈", "请写下您的意见或建议：", "<form method=\"post\" action=\"/feedback\">"
                    + "<textarea name=\"content\"></textarea><input name=\"contact\" placeholder=\"联系方式（选填）\">"
                    + "<button type=\"submit\">提交</button></form>");
        } else if (call.is("POST", "/feedback")) {
            JsonObject entry = object("content", call.required("content"));
            entry.addProperty("contact", call.param("contact"));
            entry.addProperty("createdAt", System.currentTimeMillis());
            feedback.add(entry);
            System.out.println("[backend] feedback: " + entry);
            return html("意见反馈", "感谢您的反馈，我们会尽快处理。", "");
        } else if (path.startsWith("/loans-detail/") || path.startsWith("/apply/")) {
            // The last path segment is the loan id. An unknown id answers with a JSON 404 instead
            // of a page.
            JsonObject loan = loan(path.substring(path.lastIndexOf('/') + 1));
            String name = loan.get("name").getAsString();
            String range = "额度 " + loan.get("minimumAmount").getAsString() + "-" + loan.get("maximumAmount").getAsString() + " 元";
            return path.startsWith("/apply/") ? html("申请" + name, "申请已提交（" + range + "），请按页面提示完成资料填写。", "")
                    : html(name, loan.get("description").getAsString() + "，" + range + "。" + loan.get("details").getAsString(), "");
        } else if (path.startsWith("/auth/")) {
            for (JsonElement material : data.getAsJsonArray("materials")) {
                JsonElement url = material.getAsJsonObject().get("linkedItemUrl");
                // Matches a material whose linkedItemUrl ends with this path. Without a match the
                // request falls through to route and gets 404.
                if (url != null && url.getAsString().endsWith(path)) {
                    return html(material.getAsJsonObject().get("name").getAsString(),
                            "AUTH_SUCCESS".equals(call.param("authStatus")) ? "您已完成授权。" : "尚未授权，请按提示完成授权。", "");
                }
            }
        } else if (path.equals("/mall/autologin")) {
            return html("精灵币商城", "可用精灵币：" + call.required("credits"),
                    "<a href=\"" + escape(call.required("redirect")) + "\">进入商城</a>");
        } else if (path.equals("/download")) {
            // Needs the platform parameter, because latest requires it, and answers 404 when no
            // release fits.
            return html("下载新版本", "最新版本 " + latest("releases", call, null).getAsJsonObject().get("pkgVersion").getAsString()
                    + "，请下载安装。", "");
        }
        return null;
    }

    private static byte[] html(String title, String text, String more) {
        // Title and text are escaped. The extra markup is inserted as it is, so callers must
        // escape any values inside it.
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text) + "</p>" + more + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        // '&' is replaced first, so the entities added afterwards are not escaped twice.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The zip of a hot version that the data names: its module's bundle, a placeholder script. */
    private byte[] bundleZip(String path) {
        for (JsonElement element : data.getAsJsonArray("hotVersions")) {
            JsonObject hot = element.getAsJsonObject();
            // The request path must end the pkgUrl of a hot version.
            if (hot.get("pkgUrl").getAsString().endsWith(path)) {
                String module = hot.get("module").getAsString();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    // A directory entry for the module, then one bundle file whose text is a
                    // single comment line naming the module and version. Each putNextEntry closes
                    // the previous entry.
                    zip.putNextEntry(new ZipEntry(module + "/"));
                    zip.putNextEntry(new ZipEntry(module + "/" + module + ".android.jsbundle"));
                    zip.write(("// " + module + " bundle " + hot.get("pkgVersion").getAsString()).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // Read only after try-with-resources has closed the zip, because closing writes
                // the zip's central directory.
                return bytes.toByteArray();
            }
        }
        throw fail(NOT_FOUND, "文件不存在");
    }

    private JsonElement collect(Call call) {
        // Both fields are read as text from params, so a multipart upload gives the file as text
        // too.
        call.required("version");
        call.required("file");
        JsonObject upload = object("version", call.param("version"));
        upload.addProperty("file", call.param("file"));
        upload.addProperty("receivedAt", System.currentTimeMillis());
        collections.add(upload);
        // The reply gives the byte length of the raw "file" part.
        return object("size", call.parts.get("file").length);
    }

    // ---- helpers ----

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        // Gson keeps the value's JSON type, so object("validated", true) gives {"validated":true}
        // and a String stays a string.
        object.add(key, new Gson().toJsonTree(value));
        return object;
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the result always has 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
