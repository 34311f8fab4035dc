package com.valvanor.jiangsunantong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.fenlario.activity.appcenter.AppCenterFragmentTab;
import com.fenlario.common.httpapi.HttpParameters;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.LiveIscInfo;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.model.PageMessageEvent;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.model.PrivsModel;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.servicx.MyUseServiceActivity;
import com.valvanor.jiangsunantong.ui.IntroActivity;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.WebActivity;
import com.valvanor.jiangsunantong.ui.account.BindAccountActivity;
import com.valvanor.jiangsunantong.ui.account.FindPwdActivity;
import com.valvanor.jiangsunantong.ui.account.LoginActivity;
import com.valvanor.jiangsunantong.ui.account.RegisterActivity;
import com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity;
import com.valvanor.jiangsunantong.ui.activitx.AddActivityActivity;
import com.valvanor.jiangsunantong.ui.activitx.AllActivityActivity;
import com.valvanor.jiangsunantong.ui.activitx.HisroryActivityInfo;
import com.valvanor.jiangsunantong.ui.company.CompManagerActivity;
import com.valvanor.jiangsunantong.ui.company.CreateEcCompActivity;
import com.valvanor.jiangsunantong.ui.company.Invite2CompActivity;
import com.valvanor.jiangsunantong.ui.company.JoinECActivity;
import com.valvanor.jiangsunantong.ui.facecheck.FaceCheckActivity;
import com.valvanor.jiangsunantong.ui.feedback.FeedbackActivity;
import com.valvanor.jiangsunantong.ui.friends.AddFriendsActivity;
import com.valvanor.jiangsunantong.ui.friends.FriendInfoActivity;
import com.valvanor.jiangsunantong.ui.hawkeye.HawkEyeDetailActivity;
import com.valvanor.jiangsunantong.ui.hawkeye.HawkEyeReplyActivity;
import com.valvanor.jiangsunantong.ui.hikvision.PreviewActivity;
import com.valvanor.jiangsunantong.ui.image.BigImageActivity;
import com.valvanor.jiangsunantong.ui.image.ImageMutiPickActivity;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;
import com.valvanor.jiangsunantong.ui.message.EcMsgActivity;
import com.valvanor.jiangsunantong.ui.mine.AboutCcActivity;
import com.valvanor.jiangsunantong.ui.mine.BillActivity;
import com.valvanor.jiangsunantong.ui.mine.CcpQrActivity;
import com.valvanor.jiangsunantong.ui.mine.MessageActivity;
import com.valvanor.jiangsunantong.ui.mine.MessageControl;
import com.valvanor.jiangsunantong.ui.mine.MyGroupContactsActivity;
import com.valvanor.jiangsunantong.ui.mine.MySmartiActivity;
import com.valvanor.jiangsunantong.ui.mine.OfficeActivity;
import com.valvanor.jiangsunantong.ui.mine.Schedule4OtherActivity;
import com.valvanor.jiangsunantong.ui.park.LocationActivity;
import com.valvanor.jiangsunantong.ui.qrcode.CaptureActivity;
import com.valvanor.jiangsunantong.ui.score.ScoreActivity;
import com.valvanor.jiangsunantong.ui.servicx.ServiceListActivity;
import com.valvanor.jiangsunantong.ui.topic.AddTopicActivity;
import com.valvanor.jiangsunantong.ui.topic.AllFreshCommentActivity;
import com.valvanor.jiangsunantong.ui.topic.AllHotTopicActivity;
import com.valvanor.jiangsunantong.ui.topic.AllSubjectActivity;
import com.valvanor.jiangsunantong.ui.topic.AllTopicActivity;
import com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity;
import com.valvanor.jiangsunantong.ui.topic.ReplyActivity;

import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Every member is static; the only state kept between calls is the progress dialog in mDialog.
 */
