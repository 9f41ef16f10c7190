/*
 * Each request is parsed in handle (query string, then a multipart or form-urlencoded body) and
 * passed to route while holding the server's lock, so every handler and the test hooks read and
 * change the shared maps one call at a time. Under /index.php, any action except notice and
 * noticeList must pass signOk whenever a sign secret is set. Accounts are indexed by uid and by
 * name, and doActBang renames an account in both maps. An order moves from addApiOrder (status 1)
 * to status 2 or 3 through googleApp, markPaid or a POST to /pay, depending on the refuseDelivery
 * flag.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SDK's platform backend (accounts, orders, gifts, notices, images) so the SDK
 * can run here. A plain in-memory HTTP server on 127.0.0.1: one handler per {@code a=} action of
 * ApiUrls ({@code /index.php?c=Mobile_Appbase&a=ACTION&v=json}, gifts under
 * {@code c=Mobile_Appgift}), fields read from the form-urlencoded POST body (multipart for
 * uploaduserimg), answers in the envelopes the SDK's ApiCallback parses. Every answer is computed
 * from the request and the state kept here; nothing is stored on disk.
 */
public final class PlatformServer {

    /** Fields of doSetInfo / doSelectInfo (UserDate), besides the account. */
    private static final String[] INFO_KEYS = {"name", "gender", "address", "birthday", "tel",
            "third_name", "email", "area", "crea_num", "communication_type"};

    /** Order status as getOrderStatus reports it: 1 not paid, 2 paid but not delivered, 3 done. */
    private static final int ORDER_UNPAID = 1;
    private static final int ORDER_PAID = 2;
    private static final int ORDER_DELIVERED = 3;

    /** Review status of an uploaded picture; pictures pass review on upload. */
    private static final int PICTURE_PASSED = 1;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private String signSecret;
    private boolean refuseInit;
    private boolean refuseDelivery;

    private int nextUid = 10001;
    private final Map<Integer, Account> accountsByUid = new HashMap<>();
    private final Map<String, Account> accountsByName = new HashMap<>();
    /** equipmentId -> uid of the account one-key login made for that device. */
    private final Map<String, Integer> deviceAccounts = new HashMap<>();
    /** "fb:UID" / "google:UID" -> uid of the account made for that third-party user. */
    private final Map<String, Integer> thirdPartyAccounts = new HashMap<>();
    /** email -> last code sent to it. */
    private final Map<String, EmailCode> emailCodes = new HashMap<>();

    private int nextOrder = 1;
    private String lastOrderId;
    private Map<String, String> lastOrderRequest;
    private final Map<String, Order> orders = new HashMap<>();

    private final Map<String, Map<String, Object>> initData = new HashMap<>();
    private final Map<String, List<Product>> products = new HashMap<>();
    private int nextNid = 1;
    private final Map<String, List<Notice>> notices = new HashMap<>();
    private final Map<String, Notice> noticesById = new HashMap<>();
    private final Map<String, List<Gift>> gifts = new HashMap<>();
    /** picture path (as served) -> picture bytes. */
    private final Map<String, byte[]> pictures = new HashMap<>();

    private PlatformServer(HttpServer http) {
        this.http = http;
    }

