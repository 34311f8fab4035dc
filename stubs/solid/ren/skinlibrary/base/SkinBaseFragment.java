package solid.ren.skinlibrary.base;

import android.support.v4.app.Fragment;
import android.view.View;

import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Stand-in for the skin library's SkinBaseFragment (not served by any registry): hands
 * dynamicAddView to its skin activity, which keeps the view for later skin changes.
 */
public class SkinBaseFragment extends Fragment {
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        if (getActivity() instanceof SkinBaseActivity) {
            ((SkinBaseActivity) getActivity()).dynamicAddView(view, attrName, attrValueResId);
        } else {
            SkinManager.getInstance().apply(view, attrName, attrValueResId);
        }
    }
}
