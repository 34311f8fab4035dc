package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, the way a phone would, against the stand-in backend on
 * this machine, and lets a user work it with lines from standard input or a file:
 *   tap TEXT | tap @id/NAME     type @id/NAME TEXT     scroll [@id/NAME]     enter     back
 *   push JSON     notification TEXT     js NAME.METHOD [ARGS]     link URL     wechat login CODE|share
 *   wait [MILLIS]     # a comment     qr TEXT     camera cancel     pull [@id/NAME]
 * After each line it prints the foreground activity, any dialog or toast, what the host did for the
 * app (intents sent outside it, notifications, what a page gets), and the texts on the screen, and
 * saves a PNG of the screen under target/screens/.
 * Usage: AppConsole [SCRIPT]   (the backend's port: -Dhost.port=8080, 0 for a free one)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {BackKeyShadow.class, WebEngineShadow.class, CameraShadow.class})
public class AppConsole {
    public static void main(String[] args) throws Exception {
        HttpServer server = BackendServer.start(Integer.getInteger("host.port", 0), "stubs/backend/data");
        System.setProperty("host.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.println("backend stand-in: " + System.getProperty("host.server"));
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("host.script", args[0]);
        }
        Result result = JUnitCore.runClasses(AppConsole.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        AppHost.pointAt(System.getProperty("host.server"));
        // the device's GPS has a fix in the centre of Nantong; its gallery holds a photo
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.98);
        here.setLongitude(120.89);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppHost.photoInGallery();
        AppHost host = new AppHost();
        host.launchApp();
        host.waitFor(1000);
        int step = 0;
        report(host, step++);
        String script = System.getProperty("host.script");
        try (Reader in = script != null ? new FileReader(script) : new InputStreamReader(System.in);
             BufferedReader lines = new BufferedReader(in)) {
            for (String line; (line = lines.readLine()) != null && host.top() != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] words = line.split("\\s+", 3);
                try {
                    switch (words[0]) {
                        case "tap":
                            host.tap(line.substring(4).trim());
                            break;
                        case "type":
                            host.type(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "scroll":
                            host.scroll(words.length > 1 ? words[1] : null);
                            break;
                        case "enter":
                            host.enter();
                            break;
                        case "back":
                            host.back();
                            break;
                        case "push":
                            host.push(line.substring(4).trim());
                            break;
                        case "notification":
                            host.tapNotification(line.substring(12).trim());
                            break;
                        case "js":
                            host.callPage(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "link":
                            host.followLink(words[1]);
                            break;
                        case "wechat": // wechat login CODE | wechat login cancel | wechat share [cancel]
                            host.wechat(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "qr":
                            host.qr(line.substring(2).trim());
                            break;
                        case "camera": // camera cancel: the user backs out of the camera app at its next capture
                            if (words.length < 2 || !words[1].equals("cancel")) {
                                throw new IllegalArgumentException("camera cancel");
                            }
                            host.cancelNextCapture();
                            break;
                        case "pull":
                            host.pull(words.length > 1 ? words[1] : null);
                            break;
                        case "wait":
                            host.waitFor(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                            break;
                        default:
                            System.out.println("? tap TEXT | tap @id/NAME | type @id/NAME TEXT | scroll [@id/NAME] | enter | back"
                                    + " | push JSON | notification TEXT | js NAME.METHOD [ARGS] | link URL | wechat login CODE|share | wait [MILLIS]"
                                    + " | qr TEXT | camera cancel | pull [@id/NAME]");
                            continue;
                    }
                    host.waitFor(1000);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                    for (StackTraceElement at : e.getStackTrace()) {
                        if (at.getClassName().startsWith("com.")) {
                            System.out.println("!   at " + at);
                        }
                    }
                }
                report(host, step++);
            }
        }
    }

    private static Toast lastToast;

    private static void report(AppHost host, int step) throws Exception {
        Activity top = host.top();
        System.out.println("activity: " + (top == null ? "(the app has closed)" : top.getClass().getName()));
        if (host.dialog() != null) {
            System.out.println("dialog: " + host.dialog());
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + AppHost.toast());
        }
        host.events().forEach(System.out::println);
        host.events().clear();
        System.out.println("screen: " + String.join(" | ", host.texts()));
        File png = new File("target/screens", String.format("%03d.png", step));
        host.screenshot(png);
        System.out.println("png: " + png);
        System.out.println();
    }
}
