/*
 * Hosts BluetoothConnectFragment in the layout's fragment container and adds nothing else to
 * BaseActivity. Its header and data hooks are empty, and onDestroy only defers to the superclass.
 * The class is marked as requiring API level 18.
 */
package com.welravia.sem4.phone.bluetooth.page;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.bluetooth.fragment.BluetoothConnectFragment;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothKeyActivity extends BaseActivity {


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ll_fragment_container, BluetoothConnectFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_key;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }


    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
