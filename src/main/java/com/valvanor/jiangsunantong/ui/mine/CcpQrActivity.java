/*
 * Shows an image for sharing the app and offers a share dialog. onCreate parses the saved
 * "spark_apply" JSON as ServiceDataNew, loads the logo of a matching page entry with Picasso,
 * hides the progress bar and takes the share link from that entry. If nothing matched, the bar is
 * still visible and an empty message goes to mHandler, which hides the bar and shows the failure
 * toast. share builds the ShareDialog on the first tap from the saved "app_update_info" JSON and
 * reuses it after that.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlario.Global;
import com.fenlario.common.ui.widget.SquareView;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.model.AppUpdate;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.ShareDialog;

public class CcpQrActivity extends BaseActivity {
    private static final int QRCODE_RADIS = 500;

    @BindView(R.id.cc_qrview_iv)
    SquareView mQrcodeIv;
    @BindView(R.id.cc_my_qr_pb)
    ProgressBar progressBar;
    private ShareDialog mShareDialog;


    /**
     * The default link, used when no page entry supplies one.
     */
    public String shareUrl = "http://download.park.example/download.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccp_qr);
        ButterKnife.bind(this);

        String spark_apply = PrefUtil.getString("spark_apply","");
        ServiceDataNew serviceDataNew = GsonUtil.fromJson(spark_apply,ServiceDataNew.class);

        // Each level is checked for null before the loop reads pageData.
        if(serviceDataNew != null && serviceDataNew.data != null && serviceDataNew.data.pageData != null) {
            for (ServiceDataNew.PageData pageData : serviceDataNew.data.pageData) {

                if((pageData.type == null ||  "icon".equals(pageData.type)) && pageData.prototypeEntity != null &&
                        pageData.prototypeEntity.url !=null && pageData.prototypeEntity.url.startsWith("ccplus://jionURL")){

                    Picasso.with(this)
                            .load(Global.getImageBaseUrl()+pageData.prototypeEntity.submoduleLogo)
                            .centerCrop().fit()
                            .error(R.drawable.cc_ic_default_service)
                            .placeholder(R.drawable.cc_ic_default_service)
                            .into(mQrcodeIv);
                    progressBar.setVisibility(View.GONE);

                    shareUrl = pageData.prototypeEntity.url.replace("ccplus://jionURL=","");


                }
            }

        }
        // The bar's visibility works as a flag: it is still visible only if no entry matched.
        if (progressBar.getVisibility() != View.GONE) {
            mHandler.sendEmptyMessage(0);
        }

    }



    @OnClick(R.id.yg_toolsbar_back)
    void quite() {
        finish();
    }

    @OnClick(R.id.share_cc_btn)
    void share() {
        // The dialog is built on the first tap only, so later changes to the saved update info are
        // not picked up.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);

            String app_update_info = PrefUtil.getString("app_update_info", "");
            AppUpdate appUpdate = GsonUtil.fromJson(app_update_info, AppUpdate.class);
            // The server's share text is used only when result is true and shareTitle is present;
            // both branches share the same webpage URL.
            if (appUpdate != null && appUpdate.result && appUpdate.data != null && appUpdate.data.entity != null && appUpdate.data.entity.shareTitle != null) {
                mShareDialog.setWebpageUrl(this.shareUrl);
                mShareDialog.setTitle(appUpdate.data.entity.shareTitle);
                mShareDialog.setDescription(appUpdate.data.entity.shareDesc);
                // An absolute logo address is used as it is. A relative one is joined to
                // FILE_SERVER with a slash, so "img/logo.png" gives FILE_SERVER + "/img/logo.png".
                // A null logo sets no thumbnail.
                if (appUpdate.data.entity.shareLogo != null && appUpdate.data.entity.shareLogo.startsWith("http")) {
                    mShareDialog.setThumbnail(appUpdate.data.entity.shareLogo);
                } else if (appUpdate.data.entity.shareLogo != null) {
                    mShareDialog.setThumbnail(DataApi.FILE_SERVER + "/" + appUpdate.data.entity.shareLogo);
                }
            } else {
                mShareDialog.setWebpageUrl(this.shareUrl);
                mShareDialog.setTitle("APP下载");
                mShareDialog.setDescription("让园区生活更美好！");
            }
        }

        mShareDialog.show();
    }

    /**
     * Runs on the main looper so it can touch views. The empty message sent from onCreate has a
     * null obj, so that path always hides the bar and shows the failure toast; a Bitmap obj is
     * shown instead.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            if (msg.obj != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                mQrcodeIv.setImageBitmap(bitmap);
            } else {
                ToastUtil.showText("获取二维码失败");
            }
        }
    };

}
