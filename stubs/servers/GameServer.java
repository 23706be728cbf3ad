/*
 * Stand-in for the game's server (https://api.game.example/), a plain one: al/opRed opens a red
 * pack and answers with the pack and the target it was sent.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import org.json.JSONObject;

public class GameServer implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(StubServers.body(exchange));
            JSONObject answer = new JSONObject().put("status", 0);
            if (exchange.getRequestURI().getPath().equals("/al/opRed") && request.has("allianceId")) {
                answer.put("status", 1).put("data", new JSONObject()
                        .put("pack_id", request.getInt("allianceId"))
                        .put("target_id", request.optString("target_id"))
                        .put("ts", request.optString("ts")));
            }
            StubServers.answer(exchange, answer.toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
