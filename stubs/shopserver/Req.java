/*
 * Part of the shop server stand-in (see ShopServer): one request: its fields (GET query, POST urlencoded or
 * multipart form), its uploaded files and the account its cy_token belongs to.
 */
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Req {
    /** A file part of a multipart request. */
    public static class Upload {
        public final String filename, type;
        public final byte[] bytes;

        Upload(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final ShopServer server;
    public final HttpExchange exchange;
    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, List<Upload>> files = new HashMap<>();

    Req(ShopServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(new String(body, UTF_8));
        }
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Parts are "--boundary CRLF headers CRLF CRLF content CRLF", up to "--boundary--". */
    private void multipart(byte[] body, String boundary) {
        String text = new String(body, ISO_8859_1); // one char per byte: indexes in text are indexes in body
        String delimiter = "\r\n--" + boundary;
        int at = text.indexOf(delimiter.substring(2));
        while (at >= 0 && !text.startsWith("--", at + delimiter.length() - 2)) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int end = text.indexOf(delimiter, headEnd);
            if (headEnd < 0 || end < 0) {
                break;
            }
            String head = text.substring(at, headEnd);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attribute(head, "name"), filename = attribute(head, "filename");
            if (filename == null) {
                fields.put(name, new String(content, UTF_8));
            } else {
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                files.computeIfAbsent(name, k -> new ArrayList<>())
                        .add(new Upload(filename, type.find() ? type.group(1) : null, content));
            }
            at = end + 2;
        }
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }

    /** The field, or null. */
    public String get(String key) {
        return fields.get(key);
    }

    /** The field, or def when it is missing or empty. */
    public String get(String key, String def) {
        String value = fields.get(key);
        return value == null || value.isEmpty() ? def : value;
    }

    public int num(String key, int def) {
        return Integer.parseInt(get(key, String.valueOf(def)).trim());
    }

    /** The file parts of that name (e.g. "imgs[]"), none when absent. */
    public List<Upload> files(String name) {
        return files.getOrDefault(name, List.of());
    }

    /** The seller of cy_token; error 14001 when it is missing or no seller's. */
    public JsonObject seller() {
        return account("business", server.sellers);
    }

    /** The shopper of cy_token; error 14001 when it is missing or no shopper's. */
    public JsonObject user() {
        return account("user", server.users);
    }

    private JsonObject account(String side, Map<String, JsonObject> accounts) {
        String who = server.tokens.get(get("cy_token", ""));
        if (who == null || !who.startsWith(side + ":")) {
            throw new ApiError(14001, "请先登录");
        }
        return accounts.get(who.substring(side.length() + 1));
    }
}
