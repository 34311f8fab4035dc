package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Back as a phone handles it: the activity finishes through its own finish(), so what a screen does
 * there (its result, say) happens. Robolectric's own shadow marks the activity finished directly.
 */
@Implements(Activity.class)
public class BackKeyShadow extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        activity.finish();
    }
}
