/*
 * Draws the signed-in user's display name and a QR code of "addfriends_" plus the user's id. With
 * no stored user, or if encoding fails, it shows a toast and leaves the image empty.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

/**
 * 我的二维码: "addfriends_" and the user's id, which the app's scan opens as that user's card.
 */
public class MyQrActivity extends BaseActivity {
    private static final int QR_SIZE = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        SmartiInfo.DataBean.UserBean user = PrefUtil.getUser();
        if (user == null) {
            ToastUtil.show(R.string.acct_qr_failed);
            return;
        }
        ((TextView) findViewById(R.id.my_qr_name)).setText(TextUtils.isEmpty(user.nickname) ? user.realname : user.nickname);
        try {
            ((ImageView) findViewById(R.id.my_qr_iv)).setImageBitmap(encode("addfriends_" + user.id));
        } catch (WriterException e) {
            ToastUtil.show(R.string.acct_qr_failed);
        }
    }

    private static Bitmap encode(String text) throws WriterException {
        // QR_SIZE sets both sides of the requested matrix, in pixels.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so with a width of 500, (x=3, y=2) goes to index
                // 2*500+3 = 1003.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