    /** Binds 127.0.0.1 on the port (0 = any free port) and starts serving. */
    public static PlatformServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final PlatformServer server = new PlatformServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** Usage: PlatformServer [port [signSecret]]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        PlatformServer server = start(port);
        if (args.length > 1) {
            server.setSignSecret(args[1]);
        }
        System.out.println(server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- settings and hooks for runs and tests ----

    /** With a secret, every signed request must carry ApiUtils' sign; null (default) turns checks off. */
    public synchronized void setSignSecret(String secret) {
        this.signSecret = secret;
    }

    /** addInitialSwitch answers ret 0 while set. */
    public synchronized void setRefuseInit(boolean refuse) {
        this.refuseInit = refuse;
    }

    /** The game refuses goods while set: googleApp answers ret 0 and paid orders stay at status 2. */
    public synchronized void setRefuseDelivery(boolean refuse) {
        this.refuseDelivery = refuse;
    }

    /** Init switches of a game; the keys given replace the defaults, the others stay. */
    public synchronized void setInitData(int pid, Map<String, ?> data) {
        initData.put(String.valueOf(pid), new HashMap<String, Object>(data));
    }

    public synchronized void addProduct(int pid, String id, String amount, String currency, String name) {
        listFor(products, String.valueOf(pid)).add(new Product(id, amount, currency, name));
    }

    /** Adds a notice shown at noticeList and served as a page at a=notice; returns its nid. */
    public synchronized String addNotice(int pid, String title, String html) {
        Notice notice = new Notice(String.valueOf(nextNid++), title, html);
        listFor(notices, String.valueOf(pid)).add(notice);
        noticesById.put(notice.nid, notice);
        return notice.nid;
    }

    /**
     * Adds a gift pack; each code is handed out to one user. pack_method is "1".."5", times are
     * "yyyy-MM-dd HH:mm:ss".
     */
    public synchronized void addGift(int pid, String id, String name, String contact, String use, String method,
                                     String beginTimes, String closeTimes, String... codes) {
        listFor(gifts, String.valueOf(pid)).add(new Gift(id, name, contact, use, method, beginTimes, closeTimes,
                new ArrayList<>(Arrays.asList(codes))));
    }

    /** The last code "sent" to the email, or null. */
    public synchronized String lastCode(String email) {
        EmailCode code = emailCodes.get(email);
        return code == null ? null : code.code;
    }

    /** The id of the last order addApiOrder made, or null. */
    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** The fields of the last addApiOrder request, refused or not, or null. */
    public synchronized Map<String, String> lastOrderRequest() {
        return lastOrderRequest;
    }

    /** Marks an order paid as the payment page would; the goods go to the game unless it refuses them. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        if (order.status != ORDER_DELIVERED) {
            order.status = refuseDelivery ? ORDER_PAID : ORDER_DELIVERED;
        }
        return true;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = Forms.parseUrlEncoded(exchange.getRequestURI().getRawQuery());
            byte[] body = Forms.readAll(exchange.getRequestBody());
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String boundary = Forms.boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (boundary != null) {
                Forms.parseMultipart(body, boundary, fields, files);
            } else {
                fields = Forms.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
            Reply reply;
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, query, fields, files);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                exchange.getResponseBody().write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(String method, String path, Map<String, String> query, Map<String, String> f,
                        Map<String, byte[]> files) {
        if ("/index.php".equals(path)) {
            String action = query.get("a");
            if ("notice".equals(action)) {
                return noticePage(query.get("nid"));
            }
            // noticeList goes out unsigned (ApiClient.requestTrimmed).
            if (signSecret != null && !"noticeList".equals(action) && !signOk(f)) {
                return "uploaduserimg".equals(action) ? json(upload(0, null, "sign error")) : json(fail("sign error"));
            }
            return json(action(action, f, files));
        }
        if (path.startsWith("/upload/images/")) {
            byte[] picture = pictures.get(path);
            return picture == null ? html(404, "<p>not found</p>") : new Reply(200, "image/jpeg", picture);
        }
        if ("/pay".equals(path)) {
            return payPage(method, query.get("order"));
        }
        if ("/fans".equals(path)) {
            return html(200, "<h3>" + escape(String.valueOf(initFor(query.get("p_id")).get("game_name")))
                    + "</h3><p>Fans page</p>");
        }
        return html(404, "<p>not found</p>");
    }

    private JsonObject action(String action, Map<String, String> f, Map<String, byte[]> files) {
        if (action == null) {
            return fail("missing action");
        }
        switch (action) {
            case "addInitialSwitch": return addInitialSwitch(f);
            case "getOutImg": return getOutImg(f);
            case "doRegister": return doRegister(f);
            case "doLoginServer": return doLoginServer(f);
            case "OnekeyLoginServer": return onekeyLogin(f);
            case "losePwdDoChange": return changePassword(f);
            case "doSelectInfo": return doSelectInfo(f);
            case "doSetInfo": return doSetInfo(f);
            case "doActBang": return doActBang(f);
            case "FacebookBack": return thirdPartyBack(f, "fb", "fb_status");
            case "GoogleBack": return thirdPartyBack(f, "google", "google_status");
            case "EmailState": return emailState(f);
            case "BingDingEmail_YZM": return sendCode(f, "bind");
            case "AppclearBindEmail_YZM": return sendCode(f, "unbind");
            case "AppLosePwdEmail_YZM": return sendCode(f, "reset");
            case "BingDingEmailCode": return bindEmail(f);
            case "AppclearBindEmailCode": return unbindEmail(f);
            case "AppResetPwd": return resetPassword(f);
            case "addApiOrder": return addApiOrder(f);
            case "getOrderStatus": return getOrderStatus(f);
            case "googleApp": return googleApp(f);
            case "game_commodity": return gameCommodity(f);
            case "noticeList": return noticeList(f);
            case "getbackage": return getbackage(f);
            case "getcode": return getcode(f);
            case "uploaduserimg": return uploadUserImg(f, files);
            case "getuserimg": return getUserImg(f);
            default: return fail("unknown action " + action);
        }
    }

    // ---- init ----

    private JsonObject addInitialSwitch(Map<String, String> f) {
        if (refuseInit) {
            return fail("init refused");
        }
        if (isEmpty(f.get("p_id"))) {
            return fail("missing p_id");
        }
        return ok("init ok", gson.toJsonTree(initFor(f.get("p_id"))));
    }

    /** Defaults switch the float ball and all its entries on and allow web pay; setInitData overrides. */
    private Map<String, Object> initFor(String pid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_fan", 1);
        data.put("is_user", 1);
        data.put("is_suspension", 1);
        data.put("is_recharge", 1);
        data.put("is_package", 1);
        data.put("is_customer", 1);
        data.put("is_fb", 1);
        data.put("is_google", 1);
        data.put("is_fanurl", baseUrl() + "/fans?p_id=" + pid);
        data.put("is_screenshot", 0);
        data.put("game_name", "Game " + pid);
        data.put("v_type", 0);
        data.put("v_times", "");
        data.put("v_url", "");
        data.put("v_content", "0");
        data.put("notice_show_type", 0);
        data.put("onestorekey", "");
        data.put("in_permission", "web");
        data.put("back_img", "");
        data.put("is_debug", 1);
        data.put("limit_level", "0");
        Map<String, Object> custom = initData.get(pid);
        if (custom != null) {
            data.putAll(custom);
        }
        return data;
    }

    /** The exit dialog's back image: the game's init "back_img". */
    private JsonObject getOutImg(Map<String, String> f) {
        JsonObject data = new JsonObject();
        data.addProperty("back_img", String.valueOf(initFor(f.get("p_id")).get("back_img")));
        return ok("ok", data);
    }

    // ---- accounts ----

    private JsonObject doRegister(Map<String, String> f) {
        String act = f.get("act");
        String pwd = f.get("pwd");
        if (isEmpty(act) || isEmpty(pwd)) {
            return fail("account and password are required");
        }
        if (accountsByName.containsKey(act)) {
            return fail("account already exists");
        }
        Account account = newAccount(act, pwd, act, true);
        JsonObject data = new JsonObject();
        data.addProperty("account", account.account);
        data.addProperty("uid", account.uid);
        return ok("register ok", data);
    }

    private JsonObject doLoginServer(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null || !account.pwd.equals(f.get("pwd"))) {
            return fail("wrong account or password");
        }
        return ok("login ok", loginData(account));
    }

