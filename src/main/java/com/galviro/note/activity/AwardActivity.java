/*
 * A dialog-styled activity for choosing a reward amount, with a grid of preset buttons kept in
 * step with an editable amount box. The presets come from the cached give_reward_config list, or
 * from five built-in defaults when that is blank. Tapping a preset writes its raw amount into the
 * box, and each text change highlights the preset whose value matches exactly. On submit the unit
 * characters are stripped, the value is checked to be a positive number, and it is returned under
 * PRICE_KEY with RESULT_OK. A caller may prefill the box through the PRICE extra.
 */
package com.galviro.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.SearchHistoryLayout;

import java.util.ArrayList;
import java.util.List;

public class AwardActivity extends Activity implements View.OnClickListener, TextWatcher{
	public final static String PRICE = "price";//用于传递参数
	public final static String PRICE_KEY = "price_key";//用于获取返回参数
	public final static int REQEUST_CODE = 31;
	
	/**
	 * Default preset amounts, replaced by the comma-separated config when it is not blank; their
	 * order sets each button's place in the grid.
	 */
	private String[] awardMoney = new String[] { "1", "18", "58","108", "588"};

	private final List<TextView> mListTextView = new ArrayList<>();
	private SearchHistoryLayout container;
	private ImageView cancel;
	private EditText awrad_edit;
	private Button btn_submit;
	private String mPrice;
	/**
	 * Width of one preset button: a third of the screen width minus 48dp. For example, a 1080px
	 * screen at 3x density gives (1080 - 144) / 3 = 312px. It must be set before initAwardView
	 * runs.
	 */
	private static int mWidth = 0;
	private LinearLayout mSelectView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Finishes any earlier instance before this one is added, so only one is kept in
		// ActivityStack; onDestroy removes it again.
		ActivityStack.getInstance().finishActivity(getClass());
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setFinishOnTouchOutside(true);
		setContentView(R.layout.act_award);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 48)) / 3;
		Intent i = getIntent();
		mPrice = i.getStringExtra(PRICE);
		initView();
	}

	private void initView(){
		cancel = (ImageView) findViewById(R.id.cancel);
		awrad_edit = (EditText) findViewById(R.id.awrad_edit);
		container = (SearchHistoryLayout) findViewById(R.id.container);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		cancel.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		awrad_edit.setOnClickListener(this);
		awrad_edit.addTextChangedListener(this);
		// The panel consumes every touch, so taps inside it never reach onTouchEvent, which closes
		// the dialog.
		findViewById(R.id.panel).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		String rewardConfig = CacheUtils.getConfigValue(this,"give_reward_config");
		if(!CommonUtil.isBlank(rewardConfig)){
			// The config is split on commas with no trimming, so "1, 18" gives a second amount of
			// " 18" for both the label and the tag.
			awardMoney = rewardConfig.split(",");
		}
		initAwardView(awardMoney);
		// Prefills only a numeric price. setText also triggers onTextChanged, which highlights a
		// matching preset.
		if(mPrice != null && checkNumber(mPrice)){
			awrad_edit.setText(mPrice);
			awrad_edit.setSelection(mPrice.length());
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == cancel){
			this.finish();
		}else if(v == btn_submit){
			// Removes the characters of the unit suffix that initAwardView appends to each preset
			// label.
			String revard = awrad_edit.getText().toString()
					.replace("大", "")
					.replace("咖", "")
					.replace("币", "");
			if(CommonUtil.isBlank(revard)){
				Toast.makeText(this, "请选择或填写要打赏的金额", Toast.LENGTH_SHORT).show();
			}else if(!checkNumber(revard)){
				Toast.makeText(this, "非法字符", Toast.LENGTH_SHORT).show();
				awrad_edit.setText("");
			}else if(Double.parseDouble(revard) <=  0){
				Toast.makeText(this, "打赏金额不能为零", Toast.LENGTH_SHORT).show();
			}else{
				Intent result = new Intent();
				result.putExtra(PRICE_KEY, revard);
				this.setResult(RESULT_OK, result);
				this.finish();
			}
		}else if(v == awrad_edit){
			// Tapping the box clears it and removes every preset highlight so the user can type a
			// custom amount.
			awrad_edit.setText("");
			resetAllSelected();
		}else {
			// Any other clicked view is taken to be a preset button whose tag holds the raw amount
			// without the suffix.
			if(v instanceof TextView){
				String money = (String)v.getTag();
				awrad_edit.setText(money);
				awrad_edit.setSelection(money.length());
				setSelected((TextView) v,true);
			}
		}
	}
	
	
	/**
	 * Trims, then accepts anything Double.parseDouble accepts, such as " 18 " or "1e3".
	 */
	private boolean checkNumber(String string){
		boolean flag = false;
		try{
			Double.parseDouble(string.trim());
			flag = true;
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Turns off the exit animation when a touch outside the panel closes the dialog.
		overridePendingTransition(0, 0);
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().getDecorView().requestLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}


	private void setSelected(final TextView view, boolean isSelected) {
		// Clears every button first, so at most one preset is highlighted at a time.
		resetAllSelected();
		view.setSelected(isSelected);
		if (isSelected) {
			view.setTextColor(Color.parseColor("#e93939"));
		} else {
			view.setTextColor(Color.parseColor("#000000"));
		}
	}

	private void resetAllSelected() {
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// The cast relies on the container holding only the TextViews added by initAwardView.
			TextView view = (TextView) container.getChildAt(i);
			view.setSelected(false);
			view.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * 创建打赏金额
	 */
	private void initAwardView(String[] awardMoney) {
		container.removeAllViews();
		for (int i = 0; i < awardMoney.length; i++) {
			TextView tv = new TextView(this);
			tv.setBackgroundResource(R.drawable.recharge_button_selector);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setSelected(false);
			tv.setTextSize(17);
			tv.setText(awardMoney[i]+"大咖币");
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(this);
			tv.setTag(awardMoney[i]);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					mWidth, ScreenUtil.dpToPx(this, 40));
			// Lays out three columns: i % 3 == 0 is the left column with an outer left margin, (i
			// + 1) % 3 == 0 is the right column with an outer right margin, and the middle column
			// gets 8dp on both sides. For example, index 4 is in the middle and index 5 on the
			// right.
			if(i % 3 ==0){
				lp.leftMargin = getResources()
						.getDimensionPixelOffset(R.dimen.award_avatar_margin);
			}else if((i + 1) % 3 == 0){
				lp.rightMargin = getResources()
						.getDimensionPixelOffset(R.dimen.award_avatar_margin);
			}else{
				lp.rightMargin = getResources()
						.getDimensionPixelOffset(R.dimen.margin_8dp);
				lp.leftMargin = getResources()
						.getDimensionPixelOffset(R.dimen.margin_8dp);
			}
			// Every row after the first, from index 3 on, gets a top margin.
			if(i >= 3){
				lp.topMargin = getResources()
						.getDimensionPixelOffset(R.dimen.award_avatar_margin);
			}
			tv.setLayoutParams(lp);
			container.addView(tv);
		}
	}

	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Compares the whole text with the raw amounts, so "18" matches index 1 while "18.0" or
		// "18大咖币" matches nothing and leaves every preset unhighlighted.
		int i = -1;
		int j = 0;
		for(String amount:awardMoney){
			if(amount.equals(s.toString())){
				i = j;
				break;
			}
			j++;
		}
		resetAllSelected();
		if(i != -1 && i <= container.getChildCount()){
			setSelected((TextView) container.getChildAt(i),true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
