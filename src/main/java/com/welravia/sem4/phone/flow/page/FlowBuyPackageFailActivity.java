/*
 * Shows a failed-order page whose three actions are all handled in onClick by view id. Back and
 * repay both close the page, and my orders opens FlowMallOrdersActivity with no extras. Only
 * getLayoutId supplies anything; the other BaseActivity hooks are left empty.
 */
package com.welravia.sem4.phone.flow.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;

/**
 * Description:下单失败页面
 */

public class FlowBuyPackageFailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_my_orders)
    TextView mTvMyOrders;
    @BindView(R.id.btn_repay)
    Button mBtnRepay;

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_buy_package_fail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    @OnClick({R.id.iv_back, R.id.tv_my_orders, R.id.btn_repay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Fall-through: repay does exactly what back does.
            case R.id.btn_repay:
                this.finish();
                break;
            case R.id.tv_my_orders://我的订单
                ActivityNavigator.getInstance().startActivity(this,FlowMallOrdersActivity.class);
                break;
        }
    }
}
