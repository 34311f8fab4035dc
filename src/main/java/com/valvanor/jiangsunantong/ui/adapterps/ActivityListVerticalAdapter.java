/*
 * Binds activity entries into vertical list rows, using the same status-button rules and
 * join/cancel requests as the horizontal card. Rows here have a smaller cover, a bold name and a
 * "人参加" participant line, with no label or location. The status block is written once per skin and
 * the copies differ only in drawables; cancelJoin also picks its drawable from the current skin,
 * while joinActivity does not. State moves the same way as in the horizontal card. A tap checks
 * the entity, a request runs behind the shared progress dialog, and a true result sets isJoin on
 * the entity and restyles the tapped button.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import solid.ren.skinlibrary.SkinConfig;

import timber.log.Timber;

/**
 * Vertical list of activity rows. The signup logic matches the horizontal adapter, but this one
 * picks between two drawable sets depending on SkinConfig.isDefaultSkin.
 */
public class ActivityListVerticalAdapter extends LazyRecyclerAdapter<ActivityList.ActivityEntity> {
    /**
     * One progress dialog per adapter, shown before each join or cancel request and dismissed in
     * every callback path.
     */
    DialogUtil mDialog;

    public ActivityListVerticalAdapter(Context context) {
        super(context);
        mDialog = new DialogUtil(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_activity_vertical_list;
    }

    @Override
    public View bindViews(LazyRecyclerAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        // The cover is 30% of the screen width less 10dp, with height at 0.75 of width. With a
        // 1080px screen where 10dp is 30px, (1080-30)*0.3 = 315 wide, and 236.25 truncates to 236
        // high.
        layoutParams.width = (int) ((UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 10)) * 0.3f);
        layoutParams.height = (int) (layoutParams.width * 0.75f);
        icon.setLayoutParams(layoutParams);
        final TextView nameTv = (TextView) holder.getView(R.id.name);
        TextView timeTv = (TextView) holder.getView(R.id.time_tv);
        // The paint belongs to the view itself, so the bold setting stays on the view when it is
        // recycled for another row.
        TextPaint paint = nameTv.getPaint(); //获取原有的TextPaint
        paint.setFakeBoldText(true); //设置字体加粗 true为加粗，false为不加粗

        final TextView joinTv = (TextView) holder.getView(R.id.join_tv);
        TextView historyTv = (TextView) holder.getView(R.id.history_tv);
        TextView commentTv = (TextView) holder.getView(R.id.comment_tv);

        final ActivityList.ActivityEntity activity = getItem(position);
        if (activity.name != null) {
            // Names longer than 15 characters show their first 15 characters plus "...". A null
            // name clears the text.
            if (activity.name.length() > 15) {
                nameTv.setText(activity.name.substring(0, 15) + "...");
            } else {
                nameTv.setText(activity.name);
            }
        } else {
            nameTv.setText("");
        }
        // Shows joinCount followed by "人参加"; joining or cancelling does not update it.
        commentTv.setText(activity.joinCount+"人参加");
        setActivityTime(timeTv, activity);
        String url = Global.getImageBaseUrl() + (activity.imageInfo == null ? null : activity.imageInfo.imgPath);
        // There is no placeholder or error image here, unlike the horizontal card; covers load at
        // NORMAL priority with ALL disk caching.
        final  RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options.transform(new GlideRoundTransform(8));
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(icon);
        // The history link is hidden and the join listener cleared before the skin branches,
        // because a recycled row may still hold the previous item's state. Only the
        // expired-with-history case shows the link again, and only the open-signup case sets a
        // listener.
        historyTv.setVisibility(View.GONE);
        joinTv.setOnClickListener(null);
        joinTv.setClickable(false);
        // The two branches have the same visibility, text and listener logic. When SkinConfig.isDefaultSkin
        // returns false, the "_nt" drawables are used instead.
        if (SkinConfig.isDefaultSkin(mContext)) {
            // isRegistration 0 hides the button unless the activity has ended. Later steps in this
            // branch never change visibility while the activity is not expired, so this choice
            // stands.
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
            // Not expired: signup closed is checked first, then not yet started, then open, where
            // the label follows isJoin.
            if (!activity.expiration()) {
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
                            // Expiration is rechecked at tap time because time can pass after
                            // binding; an expired activity only gets a toast.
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
                // Expired: with historyPublish 1 the join button is replaced by a history link to
                // the activity info screen; otherwise it shows "活动结束" with no listener.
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
        } else {
            // With a non-default skin, joined and unjoined rows share histroy_activity_three_nt,
            // so only the text tells them apart.
            if (activity.isRegistration == 0) {
                joinTv.setVisibility(View.GONE);
                if (activity.expiration()) {
                    joinTv.setVisibility(View.VISIBLE);
                    joinTv.setText("活动结束");
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                }
            } else {
                joinTv.setVisibility(View.VISIBLE);
            }
            if (!activity.expiration()) {
                if (activity.singUpIsOver()) {
                    joinTv.setText(R.string.end_qd);
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                } else if (!activity.singUpIsStart()) {
                    joinTv.setText("未开始");
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                } else {
                    if (activity.isJoin) {
                        joinTv.setText("已报名");
                        joinTv.setBackgroundResource(R.drawable.histroy_activity_three_nt);
                    } else {
                        joinTv.setText(R.string.sign_up);
                        joinTv.setBackgroundResource(R.drawable.histroy_activity_three_nt);
                    }
                    joinTv.setOnClickListener(new DebouncingClickListener() {
                        @Override
                        public void doClick(View v) {
                            // Same tap-time recheck as the default-skin branch, so an activity
                            // that expired after binding only gets a toast.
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
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                }
            }
        }
        // Tapping anywhere else on the row opens ActivityDetail3Activity for this activity's id.
        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                ActivityDetail3Activity.start(mContext, activity.id);
            }
        });
        return holder.convertView;
    }
    /**
     * Same formatting as the horizontal card, but with " - " between the two parts and no "活动时间"
     * prefix: start "YYYY-MM-DD" and end "YYYY-mm-dd" in the same year give "YYYY.MM.DD - mm.dd".
     * Each time needs at least four characters, and either one being empty or null clears the
     * text.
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
                String time = startM.replaceAll("-", ".") + " - " + endM.replaceAll("-", ".");
                timeTextView.setText(time);
            } else {
                timeTextView.setText(startTime.replaceAll("-", ".") + " - " + endTime.replaceAll("-", "."));
            }
        }
    }


    /**
     * Shows the shared dialog and posts the join. On a true result it marks the entity joined and
     * restyles this button with cc3_ic_ac_quite under either skin.
     */
    public void joinActivity(final ActivityList.ActivityEntity activity, final TextView joinButton) {
        mDialog.showProgressDialog(R.string.loading);
        DataApi.joinActivity(activity.id, new Callback<BaseResult>() {

            @Override
            public void success(BaseResult o, Response response) {
                handleJoinResult(o, response);
            }

            public void handleJoinResult(BaseResult resultData, Response response) {
                mDialog.dismissProgressDialog();
                // A null body counts as failure, and isJoin and the button stay as they were.
                if (resultData == null) {
                    ToastUtil.showText(mContext.getString(R.string.failed));
                    return;
                }
                if (resultData.result) {
                    activity.isJoin = true;
                    joinButton.setText("已报名");
                    joinButton.setBackgroundResource(R.drawable.cc3_ic_ac_quite);
                } else {
                    // A false result only shows the server's errorMsg.
                    ToastUtil.showText(resultData.errorMsg);
                }
            }

            @Override
            public void failure(HttpError error) {
                // The dialog is dismissed first so it never outlives a failed request; the error
                // is logged and a generic message is shown.
                mDialog.dismissProgressDialog();
                Timber.e(error.getMessage());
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

                // On success isJoin goes back to false, so the next tap on this button calls
                // joinActivity again.
                if (resultData.result) {
                    activity.isJoin = false;
                    joinButton.setText(R.string.sign_up);
                    // The drawable follows the current skin, matching what bindViews shows for an
                    // unjoined row under each skin.
                    joinButton.setBackgroundResource(SkinConfig.isDefaultSkin(mContext) ? R.drawable.cc3_ic_follow_fresh_ps : R.drawable.histroy_activity_three_nt);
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
