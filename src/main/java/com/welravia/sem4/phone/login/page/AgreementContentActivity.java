/*
 * Shows the agreement layout and lets the user leave through the back icon. isLogin returns false,
 * the header and view setup are empty, and the back click listener is attached in initData.
 */
package com.welravia.sem4.phone.login.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;

public class AgreementContentActivity extends BaseActivity {

	@BindView(R.id.iv_back)
	ImageView mIvBack;

	@Override
	public boolean isLogin() {

		return false;
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_agreement_content;
	}

	@Override
	protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Back only finishes this screen and returns no result.
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AgreementContentActivity.this.finish();
			}
		});
	}

	@Override
	protected int getContainerId() {

		return 0;
	}
}
