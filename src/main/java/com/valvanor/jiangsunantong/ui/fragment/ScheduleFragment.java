/*
 * Loads the schedule entries for the user id found in the host activity's intent and shows each
 * entry as a two-line row. onCreateView must run first so that the list exists when the response
 * arrives. loadData marks the state as loading, and the callback sets success or failed and fills
 * the list with a new SimpleAdapter.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenlario.common.httpapi.HttpParameters;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ScheduleResp;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * A schedule: the own one, or that of the user whose id the hosting screen got as "userId"
 * (Schedule4OtherActivity).
 */
public class ScheduleFragment extends BaseDelayFragment {
    private ListView mListView;

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        mListView = (ListView) view.findViewById(R.id.schedule_lv);
        // When there are no rows, the empty-state text view is shown in place of the list.
        mListView.setEmptyView(view.findViewById(R.id.schedule_empty_tv));
        return view;
    }

    @Override
    public void loadData() {
        setInitStatus(InitStatus.loading);
        // The id is read from the "userId" extra on every load, and a missing extra is passed on
        // as null.
        HttpParameters.querySchedules(getActivity().getIntent().getStringExtra("userId"), new Callback<ScheduleResp>() {
            @Override
            public void success(ScheduleResp resp, Response response) {
                // A missing body, a false result flag or absent data all count as failure. An
                // empty data list counts as success and leaves the empty view showing.
                if (resp == null || !resp.result || resp.data == null) {
                    setInitStatus(InitStatus.failed);
                    return;
                }
                // Status is set before the activity check, so a detached fragment still leaves the
                // loading state but builds no adapter, because the adapter needs a context.
                setInitStatus(InitStatus.success);
                if (getActivity() == null)
                    return;
                List<Map<String, String>> rows = new ArrayList<>();
                for (ScheduleResp.Schedule schedule : resp.data) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", schedule.title);
                    // Example: start 09:00, end 10:00 and place Room 2 give "09:00 - 10:00  Room
                    // 2". A null place leaves the two trailing spaces.
                    row.put("time", schedule.startTime + " - " + schedule.endTime + "  " + (schedule.place != null ? schedule.place : ""));
                    rows.add(row);
                }
                mListView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void failure(HttpError error) {
                setInitStatus(InitStatus.failed);
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }
}
