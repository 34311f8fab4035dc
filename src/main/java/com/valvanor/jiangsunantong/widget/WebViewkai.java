/*
 * Wraps a Tencent X5 WebView handed in by the constructor, configuring it and routing its
 * navigation, payments, file uploads and script calls, and passing page events to the hosting
 * Activity. The constructor stores the view and progress bar and then runs init and initWebView.
 * Those install settings, the bridge, a script interface named "smarti", a navigation client, a
 * chrome client and a download listener. Payment and upload flows are split in two: script or
 * chrome callbacks store pending state (prePayId, result URL, upload callback,
 * FILE_CHOOSER_VERSION, mCaptureFile) and launch another Activity, and the host must later call
 * loadWxPayResultPage, loadAliPayResultPage or onActivityResult to finish them.
 */
package com.valvanor.jiangsunantong.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.jsbridge.WebViewJavaScriptBridge;
import com.valvanor.jiangsunantong.model.PayEvent;
import com.valvanor.jiangsunantong.model.PayWxModel;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.model.contacts.CompanyContactsModel;
import com.valvanor.jiangsunantong.pay.PayActivity;
import com.valvanor.jiangsunantong.ui.WebActivity;
import com.valvanor.jiangsunantong.ui.fragment.ActivityRuleFragment;
import com.valvanor.jiangsunantong.ui.onerelease.ChoseGroupManActivity;
import com.valvanor.jiangsunantong.utils.AESCipher;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PhotoBitmapUtils;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.WebViewUtil;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * 封装 WebView 的加载、支付、文件选择与 JS 交互。
 */
public class WebViewkai {
    /**
     * CAPTURE and IMAGE are the request codes given to startActivityForResult for camera and
     * gallery; onActivityResult compares requestCode with them to decide how to build the returned
     * Uri.
     */
    private static final int CAPTURE = 0x121;
    private static final int IMAGE = 0x122;
    /**
     * These two values are never sent to Android as request codes; they are stored in
     * FILE_CHOOSER_VERSION to record whether the waiting callback takes a single Uri or a Uri
     * array.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;// 表单的结果回调
    private static final int FILE_CHOOSER_RESULT_CODE_LOLIPOP = 0x101;
    /**
     * Set by pickImg or onShowFileChooser before a camera or gallery launch and read in
     * onActivityResult; it keeps its last value after an upload finishes.
     */
    private int FILE_CHOOSER_VERSION;
    private Activity mContext;
    private String mLoadUrl;
    private WebView mWebView;
    /** The page in the view, as the engine last started it; the bridge's thread reads it. */
    private volatile String mPageUrl;
    /**
     * Output file handed to the camera and read back in onActivityResult; it is not reset after
     * use, so every later RESULT_OK scans it again while it is non-null.
     */
    File mCaptureFile;
    /**
     * Pending single-Uri upload callback; onActivityResult or cancelTakePhoto answers it and then
     * sets it to null so it is answered once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri-array upload callback from onShowFileChooser, answered and cleared under the
     * same rule as mUploadMessage.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Non-null only when the Activity implements the interface, so every call site checks it
     * before forwarding.
     */
    OnActivityForReceiveListener onActivityForReceiveListener;
    public interface OnActivityForReceiveListener extends Serializable{
        void onPageFinished(WebView view, String url);
        void onReceivedTitle(WebView view, String title);
        void onReceivedIcon(WebView view, Bitmap icon);
    }
    /**获取到webview*/
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Must run after mWebView and mProgressBar are assigned, because initWebView uses mWebView at
     * once and the chrome client reads mProgressBar on each progress change.
     */
    void init(Activity context) {
        mContext =context;
        if(context instanceof OnActivityForReceiveListener){
            onActivityForReceiveListener = (OnActivityForReceiveListener) context;
        }
        initWebView();
    }

