/*
 * Hosts four message pages in a swipeable pager under a row of four tab labels. Each page is built
 * for the car id from the launching intent's "tid" extra and one msg_type constant. Tab i, pager
 * position i and fragments[i] line up, so a tab tap moves the pager and a page change highlights
 * the matching tab. The header's right button drives edit mode: the pages report their state
 * through setRightText, the activity keeps that text in rightText, and toggleEditMode reads it
 * back to decide which way to switch the shown page and what text to show next.
 */
package com.welravia.sem4.phone.message.page;

import app.common.base.module.control.adapter.ControlPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;

import java.util.ArrayList;

/**
 * Message centre: one page per kind of message (car, spending, service, offers) for the car in
 * the extra "tid". The header's right text, set by the shown page, switches that page's edit mode
 * on ("select") and off ("done").
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The msg_type of each page, in tab order.
     */
    public static final String TYPE_CAR = "1";
    public static final String TYPE_CONSUME = "2";
    public static final String TYPE_CUSTOM = "3";
    public static final String TYPE_MARKETING = "4";

    /**
     * Holds the four pages in tab order; the adapter gets this same list, and toggleEditMode
     * indexes it by the pager's current item.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView[] tabs;
    private ViewPager viewPager;
    private HeaderLayout header;
    /**
     * Last text given to setRightText, kept so that text set before the header is known can still
     * be applied in initHeader. toggleEditMode also compares against it; empty means no page has
     * offered an edit toggle yet.
     */
    private String rightText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Passed unchanged to every page, so a missing extra gives each page a null id.
        String tid = getIntent().getStringExtra("tid");
        fragments.add(CarMessageFragment.newInstance(tid, TYPE_CAR));
        fragments.add(ConsumeMessageFragment.newInstance(tid, TYPE_CONSUME));
        fragments.add(CustomMessageFragment.newInstance(tid, TYPE_CUSTOM));
        fragments.add(MarketingMessageFragment.newInstance(tid, TYPE_MARKETING));
        // Must list the tab views in the same order as fragments, because selectTab and onClick
        // treat an array index as a pager position.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_msg_car), (TextView) findViewById(R.id.tv_msg_consume),
                (TextView) findViewById(R.id.tv_msg_custom), (TextView) findViewById(R.id.tv_msg_marketing)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_msg);
        viewPager.setAdapter(new ControlPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // ViewPager sends no page-change callback for the page shown first, so the first tab is
        // highlighted here.
        selectTab(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        header = headerLayout;
        header.setTitle(R.string.msg_center_title);
        header.setLeftText(R.string.msg_back);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
        // Applies text stored by a setRightText call that came while header was still null.
        if (!TextUtils.isEmpty(rightText)) {
            header.setRightText(rightText);
        }
    }

    /**
     * Shows text (R.string.msg_choose or msg_complete) on the right of the header. The pages
     * call it whenever their edit mode changes.
     */
    public void setRightText(String text) {
        rightText = text;
        // header stays null until initHeader runs; until then the text only waits in rightText.
        if (header != null) {
            header.setRightText(text);
        }
    }

    /**
     * Turns the shown page's edit mode off when the header says "done", on otherwise.
     */
    private void toggleEditMode() {
        // Nothing to toggle until a page has set the text.
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        // Example: if the right text equals msg_complete, editing is true and visibility is GONE,
        // so the page leaves edit mode and the header then reads msg_choose. Any other non-empty
        // text gives VISIBLE and then msg_complete.
        boolean editing = TextUtils.equals(rightText, getString(R.string.msg_complete));
        int visibility = editing ? View.GONE : View.VISIBLE;
        Fragment page = fragments.get(viewPager.getCurrentItem());
        // The four page types name their setter differently (setEditMode or setEditState), so each
        // is cast and called separately. Another page type would be left unchanged while the
        // header text still flips.
        if (page instanceof CarMessageFragment) {
            ((CarMessageFragment) page).setEditMode(visibility);
        } else if (page instanceof ConsumeMessageFragment) {
            ((ConsumeMessageFragment) page).setEditState(visibility);
        } else if (page instanceof CustomMessageFragment) {
            ((CustomMessageFragment) page).setEditState(visibility);
        } else if (page instanceof MarketingMessageFragment) {
            ((MarketingMessageFragment) page).setEditMode(visibility);
        }
        setRightText(getString(editing ? R.string.msg_choose : R.string.msg_complete));
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly the tab at position is marked selected; a position outside 0..3 clears all
            // four.
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Matches by identity against the four tab views; the pager's change listener then
            // calls selectTab for the new position.
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
