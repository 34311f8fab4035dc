/*
 * Lets the user pick parks from a city park list grouped by initial, in one of three modes set by
 * intent extras: ticking several common parks, setting a default park, or choosing a park to
 * switch to. loadData fetches a two-level map, and populateAlphabetList flattens it into the
 * static groupNames/childLists pair that MyAdapter reads. The sidebar jumps to groups through
 * alphabetIndexMap. Taps in the adapter either flip each park's common flag or record one selected
 * park. The title bar's right button then sends the matching request, stores the outcome in
 * preferences and finishes with RESULT_OK.
 */
package com.valvanor.jiangsunantong.ui.park;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.model.SetParkModel;
import com.valvanor.jiangsunantong.model.UserPrivs;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.HanziToPinyin;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.SidebarInExpand;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import timber.log.Timber;

/**
 * As the sidebar's data source, the activity supplies the section letters, maps a letter to a
 * group position, and moves the list to that group.
 */
public class AllParkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SidebarInExpand.SidbarDataLister {


    /**
     * Any mode extra other than MULTI_CHOICE, including this value, turns on single choice. Only
     * MULTI_CHOICE or an absent extra keeps multi choice.
     */
    public static final int SINGLE_CHOICE = 0x000a0;
    public static final int MULTI_CHOICE = 0x000a1;

    @BindView(R.id.titlebar)
    TitleBar mTb;
    @BindView(R.id.swipe_refresh_Layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.sidebar)
    SidebarInExpand mSidebarInExpand;
    @BindView(R.id.content_listview)
    ExpandableListView mLv;

    /**
     * These are static, so they outlive a single activity instance and are read by the static
     * MyAdapter. groupNames and childLists must keep the same length and order, because the
     * adapter indexes both with one group position.
     */
    static List<String> sectionKeys = new ArrayList<>();
    /**
     * Refilled as a side effect of getSelectIds or collectCommonParkIds, and handed to
     * LocationActivity after a successful bind.
     */
    List<ParkList.ParkEntity> commonParks = new ArrayList<>();

    static List<String> groupNames = new ArrayList<>();
    static List<List<ParkList.ParkEntity>> childLists = new ArrayList<>();

    Map<String, Integer> alphabetIndexMap = new HashMap<>();//维护分组位置

