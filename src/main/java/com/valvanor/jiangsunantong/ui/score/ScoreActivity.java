/*
 * Shows the user's point total and a paged list of point records. Page 1 loads at start, and the
 * next page loads whenever the list's end scrolls into view. loadSum and loadDetails run as
 * separate requests. loadDetails appends to the rows list behind the SimpleAdapter, and pageNo,
 * totalPages and loading decide whether a scroll may ask for another page. The right button
 * fetches the ways to earn points and lists them in a dialog, and choosing one opens
 * ScoreGetActivity with that way as JSON.
 */
package com.valvanor.jiangsunantong.ui.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ScoreDetailModel;
import com.valvanor.jiangsunantong.model.ScoreGetWayModel;
import com.valvanor.jiangsunantong.model.ScoreSumModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的积分: the sum and the detail list, a page more when the end of the list shows. The title
 * bar's right button lists the ways to earn points, each opening ScoreGetActivity.
 */
public class ScoreActivity extends BaseActivity {
    private TextView mSumTv;
    /**
     * Backing list of the SimpleAdapter: each map holds a record's title line under "title" and
     * its time under "time".
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter mAdapter;
    /**
     * Last page loaded successfully, 0 until the first page arrives.
     */
    private int pageNo;
    /**
     * Starts at 1 so page 1 counts as in range before the server has said how many pages there
     * are. Each usable reply replaces it.
     */
    private int totalPages = 1;
    /**
     * True while a detail request is out. It stops onScroll, which fires many times during a
     * scroll, from asking for the same page again.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.getRightTv().setText(R.string.acct_score_ways);
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetWays();
            }
        });
        mSumTv = (TextView) findViewById(R.id.score_sum_tv);
        ListView listView = (ListView) findViewById(R.id.score_detail_lv);
        mAdapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Asks for the next page when the last row is visible, no request is pending and
                // pages remain. With pageNo 2 and totalPages 3, page 3 loads; at pageNo 3 nothing
                // more is asked. totalItemCount > 0 keeps an empty list from triggering a load.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && pageNo < totalPages) {
                    loadDetails(pageNo + 1);
                }
            }
        });
        loadSum();
        loadDetails(1);
    }

    private void loadSum() {
        CCPlusAPI.getInstance().getScoreSum(new Callback<ScoreSumModel>() {
            @Override
            public void success(ScoreSumModel sum, Response response) {
                if (sum != null && sum.result) {
                    // A reply without a result leaves the total text as it was, with no message.
                    mSumTv.setText(String.valueOf(sum.data));
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    private void loadDetails(final int page) {
        // Set before the call so scroll events during the request are ignored. Both callbacks
        // clear it.
        loading = true;
        CCPlusAPI.getInstance().getScoreDetails(null, null, null, page, new Callback<ScoreDetailModel>() {
            @Override
            public void success(ScoreDetailModel detail, Response response) {
                // Cleared first, so even a rejected or empty reply lets a later scroll try again.
                loading = false;
                if (detail == null || !detail.result || detail.data == null || detail.data.rows == null)
                    return;
                // pageNo moves only on a usable reply, so a failed page is asked for again at the
                // next scroll to the end.
                pageNo = page;
                totalPages = detail.data.totalPages;
                for (ScoreDetailModel.Row row : detail.data.rows) {
                    Map<String, String> item = new HashMap<>();
                    // Positive scores get a plus sign, while negative ones already carry their
                    // minus: 5 gives "Title  +5", -3 gives "Title  -3", and 0 gives "Title  0".
                    item.put("title", row.title + "  " + (row.score > 0 ? "+" : "") + row.score);
                    item.put("time", row.createTime);
                    rows.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(HttpError error) {
                loading = false;
            }
        });
    }

    private void showGetWays() {
        CCPlusAPI.getInstance().getScoreGetWays(new Callback<ScoreGetWayModel>() {
            @Override
            public void success(ScoreGetWayModel model, Response response) {
                // isFinishing keeps the dialog from being built on an activity that is already
                // closing.
                if (model == null || !model.result || model.data == null || model.data.rows == null || isFinishing())
                    return;
                final List<ScoreGetWayModel.Rows> ways = model.data.rows;
                String[] titles = new String[ways.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = ways.get(i).title;
                }
                new AlertDialog.Builder(ScoreActivity.this)
                        .setTitle(R.string.acct_score_ways)
                        .setItems(titles, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ScoreActivity.this, ScoreGetActivity.class);
                                // The chosen way goes as JSON under "serializable_data". which is
                                // the tapped row's index into the same ways list the titles came
                                // from.
                                intent.putExtra("serializable_data", GsonUtil.toJson(ways.get(which)));
                                startActivity(intent);
                            }
                        }).show();
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }
}
