/*
 * Shows one chat group's name, optional description, start and end dates and member names, all
 * read from the GroupInfo passed in the "info" intent extra. onCreate sets the layout and initView
 * fills the views. The top bar's back controls close the screen.
 */
package com.fenlario.activity.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlario.activity.BaseActivity;
import com.fenlario.common.entity.Group;
import com.fenlario.common.entity.GroupInfo;
import com.fenlario.common.entity.GroupMember;
import com.fenlario.common.httpapi.HttpApi;
import com.fenlario.common.utils.StringFormatters;
import com.valvanor.jiangsunantong.R;

public class GroupDetailActivity extends BaseActivity {
	GroupInfo groupInfo;
	TextView nameText;
	TextView introduceText;
	TextView startTimeText;
	TextView endTimeText;
	TextView memberNameText;
	HttpApi httpApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_detail_layout);
		initView();
	}

	private void initView() {
		httpApi = HttpApi.getInstance(this);

		// The extra must be present, since every view below reads from it.
		groupInfo = (GroupInfo) getIntent().getSerializableExtra("info");
		setupTopBar();
		
		nameText = (TextView) findViewById(R.id.group_detail_name_tv);
		introduceText = (TextView) findViewById(R.id.group_detail_introduce_tv);
		startTimeText = (TextView) findViewById(R.id.group_detail_starttime_tv);
		endTimeText = (TextView) findViewById(R.id.group_detail_endtime_tv);
		memberNameText = (TextView) findViewById(R.id.group_member_name_tv);

		nameText.setText(groupInfo.getGroupName());
		
		// The description row is hidden rather than shown empty when there is no text.
		if (!TextUtils.isEmpty(groupInfo.getGroupDescription())) {
			introduceText.setVisibility(View.VISIBLE);
			introduceText.setText(groupInfo.getGroupDescription());
		} else {
			introduceText.setVisibility(View.GONE);
		}

		// Both dates go through StringFormatters.formatDate and are appended after their label
		// strings.
		String startTime = StringFormatters.formatDate(groupInfo.getGroupBeginTime());
		String endTime = StringFormatters.formatDate(groupInfo.getGroupInvalidTime());
		startTimeText.setText(getResources().getString(R.string.tip_group_starttime) + startTime);
		endTimeText.setText(getResources().getString(R.string.tip_group_endtime) + endTime);
		memberNameText.setText(getResources().getString(R.string.tip_group_member) + buildMemberNames(groupInfo.getGroupMemberList()));
	}

	private String buildMemberNames(Group<GroupMember> members) {
		StringBuilder sb = new StringBuilder();
		for(GroupMember member: members) {
			sb.append(member.getName());
			sb.append(",");
		}
		// Joins names with commas and drops the trailing one: members A and B give "A,B," and then
		// "A,B". An empty group gives an empty string, since no comma is found.
		if ( sb.lastIndexOf(",") != -1 && sb.lastIndexOf(",") == sb.length() - 1 )
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/** Setup top bar back buttons and header title */
	protected void setupTopBar() {
		Button leftBtn = (Button) findViewById(R.id.iv_left);
		TextView titleView = (TextView) findViewById(R.id.header_title);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.topbar_bar_back_ll);
		
		// The button and the wider back layout both finish the activity, so a tap on either
		// returns to the previous screen.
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

		titleView.setText(R.string.tip_detail_group);
	}
}
