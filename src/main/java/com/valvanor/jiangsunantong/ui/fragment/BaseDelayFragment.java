package com.valvanor.jiangsunantong.ui.fragment;

/**
 * A fragment that loads its data the first time it is shown to the user, not when it is made;
 * subclasses keep the state of that first load.
 */
public abstract class BaseDelayFragment extends BaseFragment {

    public enum InitStatus {
        idle, loading, success, failed
    }

    private InitStatus initStatus = InitStatus.idle;

    public void setInitStatus(InitStatus status) {
        initStatus = status;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed())
            delayLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            delayLoad();
    }

    /** Loads unless a load is running or has succeeded. */
    private void delayLoad() {
        if (initStatus == InitStatus.idle || initStatus == InitStatus.failed)
            onDelayLoad();
    }

    /** The first load, when the fragment is first shown; it loads the data unless overridden. */
    public void onDelayLoad() {
        loadData();
    }

    public void loadData() {
    }
}
