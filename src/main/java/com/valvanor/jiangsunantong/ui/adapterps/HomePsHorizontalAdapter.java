/*
 * Binds each recommended activity card in a horizontal list. It sizes the card and cover image
 * from the screen width, shortens the title, and picks the sign-up button's text, background,
 * visibility and listener from the activity's registration and time checks. It also loads the
 * cover and avatar through Picasso. Tapping the button calls signUp or cancelSignUp, which post to
 * DataApi behind the shared progress dialog and, on success, flip the entity's isJoin and restyle
 * the same button. Tapping elsewhere on the card opens ActivityDetail3Activity for the activity
 * id. Rows are recycled, so each bind first hides the history text and clears the button's
 * listener before deciding anew.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity;
import com.valvanor.jiangsunantong.ui.adapter.LazyRecyclerAdapter;
import com.valvanor.jiangsunantong.utils.DialogUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import okhttp3.Response;

import timber.log.Timber;

/**
 * 首页活动推荐横向滑动的Adapter
 */
public class HomePsHorizontalAdapter extends LazyRecyclerAdapter<ActivityList.ActivityEntity> {
    /**
     * One progress dialog is shared by signUp and cancelSignUp; each request shows it and every
     * callback path dismisses it.
     */
    DialogUtil mDialog;

    public HomePsHorizontalAdapter(Context context) {
        super(context);
        mDialog = new DialogUtil(context);
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);  //图片
        ImageView imageView = (ImageView) holder.getView(R.id.imageView);  //头像
        TextView name = (TextView) holder.getView(R.id.name); //标题
        RelativeLayout relateLayout = (RelativeLayout) holder.getView(R.id.relate_layout); //底部
        TextView signUpButton = (TextView) holder.getView(R.id.tv_sign_up); //立即报名按钮
        TextView historyTv = (TextView) holder.getView(R.id.history_tv);
        final ActivityList.ActivityEntity activity = (ActivityList.ActivityEntity) getItem(position);

        CardView cardView = (CardView) holder.getView(R.id.cardView);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();

        // Sizes come from the MainActivity screen width, not the holder's context. On a 1080 px
        // wide screen the card is 756 wide and 453 tall, and the cover image is 756 wide and 309
        // tall, leaving the rest of the card for the bottom bar.
        float screenWidth = UIUtil.getScreenWidth(MainActivity.getInstance()) ;
        int imWidth = (int) (screenWidth*0.7f ) ;

        layoutParams.width = imWidth;
        layoutParams.height = (int) ((screenWidth*0.7f) * 0.6f );
        cardView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams imLayoutParams = icon.getLayoutParams();
        imLayoutParams.width=imWidth;
        imLayoutParams.height = (int) ((screenWidth*0.7f) *  0.41f );
        icon.setLayoutParams(imLayoutParams);
        // Keeps the bottom bar at least as wide as the image so it spans the full card width.
        relateLayout.setMinimumWidth(imWidth);
        //标题
        if (!TextUtils.isEmpty(activity.name)) {
            // Titles over 11 characters are cut to the first 11 plus two dots, so a 15-character
            // name shows 11 characters and "..". An empty or null name clears the text so a
            // recycled row shows no old title.
            if (activity.name.length()>11){
                name.setText(activity.name.substring(0,11)+"..") ;
            }else {
                name.setText(activity.name);
            }
        } else {
            name.setText("");
        }
        //end 标题

        historyTv.setVisibility(View.GONE);
        // A recycled row may still carry a listener from an earlier activity, so the button is
        // made inert first. Only the open sign-up branch below attaches a new listener, which also
        // makes the button clickable again.
        signUpButton.setOnClickListener(null);
        signUpButton.setClickable(false);
        // When isRegistration is 0 the button is hidden unless the activity has expired. The text
        // set below still applies to the hidden button, but it only shows where a later branch
        // makes it visible.
        if (activity.isRegistration == 0) {
            signUpButton.setVisibility(View.GONE);
            boolean expiration = activity.expiration();
            if (expiration) {
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setText("活动结束");
                signUpButton.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }
        } else {
            signUpButton.setVisibility(View.VISIBLE);
        }

