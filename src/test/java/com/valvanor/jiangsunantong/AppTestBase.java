package com.valvanor.jiangsunantong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.fenlario.Global;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.ui.MainActivity;

import host.AppHost;
import host.BackKeyShadow;
import host.CameraShadow;
import host.WebEngineShadow;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app in its host, against a fresh stand-in backend on this machine that the app reaches
 * through its own settings. A test works the app as a user would: it starts a screen, taps, types,
 * and reads what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {BackKeyShadow.class, WebEngineShadow.class, CameraShadow.class})
public abstract class AppTestBase {
    protected final AppHost host = new AppHost();
    protected HttpServer server;

    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The device's clock reads about 22:00, whenever the tests run: the app does some things only at
     * certain hours of the day (the attendance check between 07:00 and 19:35).
     */
    @Before
    public void startBackend() throws IOException {
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((22 - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12)));
        server = BackendServer.start(0, "stubs/backend/data");
        AppHost.pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Global.setToken(null, "");
    }

    /** Lets the app's last requests end and their answers be handled first, so that no answer of this
     *  test reaches the next one. */
    @After
    public void stopBackend() {
        for (int i = 0; i < 500 && !answered(); i++) {
            host.waitFor(20);
        }
        server.stop(0);
        TimeZone.setDefault(zone);
    }

    /** Starts the backend again on its port with these entries added to the page of services.json
     *  at this index, for a park whose page has more sections than the one in stubs/. */
    protected void addToPage(int page, String... entries) throws IOException {
        File data = new File("stubs/backend/data"), copy = Files.createTempDirectory("backend").toFile();
        for (File json : data.listFiles((dir, name) -> name.endsWith(".json")))
            Files.copy(json.toPath(), new File(copy, json.getName()).toPath());
        Files.createSymbolicLink(new File(copy, "files").toPath(), new File(data, "files").getAbsoluteFile().toPath());
        File services = new File(copy, "services.json");
        JsonObject all = new JsonParser().parse(new String(Files.readAllBytes(services.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String entry : entries)
            all.getAsJsonArray("pages").get(page).getAsJsonObject().getAsJsonArray("pageData").add(new JsonParser().parse(entry));
        Files.write(services.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        int port = server.getAddress().getPort();
        server.stop(0);
        server = BackendServer.start(port, copy.getPath());
    }

    /** Starts a screen of the app by its intent, as a route of the app would. */
    protected Activity start(Intent intent) {
        return host.launch(intent);
    }

    protected Activity start(Class<? extends Activity> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Lets the app and the backend run until the condition holds; fails after five seconds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            host.waitFor(20);
        }
        assertTrue("waited for " + what + "; the screen shows: " + screen(), condition.getAsBoolean());
    }

    /**
     * Whether every request of the app has had its answer handled: no call runs, no request waits in
     * the app's pool or still reads its answer there, and the main looper has nothing due (the pool
     * hands each answer to it). A call ends before its answer is read, so a call count alone says so
     * too early.
     */
    protected boolean answered() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CCApplicationDelegate.mThreadPool;
        return CCPlusAPI.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Waits, as a user waits for a screen to stop changing, until the app's answers are all handled. */
    protected void waitForAnswers() {
        waitUntil("the app's answers", this::answered);
    }

    /** Waits until the screen (its windows, dialogs included) shows the text. */
    protected void waitForText(String text) {
        waitUntil(text, () -> screen().contains(text));
    }

    /** Waits until the foreground activity is of the class. */
    protected <T extends Activity> T waitForScreen(Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(host.top()));
        return screen.cast(host.top());
    }

    /** The texts on the screen, one a line. */
    protected String screen() {
        return String.join("\n", host.texts());
    }

    /** Taps, then lets the app run past the double-tap guard (0.8 s), as a user's next tap would. */
    protected void tap(String target) {
        host.tap(target);
        host.waitFor(900);
    }

    /**
     * Starts the app as a first-time user does: agrees to the privacy terms, logs in as 13800000001
     * from the intro, picks the park 南通科创园, and closes the update offer and the permission
     * explanation under it (back); ends on the main screen.
     */
    protected MainActivity logIn() {
        MainActivity main = logInToTheUpdateOffer();
        tap("下次再说");
        if (screen().contains("权限申请")) {
            host.back();
        }
        return main;
    }

    /** As logIn, up to the update offer that the main screen shows. */
    protected MainActivity logInToTheUpdateOffer() {
        host.launchApp();
        tap("同意");
        waitForText("登录");
        tap("登录");
        host.type("@id/login_mobile_et", "13800000001");
        host.type("@id/login_password_et", "pass123");
        tap("@id/login_btn");
        waitForText("南通科创园");
        tap("南通科创园");
        tap("完成");
        MainActivity main = waitForScreen(MainActivity.class);
        waitForText("下次再说");
        return main;
    }

    /** From the main screen, taps a service of the 服务 tab's 园区应用 section. */
    protected void openService(String name) {
        tap("服务");
        waitForText("园区应用");
        tap("园区应用");
        waitForText(name);
        scrollTo(name);
        tap(name);
    }

    /** Scrolls the screen down, as a finger does, until it shows the text (ten drags at most). */
    protected void scrollTo(String text) {
        for (int i = 0; i < 10 && host.find(text) == null; i++) {
            host.scroll(null);
        }
    }
}
