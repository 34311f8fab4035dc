/*
 * Shows a list of followers or followed users in FansFragment under a title bar. start puts a user
 * id and a boolean flag into intent extras and opens the screen for a result. onCreate picks one
 * of four titles from those extras and passes both to the fragment. finish always reports
 * RESULT_OK.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.fragment.FansFragment;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class FansFollowersActivity extends BaseActivity {

    @BindView(R.id.titlebar) TitleBar mTitleBar;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        ButterKnife.bind(this);

        Intent intent=getIntent();
        String id= intent.getStringExtra("serializable_key");
        boolean me=intent.getBooleanExtra("serializable_data", false);
        // An empty or missing id picks the "我的" titles and any other id picks the "TA的" ones; me
        // true picks "关注" and false picks "粉丝". For example, id "" with me true gives "我的关注".
        if(TextUtils.isEmpty(id)){
            mTitleBar.setTitle(me? "我的关注" : "我的粉丝");
        }else{
            mTitleBar.setTitle(me? "TA的关注" : "TA的粉丝");
        }

        // The same id and flag go to FansFragment, so the title and the list come from one pair of
        // extras.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, FansFragment.newInstance(me,id)).commitAllowingStateLoss();
    }


    /**
     * The result is set before super.finish, so the caller's onActivityResult gets RESULT_OK even
     * when the user backs out.
     */
    @Override public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * me goes under "serializable_data" and id under "serializable_key", the keys onCreate reads;
     * requestCode comes back to the caller with the result.
     */
    public static void start(Activity context, String id, boolean me, int requestCode){
        Intent intent=new Intent(context,FansFollowersActivity.class);
        intent.putExtra("serializable_data",me);
        intent.putExtra("serializable_key",id);
        context.startActivityForResult(intent,requestCode);
    }



}
