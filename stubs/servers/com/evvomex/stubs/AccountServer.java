/*
 * STAND-IN for the app's own API server (NYFApiClient / NetworkService), a sign-in service that
 * can't be had here. It serves only what the app's jobs call, form-encoded POSTs answered in the
 * shapes the app parses: {status: {code, message}, result}. Its rules: an account keeps its email
 * and password; each sign-in (register or login) gives a new token and binds the device it came
 * from; a device check passes only for the user's token from the device of the last sign-in.
 */
package com.evvomex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class AccountServer implements HttpHandler {

    private static class Account {
        int id;
        String email;
        String password;
        String deviceId;
    }

    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServers.fields(StubServers.body(exchange));
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/auth/register")) {
            StubServers.reply(exchange, 200, register(form));
        } else if (path.endsWith("/auth/login")) {
            StubServers.reply(exchange, 200, login(form));
        } else if (path.endsWith("/verifyDeviceStatus")) {
            StubServers.reply(exchange, 200, verifyDeviceStatus(form));
        } else {
            StubServers.reply(exchange, 404, answer(404, "Not found: " + path, null));
        }
    }

    private Map<String, Object> register(Map<String, String> form) {
        String email = form.get("email");
        String password = form.get("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return answer(400, "Email and password are required.", null);
        }
        if (accountsByEmail.containsKey(email)) {
            return answer(400, "This email is already registered.", null);
        }
        Account account = new Account();
        account.id = accountsByEmail.size() + 1;
        account.email = email;
        account.password = password;
        accountsByEmail.put(email, account);
        return signIn(account, form.get("device_id"));
    }

    private Map<String, Object> login(Map<String, String> form) {
        Account account = accountsByEmail.get(form.get("email"));
        if (account == null || !account.password.equals(form.get("password"))) {
            return answer(401, "Wrong email or password.", null);
        }
        return signIn(account, form.get("device_id"));
    }

    private Map<String, Object> signIn(Account account, String deviceId) {
        account.deviceId = deviceId;
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);

        Map<String, Object> user = new HashMap<>();
        user.put("id", account.id);
        user.put("email", account.email);
        Map<String, Object> result = new HashMap<>();
        result.put("token", token);
        result.put("user", user);
        return answer(200, "OK", result);
    }

    private Map<String, Object> verifyDeviceStatus(Map<String, String> form) {
        Account account = accountsByToken.get(form.get("token"));
        boolean status = account != null
                && String.valueOf(account.id).equals(form.get("user_id"))
                && Objects.equals(account.deviceId, form.get("device_id"));
        return answer(200, "OK", Collections.singletonMap("status", status));
    }

    private static Map<String, Object> answer(int code, String message, Object result) {
        Map<String, Object> status = new HashMap<>();
        status.put("code", code);
        status.put("message", message);
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        if (result != null) {
            answer.put("result", result);
        }
        return answer;
    }
}
