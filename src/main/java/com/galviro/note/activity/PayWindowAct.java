/*
 * Popup window for choosing a payment method, stretched to full width and wrapped to its content
 * height. It has a close button and two rows that start a WeChat or an Alipay payment through
 * NetworkManager, each passing a fixed title and the amount "0.01".
 */
package com.galviro.note.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.api.NetworkManager;

public class PayWindowAct extends Activity implements View.OnClickListener {
	private ImageView close;
	private LinearLayout wxpay_lyt,alipay_lyt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_window);

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		initView();
		initListener();
	}
	private void initView(){
		close=(ImageView) this.findViewById(R.id.close);
		wxpay_lyt=(LinearLayout) this.findViewById(R.id.wxpay_lyt);
		alipay_lyt=(LinearLayout) this.findViewById(R.id.alipay_lyt);
	}
	private void initListener(){
		close.setOnClickListener(this);
		wxpay_lyt.setOnClickListener(this);
		alipay_lyt.setOnClickListener(this);	
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view handles closes the popup, with the exit animation turned
		// off.
		this.overridePendingTransition(0, 0);
		this.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.close){
			this.finish();
		}else if(v.getId()==R.id.wxpay_lyt){
			NetworkManager.wxPay(this, "金股直播", "0.01");
		}else if(v.getId()==R.id.alipay_lyt){
			// The three callbacks have empty bodies, so success, failure and pending results all
			// leave this screen unchanged.
			NetworkManager.getInstance().pay(this,
					"金股直播","牛股狙击","0.01", new NetworkManager.PayCallback() {

						@Override
						public void onPaySuccess(String msg) {

						}

						@Override
						public void onPayFailed(String msg) {

						}

						@Override
						public void onPayDealing(String msg) {

						}
			});
		}
	}

}
