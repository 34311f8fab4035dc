/*
 * Chooses a title and a content fragment from the "isFragment" extra, then replaces the content
 * area with that fragment. groupType is read first, and both the title choice and createFragment
 * branch on it.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenlario.activity.address.AddressFragmentTabs2;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.fragment.MyContactsFragment;
import com.valvanor.jiangsunantong.ui.fragment.MyGroupFragment;

/**
 * 我的群组_我的联系人; with "ecAddressBook", the ec company's address book and groups
 */

public class MyGroupContactsActivity extends CommonActivity {

    String groupType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            groupType = getIntent().getStringExtra("isFragment");
        }
        // "ecAddressBook" and any unrecognised value set no title here.
        if ("myContacts".equals(groupType)) {
            mTitleBar.setTitle("我的联系人");
        }else if("groupFragment".equals(groupType)){
            mTitleBar.setTitle("我的群组");
        }

        // createFragment reads groupType, so this call must come after groupType is assigned
        // above.
        mFragmentManager.beginTransaction().replace(R.id.content, createFragment()).commitAllowingStateLoss();
    }

    @Override
    protected Fragment createFragment() {
        if (groupType != null) {
            if ("myContacts".equals(groupType)) {
                return MyContactsFragment.newInstance();
            } else if ("groupFragment".equals(groupType)) {
                return MyGroupFragment.newInstance();
            } else if ("ecAddressBook".equals(groupType)) {
                return new AddressFragmentTabs2();
            }
        }
        // Reached for a null or unrecognised value; for example "foo" shows the group list without
        // the group title.
        return MyGroupFragment.newInstance();
    }
}
