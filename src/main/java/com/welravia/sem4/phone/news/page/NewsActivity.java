/*
 * Holds two pages, the news list first and the activities list second, and two tab views in the
 * same order, so one index picks both a page and its tab. A tab click moves the pager to that
 * index, and every page change, whether from a click or a swipe, marks only the matching tab as
 * selected. The header's left button closes the screen.
 */
package com.welravia.sem4.phone.news.page;

import app.common.base.module.control.adapter.ControlPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.news.fragment.ActivityFragment;
import com.welravia.sem4.phone.news.fragment.NewsFragment;

import java.util.ArrayList;

/**
 * News: a page for the news list and one for the activities list, chosen by tab or by swiping.
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pager's position indexes this list directly, so the order added in initViews fixes which
     * page each tab opens.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView[] tabs;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragments.add(NewsFragment.newInstance());
        fragments.add(ActivityFragment.newInstance());
        // This order must match the fragments list, because selectTab and onClick use the same
        // index for both arrays.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_news), (TextView) findViewById(R.id.tv_activity)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_news);
        viewPager.setAdapter(new ControlPagerAdapter(getSupportFragmentManager(), fragments));
        // Runs on swipes and on setCurrentItem from onClick, so the tab highlight follows the
        // pager either way.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the first tab for position 0, the page the pager shows first.
        selectTab(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        headerLayout.setTitle(R.string.news_title);
        headerLayout.setLeftText(R.string.msg_back);
        headerLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void selectTab(int position) {
        // Only the tab at the given index ends up selected. For example, position 1 clears tabs[0]
        // and selects tabs[1].
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked view's index by identity. The page listener then updates the tabs;
        // clicking the tab already shown changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
