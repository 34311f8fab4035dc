/*
 * Fills each activity row of a RecyclerView list with the entity's label, shortened name, date
 * range, location, cover image and join count. It then sets up a join button whose text,
 * background and click action follow the registration flag, expiration, sign-up window and isJoin
 * state. Tapping the button in an open sign-up window calls signUp or cancelSignUp. Each of these
 * shows the shared progress dialog, calls DataApi and, on a true result, flips isJoin and restyles
 * that same TextView. Expired entries with historyPublish 1 swap the button for a history link,
 * and tapping the row itself opens the detail screen.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity;
import com.valvanor.jiangsunantong.utils.DialogUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import okhttp3.Response;

import timber.log.Timber;

public class ActivityListAdapter extends LazyRecyclerAdapter<ActivityList.ActivityEntity> {

    /**
     * One progress dialog built from the adapter's context and shared by signUp and cancelSignUp;
     * each request shows it and both of its callbacks dismiss it.
     */
    DialogUtil mDialog;

    public ActivityListAdapter(Context context) {
        super(context);
        mDialog = new DialogUtil(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_new_activity_list;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        TextView labelTv = (TextView) holder.findView(R.id.tab_name_tv);
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        // The cover is made as tall as half of the screen width minus 10dp; if dip2px gives 30px
        // for 10dp, a 1080px-wide screen yields (1080 - 30) / 2 = 525px.
        int with = (int) ((UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 10.0F)) / 2.0F);
        layoutParams.height = with;
        icon.setLayoutParams(layoutParams);

        TextView name = (TextView) holder.findView(R.id.name);
        TextView content = (TextView) holder.findView(R.id.content);
        TextView count_tv = (TextView) holder.findView(R.id.count_tv);
        TextView time_tv = (TextView) holder.findView(R.id.time_tv);
        TextView address_tv = (TextView) holder.findView(R.id.address_tv);

        final TextView join_tv = (TextView) holder.findView(R.id.join_tv);
        TextView history_tv = (TextView) holder.findView(R.id.history_tv);
        final ActivityList.ActivityEntity activity = (ActivityList.ActivityEntity) getItem(position);

        labelTv.setText(activity.labelName);

        if (activity.name != null) {
            // Names longer than 16 characters are cut to their first 16 plus "..". A null name
            // clears the TextView.
            if (activity.name.length() > 16) {
                name.setText(activity.name.substring(0,16)+"..");
            } else {
                name.setText(activity.name);
            }
        } else {
            name.setText("");
        }

        setDateRange(time_tv, activity);

        address_tv.setText(activity.location);

        String photo = activity.imageInfo == null ? null : activity.imageInfo.imgPath;
        String url = Global.getImageBaseUrl() + photo;
        // Loading and failure show the same default drawable, and tagging by context groups these
        // requests under that context in Picasso.
        Picasso.with(mContext).load(url).tag(mContext).centerInside()
                .fit().placeholder(R.drawable.cc_bg_default_image)
                .error(R.drawable.cc_bg_default_image).into(icon);

        // With isRegistration 0 the button is hidden unless the activity has already expired, in
        // which case it shows the ended label; any other value makes it visible. The branches
        // below can still change this.
        if (activity.isRegistration == 0) {
            join_tv.setVisibility(View.GONE);

            if (activity.expiration()) {
                join_tv.setVisibility(View.VISIBLE);
                join_tv.setText("活动结束");
                join_tv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }
        }else{
            join_tv.setVisibility(View.VISIBLE);
        }

        // Rows are recycled, so the listener from a previously bound item is removed first; only
        // the open sign-up branch below sets a new one, and setting a listener makes the view
        // clickable again.
        join_tv.setOnClickListener(null);
        join_tv.setClickable(false);
        if (!activity.expiration()) {
            history_tv.setVisibility(View.GONE);
            // Before expiration the label is chosen in order: sign-up closed, then sign-up not yet
            // started, otherwise joined or sign up; the first two leave the button without a
            // listener.
            if (activity.singUpIsOver()) {
                join_tv.setText(R.string.end_qd);
                join_tv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }else if(!activity.singUpIsStart()){
                join_tv.setText("未开始");
                join_tv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }else {
                if (activity.isJoin) {
                    join_tv.setText("已报名");
                    join_tv.setBackgroundResource(R.drawable.histroy_activity_three);
                } else {
                    join_tv.setText(R.string.sign_up);
                    join_tv.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                }
                join_tv.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Expiration and isJoin are read at tap time, not bind time. An activity
                        // that expired after binding only shows a toast, and after a successful
                        // sign-up the next tap cancels.
                        if (activity.expiration()) {
                            ToastUtil.showToast("活动已过期");
                        } else if (activity.isJoin) {
                            cancelSignUp(activity, join_tv);
                        } else {
                            signUp(activity, join_tv);
                        }
                    }
                });
            }
        }else {
            // Expired entries show the history link only with historyPublish 1, and this hides the
            // join button even when registration is on; otherwise the button shows the ended
            // label.
            if (1 == activity.historyPublish && activity.expiration()) {
                join_tv.setVisibility(View.GONE);
                history_tv.setVisibility(View.VISIBLE);
                history_tv.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void doClick(View v) {
                        ToActivity.openActivityInfo(mContext, activity.id);
                    }
                });
            }else {
                history_tv.setVisibility(View.GONE);
                join_tv.setVisibility(View.VISIBLE);
                join_tv.setText("活动结束");
                join_tv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }
        }

        // Appending an empty string turns the count into text, so setText shows it rather than
        // taking a number as a resource id.
        count_tv.setText(activity.joinCount+"");

        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // The row opens the detail screen whatever the join state.
                ActivityDetail3Activity.start(mContext, activity.id);
            }
        });
        return holder.convertView;
    }

    /**
     * 设置活动时间段
     */
    private void setDateRange(TextView textView, ActivityList.ActivityEntity activity) {
        // Dates are expected as yyyy-MM-dd, with at least five characters in endTime; a null or
        // empty value on either side clears the view. Within one year the end date drops its year:
        // 2016-11-11 and 2016-12-01 give "2016.11.11 - 12.01", while 2016-12-30 and 2017-01-02
        // give "2016.12.30 - 2017.01.02".
        String startTime = activity.startTime; // 2016-11-11
        String endTime = activity.endTime;
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            String startYear = startTime.substring(0, 4);
            String endTimeYear = endTime.substring(0, 4);
            if (startYear.equals(endTimeYear)) {
                textView.setText(startTime.replaceAll("-", ".") + " - " + endTime.substring(5,endTime.length()).replaceAll("-", "."));
                return;
            }

            textView.setText(startTime.replaceAll("-", ".") + " - " + endTime.replaceAll("-", "."));
        }else {
            textView.setText("");
        }
    }

    /**
     * Joins the activity through DataApi. A null result shows the generic failure toast, a false
     * result shows the server's errorMsg, and a network failure is logged and reported with the
     * get_failed_please_check message.
     */
    public void signUp(final ActivityList.ActivityEntity activity, final TextView join_tv) {
        mDialog.showProgressDialog(R.string.loading);
        DataApi.joinActivity(activity.id, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult baseResult, Response response) {
                mDialog.dismissProgressDialog();
                if (baseResult == null) {
                    ToastUtil.showToast(mContext.getString(R.string.failed));
                } else if (baseResult.result) {
                    // Updating the entity keeps the row's listener and any later rebind in step
                    // with the server, since both read isJoin.
                    activity.isJoin = true;
                    join_tv.setText("已报名");
                    join_tv.setBackgroundResource(R.drawable.cc3_ic_ac_quite);
                } else {
                    ToastUtil.showToast(baseResult.errorMsg);
                }
            }

            @Override
            public void failure(HttpError error) {
                mDialog.dismissProgressDialog();
                Timber.e(error.getMessage());
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    /**
     * Works like signUp but through DataApi.exitActivity; on a true result isJoin becomes false
     * and the button returns to the sign-up text and background used when binding.
     */
    public void cancelSignUp(final ActivityList.ActivityEntity activity, final TextView join_tv) {
        mDialog.showProgressDialog(R.string.loading);
        DataApi.exitActivity(activity.id, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult baseResult, Response response) {
                mDialog.dismissProgressDialog();
                if (baseResult == null) {
                    ToastUtil.showToast(mContext.getString(R.string.failed));
                } else if (baseResult.result) {
                    activity.isJoin = false;
                    join_tv.setText(R.string.sign_up);
                    join_tv.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                } else {
                    ToastUtil.showToast(baseResult.errorMsg);
                }
            }

            @Override
            public void failure(HttpError error) {
                mDialog.dismissProgressDialog();
                Timber.e(error.getMessage());
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

}
