/*
 * Builds popups in code on a themed Dialog: either a vertical list of item buttons with a cancel
 * button, or a message box with an optional title, body text and up to two buttons. A list choice
 * reaches the host BaseActivity through onProgressChanged with requestCode and the item index,
 * while message-box buttons run the caller's YesCallback or NoCallback. handleResult gives
 * DialogInterface-style buttons a one-shot path that reports a confirm as -1. The click listeners
 * read the package-private fields dialog, activity and requestCode.
 */
package com.zalravel.tzt.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.resource.AppResourceHelper;

public class TztDialog {
	Dialog dialog;
	AlertDialog alertDialog;
	View contentView;
	Activity activity;
	int requestCode;
	
	/**
	 * Set by the first handleResult call so that later button presses are ignored.
	 */
	boolean handled = false;
	public static final int TYPE_NONE = 0;
	public static final int TYPE_INFO = 1;
	public static final int TYPE_WARNING = 2;
	public static final int TYPE_ERROR = 3;
	public static final int TYPE_SUCCESS = 4;
	public static final int TYPE_QUESTION = 5;
	public String message;
	public String title;
	public String confirmText;
	public int style;
	
	/**
	 * These values are matched against the dialogType argument of the message-box constructor to
	 * choose its buttons.
	 */
	public static final int MODE_BOTH = 0;
	public static final int MODE_OK_ONLY = 1;
	public static final int MODE_CANCEL_ONLY = 2;
	public int dialogMode;
	// 选择框
    public TztDialog(Activity activity, int requestCode, String title, String[] items, int style) { // 有标题
    	// Builds and shows the item-list popup at once, so the caller does not need to call show.
    	final int POPUP_TZT_DIVIDER_SPACING = 10;
    	final int POPUP_TZT_ITEM_TEXT_SIZE = 18;
    	
    	this.activity = activity;
    	// A null or empty list returns before any dialog exists. getDialog then returns null and
    	// nothing is shown.
    	if (items == null || items.length <= 0 ) return;
    	dialog = new Dialog(activity, AppResourceHelper.getStyleId(activity, "edit_AlertDialog_style"));
    	dialog.setCanceledOnTouchOutside(true);
    	dialog.setTitle(title);
    	this.requestCode = requestCode;
    	
    	DisplayMetrics dm;
    	dm = activity.getApplicationContext().getResources().getDisplayMetrics();
    	int width = dm.widthPixels;
    	// The popup takes four fifths of the screen width, multiplying before dividing: 1080
    	// pixels gives 864.
    	width = width * 4/5;
    	
    	// Converts 10dp to pixels, for example 30 at density 3.0.
    	int dividerSpacing = (int)(POPUP_TZT_DIVIDER_SPACING * dm.density);
    		
		// One LayoutParams object is shared by every item button and by the cancel button, so they
		// all get the same width and margins.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnParams.bottomMargin = dividerSpacing;
		btnParams.topMargin = dividerSpacing;
		
    	// 顺序线性布局
		LinearLayout diaogLayout = new LinearLayout(activity); 
		diaogLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		diaogLayout.setPadding(dividerSpacing, dividerSpacing, dividerSpacing, dividerSpacing);
		diaogLayout.setBackgroundColor(0xffd4d4d4);
		diaogLayout.setGravity(Gravity.CENTER);
		diaogLayout.setOrientation(LinearLayout.VERTICAL);
		
		for(int i = 0; i < items.length; i++) {
			Button dbtn = new Button(activity);
			dbtn.setLayoutParams(btnParams);
			dbtn.setText(items[i]);
			dbtn.setPadding(dividerSpacing, dividerSpacing, dividerSpacing, dividerSpacing);
			dbtn.setTextSize(POPUP_TZT_ITEM_TEXT_SIZE);
			dbtn.setTextColor(0xffffffff);
			dbtn.setBackgroundResource(AppResourceHelper.getDrawableId(activity, "tzt_commbtndown"));
			// Each button carries its index, which ItemClickListener reports as the result.
			dbtn.setOnClickListener(new ItemClickListener(this, i));
			diaogLayout.addView(dbtn);
		}
		
		// 水平线性布局
		LinearLayout buttomLayout = new LinearLayout(activity); 
		buttomLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttomLayout.setGravity(Gravity.CENTER);
		buttomLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		Button cBtn = new Button(activity);
		cBtn.setLayoutParams(btnParams);
		cBtn.setBackgroundResource(AppResourceHelper.getDrawableId(activity, "tztdialogbtn_sel"));
		cBtn.setText("取消");
		cBtn.setTextSize(POPUP_TZT_ITEM_TEXT_SIZE);
		cBtn.setTextColor(0xff000000);
		// Cancel only dismisses the dialog. No result reaches the activity.
		cBtn.setOnClickListener(new CloseClickListener(this));
		buttomLayout.addView(cBtn);
		diaogLayout.addView(buttomLayout);
		dialog.setContentView(diaogLayout);
		dialog.show();
	}
	
