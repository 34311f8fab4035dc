package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.common.utils.PrefHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.igexin.sdk.PushService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of running the app under Robolectric, as a phone would: it launches activities
 * that the app starts, finishes and resumes them, hands results back, runs the services that it
 * starts, shows its notifications, and lets the main looper and the backend's answers run. It takes
 * a user's touches (tap, type, scroll, the keyboard's action key, back) and reads the screen; it
 * plays the push server and a page's script.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity on the stack was started with (-1: not for a result). */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The latest start id that each running service was handed. */
    private final Map<String, Integer> startIds = new HashMap<>();
    private final Set<Notification> notified = new HashSet<>();
    /** The page whose script the user played last, and what the app last handed to it. */
    private WebView page;
    private String evaluated;
    /** The thread on which Android calls a page's JavaScript interface, a looper thread of its own. */
    private HandlerThread javaBridge;
    /** The SurfaceViews that the display has given their surface. */
    private final Set<View> surfaced = Collections.newSetFromMap(new WeakHashMap<>());
    /** The user backs out of the camera app at its next capture instead of taking the photo. */
    private boolean cancelCapture;

    /** A phone's touch screen is in touch mode, as a finger keeps it: a view takes the focus only where
     *  it asks for it in touch mode (a text field), not as answers come in or the page changes. */
    public AppHost() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Points the app at a backend as the IP screen saves it: the park API, the ec server, files. */
    public static void pointAt(String server) {
        String api = server + "mobile/", ec = server + "ec/";
        PrefUtil.setString("base_smarti_api", api);
        CCPlusAPI.baseUrl = api;
        PrefUtil.setString("ec_base_url", ec);
        PrefHelper.putString(RuntimeEnvironment.getApplication(), "ip_ec", ec);
        CCPlusAPI.ecBaseUrl = ec;
        HttpParameters.baseUrl = ec;
        PrefUtil.setString("base_file_server", server + "mobile");
        DataApi.FILE_SERVER = server + "mobile";
        PrefUtil.setString("wx_api_url", server); // WeChat's sign-in server, played by the backend too
    }

    /**
     * WeChat's answer to the app's sign-in request ("login", with the auth code of the user who
     * agreed, or "cancel") or share request ("share", or "share cancel"), sent to the app's
     * .wxapi.WXEntryActivity with the extras WeChat sends.
     */
    public void wechat(String request, String value) {
        BaseResp resp = "login".equals(request) ? new SendAuth.Resp() : new SendMessageToWX.Resp();
        if (resp instanceof SendAuth.Resp) {
            ((SendAuth.Resp) resp).code = value;
            ((SendAuth.Resp) resp).state = "login";
        }
        resp.errCode = "cancel".equals(value) ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.launchMode = 0;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                launch(intent);
            }
        }, args);
    }

    /** Launches the manifest's launcher activity. */
    public Activity launchApp() {
        Context app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the intent's activity on top, as the app's own startActivity would. */
    public Activity launch(Intent intent) {
        return launch(intent, -1);
    }

    private Activity launch(Intent intent, int requestCode) {
        Activity below = top();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent, Activity.class), intent);
        if (below != null) {
            stackOf(below).pause();
        }
        stack.add(controller);
        requestCodes.add(requestCode);
        controller.setup();
        if (below != null && !below.isFinishing()) {
            stackOf(below).stop();
        }
        settle();
        return top();
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> stackOf(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalStateException(activity + " is not on the stack");
    }

    /** The foreground activity, or null when the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs what the main looper has due, then starts and finishes activities, until nothing changes. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = startRequested() | removeFinished() | runServices() | giveSurfaces(top() == null ? null : top().getWindow().getDecorView());
        }
        events.addAll(WebEngineShadow.takeLoads());
        showNotifications();
        if (page != null && !Objects.equals(evaluated, shadowOf(page).getLastEvaluatedJavascript())) {
            events.add("the page evaluates: " + (evaluated = shadowOf(page).getLastEvaluatedJavascript()));
        }
    }

    /** Runs the services that the app starts, as Android would: each is created once, handed each
     *  start, and destroyed when it stops itself after its latest start. */
    private boolean runServices() {
        boolean started = false;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; started = true) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(classOf(intent, Service.class), intent).create());
            }
            startIds.merge(name, 1, Integer::sum);
            services.get(name).withIntent(intent).startCommand(0, startIds.get(name));
        }
        services.entrySet().removeIf(s -> shadowOf(s.getValue().get()).isStoppedBySelf()
                && (shadowOf(s.getValue().get()).getStopSelfId() < 1
                        || shadowOf(s.getValue().get()).getStopSelfId() == startIds.get(s.getKey()))
                && s.getValue().destroy() != null);
        return started;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String textOf(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** Each notification that the app posts, as the status bar shows it: its title and text. */
    private void showNotifications() {
        for (StatusBarNotification shown : notificationManager().getActiveNotifications()) {
            if (notified.add(shown.getNotification())) {
                events.add("notification: " + textOf(shown.getNotification()));
            }
        }
    }

    /** Taps the notification whose title or text shows the given text: its intent starts its screen,
     *  and it goes when it cancels itself on a tap. */
    public void tapNotification(String text) {
        for (StatusBarNotification shown : notificationManager().getActiveNotifications()) {
            Notification n = shown.getNotification();
            if (textOf(n).contains(text)) {
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(shown.getTag(), shown.getId());
                }
                launch(shadowOf(n.contentIntent).getSavedIntent());
                return;
            }
        }
        throw new IllegalArgumentException("no notification shows " + text);
    }

    /** Plays Getui's push server: hands a transmit message's payload (the JSON that the park's server
     *  sends) to the app's running push service, which hands it to the app's intent service. */
    public void push(String payload) {
        for (ServiceController<? extends Service> s : services.values()) {
            if (s.get() instanceof PushService) {
                s.get().startService(new Intent(s.get(), s.get().getClass()).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
                settle();
                return;
            }
        }
        throw new IllegalStateException("the push service is not running");
    }

    /** The display gives a shown TextureView or SurfaceView its surface, as a phone's does when it first draws the view. */
    private boolean giveSurfaces(View view) {
        boolean given = false;
        if (view instanceof TextureView && view.isShown() && !((TextureView) view).isAvailable()) {
            TextureView texture = (TextureView) view;
            texture.setSurfaceTexture(new SurfaceTexture(false));
            if (texture.getSurfaceTextureListener() != null) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), texture.getWidth(), texture.getHeight());
            }
            given = true;
        }
        if (view instanceof SurfaceView && view.isShown() && surfaced.add(view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            given = true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            given |= giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
        return given;
    }

    private boolean startRequested() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult i; top() != null && (i = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, i);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the same starts, as the application records them
        }
        for (ShadowActivity.IntentForResult start : started) {
            Intent intent = start.intent;
            ComponentName c = intent.getComponent() != null ? intent.getComponent()
                    : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                allow(intent, start.requestCode);
            } else if (c != null && c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(intent.setComponent(c), start.requestCode);
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && start.requestCode >= 0) {
                capture(intent);
            } else {
                events.add("sent outside the app: " + intent);
            }
        }
        return !started.isEmpty();
    }

    /** The user allows the permissions that the foreground activity asked for; the answer goes back as Android sends it. */
    private void allow(Intent request, int requestCode) {
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        events.add("permissions allowed: " + String.join(", ", permissions));
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]);
        ActivityController<? extends Activity> asking = stackOf(top());
        asking.pause();
        shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
        asking.resume();
    }

    /**
     * The phone's camera app answers a capture request: it writes its photo (the gallery's picture, as
     * a JPEG) to the address that the request gives, through the content resolver as Android resolves
     * it, and the requesting activity gets RESULT_OK; after cancelNextCapture, RESULT_CANCELED.
     */
    private void capture(Intent request) {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String done = cancelCapture ? "the user backs out" : "takes a photo into " + output;
        if (!cancelCapture) {
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException | RuntimeException e) {
                done = "cannot write " + output + ": " + e;
            }
        }
        cancelCapture = false;
        events.add("the camera app: " + done);
        ActivityController<? extends Activity> asking = stackOf(top());
        asking.pause().stop();
        shadowOf(top()).receiveResult(request, done.startsWith("takes") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        asking.start().resume();
    }

    /** The user backs out of the camera app at the next capture request instead of taking the photo. */
    public void cancelNextCapture() {
        cancelCapture = true;
    }

    private boolean removeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) {
                c.pause();
            }
            stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (i > 0) {
                ShadowActivity finished = shadowOf(c.get());
                if (requestCode >= 0) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(c.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop) {
                    stack.get(i - 1).start().resume();
                }
            }
            c.stop().destroy();
            changed = true;
        }
        return changed;
    }

    /** Lets the app's clock, its main looper and the backend's answers run for about this many milliseconds. */
    public void waitFor(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
        }
    }

    /** The windows of the foreground activity (its own, its dialogs and popups), its own first. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() == null) {
            return roots;
        }
        // the activity's windows and its dialogs carry its token; its popups, its window's
        IBinder own = top().getWindow().getAttributes().token, window = top().getWindow().getDecorView().getWindowToken();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            IBinder token = root == null ? null : ((WindowManager.LayoutParams) root.getLayoutParams()).token;
            if (root != null && root.isShown() && token != null && (token == own || token == window)) {
                boolean activity = ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
                roots.add(activity ? 0 : roots.size(), root);
            }
        }
        return roots;
    }

    /** A view by "@id/name" (or "#name"), else the view on the screen whose text is the given one or contains it. */
    public View find(String target) {
        List<View> roots = roots();
        for (int exact = 1; exact >= 0; exact--) {
            for (int r = roots.size() - 1; r >= 0; r--) {
                View v = find(roots.get(r), target, exact == 1);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private View find(View view, String target, boolean exact) {
        if (!view.isShown()) {
            return null;
        }
        if (target.startsWith("@id/") || target.startsWith("#")) {
            String name = target.substring(target.startsWith("#") ? 1 : 4);
            int id = view.getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
            View found = id == 0 ? null : view.findViewById(id);
            return found != null && found.isShown() ? found : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), target, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && (exact ? text.toString().trim().equals(target) : text.toString().contains(target))
                && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        return null;
    }

    /** Taps a view as a finger would: the finger goes down and up at the middle of what the screen shows
     *  of it, and the windows there take the touch as a phone's window manager hands it on (see touch). */
    public void tap(String target) {
        drawFrames(top().getWindow().getDecorView(), 2); // the finger taps what the display shows
        View view = find(target);
        Rect shown = new Rect();
        if (view == null || !view.getGlobalVisibleRect(shown)) {
            throw new IllegalArgumentException("nothing on the screen shows " + target);
        }
        Rect window = placed(view.getRootView(), screen());
        shown.offset(window.left, window.top);
        if (!shown.intersect(screen())) {
            throw new IllegalArgumentException(target + " lies beyond the screen's edge");
        }
        View took = touch(shown.exactCenterX(), shown.exactCenterY());
        settle();
        if (top() != null) { // the display draws what the tap set moving: a page of tabs slides into place
            drawFrames(top().getWindow().getDecorView(), 30);
            settle();
        }
        if (took != null && took != view.getRootView()) {
            int type = ((WindowManager.LayoutParams) took.getLayoutParams()).type;
            boolean outside = !placed(took, screen()).contains(shown.centerX(), shown.centerY());
            events.add("the tap on " + target + " lands on the " + (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? "popup" : "dialog") + " over it"
                    + (outside ? " as a touch outside it" : "") + (took.isAttachedToWindow() ? "" : ", which closes"));
        }
    }

    /**
     * A finger's tap at a place on the screen, handed on as a phone's window manager does: from the top
     * window down, the first touchable window that holds the place takes it, unless a touch-modal window
     * above (a dialog, a focusable popup) takes it first as a touch outside itself, which may close it; a
     * window passed over that watches for outside touches hears of it. Gives the window that took it.
     */
    private View touch(float x, float y) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            View root = roots.get(r);
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            Rect at = placed(root, screen());
            long down = SystemClock.uptimeMillis();
            if (at.contains((int) x, (int) y) || (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent event = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x - at.left, y - at.top, 0);
                    root.dispatchTouchEvent(event);
                    event.recycle();
                }
                // a list's item takes the tap once it has shown itself pressed
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
                return root;
            }
            if ((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
                root.dispatchTouchEvent(event);
                event.recycle();
            }
        }
        return null;
    }

    /** The screen: the size of the foreground activity's window. */
    private Rect screen() {
        View bottom = roots().get(0);
        return new Rect(0, 0, Math.max(1, bottom.getWidth()), Math.max(1, bottom.getHeight()));
    }

    /** Where the window manager places a window on the screen: by its gravity and offsets, then, unless
     *  it asks for no limits, moved back within the screen. */
    private static Rect placed(View root, Rect screen) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        Rect at = new Rect();
        Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), screen, lp.x, lp.y, at);
        if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
            Gravity.applyDisplay(lp.gravity, screen, at);
        }
        return at;
    }

    /** The first shown view, depth first and the top window first, that passes the test. */
    private View first(Predicate<View> test) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            View found = first(roots.get(r), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View first(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls a view by id (null: the first list or layout that can scroll down) down by three
     *  fifths of its height, as a finger would: it drags the content up, holds, and lets go. */
    public void scroll(String id) {
        View view = id != null ? find(id) : first(v -> v instanceof ViewGroup && v.canScrollVertically(1));
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen scrolls" + (id != null ? " as " + id : ""));
        }
        drag(view, 0.8f, 0.2f);
    }

    /** Pulls a list down at its top, as a finger does to refresh it: the first list on the screen
     *  that shows its top (or the view of this id) is dragged down by three fifths of its height. */
    public void pull(String id) {
        drawFrames(top().getWindow().getDecorView(), 2); // the finger pulls what the display shows
        View view = id != null ? find(id) : first(v -> (v instanceof AbsListView || v instanceof RecyclerView)
                && !v.canScrollVertically(-1) && v.getGlobalVisibleRect(new Rect()));
        if (view == null) {
            throw new IllegalArgumentException("no list on the screen shows its top" + (id != null ? " as " + id : ""));
        }
        // Robolectric plays a view's animation but never tells the view that it ended, which a
        // phone's window does as it draws: in the frames after the pull, the spinner let go of
        // moves into place and its end starts the refresh
        ShadowView.setUseRealViewAnimations(true);
        try {
            drag(view, 0.2f, 0.8f);
            drawFrames(view.getRootView(), 25);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        settle();
    }

    /**
     * Draws a window's frames 20 ms apart, as a phone's display does and Robolectric does not: what
     * moves in drawing (a page of tabs sliding into place, a view's animation) moves on.
     */
    private static void drawFrames(View window, int frames) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(canvas);
        }
    }

    /** A finger goes down on the view at a fraction of its height, drags to another, holds and lets go. */
    private void drag(View view, float fromPart, float toPart) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, from = at[1] + view.getHeight() * fromPart, to = at[1] + view.getHeight() * toPart;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20 + (i == 11 ? 300 : 0), action, x, from + (to - from) * Math.min(i, 10) / 10, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /**
     * The open camera sees a QR code of the text: it hands the app's preview callback a frame in its
     * preview format (NV21 and the like: the brightness plane first, the code black on white in its
     * middle, then neutral colour).
     */
    public void qr(String text) {
        Camera camera = CameraShadow.opened;
        if (camera == null || shadowOf(camera).isReleased() || !shadowOf(camera).isPreviewing()) {
            throw new IllegalStateException("no camera shows its preview");
        }
        Camera.Parameters parameters = camera.getParameters();
        int width = parameters.getPreviewSize().width, height = parameters.getPreviewSize().height;
        int side = Math.min(width, height) * 3 / 4, left = (width - side) / 2, top = (height - side) / 2;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[width * height * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8];
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 0xFF);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    /** Presses the keyboard's Enter key on the focused field, as a keyboard does: the key goes down and
     *  up through the window to the field (its key listener first), then the field gets the action
     *  (search, go, next, done...) that it asks the keyboard for. */
    public void enter() {
        View field = first(View::isFocused);
        if (!(field instanceof TextView)) {
            throw new IllegalStateException("no field has the focus");
        }
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        EditorInfo keyboard = new EditorInfo();
        field.onCreateInputConnection(keyboard);
        ((TextView) field).onEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Calls a method of the foreground page's JavaScript interface ("smarti.selectMailList"), as the
     *  page's script would, with the arguments split on blanks (the last takes the rest), on the
     *  bridge's thread as Android does, and waits for it; the events show what it returns and what
     *  the app hands back to the page. */
    public Object callPage(String method, String arguments) {
        String[] name = method.split("\\.", 2);
        WebView web = (WebView) first(v -> v instanceof WebView && shadowOf((WebView) v).getJavascriptInterface(name[0]) != null);
        if (web == null) {
            throw new IllegalArgumentException("no page has the interface " + name[0]);
        }
        page = web;
        evaluated = shadowOf(web).getLastEvaluatedJavascript();
        Object bridge = shadowOf(web).getJavascriptInterface(name[0]);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name[1]) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                if (javaBridge == null) {
                    javaBridge = new HandlerThread("JavaBridge");
                    javaBridge.setDaemon(true);
                    javaBridge.start();
                }
                FutureTask<Object> call = new FutureTask<>(() -> m.invoke(bridge,
                        (Object[]) (m.getParameterCount() == 0 ? new String[0] : arguments.split("\\s+", m.getParameterCount()))));
                new Handler(javaBridge.getLooper()).post(call);
                Object answer;
                try {
                    answer = call.get(10, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    throw new IllegalStateException(e.getCause().getCause() != null ? e.getCause().getCause() : e.getCause());
                } catch (InterruptedException | TimeoutException e) {
                    throw new IllegalStateException(e);
                }
                if (m.getReturnType() != void.class) {
                    events.add("the page gets: " + answer);
                }
                settle();
                return answer;
            }
        }
        throw new IllegalArgumentException("the page's " + name[0] + " has no " + name[1]);
    }

    /** The page on the screen follows a link, as a tap on the link in it does: the app's client may
     *  take it over; the events show what the page then loads. */
    public void followLink(String url) {
        WebView web = (WebView) first(v -> v instanceof WebView);
        if (web == null) {
            throw new IllegalArgumentException("no web page on the screen");
        }
        page = web;
        evaluated = shadowOf(web).getLastEvaluatedJavascript();
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        settle();
    }

    /** The device's gallery holds a photo, as a phone's camera leaves one there. */
    public static void photoInGallery() throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM-1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor pictures = new MatrixCursor(projection);
                pictures.addRow(new Object[]{picture.getPath(), "Camera"});
                return pictures;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The photo that the gallery holds and the camera takes: a green picture. */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0x2e, 0x8b, 0x57));
        return photo;
    }

    /** Types text into a field by id, as the keyboard would. */
    public void type(String id, String text) {
        View view = find(id.startsWith("@id/") || id.startsWith("#") ? id : "@id/" + id);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + id);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    /** The back key, pressed and let go on the top window: a dialog or popup takes it, else the activity. */
    public void back() {
        List<View> roots = roots();
        if (!roots.isEmpty()) {
            View window = roots.get(roots.size() - 1);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The texts shown, window by window, the top window last; fields show their hint when empty. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t instanceof EditText && t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (s.length() > 0) {
                texts.add(s.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collect(toast.getView(), texts);
            return String.join(" ", texts);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the dialogs and popups over the foreground activity, or null when none shows. */
    public String dialog() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                collect(root, texts);
            }
        }
        return texts.isEmpty() ? null : String.join(" | ", texts);
    }

    /** What the host did for the app besides its screens: intents sent outside it (dialer, camera,
     *  browser...), permissions that the user allowed, the notifications that the app posted, and
     *  what it handed to a page. */
    public List<String> events() {
        return events;
    }

    /** Draws the windows on the screen, the activity first, into a PNG. */
    public void screenshot(File png) throws IOException {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return;
        }
        View bottom = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bottom.getWidth()), Math.max(1, bottom.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            Rect at = placed(root, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
