/*
 * Click controller whose constructor fills mCache from the framework and which listens to clicks
 * only on views registered under one specific id.
 */
package com.jalvirex.mobile.videoSd.controller;

import android.view.View;

import com.jalvirex.adf.activitys.BasicActivity;
import com.jalvirex.adf.core.a.a_2;
import com.jalvirex.adf.core.a.c_2;
import com.jalvirex.adf.d.b_2;

public class ControllerTemplate extends b_2 implements View.OnClickListener {

	private BasicActivity mActivity;
	private c_2 mCache;

	public ControllerTemplate(){
		mCache	=	a_2.a().d();
	}

	@Override
	public void register(int viewid, View view) {
		// Only viewid 7974913 gets this controller as its click listener; every other id is
		// ignored.
		switch (viewid) {
		case 7974913: //view事件绑定
			view.setOnClickListener(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// getContext() must return a BasicActivity, or this cast throws ClassCastException.
		mActivity	=	(BasicActivity)getContext();
		view.getId();
	}

}
