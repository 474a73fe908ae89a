package com.galviro.note.view.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galviro.note.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up menu (such as 复制) shown above a long-pressed comment. Its layout holds an
 * OptionMenuView with the id option_menu; the entries come from a menu resource.
 */
public class CommentPopupMenu {

	private final Activity activity;
	private final PopupWindow popupWindow;
	private final OptionMenuView menuView;

	public CommentPopupMenu(Activity activity, int layoutRes) {
		this.activity = activity;
		View content = View.inflate(activity, layoutRes, null);
		menuView = (OptionMenuView) content.findViewById(R.id.option_menu);
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void inflateMenu(int menuRes, MenuBuilder menu) {
		activity.getMenuInflater().inflate(menuRes, menu);
		List<OptionMenuItem> items = new ArrayList<OptionMenuItem>();
		for (int i = 0; i < menu.size(); i++) {
			items.add(new OptionMenuItem(menu.getItem(i)));
		}
		menuView.setOptionMenus(items);
	}

	/** 0 lays the entries out in a row, 1 in a column. */
	public void setStyle(int style) {
		menuView.setOrientation(style == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}

	public void setOnOptionMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
		menuView.setOnOptionMenuClickListener(listener);
	}

	/** Shows the menu centred above anchor. */
	public void show(View anchor) {
		View content = popupWindow.getContentView();
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
		int y = -anchor.getHeight() - content.getMeasuredHeight();
		popupWindow.showAsDropDown(anchor, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
