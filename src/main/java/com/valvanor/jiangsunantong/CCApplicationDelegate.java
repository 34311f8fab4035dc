package com.valvanor.jiangsunantong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenlario.Global;
import com.fenlario.common.httpapi.HttpApi;
import com.fenlario.common.httpapi.OkHttpUtil;
import com.igexin.sdk.PushManager;
import com.valvanor.jiangsunantong.imageloader.ImageDownloader;
import com.valvanor.jiangsunantong.push.CPushIntentService;
import com.valvanor.jiangsunantong.push.CPushService;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import solid.ren.skinlibrary.loader.SkinManager;
import timber.log.Timber;

/**
 * The application: its thread pool, HTTP client and image downloader, and which activity is in
 * front. The services that need the user's consent start in init(), after the privacy dialog.
 */
public class CCApplicationDelegate extends Application {

    public static CCApplicationDelegate mApplication;
    public static final ExecutorService mThreadPool = Executors.newFixedThreadPool(5);
    /** The address book's load state, one of AddressUtil's LOAD_STATE_ values. */
    public static int mAddressLoadState;

    public OkHttpClient mHttpClient;
    public ImageDownloader mOkHttpDownloader;

    private int startedActivities;
    private String topActivityName;

    public static CCApplicationDelegate getInstance() {
        return mApplication;
    }

    public static Context getAppContext() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        if (Timber.treeCount() == 0)
            Timber.plant(new Timber.DebugTree());
        mHttpClient = OkHttpUtil.getHttpClient(this);
        mOkHttpDownloader = new ImageDownloader(this, mHttpClient);
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /** Starts what waits for the privacy consent: push and the skins. */
    public void init() {
        PushManager.getInstance().initialize(this, CPushService.class);
        PushManager.getInstance().registerPushIntentService(this, CPushIntentService.class);
        SkinManager.getInstance().init(this);
    }

    public HttpApi getHttpApi() {
        return HttpApi.getInstance(this);
    }

    /** Forgets the user's login on this device; the next start begins at the intro. The context may be null. */
    public void loginOut(Context context) {
        Global.saveToken(context == null ? this : context, "");
        PrefUtil.setLoginState(false);
        PrefUtil.setMainLaunched(false);
    }

    public static String getApplicationIdName(Context context) {
        return context.getPackageName();
    }

    /** The app id that the server knows the app by. */
    public static String getApplicationBackpacker() {
        return getApplicationIdName(mApplication);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether one of the app's activities is started. */
    public static boolean isAppRunningForeground(Context context) {
        return mApplication.startedActivities > 0;
    }

    /** Whether the activity in front is the one of that class name. */
    public static boolean isTopActivity(Context context, String className) {
        return className.equals(mApplication.topActivityName);
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivityName = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities == 0)
                topActivityName = null;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
