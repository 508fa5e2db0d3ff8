/*
 * Answers form-encoded POSTs on one root context. The path without its leading slash names the
 * operation, and the synchronized answer method builds the JSON reply. Shops and products are read
 * from the catalogue file relative to the working directory. The cart is one in-memory list for
 * all shops and is lost when the server stops. productDetail merges shop fields and the cart count
 * for the product and URL-encodes detailIntro. addCart and reduceCart keep one line per product
 * and standard and drop a line when it reaches zero. settleCart fails unless every id is found.
 * likeProducts pages the shop's other products ten at a time. shopCart totals one shop and
 * subtracts the reduction once the full amount is reached.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * 替身：外卖店铺服务器（JDK HttpServer + gson）。商品目录读自 stubs/server/catalogue.json，购物车存于内存。
 * 每个接口以表单POST到 /接口名，回答JSON对象，result为"1"成功，"0"失败并带msg。
 */
public class ShopServer {

    static final int PAGE_SIZE = 10;

    final JsonObject shops, products;
    final JsonArray cart = new JsonArray();
    int nextCartId;
    public final HttpServer http;

    public ShopServer(int port) throws IOException {
        JsonObject catalogue = JsonParser.parseString(Files.readString(Path.of("stubs/server/catalogue.json"))).getAsJsonObject();
        shops = catalogue.getAsJsonObject("shops");
        products = catalogue.getAsJsonObject("products");
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                byte[] body = answer(exchange.getRequestURI().getPath().substring(1), params).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new ShopServer(8686);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    synchronized JsonObject answer(String method, Map<String, String> p) {
        String productId = p.getOrDefault("productId", ""), standard = p.getOrDefault("standard", "");
        JsonObject product = products.getAsJsonObject(productId);
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        switch (method) {
            case "productDetail":
                if (product == null) {
                    return fail("商品不存在");
                }
                o = product.deepCopy();
                o.addProperty("result", "1");
                JsonObject shop = shops.getAsJsonObject(product.get("shopId").getAsString());
                for (String key : new String[]{"startPrice", "deliveryPrice", "reduceMsg", "isRest"}) {
                    o.add(key, shop.get(key));
                }
                int goodCount = 0;
                for (JsonElement line : cart) {
                    goodCount += productId.equals(str(line, "productId")) ? line.getAsJsonObject().get("goodCount").getAsInt() : 0;
                }
                o.addProperty("goodCount", "" + goodCount);
                if (product.has("detailIntro")) {
                    o.addProperty("detailIntro", URLEncoder.encode(str(product, "detailIntro"), StandardCharsets.UTF_8));
                }
                return o;
            case "shopCart":
                return shopCart(p.get("shopId"), o);
            case "addCart":
                if (product == null) {
                    return fail("商品不存在");
                }
                JsonObject found = line(productId, standard);
                if (found == null) {
                    found = new JsonObject();
                    found.addProperty("shoppingcartId", "c" + ++nextCartId);
                    found.addProperty("productId", productId);
                    found.add("shopId", product.get("shopId"));
                    found.add("productName", product.get("productName"));
                    found.addProperty("standard", standard);
                    found.add("price", product.get("price"));
                    found.addProperty("goodCount", 0);
                    cart.add(found);
                }
                found.addProperty("goodCount", found.get("goodCount").getAsInt() + 1);
                return o;
            case "reduceCart":
                found = line(productId, standard);
                if (found == null) {
                    return fail("购物车中没有该商品");
                }
                found.addProperty("goodCount", found.get("goodCount").getAsInt() - 1);
                if (found.get("goodCount").getAsInt() == 0) {
                    cart.remove(found);
                }
                return o;
            case "settleCart":
                JsonArray order = new JsonArray();
                String[] ids = p.getOrDefault("shoppingcartIds", "").split(",");
                for (String id : ids) {
                    for (JsonElement line : cart) {
                        if (id.equals(str(line, "shoppingcartId"))) {
                            order.add(line);
                        }
                    }
                }
                if (order.size() != ids.length) {
                    return fail("购物车已变动");
                }
                for (JsonElement line : order) {
                    cart.remove(line);
                }
                o.add("productList", order);
                return o;
            case "likeProducts":
                JsonArray others = new JsonArray(), page = new JsonArray();
                for (String id : products.keySet()) {
                    if (!id.equals(productId) && str(products.get(id), "shopId").equals(p.get("shopId"))) {
                        others.add(products.get(id));
                    }
                }
                int pageNo = Integer.parseInt(p.getOrDefault("page", "1"));
                for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(pageNo * PAGE_SIZE, others.size()); i++) {
                    page.add(others.get(i));
                }
                o.add("productList", page);
                o.addProperty("count", "" + others.size());
                o.addProperty("realCount", "" + page.size());
                o.addProperty("realPage", "" + pageNo);
                return o;
            default:
                return fail("未知接口");
        }
    }

    // 满减达到后减去，起送差额达到时为"0"
    JsonObject shopCart(String shopId, JsonObject o) {
        JsonObject shop = shops.getAsJsonObject(shopId);
        if (shop == null) {
            return fail("店铺不存在");
        }
        o.add("showPackName", shop.get("showPackName"));
        o.add("freeDeliveryPrice", shop.get("freeDeliveryPrice"));
        JsonArray groups = new JsonArray(), lines = new JsonArray();
        BigDecimal origin = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement line : cart) {
            if (shopId.equals(str(line, "shopId"))) {
                lines.add(line);
                int n = line.getAsJsonObject().get("goodCount").getAsInt();
                origin = origin.add(new BigDecimal(str(line, "price")).multiply(BigDecimal.valueOf(n)));
                count += n;
            }
        }
        if (lines.size() > 0) {
            BigDecimal full = new BigDecimal(str(shop, "reduceFull")), less = new BigDecimal(str(shop, "reduceLess"));
            boolean reached = origin.compareTo(full) >= 0;
            BigDecimal total = reached ? origin.subtract(less) : origin;
            BigDecimal toSend = new BigDecimal(str(shop, "startPrice")).subtract(total);
            JsonObject group = new JsonObject();
            group.addProperty("originTotalprice", plain(origin));
            group.addProperty("totalPrice", plain(total));
            group.addProperty("saleMsg", reached ? "已减" + plain(less) + "元" : "再买" + plain(full.subtract(origin)) + "元可减" + plain(less) + "元");
            group.addProperty("toSendPrice", toSend.signum() > 0 ? plain(toSend) : "0");
            group.addProperty("totalCount", "" + count);
            group.add("productList", lines);
            groups.add(group);
        }
        o.add("shoppingcartList", groups);
        return o;
    }

    JsonObject line(String productId, String standard) {
        for (JsonElement line : cart) {
            if (productId.equals(str(line, "productId")) && standard.equals(str(line, "standard"))) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        o.addProperty("msg", msg);
        return o;
    }
}
