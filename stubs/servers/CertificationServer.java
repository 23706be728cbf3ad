/*
 * Stand-in for the certification server (https://certification.example/): auth/auth certifies a
 * user (account or telephone) with a valid ID number and records the birthday and age;
 * auth/checkAuth answers what was recorded; auth/uploadCer records a channel certification.
 */
package servers;

import com.obtalor.certification.utils.IDCardUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CertificationServer implements HttpHandler {
    /** Birthdays (yyyyMMdd) by user. */
    private final Map<String, String> birthdays = new ConcurrentHashMap<>();
    /** Channel certifications: age by open id. */
    public static final Map<String, String> channelRecords = new ConcurrentHashMap<>();

    private static String user(Map<String, String> form) {
        String account = form.get("account");
        return account == null || account.isEmpty() ? form.get("telephone") : account;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServers.form(exchange);
        String path = exchange.getRequestURI().getPath();
        String user = user(form);
        try {
            JSONObject answer = new JSONObject().put("status", 0);
            if (path.equals("/auth/auth") && user != null && !user.isEmpty() && form.get("name") != null
                    && "yes".equals(IDCardUtil.IDCardValidate(form.get("cid")))) {
                birthdays.put(user, form.get("cid").substring(6, 14));
                answer.put("status", 1);
            } else if (path.equals("/auth/checkAuth") && user != null && birthdays.containsKey(user)) {
                String birthday = birthdays.get(user);
                int age = Period.between(LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
                answer.put("status", 1).put("data", new JSONObject().put("age", age).put("birthday", birthday));
            } else if (path.equals("/auth/uploadCer") && form.get("openId") != null) {
                channelRecords.put(form.get("openId"), form.get("age"));
                answer.put("status", 1);
            }
            StubServers.answer(exchange, answer.toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
