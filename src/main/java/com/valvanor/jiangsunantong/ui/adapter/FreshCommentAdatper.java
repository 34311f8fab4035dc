/*
 * Shows the comments of a topic or hawk-eye thread one per row, and sends taps on a row to reply,
 * report or delete actions. bindComment fills a row, turns a reply target into a clickable name,
 * and picks the dialog by comparing the comment's author with the user id read once in the
 * constructor. A delete goes from showDeleteDialog, which stores the comment as pending, to
 * deleteComment, which calls the API that nestedReply selects. deleteCallback then removes the
 * pending row and asks the host screen to reload. nestedReply also decides which reply screen
 * opens, so set it before rows can be tapped.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.DeleteReplyResp;
import com.valvanor.jiangsunantong.model.ReportModel;
import com.valvanor.jiangsunantong.model.TopicComment;
import com.valvanor.jiangsunantong.ui.feedback.ReportActivity;
import com.valvanor.jiangsunantong.ui.hawkeye.HawkEyeDetailActivity;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;
import com.valvanor.jiangsunantong.ui.topic.AllFreshCommentActivity;
import com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity;
import com.valvanor.jiangsunantong.utils.DialogUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import okhttp3.Response;

import timber.log.Timber;

public class FreshCommentAdatper extends LazyBaseAdapter<TopicComment> {

    /**
     * Thread id passed on to the reply screens; deletion does not use it and needs only the
     * comment id.
     */
    private String topicId;

    //当前用户id
    private String currentUserId;

    //请求删除回复后,删除此回复
    private TopicComment pendingComment;

    //嵌套评论
    private boolean nestedReply;

    /**
     * One callback serves both delete endpoints. A null body only closes the progress dialog. A
     * false result shows a failure toast and leaves the list unchanged. A true result removes the
     * pending row from the list and then reloads the host screen.
     */
    private Callback<DeleteReplyResp> deleteCallback = new Callback<DeleteReplyResp>() {
        @Override
        public void success(DeleteReplyResp deleteReplyResp, Response response) {
            onDeleteReplyResult(deleteReplyResp, response);
        }

        public void onDeleteReplyResult(DeleteReplyResp deleteReplyResp, Response response) {
            mDialogUtil.dismissProgressDialog();
            if (deleteReplyResp != null) {
                if (deleteReplyResp.result) {
                    removePendingComment();

                    Context context = mContext;
                    // The reload is chosen by the runtime class of mContext; a host of any other
                    // class gets only the local removal with no reload.
                    if (context instanceof FreshDetailActivity) {
                        ((FreshDetailActivity) context).loadComments();
                    } else if (context instanceof HawkEyeDetailActivity) {
                        ((HawkEyeDetailActivity) context).loadComments();
                    } else if (context instanceof AllFreshCommentActivity) {
                        ((AllFreshCommentActivity) context).onRefresh();
                    }
                } else {
                    ToastUtil.show(R.string.delete_commment_failed);
                }
            }
        }

        @Override
        public void failure(HttpError error) {
            // The spinner started in deleteComment is closed first, and then the error is
            // reported; the pending comment stays in the list.
            mDialogUtil.dismissProgressDialog();
            ToastUtil.show(R.string.get_failed_please_check);
            error.printStackTrace();
        }
    };

    /**
     * Field initializers run after super(context) returns, so this sees mContext as the superclass
     * constructor left it.
     */
    DialogUtil mDialogUtil = new DialogUtil(mContext);

    /**
     * Prefix put before each author photo path; it is read on every bind, so a new value applies
     * only to rows bound afterwards.
     */
    private String filePreviewUrl;

    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }

    public FreshCommentAdatper(Context context, String topicId) {
        super(context);
        this.topicId = topicId;
        // Read once here and compared on every row tap. PrefUtil must already hold login data with
        // a user, because this chain is dereferenced without checks.
        currentUserId = PrefUtil.getLoginInfo().data.user.id;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fresh_detail_comments;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        TopicComment comment = getItem(position);
        bindComment(comment, holder);
        return holder.convertView;
    }

    /**
     * 绑定评论
     *
     * @param comment
     * @param holder
     */
    public void bindComment(TopicComment comment, ViewHolder holder) {
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        TextView name = (TextView) holder.findView(R.id.title_main_tv);
        TextView time = (TextView) holder.findView(R.id.title_sub_tv);
        ImageView delete = (ImageView) holder.findView(R.id.cc_reply_delete_iv);
        TextView content = (TextView) holder.findView(R.id.content);

        // Spaces are stripped before the emptiness test, so a nickname of "  " falls back to
        // authorName, while one made of tabs does not.
        if (comment.authorNickName == null || "".equals(comment.authorNickName.replace(" ", ""))) {
            name.setText(comment.authorName);
        } else {
            name.setText(comment.authorNickName);
        }

        time.setText(comment.createTime);

        // An empty photo path loads null, so Picasso shows the round placeholder instead of
        // requesting the bare prefix; any other path is appended to filePreviewUrl.
        Picasso.with(mContext).load(TextUtils.isEmpty(comment.authorPhoto) ? null : filePreviewUrl + comment.authorPhoto)
                .transform(TransformPicasso.roundTransform(150.0F))
                .centerCrop().fit()
                .placeholder(R.drawable.cc_ic_default_circle)
                .error(R.drawable.cc_ic_default_circle)
                .into(icon);

        // Only comments with a replyPersonId get the form prefix + reply target's nickname + ":" +
        // content, with a clickable name.
        if (!TextUtils.isEmpty(comment.replyPersonId)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String replyPrefix = mContext.getResources().getString(R.string.reply);
            ssb.append(replyPrefix + comment.replyNickName + ":" + comment.content);

            ClickableSpan click = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mContext.getResources().getColor(R.color.blue_cc));
                }

                @Override
                public void onClick(View widget) {
                    PersonalInfoActivity.start(mContext, comment.replyPersonId, false);
                }
            };

            // The span runs from the end of the prefix to the end of the colon. With a
            // two-character prefix, the name "Li" and the content "hi", the text "..Li:hi" gets a
            // span from 2 to 5, covering "Li:".
            ssb.setSpan(click, replyPrefix.length(), (replyPrefix +
                    comment.replyNickName + ":").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            content.setText(ssb);
            // LinkMovementMethod passes touches to the ClickableSpan; without it the name would be
            // colored but would not respond to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            content.setText(comment.content);
        }

        //头像点击,进入个人信息页面
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the comment author's profile, while the name span opens the
                // profile of the person replied to.
                PersonalInfoActivity.start(mContext, comment.authorId);
            }
        });

        // If the author id is empty or differs from currentUserId, the row offers reply options:
        // reply only when nestedReply is set, reply or report otherwise. Only comments by the
        // current user open the delete dialog.
        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                if (TextUtils.isEmpty(comment.authorId) || !comment.authorId.equals(currentUserId)) {
                    if (!nestedReply) {
                        showReplyOrReportDialog(topicId, comment);
                    } else {
                        showReplyDialog(topicId, comment);
                    }
                } else {
                    showDeleteDialog(topicId, comment);
                }
            }
        });
    }

    public void setPendingComment(TopicComment pendingComment) {
        this.pendingComment = pendingComment;
    }

    /**
     * Removes the comment stored by setPendingComment and refreshes the list; when nothing is
     * pending it does nothing.
     */
    public void removePendingComment() {
        if (pendingComment != null) {
            this.mData.remove(pendingComment);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除评论
     *
     * @param commentId
     */
    private void deleteComment(String commentId) {
        // An empty id is logged and the method returns before the progress dialog is shown, so
        // deleteCallback never runs and the pending comment stays set.
        if (TextUtils.isEmpty(commentId)) {
            Timber.e("传入的 评论 Id 为空");
            return;
        }

        mDialogUtil.showProgressDialog(R.string.dialog_loading);
        // nestedReply picks the endpoint: topic comments when false, hawk-eye comments when true.
        // Both results arrive in deleteCallback.
        if (!nestedReply) {
            //删除回复
            DataApi.deleteTopicComment(commentId, deleteCallback);
        } else {
            //删除嵌套回复
            DataApi.deleteHawkEyeComment(commentId, deleteCallback);
        }
    }

    //回复或举报
    public void showReplyOrReportDialog(final String topicId, final TopicComment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(comment.authorNickName)
                .setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
                        new String[]{mContext.getString(R.string.reply), mContext.getString(R.string.report)}),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into the two-item array: 0 is reply, 1 is
                                // report.
                                switch (which) {
                                    case 0:
                                        if (!nestedReply) {
                                            ToActivity.openFreshReply(mContext, topicId, comment.id, comment.authorNickName, false, false);
                                        } else {
                                            ToActivity.openHawkEyeReply(mContext, topicId, comment.id, false);
                                        }
                                        break;
                                    case 1:
                                        //举报
                                        if (!TextUtils.isEmpty(comment.authorId) && comment.authorId.equals(currentUserId)) {
                                            ToastUtil.showText(mContext.getString(R.string.report_self));
                                        } else {
                                            // The report is keyed by the comment id and author,
                                            // and sourceName is the enum constant name
                                            // TopicCommentReport.
                                            ReportModel reportModel = new ReportModel();
                                            reportModel.publishPerson = comment.authorId;
                                            reportModel.sourceId = comment.id;
                                            reportModel.publishTime = comment.createTime;
                                            reportModel.sourceName = ReportModel.Type.TopicCommentReport.name();
                                            ReportActivity.start(mContext, reportModel);
                                        }
                                        break;
                                }
                            }
                        }
                );
        builder.create().show();
    }

    //回复或取消
    public void showReplyDialog(final String topicId, final TopicComment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(comment.authorNickName)
                .setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
                        new String[]{mContext.getString(R.string.reply), mContext.getString(R.string.cancel_button)}),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only index 0 is handled. Choosing the cancel entry just closes
                                // the list, as an AlertDialog does after any adapter item is
                                // clicked.
                                switch (which) {
                                    case 0:
                                        if (!nestedReply) {
                                            ToActivity.openFreshReply(mContext, topicId, comment.id, comment.authorNickName, false, false);
                                        } else {
                                            ToActivity.openHawkEyeReply(mContext, topicId, comment.id, false);
                                        }
                                        break;
                                }
                            }
                        }
                );

        builder.create().show();
    }

    //删除或取消
    public void showDeleteDialog(final String topicId, final TopicComment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(comment.authorNickName)
                .setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
                        new String[]{mContext.getString(R.string.delete), mContext.getString(R.string.cancel)}),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // The comment is stored before the confirmation appears,
                                        // so deleteCallback knows which row to remove. If the
                                        // confirmation is not accepted, it stays stored until
                                        // replaced.
                                        setPendingComment(comment);
                                        DialogUtil.showConfirmDialog(mContext, mContext.getString(R.string.sure_to_delte_comment), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                deleteComment(comment.id);
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                );
        builder.create().show();
    }

    /**
     * Switches both the delete endpoint and the reply screen. These are read at tap time, so no
     * rebind is needed.
     */
    public void setNestedReply(boolean nestedReply) {
        this.nestedReply = nestedReply;
    }
}
