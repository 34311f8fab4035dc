/*
 * Shows the park's topic subjects in a grid and, on a tap, opens either the full subject list or
 * one subject's posts. onCreateView builds the grid and its adapter. loadData fetches the
 * subjects, appends one empty Subject as a trailing cell and hands the whole list to the adapter,
 * which the click listener reads back by position. A nested RecyclerView adapter lists subjects
 * vertically with their introductions and opens a subject's posts on a tap.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SubjectResp;
import com.valvanor.jiangsunantong.model.TopicSubjectResp;
import com.valvanor.jiangsunantong.ui.adapter.TopSubjectAdapter;
import com.valvanor.jiangsunantong.ui.topic.AllSubjectActivity;
import com.valvanor.jiangsunantong.ui.topic.AllTopicActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 话题: the park's topic subjects as "#name#" cells; the last cell opens all subjects, a subject
 * opens its posts.
 */
public class TopicFragment extends BaseDelayFragment {
    private TopSubjectAdapter adapter;

    public static TopicFragment newInstance() {
        return new TopicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout is the grid itself, so it is cast and returned directly.
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_topic, container, false);
        adapter = new TopSubjectAdapter(getActivity());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubjectResp.Subject subject = adapter.getItem(position);
                // An empty name marks the appended trailing cell. Any subject whose name is empty
                // is routed the same way, to the all-subjects screen.
                if (TextUtils.isEmpty(subject.name))
                    AllSubjectActivity.start(getActivity(), false, 0);
                else
                    AllTopicActivity.start(getActivity(), subject.id, subject.name);
            }
        });
        return grid;
    }

    @Override
    public void loadData() {
        setInitStatus(InitStatus.loading);
        DataApi.getTopicList(new Callback<TopicSubjectResp>() {
            @Override
            public void success(TopicSubjectResp resp, Response response) {
                // A null response or a false result marks failure and leaves the grid's current
                // items as they were.
                if (resp == null || !resp.result) {
                    setInitStatus(InitStatus.failed);
                    return;
                }
                setInitStatus(InitStatus.success);
                List<SubjectResp.Subject> subjects = new ArrayList<>();
                // A null list still produces a grid that holds only the trailing cell.
                if (resp.list != null)
                    subjects.addAll(resp.list);
                // The entry without a name reads "更多热门主题".
                subjects.add(new SubjectResp.Subject());
                // Each successful load builds a fresh list that ends in exactly one nameless
                // entry.
                adapter.replaceAll(subjects);
            }

            @Override
            public void failure(HttpError error) {
                setInitStatus(InitStatus.failed);
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    /** Subjects one under another, with their introduction; a subject opens its posts. */
    public static class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.Holder> {
        private final Context context;
        private final List<SubjectResp.Subject> data = new ArrayList<>();

        public VerticalAdapter(Context context) {
            this.context = context;
        }

        /**
         * The list is cleared before copying, so a null argument empties it. The caller's list is
         * copied into data, not kept.
         */
        public void replaceAll(List<SubjectResp.Subject> subjects) {
            data.clear();
            if (subjects != null)
                data.addAll(subjects);
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_topic_subject, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final SubjectResp.Subject subject = data.get(position);
            // A null name is shown as "#null#".
            holder.name.setText("#" + subject.name + "#");
            holder.intro.setText(subject.introduction);
            // A new listener is set on every bind, so a recycled row opens the subject it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllTopicActivity.start(context, subject.id, subject.name);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * The holder finds the two text views once per row view instead of on every bind.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView intro;

            Holder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.title_main_tv);
                intro = (TextView) view.findViewById(R.id.content);
            }
        }
    }
}
