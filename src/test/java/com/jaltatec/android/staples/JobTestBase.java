package com.jaltatec.android.staples;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.client.apibulder.utils.BuilderApplication;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaltatec.android.staples.models.user.GetLoginResult;
import com.jaltatec.android.staples.models.user.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in REST server for each test and points the app's base address setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static final String USER = "vendor";
    protected static final String PASSWORD = "Vendor#123";

    protected StandInServer server;
    /** URLs of the app's finished requests, in order. */
    protected final List<String> sent = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestFinishedListener<Object> recorder = new RequestQueue.RequestFinishedListener<Object>() {
        @Override
        public void onRequestFinished(Request<Object> request) {
            sent.add(request.getUrl());
        }
    };

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("staples.baseUrl", server.baseUrl());
        BuilderApplication.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(recorder);
    }

    @After
    public void stopServer() {
        BuilderApplication.getRequestQueue(RuntimeEnvironment.getApplication()).removeRequestFinishedListener(recorder);
        server.stop();
    }

    /** How many finished requests went to this call, e.g. "WorkOrderETAUpdate". */
    protected int sentTo(String call) {
        int n = 0;
        for (String url : sent) {
            if (url.startsWith(server.baseUrl() + call + "?")) n++;
        }
        return n;
    }

    /** The stand-in's data behind its routes, for a test that changes what the server holds. */
    protected Object standInData() throws Exception {
        Object route = ReflectionHelpers.<Map<String, ?>>getField(server, "routes").get("/StoreList");
        Object call = ReflectionHelpers.getField(route, "call");
        Field data = call.getClass().getDeclaredFields()[0];
        data.setAccessible(true);
        return data.get(call);
    }

    /**
     * Runs the main looper, where Volley delivers its results, moving its clock on in small steps
     * so that delayed posts and animations run too, until the condition holds.
     */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Calls the stand-in directly, outside the app, and returns its JSON answer. */
    protected JsonObject callServer(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** Signs in at the stand-in and stores the answer as the app does after a login. */
    protected LoginResult storeUser() throws Exception {
        JsonObject answer = callServer("POST", "Login?user=" + USER + "&password=" + URLEncoder.encode(PASSWORD, "UTF-8"));
        LoginResult user = new Gson().fromJson(answer, GetLoginResult.class).getLoginResult();
        StapleApplication.getApplication().setUser(user);
        return user;
    }

    /**
     * What SwipeRefreshLayout does once a pull is let go: it shows the spinner and tells its
     * listener. Under Robolectric the end of its animation, which makes that call, never comes.
     */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }
}