 // 普通对话框
 	public TztDialog(Context context, int requestCode, String captionText, String messageText, int dialogType, YesCallback yesCallback, NoCallback noCallback) { // 有标题
 		 // Builds and shows the message box at once. dialogType chooses the buttons by the MODE_
 		 // values, or 3 for a single close button.
 		 int normalColor = 0xffd4d4d4;
 		 final int POPUP_TZT_DIVIDER_SPACING = 10;
 		 
 		// Stored before any button is made, because createButton builds its views from this field.
 		this.context = context;
 		String caption = captionText;
 		String message = messageText;
     	dialog = new Dialog(context, AppResourceHelper.getStyleId(context, "edit_AlertDialog_style"));
    	dialog.setCanceledOnTouchOutside(true);
    	dialog.setTitle(caption);
    
    	this.requestCode = requestCode;
    	
    	DisplayMetrics dm;
    	dm = context.getResources().getDisplayMetrics();
    	int width = dm.widthPixels;
    	width = width * 4/5;
    	int dividerSpacing = (int)(POPUP_TZT_DIVIDER_SPACING * dm.density);
    	
    	// Each button has a margin of dividerSpacing on both sides, which is subtracted per
    	// button: width 864 and spacing 30 give 312 per button for two buttons, or 804 for one.
    	int buttonWidth = dialogType == MODE_BOTH ? width/2 : width;
    	buttonWidth -= dividerSpacing * 2 * (dialogType == MODE_BOTH ? 2 : 1);
    	LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewParams.bottomMargin = dividerSpacing;
		viewParams.topMargin = dividerSpacing;
		viewParams.leftMargin = dividerSpacing;
		viewParams.rightMargin = dividerSpacing;
		
		// 顺序线性布局1
		LinearLayout diaogLayout1 = new LinearLayout(context); 
		diaogLayout1.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		diaogLayout1.setGravity(Gravity.CENTER);
		diaogLayout1.setPadding(dividerSpacing, 0, dividerSpacing, 0);
		diaogLayout1.setBackgroundColor(normalColor);
		
		// 顺序线性布局
		LinearLayout diaogLayout = new LinearLayout(context); 
		diaogLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		diaogLayout.setGravity(Gravity.CENTER);
		diaogLayout.setOrientation(LinearLayout.VERTICAL);
		// This darker background shows through the 1dp bottom margins of the title and body rows,
		// drawing thin dividers between them.
		diaogLayout.setBackgroundColor(0xffcdcdcd);
		
    	// 标题线性布局
		if (caption != null && caption.length() > 0) {
			LinearLayout titleLayout = new LinearLayout(context);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(width, AppResourceHelper.dipToPx(context, 50));
			titleParams.bottomMargin = (int)dm.density;
			titleLayout.setLayoutParams(titleParams);
			titleLayout.setPadding(dividerSpacing, dividerSpacing, dividerSpacing, dividerSpacing);
			titleLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			titleLayout.setBackgroundColor(normalColor);
			
			TextView cpTv = new TextView(context);
			cpTv.setText(caption);
			cpTv.setTextColor(0xff000000);
			cpTv.setTextSize(22);
			cpTv.setSingleLine();
			titleLayout.addView(cpTv);
			diaogLayout.addView(titleLayout);
		}
		
		// 内容线性布局
		LinearLayout messageLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.bottomMargin = (int)dm.density;
		messageLayout.setLayoutParams(contentParams);
		messageLayout.setMinimumHeight(AppResourceHelper.dipToPx(context, 50));
		messageLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		messageLayout.setPadding(dividerSpacing, dividerSpacing, dividerSpacing, dividerSpacing);
		messageLayout.setBackgroundColor(normalColor);
	
		TextView tv = new TextView(context);
		tv.setText(message);
		tv.setTextColor(0xff000000);
		tv.setTextSize(18);
		messageLayout.addView(tv);
		diaogLayout.addView(messageLayout);
		
		// 水平线性布局
		LinearLayout buttomLayout = new LinearLayout(context); 
		buttomLayout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttomLayout.setGravity(Gravity.CENTER);
		buttomLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttomLayout.setBackgroundColor(normalColor);
		
		switch (dialogType) {
		case MODE_BOTH:
			// The confirm button gets the highlighted style and fires yesCallback. The cancel
			// button fires noCallback.
			buttomLayout.addView(createButton(viewParams, yesCallback, noCallback, "确定", true, true));
			buttomLayout.addView(createButton(viewParams, yesCallback, noCallback, "取消", false, false));
			break;
		case MODE_OK_ONLY:
			buttomLayout.addView(createButton(viewParams, yesCallback, noCallback, "确定", true, true));
			break;
		case MODE_CANCEL_ONLY:
			buttomLayout.addView(createButton(viewParams, yesCallback, noCallback, "取消", false, false));
			break;
		// Type 3 shows a single close button that fires noCallback. Any other unlisted type shows
		// no buttons.
		case 3:
			buttomLayout.addView(createButton(viewParams, yesCallback, noCallback, "关闭", false, false));
			break;
		default:
			break;
		
		}
		
		diaogLayout.addView(buttomLayout);
		diaogLayout1.addView(diaogLayout);
		dialog.setContentView(diaogLayout1);
                
        dialog.show();
}
 	