    /** A new device gets a new account and its password (pwd); a known device gets pwd "". */
    private JsonObject onekeyLogin(Map<String, String> f) {
        String device = f.get("equipmentId");
        if (isEmpty(device)) {
            return fail("missing equipmentId");
        }
        Integer uid = deviceAccounts.get(device);
        Account account;
        String pwd;
        if (uid == null) {
            String name = freeName("guest");
            account = newAccount(name, randomPassword(), name, false);
            deviceAccounts.put(device, account.uid);
            pwd = account.pwd;
        } else {
            account = accountsByUid.get(uid);
            pwd = "";
        }
        JsonObject data = loginData(account);
        data.addProperty("pwd", pwd);
        return ok("login ok", data);
    }

    private JsonObject changePassword(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        if (!account.pwd.equals(f.get("pwd"))) {
            return fail("old password is wrong");
        }
        String newPwd = f.get("new_pwd");
        if (isEmpty(newPwd)) {
            return fail("new password is required");
        }
        if (!newPwd.equals(f.get("confirm_pwd"))) {
            return fail("passwords do not match");
        }
        account.pwd = newPwd;
        return ok("password changed", null);
    }

    private JsonObject doSelectInfo(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("account", account.account);
        for (String key : INFO_KEYS) {
            String value = account.info.get(key);
            data.addProperty(key, value == null ? "" : value);
        }
        return ok("ok", data);
    }

