/*
 * Binds the personal-info screen's views into fields of a PersonalInfoActivity and sends taps on
 * ten of those views to its clicks method. The constructor searches a root view for each resource
 * id and assigns the results to the activity's fields. It keeps ten of the views in its own fields
 * so that unbind can later remove their listeners. Construct it after the layout is set, and call
 * unbind at most once: unbind nulls every bound field and listener, and a second call throws.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStrip2;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PersonalInfoActivity target;

  /**
   * These references exist only so unbind can detach the click listeners; backView and toolbarView
   * have no matching field on the activity.
   */
  private View centerBgView;
  private View iconView;
  private View editProfileView;
  private View toFollowView;
  private View fansView;
  private View followView;
  private View collectionView;
  private View subscribeView;
  private View backView;
  private View toolbarView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields use findRequiredViewAsType, which throws if the id is absent from source or the
    // view has the wrong type; the quoted text names the field in that error.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mHeadWrapper = Utils.findRequiredViewAsType(source, R.id.head_wrapper, "field 'mHeadWrapper'", RelativeLayout.class);
    // For views that are both a field and a click target, the view is fetched once and then cast,
    // so the same instance is both stored and given the listener.
    view = Utils.findRequiredView(source, R.id.center_bg_iv, "field 'mTopBgIv' and method 'clicks'");
    target.mTopBgIv = Utils.castView(view, R.id.center_bg_iv, "field 'mTopBgIv'", ImageView.class);
    centerBgView = view;
    // ButterKnife's debouncing listener ignores a repeat tap that arrives before the previous one
    // has been handled, so a quick double tap calls clicks once; every bound click target routes
    // to the same clicks method, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon, "field 'mIconIv' and method 'clicks'");
    target.mIconIv = Utils.castView(view, R.id.icon, "field 'mIconIv'", RoundedImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mSmallIconIv = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'mSmallIconIv'", RoundedImageView.class);
    target.mSmallNameTv = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'mSmallNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_my_profile, "field 'mEditProfile' and method 'clicks'");
    target.mEditProfile = Utils.castView(view, R.id.edit_my_profile, "field 'mEditProfile'", TextView.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_follow, "field 'mToFollowTv' and method 'clicks'");
    target.mToFollowTv = Utils.castView(view, R.id.my_profile_follow, "field 'mToFollowTv'", TextView.class);
    toFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_tv, "field 'mFansTv' and method 'clicks'");
    target.mFansTv = Utils.castView(view, R.id.fans_tv, "field 'mFansTv'", TextView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_tv, "field 'mFollowTv' and method 'clicks'");
    target.mFollowTv = Utils.castView(view, R.id.follow_tv, "field 'mFollowTv'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_tv, "field 'mColleTv' and method 'clicks'");
    target.mColleTv = Utils.castView(view, R.id.collection_tv, "field 'mColleTv'", TextView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe_tv, "field 'mSubcribeTv' and method 'clicks'");
    target.mSubcribeTv = Utils.castView(view, R.id.subscribe_tv, "field 'mSubcribeTv'", TextView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.mTabStrip2 = Utils.findRequiredViewAsType(source, R.id.community_pst_tabs, "field 'mTabStrip2'", PagerSlidingTabStrip2.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mine_profile_vp, "field 'mViewPager'", ViewPager.class);
    // The back button and toolbar are bound only for clicks, so their lookups name just the method
    // in the error text.
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_back, "method 'clicks'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar, "method 'clicks'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind finds target already null and throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mHeadWrapper = null;
    target.mTopBgIv = null;
    target.mIconIv = null;
    target.mNameTv = null;
    target.mSmallIconIv = null;
    target.mSmallNameTv = null;
    target.mEditProfile = null;
    target.mToFollowTv = null;
    target.mFansTv = null;
    target.mFollowTv = null;
    target.mColleTv = null;
    target.mSubcribeTv = null;
    target.mTabStrip2 = null;
    target.mViewPager = null;

    // Each listener is an anonymous class that captures the activity, so clearing it stops the
    // views from holding the activity after unbinding.
    centerBgView.setOnClickListener(null);
    centerBgView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    toFollowView.setOnClickListener(null);
    toFollowView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    followView.setOnClickListener(null);
    followView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    backView.setOnClickListener(null);
    backView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
