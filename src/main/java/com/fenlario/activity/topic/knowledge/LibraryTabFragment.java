/*
 * Fills a list of topics: the title follows the hosting activity's intent, a NoticiAdapter serves
 * as both the list's adapter and its scroll listener, and the topics load on the app's thread
 * pool. The worker thread builds the url, makes a blocking GET into a TopicListResult and posts
 * the data back to the UI thread, where the adapter is filled.
 */
package com.fenlario.activity.topic.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlario.activity.BaseFragment;
import com.fenlario.activity.commonadapter.NoticiAdapter;
import com.fenlario.common.entity.TopicListResult;
import com.fenlario.common.httpapi.HttpParameters;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

/**
 * 知识库: the library's topics by date; with a "memberId" on the screen's intent, the topics that
 * member started. A topic opens its detail.
 */
public class LibraryTabFragment extends BaseFragment {
    private NoticiAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_hot_topics, container, false);
        // Read from the activity's intent, not from fragment arguments; null and "" both count as
        // no member.
        final String memberId = getActivity().getIntent().getStringExtra("memberId");
        ((TitleBar) view.findViewById(R.id.titlebar)).setTitle(TextUtils.isEmpty(memberId) ? R.string.library : R.string.member_topics);
        ListView listView = (ListView) view.findViewById(R.id.cc_common_list);
        listView.setEmptyView(view.findViewById(R.id.empty_tv));
        adapter = new NoticiAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        CCApplicationDelegate.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Exactly one filter is given: without a member the type "knowledge" is sent, with
                // a member only the member id.
                String url = TextUtils.isEmpty(memberId) ? HttpParameters.topicListUrl("knowledge", null)
                        : HttpParameters.topicListUrl(null, memberId);
                final TopicListResult result = CCApplicationDelegate.getInstance().getHttpApi()
                        .doGetRequest(url, TopicListResult.class, false, false);
                // The fragment may have been detached while the request ran, and with no activity
                // to post to, the result is dropped.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed or data-less answer leaves the list as it was, so the empty
                        // view stays shown.
                        if (result != null && result.getData() != null)
                            adapter.setGroup(result.getData());
                    }
                });
            }
        });
        return view;
    }
}
