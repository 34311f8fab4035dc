/*
 * Binds each activity entry of a horizontal list into a card showing a screen-sized cover, label,
 * name, location, participant count, time range and a status button. bindViews works out the
 * button's text, background, visibility and tap handling from the entity's registration flag,
 * expiration and signup window. While signup is open, a tap calls joinActivity or cancelJoin,
 * which post to DataApi behind a progress dialog. On a true result they flip the entity's isJoin
 * and restyle that same button. Because isJoin lives on the entity, a later rebind of the row
 * shows the new state. Tapping anywhere else on the card opens the activity detail screen.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenlario.Global;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity;
import com.valvanor.jiangsunantong.ui.adapter.LazyRecyclerAdapter;
import com.valvanor.jiangsunantong.utils.DialogUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.imagetag.GlideRoundTransform;

import okhttp3.Response;

import timber.log.Timber;

/**
 * Fills rows from ActivityList.ActivityEntity items; mContext and getItem come from
 * LazyRecyclerAdapter, and bindViews returns the holder's convertView.
 */
public class ActivityHorizontalAdapter extends LazyRecyclerAdapter<ActivityList.ActivityEntity> {

    /**
     * One progress dialog per adapter, shared by every row's join and cancel requests; each
     * request shows it before calling and dismisses it on both success and failure.
     */
    DialogUtil mDialog;

