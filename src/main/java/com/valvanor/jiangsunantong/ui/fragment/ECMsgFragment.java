package com.valvanor.jiangsunantong.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlario.activity.message.AboutMeActivity;
import com.fenlario.activity.message.AppMessageActivity;
import com.fenlario.activity.message.BacklogTabActivity;
import com.fenlario.activity.message.TaskToReadActivity;
import com.fenlario.common.OnTabActivityResultListener;
import com.fenlario.common.entity.RefreshEvent;
import com.fenlario.common.httpapi.HttpApi;
import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.model.address.Member;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.EcUnreadMsg;
import com.valvanor.jiangsunantong.widget.RedDotView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ECMsgFragment extends Fragment implements OnTabActivityResultListener {
	private View mContentView;
	
	private Activity mContext;
	public TextView countText;


	private ImageView headerImage;
	private Member currentMember;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	
	private View atHeaderView;
	private View readHeaderView;
	private View backlogHeaderView;
	private View appHeaderView;
	private RedDotView atCountView;
	private RedDotView readCountView;
	private RedDotView backlogCountView;
	private RedDotView appCountView;
	private int todoCount;// 待办未查看数
	private int toReadCount;// 与我相关未查看数
	private int taskToReadCount;// 邮件、任务、文档未查看数
	private int appToReadCount;//应用


	
	private static final int TYPE_TASK_TO_READ=1;
	public static final int REQUEST_CODE_OPEN = 2;
	
	private static final int HEADER_COUNT = 4;
	protected boolean hidden;

	private static final int MSG_REFRESH_COUNTS = 0xb;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH_COUNTS) {
				backlogCountView.setUnCheckNum(todoCount);
				atCountView.setUnCheckNum(toReadCount);
				readCountView.setUnCheckNum(taskToReadCount);
				appCountView.setUnCheckNum(appToReadCount);
			}
		}
	};
	private int lastIndex;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		mContentView = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		mContext = getActivity();
		initTitleBar();

		listView = (ListView) mContentView.findViewById(R.id.list);

		atHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_history_head_layout1, null);
		readHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_history_head_layout2, null);
		backlogHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_history_head_layout3, null);
		appHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_history_head_layout4, null);
		
		
		atCountView = (RedDotView) atHeaderView.findViewById(R.id.at_count_tv);
		readCountView = (RedDotView) readHeaderView.findViewById(R.id.read_count_tv);
		backlogCountView = (RedDotView) backlogHeaderView.findViewById(R.id.backlog_count_tv);
		appCountView = (RedDotView) appHeaderView.findViewById(R.id.app_count_tv);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.addHeaderView(atHeaderView);
		listView.addHeaderView(readHeaderView);
		listView.addHeaderView(backlogHeaderView);
		listView.addHeaderView(appHeaderView);
 
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position<=3){
					openTargetActivity(position);
				}
			}
		});
		loadData();
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshEvent event) {
		if(event!=null){
			countText.setText(String.format(getResources().getString(R.string.chat_history_msg_count), event.chatMsgCount));
			countText.setVisibility(View.VISIBLE);
		}
	}
	
	protected void loadData() {
		try {
			CCApplicationDelegate.getInstance();
			CCApplicationDelegate.mThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					EcUnreadMsg msg = HttpApi.getInstance(mContext).doGetRequest(HttpParameters.messageCountUrl(), EcUnreadMsg.class, false, false);
					if (null != msg) {
						Timber.i("EC_unread_msg: " + msg.toJson());
						todoCount = msg.todoCount;
						toReadCount = msg.toReadCount;
						taskToReadCount = msg.taskToReadCount;//邮件、任务、文档
						appToReadCount = msg.appToReadCount;//应用
					}
					handler.sendEmptyMessage(MSG_REFRESH_COUNTS);
				}
			});
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}
	//导航栏
	protected void initTitleBar() {
		ImageView photoIv = (ImageView) mContentView.findViewById(R.id.chat_history_photo_iv);
		TextView titleTv = (TextView) mContentView.findViewById(R.id.header_title_tv);
		titleTv.setText(R.string.office_message);
		photoIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 getActivity().finish();
			}
		});
	}
	//跳转
	private void openTargetActivity(int position) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(mContext, AboutMeActivity.class);
			startActivityForResult(intent, REQUEST_CODE_OPEN);
			break;
		case 1:// 邮件、任务、文档
			intent.setClass(mContext, TaskToReadActivity.class);
			startActivityForResult(intent, REQUEST_CODE_OPEN);
			break;
		case 2:// 头部待办项
			intent.setClass(mContext, BacklogTabActivity.class);
			startActivityForResult(intent, REQUEST_CODE_OPEN);
			break;
		case 3:// app
			intent.setClass(mContext, AppMessageActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
		public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
			onActivityResult(requestCode, resultCode, data);

		}
}