    /**
     * 加载链接
     *
     * @param url url
     */
    public void loadUrl(String url) {
        // With a null url or no WebView nothing happens and mLoadUrl keeps its previous value.
        if (url != null && mWebView != null) {
            mLoadUrl = url;
            if (!"".equals(mLoadUrl) && mLoadUrl.trim().toLowerCase().startsWith("file")) {
                mLoadUrl = "about:blank";
            }


            LogCatUtil.e("H5加载地址="+mLoadUrl);
            mWebView.loadUrl(mLoadUrl);
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Does nothing until loadUrl has stored a URL, even if the view is already showing a page.
        if (mLoadUrl != null && mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 是否可以返回上一页
     *
     * @return boolean
     */
    public boolean canBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * 前一页
     */
    public void prev() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * 后一页
     */
    private void next() {
        if (mWebView != null) mWebView.goForward();
    }

    /**
     * 返回第一页
     */
    private void home() {
        // Reloads the stored start URL, which is about:blank when the URL given to loadUrl began
        // with "file".
        if (mLoadUrl != null && mWebView != null) {
            mWebView.loadUrl(mLoadUrl);
        }
    }

    /**微信支付prePayId*/
    String mWxPrePayId;
    /**微信支付成功回到的页面*/
    String mWxResultUrl;
    /**支付宝支付后回到的页面*/
    String mAliResultUrl;

    /**
     * 拼装微信支付url
     * @param baseUrl 基础url
     * @param prePayId 预支付
     * @param result 支付结果
     *
     * @return String
     */
    private String getWxResultUrl(String baseUrl, String prePayId, String result) {
        // Returns null unless all three arguments are non-empty. The joiner depends on an existing
        // query: base "pay/r?x=1", prePayId "wx1", result "0" gives
        // "pay/r?x=1&chargePaidNo=wx1&flag=0", while base "pay/r" gives
        // "pay/r?chargePaidNo=wx1&flag=0". The whole string goes through MessageFormat, so braces
        // or single quotes already in baseUrl are read as pattern syntax.
        String returnValue = null;
        if(!TextUtils.isEmpty(prePayId) && !TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(result)) {
            if(baseUrl.contains("?")) {
                baseUrl += "&chargePaidNo={0}&flag={1}";
            } else {
                baseUrl += "?chargePaidNo={0}&flag={1}";
            }
            returnValue = MessageFormat.format(baseUrl, prePayId, result);
        } else {
            LogCatUtil.e("resultUrl:"+baseUrl+"  prePayId:"+prePayId+"  result:"+result);
        }
        return returnValue;
    }

    /**
     * 微信支付回调
     * @param result
     */
    public void loadWxPayResultPage(String result) {

        LogCatUtil.e("微信支付回调result="+result);
        // Uses the prePayId and result URL stored by the most recent ccWeiXinPay or ccYCGWeiXinPay
        // call; if neither has run, the URL is null and no page is loaded.
        String url = getWxResultUrl(mWxResultUrl, mWxPrePayId, result);
        if(!TextUtils.isEmpty(url)) {
            LogCatUtil.e("微信支付回调url="+url);
            mWebView.loadUrl(url);
        }

        // Logged in both cases, so a null url here means the composed result page was skipped.
        Timber.i("url:"+url+"  result:"+result);
    }

    /**
     * 支付宝支付回调
     * @param result
     */
    public void loadAliPayResultPage(String result) {
        LogCatUtil.e("支付宝支付回调result="+result);
        // mAliResultUrl is filled in by the H5PayCallback in shouldOverrideUrlLoading; when it is
        // null or empty no page is loaded.
        if(!TextUtils.isEmpty(mAliResultUrl)) {
            mWebView.loadUrl(mAliResultUrl);
        }
    }

    private void initWebView() {



        // Settings are applied before the bridge, the script interface and the clients are
        // attached.
        WebViewUtil.initSettings(mWebView);

        // The WebViewClient below is handed to this bridge through setWebViewDelegate rather than
        // set on the WebView directly.
        WebViewJavaScriptBridge webViewJavaScriptBridge = WebViewJavaScriptBridge.bridgeForWebView(mContext, mWebView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // Page script reaches the JavascriptInterface methods under the name "smarti", e.g.
        // smarti.getTokenInfo().
        mWebView.addJavascriptInterface(new JavascriptInterface(), "smarti");
        webViewJavaScriptBridge.setWebViewDelegate(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded when each load starts, so getTokenInfo, running on the script bridge
                // thread, checks the page now loading; the field is volatile so that thread sees
                // the write.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                if (onActivityForReceiveListener !=null){
                    onActivityForReceiveListener.onPageFinished(view, url);
                }
                // 将当前使用的主题模板写入页面的 localStorage
                ServiceDataNew dataNew = ServiceDataNew.fromLocal();
                // The theme is written only when the locally stored data has a non-null theme node
                // with a display type; otherwise the page is left unchanged.
                if (dataNew != null && dataNew.data.defaultThemeNode != null && dataNew.data.defaultThemeNode.displayType != null) {
                    final String displayType = dataNew.data.defaultThemeNode.displayType;

                    String js = "window.localStorage.setItem('themeTemplate','"+displayType+"');";
                    String funInsertJs = "javascript:(function(){" + " var localStorage = window.localStorage;" + "localStorage.setItem('themeTemplate','" + displayType + "')})()";
                    // From KitKat on the statement runs directly; older versions load a
                    // javascript: URL and then reload so the page reads the stored value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        view.evaluateJavascript(js, null);
                    } else {
                        view.loadUrl(funInsertJs);
                        view.reload();
                    }
                }

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load; no certificate is accepted past an error.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String urlOverride) {
                Timber.i("shouldOverrideUrlLoading: " + urlOverride);
                LogCatUtil.e("shouldOverrideUrlLoading: " + urlOverride);

                final android.net.Uri uri = Uri.parse(urlOverride);

                // tel: links go to the system through ACTION_VIEW and are not loaded in the
                // WebView.
                if(urlOverride.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOverride));
                    mContext.startActivity(intent);
                    return true;
                } else if (urlOverride.startsWith("http") || urlOverride.startsWith("https")) {

                    // 判断url是否为支付宝请求银联的网页链接
                    try {
                        // 第一个参数Activity，第二个boolean型的isShowPayLoading，设置是否显示Loading
                        PayTask payTask = new PayTask(mContext);
                        // Every http or https URL is first offered to the Alipay SDK; if it does
                        // not intercept, the view loads the URL itself, and true is returned
                        // either way so the engine never loads it on its own.
                        boolean isIntercepted = payTask.payInterceptorWithUrl(urlOverride, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                // 支付结果返回
                                final String url = result.getReturnUrl();
                                LogCatUtil.e("支付结果返回地址==: "+result.getResultCode());
                                // Example: no return URL and a result code other than 6001 or 9000
                                // sets mAliResultUrl to the URL that started payment, so
                                // loadAliPayResultPage reloads it; with 6001 or 9000 it stays null
                                // and nothing is loaded.
                                if (!TextUtils.isEmpty(url)) {
                                    // 有返回地址时加载返回地址
                                    mAliResultUrl = url;
                                } else {
                                    // 返回地址为空时继续加载当前链接，取消或支付成功时不再加载
                                    mAliResultUrl = null;
                                    if (!"6001".equals(result.getResultCode()) && !"9000".equals(result.getResultCode())) {
                                        mAliResultUrl = urlOverride;
                                    }

                                }
                                // Every EventBus subscriber for PayEvent receives type "ali" and
                                // the raw result code, whatever return URL was chosen above.
                                PayEvent payEvent = new PayEvent();
                                payEvent.type = "ali";
                                payEvent.result = result.getResultCode();
                                EventBus.getDefault().post(payEvent);
                            }
                        });

                        // 未被支付宝拦截时正常加载
                        if (!isIntercepted) {
                            view.loadUrl(urlOverride);
                        }
                    } catch (Exception e) {
                        // Any exception from creating the PayTask or intercepting shows the
                        // install dialog, and the URL is not loaded.
                        e.printStackTrace();

                        // 未检测到支付宝客户端
                        new AlertDialog.Builder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }

                    return true;
                }   else if(urlOverride.startsWith("weixin://wap/pay?")){
                    // Payment links with this prefix are handed to the system to open in another
                    // app.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }   else {
                    // The ios-log, file and http schemes and about:blank stay in the WebView
                    // (false); a file URL first starts loading about:blank.
                    if (uri.getScheme().startsWith("ios-log")) {
                        return false;
                    } else if (uri.getScheme().startsWith("file")) {
                        view.loadUrl("about:blank");
                        return false;
                    } else if (uri.getScheme().startsWith("http")) {
                        return false;
                    } else if ("about:blank".equals(urlOverride)) {
                        return false;
                    }

                    // Any other scheme is offered to another app; if none can open it the
                    // exception is caught and logged, and true still keeps the WebView from
                    // loading it.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlOverride));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

        });
        // Handles upload requests, title and icon forwarding, the progress bar and location
        // prompts.
        mWebView.setWebChromeClient(new WebChromeClient() {

            // For Android  > 4.1.1
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // All three older overloads end in the single-argument one, which ignores the
                // accept type and capture hints.
                openFileChooser(uploadMsg);
            }

            // For Android  3.0+
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            //For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> callback) {
                // The callback is stored first so onActivityResult or cancelTakePhoto can answer
                // it after the picker returns.
                mUploadMessage = callback;
                pickImg(FILE_CHOOSER_RESULT_CODE);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored before any branch so a later result or cancel can answer it; returning
                // true tells the engine the app will answer the callback.
                mFilePathCallback = filePathCallback;
                // 接受类型含 dwg 和 dxf 且允许拍照时直接拍照，否则弹出选择窗口
                if (fileChooserParams.getAcceptTypes() != null && 6 == fileChooserParams.getAcceptTypes().length && fileChooserParams.isCaptureEnabled()) {

                    if ("image/vnd.dxf".equals(fileChooserParams.getAcceptTypes()[5]) && "image/vnd.dwg".equals(fileChooserParams.getAcceptTypes()[4])) {
                        // takePhoto does not set FILE_CHOOSER_VERSION itself, so it is set here
                        // before the launch.
                        FILE_CHOOSER_VERSION = FILE_CHOOSER_RESULT_CODE_LOLIPOP;
                        takePhoto();
                        return true;
                    }

                }
                pickImg(FILE_CHOOSER_RESULT_CODE_LOLIPOP);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                Timber.i("标题: " + title);
                if (onActivityForReceiveListener !=null){
                    onActivityForReceiveListener.onReceivedTitle(webView, title);
                }
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
                if (onActivityForReceiveListener !=null){
                    onActivityForReceiveListener.onReceivedIcon(webView, bitmap);
                }
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown at the first progress report and hidden again at 100, once per
                // page load.
                if(mProgressBar.getVisibility() == View.GONE){
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
                if(newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // 直接授予页面定位权限
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // The origin is granted with retain set to false, so the grant is not remembered
                // and each later request from that origin is granted again the same way.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // 下载链接交给系统处理
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // No download happens in the app; the URL is handed to the system with
                // FLAG_ACTIVITY_NEW_TASK, and the other arguments are only logged.
                Timber.i("DownloadListener  url=" + url);
                Timber.i("DownloadListener  userAgent=" + userAgent);
                Timber.i("DownloadListener  contentDisposition=" + contentDisposition);
                Timber.i("DownloadListener  mimetype=" + mimetype);
                Timber.i("DownloadListener  contentLength=" + contentLength);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    class JavascriptInterface {

        public JavascriptInterface() {
        }

        /**
         * The token goes only to a page of the park's own servers, or to one whose address asks
         * for it with needToken=1, as ToActivity's links do.
         */
        @android.webkit.JavascriptInterface
        public String getTokenInfo() {
            // Read once into a local so the check and the token use the same URL. The needToken
            // test matches anywhere in the string, e.g. "...?a=1&needToken=1"; a page that fails
            // both tests gets "".
            String pageUrl = mPageUrl;
            if (pageUrl == null || !(ActivityRuleFragment.isTrustedHost(pageUrl) || pageUrl.contains("needToken=1"))) {
                return "";
            }
            // The result has the form token_nonce_sign, the sign being built from this call's
            // nonce and the token.
            String nonce = StringUtil.getNonce();
            String token = StringUtil.getAccessToken();
            String sign = StringUtil.getSign(nonce, token);
            return token + "_" + nonce + "_" + sign;

        }


        @android.webkit.JavascriptInterface
        public void ccWeiXinPay(String prePayId, String resultUrl) {
            Timber.i("ccWeiXinPay: " + prePayId + "   /   " + resultUrl);
            // Both values are required; otherwise nothing is stored and no Activity starts.
            if (TextUtils.isEmpty(prePayId) || TextUtils.isEmpty(resultUrl)) {
                Timber.e("prePayId 为空值");
                return;
            }
            // Kept for loadWxPayResultPage; a later call overwrites these, so only the latest
            // payment's result page is built.
            mWxPrePayId = prePayId;
            mWxResultUrl = resultUrl;
            // Only the prePayId goes to PayActivity; the result URL stays in this object.
            Intent intent = new Intent(mContext, PayActivity.class);
            intent.putExtra("prePayId", prePayId);
            mContext.startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void ccYCGWeiXinPay(String prePayId, String resultUrl,String source) {
            LogCatUtil.e("prePayId="+prePayId+"resultUrl="+resultUrl+"source="+source);
            try {
                // On success the decrypted model's partner fields overwrite the global Constants
                // values used after this point; a failure at any step is caught and logged, and
                // payment goes on with the values already there.
                source = AESCipher.decryptFromBase64(source, "YOUR_PAY_AES_KEY");
                PayWxModel model = GsonUtil.fromJson(source, PayWxModel.class);
                if (model!=null){
                    Constants.THIRD_PARTY_APP_ID = model.partner;
                    Constants.THIRD_PARTY_APP_KEY = model.partnerkey;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // From here the flow matches ccWeiXinPay.
            if (TextUtils.isEmpty(prePayId) || TextUtils.isEmpty(resultUrl)) {
                LogCatUtil.e("prePayId 为空值");
                return;
            }
            mWxPrePayId = prePayId;
            mWxResultUrl = resultUrl;
            Intent intent = new Intent(mContext, PayActivity.class);
            intent.putExtra("prePayId", prePayId);
            mContext.startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void weChartShareUrl( String cont) {
            Timber.i("ccWeiXinPay: "  + "   /   " + cont);

            // The share is dropped when no WebActivity instance exists.
            if (WebActivity.getInstance() != null)
                WebActivity.getInstance().share(cont);

        }


        /**
         * 打开通讯录选择联系人
         */
        @android.webkit.JavascriptInterface
        public void selectMailList() {
            Intent intent = new Intent();
            intent.setClass(mContext, ChoseGroupManActivity.class);
            intent.putExtra("from_Web", "from_Web");
            // Request code 100 equals RE_BACK_DATA; the host must forward its onActivityResult
            // here, where that branch turns the chosen contacts into JSON for the page.
            mContext.startActivityForResult(intent, 100);
        }
    }


    /**
     * 选择图片：弹出选择相机或者相册窗口
     */
    private void pickImg(int requestCode) {
        // The callback type is recorded before the dialog, so camera and gallery results both know
        // which callback to answer.
        FILE_CHOOSER_VERSION = requestCode;
        // Item index 0 opens the camera, 1 the gallery, and 2 only closes the dialog.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.simple_list_item_x, new String[]{"拍照", "相册", "取消"});
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Reset to -1 so that closing the dialog without a click, by back or an outside touch,
        // counts as a cancel.
        pos = -1;
        AlertDialog dialog = builder.setTitle("选取图片").setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before dismiss so the dismiss listener sees the choice.
                pos = which;
                switch (which) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");
                        mContext.startActivityForResult(Intent.createChooser(i, "选取图片"), IMAGE);
                        break;
                }
                dialog.dismiss();

            }
        }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For pos -1 or 2 the pending callbacks are answered with null; for 0 or 1 they
                // wait for onActivityResult.
                if (pos != 0 && pos != 1) {
                    cancelTakePhoto();
                }
            }
        });
        dialog.show();
    }

    /**
     * 拍照：取得手机拍照的图片
     */
    public void takePhoto() {
        // Without camera permission it only asks for it with request code 192; the pending
        // callback stays unanswered until a later result or cancel.
        if (EasyPermissions.hasPermissions(mContext, android.Manifest.permission.CAMERA)) {
            // If external storage is not mounted nothing is launched and the callback also stays
            // pending.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    File cache = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File cachePath = new File(cache.getAbsolutePath());
                    if (!cachePath.exists()) {
                        cachePath.mkdirs();
                    }
                    // The name uses the current time in milliseconds, e.g. ccplus_<millis>.jpg, so
                    // each capture gets a new file.
                    mCaptureFile = new File(cachePath, "ccplus_" + System.currentTimeMillis() + ".jpg");

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // 适配系统版本判断
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 这里必须跟 manifest里的 provider里的 authorities 一致
                        uri = FileProvider.getUriForFile(this.mContext, "com.valvanor.jiangsunantong.fileProvider", mCaptureFile);
                        cameraIntent.setFlags((Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    } else {
                        uri = Uri.fromFile(mCaptureFile);
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // The result comes back to the host Activity with code CAPTURE and must be
                    // forwarded to onActivityResult.
                    mContext.startActivityForResult(cameraIntent, CAPTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed launch answers the pending callbacks with null.
                    cancelTakePhoto();
                }
            }
        } else {
            EasyPermissions.requestPermissions(mContext, mContext.getString(R.string.camera_perm_tip), 192, android.Manifest.permission.CAMERA);
        }

    }


    /**
     * Index last clicked in the picker dialog, or -1 when none.
     */
    int pos;
    /**
     * Matches the request code used by selectMailList.
     */
    final int RE_BACK_DATA = 100;

    /**
     * 相册/相机的回调方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {

            // Only RESULT_OK and RESULT_CANCELED are handled; any other code does nothing.
            if (resultCode == Activity.RESULT_OK) {
                // RE_BACK_DATA is excluded because FILE_CHOOSER_VERSION keeps its last value, so a
                // contacts result would otherwise be treated as an image.
                if (FILE_CHOOSER_VERSION == FILE_CHOOSER_RESULT_CODE && requestCode != RE_BACK_DATA) {
                    if (mUploadMessage == null) {
                        return;
                    }
                    Uri uri = null;
                    if (requestCode == CAPTURE) {
                        try {
                            // A photo with a non-zero rotation is replaced by the rotated copy
                            // whose path rotatePhoto returns; an exception leaves uri null, and
                            // null is then passed on.
                            int degree  = PhotoBitmapUtils.getPhotoDegree(mCaptureFile.getAbsolutePath() );
                            if(degree != 0){
                                uri = Uri.parse(PhotoBitmapUtils.rotatePhoto(mCaptureFile.getAbsolutePath(), mContext));
                            } else{
                                uri = Uri.fromFile(mCaptureFile);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (requestCode == IMAGE) {
                        uri = intent.getData();
                    }

                    // Answered even with a null uri, then cleared so it is answered only once.
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }else if (FILE_CHOOSER_VERSION == FILE_CHOOSER_RESULT_CODE_LOLIPOP && requestCode != RE_BACK_DATA) {
                    if (mFilePathCallback == null) {
                        return;
                    }
                    Uri uri = null;
                    if (requestCode == CAPTURE) {
                        try {

                            int degree = PhotoBitmapUtils.getPhotoDegree(mCaptureFile.getAbsolutePath());
                            if (degree != 0) {
                                uri = Uri.parse(PhotoBitmapUtils.rotatePhoto(mCaptureFile.getAbsolutePath(), mContext));
                            } else {
                                uri = Uri.fromFile(mCaptureFile);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (requestCode == IMAGE) {
                        uri = intent.getData();
                    }
                    // A missing image gives null, not an empty array.
                    if (uri != null) {
                        mFilePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        mFilePathCallback.onReceiveValue(null);
                    }

                    mFilePathCallback = null;
                }
                // 通知相册更新,更新一张图片
                if (mCaptureFile != null) {
                    MediaScannerConnection.scanFile(mContext,
                            new String[]{mCaptureFile.getAbsolutePath()}, new String[]{"image/*"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                }

                if (requestCode == RE_BACK_DATA) {
                    // A result without listData is ignored.
                    String data = intent.getStringExtra("listData");
                    if( data == null)return;
                    CompanyContactsModel contactsModel = GsonUtil.fromJson(data, CompanyContactsModel.class);

                    JSONArray jsonArray = new JSONArray();
                    if (contactsModel != null) {
                        for (int i = 0; i < contactsModel.dataLists.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", contactsModel.dataLists.get(i).id);
                            jsonObject.put("name", contactsModel.dataLists.get(i).name);
                            jsonObject.put("mobile", contactsModel.dataLists.get(i).mobile);
                            jsonObject.put("email", contactsModel.dataLists.get(i).email);
                            // Each person goes at index i, in the order of dataLists.
                            jsonArray.put(i, jsonObject);
                        }
                    }
                    JSONArray jsonArray1 = new JSONArray();
                    if (contactsModel != null && contactsModel.dataCompanyLists != null) {
                        for (int i = 0; i < contactsModel.dataCompanyLists.size(); i++) {
                            // Only checked companies are added, their parentId and parentName sent
                            // as companyId and companyName.
                            if (contactsModel.dataCompanyLists.get(i).isCheck) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("companyId", contactsModel.dataCompanyLists.get(i).parentId);
                                jsonObject.put("companyName", contactsModel.dataCompanyLists.get(i).parentName);
                                jsonArray1.put(jsonObject);
                            }

                        }
                    }
                    // Sent shape:
                    // {"people":[{id,name,mobile,email}],"company":[{companyId,companyName}]}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("people", jsonArray);
                    jsonObject.put("company", jsonArray1);
                    // Backslashes are doubled before quotes are escaped, so the backslashes added
                    // for quotes are not doubled again; e.g. the name O'Neil appears as O\'Neil
                    // inside the single-quoted script string.
                    String returnData = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
                    // The script's return value is ignored; older versions load a javascript: URL
                    // and reload instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript("javascript:getAppReturnData('" + returnData + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    } else {
                        mWebView.loadUrl("javascript:getAppReturnData('" + returnData + "')");
                        mWebView.reload();
                    }

                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled camera, gallery or contacts screen answers any pending upload
                // callback with null.
                cancelTakePhoto();
            }
        } catch (Exception e) {
            // Any exception in this handler is only logged, and a callback not yet answered stays
            // pending.
            e.printStackTrace();
        }
    }


    /**
     * Answers each kind of pending upload callback with null and clears it; it does nothing when
     * none is pending.
     */
    public void cancelTakePhoto(){
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage= null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    public interface OnActivityForResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent intent) ;
    }

    ProgressBar mProgressBar;

    /**
     * The view and bar are assigned before init, since initWebView and the chrome client use them.
     */
    public WebViewkai(Activity context, WebView webView,ProgressBar progressBar) {
        mWebView = webView;
        mProgressBar = progressBar;
        init(context);
    }
}
