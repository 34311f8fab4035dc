/*
 * Turns parsed push messages into system notifications. showPushNotification maps the message type
 * to a target activity, intent extras, a notification id and a title; some types drop the
 * notification when their screen is already on top or when the url holds no id, and most post a
 * MessageRefreshEvent on the EventBus. It then builds the notification on the "default" channel on
 * Android 8.0 and later, or with the older builder below that. Notification ids come from static
 * counters shared by all calls: each category counts up on its own, while the fallback counter
 * counts down. The other methods cancel notifications through the application context, or post a
 * separate fixed-id notification on channel "1".
 */
package com.valvanor.jiangsunantong.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.fenlario.activity.message.AboutMeActivity;
import com.fenlario.activity.message.BacklogTabActivity;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.model.MessageRefreshEvent;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.model.PushMsg1;
import com.valvanor.jiangsunantong.ui.WebActivity;
import com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity;
import com.valvanor.jiangsunantong.ui.feedback.FeedbackDetailActivity;
import com.valvanor.jiangsunantong.ui.kaoqin.KaoqinActivity;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;
import com.valvanor.jiangsunantong.ui.message.EcMsgActivity;
import com.valvanor.jiangsunantong.ui.mine.MessageActivity;
import com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class NotificationUtil {
    //消息框序列
    private static int notificationId = 1110;
    /**
     * Per-category counters. A branch reads its counter and then increments it, so two app
     * messages get ids 1113 and then 1114. The start values are only one apart, so after one
     * increment a counter reaches the next category's start value, and ids from two categories can
     * match.
     */
    public static int messageNotificationId = 1111;
    public static int commentNotificationId = 1112;
    public static int appNotificationId = 1113;
    public static int webNotificationId = 1114;
    public static int topicNotificationId = 1115;
    public static int activityNotificationId = 1116;
    public static int feedbackNotificationId = 1117;
    public static int reportNotificationId = 1118;
    public static int messageActivityNotificationId = 1119;

    /**
     * Posts nothing when pushMsg1 is null, when an Activity, Topic or ProblemFeedBack url yields
     * no id, or when the target detail, report or message-list screen is already the top activity.
     * Every other path ends in exactly one notify call.
     */
    public static void showPushNotification(Context context, PushMsg1 pushMsg1) {
        if (pushMsg1 == null) return;
        Timber.i(pushMsg1.toJson());
        // This only starts a token fetch when the stored ec_token is empty. Nothing later in this
        // method reads the token, so the notification is posted either way.
        if ("".equals(PrefUtil.getString("ec_token", ""))) {
            ItemViewUtils.fetchEcToken();
        }

        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final Intent intent = new Intent();
        // MSG_ID is set before the switch, so every target activity receives it.
        intent.putExtra("MSG_ID", pushMsg1.msgId);

        // This default title stays in place for the branches that set none, namely OfficeShare and
        // ProblemFeedBack.
        String titleName = "问题反馈";
        // The fallback id counts down on every call, even when a branch later replaces notifyId,
        // so the first call reads 1110 and the next reads 1109. Only OfficeShare, Approve and
        // KaoqinActivity keep this value.
        int notifyId = notificationId--;

        switch (pushMsg1.type) {
            case "YY":
                intent.setClass(context, EcMsgActivity.class);
                // YY posts its refresh event unconditionally and has no top-activity check.
                EventBus.getDefault().post(new MessageRefreshEvent(true));
                notifyId = appNotificationId++;
                titleName = "应用";
                break;
            case "Activity":
                intent.setClass(context, ActivityDetail3Activity.class);
                intent.putExtra("serializable_data", ToActivity.getId("id", pushMsg1.url));
                notifyId = activityNotificationId++;
                titleName = "活动";

                // This check runs after the counter has already been incremented, so a message
                // without an id still uses up an activity id. Returning here also skips the
                // refresh event.
                if (TextUtils.isEmpty(ToActivity.getId("id", pushMsg1.url))) {
                    Timber.e("activityid is null");
                    return;
                }

                // When the detail screen is already on top, nothing is posted and no refresh event
                // is sent.
                if (CCApplicationDelegate.isTopActivity(context, ActivityDetail3Activity.class.getName())) {
                    Timber.i(ActivityDetail3Activity.class.getName() + " 当前在栈顶");
                    return;
                }

                EventBus.getDefault().post(new MessageRefreshEvent(true));
                break;
            case "Topic":
                intent.setClass(context, FreshDetailActivity.class);
                intent.putExtra("serializable_data", ToActivity.getId("id", pushMsg1.url));
                notifyId = topicNotificationId++;
                titleName = "新鲜事";

                if (TextUtils.isEmpty(ToActivity.getId("id", pushMsg1.url))) {
                    Timber.e("topicId is null");
                    return;
                }

                if (CCApplicationDelegate.isTopActivity(context, FreshDetailActivity.class.getName())) {
                    Timber.i(FreshDetailActivity.class.getName() + " 当前在栈顶");
                    return;
                }

                EventBus.getDefault().post(new MessageRefreshEvent(true));
                break;
            case "OfficeShare":
                // OfficeShare keeps the default title and the countdown id, and posts no refresh
                // event.
                intent.setClass(context, AboutMeActivity.class);
                break;
            case "Approve":
                // Approve also uses the countdown id and sends no refresh event.
                intent.setClass(context, BacklogTabActivity.class);
                titleName = "关于我的";
                break;
            case "ProblemFeedBack":
                intent.setClass(context, FeedbackDetailActivity.class);
                intent.putExtra("serializable_data", ToActivity.getId("id", pushMsg1.url));
                // No title is set, so ProblemFeedBack shows the default 问题反馈.
                notifyId = feedbackNotificationId++;

                if (TextUtils.isEmpty(ToActivity.getId("id", pushMsg1.url))) {
                    Timber.e("activityid is null");
                    return;
                }

                if (CCApplicationDelegate.isTopActivity(context, FeedbackDetailActivity.class.getName())) {
                    Timber.i(FeedbackDetailActivity.class.getName() + " 当前在栈顶");
                    return;
                }

                EventBus.getDefault().post(new MessageRefreshEvent(true));
                break;
            case "ActivityReport":
            case "ActivityCommentReport":
            case "TopicCommentReport":
            case "TopicReport":
                // All four report types open the same list with Type.ACTIVE and share one id
                // counter.
                intent.setClass(context, CommonMsgActivity.class);
                intent.putExtra("serializable_key", CommonMsgActivity.Type.ACTIVE);
                notifyId = reportNotificationId++;
                titleName = "举报";

                if (CCApplicationDelegate.isTopActivity(context, CommonMsgActivity.class.getName())) {
                    Timber.i(CommonMsgActivity.class.getName() + " 当前在栈顶");
                    return;
                }

                EventBus.getDefault().post(new MessageRefreshEvent(true));
                break;
            case "KaoqinActivity":
                // Like Approve, this keeps the countdown id and posts no refresh event.
                intent.setClass(context, KaoqinActivity.class);
                titleName = "考勤打卡";
                break;
            case "DT":
            case "DD":
                String baseUrl = "";
                intent.setClass(context, WebActivity.class);
                intent.putExtra("url_title", "");

                // DD and DT differ only in the page path appended to the API base url and in the
                // title.
                if ("DD".equals(pushMsg1.type)) {
                    baseUrl = CCPlusAPI.getInstance().baseUrl + DataApi.DD_PAGES_PATH;
                    titleName = "订单";
                } else if ("DT".equals(pushMsg1.type)) {
                    baseUrl = CCPlusAPI.getInstance().baseUrl + DataApi.DT_DATA_PAGE_PATH;
                    titleName = "园区动态";
                } else {
                    titleName = "";
                }
                Timber.i(pushMsg1.type + " url: " + baseUrl);

                ParkList.ParkEntity parkEntity = PrefUtil.getSelectedPark();
                // parkId is joined with ? when the base has no query yet and with & otherwise. For
                // example, base /list gives /list?parkId=7, and /list?a=1 gives
                // /list?a=1&parkId=7.
                if (!baseUrl.contains("?")) {
                    intent.putExtra("url_url", StringUtil.formatUrl(baseUrl + "?parkId=" + parkEntity.id));
                } else {
                    intent.putExtra("url_url", StringUtil.formatUrl(baseUrl + "&parkId=" + parkEntity.id));
                }
                notifyId = webNotificationId++;
                EventBus.getDefault().post(new MessageRefreshEvent(true));
                break;
            default:
                // For unknown types, a null or empty url opens the message list, and a url
                // starting with http (which also matches https) opens in WebActivity. Any other
                // url falls back to the message list. Every branch here takes its title from the
                // message.
                if (pushMsg1.url == null || "".equals(pushMsg1.url)) {
                    intent.setClass(context, MessageActivity.class);
                    notifyId = messageActivityNotificationId++;
                    // Only the message-list branches check whether that screen is already on top;
                    // the web branch always posts.
                    if (CCApplicationDelegate.isTopActivity(context, MessageActivity.class.getName())) {
                        Timber.i(MessageActivity.class.getName() + " 当前在栈顶");
                        return;
                    }
                    EventBus.getDefault().post(new MessageRefreshEvent(true));
                    titleName = pushMsg1.title;
                } else {
                    final String targetUrl = pushMsg1.url;
                    if (pushMsg1.url.startsWith("http")) {
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("url_title", pushMsg1.title);
                        intent.putExtra("url_url", StringUtil.formatUrl(targetUrl));
                        notifyId = webNotificationId++;
                        EventBus.getDefault().post(new MessageRefreshEvent(true));
                        titleName = pushMsg1.title;
                        break;
                    } else {
                        intent.setClass(context, MessageActivity.class);
                        notifyId = messageActivityNotificationId++;
                        if (CCApplicationDelegate.isTopActivity(context, MessageActivity.class.getName())) {
                            Timber.i(MessageActivity.class.getName() + " 当前在栈顶");
                            return;
                        }
                        EventBus.getDefault().post(new MessageRefreshEvent(true));
                        titleName = pushMsg1.title;
                    }
                }
                break;
        }
        // The content suffix is " :" plus the title, or empty when there is no title. For example,
        // the title Meeting gives 消息 :Meeting on Android 8.0 and later, and 新<category>消息 :Meeting
        // below that.
        String message = "";
        if (!TextUtils.isEmpty(pushMsg1.title)) {
            message = " :" + pushMsg1.title;
        }
        final String finalTitleName = titleName;
        final String finalTitleMessage = message;
        // appName is used only in the pre-8.0 branch.
        String appName = context.getResources().getString(R.string.app_name);

        // Android 8.0 (API 26) requires a channel. This one is created on every call, and creating
        // an existing channel id again keeps its stored importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("login", "大于8.0");
            // 通知渠道的id
            String id = "default";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "App通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            //最后在notificationmanager中创建该通知渠道
            systemService.createNotificationChannel(notificationChannel);
            // A random request code gives each notification its own PendingIntent. With a fixed
            // code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's
            // intent for the same activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context, "default").setSmallIcon(R.mipmap.ic_cc_notification) // 设置状态栏中的小图标
                    .setContentTitle(finalTitleName) // 设置通知栏标题
                    .setContentText("消息" + finalTitleMessage) // 设置通知栏显示内容
                    .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                    .setDefaults(Notification.DEFAULT_ALL) // 使用默认的声音、闪灯和振动
                    .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).build();
            // Posting with an id that is already on screen replaces that notification instead of
            // adding a new one.
            systemService.notify(notifyId, notification);
        }else{
            Log.e("login", "小于8.0");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 decodes the large icon at two bytes per pixel instead of four, dropping
            // alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            builder
                    .setSmallIcon(R.mipmap.ic_cc_notification) // 设置顶部状态栏的小图标
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round, options)) // 下拉时显示的大图标
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(appName).setContentText("新" + finalTitleName + "消息" + finalTitleMessage)
                    .setTicker(appName + " 有新消息");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);// 点击后让通知将消失.
            Notification notification = builder.build(); // 将Builder中所有信息赋予新建的Notification.
            // 通知启动!
            systemService.notify(notifyId, notification);
        }
    }

    /**
     * Any exception is swallowed, and a null manager skips the cancel, so a failed or unknown
     * cancel has no effect on the caller.
     */
    public static void cancelNotification(int id) {
        try {
            NotificationManager notificationManager = (NotificationManager) CCApplicationDelegate.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(id);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the application context, so no Context argument is needed. It removes every
     * notification this app posted, including those from showNotification.
     */
    public static void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) CCApplicationDelegate.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancelAll();
    }


    /**
     * 更新消息通知栏
     *
     * @param context
     * @param tickerText
     * @param contentText
     * @param intent
     */
    public static void showNotification(Context context, String tickerText, String contentText, Intent intent) {

        // 获取系统提供的通知服务管理器
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel "1" with default importance is separate from the "default" channel used by push
        // notifications, so users can configure the two apart.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //如果sdk版本大于等于26
            NotificationChannel channel = new NotificationChannel(String.valueOf(1), "通知", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);//开启指示灯
            channel.setLightColor(ContextCompat.getColor(context, R.color.alpha_05_black));//指示灯颜色
            channel.setShowBadge(true); //显示桌面角标
            channel.setDescription("域的用户可见的描述这个频道");//描述内容
            notificationManager.createNotificationChannel(channel);
        }
        // The channel id argument is ignored below 8.0, which is why one builder serves both
        // paths.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(1));
        builder.setContentTitle(tickerText)
                .setContentText(contentText)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round))
                .setOnlyAlertOnce(true) // 重复通知时不会报警
                .setDefaults(Notification.DEFAULT_ALL)// 指定 sound, vibrate, lights 为默认值
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setColor(ContextCompat.getColor(context, R.color.alpha_20_black));// 设置通知颜色
        // setFlags replaces any flags the caller already put on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is fixed at 0, so calls with equal intents share one PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(
                context, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK)
        )
                .setAutoCancel(true);// 点击后让通知将消失
        // The fixed id 1 makes each call replace the previous notification, and setOnlyAlertOnce
        // keeps the replacement from sounding or vibrating again.
        notificationManager.notify(1, builder.build());
    }
}