    //选择模式 (是否多选，默认是多选)
    static boolean isMultiChoice = true;
    /**
     * 在单选模式下，有两种模式(false/true)
     * <p>
     * false：设置默认园区
     * true：选择园区并切换到该园区
     */
    static boolean isSelectMode = false;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_zone);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        Intent intent = getIntent();
        // Both extras are reread on every creation, because the mode flags are static and would
        // otherwise keep the previous launch's values.
        isMultiChoice = intent.getIntExtra("serializable_data", MULTI_CHOICE) == MULTI_CHOICE;
        isSelectMode = intent.getBooleanExtra("serializable_key", false);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSidebarInExpand.setSidbarDataLister(this);

        mTb.getRightTv().setText("完成");
        mTb.getRightTv().setTextColor(getResources().getColor(R.color.cc_home_side_yellow));
        mTb.setRightBtnOnClickListener(rightBtnClickListener);
        if (isMultiChoice) {
            mTb.setTitle("添加常用园区");

        } else {
            if (!isSelectMode) {
                mTb.setTitle("设置默认园区");
            } else {
                mTb.setTitle("选择园区");
            }

        }
        adapter = new MyAdapter(this);
        mLv.setAdapter(adapter);
        loadData();
    }

    /**
     * The action depends on the mode. Multi choice binds the ticked parks. Select mode needs a
     * chosen park entity and switches to it. Default mode needs a non-empty chosen id and only
     * updates the default.
     */
    DebouncingClickListener rightBtnClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            if (isMultiChoice) {
                saveCommonParks();
            } else {
                if (isSelectMode) {
                    if (adapter.getSelectedPark() == null) {
                        ToastUtil.showMessage("请先选择园区");
                    } else {
                        setDefaultPark(adapter.getSelectedPark());
                    }
                } else {
                    if (adapter.getSelectedParkId() == null || "".equals(adapter.getSelectedParkId())) {
                        ToastUtil.showMessage("请先选择园区");
                    } else {
                        saveSelectedPark();
                    }
                }
            }
        }
    };


    /**
     * Outer keys are section letters and inner keys are group names. Each non-'#' inner entry
     * becomes one group, while an inner '#' group is held back and appended last. index counts
     * groups, so alphabetIndexMap holds group positions, not row positions. Example: if the outer
     * entries arrive as A with two groups and then B with one, A maps to 0, B to 2, and a held '#'
     * group lands at 3.
     */
    private void populateAlphabetList(Map<String, Map<String, List<ParkList.ParkEntity>>> list) {
        // A null or empty map returns before anything is cleared, so the list keeps showing the
        // previous data.
        if (list == null || list.size() == 0) {
            return;
        }
        // Clearing before rebuilding keeps a pull-to-refresh from duplicating groups.
        sectionKeys.clear();
        groupNames.clear();
        childLists.clear();
        List<ParkList.ParkEntity> zeroList = null;//“#”分组的列表
        int index = 0;// 维护分组位置
        for (Map.Entry<String, Map<String, List<ParkList.ParkEntity>>> entryK : list.entrySet()) {
            alphabetIndexMap.put(entryK.getKey(), index);
            // '#' is left out here and added to the section keys after the loop, only when a '#'
            // group exists.
            if (!"#".equals(entryK.getKey())) {
                sectionKeys.add(entryK.getKey());
            }

            Map<String, List<ParkList.ParkEntity>> map2 = entryK.getValue();

            for (Map.Entry<String, List<ParkList.ParkEntity>> entryKKV : map2.entrySet()) {

                if (!"#".equals(entryKKV.getKey())) {
                    groupNames.add(entryKKV.getKey());
                    childLists.add(entryKKV.getValue());
                    index++;
                } else {//“#”分组的集合，最后添加
                    zeroList = entryKKV.getValue();
                }
            }
        }
        if (zeroList != null) {
            sectionKeys.add("#");
            groupNames.add("#");
            childLists.add(zeroList);
            alphabetIndexMap.put("#", index);
            int deltaIndex = zeroList.size();
            index += deltaIndex;
        }
        Timber.i("alphabetKeys: " + sectionKeys.size());

        // Every group is expanded after each reload so all parks are visible; header clicks are
        // swallowed, so tapping does not collapse them.
        adapter.notifyDataSetChanged();
        expandAllGroups(adapter);
    }


    /**
     * 收集选中的园区id
     */
    public String getSelectIds() {
        // Each ticked park adds its id and a comma, so ids 12 and 15 give "12,15," with a trailing
        // comma, and no ticks give an empty string. commonParks is rebuilt in the same pass, and
        // saveCommonParks relies on it after the request succeeds.
        StringBuilder ids = new StringBuilder();
        commonParks.clear();
        if (childLists.size() > 0) {

            for (List<ParkList.ParkEntity> nlist : childLists) {
                if (nlist.size() > 0) {
                    for (ParkList.ParkEntity entity : nlist) {
                        if (entity.isCommonPark()) {
                            commonParks.add(entity);
                            ids.append(entity.id);
                            ids.append(",");
                        }
                    }
                }
            }
        }

        return ids.toString();
    }

    /**
     * 收集选中的园区
     */
    private List<String> collectCommonParkIds() {
        // This is the same scan as getSelectIds but returns a list. commonParks is only cleared
        // when at least one group exists, so with no groups it keeps its earlier contents.
        List<String> ids = new ArrayList<>();
        if (childLists.size() > 0) {
            commonParks.clear();
            for (List<ParkList.ParkEntity> nlist : childLists) {
                if (nlist.size() > 0) {
                    for (ParkList.ParkEntity entity : nlist) {
                        if (entity.isCommonPark()) {
                            commonParks.add(entity);
                            ids.add(entity.id);
                        }

                    }
                }
            }

        }

        return ids;
    }

    /**
     * 按拼音排序后添加分组数据
     */
    private void addSortedGroups(List<String> tabs, Map<String, List<ParkList.ParkEntity>> list) {
        // Sorts tabs in place by first pinyin letter, then appends each key's child list to
        // childLists in that order. groupNames is not touched.
        Collections.sort(tabs, new PinyinComparator());
        for (String key : tabs) {
            childLists.add(list.get(key));
        }
    }

    @Override
    public String[] getSections() {
        // The order is the order in which populateAlphabetList added the keys, with '#' last when
        // present.
        return sectionKeys.toArray(new String[sectionKeys.size()]);
    }

    @Override
    public int getPositionForSection(String section) {
        // Returns -1 for a letter that has no group.
        return alphabetIndexMap.get(section) != null ? alphabetIndexMap
                .get(section) : -1;
    }

    @Override
    public void setSelection(int i) {
        // The position comes from getPositionForSection, so it addresses a group, not a flat row.
        mLv.setSelectedGroup(i);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * As a static nested class, it reads the activity's static lists and mode flags directly.
     * Single-choice state lives in selectedParkId and selectedPark, which each tap sets together.
     */
    static class MyAdapter extends BaseExpandableListAdapter {
        Context mContext;
        LayoutInflater mInflater;
        private String selectedParkId;
        private ParkList.ParkEntity selectedPark;

        public MyAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childLists.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupName(groupPosition);
        }

        public String getGroupName(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildPark(groupPosition, childPosition);
        }


        public ParkList.ParkEntity getChildPark(int groupPosition, int childPosition) {
            return childLists.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Group ids are group positions and child ids are child positions, so a child id is
            // unique only within its group.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_allpark_lsit_group, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_main_tv);
                convertView.setTag(holder);
            }
            holder.titleText.setText(getGroupName(groupPosition));
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 拦截点击，分组不折叠
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false leaves child taps to the row's own click listener set in
            // getChildView.
            return false;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_allpark_lsit_child, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_sub_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_park_select_status_cb);
                holder.divider = convertView.findViewById(R.id.child_divider);
                convertView.setTag(holder);
            }
            final ParkList.ParkEntity park = getChildPark(groupPosition, childPosition);

            holder.titleText.setText(park.name);

            // The divider is hidden under the last child of every group except the final group, so
            // inner rows and the very last row keep it.
            if (isLastChild && (groupPosition + 1) != getGroupCount()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // Check state is recomputed from the model on every bind, because a recycled row still
            // shows the previous park's state.
            if (isMultiChoice) {
                holder.checkBox.setChecked(park.isCommonPark());
            } else {
                if (park.id.equals(selectedParkId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            final ViewHolder finalHolder = holder;

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isMultiChoice) {
                        // The new state comes from the model, not the checkbox. A tap on the
                        // checkbox has already toggled it, while a tap on the row has not, and
                        // both paths end with the box and the flag equal.
                        finalHolder.checkBox.setChecked(!park.isCommonPark());
                        park.setCommonPark(finalHolder.checkBox.isChecked());
                        Timber.e(park.name + " / " + park.isCommonPark());
                    } else {
                        setSelectedParkId(park.id);
                        setSelectedPark(park);
                        // Rebinding every row clears the tick from the previously selected park.
                        notifyDataSetChanged();
                        Timber.e(getSelectedParkId());
                    }
                }
            };
            // The row and the checkbox share one listener, so either tap target changes the
            // selection.
            holder.checkBox.setOnClickListener(listener);
            convertView.setOnClickListener(listener);
            return convertView;
        }

        public void setSelectedParkId(String selectedParkId) {
            this.selectedParkId = selectedParkId;
        }

        public String getSelectedParkId() {
            return selectedParkId;
        }

        public void setSelectedPark(ParkList.ParkEntity selectedPark) {
            this.selectedPark = selectedPark;
        }

        public ParkList.ParkEntity getSelectedPark() {
            return selectedPark;
        }
    }

    static class ViewHolder {
        public TextView titleText;
        public View divider;
        public CheckBox checkBox;
    }


    @SuppressLint("DefaultLocale")
    static class PinyinComparator implements Comparator<String> {
        @Override
        @SuppressLint("DefaultLocale")
        public int compare(String o1, String o2) {
            String py1 = getPinyinInitial(o1);//汉字转换成拼音
            String py2 = getPinyinInitial(o2);
            // Only the first letters are compared, so names with the same initial compare equal.
            // '#' (code 35) sorts before any uppercase letter (65–90), so a name starting with a
            // digit, such as "1号园", orders before one whose initial is 'N'.
            if (isEmpty(py1) && isEmpty(py2))
                return 0;
            if (isEmpty(py1))
                return -1;
            if (isEmpty(py2))
                return 1;
            String str1 = "";
            String str2 = "";
            try {
                str1 = py1.toUpperCase().substring(0, 1);//英文
                str2 = py2.toUpperCase().substring(0, 1);
            } catch (Exception e) {
                Timber.e("某个str为\" \" 空");
            }
            return str1.compareTo(str2);
        }

        /**
         * Only strings that are blank after trimming count as empty; "#" does not.
         */
        private boolean isEmpty(String str) {
            return "".equals(str.trim());
        }

        private String getPinyinInitial(String str) {
            // Empty names and names starting with a digit map to '#' without a pinyin lookup.
            if (TextUtils.isEmpty(str) || Character.isDigit(str.charAt(0))) {
                return "#";
            }
            // Only the first character is converted, and only the first letter of its first
            // token's pinyin is kept.
            String pinyin = HanziToPinyin.getInstance().getTokens(str.substring(0, 1)).get(0).pinyin;// 取得首字母
            pinyin = pinyin.substring(0, 1).toUpperCase();
            char ch = pinyin.toLowerCase().charAt(0);
            // A first letter outside a–z falls back to '#'. Otherwise the returned initial is
            // uppercase.
            if (ch >= 'a' && ch <= 'z') {// 排除数字和汉字
                return pinyin;
            } else {
                return "#";
            }
        }
    }


    public void collapseListGroup(ExpandableListAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mLv.collapseGroup(i);
        }
    }

    private void expandAllGroups(ExpandableListAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mLv.expandGroup(i);
        }
    }

    private List<ParkList.ParkEntity> getCommonParks() {
        return commonParks;
    }


    /**
     * 设置默认园区
     */
    private void setDefaultPark(final ParkList.ParkEntity park) {
        // Both callbacks dismiss the progress dialog. A null model dismisses it and shows nothing.
        showProgress(R.string.dialog_loading);
        DataApi.enterPark(park.id, new Callback() {
            @Override
            public void success(Object model, Response response) {
                handleSetParkResult((SetParkModel) model, response);
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                Timber.e(error.getMessage());
                error.printStackTrace();
                ToastUtil.show(R.string.net_error_tip);

            }

            public void handleSetParkResult(SetParkModel model, Response response) {
                dismissProgress();
                if (model != null) {
                    Timber.i(model.toJson());
                    if (model.result) {
                        // The park is stored as both the current and the default park once the
                        // switch succeeds.
                        PrefUtil.saveCurrentPark(park);
                        PrefUtil.saveDefaultPark(park);
                        ToastUtil.showMessage("设置成功");
                        // Both token slots take the token from the switch response before
                        // getUserPrivs is requested.
                        Global.setToken(CCApplicationDelegate.mApplication, model.data.token);
                        Global.setRequestToken(CCApplicationDelegate.mApplication, model.data.token);
                        PrefUtil.setParkChanged(true);

                        // The main activity is launched before privileges arrive. This activity
                        // finishes only after getUserPrivs returns a model, handing back the
                        // selected park.
                        ToActivity.launchMainActivity(AllParkActivity.this);

                        getUserPrivs();//拉取权限
                    } else {
                        ToastUtil.showMessage(model.message);
                    }
                }

            }
        });
    }

    void getUserPrivs() {
        CCPlusAPI.getInstance().getUserPrivs(new Callback() {
            @Override
            public void success(Object model, Response response) {
                handleUserPrivs((UserPrivs) model, response);
            }

            public void handleUserPrivs(UserPrivs model, Response response) {
                if (model != null) {
                    PrefUtil.saveUserPrivs(model);
                    Intent intent = new Intent();
                    // The selected park goes back under the "serializable_key" extra, the same key
                    // initView reads as the boolean mode flag.
                    intent.putExtra("serializable_key", adapter.getSelectedPark());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showMessage("设置出错,请重试!");
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.showMessage("网络问题请重试!");
            }
        });
    }

    /**
     * 保存选中的园区
     */
    private void saveCommonParks() {
        showProgress(R.string.dialog_loading);
        // getSelectIds runs before the request and refreshes commonParks, which the success path
        // then passes to LocationActivity.
        DataApi.bindParks(getSelectIds(), new Callback() {
            @Override
            public void success(Object model, Response response) {
                handleSaveResult((BaseResult) model, response);
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                Timber.e(error.getMessage());
                error.printStackTrace();
                ToastUtil.show(R.string.net_error_tip);

            }

            public void handleSaveResult(BaseResult model, Response response) {
                dismissProgress();
                if (model != null) {
                    Timber.i(model.toJson());
                    if (model.result) {
                        ToastUtil.showMessage("设置成功");
                        if (getCommonParks() != null) {
                            LocationActivity.setCommonData(getCommonParks());
                            setResult(RESULT_OK);
                        }
                        finish();
                    } else {

                        ToastUtil.showMessage(model.errorMsg);
                    }
                }

            }
        });
    }


    /**
     * 保存选中的园区
     */

    private void saveSelectedPark() {
        showProgress(R.string.dialog_loading);
        // Unlike setDefaultPark, success here only stores the default park; the current park and
        // the tokens stay unchanged.
        DataApi.updateDefaultPark(adapter.getSelectedParkId(), null, new Callback() {
            @Override
            public void success(Object model, Response response) {
                handleSaveResult((BaseResult) model, response);
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                Timber.e(error.getMessage());
                error.printStackTrace();
                ToastUtil.show(R.string.net_error_tip);

            }

            public void handleSaveResult(BaseResult model, Response response) {
                dismissProgress();
                if (model != null) {
                    Timber.i(model.toJson());
                    if (model.result) {
                        ToastUtil.showMessage("设置成功");
                        PrefUtil.saveDefaultPark(adapter.getSelectedPark());

                        setResult(RESULT_OK);
                        finish();
                    } else {

                        ToastUtil.showMessage(model.message);
                    }
                }

            }
        });
    }

    void loadData() {
        // Serves both the first load and pull-to-refresh; both callbacks stop the refresh spinner
        // and dismiss the progress.
        showProgress(getResources().getString(R.string.loading));
        DataApi.getCityParkList(new Callback() {
            @Override
            public void success(Object model, Response response) {
                handleParkList((ParkList) model, response);
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                mSwipeRefreshLayout.setRefreshing(false);

                Timber.e(error.getMessage());
                error.printStackTrace();

                ToastUtil.show(R.string.net_error_tip);

            }

            public void handleParkList(ParkList model, Response response) {
                dismissProgress();
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed result keeps the old groups on screen.
                if (model != null && model.result) {
                    Timber.e(model.toJson());
                    Map<String, Map<String, List<ParkList.ParkEntity>>> list = model.data.list;
                    populateAlphabetList(list);
                }
            }
        });
    }

}
