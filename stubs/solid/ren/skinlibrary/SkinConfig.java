package solid.ren.skinlibrary;

import android.content.Context;

/**
 * Stand-in for the skin library's SkinConfig (solid.ren.skinlibrary, not served by any registry):
 * the chosen skin, kept in preferences.
 */
public class SkinConfig {
    public static final String DEFAULT_SKIN = "skin_default";
    private static final String PREFS = "skin_config";
    private static final String KEY_SKIN = "skin_custom_path";

    public static boolean isDefaultSkin(Context context) {
        return DEFAULT_SKIN.equals(getCustomSkinPath(context));
    }

    public static String getCustomSkinPath(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SKIN, DEFAULT_SKIN);
    }

    public static void saveSkinPath(Context context, String skinName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SKIN, skinName).apply();
    }
}
