/*
 * Shows the payment screen from pay_layout, and the buy button opens PayWindowActivity. A private
 * helper can lay a guide image over the FrameLayout that holds the paylyt view, placed using the
 * x, y and height fields, and a tap on that overlay removes it.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galviro.note.R;
import com.galviro.note.activity.setting.PayWindowActivity;

/**
 * 支付中心

 */
public class PayActivity extends BaseActivity {
	private Button buybtn;
	int x = 0;
	int y = 0;
	int height = 0;
	int width = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		buybtn = (Button) this.findViewById(R.id.buy);
		buybtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent win=new Intent(PayActivity.this,PayWindowActivity.class);
				startActivity(win);
			}
		});
	}
	/**
	 * Does nothing unless paylyt's parent is a FrameLayout. The top margin is y minus half of
	 * height, so y=300 and height=100 give 250 and the image is centred on y.
	 */
	private void showGuideImage() {

		View v = this.getWindow().getDecorView().findViewById(R.id.paylyt);
		ViewParent p = v.getParent();
		if(p instanceof FrameLayout){
			final FrameLayout layout = ((FrameLayout)p);
			final View view  = this.getLayoutInflater().inflate(R.layout.guide, null);
			ImageView image = (ImageView)view.findViewById(R.id.guide);
			// This cast needs the guide layout to place the image inside a RelativeLayout.
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) image.getLayoutParams();
			para.leftMargin = x;
			para.topMargin = (int) (y - 0.5*height);
			image.setLayoutParams(para);
			image.setImageResource(R.drawable.renmaiyd);
			// A tap anywhere on the inflated overlay removes it from the same FrameLayout it is
			// added to below.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					layout.removeView(view);
				}
			});
			layout.addView(view);
		}
	}

}
