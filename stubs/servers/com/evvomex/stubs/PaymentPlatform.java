/*
 * STAND-IN for the payment platform behind payments.Api (payTools.json, order.json, detail.json), a
 * billing service that can't be had here. Answers are JSON in the shape the app reads: {code: "0"
 * or an error code, msg, data}; the app is known by its appId header (PayToolInfo.headers). It
 * keeps the pay tools registered for each app and one order for each bizNo (the app's order number:
 * asking again for the same bizNo gives the same order), and answers an order "unpaid" unless a
 * test's own call to markPaid says the payment arrived: no start, setting or request marks anything
 * paid.
 */
package com.evvomex.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PaymentPlatform implements HttpHandler {

    private static class Order {
        String prepayId;
        long amount;
        String goodsTitle;
        boolean paid;
    }

    private final Map<String, List<Map<String, String>>> payToolsByApp = new HashMap<>();
    private final Map<String, Order> ordersByBizNo = new HashMap<>();
    private final String merchantId = "1900000001";
    private final String signKey = UUID.randomUUID().toString();

    synchronized void registerPayTool(String appId, String payChannel, String toolId) {
        Map<String, String> tool = new HashMap<>();
        tool.put("id", toolId);
        tool.put("payChannel", payChannel);
        payToolsByApp.computeIfAbsent(appId, k -> new ArrayList<>()).add(tool);
    }

    /** The payment for the bizNo's order arrived; false when there is no such order. */
    public synchronized boolean markPaid(String bizNo) {
        Order order = ordersByBizNo.get(bizNo);
        if (order == null) {
            return false;
        }
        order.paid = true;
        return true;
    }

    /** The kept order of the bizNo, as "amount goodsTitle paid|unpaid"; null when there is none. */
    public synchronized String describeOrder(String bizNo) {
        Order order = ordersByBizNo.get(bizNo);
        return order == null ? null : order.amount + " " + order.goodsTitle + " " + (order.paid ? "paid" : "unpaid");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestHeaders().getFirst("appId");
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/payTools.json")) {
            List<Map<String, String>> tools = payToolsByApp.get(appId);
            StubServers.reply(exchange, 200, answer("0", "", tools != null ? tools : Collections.emptyList()));
        } else if (path.endsWith("/order.json")) {
            Map<?, ?> request = new Gson().fromJson(StubServers.body(exchange), Map.class);
            StubServers.reply(exchange, 200, createOrder(appId, request));
        } else if (path.endsWith("/detail.json")) {
            String bizNo = StubServers.fields(exchange.getRequestURI().getRawQuery()).get("bizNo");
            StubServers.reply(exchange, 200, detail(bizNo));
        } else {
            StubServers.reply(exchange, 404, answer("404", "Not found: " + path, null));
        }
    }

    private Map<String, Object> createOrder(String appId, Map<?, ?> request) {
        String bizNo = (String) request.get("bizNo");
        String payChannel = (String) request.get("payChannel");
        if (bizNo == null || bizNo.isEmpty()) {
            return answer("1001", "bizNo is required", null);
        }
        Map<String, String> tool = null;
        for (Map<String, String> registered : payToolsByApp.getOrDefault(appId, Collections.emptyList())) {
            if (registered.get("payChannel").equals(payChannel)) {
                tool = registered;
            }
        }
        if (tool == null) {
            return answer("1002", "Pay channel " + payChannel + " is not open to this app", null);
        }
        Order order = ordersByBizNo.get(bizNo);
        if (order == null) {
            order = new Order();
            order.prepayId = UUID.randomUUID().toString().replace("-", "");
            order.amount = ((Number) request.get("amount")).longValue();
            order.goodsTitle = String.valueOf(request.get("goodsTitle"));
            ordersByBizNo.put(bizNo, order);
        }

        Map<String, String> data = new TreeMap<>();
        if ("WECHAT".equals(payChannel)) {
            data.put("appid", tool.get("id"));
            data.put("partnerid", merchantId);
            data.put("prepayid", order.prepayId);
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("package", "Sign=WXPay");
        } else {
            data.put("appId", tool.get("id"));
            data.put("bizNo", bizNo);
            data.put("amount", String.valueOf(order.amount));
            data.put("goodsTitle", order.goodsTitle);
        }
        data.put("sign", sign(data));
        return answer("0", "", data);
    }

    private Map<String, Object> detail(String bizNo) {
        if (bizNo == null || bizNo.isEmpty()) {
            return answer("1001", "bizNo is required", null);
        }
        Order order = ordersByBizNo.get(bizNo);
        Map<String, String> data = new HashMap<>();
        data.put("bizNo", bizNo);
        data.put("paymentStatus", order != null && order.paid ? "paid" : "unpaid");
        return answer("0", "", data);
    }

    /** SHA-256 of the sorted fields and the platform's key, so the pay app can check the order. */
    private String sign(Map<String, String> sortedFields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : sortedFields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(signKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
