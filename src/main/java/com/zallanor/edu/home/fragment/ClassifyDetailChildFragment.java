/*
 * Shows a category's course list with a collapsible sort panel. initData sets up the vertical
 * course list with dividers, makes every row tap open a course detail screen, and then builds the
 * sort panel through initSortView. The sort button and the sort panel take turns being visible.
 * Tapping the button hides it and shows the panel. Collapsing a group in the panel hides the panel
 * and brings the button back. Picking an option only shows a toast with its group and option
 * indexes.
 */
package com.zallanor.edu.home.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.adapter.ClassifyDetailSortAdapter;
import com.zallanor.edu.home.adapter.ClassifyOneAdapter;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.ToastUtils;

/**
 * 分类详情fragment
 */

public class ClassifyDetailChildFragment extends MainBaseFragment {

    @BindView(R.id.classifydetail_sort)
    TextView classifydetail_sort;
    @BindView(R.id.classifydetail_rcy)
    RecyclerView classifydetail_rcy;
    @BindView(R.id.classifydetail_sortall1)
    RecyclerView classifydetail_sortall1;

    private ClassifyOneAdapter classifyOneAdapter;
    private ClassifyDetailSortAdapter sortAdapter;

    /**
     * Each inner array is one group in the sort adapter. The outer index arrives as parentPosition
     * and the inner index as childPosition. For example, the third label of the second group is
     * reported as (1, 2).
     */
    String[][] sortOptions = {{"智能排序", "最近更新", "播放更多"},
            {"不限", "VIP", "专栏", "免费"},
            {"全部人群", "上班族", "高管", "学生"}};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classifydetail;
    }

    @Override
    public void initData() {
        super.initData();
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);
        // Entry and exit animations are turned off for this screen through the shared animation
        // config from MainBaseFragment.
        getAnimConfig().setEnterEnabled(false).setExitEnabled(false);
        //初始化recycleview填充数据
        classifydetail_rcy.setLayoutManager(new LinearLayoutManager(mainActivity));
        //设置item分割线
        classifydetail_rcy.addItemDecoration(new DividerItemDecoration(mainActivity, DividerItemDecoration.VERTICAL));
        classifyOneAdapter = new ClassifyOneAdapter(mainActivity);
        classifydetail_rcy.setAdapter(classifyOneAdapter);
        classifyOneAdapter.setItemClickListener(new ClassifyOneAdapter.ClassifyOneItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is ignored, so each row opens the same course detail screen
                // with no argument bundle.
                addFragment(CourseDetailFragment.newInstance(), null);
            }
        });
        initSortView();
    }

    private void initSortView() {
        classifydetail_sortall1.setLayoutManager(new LinearLayoutManager(mainActivity));
        sortAdapter = new ClassifyDetailSortAdapter(mainActivity, sortOptions);
        classifydetail_sortall1.setAdapter(sortAdapter);
        sortAdapter.setItemClickListener(new ClassifyDetailSortAdapter.OnGroupItemClickListener() {
            @Override
            public void onGroupToggle(int parentPosition) {
                //收起排序列表，显示排序按钮
                classifydetail_sortall1.setVisibility(View.GONE);
                // Restoring the button here is the only way back from the expanded panel, since
                // onClick only handles the opposite direction.
                classifydetail_sort.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChildClick(int parentPosition, int childPosition) {
                // Tapping option 0 in group 2 shows the message followed by "2;=0".
                ToastUtils.showToast(MyApp.getAppContext(), "刷新数据" + parentPosition + ";=" + childPosition);
            }
        });
    }

    @Override
    public Object getRequestTag() {
        return this;
    }


    @OnClick({R.id.classifydetail_sort})
    public void onClick(View view) {
        switch (view.getId()) {
            // This case is the only one handled. It swaps the button for the panel, the reverse of
            // onGroupToggle.
            case R.id.classifydetail_sort:
                classifydetail_sort.setVisibility(View.GONE);
                classifydetail_sortall1.setVisibility(View.VISIBLE);
                break;
        }
    }

}
