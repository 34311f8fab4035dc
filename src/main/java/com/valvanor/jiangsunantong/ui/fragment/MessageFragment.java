/*
 * Lists message categories with their unread counts in a pull-to-refresh list. loadData fetches
 * the root messages and replaces the adapter's content. It runs on every resume, on each
 * pull-to-refresh, and on every MessageRefreshEvent posted through EventBus. The subscription is
 * tied to the view's lifetime, from onCreateView to onDestroyView, and a tapped row opens its
 * category through ToActivity.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.model.MessageRefreshEvent;
import com.valvanor.jiangsunantong.ui.adapter.SysMsgAdapter;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息分类: the message categories with their unread counts. A category opens its messages; the
 * counts are loaded again on every return and when a push message arrives.
 */
public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    MultiSwipeRefreshLayout mSRL;
    ListView mListView;
    SysMsgAdapter adapter;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        mSRL = (MultiSwipeRefreshLayout) view.findViewById(R.id.cc_swipe_layout);
        mListView = (ListView) view.findViewById(R.id.cc_common_list);
        mSRL.setColorSchemeResources(R.color.blue_main);
        mSRL.setOnRefreshListener(this);
        adapter = new SysMsgAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ToActivity.openCommonMsgBean(getActivity(), adapter.getItemAt(position));
            }
        });
        // Registered together with the view, so events reach the handler only while the adapter
        // and the refresh layout exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here lets the next onCreateView register again; EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * MAIN mode delivers the event on the UI thread, even when it was posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageRefreshEvent event) {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    void loadData() {
        DataApi.getRootMessages(new Callback<MessageModel>() {
            @Override
            public void success(MessageModel model, Response response) {
                // The spinner stops on both outcomes; a false result leaves the previous list in
                // place.
                mSRL.setRefreshing(false);
                if (model != null && model.result)
                    adapter.replaceAll(model.data);
            }

            @Override
            public void failure(HttpError error) {
                // A failure keeps the old list and shows a toast.
                mSRL.setRefreshing(false);
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }
}
