/*
 * ButterKnife binding for CCSettingFragment: it fills each @BindView field from the inflated view
 * by id and type, and clears them again on unbind. The constructor looks up thirteen views, and
 * findRequiredViewAsType throws if an id is missing or has the wrong view type, naming the field
 * from the quoted string. unbind clears the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.RedDotView;

public class CCSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as already
   * cleared.
   */
  private CCSettingFragment target;

  @UiThread
  public CCSettingFragment_ViewBinding(CCSettingFragment target, View source) {
    this.target = target;

    // The quoted field names are used only in the error message when a lookup fails.
    target.mMsgCtrl = Utils.findRequiredViewAsType(source, R.id.setting_message, "field 'mMsgCtrl'", TextView.class);
    target.mAboutCC = Utils.findRequiredViewAsType(source, R.id.setting_about_cc_ll, "field 'mAboutCC'", LinearLayout.class);
    target.mAdviceCC = Utils.findRequiredViewAsType(source, R.id.setting_advice_cc, "field 'mAdviceCC'", TextView.class);
    target.mClearCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'mClearCache'", LinearLayout.class);
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'mCacheSize'", TextView.class);
    target.mChangePsw = Utils.findRequiredViewAsType(source, R.id.setting_change_psw, "field 'mChangePsw'", TextView.class);
    target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.cc_loginout_btn, "field 'mLoginOut'", TextView.class);
    target.mShareCCTv = Utils.findRequiredViewAsType(source, R.id.setting_share_cc_ll, "field 'mShareCCTv'", LinearLayout.class);
    target.mCCVersionTv = Utils.findRequiredViewAsType(source, R.id.setting_about_cc_version, "field 'mCCVersionTv'", TextView.class);
    target.mDraftLl = Utils.findRequiredViewAsType(source, R.id.setting_draft_box, "field 'mDraftLl'", RelativeLayout.class);
    target.mDraftBoxCount = Utils.findRequiredViewAsType(source, R.id.setting_draft_count, "field 'mDraftBoxCount'", RedDotView.class);
    target.mLanguageTv = Utils.findRequiredViewAsType(source, R.id.setting_language_cc, "field 'mLanguageTv'", TextView.class);
    target.userterm_tv = Utils.findRequiredViewAsType(source, R.id.userterm_tv, "field 'userterm_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCSettingFragment target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a fragment already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to a view tree it no longer owns.
    target.mMsgCtrl = null;
    target.mAboutCC = null;
    target.mAdviceCC = null;
    target.mClearCache = null;
    target.mCacheSize = null;
    target.mChangePsw = null;
    target.mLoginOut = null;
    target.mShareCCTv = null;
    target.mCCVersionTv = null;
    target.mDraftLl = null;
    target.mDraftBoxCount = null;
    target.mLanguageTv = null;
    target.userterm_tv = null;
  }
}
