/*
 * Shows a user profile screen, either the signed-in user's own or another user's, chosen from the
 * intent extras when the screen is created. onCreate sets isSelf, builds the tab pages to match,
 * links the collapsing app bar to a small toolbar avatar and name, and then fetches the profile.
 * bindPersonalInfo spreads the fetched profile over the header, the counters and the follow
 * button. On the own profile, changing the cover runs as a chain of separate callbacks: pick an
 * image, crop it with UCrop into a cache file kept in croppedFile, upload that file, then set the
 * returned storage path as the cover through updateCover. Child screens started with COUNT_INFO
 * trigger a reload when they return, and sticky EventBus events for avatar and skin changes update
 * the views while the screen is registered between onCreate and onDestroy.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.AvatarEvent;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ChangeStyleEvent;
import com.valvanor.jiangsunantong.model.FreshImage;
import com.valvanor.jiangsunantong.model.ImageUpload;
import com.valvanor.jiangsunantong.model.PersonalInfoResp;
import com.valvanor.jiangsunantong.model.UploadCoverResp;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.CommonFragmentAdapter;
import com.valvanor.jiangsunantong.ui.fragment.AllHotTopicFragment;
import com.valvanor.jiangsunantong.ui.fragment.SubActivitiesFragmemt;
import com.valvanor.jiangsunantong.ui.fragment.WaterFallFragment;
import com.valvanor.jiangsunantong.ui.image.ImagePickActivity;
import com.valvanor.jiangsunantong.ui.topic.AllSubjectActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.AppBarStateChangeListener;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStrip2;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.SkinConfig;

import timber.log.Timber;

public class PersonalInfoActivity extends BaseActivity {
    /**
     * Fixed file name, so every crop overwrites the same file in the cache directory.
     */
    private static final String CROPPED_IMAGE_NAME = "cropped_image_name.jpg";
    /**
     * One request code is shared by every counter screen, so onActivityResult cannot tell them
     * apart, and any of them reloads the whole profile.
     */
    public static final int COUNT_INFO = 568;
    /**
     * Request code for ImagePickActivity; its RESULT_OK return starts the UCrop step of the cover
     * flow.
     */
    private static final int REQUEST_PICK_IMAGE = 566;
    @BindView(R.id.icon)
    RoundedImageView mIconIv;
    @BindView(R.id.name)
    TextView mNameTv;
    @BindView(R.id.follow_tv)
    TextView mFollowTv;
    @BindView(R.id.fans_tv)
    TextView mFansTv;
    @BindView(R.id.collection_tv)
    TextView mColleTv;
    @BindView(R.id.subscribe_tv)
    TextView mSubcribeTv;
    @BindView(R.id.head_wrapper)
    RelativeLayout mHeadWrapper;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    /**
     * The small avatar and name in the toolbar appear only once the app bar collapses; see the
     * offset listener in onCreate.
     */
    @BindView(R.id.toolbar_icon)
    RoundedImageView mSmallIconIv;
    @BindView(R.id.toolbar_name)
    TextView mSmallNameTv;
    @BindView(R.id.center_bg_iv)
    ImageView mTopBgIv;
    @BindView(R.id.community_pst_tabs)
    PagerSlidingTabStrip2 mTabStrip2;
    @BindView(R.id.mine_profile_vp)
    ViewPager mViewPager;
    @BindView(R.id.edit_my_profile)
    TextView mEditProfile;
    @BindView(R.id.my_profile_follow)
    TextView mToFollowTv;
    CommonFragmentAdapter fragmentAdapter;
    /**
     * Id of the profile owner taken from the intent; null or empty means the signed-in user.
     */
    private String userId;
    /**
     * When true on another user's profile, the edit button is shown and relabelled as a name card.
     */
    private Boolean showNameId;
    /**
     * Full avatar URL built in bindPersonalInfo; it stays null until the first successful load,
     * and the icon click allows for that.
     */
    private String avatarUrl;
    /**
     * Sets no user id extra, so the screen opens on the signed-in user's own profile.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }
    /**
     * Passing the signed-in user's own id still gives the own-profile layout, because onCreate
     * compares it with the stored user id.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("serializable_data", userId);
        context.startActivity(intent);
    }
    /**
     * Same as the two-argument start, and also asks for the name-card button, which onCreate
     * honours only for someone else's profile.
     */
    public static void start(Context context, String userId, Boolean showNameId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("ifShowNameId",showNameId);
        intent.putExtra("serializable_data", userId);
        context.startActivity(intent);
    }
    /**
     * Set once in onCreate; it picks the tabs, counters, click behaviour and whether a user id is
     * sent to the server.
     */
    boolean isSelf;
    /**
     * Follow state of a foreign profile, seeded from isFocus in bindPersonalInfo and flipped after
     * each successful toggleFollow.
     */
    boolean isFollowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is tinted through SystemBarTintManager on KitKat alone.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintResource(R.color.black);
        }
        setContentView(R.layout.activity_mine_center);
        // Views are bound before registering, because sticky subscribers can run during register
        // and they touch the tab strip and avatar views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Tab colours follow the active skin; the selected colour is the same in both branches,
        // and only the normal colour differs.
        if (!SkinConfig.isDefaultSkin(this)) {
            mTabStrip2.setTextColorSelected(getResources().getColor(R.color.cc_sub_title));
            mTabStrip2.setTextColorNormal(Color.parseColor("#959595"));
        } else {
            mTabStrip2.setTextColorSelected(getResources().getColor(R.color.cc_sub_title));
            mTabStrip2.setTextColorNormal(getResources().getColor(R.color.cc_title));
        }
        userId = getIntent().getStringExtra("serializable_data");
        showNameId = getIntent().getBooleanExtra("ifShowNameId",false);
        // No id in the intent means the viewer's own profile; an id equal to the stored user's id
        // counts as own too.
        if (TextUtils.isEmpty(userId)) {
            isSelf = true;
        }
        Timber.i("userId: " + userId + "  myId:" + PrefUtil.getUser().id);
        if (!TextUtils.isEmpty(userId) && userId.equals(PrefUtil.getUser().id)) {
            isSelf = true;
        }
        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
        // The own profile gets three tabs (own dynamics, joined topics, joined activities) loaded
        // without a user id. Another user's profile shows the follow button, hides the favourite
        // and subscription counters, and gets two tabs filtered by userId.
        if (isSelf || TextUtils.isEmpty(userId)) {
            fragmentAdapter.addFragment(WaterFallFragment.newInstance(WaterFallFragment.TopicType.dynamic, null, null), getString(R.string.dynamics));
            fragmentAdapter.addFragment(AllHotTopicFragment.newInstanceForJoin(true), getString(R.string.join_topic));
            fragmentAdapter.addFragment(SubActivitiesFragmemt.newInstanceForTabAndType(null, "YES"), getString(R.string.join_activity));
        } else {
            mToFollowTv.setVisibility(View.VISIBLE);
            mSubcribeTv.setVisibility(View.GONE);
            mColleTv.setVisibility(View.GONE);
            if (showNameId !=null&&showNameId){
                mEditProfile.setVisibility(View.VISIBLE);
                mEditProfile.setText(R.string.namecard);
            }
            fragmentAdapter.addFragment(WaterFallFragment.newInstance(WaterFallFragment.TopicType.dynamic, null, userId), getString(R.string.his_dynamics));
            fragmentAdapter.addFragment(AllHotTopicFragment.newInstanceForUserId(userId), getString(R.string.his_involved_topics));
        }
        mViewPager.setAdapter(fragmentAdapter);
        mTabStrip2.setViewPager(mViewPager);
        // Toolbar avatar and name fade in when the bar is collapsed and are hidden in intermediate
        // states; the expanded state leaves their visibility unchanged.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.COLLAPSED) {
                    showViewFading(mSmallIconIv);
                    showViewFading(mSmallNameTv);
                } else if (state == State.EXPANDED) {
                } else {
                    hideView(mSmallIconIv);
                    hideView(mSmallNameTv);
                }
            }
        });
        cancelScreenAdapter();
        // loadPersonalInfo is called again whenever a COUNT_INFO screen returns RESULT_OK.
        loadPersonalInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends a null uid for the own profile, otherwise userId. A null response or a false result is
     * dropped silently and the views keep their contents; only an HTTP failure shows a toast.
     */
    void loadPersonalInfo() {
        String uid = isSelf ? null : userId;
        DataApi.getPersonalInfo(uid, new Callback<PersonalInfoResp>() {
            @Override
            public void success(PersonalInfoResp personalInfoResp, Response response) {
                onPersonalInfoResult(personalInfoResp, response);
            }

            public void onPersonalInfoResult(PersonalInfoResp personalInfoResp, Response response) {
                if (personalInfoResp == null || !personalInfoResp.result)
                    return;
                bindPersonalInfo(personalInfoResp);
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    PersonalInfoResp.PersonalInfo personalInfo;
    public FreshImage coverImage;

    /**
     * A missing entity leaves every view untouched. coverImage is replaced only when imgInfo is
     * present, so a cover id loaded earlier survives a response without one.
     */
    private void bindPersonalInfo(PersonalInfoResp personalInfoResp) {
        if (personalInfoResp.entity == null)
            return;
        personalInfo = personalInfoResp.entity;
        if (personalInfoResp.imgInfo != null) {
            coverImage = personalInfoResp.imgInfo;
        }
        mNameTv.setText(personalInfoResp.entity.nickname);
        mSmallNameTv.setText(personalInfoResp.entity.nickname);
        // The avatar URL is the preview base joined to the relative photo path; both avatar views
        // use it with the same default circle as placeholder and error image.
        avatarUrl = personalInfoResp.filePreviewUrl + personalInfoResp.entity.photoUrl;
        Picasso.with(this).load(avatarUrl).fit().centerCrop().error(R.drawable.cc_ic_default_circle).placeholder(R.drawable.cc_ic_default_circle).into(mIconIv);
        Picasso.with(this).load(avatarUrl).fit().centerCrop().error(R.drawable.cc_ic_default_circle).placeholder(R.drawable.cc_ic_default_circle).into(mSmallIconIv);
        // The cover URL is built the same way from imgInfo.imgPath. Only a foreign profile gets
        // the default cover drawable when loading fails; the own profile sets no error image.
        if (isSelf) {
            Picasso.with(this).load(personalInfoResp.filePreviewUrl + (personalInfoResp.imgInfo != null ? personalInfoResp.imgInfo.imgPath : null)).fit().centerCrop().into(mTopBgIv);
        } else {
            Picasso.with(this).load(personalInfoResp.filePreviewUrl + (personalInfoResp.imgInfo != null ? personalInfoResp.imgInfo.imgPath : null)).error(R.drawable.cc3_default_profile_cover).centerCrop().fit().into(mTopBgIv);
        }
        mFansTv.setText(getString(R.string.fans) + " " + personalInfoResp.entity.fansCount);
        mFollowTv.setText(getString(R.string.follow) + " " + personalInfoResp.entity.focusCount);
        // Favourite and subscription counts are written only for the own profile, matching the
        // views hidden for others in onCreate. For others, isFocus equal to 1 means already
        // followed and picks the button's text and background.
        if (isSelf) {
            mColleTv.setText(getString(R.string.favorite) + " " + personalInfoResp.entity.collectionCount);
            mSubcribeTv.setText(getString(R.string.subscribe) + " " + personalInfoResp.entity.subscribeCount);
        } else {
            isFollowed = personalInfoResp.entity.isFocus == 1;
            mToFollowTv.setText(getString(isFollowed ? R.string.unfollow : R.string.plus_follow));
            mToFollowTv.setBackgroundResource(isFollowed ? R.drawable.cc3_ic_ac_quite : R.drawable.cc3_ic_follow_fresh);
        }
    }

    @OnClick({R.id.yg_toolsbar_back, R.id.collection_tv, R.id.subscribe_tv, R.id.follow_tv, R.id.fans_tv, R.id.icon, R.id.edit_my_profile, R.id.center_bg_iv, R.id.toolbar, R.id.my_profile_follow})
    void clicks(View v) {
        switch (v.getId()) {
            case R.id.yg_toolsbar_back:
                finish();
                break;
            case R.id.edit_my_profile:
                // For another user, this button is visible only when showNameId was set, as
                // arranged in onCreate.
                if (isSelf) {
                    ToActivity.openSmarti(this);
                }else {
                    //不是自己时，可以查看好友的个人名片
                    ToActivity.openFriendInfoBrief(this, userId,true);
                }
                break;
            case R.id.my_profile_follow:
                toggleFollow();
                break;
            // The cover image and the toolbar both open the cover menu, and only on the own
            // profile; otherwise the tap does nothing.
            case R.id.center_bg_iv:
            case R.id.toolbar:
                if (isSelf) {
                    showCoverDialog();
                }
                break;
            case R.id.follow_tv:
                // COUNT_INFO is the request code; a RESULT_OK return with it reloads the profile
                // so the counters refresh. Own lists go without an id, as the lists read them.
                FansFollowersActivity.start(this, isSelf ? null : userId, true, COUNT_INFO);
                break;
            case R.id.fans_tv:
                FansFollowersActivity.start(this, isSelf ? null : userId, false, COUNT_INFO);
                break;
            case R.id.collection_tv:
                MineColleActivity.start(this, COUNT_INFO);
                break;
            case R.id.subscribe_tv:
                AllSubjectActivity.start(this, true, COUNT_INFO);
                break;
            // Before the profile loads, avatarUrl is null, so an empty Uri is passed instead of
            // null.
            case R.id.icon:
                ToActivity.openBigImage(this, Uri.parse(avatarUrl != null ? avatarUrl : ""));
                break;
        }
    }


    /**
     * Menu positions follow the string array order: 0 starts the picker, 1 sends the "clear"
     * marker to updateCover, and 2 only closes the dialog.
     */
    private void showCoverDialog() {
        new AlertDialog.Builder(this)
                .setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{getString(R.string.change_cover), getString(R.string.restore_defaults), getString(R.string.cancel)}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent pickIntent = new Intent(PersonalInfoActivity.this, ImagePickActivity.class);
                                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                                break;
                            case 1:
                                updateCover("clear");
                                break;
                            case 2:
                                break;
                        }
                    }
                }).create()
                .show();
    }

    private File croppedFile;

    /**
     * Each step of the cover flow lands here in turn: the picker result starts UCrop, the UCrop
     * result starts the upload, and COUNT_INFO reloads the profile. Request codes are acted on
     * only with RESULT_OK; a crop error is checked on its own result code, whatever the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    final Uri selectedUri = data.getData();

                    if (selectedUri != null) {
                        // croppedFile is kept in a field because the upload runs in a later
                        // onActivityResult call that only has the UCrop result intent.
                        croppedFile = new File(getCacheDir(), CROPPED_IMAGE_NAME);
                        UCrop uCrop = UCrop.of(selectedUri, Uri.fromFile(croppedFile));
                        // The crop frame is 1080:450, i.e. 2.4 wide for every 1 high; for example,
                        // a crop 2400 pixels wide is 1000 pixels high.
                        uCrop.withAspectRatio(1080, 450);
                        UCrop.Options options = new UCrop.Options();
                        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                        // JPEG quality on the 0 to 100 scale, trading size for detail in the
                        // uploaded cover.
                        options.setCompressionQuality(80);
                        uCrop.withOptions(options);
                        uCrop.start(PersonalInfoActivity.this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    uploadCroppedImage(data);
                    break;
                case COUNT_INFO:
                    loadPersonalInfo();
                    break;
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * 上传图片
     *
     * @param data 扣图地址
     */
    private void uploadCroppedImage(@NonNull Intent data) {
        // Progress shown here is dismissed by this method's failure paths or, on success, by
        // updateCover's callback. The file sent is croppedFile; the UCrop output Uri is only
        // checked for presence.
        showProgress(R.string.uploading);
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            DataApi.uploadImage(croppedFile, new Callback<ImageUpload>() {
                @Override
                public void success(ImageUpload imageUpload, Response response) {
                    onUploadResult(imageUpload, response);
                }

                public void onUploadResult(ImageUpload imageUpload, Response response) {
                    // Only the first storage entry is used; a null body, an empty list or a false
                    // result on that entry counts as failure.
                    if (imageUpload == null || imageUpload.data == null || imageUpload.data.size() <= 0) {
                        dismissProgress();
                        ToastUtil.show(R.string.failed);
                        return;
                    }
                    Timber.i(imageUpload.toJson());
                    ImageUpload.ImageStorage imageStorage = imageUpload.data.get(0);
                    if (imageStorage.result) {
                        // The storage path goes on to updateCover, and the progress stays up until
                        // that request answers.
                        updateCover(imageStorage.storagePath);
                    } else {
                        dismissProgress();
                        ToastUtil.show(R.string.failed);
                    }
                }

                @Override
                public void failure(HttpError error) {
                    dismissProgress();
                    ToastUtil.show(R.string.get_failed_please_check);
                }
            });
        }
    }

    private void updateCover(String imagePath) {
        // "clear" is a marker for restoring the default cover, not a path; progress is shown here
        // only in that case, since the upload path already raised it.
        final boolean clearCapture = !TextUtils.isEmpty(imagePath) && imagePath.equals("clear");
        if (clearCapture) {
            showProgress(R.string.loading);
        }
        // The id of the last loaded cover tells the server which background to replace; it is null
        // when no profile with imgInfo has been loaded.
        String imgId = coverImage != null ? coverImage.imgId : null;
        DataApi.setBackgroundImage(imgId, imagePath, new Callback<UploadCoverResp>() {
            @Override
            public void success(UploadCoverResp uploadCoverResp, Response response) {
                onCoverResult(uploadCoverResp, response);
            }

            public void onCoverResult(UploadCoverResp uploadCoverResp, Response response) {
                dismissProgress();
                // Clearing empties the cover view with resource 0 without checking the response; a
                // new path is drawn only on a true result, from the response's preview base plus
                // the path.
                if (clearCapture) {
                    mTopBgIv.setImageResource(0);
                } else {
                    if (uploadCoverResp == null || !uploadCoverResp.result)
                        return;
                    Picasso.with(PersonalInfoActivity.this).load(uploadCoverResp.filePreviewUrl + imagePath).fit().centerCrop().into(mTopBgIv);
                }
            }

            @Override
            public void failure(HttpError error) {
                // Failure only removes the progress; the cover view keeps its current image.
                dismissProgress();
            }
        });
    }

    /**
     * Crop errors are only logged, and the user sees no message.
     */
    private void handleCropError(@NonNull Intent data) {
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            Timber.e("handleCropError: ", cropError);

        }
    }

    /**
     * Asks the server for the opposite of the current state; for example, isFollowed false sends
     * true. The label, background and fan count change only after a successful result: 10 fans
     * becomes 11 on follow and 10 again on unfollow. Failures change nothing.
     */
    private void toggleFollow() {
        if (isSelf)
            return;
        DataApi.setTopicAttention(userId, "guanzhu", !isFollowed, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult baseResult, Response response) {
                onFollowResult(baseResult, response);
            }

            public void onFollowResult(BaseResult baseResult, Response response) {
                if (baseResult == null || !baseResult.result)
                    return;
                isFollowed = !isFollowed;
                mToFollowTv.setText(getString(isFollowed ? R.string.unfollow : R.string.plus_follow));
                mToFollowTv.setBackgroundResource(isFollowed ? R.drawable.cc3_ic_ac_quite : R.drawable.cc3_ic_follow_fresh);
                if (personalInfo != null) {
                    personalInfo.fansCount = personalInfo.fansCount + (isFollowed ? 1 : -1);
                    mFansTv.setText(getString(R.string.fans) + " " + personalInfo.fansCount);
                }
            }

            @Override
            public void failure(HttpError error) {
            }
        });
    }

    /**
     * Hides at once with no animation; GONE also gives up the view's layout space.
     */
    void hideView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * The guard stops the fade from restarting on every offset callback while the view is already
     * visible. The view becomes VISIBLE only when the 300 ms alpha animation from 0 to 1 ends.
     */
    void showViewFading(final View v) {
        if (v.getVisibility() == View.VISIBLE)
            return;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(alphaAnimation);
    }
    /**
     * Being sticky, the last AvatarEvent posted is delivered again when this screen registers;
     * with refresh true it sets both avatar views from event.uri.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AvatarEvent event) {
        if (event != null && event.refresh == true) {
            Picasso.with(this).load(event.uri).fit().centerCrop().error(R.drawable.cc_ic_default_circle).placeholder(R.drawable.cc_ic_default_circle).into(mIconIv);
            Picasso.with(this).load(event.uri).fit().centerCrop().error(R.drawable.cc_ic_default_circle).placeholder(R.drawable.cc_ic_default_circle).into(mSmallIconIv);
        }
    }
    /**
     * After a skin change, the non-default skin uses R.color.white and a fixed colour string for
     * the tabs, unlike the colours set in onCreate. The default skin reuses onCreate's pair, and
     * notifyDataSetChanged redraws the tabs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeStyleEvent event) {
        if (event != null && event.isFreash == true) {
            if (!SkinConfig.isDefaultSkin(this)) {
                mTabStrip2.setTextColorSelected(getResources().getColor(R.color.white));
                mTabStrip2.setTextColorNormal(Color.parseColor("#ffffff"));
            } else {
                mTabStrip2.setTextColorSelected(getResources().getColor(R.color.cc_sub_title));
                mTabStrip2.setTextColorNormal(getResources().getColor(R.color.cc_title));
            }
            mTabStrip2.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no further events reach this destroyed
        // screen's views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
