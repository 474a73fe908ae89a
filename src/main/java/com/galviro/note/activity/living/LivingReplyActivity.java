/*
 * Reply screen built on BaseActivity: onCreate runs the base setup and then calls setUpView.
 */
package com.galviro.note.activity.living;

import android.os.Bundle;

import com.galviro.note.activity.BaseActivity;

public class LivingReplyActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpView();
	}
	
	private void setUpView(){
		
	}
}
