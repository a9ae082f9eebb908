/*
 * STAND-IN for WeChat's OAuth API (wxapi.WeChatApi: /access_token), which can't be had here. The
 * WeChat app's part, handing the app a one-time code once a user agrees to sign in, is the
 * authorize call a test makes. /access_token trades such a code for an access token and the
 * user's openid, the same for that user every time; a missing, unknown or used code gets a
 * WeChat-style errcode/errmsg. While a test has set it down, it drops each request unanswered, as
 * an unreachable server would.
 */
package com.evvomex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatOAuth implements HttpHandler {

    private final Map<String, String> userByCode = new HashMap<>();
    private final Map<String, String> openIdByUser = new HashMap<>();
    private boolean down;

    /** The code WeChat hands the app when the user agrees to sign in. */
    public synchronized String authorize(String user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        userByCode.put(code, user);
        return code;
    }

    /** While down, each request is dropped unanswered, as by a server that can't be reached. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer = new HashMap<>();
        if (!path.endsWith("/access_token")) {
            answer.put("errcode", 404);
            answer.put("errmsg", "Not found: " + path);
            StubServers.reply(exchange, 404, answer);
            return;
        }
        // Only code is read here; WeChat also checks appid, secret and grant_type, and its answer
        // adds expires_in, refresh_token and scope.
        String code = StubServers.fields(exchange.getRequestURI().getRawQuery()).get("code");
        String user = code == null ? null : userByCode.remove(code);
        if (user == null) {
            answer.put("errcode", 40029);
            answer.put("errmsg", "invalid code");
        } else {
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("openid", openIdByUser.computeIfAbsent(user, k -> "o" + UUID.randomUUID().toString().replace("-", "")));
        }
        StubServers.reply(exchange, 200, answer);
    }
}
