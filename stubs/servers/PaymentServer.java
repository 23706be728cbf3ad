/*
 * Stand-in for the payment order server (https://payment-server.example/single_tencent/order):
 * a POST with a non-empty off_id makes a new order with an id and a key of its own; without it the
 * answer is status 0.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PaymentServer implements HttpHandler {
    private final AtomicInteger orders = new AtomicInteger();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServers.form(exchange);
        String offId = form.get("off_id");
        try {
            JSONObject answer = new JSONObject();
            if (!exchange.getRequestURI().getPath().equals("/single_tencent/order") || offId == null || offId.isEmpty()) {
                answer.put("status", 0).put("msg", "off_id missing");
            } else {
                JSONObject data = new JSONObject();
                data.put("orderId", offId + "-" + System.currentTimeMillis() + "-" + orders.incrementAndGet());
                data.put("ysdkkey", UUID.randomUUID().toString().replace("-", ""));
                answer.put("status", 1).put("data", data);
            }
            StubServers.answer(exchange, answer.toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
