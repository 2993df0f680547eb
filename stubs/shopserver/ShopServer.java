/*
 * Stands in for the shop's backend server, which can't be had: the endpoints of util/BusinessUrlPath and of the
 * paths ui.home.util.UrlPath / data.service.DataService define. A small working server
 * (JDK HttpServer + Gson) that keeps its state in memory, seeded from seed.json beside this file.
 * Start: `main` takes the port; tests call start(port) (returns the port), stop(), lastSmsCode(mobile),
 * publishVersion(side, name).
 *
 * Wire format: POST form fields (urlencoded or multipart with file parts) or GET query parameters in; out the
 * envelope {"success":bool,"error_code":int,"error_message":string,"data":...}. The login token is the field
 * cy_token. Money is integer fen (except withdraw_price, which the app sends in yuan). City ids are Baidu codes.
 *
 * Adding endpoints: write one class per area beside this one (like LoginApi), with
 *     static void register(ShopServer s) { s.on("api/business/walletinfo", WalletApi::info); ... }
 * where a handler is `Object info(Req r)`: read fields with r.get / r.num, uploads with r.files, the account of
 * the token with r.seller() / r.user() (they answer error 14001 when cy_token is missing or unknown), change the
 * maps below and return the reply's data (ShopServer.obj(...), a JsonObject, a List, a number). Fail with
 * `throw new ApiError(code, message)`, or `new ApiError(code, message, data)` where the app reads data on a
 * failure (14016-14019, 12009, 16002, 16003: auth_desc, button_desc). Then add its register to AREAS.
 * "{base}" in a reply becomes the server's own address: the seed's pictures ("{base}img/x.png", a generated
 * solid PNG) and pages ("{base}app/...", from the seed's "pages") are served by this class.
 *
 * State, one map per kind, keyed by id as a string (users and sellers by mobile), each entry a JsonObject:
 * - sellers: mobile, nick_name, head_img, auth_status (1 verified), identity_status and license_status
 *   (0 none, 1 sent, 2 passed), address_id (the shop address in use);
 * - addresses: owner "business:<mobile>" or "user:<mobile>", and the keys of the app's address beans;
 * - orders: user (mobile), status (the app's order_status: wait_pay, paid, business_received, commodity_ready,
 *   customer_received, customer_comment, cancel_after_ar), items [{commodity_id, amount,
 *   unit_price}], address, latitude, longitude, send_time, remark, delivery_fee;
 * - packages: order_package_no, title, send_time, orders [order_no], seller (mobile, once grabbed);
 * - carts and wallets keyed by the owner's mobile; tokens: token -> "business:<mobile>" or "user:<mobile>".
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    /** The areas of endpoints: one line each. */
    static final List<Consumer<ShopServer>> AREAS = List.of(LoginApi::register, StartApi::register,
            SellerShopApi::register, SellerOrderApi::register, SellerWalletApi::register, ProfileApi::register,
            ShopApi::register, OrderApi::register, UserApi::register);

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Random random = new SecureRandom();
    final JsonObject seed; // the seed file: also banners, promotion, front_page, versions, pages
    final Map<String, JsonObject> cities = new LinkedHashMap<>(), categories = new LinkedHashMap<>(),
            commodities = new LinkedHashMap<>(), users = new LinkedHashMap<>(), sellers = new LinkedHashMap<>(),
            addresses = new LinkedHashMap<>(), carts = new LinkedHashMap<>(), orders = new LinkedHashMap<>(),
            packages = new LinkedHashMap<>(), wallets = new LinkedHashMap<>(), withdrawals = new LinkedHashMap<>(),
            refunds = new LinkedHashMap<>(), messages = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private int lastId = 1000;
    private HttpServer http;

    public ShopServer() {
        seed = JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("seed.json"), UTF_8))
                .getAsJsonObject();
        load(cities, "cities", "city_id");
        load(categories, "categories", "category_id");
        load(commodities, "commodities", "id");
        load(users, "users", "mobile");
        load(sellers, "sellers", "mobile");
        load(addresses, "addresses", "id");
        load(orders, "orders", "order_no");
        load(packages, "packages", "order_package_no");
        AREAS.forEach(area -> area.accept(this));
    }

    private void load(Map<String, JsonObject> map, String name, String key) {
        for (JsonElement e : seed.getAsJsonArray(name)) {
            map.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server at http://127.0.0.1:" + port + "/");
    }

    /** Starts on the port (0: a free one) and answers the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool()); // a thread per call: one that waits on the server lets others in
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for the mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Publishes a version of the side ("business" or "user"): version checks of older apps then answer is_default 1. */
    public synchronized void publishVersion(String side, String versionName) {
        seed.getAsJsonObject("versions").getAsJsonObject(side).addProperty("version_name", versionName);
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A JSON object of the key/value pairs given. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** A new login token of the side ("business" or "user") for the mobile. */
    String newToken(String side, String mobile) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, side + ":" + mobile);
        return token;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("app/")) {
                JsonArray page = seed.getAsJsonObject("pages").getAsJsonArray(path);
                String title = page == null ? "404" : page.get(0).getAsString();
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3><p>" + (page == null ? path : page.get(1).getAsString()) + "</p></body></html>";
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
                return;
            }
            Handler handler = routes.get(path);
            JsonObject reply = obj("success", true, "error_code", 0, "error_message", "", "data", null);
            try {
                if (handler == null) {
                    throw new ApiError(404, "no such path: " + path);
                }
                reply.add("data", GSON.toJsonTree(handler.handle(new Req(this, ex))));
            } catch (ApiError e) {
                reply = obj("success", false, "error_code", e.code, "error_message", e.getMessage(), "data", e.data);
            } catch (Exception e) {
                e.printStackTrace();
                reply = obj("success", false, "error_code", 500, "error_message", String.valueOf(e), "data", null);
            }
            System.out.println(ex.getRequestMethod() + " /" + path + " -> " + reply.get("error_code"));
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            send(ex, handler == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(reply).replace("{base}", base).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A solid picture whose colour follows the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | name.hashCode() & 0xbfbfbf));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