    private JsonObject doSetInfo(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        for (String key : INFO_KEYS) {
            if (f.containsKey(key)) {
                account.info.put(key, f.get(key));
            }
        }
        return ok("saved", null);
    }

    /** Binds a guest or third-party account to an account name and password of the user's own. */
    private JsonObject doActBang(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        if (account.bound) {
            return fail("account is already bound");
        }
        String newAct = f.get("new_act");
        String newPwd = f.get("new_pwd");
        if (isEmpty(newAct) || isEmpty(newPwd)) {
            return fail("account and password are required");
        }
        if (!newPwd.equals(f.get("confirm_pwd"))) {
            return fail("passwords do not match");
        }
        if (accountsByName.containsKey(newAct)) {
            return fail("account already exists");
        }
        accountsByName.remove(account.account);
        if (account.name.equals(account.account)) {
            account.name = newAct;
        }
        account.account = newAct;
        account.pwd = newPwd;
        account.bound = true;
        accountsByName.put(newAct, account);
        JsonObject data = new JsonObject();
        data.addProperty("account", account.account);
        data.addProperty("uid", account.uid);
        data.addProperty("token", newToken(account));
        return ok("bind ok", data);
    }

    /** FacebookBack / GoogleBack: the third-party uid gets an account, made on first use. */
    private JsonObject thirdPartyBack(Map<String, String> f, String channel, String statusKey) {
        String thirdUid = f.get("uid");
        if (isEmpty(thirdUid)) {
            return fail("missing uid");
        }
        String name = f.get("name");
        Integer uid = thirdPartyAccounts.get(channel + ":" + thirdUid);
        Account account;
        if (uid == null) {
            String accountName = freeName(channel + "_");
            account = newAccount(accountName, randomPassword(), isEmpty(name) ? accountName : name, false);
            thirdPartyAccounts.put(channel + ":" + thirdUid, account.uid);
        } else {
            account = accountsByUid.get(uid);
            if (!isEmpty(name)) {
                account.name = name;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("account", account.account);
        data.addProperty("uid", account.uid);
        data.addProperty("token", newToken(account));
        data.addProperty("name", account.name);
        data.addProperty(statusKey, status(account));
        data.addProperty("account_status", status(account));
        data.addProperty("pwds", account.pwd);
        return ok("login ok", data);
    }

    // ---- email ----

    private JsonObject emailState(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("email", account.email);
        data.addProperty("phone", "");
        return ok("ok", data);
    }

    /** "Sends" a code: kept per email, readable with lastCode(email). */
    private JsonObject sendCode(Map<String, String> f, String purpose) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        String email = f.get("email");
        if ("bind".equals(purpose)) {
            if (isEmpty(email) || !email.contains("@")) {
                return fail("invalid email");
            }
            if (!account.email.isEmpty()) {
                return fail("an email is already bound to this account");
            }
        } else if (account.email.isEmpty() || !account.email.equals(email)) {
            return fail("this email is not bound to the account");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        emailCodes.put(email, new EmailCode(account.account, purpose, code));
        return ok("code sent", null);
    }

    /** Null when the code matches an unused code of that purpose sent to the email for the account. */
    private String useCode(Account account, String email, String code, String purpose) {
        EmailCode sent = email == null ? null : emailCodes.get(email);
        if (sent == null || sent.used || !sent.account.equals(account.account) || !sent.purpose.equals(purpose)
                || !sent.code.equals(code)) {
            return "wrong verification code";
        }
        sent.used = true;
        return null;
    }

    private JsonObject bindEmail(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        String error = useCode(account, f.get("email"), f.get("code"), "bind");
        if (error != null) {
            return fail(error);
        }
        account.email = f.get("email");
        return ok("email bound", null);
    }

    private JsonObject unbindEmail(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        String error = useCode(account, f.get("email"), f.get("code"), "unbind");
        if (error != null) {
            return fail(error);
        }
        account.email = "";
        return ok("email unbound", null);
    }

    /** Forgot password: the code turns into a temporary password that losePwdDoChange then replaces. */
    private JsonObject resetPassword(Map<String, String> f) {
        Account account = accountsByName.get(f.get("act"));
        if (account == null) {
            return fail("account not found");
        }
        String error = useCode(account, f.get("email"), f.get("code"), "reset");
        if (error != null) {
            return fail(error);
        }
        account.pwd = randomPassword();
        JsonObject data = new JsonObject();
        data.addProperty("pwd", account.pwd);
        data.addProperty("uid", account.uid);
        return ok("password reset", data);
    }

    // ---- pay ----

    private JsonObject addApiOrder(Map<String, String> f) {
        lastOrderRequest = new HashMap<>(f);
        Account account = accountsByName.get(f.get("acc"));
        if (account == null) {
            return fail("account not found");
        }
        Product product = null;
        List<Product> list = products.get(f.get("p_id"));
        if (list != null) {
            for (Product p : list) {
                if (p.id.equals(f.get("productId"))) {
                    product = p;
                }
            }
        }
        if (product == null) {
            return fail("unknown product");
        }
        // addApiOrder's index: 3 Google, 4 OneStore, 6 web, 7 VIVO, 2 other; the SDK reads type 2
        // as Google, 4 OneStore, 7 VIVO and anything else as the web page.
        String index = f.get("index");
        int type = "3".equals(index) ? 2 : "4".equals(index) ? 4 : "7".equals(index) ? 7 : 1;
        Order order = new Order();
        order.id = String.valueOf(100000 + nextOrder++);
        order.uid = String.valueOf(account.uid);
        order.productId = product.id;
        order.amount = product.amount;
        order.currency = isEmpty(f.get("currency")) ? product.currency : f.get("currency");
        order.sid = f.get("s_id") == null ? "" : f.get("s_id");
        order.type = type;
        order.status = ORDER_UNPAID;
        orders.put(order.id, order);
        lastOrderId = order.id;
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        data.addProperty("uid", order.uid);
        data.addProperty("amount", order.amount);
        data.addProperty("currency", order.currency);
        data.addProperty("type", order.type);
        data.addProperty("url", baseUrl() + "/pay?order=" + order.id);
        return ok("order created", data);
    }

    private JsonObject getOrderStatus(Map<String, String> f) {
        Order order = orders.get(f.get("order"));
        if (order == null || !order.uid.equals(f.get("uid"))) {
            return fail("order not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        data.addProperty("status", order.status);
        data.addProperty("cost", order.amount);
        data.addProperty("currency", order.currency);
        data.addProperty("s_id", order.sid);
        return ok("ok", data);
    }

    /** Google Play delivery: each order is delivered once. */
    private JsonObject googleApp(Map<String, String> f) {
        Order order = orders.get(f.get("orderId"));
        if (order == null) {
            return fail("unknown order");
        }
        if (order.status == ORDER_DELIVERED) {
            return fail("order already delivered");
        }
        if (!isEmpty(f.get("productId")) && !order.productId.equals(f.get("productId"))) {
            return fail("product does not match the order");
        }
        if (refuseDelivery) {
            order.status = ORDER_PAID;
            return fail("delivery refused");
        }
        order.status = ORDER_DELIVERED;
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        return ok("delivered", data);
    }

    private JsonObject gameCommodity(Map<String, String> f) {
        JsonArray data = new JsonArray();
        List<Product> list = products.get(f.get("p_id"));
        if (list != null) {
            for (Product p : list) {
                JsonObject item = new JsonObject();
                item.addProperty("commodity_id", p.id);
                item.addProperty("amount", p.amount);
                item.addProperty("currency", p.currency);
                item.addProperty("name", p.name);
                data.add(item);
            }
        }
        return ok("ok", data);
    }

    /** The page addApiOrder's url points at: GET shows the order, POST pays it. */
    private Reply payPage(String method, String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            return html(404, "<p>order not found</p>");
        }
        if ("POST".equals(method)) {
            markPaid(order.id);
            return html(200, "<p>Order " + escape(order.id) + " paid.</p>");
        }
        return html(200, "<p>Order " + escape(order.id) + ": " + escape(order.productId) + ", "
                + escape(order.amount) + " " + escape(order.currency) + ", status " + order.status + "</p>"
                + "<form method=\"post\" action=\"/pay?order=" + escape(order.id) + "\">"
                + "<button type=\"submit\">Pay</button></form>");
    }

    // ---- notices ----

    /** Titles go out URL-encoded: the SDK URL-decodes them. */
    private JsonObject noticeList(Map<String, String> f) {
        JsonArray data = new JsonArray();
        List<Notice> list = notices.get(f.get("p_id"));
        if (list != null) {
            for (Notice n : list) {
                JsonObject item = new JsonObject();
                item.addProperty("nid", n.nid);
                item.addProperty("title", urlEncode(n.title));
                data.add(item);
            }
        }
        return ok("ok", data);
    }

    private Reply noticePage(String nid) {
        Notice notice = nid == null ? null : noticesById.get(nid);
        if (notice == null) {
            return html(404, "<p>notice not found</p>");
        }
        return html(200, "<h3>" + escape(notice.title) + "</h3>" + notice.html);
    }

    // ---- gifts ----

    private JsonObject getbackage(Map<String, String> f) {
        JsonArray data = new JsonArray();
        List<Gift> list = gifts.get(f.get("p_id"));
        if (list != null) {
            for (Gift g : list) {
                JsonObject item = new JsonObject();
                item.addProperty("id", g.id);
                item.addProperty("pack_name", g.name);
                item.addProperty("pack_contact", g.contact);
                item.addProperty("pack_use", g.use);
                item.addProperty("pack_method", g.method);
                item.addProperty("begin_times", g.beginTimes);
                item.addProperty("close_times", g.closeTimes);
                item.addProperty("s_count", String.valueOf(g.codes.size()));
                item.addProperty("re_status", g.given.containsKey(f.get("uid")) ? "1" : "0");
                data.add(item);
            }
        }
        return ok("ok", data);
    }

    /** Top-level {"ret":1|2,"code","msg"}: a user's second request answers ret 2 with the same code. */
    private JsonObject getcode(Map<String, String> f) {
        String uid = f.get("uid");
        if (accountByUid(uid) == null) {
            return fail("user not found");
        }
        Gift gift = null;
        List<Gift> list = gifts.get(f.get("p_id"));
        if (list != null) {
            for (Gift g : list) {
                if (g.id.equals(f.get("pack_id"))) {
                    gift = g;
                }
            }
        }
        if (gift == null) {
            return fail("gift not found");
        }
        JsonObject reply = new JsonObject();
        String code = gift.given.get(uid);
        if (code != null) {
            reply.addProperty("ret", 2);
            reply.addProperty("code", code);
            reply.addProperty("msg", "already received");
            return reply;
        }
        if (gift.codes.isEmpty()) {
            return fail("no codes left");
        }
        code = gift.codes.remove(0);
        gift.given.put(uid, code);
        reply.addProperty("ret", 1);
        reply.addProperty("code", code);
        reply.addProperty("msg", "received");
        return reply;
    }

    // ---- pictures ----

    private JsonObject uploadUserImg(Map<String, String> f, Map<String, byte[]> files) {
        if (accountByUid(f.get("uid")) == null) {
            return upload(0, null, "user not found");
        }
        if (isEmpty(f.get("role_id"))) {
            return upload(0, null, "missing role_id");
        }
        byte[] picture = files.get("pic");
        if (picture == null || picture.length == 0) {
            return upload(0, null, "no picture");
        }
        String path = picturePath(f);
        pictures.put(path, picture);
        JsonObject data = new JsonObject();
        data.addProperty("pic", path);
        data.addProperty("status", PICTURE_PASSED);
        return upload(1, data, "uploaded");
    }

    private JsonObject getUserImg(Map<String, String> f) {
        String path = picturePath(f);
        if (!pictures.containsKey(path)) {
            return fail("no picture");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pic", path);
        data.addProperty("status", PICTURE_PASSED);
        data.addProperty("remark", "");
        return ok("ok", data);
    }

    /** /upload/images/{p}/{s}/{p}_{s}_{role}.jpg, as ImageManager.loadRoleImage builds it. */
    private static String picturePath(Map<String, String> f) {
        String p = f.get("p_id");
        String s = f.get("s_id");
        return "/upload/images/" + p + "/" + s + "/" + p + "_" + s + "_" + f.get("role_id") + ".jpg";
    }

    // ---- helpers ----

    private Account newAccount(String name, String pwd, String displayName, boolean bound) {
        Account account = new Account();
        account.uid = nextUid++;
        account.account = name;
        account.pwd = pwd;
        account.name = displayName;
        account.bound = bound;
        accountsByUid.put(account.uid, account);
        accountsByName.put(name, account);
        return account;
    }

    private Account accountByUid(String uid) {
        try {
            return uid == null ? null : accountsByUid.get(Integer.valueOf(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An unused account name: the prefix plus the next uid. */
    private String freeName(String prefix) {
        String name = prefix + nextUid;
        for (int i = 2; accountsByName.containsKey(name); i++) {
            name = prefix + nextUid + "_" + i;
        }
        return name;
    }

    /** Login data as LoginDate reads it; a fresh token each time. */
    private JsonObject loginData(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("token", newToken(account));
        data.addProperty("account", account.account);
        data.addProperty("name", account.name);
        data.addProperty("email", account.email);
        data.addProperty("bind_status", status(account));
        data.addProperty("account_status", status(account));
        return data;
    }

    /** "1" once the account has a name and password of the user's own (registered or bound). */
    private static String status(Account account) {
        return account.bound ? "1" : "0";
    }

    private String newToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        account.token = hex(bytes);
        return account.token;
    }

    private String randomPassword() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * ApiUtils' signature: keys but "sign" in ascending order, key+value concatenated, then the
     * secret; spaces become "+"; SHA-1, hex, upper case.
     */
    private boolean signOk(Map<String, String> f) {
        String sign = f.get("sign");
        if (sign == null) {
            return false;
        }
        List<String> keys = new ArrayList<>(f.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(f.get(key));
        }
        sb.append(signSecret);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(sb.toString().replace(" ", "+").getBytes(StandardCharsets.UTF_8));
            return hex(digest).toUpperCase().equals(sign);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static <T> List<T> listFor(Map<String, List<T>> map, String pid) {
        List<T> list = map.get(pid);
        if (list == null) {
            list = new ArrayList<>();
            map.put(pid, list);
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** {"ret":1,"msg":..,"data":..}; data left out when null. */
    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 1);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    /** A refusal: {"ret":0,"msg":..}. */
    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The upload envelope: {"state":..,"data":..,"msg":..}. */
    private static JsonObject upload(int state, JsonObject data, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        if (data != null) {
            reply.add("data", data);
        }
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Reply json(JsonObject reply) {
        return new Reply(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int status, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class Account {
        int uid;
        String account;
        String pwd;
        String name;
        String email = "";
        String token;
        boolean bound;
        final Map<String, String> info = new HashMap<>();
    }

    private static final class EmailCode {
        final String account;
        final String purpose;
        final String code;
        boolean used;

        EmailCode(String account, String purpose, String code) {
            this.account = account;
            this.purpose = purpose;
            this.code = code;
        }
    }

    private static final class Order {
        String id;
        String uid;
        String productId;
        String amount;
        String currency;
        String sid;
        int type;
        int status;
    }

    private static final class Product {
        final String id;
        final String amount;
        final String currency;
        final String name;

        Product(String id, String amount, String currency, String name) {
            this.id = id;
            this.amount = amount;
            this.currency = currency;
            this.name = name;
        }
    }

    private static final class Notice {
        final String nid;
        final String title;
        final String html;

        Notice(String nid, String title, String html) {
            this.nid = nid;
            this.title = title;
            this.html = html;
        }
    }

    private static final class Gift {
        final String id;
        final String name;
        final String contact;
        final String use;
        final String method;
        final String beginTimes;
        final String closeTimes;
        final List<String> codes;
        /** uid -> the code that user received. */
        final Map<String, String> given = new HashMap<>();

        Gift(String id, String name, String contact, String use, String method, String beginTimes,
             String closeTimes, List<String> codes) {
            this.id = id;
            this.name = name;
            this.contact = contact;
            this.use = use;
            this.method = method;
            this.beginTimes = beginTimes;
            this.closeTimes = closeTimes;
            this.codes = codes;
        }
    }
}
