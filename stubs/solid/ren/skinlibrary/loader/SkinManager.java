package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;

/**
 * Stand-in for the skin library's SkinManager (solid.ren.skinlibrary, not served by any
 * registry). A skin is an APK holding resources under the app's own resource names, shipped in
 * the app's assets as skin/NAME. Loading one copies it to the cache, opens its resources, keeps
 * its name in SkinConfig and re-applies the views the skin activities registered; a view
 * attribute whose resource the skin lacks keeps the app's own resource. init(context) must run
 * once (from the Application) before anything else.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> observers = new ArrayList<>();
    private Context context;
    private Resources skinResources;
    private String skinPackage;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Takes the application context and loads the skin that was chosen last, if any. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        if (!SkinConfig.isDefaultSkin(context)) {
            loadSkin(SkinConfig.getCustomSkinPath(context), null);
        }
    }

    public void loadSkin(final String skinName, final SkinLoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Resources resources = null;
                String packageName = null;
                String error = null;
                try {
                    File file = new File(context.getCacheDir(), "skin/" + skinName);
                    file.getParentFile().mkdirs();
                    try (InputStream in = context.getAssets().open("skin/" + skinName);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
                    if (info == null) {
                        throw new IOException("not a skin package: " + skinName);
                    }
                    info.applicationInfo.sourceDir = file.getPath();
                    info.applicationInfo.publicSourceDir = file.getPath();
                    resources = pm.getResourcesForApplication(info.applicationInfo);
                    packageName = info.packageName;
                } catch (IOException | PackageManager.NameNotFoundException | RuntimeException e) {
                    error = String.valueOf(e.getMessage());
                }
                final Resources loaded = resources;
                final String loadedPackage = packageName;
                final String failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            if (listener != null) {
                                listener.onFailed(failure);
                            }
                            return;
                        }
                        skinResources = loaded;
                        skinPackage = loadedPackage;
                        SkinConfig.saveSkinPath(context, skinName);
                        notifySkinUpdate();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    public void restoreDefaultTheme() {
        SkinConfig.saveSkinPath(context, SkinConfig.DEFAULT_SKIN);
        skinResources = null;
        skinPackage = null;
        notifySkinUpdate();
    }

    /** Registers a skin activity's re-apply action, run on every skin change. */
    public void attach(Runnable observer) {
        observers.add(observer);
    }

    public void detach(Runnable observer) {
        observers.remove(observer);
    }

    private void notifySkinUpdate() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    /** Sets a view's "background" or "textColor" from the skin's resource, or the app's own. */
    public void apply(View view, String attrName, int resId) {
        Resources appResources = view.getResources();
        String type = appResources.getResourceTypeName(resId);
        int skinId = skinResources == null ? 0
                : skinResources.getIdentifier(appResources.getResourceEntryName(resId), type, skinPackage);
        Resources resources = skinId != 0 ? skinResources : appResources;
        int id = skinId != 0 ? skinId : resId;
        if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(ResourcesCompat.getColorStateList(resources, id, null));
        } else if ("background".equals(attrName)) {
            if ("color".equals(type)) {
                ColorStateList colors = ResourcesCompat.getColorStateList(resources, id, null);
                view.setBackgroundColor(colors.getDefaultColor());
            } else {
                view.setBackground(ResourcesCompat.getDrawable(resources, id, null));
            }
        }
    }
}
