/*
 * Binds the order-list fragment's search bar, filter tabs, title bar and empty view on top of the
 * base list bindings, and wires the left button to showPopwin. The constructor calls the base
 * binder first, so the swipe layout and RecyclerView are set before this class's fields. unbind
 * releases this class's fields and the click listener, then calls the base unbind. A second call
 * throws IllegalStateException.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.widget.TitleBar;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.CCSearchView;

public class BillFragment_ViewBinding extends BaseListFragmentGet_ViewBinding {
    private BillFragment target;
    private View leftBtnView;

    @UiThread
    public BillFragment_ViewBinding(final BillFragment target, View source) {
        // The base constructor binds mSRL and mListView and keeps its own reference to the same
        // fragment.
        super(target, source);
        this.target = target;
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.cc_searchview, "field 'mSearchView'", CCSearchView.class);
        target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.cc_at_search_parent, "field 'mSearchLl'", LinearLayout.class);
        target.ly_order_one = Utils.findRequiredViewAsType(source, R.id.ly_order_one, "field 'ly_order_one'", RelativeLayout.class);
        target.ly_order_two = Utils.findRequiredViewAsType(source, R.id.ly_order_two, "field 'ly_order_two'", RelativeLayout.class);
        target.ly_order_three = Utils.findRequiredViewAsType(source, R.id.ly_order_three, "field 'ly_order_three'", RelativeLayout.class);
        target.tv_order_tag1 = Utils.findRequiredViewAsType(source, R.id.tv_order_tag1, "field 'tv_order_tag1'", TextView.class);
        target.tv_order_tag2 = Utils.findRequiredViewAsType(source, R.id.tv_order_tag2, "field 'tv_order_tag2'", TextView.class);
        target.tv_order_tag3 = Utils.findRequiredViewAsType(source, R.id.tv_order_tag3, "field 'tv_order_tag3'", TextView.class);
        // These three are bound as plain Views because only their background colour is changed.
        target.view_order_tag1 = Utils.findRequiredView(source, R.id.view_order_tag1, "field 'view_order_tag1'");
        target.view_order_tag2 = Utils.findRequiredView(source, R.id.view_order_tag2, "field 'view_order_tag2'");
        target.view_order_tag3 = Utils.findRequiredView(source, R.id.view_order_tag3, "field 'view_order_tag3'");
        target.zl_code_frame = Utils.findRequiredViewAsType(source, R.id.code_frame_search, "field 'zl_code_frame'", FrameLayout.class);
        target.zl_view_mareleft = Utils.findRequiredView(source, R.id.search_view_mareleft, "field 'zl_view_mareleft'");
        target.line_no_bill = Utils.findRequiredViewAsType(source, R.id.line_no_bill, "field 'line_no_bill'", LinearLayout.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'tvCenter'", TitleBar.class);
        // The click goes through a debouncing listener, so rapid repeat taps on the left button do
        // not open the popup twice.
        leftBtnView = Utils.findRequiredView(source, R.id.cc_at_left_btn, "method 'showPopwin'");
        leftBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPopwin(v);
            }
        });
    }

    @Override
    public void unbind() {
        BillFragment target = this.target;
        // The null check makes any second unbind fail here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        target.mSearchLl = null;
        target.ly_order_one = null;
        target.ly_order_two = null;
        target.ly_order_three = null;
        target.tv_order_tag1 = null;
        target.tv_order_tag2 = null;
        target.tv_order_tag3 = null;
        target.view_order_tag1 = null;
        target.view_order_tag2 = null;
        target.view_order_tag3 = null;
        target.zl_code_frame = null;
        target.zl_view_mareleft = null;
        target.line_no_bill = null;
        target.tvCenter = null;

        // Removing the listener stops a retained button view from calling back into the released
        // fragment.
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;

        // The base unbind runs last and clears the list fields and the base's own target
        // reference.
        super.unbind();
    }
}
