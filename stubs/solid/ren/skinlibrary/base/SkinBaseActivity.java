package solid.ren.skinlibrary.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Stand-in for the skin library's SkinBaseActivity (not served by any registry): keeps the view
 * attributes added with dynamicAddView and sets them again whenever the skin changes.
 */
public class SkinBaseActivity extends AppCompatActivity {
    private static class SkinView {
        final View view;
        final String attrName;
        final int resId;

        SkinView(View view, String attrName, int resId) {
            this.view = view;
            this.attrName = attrName;
            this.resId = resId;
        }
    }

    private final List<SkinView> skinViews = new ArrayList<>();

    private final Runnable skinObserver = new Runnable() {
        @Override
        public void run() {
            for (SkinView entry : skinViews) {
                SkinManager.getInstance().apply(entry.view, entry.attrName, entry.resId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(skinObserver);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(skinObserver);
        super.onDestroy();
    }

    /** attrName is "background" or "textColor"; a later call for the same view and name replaces it. */
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        for (Iterator<SkinView> it = skinViews.iterator(); it.hasNext(); ) {
            SkinView entry = it.next();
            if (entry.view == view && entry.attrName.equals(attrName)) {
                it.remove();
            }
        }
        skinViews.add(new SkinView(view, attrName, attrValueResId));
        SkinManager.getInstance().apply(view, attrName, attrValueResId);
    }
}
