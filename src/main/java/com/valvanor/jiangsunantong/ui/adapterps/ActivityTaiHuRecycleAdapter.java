/*
 * Binds each activity entry into a card sized from the screen width. Each card shows a title, the
 * join count, a date range, a rounded cover image, and a join button. The button's text,
 * background and click action depend on the activity's expiry, its sign-up window and whether the
 * user has joined. The button logic is written twice, once with the "_nt" drawables for any
 * non-default skin and once for the default skin, and both copies branch the same way. Tapping the
 * button calls signUp or cancelSignUp, which post to DataApi behind the shared progress dialog
 * and, on success, flip the entity's isJoin and restyle that same button in place. Tapping the
 * card opens ActivityDetail3Activity.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.support.v7.widget.CardView;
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

public class ActivityTaiHuRecycleAdapter extends LazyRecyclerAdapter<ActivityList.ActivityEntity> {
    /**
     * Shared by signUp and cancelSignUp: each shows it before its request, and every success and
     * failure path in their callbacks dismisses it.
     */
    DialogUtil mDialog;

    public ActivityTaiHuRecycleAdapter(Context context) {
        super(context);
        mDialog = new DialogUtil(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_activity_taihu_list;
    }

    @Override
    public View bindViews(ViewHolder convertView, int position) {
        CardView ll = convertView.findView(R.id.item_ip_service);
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        // Card width is 88% of the screen width less 10dp. For example, with a 1080px screen and
        // dip2px giving 30 for 10dp, the width is (1080 - 30) * 0.88 = 924px. The height keeps
        // whatever the layout already set.
        params.width = (int) ((UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext,10)) * 0.88f);
        params.height = params.height;

        ll.setLayoutParams(params);

        ImageView ivLogo = convertView.findView(R.id.icon);
        ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
        // The cover takes 30% of the same span, and its height is three quarters of its width:
        // 1050 * 0.30 = 315px wide, and 315 * 0.75 = 236.25, which the int cast cuts to 236px
        // high.
        layoutParams.width = (int) ((UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext,10)) * 0.30f);
        layoutParams.height = (int) (layoutParams.width * 0.75f);
        ivLogo.setLayoutParams(layoutParams);

        final TextView name = convertView.findView(R.id.name);
        final TextView timeTv = convertView.findView(R.id.time_tv);
        name.getPaint().setFakeBoldText(true);
        final TextView joinTv = convertView.findView(R.id.join_tv);
        final TextView historyTv = convertView.findView(R.id.history_tv);
        final TextView commentTv = convertView.findView(R.id.comment_tv);
        final ActivityList.ActivityEntity activity = getItem(position);
        // Names over 15 characters are cut to the first 15 plus "...". When the name is null, the
        // text is cleared.
        if (activity.name != null) {
            if (activity.name.length() > 15) {
                name.setText(activity.name.substring(0,15)+"...");
            } else {
                name.setText(activity.name);
            }
        } else {
            name.setText("");
        }

        commentTv.setText(activity.joinCount+"人参加");

        bindTimeRange(timeTv, activity);

        String url = Global.getImageBaseUrl() + (activity.imageInfo == null ? null : activity.imageInfo.imgPath);
        // Loads at HIGH priority with automatic disk caching, and the same default drawable shows
        // both while loading and when the load fails.
        Glide.with(mContext)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.cc_bg_default_image)
                        .error(R.drawable.cc_bg_default_image)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new GlideRoundTransform(8)))
                .into(ivLogo);

        // A recycled row keeps the previous item's history button visibility and join button
        // listener. These are reset first, so the branches below only switch on what applies to
        // this item.
        historyTv.setVisibility(View.GONE);
        joinTv.setOnClickListener(null);
        joinTv.setClickable(false);
        // A non-default skin takes this branch with the "_nt" drawables, and the else branch is
        // the default-skin copy of the same decisions.
        if (!SkinConfig.isDefaultSkin(mContext)){

            // When isRegistration is 0, the button is hidden unless the activity is already over,
            // in which case it shows the end label; any other value shows it. The text set below
            // for unexpired activities still applies, but it stays invisible while isRegistration
            // is 0.
            if (0 == activity.isRegistration){
                joinTv.setVisibility(View.GONE);
                //活动结束
                if (activity.expiration()){
                    joinTv.setVisibility(View.VISIBLE);
                    joinTv.setText("活动结束");
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                }
            }else {
                joinTv.setVisibility(View.VISIBLE);
            }
            //活动未过期
            if (!activity.expiration()){
                // Order matters: a closed sign-up window is checked before one that has not opened
                // yet. Only an open window gets a click handler; the other two states leave the
                // button unclickable because of the reset above.
                if (activity.singUpIsOver()) {//报名已结束
                    joinTv.setText(R.string.end_qd);
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                }else {
                    if (!activity.singUpIsStart()){//报名未开始
                        joinTv.setText("未开始");
                        joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                    }else {
                        if (activity.isJoin) {
                            joinTv.setText("已报名");
                            joinTv.setBackgroundResource(R.drawable.histroy_activity_three_nt);
                        } else {
                            joinTv.setText(R.string.sign_up);
                            joinTv.setBackgroundResource(R.drawable.histroy_activity_three_nt);
                        }
                        joinTv.setOnClickListener(new DebouncingClickListener() {
                            @Override
                            public void doClick(View view) {
                                // Expiry is checked again at tap time because the row may have
                                // been bound before the activity ended. isJoin is read from the
                                // entity when tapped, so after a successful signUp the same button
                                // cancels.
                                if (activity.expiration()){
                                    ToastUtil.showMessage("活动已过期");
                                    return;
                                }
                                if (activity.isJoin) {
                                    cancelSignUp(activity,joinTv);
                                } else {
                                    signUp(activity,joinTv);
                                }

                            }
                        });
                    }
                }
            }else {
                // An ended activity with historyPublish 1 swaps the join button for the history
                // button, which opens the activity's info page. Otherwise the join button shows
                // the end label.
                if (1 == activity.historyPublish && activity.expiration()){
                    joinTv.setVisibility(View.GONE);
                    historyTv.setVisibility(View.VISIBLE);
                    historyTv.setOnClickListener(new DebouncingClickListener() {
                        @Override
                        public void doClick(View view) {
                            ToActivity.openActivityInfo(mContext,activity.id);
                        }
                    });
                }else {
                    historyTv.setVisibility(View.GONE);
                    joinTv.setVisibility(View.VISIBLE);
                    joinTv.setText("活动结束");
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three_nt);
                }
            }
        }else {
            // Default-skin copy of the branch above; it differs only in its drawables, such as
            // cc3_ic_follow_fresh_ps for the not-yet-joined sign-up state.
            if (0 == activity.isRegistration){
                joinTv.setVisibility(View.GONE);
                //活动结束
                if (activity.expiration()){
                    joinTv.setVisibility(View.VISIBLE);
                    joinTv.setText("活动结束");
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
                }
            }else {
                joinTv.setVisibility(View.VISIBLE);
            }
            //活动未过期
            if (!activity.expiration()){
                if (activity.singUpIsOver()) {//报名已结束
                    joinTv.setText(R.string.end_qd);
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
                }else {
                    if (!activity.singUpIsStart()){//报名未开始
                        joinTv.setText("未开始");
                        joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
                    }else {
                        if (activity.isJoin) {
                            joinTv.setText("已报名");
                            joinTv.setBackgroundResource(R.drawable.histroy_activity_three);
                        } else {
                            joinTv.setText(R.string.sign_up);
                            joinTv.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                        }
                        joinTv.setOnClickListener(new DebouncingClickListener() {
                            @Override
                            public void doClick(View view) {
                                if (activity.expiration()){
                                    ToastUtil.showMessage("活动已过期");
                                    return;
                                }
                                if (activity.isJoin) {
                                    cancelSignUp(activity,joinTv);
                                } else {
                                    signUp(activity,joinTv);
                                }

                            }
                        });
                    }
                }


            }else {
                if (1 == activity.historyPublish && activity.expiration()){
                    joinTv.setVisibility(View.GONE);
                    historyTv.setVisibility(View.VISIBLE);
                    historyTv.setOnClickListener(new DebouncingClickListener() {
                        @Override
                        public void doClick(View view) {
                            ToActivity.openActivityInfo(mContext,activity.id);
                        }
                    });
                }else {
                    historyTv.setVisibility(View.GONE);
                    joinTv.setVisibility(View.VISIBLE);
                    joinTv.setText("活动结束");
                    joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
                }
            }
        }

        // The whole card opens the detail screen, whatever state the join button is in.
        convertView.convertView.setOnClickListener(new DebouncingClickListener() {

            @Override
            public void doClick(View view) {
                ActivityDetail3Activity.start(mContext, activity.id);
            }
        });
        return convertView.convertView;
    }



    /**
     * 如果 当年 显示 xxxx.xx.xx - xx.xx , 否则显示 xxxx.xx.xx - xxxx.xx.xx
     */
    private void bindTimeRange(TextView timeTv, ActivityList.ActivityEntity activity) {
        String startTime = activity.startTime;
        String endTime = activity.endTime;
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // Only the first four characters are compared as the year, and substring(5) drops them
            // plus the separator. For example, "yyyy-05-01" and "yyyy-06-10" give "yyyy.05.01 -
            // 06.10". The "-" in replaceAll has no regex meaning, so every hyphen becomes a dot. A
            // non-empty time shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            if (startTime.substring(0, 4).equals(endTime.substring(0, 4))) {
                timeTv.setText(startTime.replaceAll("-", ".") + " - "
                        + endTime.substring(5, endTime.length()).replaceAll("-", "."));
            } else {
                timeTv.setText(startTime.replaceAll("-", ".") + " - " + endTime.replaceAll("-", "."));
            }
        } else {
            // If either time is null or empty, the text is cleared so a recycled row shows no
            // stale range.
            timeTv.setText("");
        }
    }

    public void signUp(final ActivityList.ActivityEntity activity, final TextView joinTv) {
        // The dialog shows first, and then the join request is posted for the activity's id. On
        // success the callback hands the body to handleJoinResult; on failure it goes to failure.
        mDialog.showProgressDialog(R.string.loading);
        DataApi.joinActivity(activity.id, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult baseResult, Response response) {
              handleJoinResult(baseResult,response);
            }



            public void handleJoinResult(BaseResult baseResult, Response response) {
                mDialog.dismissProgressDialog();
                // A null body counts as a failure, and a false result shows the server's errorMsg
                // in a toast.
                if (baseResult== null){
                    ToastUtil.showMessage(mContext.getString(R.string.failed));
                }else {
                    if (baseResult.result){
                        // Setting isJoin on the entity keeps later binds and this button's tap
                        // handler in line with the new state. The button is restyled directly,
                        // without notifying the adapter.
                        activity.isJoin = true;
                        joinTv.setText("已报名");
                        joinTv.setBackgroundResource(R.drawable.cc3_ic_ac_quite);
                    }else {
                        ToastUtil.showMessage(baseResult.errorMsg);
                    }
                }
            }

            @Override
            public void failure(HttpError httpError) {
                // For a network or HTTP error, the message is logged, a generic toast is shown,
                // and the entity is left unchanged.
                mDialog.dismissProgressDialog();
                Timber.e(httpError.getMessage());
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    public void cancelSignUp(final ActivityList.ActivityEntity activity, final TextView joinTv) {
        // Mirror of signUp for leaving. On a true result isJoin becomes false and the button gets
        // back the sign-up text with cc3_ic_follow_fresh_ps, whichever skin is active.
        mDialog.showProgressDialog(R.string.loading);
        DataApi.exitActivity(activity.id, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult baseResult, Response response) {
               handleExitResult(baseResult,response);
            }

            public void handleExitResult(BaseResult baseResult, Response response) {
                mDialog.dismissProgressDialog();
                if (baseResult== null){
                    ToastUtil.showMessage(mContext.getString(R.string.failed));
                }else {
                    if (baseResult.result){
                        activity.isJoin = false;
                        joinTv.setText(R.string.sign_up);
                        joinTv.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                    }else {
                        ToastUtil.showMessage(baseResult.errorMsg);
                    }
                }

            }

            @Override
            public void failure(HttpError httpError) {
                mDialog.dismissProgressDialog();
                Timber.e(httpError.getMessage());
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }
}
