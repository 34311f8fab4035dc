/*
 * Hosts ContactsFragment2 in CommonActivity's layout and hides the title bar every time, whatever
 * the "serializable_key" extra says.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valvanor.jiangsunantong.ui.fragment.ContactsFragment2;

public class ContactsAcitivity extends CommonActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has bound mTitleBar and applied the intent's title settings.
        mTitleBar.setVisibility(View.GONE);
    }

    @Override protected Fragment createFragment() {
        return ContactsFragment2.newInstance();
    }
}
