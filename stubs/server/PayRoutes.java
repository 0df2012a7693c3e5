// Replacement server (stands in for the app's backend at http://api.reader.example/ and WeChat Pay's order API):
// recharge amounts, membership plans, orders and WeChat's prepay answer. Nothing here marks an order paid.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Recharge and membership: plan lists, unpaid orders, WeChat prepay. */
public class PayRoutes {
    private static final Pattern XML_FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    static void register(ReplacementServer s) {
        final Store store = s.store;
        s.route("pay/money/list", new Route() {
            @Override
            public Object handle(Req req) {
                List<JsonElement> plans = plans(store, req.param("type"), req.param("platform"));
                return ReplacementServer.page(plans, 1, plans.size());
            }
        });
        s.route("pay/recharge/order", new Route() {
            @Override
            public Object handle(Req req) {
                return order(store, req, plans(store, "recharge", req.param("platformId")), "recharge", req.param("payMode"));
            }
        });
        s.route("pay/member/order", new Route() {
            @Override
            public Object handle(Req req) {
                List<JsonElement> plans = plans(store, "member", null);
                plans.addAll(plans(store, "automember", null));
                return order(store, req, plans, "member", req.param("payType"));
            }
        });
        // WeChat Pay's order API (single payment, and payment while signing an auto-renew contract): XML in and out.
        Route prepay = new Route() {
            @Override
            public Object handle(Req req) {
                // Only out_trade_no and total_fee are read, to find a stored order and match its
                // amount; unlike WeChat Pay, this stub checks no signature, appid or mch_id and
                // ignores every other field.
                Map<String, String> fields = new HashMap<String, String>();
                Matcher m = XML_FIELD.matcher(String.valueOf(req.body));
                while (m.find()) {
                    fields.put(m.group(1), m.group(2));
                }
                JsonObject order = store.orders.get(fields.get("out_trade_no"));
                if (order == null || !order.get("amount").getAsString().equals(fields.get("total_fee"))) {
                    return "<xml><return_code>FAIL</return_code><return_msg>订单不存在或金额不符</return_msg></xml>";
                }
                String prepayId = "wx" + store.nextId();
                order.addProperty("prepayId", prepayId);
                // The answer carries only the two codes and prepay_id, while WeChat Pay's success
                // answer also holds fields such as appid, mch_id, nonce_str, sign and trade_type.
                return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>"
                        + prepayId + "</prepay_id></xml>";
            }
        };
        s.route("pay/unifiedorder", prepay);
        s.route("pay/contractorder", prepay);
    }

    /** Recharge amounts of a platform, or the "member" / "automember" plans; empty for anything else. */
    private static List<JsonElement> plans(Store store, String type, String platform) {
        JsonElement plans = "recharge".equals(type) ? store.seed.getAsJsonObject("recharge").get(String.valueOf(platform))
                : "member".equals(type) || "automember".equals(type) ? store.seed.get(type) : null;
        List<JsonElement> list = new ArrayList<JsonElement>();
        if (plans != null) {
            for (JsonElement plan : plans.getAsJsonArray()) {
                list.add(plan);
            }
        }
        return list;
    }

    /** An unpaid order of a known user for one of plans at its listed price: {payOrderInfo: {orderId, addTime}}. */
    private static Object order(Store store, Req req, List<JsonElement> plans, String kind, String payMode) {
        String userId = req.param("userId");
        if (userId == null || !store.users.containsKey(userId)) {
            throw new Fail(401, "10001", "请先登录");
        }
        JsonObject plan = null;
        for (JsonElement e : plans) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.param("moneyId"))) {
                plan = e.getAsJsonObject();
            }
        }
        if (plan == null || plan.get("money").getAsInt() != req.intParam("amount", -1)) {
            throw new Fail(400, "0", "生成订单失败");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", store.nextId());
        order.addProperty("userId", userId);
        order.addProperty("moneyId", req.param("moneyId"));
        order.addProperty("kind", kind);
        order.addProperty("payMode", payMode);
        order.addProperty("subject", req.param("subject"));
        order.addProperty("amount", plan.get("money").getAsInt());
        order.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("status", "unpaid");
        store.orders.put(order.get("orderId").getAsString(), order);
        JsonObject info = new JsonObject();
        info.add("orderId", order.get("orderId"));
        info.add("addTime", order.get("addTime"));
        JsonObject answer = new JsonObject();
        answer.add("payOrderInfo", info);
        return answer;
    }
}
