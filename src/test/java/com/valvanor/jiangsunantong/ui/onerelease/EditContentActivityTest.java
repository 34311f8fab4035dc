/*
 * Checks that each channel on the edit-content screen shows its own sections, and that the photo
 * field opens the image picker.
 */
package com.valvanor.jiangsunantong.ui.onerelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.image.ImagePickActivity;

import org.junit.Test;

public class EditContentActivityTest extends AppTestBase {

    @Test
    public void eachChannelShowsItsSectionsAndThePhotoOpensThePicker() {
        logIn();
        EditContentActivity screen = (EditContentActivity) start(EditContentActivity.class);
        // The SMS channel hides the photo area and shows the contacts line.
        tap("短信群聊");
        assertEquals(View.GONE, screen.findViewById(R.id.frame_layout_photo).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cc_line_contacts_man).getVisibility());
        // The WeChat channel shows the photo area and hides the send time.
        tap("微信群聊");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frame_layout_photo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_send_time).getVisibility());

        tap("@id/image_photo");
        assertTrue(host.top() instanceof ImagePickActivity);
    }
}