 	/**
 	 * Used by the item list. It dismisses alertDialog if one was set, then reports result under
 	 * requestCode. The activity must be a BaseActivity, and only the item-list constructor assigns
 	 * it, so message boxes skip the report.
 	 */
 	protected void notifyResult(int result) {
 		if (alertDialog != null) {
 			alertDialog.dismiss();
 		}
		if (activity != null) {
			((BaseActivity) activity).onProgressChanged(requestCode, result);
		}
	}
 	
 	/**
 	 * Assigned only by the message-box constructor and read by createButton.
 	 */
 	Context context;
 	public Dialog getDialog() {return dialog;}
 	/**
 	 * isDefault picks either the highlighted background with white text or the plain one with
 	 * black text. forYes decides which callback the click runs.
 	 */
 	public Button createButton(ViewGroup.LayoutParams params, YesCallback yesCallback, NoCallback noCallback, String caption, boolean isDefault, boolean forYes) {
 		Button sdBtn = new Button(context);
 		sdBtn.setLayoutParams(params);
 		sdBtn.setBackgroundResource(AppResourceHelper.getDrawableId(context, isDefault ? "tztdialogbtn_sel" : "tztdialogbtn_comm"));
		sdBtn.setText(caption);
		sdBtn.setTextSize(18);
		if (isDefault) {
			sdBtn.setTextColor(0xffffffff);
		}
		else {
			sdBtn.setTextColor(0xff000000);
		}
		sdBtn.setOnClickListener(new ButtonClickListener(this, forYes, yesCallback, noCallback));
		return sdBtn;
	}
    public interface YesCallback {
    	public void onClickYes();
    }
    
    public interface NoCallback {
    	public void onClickNo();
    }
 	/**
 	 * Field initializers run before either constructor body, so these listeners exist for every
 	 * instance and all point back to it.
 	 */
 	private DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(this);
 	private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
    private DialogInterface.OnClickListener thirdListener = new ThirdClickListener(this);
    private DialogInterface.OnClickListener dismissListener = 
    		new DismissClickListener(this);
    /**
     * Only the first call acts: it dismisses alertDialog if set and marks the dialog handled. A
     * which of 0 is then reported to the activity as -1, while 1 and 2 report nothing.
     */
    protected void handleResult(DialogInterface dialog, int which) {
    	if (!handled) {
	    	if (alertDialog != null) {
	    		alertDialog.dismiss();
	    	}
	    	handled = true;
	    	if (which == 0) {
	    		if (activity != null) {
	    			((BaseActivity) activity).onProgressChanged(requestCode, -1);
	    		}
	    	}
    	}
    }
    /**
     * Leaves the dialog, views, context and activity null. Only the field initializers run.
     */
    public TztDialog() {};
}
