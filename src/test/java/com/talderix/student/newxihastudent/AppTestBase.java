package com.talderix.student.newxihastudent;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.Backend;

import com.sun.net.httpserver.HttpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend replacement runs on 127.0.0.1 and NetInterface points at
 * it; the app starts through its manifest's Application and launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    protected static Backend backend;
    private static HttpServer gateway;
    /** Requests handed to the HTTP library and not yet finished, started or not. */
    private static final AtomicInteger handedOn = new AtomicInteger();
    /** Runs the requests one at a time: the HTTP library shares one context among a client's requests, so two at once can lose one. */
    private static final ExecutorService requests = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>()) {
        {
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable request) {
            handedOn.incrementAndGet();
            super.execute(request);
        }

        @Override
        protected void afterExecute(Runnable request, Throwable failure) {
            handedOn.decrementAndGet();
        }
    };
    protected ActivityController<ApisTabActivity> controller;

    @Before
    public void pointAtBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        NetInterface.IPTwo = backend.url();
        HttpUtil.getClient().setThreadPool(requests);
        // One EventBus per test, so that pages of an earlier test receive nothing.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void closeApp() {
        if (controller != null) {
            // Every request still on its way is answered within this test, not in the next one.
            waitForAnswers();
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected ApisTabActivity startApp() {
        controller = Robolectric.buildActivity(ApisTabActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Points the app at a gateway whose server is down: every request is answered 502 with a plain-text page. */
    protected void gatewayDown() throws IOException {
        if (gateway == null) {
            gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            gateway.createContext("/", exchange -> {
                byte[] page = "502 Bad Gateway".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(502, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            });
            gateway.start();
        }
        NetInterface.IPTwo = "http://127.0.0.1:" + gateway.getAddress().getPort() + "/api2/public";
    }

    /** Stops the app as the system does before it ends the process, then starts it again from the state it saved. */
    protected ApisTabActivity restoreApp() {
        waitForAnswers();
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        controller = Robolectric.buildActivity(ApisTabActivity.class).setup(saved);
        idle();
        return controller.get();
    }

    /**
     * Answers the app's last permission request as a user's "allow" does: the permissions are
     * granted and the result is delivered to the activity, as the system would.
     */
    protected void allowPermissionRequest() {
        ApisTabActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("the app asked for no permission");
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive through it). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending network answers and animations run for the given time. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Waits until every request sent (and any sent by their callbacks) has been answered. */
    protected void waitForAnswers() {
        do {
            waitUntil(() -> !requestRunning());
            // An answer delivered now may start the parsing of its JSON on a thread of its own.
            settle(50);
        } while (requestRunning());
    }

    /** Whether a request is handed on and unfinished, or a thread runs the HTTP library (parsing an answer). */
    private static boolean requestRunning() {
        if (handedOn.get() > 0) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.loopj.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Holds back the requests sent from now on until the returned latch is counted down (5 s at most). */
    protected static CountDownLatch holdRequests() {
        CountDownLatch release = new CountDownLatch(1);
        requests.execute(() -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return release;
    }

    /** A finger drag over the view from one height to another. */
    protected void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, toY, 0));
        idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected BasicFragment top() {
        ArrayList<BasicFragment> stack = ApisTabActivity.shareInstance().getCurrentFragmentStack();
        return stack.get(stack.size() - 1);
    }

    protected void clickTab(int index) {
        int[] ids = {R.id.tabHome, R.id.tabTiku, R.id.tabHaowai, R.id.tabMy};
        ApisTabActivity.shareInstance().findViewById(ids[index]).performClick();
        idle();
    }

    protected void pressBack() {
        ApisTabActivity.shareInstance().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Logs the seeded user in through the login and profile endpoints and stores the User. */
    protected User login() throws IOException {
        JsonObject answer = call("/v3/student/ucenter/login", "phone=" + PHONE + "&pass=" + PASSWORD);
        String token = answer.getAsJsonObject("data").get("token").getAsString();
        JsonObject profile = call("/v3/student/ucenter/profile", "token=" + URLEncoder.encode(token, "UTF-8"));
        User user = new Gson().fromJson(profile.get("data"), User.class);
        user.token = token;
        user.isLogin = 1;
        ASManager.saveObject(user);
        return user;
    }

    /** Posts a form to the backend replacement and returns its JSON answer. */
    protected JsonObject call(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(scanner.next()).getAsJsonObject();
        }
    }
}
