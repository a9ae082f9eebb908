/*
 * Starts the STAND-INS for the three servers the app calls and that can't be had here, on this
 * machine (127.0.0.1), and points the app's settings at them:
 *   nyf.api.url    -> AccountServer   (the app's own API: NYFApiClient)
 *   pay.api.url    -> PaymentPlatform (the payment platform: payments.Api)
 *   wechat.api.url -> WeChatOAuth     (WeChat's OAuth API: wxapi.WeChatApi)
 * Used by the tests and by README's start command; see README.
 */
package com.evvomex.stubs;

import com.evvomex.zh.BuildConfig;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServers {

    private static HttpServer server;
    private static PaymentPlatform payments;
    private static WeChatOAuth weChat;

    private StubServers() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        payments = new PaymentPlatform();
        weChat = new WeChatOAuth();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", new AccountServer());
        server.createContext("/pay/", payments);
        server.createContext("/sns/oauth2/", weChat);
        server.start();

        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("nyf.api.url", base + "/api/");
        System.setProperty("pay.api.url", base + "/pay");
        System.setProperty("wechat.api.url", base + "/sns/oauth2");

        // the app's registration on the platform: one pay tool for each channel it offers
        payments.registerPayTool(BuildConfig.APPLICATION_ID, "ALIPAY", "2088000000000001");
        payments.registerPayTool(BuildConfig.APPLICATION_ID, "WECHAT", "wx0000000000000001");
    }

    public static PaymentPlatform payments() {
        return payments;
    }

    public static WeChatOAuth weChat() {
        return weChat;
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Fields of a query string or of a form-encoded body. */
    static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return fields;
    }

    static void reply(HttpExchange exchange, int httpCode, Object answer) throws IOException {
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }
}
