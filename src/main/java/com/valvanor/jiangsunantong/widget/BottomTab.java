/*
 * Bottom navigation tab built from the widget_bottom_btn layout, with an icon, a label, a red-dot
 * badge and a top divider. toggleSelect sets the label colour and icon for the selected or normal
 * state. When that state has a URL, Picasso loads the icon from Global.getImageBaseUrl() plus the
 * URL; otherwise a drawable resource is used. URLs and fallback icons come from setters and are
 * read only inside toggleSelect, so they must be set before the call that should use them.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.MainActivity;

import solid.ren.skinlibrary.SkinConfig;

import timber.log.Timber;

/**
 * 底部tab
 */
public class BottomTab extends RelativeLayout {

    /**
     * Colour strings for Color.parseColor; the private setTextColor falls back to a resource when
     * one is empty or cannot be parsed.
     */
    private String SelectedTextColor;
    private String TextColor;

    private boolean isSelected = false;

    private ImageView iconIv;
    private TextView nameTv;
    private RedDotView mRedDotView;
    private View mDividerLine;

    private String normalIconUrl;
    private String selectedIconUrl;

    private int defaultIcon;
    private int defaultSelectedIcon;

    public BottomTab(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BottomTab(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    ImageView mTarget;
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // attachToRoot is true, so the layout's views become children of this tab and findViewById
        // finds them here.
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_btn, this, true);
        iconIv = (ImageView) findViewById(R.id.icon);
        nameTv = (TextView) findViewById(R.id.name);
        mRedDotView = (RedDotView) findViewById(R.id.red_dot_view);
        mDividerLine = findViewById(R.id.tab_top_divider);
        mTarget = new ImageView(context);
        // The selected colour depends on whether SkinConfig reports the default skin for
        // MainActivity's instance; the normal colour is the same either way.
        if(!SkinConfig.isDefaultSkin(MainActivity.getInstance())){
            TextColor = "#999999";
            SelectedTextColor = "#C40000";
        } else {
            TextColor = "#999999";
            SelectedTextColor = "#0066FF";
        }


        if (attrs != null) {
            // Styleable indices: 1 is the label, 0 the icon resource, 2 the starting state. Any
            // exception is printed and leaves the tab as set up so far.
            try {
                TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomTab);
                String name = array.getString(1);
                int iconId = array.getResourceId(0, 0);
                isSelected = array.getBoolean(2, false);

                iconIv.setImageResource(iconId);
                // The XML's icon serves both states until setDefaultIcon and
                // setDefaultSelectedIcon give others.
                defaultIcon = defaultSelectedIcon = iconId;
                nameTv.setText(name);
                // update is false, so no other-state icon is fetched during inflation.
                toggleSelect(isSelected, false);

                array.recycle();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void toggleSelect(boolean isSelected, boolean update) {
        this.isSelected = isSelected;
        // Colours are recomputed from the skin on every call, so values given through
        // setTextColor(String) or setSelectedTextColor are replaced before use.
        if(!SkinConfig.isDefaultSkin(MainActivity.getInstance())){
            TextColor = "#999999";
            SelectedTextColor = "#C40000";
        } else {
            TextColor = "#999999";
            SelectedTextColor = "#0066FF";
        }
        if (isSelected) {
            setTextColor(nameTv, SelectedTextColor, R.color.blue);
            // With a URL, Picasso loads it into the icon without fading and shows the fallback
            // resource on error; without one the resource is shown directly.
            if (!TextUtils.isEmpty(selectedIconUrl))
                Picasso.with(getContext()).load(Global.getImageBaseUrl() + selectedIconUrl).error(defaultSelectedIcon).noFade().into(iconIv);
            else
                iconIv.setImageResource(defaultSelectedIcon);
            // With update, the other state's icon is fetched into a Target whose callbacks only
            // log, so that image is loaded through Picasso but not shown.
            if (update) {
                Timber.e("fetch :normalIconUrl ");
                Picasso.with(getContext()).load(Global.getImageBaseUrl() + normalIconUrl).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Timber.i("onBitmapLoaded: " + from.name());
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Timber.i("onBitmapFailed");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Timber.i("onPrepareLoad");
                    }
                });
            }

        } else {
            setTextColor(nameTv, TextColor, android.R.color.darker_gray);
            if (!TextUtils.isEmpty(normalIconUrl)) {
                Picasso.with(getContext()).load(Global.getImageBaseUrl() + normalIconUrl).error(defaultIcon).noFade().into(iconIv);
            } else
                iconIv.setImageResource(defaultIcon);
            if (update) {
                Timber.e("fetch :selectedIconUrl ");
                Picasso.with(getContext()).load(Global.getImageBaseUrl() + selectedIconUrl).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Timber.i("onBitmapLoaded: " + from.name());
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Timber.i("onBitmapFailed");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Timber.i("onPrepareLoad");
                    }
                });
            }
        }

    }

    /**
     * Returns the flag set by toggleSelect, not the View's own selected state.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setIcon(int id) {
        iconIv.setImageResource(id);
    }

    public void setName(int name) {
        nameTv.setText(name);
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    public void setRedDotNum(int num) {
        mRedDotView.setUnCheckNum(num);
    }

    public View getIconView() {
        return iconIv;
    }

    public View getDividerLine() {
        return mDividerLine;
    }

    /**
     * Stored only; takes effect at the next toggleSelect.
     */
    public void setNormalIconUrl(String normalIconUrl) {
        this.normalIconUrl = normalIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDefaultSelectedIcon(int defaultSelectedIcon) {
        this.defaultSelectedIcon = defaultSelectedIcon;
    }

    public void setTextColor(String textColor) {
        this.TextColor = textColor;
    }

    public void setSelectedTextColor(String textColor) {
        this.SelectedTextColor = textColor;
    }


    /**
     * Color.parseColor throws on a malformed string; that and an empty string both fall back to
     * the resource colour, R.color.blue when selected and darker_gray otherwise.
     */
    private void setTextColor(TextView tv, String textColor, int defaultResId) {
        if (!TextUtils.isEmpty(textColor)) {
            try {
                tv.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
                tv.setTextColor(getResources().getColor(defaultResId));
            }
        } else {
            tv.setTextColor(getResources().getColor(defaultResId));
        }

    }
}
