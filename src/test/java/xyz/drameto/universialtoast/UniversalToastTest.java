/*
 * Checks that UniversalToast shows as a system Toast with the given duration and text, and that
 * ToastUtil.showText ends in such a toast too. textOf reads the text from the first child of the
 * toast's view, so it relies on that view being a group whose first child is the TextView.
 */
package xyz.drameto.universialtoast;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.jiangsunantong.utils.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniversalToastTest {

    @Test
    public void showsTheTextAsASystemToast() {
        UniversalToast.makeText(RuntimeEnvironment.getApplication(), "保存成功", UniversalToast.LENGTH_LONG).show();

        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("保存成功", textOf(toast));
    }

    @Test
    public void theAppsMessagesGoThroughIt() {
        ToastUtil.showText("网络错误,请重试");

        assertEquals("网络错误,请重试", textOf(ShadowToast.getLatestToast()));
    }

    private static String textOf(Toast toast) {
        return ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }
}