    public ActivityHorizontalAdapter(Context context) {
        super(context);
        mDialog =new DialogUtil(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_patk_activity_horizon;
    }

    @Override
    public View bindViews(LazyRecyclerAdapter.ViewHolder holder, int position) {
        TextView labelTv= (TextView) holder.getView(R.id.tab_name_tv);
        ImageView iconIv = (ImageView) holder.getView(R.id.icon);
        RelativeLayout layout= (RelativeLayout) holder.getView(R.id.item_screen_relayout);
        ViewGroup.LayoutParams layoutParams = iconIv.getLayoutParams();
        // The cover is 43% of the screen width less 10dp, with height at 0.75 of width. For
        // example, a 1080px screen where 10dp is 30px gives (1080-30)*0.43 = 451.5, cast to 451,
        // and a height of 338. It is set on every bind, so recycled views keep the same size.
        layoutParams.width= (int) ((UIUtil.getScreenWidth(mContext)-UIUtil.dip2px(mContext,10))*0.43f);
        layoutParams.height= (int) (layoutParams.width*0.75f);
        iconIv.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParam=layout.getLayoutParams();
        // The outer layout takes the cover's width, so the text under the cover lines up with it.
        layoutParam.width=layoutParams.width;
        layout.setLayoutParams(layoutParam);
        final TextView nameTv = (TextView) holder.getView(R.id.name);
        TextView contentTv = (TextView) holder.getView(R.id.content);
        TextView countTv = (TextView) holder.getView(R.id.count_tv);
        TextView timeTv = (TextView) holder.getView(R.id.time_tv);
        final TextView addressTv = (TextView) holder.getView(R.id.address_tv);
        final  TextView joinTv = (TextView) holder.getView(R.id.join_tv);
        TextView historyTv= (TextView) holder.getView(R.id.history_tv);

        final ActivityList.ActivityEntity activity = getItem(position);
        labelTv.setText(activity.labelName);
        if (activity.name != null) {
            // Names longer than 16 characters show their first 16 characters plus "..". A null
            // name clears the text.
            if (activity.name.length() > 16) {
                nameTv.setText(activity.name.substring(0, 16) + "..");
            } else {
                nameTv.setText(activity.name);
            }
        } else {
            nameTv.setText("");
        }
        setActivityTime(timeTv, activity);
        addressTv.setText(activity.location);
        String url = Global.getImageBaseUrl() + (activity.imageInfo == null ? null : activity.imageInfo.imgPath);
        // The same default image serves as placeholder while loading and as fallback when a load
        // fails; each cover loads at HIGH priority with AUTOMATIC disk caching.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.cc_bg_default_image)
                .error(R.drawable.cc_bg_default_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        options.transform(new GlideRoundTransform(8));

        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(iconIv);

        // Visibility is settled here. A row with isRegistration 0 hides the button unless the
        // activity has ended, in which case it shows "活动结束". The not-expired block below sets only
        // text, background and listener, so a hidden button stays hidden there.
        if (activity.isRegistration == 0) {
            joinTv.setVisibility(View.GONE);
            if (activity.expiration()) {
                joinTv.setVisibility(View.VISIBLE);
                joinTv.setText("活动结束");
                joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }
        } else {
            joinTv.setVisibility(View.VISIBLE);
        }
        // A recycled row may carry the previous item's listener, so it is cleared first; only the
        // open-signup branch sets a new one.
        joinTv.setOnClickListener(null);
        joinTv.setClickable(false);
        // Not expired: the label is chosen in order. Signup closed comes first, then not yet
        // started, then open, where the label follows isJoin and a tap toggles membership.
        if (!activity.expiration()) {
            historyTv.setVisibility(View.GONE);
            if (activity.singUpIsOver()) {
                joinTv.setText(R.string.end_qd);
                joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            } else if (!activity.singUpIsStart()) {
                joinTv.setText("未开始");
                joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            } else {
                if (activity.isJoin) {
                    joinTv.setText("已报名");
                    joinTv.setBackgroundResource(R.drawable.histroy_activity_three);
                } else {
                    joinTv.setText(R.string.sign_up);
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                }
                joinTv.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Expiration is checked again at tap time because time can pass between
                        // binding and the click; an expired activity only gets a toast.
                        if (activity.expiration()) {
                            ToastUtil.showText("活动已过期");
                        } else if (activity.isJoin) {
                            cancelJoin(activity, joinTv);
                        } else {
                            joinActivity(activity, joinTv);
                        }
                    }
                });
            }
        } else {
            // Expired: with historyPublish 1 the join button gives way to a history link to the
            // activity info screen; otherwise the button shows "活动结束" and has no listener.
            if (1 == activity.historyPublish && activity.expiration()) {
                joinTv.setVisibility(View.GONE);
                historyTv.setVisibility(View.VISIBLE);
                historyTv.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void doClick(View v) {
                        ToActivity.openActivityInfo(mContext, activity.id);
                    }
                });
            } else {
                historyTv.setVisibility(View.GONE);
                joinTv.setVisibility(View.VISIBLE);
                joinTv.setText("活动结束");
                joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }
        }
        // joinCount is shown as received; joining or cancelling here does not change it.
        countTv.setText(activity.joinCount + "");
        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                ActivityDetail3Activity.start(mContext, activity.id);
            }
        });
        return holder.convertView;
    }

    /**
     * Expects each time to start with a four-digit year and a separator, and turns every dash into
     * a dot. In the same year the end loses its year: start "YYYY-MM-DD" and end "YYYY-mm-dd" give
     * "活动时间 YYYY.MM.DD-mm.dd". Different years print both times in full. An empty or null time
     * clears the text.
     */
    private void setActivityTime(TextView timeTextView, ActivityList.ActivityEntity entity) {
        String startTime = entity.startTime;
        String endTime = entity.endTime;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            timeTextView.setText("");
        } else {
            String startY = startTime.substring(0, 4);
            String endY = endTime.substring(0, 4);
            if (startY.equals(endY)) {
                String startM = startTime;
                String endM = endTime.substring(5, endTime.length());
                String time = startM.replaceAll("-", ".") + "-" + endM.replaceAll("-", ".");
                timeTextView.setText("活动时间 " + time);
            } else {
                timeTextView.setText("活动时间 " + startTime.replaceAll("-", ".") + "-" + endTime.replaceAll("-", "."));
            }
        }
    }
    /**
     * 活动报名
     */
    public void joinActivity(final ActivityList.ActivityEntity activity, final TextView joinButton) {
        // The dialog stays up until the callback arrives; both success and failure dismiss it
        // before anything else.
        mDialog.showProgressDialog(R.string.loading);
        DataApi.joinActivity(activity.id, new Callback<BaseResult>() {

            @Override
            public void success(BaseResult o, Response response) {
                handleJoinResult(o, response);
            }

            public void handleJoinResult(BaseResult resultData, Response response) {
                mDialog.dismissProgressDialog();
                // A null body counts as failure and leaves isJoin unchanged.
                if (resultData == null) {
                    ToastUtil.showText(mContext.getString(R.string.failed));
                    return;
                }
                // On success the entity is marked joined, so a later rebind shows "已报名". This
                // button is restyled at once with cc3_ic_ac_quite, a different drawable from the
                // one bindViews uses for a joined row.
                if (resultData.result) {
                    activity.isJoin = true;
                    joinButton.setText("已报名");
                    joinButton.setBackgroundResource(R.drawable.cc3_ic_ac_quite);
                } else {
                    // A false result shows the server's errorMsg and changes nothing.
                    ToastUtil.showText(resultData.errorMsg);
                }
            }

            @Override
            public void failure(HttpError error) {
                mDialog.dismissProgressDialog();
                Timber.e(error.getMessage());
                // HTTP failures are logged and shown with a generic message, and the entity stays
                // as it was.
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    /**
     * 取消报名活动
     */
    public void cancelJoin(final ActivityList.ActivityEntity activity, final TextView joinButton) {
        // Mirrors joinActivity against DataApi.exitActivity, with the same dialog handling and
        // error paths.
        mDialog.showProgressDialog(R.string.loading);
        DataApi.exitActivity(activity.id, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult o, Response response) {
                handleCancelResult(o, response);
            }

            public void handleCancelResult(BaseResult resultData, Response response) {
                mDialog.dismissProgressDialog();
                if (resultData == null) {
                    ToastUtil.showText(mContext.getString(R.string.failed));
                    return;
                }

                // On success isJoin goes back to false and the button gets the sign-up label and
                // drawable that bindViews uses for an unjoined row, so the next tap calls
                // joinActivity.
                if (resultData.result) {
                    activity.isJoin = false;
                    joinButton.setText(R.string.sign_up);
                    joinButton.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                } else {
                    ToastUtil.showText(resultData.errorMsg);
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
