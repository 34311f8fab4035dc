/*
 * Fills a service grid and top image for one service folder chosen by the launching intent.
 * Without locally stored ServiceDataNew or an id extra, it parses the stored "spark_apply" JSON
 * and picks the folder page whose name equals the title extra; otherwise it searches children of
 * cascade pages in the local data for the child whose id matches. The chosen entry's data replaces
 * the adapter contents, its type sets the column count, and its logo is loaded from the base URL,
 * GIFs through Glide and other images through Picasso.
 */
package com.valvanor.jiangsunantong.ui.servicx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.HomeServiceGridAdatper;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class MoreServiceActivity extends BaseActivity {


    @BindView(R.id.cc_more_service_gridview)
    GridView mGv;

    @BindView(R.id.titlebar)
    TitleBar mTb;
    @BindView(R.id.more_service_top_image)
    ImageView imageView;

    /**
     * Grid adapter whose items are replaced wholesale by replaceAll once a folder is matched.
     */
    private HomeServiceGridAdatper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_more_service);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        adapter = new HomeServiceGridAdatper(this,false);
        mGv.setAdapter(adapter);

        Intent intent = getIntent();

        // Here the extra carries a child id string, not serialized data.
        String id = intent.getStringExtra("serializable_data");
        // Used both for the title bar and, in the fallback path, to match a page by name.
        String title = intent.getStringExtra("url_title");


        if (!TextUtils.isEmpty(title)) {
            mTb.setTitle(title);
        }

        ServiceDataNew account = ServiceDataNew.fromLocal();
        // A null id forces the fallback path even when local data exists.
        if(account==null||id==null) {
            account = GsonUtil.fromJson(PrefUtil.getString("spark_apply", ""), ServiceDataNew.class);
            // Only this path reveals the top image; the other path leaves the layout's visibility
            // as it is.
            imageView.setVisibility(View.VISIBLE);
            if(account!=null&&account.data!=null&&account.data.pageData!=null) {
                for (ServiceDataNew.PageData pageda : account.data.pageData) {
                    // Column count follows every page's type as the loop passes it, not only the
                    // matched page, so the last folder_3_column or folder_4_column page in the
                    // list decides it.
                    if ("folder_3_column".equals(pageda.type)) {
                        mGv.setNumColumns(3);
                    }
                    if ("folder_4_column".equals(pageda.type)) {
                        mGv.setNumColumns(4);
                    }
                    // Pages match by exact name and one of three folder types; if several match,
                    // the last one's data and logo remain.
                    if (title != null && title.equals(pageda.name)
                            && ("folder".equals(pageda.type) || "folder_3_column".equals(pageda.type) || "folder_4_column".equals(pageda.type))) {
                        adapter.replaceAll(pageda.data);
                        if (pageda.prototypeEntity.submoduleLogo != null) {
                            String imageUrl = Global.getBaseUrl() + pageda.prototypeEntity.submoduleLogo;
                            if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")) {
                                // For a GIF logo the request centre-crops, runs at high priority
                                // and lets Glide choose disk caching.
                                RequestOptions options = new RequestOptions().centerCrop().error(null).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                                // Both callbacks return false, so Glide still puts the loaded
                                // image into imageView on success and handles failure itself.
                                Glide.with(MoreServiceActivity.this).load(imageUrl).listener(new RequestListener() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                                        return acceptDrawable((Drawable) o, o2, target, dataSource, b);
                                    }

                                    public boolean acceptDrawable(Drawable resource, Object model, Target<Drawable> target,
                                                                  DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).apply(options).into(imageView);
                            } else {
                                // An empty logo leaves imageUrl as the bare base URL, and this
                                // check skips loading it.
                                if (pageda.prototypeEntity.submoduleLogo != null && !"".equals(pageda.prototypeEntity.submoduleLogo)) {
                                    Picasso.with(this).load(imageUrl).centerCrop().fit().placeholder(R.drawable.cc_bg_default_topic_grid).error(R.drawable.cc_bg_default_topic_grid).into(imageView);
                                }
                            }
                        }
                    }
                }
            }
        }else {
            //服务
            if (account != null && account.data != null && account.data.pageData != null && account.data.pageData.size() > 0) {

                // Only cascade_3_column and cascade_2_column pages are searched, and within them
                // only direct children.
                for (int i = 0; i < account.data.pageData.size(); i++) {
                    if ("cascade_3_column".equals(account.data.pageData.get(i).type)||"cascade_2_column".equals(account.data.pageData.get(i).type)) {
                        for (int j = 0; j < account.data.pageData.get(i).children.size(); j++) {
                            // Every child whose id matches is applied in order, so a later match
                            // overwrites the grid and image.
                            if (id.equals(account.data.pageData.get(i).children.get(j).id)) {
                                if ("folder_3_column".equals(account.data.pageData.get(i).children.get(j).type)) {
                                    mGv.setNumColumns(3);
                                }
                                if ("folder_4_column".equals(account.data.pageData.get(i).children.get(j).type)) {
                                    mGv.setNumColumns(4);
                                }

                                adapter.replaceAll(account.data.pageData.get(i).children.get(j).data);
                                if (account.data.pageData.get(i).children.get(j).prototypeEntity.submoduleLogo != null) {
                                    String imageUrl = Global.getBaseUrl() + account.data.pageData.get(i).children.get(j).prototypeEntity.submoduleLogo;
                                    // Unlike the fallback path, this GIF load uses no extra
                                    // request options or listener.
                                    if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")) {
                                        Glide.with(this).asGif().load(imageUrl).into(imageView);
                                    } else {
                                        if (account.data.pageData.get(i).children.get(j).prototypeEntity.submoduleLogo != null && !"".equals(account.data.pageData.get(i).children.get(j).prototypeEntity.submoduleLogo)) {
                                            Picasso.with(this).load(imageUrl).centerCrop().fit().placeholder(R.drawable.cc_bg_default_topic_grid).error(R.drawable.cc_bg_default_topic_grid).into(imageView);
                                        }
                                    }
                                }
                            }//对应
                        }//二级整列
                    }//整列模式的gridview处理
                }// 第一层
            }//services
        }
    }

}
