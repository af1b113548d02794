/*
 * Base fragment that inflates the layout a subclass names in getLayoutId, passes the root view to
 * initView, and then calls initData once the host activity is created, so views are set up before
 * data loads.
 */
package com.welravia.common.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageMainBase extends Fragment {

	protected View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with no parent, so the layout's root params are not applied; rootView stays set
		// for subclasses to use after this call.
		rootView = View.inflate(getActivity(), getLayoutId(), null);

		initView(rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	protected void initView(View root){

	}

	protected void initData(){

	}

	protected abstract int getLayoutId();
}