public class ToActivity {
	/** 返回主界面 */
	public static void launchMainActivity(Context context) {
		Intent i = new Intent(context, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task has the screens above it finished
		// and is brought forward, rather than a second copy being stacked.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	/**
	 * To navigate back to our parent activity
	 *
	 * @param fromActivity
	 *            The current activity
	 */
	public static void returnToParent(Activity fromActivity) {
		// The parent comes from the activity's manifest declaration, so the caller must declare a
		// parent activity.
		Intent upIntent = NavUtils.getParentActivityIntent(fromActivity);
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(upIntent);

		// Finishing after the start takes the current screen off the back stack, so Back from the
		// parent does not return here.
		fromActivity.finish();
	}

	/**
	 * To navigate back to our parent activity
	 *
	 * @param fromActivity
	 *            The current activity
	 * @param object 要传递的json字符串
	 */
	public static void returnToParentWithData(Activity fromActivity,
											  String object) {
		// Same parent lookup and CLEAR_TOP as returnToParent, with the JSON under
		// "serializable_data". Unlike returnToParent, this does not finish fromActivity.
		Intent upIntent = NavUtils.getParentActivityIntent(fromActivity);
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		upIntent.putExtra("serializable_data", object);
		fromActivity.startActivity(upIntent);

	}
	public static void openActivityInfo(Context ctx, String activityId) {
		// The activity id travels under "activity_id".
		Intent intent = new Intent(ctx, HisroryActivityInfo.class);
		intent.putExtra("activity_id", activityId);
		ctx.startActivity(intent);
	}

	public static void openWebWithParkId(Context context, String title, String urlStr) {
		// A null title or URL opens nothing. Unlike loadWebUrl, a relative path is not prefixed
		// with the service URL.
		if (title == null || urlStr == null)
			return;
		// The current park must be set, since its id is read unconditionally. With park id 7,
		// "a/b" becomes "a/b?parkId=7" and "a/b?x=1" becomes "a/b?x=1&parkId=7".
		ParkList.ParkEntity park = PrefUtil.getCurrentPark();
		if (! urlStr.contains("?"))
			urlStr += "?parkId="+park.id;
		else
			urlStr += "&parkId="+park.id;

		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url_title", title);
		// navi_up is false only on this path; the other web openers leave the extra unset.
		intent.putExtra("navi_up", false);
		intent.putExtra("url_url", StringUtil.filterUrl(urlStr));// Do some filter now
		context.startActivity(intent);
	}

	public static void openWebPage(Context context,String title,String urlStr){
		// Passing false means the mobile-binding prompt never appears on this path.
		openWebPageCheckMobile(context,title,urlStr,false);
	}



	public static void openWebPageCheckMobile(final Context context,final String title,final String urlStr, boolean needMoblie) {
		// The prompt is shown only when the caller asks for it and PrefUtil reports no bound
		// mobile; in every other case the page loads at once.
		if (needMoblie) {
			Timber.i("needMoblie");
			if (PrefUtil.isMobileUnbound()) {
				Timber.i("noMobile");
				AlertDialog alertDialog = new AlertDialog.Builder(context)
						.setTitle("温馨提示")
						.setMessage("发现您还没有绑定手机号，绑定手机号才能获得更好的服务，是否去进行绑定？(也可以在个人资料内进行绑定)")
						.setNegativeButton("暂不绑定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Declining still opens the page, so the prompt never blocks
								// content.
								loadWebUrl(context,title,urlStr);

							}
						}).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Choosing to bind opens BindAccountActivity, and the requested
								// page is not loaded on this branch.
								openBindAccount(context);

							}
						}).create();
				alertDialog.show();
				// Returning here keeps the page from opening behind the dialog before the user
				// chooses.
				return;
			}
		}
		loadWebUrl(context,title,urlStr);

	}
	public static void openWebPageWithBundle(final Context context,final String title,
		final	String urlStr, final Bundle bundle,boolean needMoblie) {

		// Same prompt as openWebPageCheckMobile. Declining goes through loadWebUrl, which drops
		// the bundle and the park id, while the no-prompt path below uses openParkWebPage with
		// both.
		if (needMoblie) {
			Timber.i("needMoblie");
			if (PrefUtil.isMobileUnbound()) {
				Timber.i("noMobile");
				AlertDialog alertDialog = new AlertDialog.Builder(context)
						.setTitle("温馨提示")
						.setMessage("发现您还没有绑定手机号，绑定手机号才能获得更好的服务，是否去进行绑定？(也可以在个人资料内进行绑定)")
						.setNegativeButton("暂不绑定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								loadWebUrl(context,title,urlStr);

							}
						}).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								openBindAccount(context);

							}
						}).create();
				alertDialog.show();
				return;
			}
		}
		openParkWebPage(context, title, urlStr, bundle);
	}

	/** 打开H5页面
	 * @param title 标题
	 * @param urlStr url相对路径
	 */
	private static void loadWebUrl(Context context,String title,String urlStr){
		// Null title or URL returns without starting anything; an empty title passes and shows an
		// untitled page.
		if (title == null || urlStr == null)
			return;

		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url_title", title);

		// The "http" check also matches "https". A relative path such as "h5/x.html" gets the
		// stored "get_service_url" in front of it, or the API baseUrl when none is stored.
		if (!urlStr.startsWith("http")) {
			urlStr = PrefUtil.getString("get_service_url",
					CCPlusAPI.getInstance().baseUrl)
					+ urlStr;
		}

		// URLs starting with the API base or containing needToken=1 are filtered. URLs starting
		// with neither the base nor the service URL are passed as they are. URLs starting with
		// the service URL are filtered.
		if (urlStr.startsWith(CCPlusAPI.getInstance().baseUrl) || urlStr.contains("needToken=1")) {// 如果包含鉴权url需要加token
			intent.putExtra("url_url", StringUtil.filterUrl(urlStr));// Do some filter now
		}else if(!urlStr.startsWith(PrefUtil.getString("get_service_url",
				CCPlusAPI.getInstance().baseUrl))){// 如果包含其他url就不加
			intent.putExtra("url_url", urlStr);
		}
		else {
			intent.putExtra("url_url", StringUtil.filterUrl(urlStr));// Do some filter now
		}
		context.startActivity(intent);
	}
	private static void openParkWebPage(Context context, String title, String urlStr, Bundle bundle) {
		// Unlike loadWebUrl, relative paths are not prefixed; the URL is used as given plus the
		// park id.
		if (title == null || urlStr == null)
			return;
		ParkList.ParkEntity park = PrefUtil.getCurrentPark();
		// Same parkId rule as openWebPageWithParkId: "?" when the URL has no query yet, "&"
		// otherwise.
		if (! urlStr.contains("?"))
			urlStr += "?parkId="+park.id;
		else
			urlStr += "&parkId="+park.id;

		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url_title", title);
		intent.putExtra("url_url", StringUtil.filterUrl(urlStr));// Do some filter now
		// The caller's bundle rides along whole under "extra", and WebActivity reads it there.
		intent.putExtra("extra", bundle);
		context.startActivity(intent);
	}


	public static void openIntro(Context ctx) {
		ctx.startActivity(new Intent(ctx, IntroActivity.class));
	}

	/** Setting my services, from the all-services header. */
	public static void toServiceFix(Context ctx) {
		ctx.startActivity(new Intent(ctx, MyUseServiceActivity.class));
	}

	public static void openJoinEc(Context ctx) {
		ctx.startActivity(new Intent(ctx, JoinECActivity.class));
	}

	public static void openCreateEcComp(Context ctx) {
		ctx.startActivity(new Intent(ctx, CreateEcCompActivity.class));
	}

	public static void openRegister(Activity act) {
		act.startActivity(new Intent(act, RegisterActivity.class));
	}

	public static void openLogin(Activity act) {
		act.startActivity(new Intent(act, LoginActivity.class));
	}

	public static void openFindPwd(Activity act) {
		act.startActivity(new Intent(act, FindPwdActivity.class));
	}

	public static void openEcMsg(Activity act) {
		act.startActivity(new Intent(act, EcMsgActivity.class));
	}

	public static void openInvite2Comp(Activity act, String companyId) {
		// The company id goes under the generic "serializable_data" key.
		Intent intent = new Intent(act, Invite2CompActivity.class);
		intent.putExtra("serializable_data", companyId);
		act.startActivity(intent);
	}

	public static void openMessageControl(String tag,Activity act){
		Intent intent = new Intent(act,
				MessageControl.class);
		// The tag is passed unchanged under "type".
		intent.putExtra("type", tag);
		act.startActivity(intent);
	}

	public static void openSmarti(Activity fromActivity) {
		fromActivity.startActivity(new Intent(fromActivity, MySmartiActivity.class));
	}
	public static void openAboutCc(Activity fromActivity) {
		fromActivity.startActivity(new Intent(fromActivity, AboutCcActivity.class));
	}

	public static void openFeedback(Activity fromActivity) {
		fromActivity.startActivity(new Intent(fromActivity, FeedbackActivity.class));
	}

	public static void openLocation(Activity fromActivity) {
		fromActivity.startActivity(new Intent(fromActivity, LocationActivity.class));
	}

	public static void openAddActivity(Activity act) {
		act.startActivity(new Intent(act, AddActivityActivity.class));
	}

	public static void openAddTopic() {
		// Starts from the MainActivity instance rather than a caller's context, so that instance
		// must exist.
		MainActivity.getInstance().startActivity(new Intent(MainActivity.getInstance(), AddTopicActivity.class));
	}

	/** The scan result comes back to MainActivity under REQUEST_CODE_SCAN. */
	public static void openScan() {
		MainActivity.getInstance().startActivityForResult(
				new Intent(MainActivity.getInstance(), CaptureActivity.class), MainActivity.REQUEST_CODE_SCAN);
	}

	public static void openBigImage(Context ctx, Uri imgUri) {
		// ctx must be an Activity, because it is cast to one to override the transition.
		Intent intent = new Intent(ctx, BigImageActivity.class);
		intent.setData(imgUri);
		// overridePendingTransition takes effect only when called right after startActivity, so
		// the fade stays directly below the start.
		ctx.startActivity(intent);
		((Activity)ctx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	public static void openBigImageWithGif(Context ctx, Uri imgUri,boolean ifshowGif) {
		Intent intent = new Intent(ctx, BigImageActivity.class);
		intent.setData(imgUri);
		// Same as openBigImage, plus the "ifshowGif" flag for BigImageActivity.
		intent.putExtra("ifshowGif",ifshowGif);
		ctx.startActivity(intent);
		((Activity)ctx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	public static void openAddFriends(Context ctx) {
		// setClass only takes the package name from ctx, so this matches the constructor form used
		// elsewhere.
		Intent addFriendsIntent = new Intent();
		addFriendsIntent.setClass(ctx, AddFriendsActivity.class);
		ctx.startActivity(addFriendsIntent);
	}

	public static void openFriendInfoWithName(Context ctx, String json,
											  String friendKey,String friendname, boolean isFriend) {
		// The four FriendInfoActivity openers all put the JSON under "serializable_data" and the
		// "isFriend" flag. Each adds a different subset of serializable_key, serializable_name,
		// companyName and isColleague.
		Intent intent = new Intent(ctx, FriendInfoActivity.class);
		intent.putExtra("serializable_data", json);
		intent.putExtra("serializable_key", friendKey);
		intent.putExtra("serializable_name", friendname);
		intent.putExtra("isFriend", isFriend);
		ctx.startActivity(intent);
	}
	public static void openFriendInfo(Context ctx, String json,
									  String friendKey, boolean isFriend) {
		Intent intent = new Intent(ctx, FriendInfoActivity.class);
		intent.putExtra("serializable_data", json);
		intent.putExtra("serializable_key", friendKey);
		intent.putExtra("isFriend", isFriend);
		ctx.startActivity(intent);
	}
	public static void openFriendInfoBrief(Context ctx, String json,
										   boolean isFriend) {
		Intent intent = new Intent(ctx, FriendInfoActivity.class);
		intent.putExtra("serializable_data", json);
		intent.putExtra("isFriend", isFriend);
		ctx.startActivity(intent);
	}
	public static void openColleagueInfo(Context ctx, String json,
										 String companyName, boolean isFriend, boolean isColleague) {// 公司同事
		Intent intent = new Intent(ctx, FriendInfoActivity.class);
		intent.putExtra("serializable_data", json);
		intent.putExtra("companyName", companyName);
		intent.putExtra("isFriend", isFriend);
		intent.putExtra("isColleague", isColleague);
		ctx.startActivity(intent);
	}


	public static void openFreshReply(Context ctx, String content,
									  String floorReplyId, String replyname, boolean isReply, boolean isComment) {
		// The reply text goes under serializable_key and the floor reply id under
		// serializable_data, the reverse of what the key names suggest.
		Intent intent = new Intent(ctx, ReplyActivity.class);
		intent.putExtra("serializable_key", content);
		intent.putExtra("serializable_data", floorReplyId);
		intent.putExtra("navi_up", isReply);
		intent.putExtra("replyname", replyname);// 被回复人的名字
		intent.putExtra("isComment", isComment);// 判断是回复还是评论
		// The request code depends on the caller's class: 20485 from FreshDetailActivity and 21251
		// from AllFreshCommentActivity. From any other context the Intent is built but never
		// started.
		if (ctx instanceof FreshDetailActivity) {
			((Activity) ctx).startActivityForResult(intent, 20485);
		} else if (ctx instanceof AllFreshCommentActivity) {
			((Activity) ctx).startActivityForResult(intent, 21251);
		}
	}
	public static void openHawkEyeReply(Context ctx, String content,
									 String floorReplyId, boolean isReply) {
		Intent intent = new Intent(ctx, HawkEyeReplyActivity.class);
		intent.putExtra("serializable_key", content);
		intent.putExtra("serializable_data", floorReplyId);
		intent.putExtra("navi_up", isReply);
		// Same dispatch as openFreshReply, except that HawkEyeDetailActivity takes the 20485 slot.
		if (ctx instanceof HawkEyeDetailActivity) {
			((Activity) ctx).startActivityForResult(intent, 20485);
		} else if (ctx instanceof AllFreshCommentActivity) {
			((Activity) ctx).startActivityForResult(intent, 21251);
		}
	}

	public static void openCommonMsg(Context ctx,CommonMsgActivity.Type type) {
		Intent intent = new Intent(ctx, CommonMsgActivity.class);
		// openCommonMsg and openCommonMsgBean share "serializable_key", so CommonMsgActivity
		// receives either a Type or a DataBean under it.
		intent.putExtra("serializable_key",type);
		ctx.startActivity(intent);
	}

	public static void openCommonMsgBean(Context ctx, MessageModel.DataBean dataBean) {
		Intent intent = new Intent(ctx, CommonMsgActivity.class);
		intent.putExtra("serializable_key",dataBean);
		ctx.startActivity(intent);
	}

	public static void openAllTopics() {
		Intent i=new Intent(MainActivity.getInstance(),AllTopicActivity.class);
		MainActivity.getInstance().startActivity(i);
	}
	public static void openAllActivities() {
		Intent i=new Intent(MainActivity.getInstance(),AllActivityActivity.class);
		MainActivity.getInstance().startActivity(i);
	}
	public static void openAllSubjects(Context ctx) {
		ctx.startActivity(new Intent(ctx,AllSubjectActivity.class));
	}

	public static void openAllHotTopics(Context ctx) {
		ctx.startActivity(new Intent(ctx,AllHotTopicActivity.class));
	}

	public static void openImagePicker(Activity activity) {
		Intent intent = new Intent(activity, ImageMutiPickActivity.class);
		// Both flags are passed as true, and the picked images come back to activity's
		// onActivityResult under request code 104.
		intent.putExtra("serializable_key", true);
		intent.putExtra("serializable_data", true);
		activity.startActivityForResult(intent,
				104);
	}

	public static void openBindAccount(Context ctx) {
		Intent i = new Intent(ctx, BindAccountActivity.class);
		// Used by both bind prompts above; the integer 3 is passed under serializable_data for
		// BindAccountActivity.
		i.putExtra("serializable_data", 3);
		ctx.startActivity(i);
	}

	public static void openCompManager(Context ctx) {
		ctx.startActivity((new Intent(ctx, CompManagerActivity.class)));
	}

	/** Asks the camera's stream address, keeps it under "LiveIscInfo" for PreviewActivity and plays it. */
	public static void openLivePreview(final Context ctx, final String channelId) {
		CCPlusAPI.getInstance().getLivePreviewUrl(new Callback<LiveIscInfo>() {
			@Override
			public void success(LiveIscInfo info, Response response) {
				// A null info does nothing at all. A non-null info with result false only toasts
				// the server's message.
				if (info != null && info.result) {
					// Stored before the start so the preview screen finds it when it opens.
					PrefUtil.setString("LiveIscInfo", info.toJson());
					ctx.startActivity(new Intent(ctx, PreviewActivity.class).putExtra("channelId", channelId));
				} else if (info != null) {
					ToastUtil.showMessage(info.message);
				}
			}

			@Override
			public void failure(HttpError error) {
				// Any HTTP failure shows the generic network tip and does not open the preview.
				ToastUtil.show(R.string.net_error_tip);
			}
		}, channelId);
	}
	public static void handleServiceLink(final Context context, final ServiceDataNew.DataData data){
		// data must be non-null, because urlMb is read before any check.
		LogCatUtil.e("服务链接="+data.urlMb);
		//服务页面里面具有 权限的添加上权限ID
		if(data.permission!=null&&!"".equals(data.permission)){
			// The dialog is shown only on this asynchronous path, and both callbacks dismiss it.
			ToActivity.showProgress(
					context.getResources().getString(
							R.string.loading), false,
					context);
			CCPlusAPI.getInstance().checkPermission(
					data.permission, new Callback() {
						@Override
						public void success(Object t, Response arg1) {
							// The raw Callback hands back an Object, which is cast here to the
							// PrivsModel the permission check returns.
							PrivsModel model = (PrivsModel) t;
							if (model != null) {
								if (model.result) {
									// Granted links are routed by dispatchServiceLink, which
									// repeats the marker routing below without checking the
									// permission again.
									dispatchServiceLink(context,data);
								} else {
									DialogUtil.showAlert(
											context,
											model.message );
								}
							}
							// Runs after routing or the alert, and also when model is null. In
							// that case nothing else happens.
							dismissProgress();
						}

						@Override
						public void failure(HttpError error) {
							dismissProgress();
							ToastUtil.show("网络错误,请重试");
						}
					});
			// Without this return the link would also be routed below before the server answered.
			return;
		}
		//第三方链接
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://wxminiprogram")){
			// getId reads the username and path query parameters from the link itself.
			WeixinHelper.getInstance(context).sendWXLaunchMiniProgram(getId("username", data.urlMb),getId("path", data.urlMb));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://MyPoints")){
			Intent intent = new Intent();
			// setClass only takes the package name from MainActivity, while the start goes through
			// the caller's context.
			intent.setClass(MainActivity.getInstance(), ScoreActivity.class);
			context.startActivity(intent);
			return;

		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://FaceEntry")){
			context.startActivity(new Intent(context, FaceCheckActivity.class));
			return;

		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://ecoffice")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),OfficeActivity.class);
			context.startActivity(intent);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://complaintSuggestion")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),FeedbackActivity.class);
			context.startActivity(intent);
			return;
		}
		//			更多二维码
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://jionURL")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),CcpQrActivity.class);
			context.startActivity(intent);
			return;
		}
		//			消息
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://myNewsList")){
			Intent intent= new Intent();
			intent.setClass(MainActivity.getInstance(), MessageActivity.class);
			// myNewsList and messageList both open MessageActivity with the same title extra.
			intent.putExtra("serializable_name", context.getString(R.string.tab_message));
			context.startActivity(intent);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://myOrderList")){
			Intent intent=new Intent();
			intent.setClass(MainActivity.getInstance(), BillActivity.class);
			// Here serializable_name carries an int resource id, where the message routes put a
			// String.
			intent.putExtra("serializable_name", R.string.order);
			intent.putExtra("serializable_key", false);
			context.startActivity(intent);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://openScanPaypal")){
			Intent intent=new Intent();
			intent.setClass(MainActivity.getInstance(), CaptureActivity.class);
			// Request code 182 reports to MainActivity's onActivityResult, not to the calling
			// context.
			MainActivity.getInstance().startActivityForResult(intent,
					182);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://activityList")){
			// The PageMessageEvent is posted before the tab switch to mFoundTab.
			EventBus.getDefault().post(new PageMessageEvent(0));
			MainActivity.getInstance().changeTab(
					MainActivity.getInstance().mFoundTab, true);
			return;

		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://messageList")){
			Intent intent2=new Intent();
			intent2.setClass(MainActivity.getInstance(), MessageActivity.class);
			intent2.putExtra("serializable_name", context.getString(R.string.tab_message));
			context.startActivity(intent2);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://activityDetail")){
			ActivityDetail3Activity.start(context, getId("id", data.urlMb));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://ecAddressBook")){
			openEcAddressBook(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://appCenter")){
			openAppCenter(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://otherSchedule")){
			openOtherSchedule(context, getId("id", data.urlMb), getId("name", data.urlMb));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://openScanOpendoor")){
			Intent intent=new Intent();
			intent.setClass(MainActivity.getInstance(), CaptureActivity.class);
			// The key is whatever Constants.currentUserToken holds; the value false goes under it.
			intent.putExtra(Constants.currentUserToken, false);
			MainActivity.getInstance().startActivityForResult(intent,
					182);
			// The caller is finished unless it is the main activity itself. The cast needs context
			// to be an Activity on this route.
			if((Activity)context!=MainActivity.getInstance())
				((Activity)context).finish();
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://addFriends")){
			openAddFriends(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://createCompany")){
			openCreateEcComp(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://joinCompany")){
			openJoinEc(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://allActivities")){
			openAllActivities();
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://hotTopics")){
			openAllHotTopics(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://hawkEye")){
			AllTopicActivity.startHawkEye(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://allService")){
			context.startActivity(new Intent(context, ServiceListActivity.class));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://livePreview")){
			openLivePreview(context, getId("id", data.urlMb));
			return;
		}
		//	WebView方式打开url
		openWebPage(context, "", data.urlMb);


	}
	/**
	 * Uses the same routing as handleServiceLink but without the permission check, so a change to
	 * one list belongs in both. For the two message routes, this method passes a literal title
	 * string. handleServiceLink passes the title's text for both.
	 */
	public static void dispatchServiceLink(final Context context, final ServiceDataNew.DataData data){
		//第三方链接
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://wxminiprogram")){
			// Reads no permission field; the caller, or handleServiceLink's granted callback, has
			// already settled access.
			WeixinHelper.getInstance(context).sendWXLaunchMiniProgram(getId("username", data.urlMb),getId("path", data.urlMb));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://MyPoints")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(), ScoreActivity.class);
			context.startActivity(intent);
			return;

		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://FaceEntry")){
			context.startActivity(new Intent(context, FaceCheckActivity.class));
			return;

		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://ecoffice")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),OfficeActivity.class);
			context.startActivity(intent);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://complaintSuggestion")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),FeedbackActivity.class);
			context.startActivity(intent);
			return;
		}
		//			更多二维码
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://jionURL")){
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),CcpQrActivity.class);
			context.startActivity(intent);
			return;
		}
		//			消息
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://myNewsList")){
			Intent intent= new Intent();
			intent.setClass(MainActivity.getInstance(), MessageActivity.class);
			intent.putExtra("serializable_name", "消息");
			context.startActivity(intent);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://myOrderList")){
			Intent intent=new Intent();
			intent.setClass(MainActivity.getInstance(), BillActivity.class);
			intent.putExtra("serializable_name", R.string.order);
			intent.putExtra("serializable_key", false);
			context.startActivity(intent);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://openScanPaypal")){
			Intent intent=new Intent();
			intent.setClass(MainActivity.getInstance(), CaptureActivity.class);
			MainActivity.getInstance().startActivityForResult(intent,
					182);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://activityList")){
			EventBus.getDefault().post(new PageMessageEvent(0));
			MainActivity.getInstance().changeTab(
					MainActivity.getInstance().mFoundTab, true);
			return;

		}

		if(data.urlMb!=null&&data.urlMb.contains("ccplus://messageList")){
			Intent intent2=new Intent();
			intent2.setClass(MainActivity.getInstance(), MessageActivity.class);
			intent2.putExtra("serializable_name", "消息");
			context.startActivity(intent2);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://activityDetail")){
			ActivityDetail3Activity.start(context, getId("id", data.urlMb));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://ecAddressBook")){
			openEcAddressBook(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://appCenter")){
			openAppCenter(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://otherSchedule")){
			openOtherSchedule(context, getId("id", data.urlMb), getId("name", data.urlMb));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://openScanOpendoor")){
			Intent intent=new Intent();
			intent.setClass(MainActivity.getInstance(), CaptureActivity.class);
			intent.putExtra(Constants.currentUserToken, false);
			MainActivity.getInstance().startActivityForResult(intent,
					182);
			if((Activity)context!=MainActivity.getInstance())
				((Activity)context).finish();
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://addFriends")){
			openAddFriends(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://createCompany")){
			openCreateEcComp(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://joinCompany")){
			openJoinEc(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://allActivities")){
			openAllActivities();
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://hotTopics")){
			openAllHotTopics(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://hawkEye")){
			AllTopicActivity.startHawkEye(context);
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://allService")){
			context.startActivity(new Intent(context, ServiceListActivity.class));
			return;
		}
		if(data.urlMb!=null&&data.urlMb.contains("ccplus://livePreview")){
			openLivePreview(context, getId("id", data.urlMb));
			return;
		}
		//	WebView方式打开url
		openWebPage(context, "", data.urlMb);


	}

	/** The ec company's address book and groups (AddressFragmentTabs2), which bring their own title bar. */
	private static void openEcAddressBook(Context context) {
		Intent intent = new Intent(context, MyGroupContactsActivity.class);
		// "isFragment" chooses the ecAddressBook content, and serializable_key is false.
		intent.putExtra("isFragment", "ecAddressBook");
		intent.putExtra("serializable_key", false);
		context.startActivity(intent);
	}

	/** The app center with the company's apps, as the ec server lists them; without them it offers a retry. */
	private static void openAppCenter(final Context context) {
		// The request runs asynchronously, and context is held until one of the callbacks runs.
		HttpParameters.queryApps(new Callback<String>() {
			@Override
			public void success(String json, Response response) {
				// The raw JSON string is handed over under "data" without being parsed here.
				context.startActivity(new Intent(context, AppCenterFragmentTab.class).putExtra("data", json));
			}

			@Override
			public void failure(HttpError error) {
				// On failure the screen still opens, only without the "data" extra.
				context.startActivity(new Intent(context, AppCenterFragmentTab.class));
			}
		});
	}

	/** The schedule of the user with this id, titled with the name. */
	private static void openOtherSchedule(Context context, String userId, String name) {
		Intent intent = new Intent(context, Schedule4OtherActivity.class);
		// The user id and display name are passed under "userId" and "name".
		intent.putExtra("userId", userId);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	public static String getId(String keyword, String url) {
		// A null URL yields the empty string, so callers never get null for a missing link.
		if(url ==null){
			return "";
		}

		String result = null;
		// Map keys are unique, so at most one entry matches the keyword and the loop cannot
		// overwrite an earlier match.
		Map<String, String> map = CRequest.parseQueryParams(url);
		for (String key : map.keySet()) {
			String value = map.get(key);
			if (keyword.equals(key)){
				result = value;
			}
		}
		if (result == null&&url!=null){//当系统解析不出指定参数的时候直接截取等号后面的字符串
			String[] parts = url.split("=");
			return parts.length > 1 ? parts[1] : "";
		}
		return result;
	}
	/**
	 * One dialog is shared by all callers. It is built on the context passed to the first
	 * showProgress while it is null, and reused until dismissProgress clears it.
	 */
	protected static DialogUtil mDialog;

	public static void showProgress(String title, boolean can_cancel,Context context) {
		if (mDialog == null) {
			// A second showProgress before dismissProgress reuses the dialog built on the earlier
			// context and only updates its title and cancel flag.
			mDialog = new DialogUtil(context);
		}
		mDialog.showProgressDialog(title, can_cancel);
	}
	public static void dismissProgress() {
		if (mDialog != null) {
			// Nothing happens when no dialog is held, so an extra dismiss call is harmless.
			mDialog.dismissProgressDialog();
			// Clearing the field makes the next showProgress build a fresh dialog on its own
			// context.
			mDialog = null;
		}
	}
}
