/*
 * Runs the settings screen: it inflates the settings layout, binds its views, and sends taps on
 * every row through one click listener to another screen, a cache-clear flow or a logout flow.
 * When the view is created it shows the cache size and the app version. Its loadData override
 * counts drafts on the app's thread pool and shows the number on a red dot. Cache clearing also
 * runs on the pool and reports its result to the handler field, which dismisses the progress
 * dialog and updates the toast, the skin and the size label. Logout signs out, opens the intro
 * screen and finishes both MainActivity and the host activity.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.publish.PublishTopicDB;
import com.valvanor.jiangsunantong.ui.LanguageActivity;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.mine.MessageActivity;
import com.valvanor.jiangsunantong.ui.topic.DraftsActivity;
import com.valvanor.jiangsunantong.utils.AsyncTask;
import com.valvanor.jiangsunantong.utils.CacheUtils;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.RedDotView;

import solid.ren.skinlibrary.loader.SkinManager;

public class CCSettingFragment extends BaseDelayFragment {

    /**
     * Set to true when the draft box row is tapped.
     */
    boolean draftBoxOpened;

    @BindView(R.id.setting_message)
    TextView mMsgCtrl;

    @BindView(R.id.setting_about_cc_ll)
    LinearLayout mAboutCC;

    @BindView(R.id.setting_advice_cc)
    TextView mAdviceCC;

    @BindView(R.id.setting_clear_cache)
    LinearLayout mClearCache;

    @BindView(R.id.cache_size_tv)
    TextView mCacheSize;

    @BindView(R.id.setting_change_psw)
    TextView mChangePsw;

    @BindView(R.id.cc_loginout_btn)
    TextView mLoginOut;

    @BindView(R.id.setting_share_cc_ll)
    LinearLayout mShareCCTv;

    @BindView(R.id.setting_about_cc_version)
    TextView mCCVersionTv;

    @BindView(R.id.setting_draft_box)
    RelativeLayout mDraftLl; // 草稿箱

    @BindView(R.id.setting_draft_count)
    RedDotView mDraftBoxCount;

    @BindView(R.id.setting_language_cc)
    TextView mLanguageTv;

    @BindView(R.id.userterm_tv)
    TextView userterm_tv;

    /**
     * Factory with no arguments, so no Bundle state is passed to the fragment.
     */
    public static CCSettingFragment newInstance() {
        return new CCSettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment framework adds the view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_setting, container, false);
        // Must run before bindClickListeners and the background change, because the injected
        // fields stay null until the binding fills them.
        ButterKnife.bind(this, view);
        bindClickListeners();
        // The draft dot starts with the unread-gray background; tapping the draft row later swaps
        // it to gray_circle1.
        mDraftBoxCount.setBackgroundResource(R.drawable.cc_ic_unread_gray);

        // Both labels share one try block, so if reading the cache size throws, the version label
        // is left unset as well.
        try {
            mCacheSize.setText(CacheUtils.getTotalCacheSize());
            mCCVersionTv.setText(CCApplicationDelegate.getVersionName(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void loadData() {
        // The draft count is fetched again each time loadData is called, not only once in
        // onCreateView.
        loadDraftCount();
    }

    private void loadDraftCount() {
        // The query runs in doInBackground, and its result goes to onDraftCountLoaded through
        // onPostExecute; the fragment shows the loading status between the two.
        AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Stays in the loading status until onDraftCountLoaded sets it back to idle.
                setInitStatus(InitStatus.loading);
            }

            @Override
            protected Long doInBackground(Void... params) {
                return queryDraftCount(params);
            }

            @Override
            protected void onPostExecute(Long result) {
                onDraftCountLoaded(result);
            }

            protected Long queryDraftCount(Void... params) {
                return PublishTopicDB.getDraftCount(); // 草稿数量
            }

            protected void onDraftCountLoaded(Long count) {
                // The base onPostExecute is called from here because the overridden onPostExecute
                // hands off straight to this method.
                super.onPostExecute(count);
                // The count is shown as the dot's number, so 3 stored drafts show 3.
                mDraftBoxCount.setUnCheckNum(count);
                setInitStatus(InitStatus.idle);
            }
        };
        // Runs on the shared application pool, so this query waits in line with other work on that
        // pool.
        task.executeOnExecutor(CCApplicationDelegate.getInstance().mThreadPool);
    }

    private void bindClickListeners() {
        // Every clickable row shares one listener, and doClick tells them apart by view id.
        mMsgCtrl.setOnClickListener(clickListener);
        mAboutCC.setOnClickListener(clickListener);
        mClearCache.setOnClickListener(clickListener);
        mChangePsw.setOnClickListener(clickListener);
        mLoginOut.setOnClickListener(clickListener);
        mAdviceCC.setOnClickListener(clickListener);
        mDraftLl.setOnClickListener(clickListener);
        mLanguageTv.setOnClickListener(clickListener);
        mShareCCTv.setOnClickListener(clickListener);
        userterm_tv.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all ten rows; a view id with no matching case does nothing.
     */
    private DebouncingClickListener clickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.setting_message:
                    Intent intent = new Intent();
                    // The Intent is built with MainActivity's static instance as its context, not
                    // with this fragment's activity.
                    intent.setClass(MainActivity.getInstance(), MessageActivity.class);
                    intent.putExtra("serializable_name", "消息");
                    startActivity(intent);
                    break;
                case R.id.setting_about_cc_ll:
                    ToActivity.openAboutCc(getActivity());
                    break;
                case R.id.setting_clear_cache:
                    clearCache();
                    break;
                case R.id.setting_change_psw:
                    ToActivity.openFindPwd(getActivity());
                    break;
                case R.id.cc_loginout_btn:
                    showLogoutDialog();
                    break;
                case R.id.setting_advice_cc:
                    ToActivity.openFeedback(getActivity());
                    break;
                case R.id.setting_draft_box:
                    // Records the visit and swaps the dot to the plain gray circle before the
                    // drafts screen opens.
                    draftBoxOpened = true;
                    mDraftBoxCount.setBackgroundResource(R.drawable.gray_circle1);
                    startActivity(new Intent(getActivity(), DraftsActivity.class));
                    break;
                case R.id.setting_language_cc:
                    startActivity(new Intent(getActivity(), LanguageActivity.class));
                    break;
                case R.id.setting_share_cc_ll:
                    // The share row calls MainActivity.checkVersion.
                    MainActivity.getInstance().checkVersion();
                    break;
                case R.id.userterm_tv:
                    // The privacy page URL is the API base URL followed by
                    // "/admin/AppPrivacy.html".
                    String urlPath = CCPlusAPI.baseUrl + "/admin/AppPrivacy.html";
                    ToActivity.openWebWithParkId(getActivity(), "", urlPath);
                    break;
            }
        }
    };

    /**
     * Nothing is cleared until the user confirms with OK; Cancel only dismisses the dialog.
     */
    private void clearCache() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.clear_cache).setMessage
                (R.string.sure_to_clear_cache).setPositiveButton(R.string.ok, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog stays up until handleMessage dismisses it, whether the clear
                // succeeds or fails.
                showProgressDialog(R.string.loading);
                CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A message from the handler's pool carries the result: what = 1 if
                        // clearAppCache returned, and -1 if it threw.
                        Message message = handler.obtainMessage();
                        try {
                            CacheUtils.clearAppCache(CCApplicationDelegate.getAppContext().getApplicationContext());
                            message.what = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.what = -1;
                        }
                        // Sent after the try/catch, so the handler gets a result and dismisses the
                        // progress dialog in either case.
                        handler.sendMessage(message);
                    }
                });

            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();

    }

    /**
     * Receives the clear-cache result posted from the pool thread; the no-argument Handler
     * constructor uses the looper of the thread that builds the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            // Only what == 1 counts as success; -1 or any other value shows the failure toast.
            if (msg.what == 1) {//success
                ToastUtil.show(R.string.success_clear);
                SkinManager.getInstance().init(getContext());
                // The label is set to a fixed "0KB" rather than being read again from
                // CacheUtils.getTotalCacheSize.
                mCacheSize.setText("0KB");
            } else {
                ToastUtil.show(R.string.failed_clear);
            }
        }
    };

    /**
     * Shows a confirmation dialog; only OK logs out, and Cancel just dismisses it.
     */
    private void showLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.log_out).setMessage
                (R.string.sure_to_log_out).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog(R.string.loading);
                // Called with a null argument; the progress dialog is shown before this call and
                // dismissed straight after it, all within the same click.
                CCApplicationDelegate.getInstance().loginOut(null);
                dismissProgressDialog();
                // After the intro screen opens, both MainActivity and the host activity are
                // finished, so Back cannot return to them.
                ToActivity.openIntro(getActivity());
                MainActivity.getInstance().finish();
                getActivity().finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }
}
