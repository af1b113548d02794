/*
 * Shows the result of a successful package order and lets the user leave it. initData fills four
 * labels from AppManager values. Three of them come from FlowBuyPackageListActivity before
 * payment: the order number in token, the amount in userName and the package name in userId. The
 * fourth, the payment time, is read from the phone-number value. The buttons then move to the
 * order list or back to the mall.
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
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;

/**
 * Description: 流量商城下单成功页面
 */

public class FlowBuyPackageSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_my_orders)
    TextView mTvMyOrders;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @BindView(R.id.tv_order_package_name)
    TextView mTvOrderName;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.btn_check_order)
    Button mBtnCheckOrder;
    @BindView(R.id.btn_return_home)
    Button mBtnReturnHome;

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_buy_package_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each label is a fixed prefix plus the stored value; the amount also gets 元 appended, so
        // a stored 9.9 shows 支付金额：9.9元.
        mTvOrderNum.setText("订 单 号：" + AppManager.getInstance().getToken());
        mTvOrderPrice.setText("支付金额：" + AppManager.getInstance().getUserName() + "元");
        mTvOrderName.setText("套餐名称：" + AppManager.getInstance().getUserId());
        mTvOrderTime.setText("支付时间：" + AppManager.getInstance().getPhoneNumber());
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_my_orders, R.id.btn_check_order, R.id.btn_return_home})
    public void onClick(View v) {

        // Back only closes this page. Both order buttons open the order list and close this page.
        // Return home opens FlowMallActivity for the paid order's car and also closes this page,
        // so pressing back there does not return here.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_my_orders://查看我的订单
                ActivityNavigator.getInstance().startAndFinish(this, FlowMallOrdersActivity.class);
                break;
            case R.id.btn_check_order://查看订单
                ActivityNavigator.getInstance().startAndFinish(this, FlowMallOrdersActivity.class);
                break;
            case R.id.btn_return_home://返回流量商城
                Bundle bundle = new Bundle();
                // Channel holds the tid stored by the list page before payment, so the mall opens
                // for that same tid.
                bundle.putString("tid", AppManager.getInstance().getChannel());
                ActivityNavigator.getInstance().startAndFinish(this, FlowMallActivity.class, bundle);
                break;
        }
    }
}