        // For an activity that has not expired, the label follows sign-up state in order: closed,
        // not yet open, then joined or not. Only the open case gets a click listener.
        if (!activity.expiration()) { //查询当前时间是否在活动时间内
            if (activity.singUpIsOver()) { //报名已结束
                signUpButton.setText(R.string.end_qd);
                signUpButton.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            } else if (!activity.singUpIsStart()) { //未开始
                signUpButton.setText("未开始"); //未开始
                signUpButton.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            } else {
                if (activity.isJoin) {
                    signUpButton.setText("已报名");
                    signUpButton.setBackgroundResource(R.drawable.histroy_activity_three);
                } else {
                    signUpButton.setText(R.string.sign_up); //未报名
                    signUpButton.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                }
                // The listener reads activity.isJoin at tap time, not at bind time, so after
                // signUp sets it true the next tap calls cancelSignUp without a rebind.
                signUpButton.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Time may pass between binding and tapping, so expiry is checked again
                        // before any request is sent.
                        if (activity.expiration()) {
                            ToastUtil.showMessage("活动已过期");
                            return;
                        }
                        if (activity.isJoin) {
                            cancelSignUp(activity, signUpButton);
                        } else {
                            signUp(activity, signUpButton);
                        }
                    }
                });
            }
        } else {
            // Expired activities with historyPublish 1 swap the button for the history text, which
            // opens the activity info page; any other expired activity shows the ended label.
            if (1 == activity.historyPublish && activity.expiration()) { // 查看
                signUpButton.setVisibility(View.GONE);
                historyTv.setVisibility(View.VISIBLE);
                historyTv.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void doClick(View v) {
                        ToActivity.openActivityInfo(mContext, activity.id);
                    }
                });
            } else { //过时了
                historyTv.setVisibility(View.GONE);
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setText("活动结束");
                signUpButton.setBackgroundResource(R.drawable.cc3_ic_ac_expired_three);
            }
        }

        // The cover URL is filePreviewUrl joined with the image path. The context tag lets Picasso
        // pause or cancel this screen's requests together, and the default image covers both
        // loading and failure.
        Picasso.with(mContext)
                .load(filePreviewUrl + activity.imageInfo.imgPath)
                .tag(mContext)
            .centerInside()
                .fit()
                .placeholder(R.drawable.cc_bg_default_image)
                .error(R.drawable.cc_bg_default_image)
                .into(icon);
        // The avatar is cropped to fill its view and rounded by TransformPicasso, with a circle
        // default shown while loading or on error.
        Picasso.with(mContext)
                .load(filePreviewUrl + activity.photoUrl)
                .error(R.drawable.default_circle)
                .transform(TransformPicasso.roundTransform(150.0f))
                .placeholder(R.drawable.default_circle)
                .centerCrop()
                .fit()
                .into(imageView);

        // A tap on the card outside an active button or history text opens the detail screen for
        // this activity id.
        holder.convertView.setOnClickListener(new View.OnClickListener() { //跳转到活动信息
            @Override
            public void onClick(View v) {
                ActivityDetail3Activity.start(mContext, activity.id);
            }
        });

        return holder.convertView;
    }

    /**
     * Joins the activity on the server. A null result shows the generic failure message and a
     * false result shows the server's errorMsg. A true result marks the entity joined and restyles
     * the passed button at once without notifying the adapter, so that look stays until the row is
     * bound again.
     */
    public void signUp(final ActivityList.ActivityEntity activity, final TextView button) {
        mDialog.showProgressDialog(R.string.loading);
        DataApi.joinActivity(activity.id, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                mDialog.dismissProgressDialog();
                if (result == null) {
                    ToastUtil.showMessage(mContext.getString(R.string.failed));
                    return;
                }
                if (result.result) {
                    activity.isJoin = true;
                    button.setText("已报名");
                    button.setBackgroundResource(R.drawable.cc3_ic_ac_quite);
                } else {
                    ToastUtil.showMessage(result.errorMsg);
                }
            }

            // Network or HTTP errors are logged and reported with a generic message; isJoin and
            // the button are left unchanged.
            @Override
            public void failure(HttpError e) {
                mDialog.dismissProgressDialog();
                Timber.e(e.getMessage());
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    /**
     * Mirrors signUp through DataApi.exitActivity. On success isJoin becomes false and the button
     * returns to the sign-up text and background that bindViews uses for an open, unjoined
     * activity.
     */
    public void cancelSignUp(final ActivityList.ActivityEntity activity, final TextView button) {
        mDialog.showProgressDialog(R.string.loading);
        DataApi.exitActivity(activity.id, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                mDialog.dismissProgressDialog();
                if (result == null) {
                    ToastUtil.showMessage(mContext.getString(R.string.failed));
                    return;
                }
                if (result.result) {
                    activity.isJoin = false;
                    button.setText(R.string.sign_up); //未报名
                    button.setBackgroundResource(R.drawable.cc3_ic_follow_fresh_ps);
                } else {
                    ToastUtil.showMessage(result.errorMsg);
                }
            }

            @Override
            public void failure(HttpError e) {
                mDialog.dismissProgressDialog();
                Timber.e(e.getMessage());
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        // The layout must contain every view id read in bindViews, including cardView,
        // relate_layout, tv_sign_up and history_tv.
        return R.layout.item_ps_home_ps_horizon_list;
    }
}
