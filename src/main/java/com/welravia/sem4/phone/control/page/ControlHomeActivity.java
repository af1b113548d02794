/*
 * Hosts three control pages (Bluetooth parking, remote control, Bluetooth control) in a ViewPager
 * whose swiping is turned off, so pages change only through setCurrentItem. initViews decides
 * which tab labels get a TabClickListener, and initData builds the pages and opens on page 1. The
 * static BluetoothFlags are shared with other code: while either flag is set, tab switches are
 * refused and back is redirected. Selecting page 1 clears both flags.
 */
package com.welravia.sem4.phone.control.page;

import app.common.base.module.control.adapter.ControlPagerAdapter;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.bluetooth.base.BluetoothFlags;
import com.welravia.sem4.phone.control.fragment.BluetoothControlConnectFragment;
import com.welravia.sem4.phone.control.fragment.BluetoothParkConnectFragment;
import com.welravia.sem4.phone.control.fragment.RemoteControlFragment;
import com.welravia.sem4.phone.util.NoScrollViewPager;

import java.util.ArrayList;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ControlHomeActivity extends BaseActivity {
    /**
     * Swiping is turned off in initViews, so the tab listeners and the initial setCurrentItem in
     * initData are what move this pager.
     */
    @BindView(R.id.vPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tv_bluetooth_park)
    TextView mTvBluetoothPark;
    @BindView(R.id.tv_remote_control)
    TextView mTvRemoteControl;
    @BindView(R.id.tv_bluetooth_control)
    TextView mTvBluetoothControl;

    /**
     * Each instance is bound to one page index. While a Bluetooth parking or Bluetooth control
     * session is flagged, the click shows a "busy, try later" toast and leaves the current page in
     * place.
     */
    private class TabClickListener implements View.OnClickListener {
        private int position;

        private TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (BluetoothFlags.bleEnabled) {
                ToastUtils.showToast(getApplicationContext(), "蓝牙泊车中，请稍后再试");
            } else if (BluetoothFlags.bleConnected) {
                ToastUtils.showToast(getApplicationContext(), "蓝牙控车中，请稍后再试");
            } else {
                mViewPager.setCurrentItem(position, true);
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without this, a swipe could move to another page past the BluetoothFlags checks in
        // TabClickListener.
        mViewPager.setNoScroll(true);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            String car_type = extras.getString("car_type");
            String bluetooth_Apa = extras.getString("Apa");
            // All three tabs respond only when car_type is "2" and Apa is "1". Otherwise only the
            // remote-control tab works, and setting null clears any listener on the other two.
            // With no extras at all, no tab gets a listener.
            if ("2".equals(car_type) && "1".equals(bluetooth_Apa)) {
                mTvBluetoothPark.setOnClickListener(new TabClickListener(0));
                mTvRemoteControl.setOnClickListener(new TabClickListener(1));
                mTvBluetoothControl.setOnClickListener(new TabClickListener(2));
            } else {
                mTvBluetoothPark.setOnClickListener(null);
                mTvRemoteControl.setOnClickListener(new TabClickListener(1));
                mTvBluetoothControl.setOnClickListener(null);
            }
        }
        /* 返回*/
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlHomeActivity.this.finish();
            }
        });

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_control_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order in which pages are added fixes their indices: 0 parking, 1 remote, 2 Bluetooth
        // control. These must match the TabClickListener positions and the cases in highlightTab.
        ArrayList<Fragment> fragments = new ArrayList<>();
        BluetoothParkConnectFragment bluetoothParkFragment = BluetoothParkConnectFragment.newInstance();
        BluetoothControlConnectFragment bluetoothControlFragment = BluetoothControlConnectFragment.newInstance();
        RemoteControlFragment remoteControlFragment = new RemoteControlFragment();
        fragments.add(bluetoothParkFragment);
        fragments.add(remoteControlFragment);
        fragments.add(bluetoothControlFragment);
        ControlPagerAdapter adapter = new ControlPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The page-change listener is attached after this call, so highlightTab does not run for
        // the starting page.
        mViewPager.setCurrentItem(1, true);
        //预加载三页
        mViewPager.setOffscreenPageLimit(3);
        //对加载的页面进行监听
        mViewPager.addOnPageChangeListener(new PageChangeListener());

    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public PageChangeListener() {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            highlightTab(position);
        }
    }

    /**
     * The selected tab text is set to white and the other two to white_30. A position outside 0 to
     * 2 changes nothing.
     */
    private void highlightTab(int position) {
        switch (position) {
            case 0:
                mTvBluetoothPark.setTextColor(getResources().getColor(R.color.white));
                mTvRemoteControl.setTextColor(getResources().getColor(R.color.white_30));
                mTvBluetoothControl.setTextColor(getResources().getColor(R.color.white_30));
                break;
            case 1:
                // Reaching the remote-control page ends both Bluetooth session flags, which lets
                // tab clicks and the back key work normally again.
                BluetoothFlags.bleEnabled = false;
                BluetoothFlags.bleConnected = false;
                mTvBluetoothPark.setTextColor(getResources().getColor(R.color.white_30));
                mTvRemoteControl.setTextColor(getResources().getColor(R.color.white));
                mTvBluetoothControl.setTextColor(getResources().getColor(R.color.white_30));
                break;
            case 2:
                mTvBluetoothPark.setTextColor(getResources().getColor(R.color.white_30));
                mTvRemoteControl.setTextColor(getResources().getColor(R.color.white_30));
                mTvBluetoothControl.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While Bluetooth control is connected, back does not leave the activity. Instead it
        // clicks the iv_control_exit view of the current page, so that page runs its own exit
        // handling. If the page has no such view, back does nothing. When only bleEnabled is set,
        // back behaves as usual.
        if (BluetoothFlags.bleConnected) {
            ControlPagerAdapter adapter = (ControlPagerAdapter) mViewPager.getAdapter();
            Fragment fragment = adapter.getFragments().get(mViewPager.getCurrentItem());
            View view = fragment.getView();
            View viewById = view.findViewById(R.id.iv_control_exit);
            if (null != viewById) {
                viewById.callOnClick();
            }
        } else {
            super.onBackPressed();
        }
    }
}
