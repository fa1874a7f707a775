/*
 * Shows a vertical, divider-separated list of courses to add, where tapping a row opens the course
 * detail screen. initData sets up the RecyclerView and its adapter, then registers a click
 * listener that drops repeated taps before adding a CourseDetailFragment. The bound RecyclerView
 * field must be set before initData runs, because it is used at once.
 */
package com.zallanor.edu.study.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.adapter.AddCourseAdapter;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.DateTimeUtils;

public class AddCourseChildFragment extends MainBaseFragment
{
    private AddCourseAdapter courseAdapter;

    @BindView(R.id.addcourse_rcy)
    RecyclerView addcourse_rcy;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_addcourse;
    }

    @Override
    public void initData()
    {
        super.initData();
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);

        addcourse_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        addcourse_rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        courseAdapter = new AddCourseAdapter(mContext,null);
        addcourse_rcy.setAdapter(courseAdapter);
        courseAdapter.setItemClickListener(new AddCourseAdapter.AddCourseItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Returning early on a quick repeat tap keeps a second detail fragment from being
                // added on top of the first.
                if (DateTimeUtils.isDoubleClick()) {
                    return;
                }
                // newInstance gets no arguments here, so the detail screen receives nothing from
                // the tapped row.
                addFragment(CourseDetailFragment.newInstance(), null);
            }
        });

    }

    @Override
    public Object getRequestTag() {
        // The fragment instance itself serves as the tag for its requests.
        return this;
    }
}
