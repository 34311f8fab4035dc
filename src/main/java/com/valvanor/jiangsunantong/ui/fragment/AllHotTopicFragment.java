/*
 * Lists topic subjects in a vertical RecyclerView using TopicFragment's adapter, filled once from
 * getJoinableLabels when the view is created. The fragment is built through one of two factories,
 * one carrying a user id and the other a join flag. With a non-empty user id, the request passes
 * true and that id; otherwise it passes the join flag and no user id. A failed request or a false
 * result leaves the list empty.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.TopicSubjectResp;

import okhttp3.Response;

/**
 * 全部话题页
 */
public class AllHotTopicFragment extends BaseFragment {

    @BindView(R.id.content_listview)
    RecyclerView mListView;
    TopicFragment.VerticalAdapter adapter;
    /**
     * Read from the arguments in onCreateView and forced to true whenever a user id is present.
     */
    boolean isJoin;
    String userId;

    public static AllHotTopicFragment newInstanceForUserId(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        AllHotTopicFragment fragment = new AllHotTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AllHotTopicFragment newInstanceForJoin(boolean isJoin) {
        Bundle args = new Bundle();
        // The key is spelled "jion" here and in onCreateView, and the two must match for the flag
        // to arrive.
        args.putBoolean("jion", isJoin);
        AllHotTopicFragment fragment = new AllHotTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_hot_topic, container, false);
        ButterKnife.bind(this, v);
        // Arguments are read without a null check, so the fragment must come from one of the
        // factories.
        Bundle args = getArguments();
        userId = args.getString("userId");
        isJoin = args.getBoolean("jion");
        if (!TextUtils.isEmpty(userId)) {
            isJoin = true;
        }

        adapter = new TopicFragment.VerticalAdapter(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        if (!TextUtils.isEmpty(userId)) {
            // With a user id, true is passed as the join flag whatever the arguments said.
            DataApi.getJoinableLabels("item_type_huati_zhuti", true, userId, new Callback<TopicSubjectResp>() {
                @Override
                public void success(TopicSubjectResp topicSubjectResp, Response response) {
                    if (topicSubjectResp != null && topicSubjectResp.result) {
                        adapter.replaceAll(topicSubjectResp.list);
                    }
                }

                @Override
                public void failure(HttpError httpError) {

                }
            });
        } else {
            DataApi.getJoinableLabels("item_type_huati_zhuti", isJoin, null, new Callback<TopicSubjectResp>() {
                @Override
                public void success(TopicSubjectResp topicSubjectResp, Response response) {
                    if (topicSubjectResp != null && topicSubjectResp.result) {
                        adapter.replaceAll(topicSubjectResp.list);
                    }
                }

                @Override
                public void failure(HttpError httpError) {

                }
            });
        }
        return v;
    }

}
