/*
 * Each subclass gets a single fragment shown under a title bar. onCreate inflates the shared
 * layout and reads the title and the title-bar visibility from intent extras. It then places the
 * fragment from createFragment into R.id.content. Code in a subclass's onCreate after
 * super.onCreate sees mTitleBar already bound.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.widget.TitleBar;

/**
 * 提供通用简单的Activity,子类只需实现FRAGMENT实例创建方法即可; 如果子类有自定义更多布局,请另写;
 */
public abstract class CommonActivity extends BaseActivity {

    @BindView(R.id.titlebar) TitleBar mTitleBar;

    FragmentManager mFragmentManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_common_layout);
        ButterKnife.bind(this);

        // A missing "serializable_name" leaves the layout's own title. "serializable_key" set to
        // false hides the bar; when it is absent, the default of true keeps the bar shown.
        String titleMsg = getIntent().getStringExtra("serializable_name");
        Boolean need_title = getIntent().getBooleanExtra("serializable_key", true);
        if (!need_title){
            mTitleBar.setVisibility(View.GONE);
        }
        if (titleMsg != null) {
            mTitleBar.setTitle(titleMsg);
        }

        mFragmentManager = getSupportFragmentManager();
        // Replace puts a new fragment on every onCreate, recreation included.
        // commitAllowingStateLoss does not throw when the state has already been saved.
        mFragmentManager.beginTransaction().replace(R.id.content, createFragment())
            .commitAllowingStateLoss();

    }


    /**
     * Called once per onCreate, while the transaction that shows its result is being built.
     */
    protected abstract Fragment createFragment();


}
