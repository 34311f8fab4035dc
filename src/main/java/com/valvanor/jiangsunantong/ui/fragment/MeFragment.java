/*
 * Shows the signed-in user's avatar, name and company, and routes a set of entry views to other
 * screens. Each time the fragment resumes or is shown again, loadUser first paints the profile
 * saved in preferences and then requests a fresh one. A successful answer is saved back and
 * painted over the cached one. One shared click listener serves every entry and dispatches by view
 * id.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.Global;
import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.ui.mine.BillActivity;
import com.valvanor.jiangsunantong.ui.mine.CcpQrActivity;
import com.valvanor.jiangsunantong.ui.mine.MessageActivity;
import com.valvanor.jiangsunantong.ui.mine.MineColleActivity;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;
import com.valvanor.jiangsunantong.ui.mine.SettingsActivity;
import com.valvanor.jiangsunantong.ui.score.ScoreActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import okhttp3.Response;

/**
 * The mine tab: the user's picture, name and company, and the entries to the user's own screens.
 * The cached profile shows at once; the server's answer replaces and saves it.
 */
public class MeFragment extends BaseFragment {

    /**
     * Ids of the views that get the shared click listener; each must exist in fragment_me, and
     * each has a case in doClick.
     */
    private static final int[] ENTRIES = {R.id.me_header, R.id.me_account, R.id.me_message,
            R.id.me_bill, R.id.me_score, R.id.me_favorite, R.id.me_qr, R.id.me_settings, R.id.me_feedback};

    private ImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mCompanyTv;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        mAvatarIv = (ImageView) view.findViewById(R.id.me_avatar);
        mNameTv = (TextView) view.findViewById(R.id.me_name);
        mCompanyTv = (TextView) view.findViewById(R.id.me_company);
        // clickListener is a field initialiser, so it already exists when onCreateView runs.
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the screens opened from here.
        loadUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With hide and show tab switching onResume does not fire, so showing the tab again
        // reloads the user.
        if (!hidden) {
            loadUser();
        }
    }

    private void loadUser() {
        // The cached copy is painted first so the header is filled while the request is in flight.
        showUser(PrefUtil.getSmartiInfo());
        CCPlusAPI.getInstance().getSmartiInfo(new Callback<SmartiInfo>() {
            @Override
            public void success(SmartiInfo info, Response response) {
                // Only a successful answer that carries data replaces the cache; any other answer
                // leaves the cached profile showing.
                if (info != null && info.result && info.data != null) {
                    PrefUtil.saveSmartiInfo(info);
                    showUser(info);
                }
            }

            // A failed request leaves the cached profile on screen without any notice.
            @Override
            public void failure(HttpError error) {
            }
        });
    }

    private void showUser(SmartiInfo info) {
        // Painting is skipped when the views are not yet created or the fragment is detached,
        // because the callback can arrive after either; a null info also covers an empty cache.
        if (mNameTv == null || getContext() == null || info == null || info.data == null) {
            return;
        }
        SmartiInfo.DataBean.UserBean user = info.data.user;
        if (user != null) {
            // The real name wins, and an empty one falls back to the nickname.
            mNameTv.setText(!TextUtils.isEmpty(user.realname) ? user.realname : user.nickname);
            // With no photoUrl only the base URL is requested; both the placeholder and the error
            // image are the gray circle.
            Picasso.with(getContext())
                    .load(Global.getBaseUrl() + (TextUtils.isEmpty(user.photoUrl) ? "" : user.photoUrl))
                    .transform(TransformPicasso.roundTransform(150))
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.gray_circle1)
                    .error(R.drawable.gray_circle1)
                    .into(mAvatarIv);
        }
        // The company line is set even when there is no user, and is blank when there is no
        // company.
        mCompanyTv.setText(info.data.company != null ? info.data.company.name : "");
    }

    private final DebouncingClickListener clickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            // Dispatches on the tapped view's id; an id outside the switch does nothing.
            switch (v.getId()) {
                case R.id.me_header:
                    PersonalInfoActivity.start(getActivity(), PrefUtil.getUserId());
                    break;
                case R.id.me_account:
                    ToActivity.openSmarti(getActivity());
                    break;
                case R.id.me_message:
                    Intent message = new Intent(getActivity(), MessageActivity.class);
                    message.putExtra("serializable_name", "消息");
                    startActivity(message);
                    break;
                case R.id.me_bill:
                    Intent bill = new Intent(getActivity(), BillActivity.class);
                    // The title extra here is a string resource id, while the message and settings
                    // entries pass text.
                    bill.putExtra("serializable_name", R.string.order);
                    bill.putExtra("serializable_key", false);
                    startActivity(bill);
                    break;
                case R.id.me_score:
                    startActivity(new Intent(getActivity(), ScoreActivity.class));
                    break;
                case R.id.me_favorite:
                    MineColleActivity.start(getActivity(), 0);
                    break;
                case R.id.me_qr:
                    startActivity(new Intent(getActivity(), CcpQrActivity.class));
                    break;
                case R.id.me_settings:
                    Intent settings = new Intent(getActivity(), SettingsActivity.class);
                    settings.putExtra("serializable_name", getString(R.string.home_main_settings));
                    startActivity(settings);
                    break;
                case R.id.me_feedback:
                    ToActivity.openFeedback(getActivity());
                    break;
            }
        }
    };
}
