/*
 * Shows the user's current and past group names, passed in as the "userGroupStr" and
 * "invalidUserGroupStr" intent extras, on a screen whose top bar back controls close it.
 */
package com.fenlario.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlario.activity.BaseActivity;
import com.valvanor.jiangsunantong.R;

public class GroupUserActivity extends BaseActivity {
	private String userGroupNames;
	private String invalidGroupNames;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_user_layout);
		// getStringExtra returns null when an extra is absent, so either field may be null.
		userGroupNames = getIntent().getStringExtra("userGroupStr");
		invalidGroupNames = getIntent().getStringExtra("invalidUserGroupStr");
		initView();
	}

	private void initView() {
		setupTopBar();
	}

	/** Setup top bar back buttons, header title and group name texts */
	protected void setupTopBar() {
		Button leftBtn = (Button) findViewById(R.id.iv_left);
		TextView titleView = (TextView) findViewById(R.id.header_title);
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.topbar_bar_back_ll);
		// The right-hand top bar text is hidden on this screen.
		tvRight.setVisibility(View.GONE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView.setText(R.string.tip_user_group);

		TextView currentTextView = (TextView) findViewById(R.id.current_group_name_tv);
		// Each string is put into its label by String.format with the tip resource as the format
		// string, so that resource needs a placeholder for the names to appear.
		currentTextView.setText(String.format(getString(R.string.tip_current_part_group), userGroupNames));
		TextView historyTextView = (TextView) findViewById(R.id.history_group_name_tv);
		historyTextView.setText(String.format(getString(R.string.tip_history_part_group), invalidGroupNames));
	}

}
