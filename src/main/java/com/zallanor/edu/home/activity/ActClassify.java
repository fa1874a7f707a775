/*
 * Lists three fixed categories and their sub-items in a RecyclerView through ClassifyAdapter.
 * Tapping a sub-item opens ActClassifyDetail. classifyNames and childNames are parallel arrays:
 * childNames[i] holds the sub-items of classifyNames[i]. The click listener puts the category
 * name, that category's whole sub-item array and the tapped index into a Bundle.
 */
package com.zallanor.edu.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.home.adapter.ClassifyAdapter;

/**
 * Description: 分类
 */

public class ActClassify extends BaseActivity {

    @BindView(R.id.classify_rcy)
    RecyclerView classify_rcy;

    @BindView(R.id.titleName)
    TextView titleName;

    String[] classifyNames = {"语言类","美学类", "生活类"};
    /**
     * The outer length must match classifyNames, because the click handler indexes both arrays
     * with the same category position. Repeated names, as in the first group, are kept as separate
     * entries.
     */
    String[][] childNames = {{"英语(一)", "英语(二)", "英语(三)", "日语(一)","日语(二)","日语(三)","人力资源管理", "人力资源管理", "人力资源管理"},{"美妆", "穿搭"},{"风水"}};

    private ClassifyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_classify;
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    @Override
    protected void initialize() {

        titleName.setText("分类");

        classify_rcy.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ClassifyAdapter(this,classifyNames,childNames);
        classify_rcy.setAdapter(adapter);
        adapter.setItemClickListener(new ClassifyAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int clasifypisition, int childposition) {

                Bundle bundle = new Bundle();
                // Because the arrays are parallel, the same index gives both the category title
                // and its sub-items.
                bundle.putString("classifyData",classifyNames[clasifypisition]);
                // A String[] is Serializable, so the whole array can go into the bundle and the
                // detail screen can build one tab per entry. For example, tapping "穿搭" sends
                // "美学类", {"美妆","穿搭"} and 1.
                bundle.putSerializable("classifyChildData",childNames[clasifypisition]);
                bundle.putInt("classifyChildPosition",childposition);
                openActivity(ActClassifyDetail.class,bundle);
            }
        });

    }

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    protected Object getRequestTag() {
        return this;
    }

}
