/*
 * Runs an address GET on the application thread pool and hands the result back through handler.
 * The worker calls HttpApi.doGetAddressRequest with caching off, and sendResult posts the object
 * as MESSAGE_POST_RESULT. handleMessage drops it when the context is a finishing Activity;
 * otherwise it invokes the callback and dismisses the progress dialog.
 */
package com.fenlario.common.httpapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvanor.jiangsunantong.CCApplicationDelegate;

/** 异步请求类，HttpApiHelper 类必须实例化在主线程中 */
public class HttpApiHelper {
	private static final int MESSAGE_POST_RESULT = 1;
	private Context mContext;

	/**
	 * Only one callback is held, so a second request made before the first finishes replaces it,
	 * and both results reach the newer callback.
	 */
	private IHttpCallback<Object> callback;

	/**
	 * -1 means no progress dialog; any other value is used as the string resource for the dialog
	 * text.
	 */
	private int messageResId = -1;

	private ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == MESSAGE_POST_RESULT) {
				if (mContext != null) {
					if (mContext instanceof Activity
							&& ((Activity) mContext).isFinishing())
						return;

					if (callback != null) {
						if (mContext != null)
							callback.onResult(message.obj);
					}

					dismissProgressDialog();
				}
			}
		}
	};

	public HttpApiHelper(Context ctx) {
		mContext = ctx;
	}

	public void setMessage(int messageResId) {
		this.messageResId = messageResId;
	}

	public <T> void request(final String url, final boolean isGroup, final Class<T> clazz,
			IHttpCallback callback) {
		this.callback = callback;

		if (mContext != null) {
			// For a finishing Activity no request is sent and the callback is never called; a
			// context that is not an Activity always proceeds.
			if (!(mContext instanceof Activity)
					|| !((Activity) mContext).isFinishing()) {
				if (messageResId != -1) {
					showProgressDialog(messageResId);
				}
				CCApplicationDelegate.getInstance().mThreadPool
						.execute(new Runnable() {

							@Override
							public void run() {
								Object object = null;
								object = HttpApi.getInstance(mContext)
										.doGetAddressRequest(url, isGroup,
												clazz,
												false, false);
								sendResult(object);
							}
						});
			}
		}
	}

	private void sendResult(Object result) {
		Message message = handler.obtainMessage(MESSAGE_POST_RESULT);
		message.obj = result;
		handler.sendMessage(message);
	}

	public interface IHttpCallback<T> {
		public void onResult(T object);
	}

	private void showProgressDialog(int resId) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(mContext.getResources().getString(resId));
		}

		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
