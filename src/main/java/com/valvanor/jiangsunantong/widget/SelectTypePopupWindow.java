package com.valvanor.jiangsunantong.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvanor.jiangsunantong.utils.AnimUtil;

/**
 * A popup whose menu children slide in when it is shown and slide out before it closes, each
 * animation taking the given duration.
 */
public class SelectTypePopupWindow extends PopupWindow {

    private ViewGroup menuLayout;
    private int duration;
    /** True while the slide-out runs; its end calls dismiss() again, which then really closes. */
    private boolean closing;

    public SelectTypePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setMenuLayout(ViewGroup menuLayout) {
        this.menuLayout = menuLayout;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        closing = false;
        super.showAtLocation(parent, gravity, x, y);
        if (canAnimate()) {
            AnimUtil.slideInChildren(menuLayout, duration, getContentView().getContext());
        }
    }

    @Override
    public void dismiss() {
        if (closing || !isShowing() || !canAnimate()) {
            closing = false;
            super.dismiss();
            return;
        }
        closing = true;
        AnimUtil.slideOutChildrenAndDismiss(menuLayout, duration, this, 0, getContentView().getContext());
    }

    // Without children no animation ends, so dismiss would never close the popup.
    private boolean canAnimate() {
        return menuLayout != null && menuLayout.getChildCount() > 0;
    }
}
