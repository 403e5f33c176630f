package com.drabeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandinServer;

/** Runs the app in Robolectric against the stand-in servers of stubs/, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    StandinServer server;
    final List<HttpServer> broken = new ArrayList<>();

    @Before
    public void startStandin() throws IOException {
        server = StandinServer.start(Path.of("stubs/standin-data.json"));
    }

    @After
    public void stopStandin() {
        for (HttpServer http : broken) http.stop(0);
        server.stop();
    }

    /** Puts a server on port that answers every request with status and no body, as a failing server does. */
    void answerAll(int port, int status) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        http.start();
        broken.add(http);
    }

    /** The stand-in's store server gives way to one that answers every request with status 500. */
    void failStore() throws IOException {
        server.stopStore();
        answerAll(8082, 500);
    }

    /** Runs the main looper, where Retrofit hands over its answers, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Waits, without running the main looper itself, until ready holds (10 s at most). */
    static void until(BooleanSupplier ready) {
        long end = System.currentTimeMillis() + 10_000;
        while (!ready.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a second, for what must not happen. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks and waits for a new toast that starts with prefix. */
    static void clickForToast(Activity activity, int id, String prefix) {
        ShadowToast.reset();
        click(activity, id);
        waitForToast(prefix);
    }

    static void waitForToast(String prefix) {
        waitFor(() -> toast() != null && toast().startsWith(prefix));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity that from started last, built by the host with the intent it was given. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** MainActivity started as its host starts it. */
    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The login screen that main opened. */
    static LoginActivity loginScreen(MainActivity main) {
        return started(main, LoginActivity.class).get();
    }

    /** Logs in to store 21 in direct mode against the stand-in and returns the main screen with its tabs. */
    static MainActivity login(String username, String password) {
        MainActivity main = startMain();
        LoginActivity login = loginScreen(main);
        type(login, R.id.ETstoreid, "21");
        type(login, R.id.ETserverip, "127.0.0.1");
        return sendLogin(main, login, username, password);
    }

    /** Logs in as admin and opens a tab of the main screen, once the view shown is on it. */
    static MainActivity adminTab(int tab, int shown) {
        MainActivity main = login("admin", "Admin123");
        click(main, tab);
        waitFor(() -> main.findViewById(shown) != null);
        return main;
    }

    static MainActivity sendLogin(MainActivity main, LoginActivity login, String username, String password) {
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        login.findViewById(R.id.BTlogin).performClick();
        waitFor(login::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> main.findViewById(R.id.LV_photo) != null);
        return main;
    }
}
