/*
 * Stand-in for the SDK's server (sign-in and billing), for the tests and the example: its form API
 * and a WebSocket path on a loopback port, accounts in memory. Billing answers unpaid: platform
 * money starts at 0 and only test code credits it; sms pay never pays.
 */
package com.zy.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer extends Dispatcher {
    private final MockWebServer mServer = new MockWebServer();
    private final Gson mGson = new Gson();
    private final Map<String, User> mUsers = new ConcurrentHashMap<>();
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    private final List<String> mOrders = new CopyOnWriteArrayList<>();
    // the paths asked, in order
    public final List<String> paths = new CopyOnWriteArrayList<>();

    private static class User {
        String uid;
        String name;
        String password;
        BigDecimal platformMoney = BigDecimal.ZERO;
    }

    /** Starts on a free loopback port; gives the URL for meta-data zysdk_api_url. */
    public String start() throws IOException {
        mServer.setDispatcher(this);
        mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        return base();
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    public void addAccount(String name, String password) {
        newUser(name, password);
    }

    // the code that the SMS stand-in sent to a phone
    public String getSmsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    // test code only: adds platform money to an account
    public void credit(String name, String amount) {
        mUsers.get(name).platformMoney = mUsers.get(name).platformMoney.add(new BigDecimal(amount));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        paths.add(path);
        if (path.startsWith("socket/")) {
            User user = byUid(path.substring(7));
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    webSocket.send("欢迎回来，" + user.name);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(code, null);
                }
            });
        }
        if (path.startsWith("order/")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(mOrders.get(Integer.parseInt(path.substring(6))));
        }
        // the form body, read as a query
        HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
        String name = form.queryParameter("account");
        String password = form.queryParameter("password");
        String phone = form.queryParameter("phone");
        User user = byUid(form.queryParameter("uid"));
        switch (path) {
            case "init":
                return form.queryParameter("appId").isEmpty() ? refuse("appId missing")
                        : answer(true, 0, "ok", map("qq", "800012345", "phone", "400-800-1234",
                        "token", UUID.randomUUID().toString(), "session", UUID.randomUUID().toString(),
                        "drawerForgetPwdUrl", base() + "forget", "showFloatWindow", true,
                        "floatGsNew", "1", "floatGiftBagNew", "0", "isNotAutoLogin", 0));
            case "login":
                User found = mUsers.get(name);
                return found == null || !found.password.equals(password)
                        ? refuse("账号或密码错误") : login(found, null);
            case "visitor":
                String visitorPassword = UUID.randomUUID().toString().substring(0, 8);
                return login(newUser("visitor" + (mUsers.size() + 1), visitorPassword), visitorPassword);
            case "register":
                if (name.isEmpty() || password.isEmpty()) {
                    return refuse("账号和密码不能为空");
                }
                return mUsers.containsKey(name) ? refuse("账号已存在")
                        : login(newUser(name, password), null);
            case "phone/code":
                String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
                mSmsCodes.put(phone, code);
                System.out.println("[sms stand-in] code for " + phone + ": " + code);
                return answer(true, 0, "验证码已发送", null);
            case "phone/register":
                if (!form.queryParameter("code").equals(mSmsCodes.get(phone)) || mUsers.containsKey(phone)) {
                    return refuse("验证码错误");
                }
                return login(newUser(phone, password), null);
        }
        if (user == null) {
            return refuse("未登录");
        }
        String amount = form.queryParameter("amount");
        switch (path) {
            case "certification":
                // the birth date is digits 7 to 14 of the id
                LocalDate birth = LocalDate.parse(form.queryParameter("idCard").substring(6, 14),
                        DateTimeFormatter.BASIC_ISO_DATE);
                return answer(true, 0, "ok", birth.plusYears(18).isAfter(LocalDate.now()) ? "0" : "1");
            case "pay/config":
                return answer(true, 0, "ok", map("platformPayUrl", base() + "platform",
                        "officialParams", map("platformMoney", user.platformMoney.toPlainString(),
                                "payModes", Arrays.asList(map("payTag", "alipaywap", "name", "支付宝"),
                                        map("payTag", "wechat", "name", "微信"),
                                        map("payTag", "platform", "name", "平台币"),
                                        map("payTag", "smspay", "name", "短信支付")))));
            case "pay/order":
                mOrders.add("订单 " + mOrders.size() + "：" + form.queryParameter("productName") + " "
                        + amount + " 元，未支付");
                return answer(true, 0, "ok", map("payUrl", base() + "order/" + (mOrders.size() - 1)));
            case "pay/platform":
                if (user.platformMoney.compareTo(new BigDecimal(amount)) < 0) {
                    return answer(false, 204, "平台币余额不足，请先充值", null);
                }
                user.platformMoney = user.platformMoney.subtract(new BigDecimal(amount));
                return answer(true, 0, "支付成功", null);
            case "pay/sms":
                return refuse("短信支付未完成");
        }
        return new MockResponse().setResponseCode(404);
    }

    private User newUser(String name, String password) {
        User user = new User();
        user.uid = String.valueOf(10000 + mUsers.size());
        user.name = name;
        user.password = password;
        mUsers.put(name, user);
        return user;
    }

    private User byUid(String uid) {
        return mUsers.values().stream().filter(u -> u.uid.equals(uid)).findFirst().orElse(null);
    }

    private MockResponse login(User user, String visitorPassword) {
        return answer(true, 0, "ok", map("uid", user.uid, "userName", user.name, "password", visitorPassword,
                "socketUrl", base().replaceFirst("^http", "ws") + "socket/" + user.uid, "accountId", "acc" + user.uid));
    }

    private String base() {
        return mServer.url("/").toString();
    }

    private MockResponse refuse(String msg) {
        return answer(false, 0, msg, null);
    }

    private MockResponse answer(boolean result, int code, String msg, Object data) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(mGson.toJson(map("result", result, "code", code, "msg", msg, "data", data)));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
