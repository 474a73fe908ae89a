/*
 * Bottom-docked sheet that pays for one book chapter: it reads a BookDetails.ToPay extra, builds
 * one selectable row per enabled pay model and sends the chosen type with the chapter id to the
 * pay endpoint. Selection state lives on the row views: changeItemSelect marks one row selected,
 * then findPayListSelect copies that row's PayChoose type into payType and marks the confirm
 * button selected. onClick calls pay() only while the confirm button is selected. On success the
 * window returns RESULT_OK; on failure the server error code picks a recharge tip, a no-coupon
 * dialog or a toast.
 */
package com.galviro.note.activity.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.BookDetails;
import com.galviro.note.entity.PayChoose;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookPayWindow extends Activity implements View.OnClickListener {

	/**
	 * Extra key for the parcelable ToPay data; if the caller leaves it out, onCreate shows a toast
	 * and closes the window.
	 */
	public static final String TOPAY_DATA = "topay_data";

	private View mClose;

	private TextView mContentTitle;

	private BookDetails.ToPay mData;

	private TextView mOkey;

	private TextView mPayRepeatTips;

	private TextView mTitle;

	/**
	 * The clickable "content" view of each choice row, tagged with its PayChoose, so selection can
	 * be switched across all rows.
	 */
	private List<View> mClickViewList = new ArrayList<View>();

	private LinearLayout mChooseGroup;

	/**
	 * Type of the selected PayChoose, sent as the "type" request parameter; it stays 0 until a row
	 * is selected.
	 */
	private int payType;

	/**
	 * 入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_book_pay);
		// Full width, wrapped height and bottom gravity make the activity look like a sheet rising
		// from the bottom edge.
		this.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.getWindow().setGravity(Gravity.BOTTOM);

		mData = getIntent().getParcelableExtra(TOPAY_DATA);

		// With no data or no pay models there is nothing to choose, so the window closes; the
		// return keeps initViews from running on null data.
		if (mData == null || mData.enablePayModel.size() == 0){
			Toast.makeText(BookPayWindow.this,"无法获取支付方式，请刷新页面后重试",Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		initViews();
	}

	/**
	 * 初始化试图
	 */
	private void initViews() {
		mClose = findViewById(R.id.close);
		mClose.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title);
		mContentTitle = (TextView) findViewById(R.id.content_title);

		mChooseGroup = (LinearLayout) findViewById(R.id.chooseGroup);

		mOkey = (TextView) findViewById(R.id.okey);
		mOkey.setOnClickListener(this);

		mPayRepeatTips = (TextView) findViewById(R.id.pay_repeat_tips);

		showViews();
	}

	private void showViews() {
		// Builds the heading from part and chapter numbers, e.g. partNum 2 and chapterNum 5 give
		// "第2章第5节" followed by two spaces and the title.
		mContentTitle.setText("第" + mData.partNum + "章" + "第"
				+ mData.chapterNum + "节" + "  " + mData.title);
		mPayRepeatTips.setText(getString(R.string.pay_window_annotation, "章节","章节"));
		mTitle.setText("确认支付");

		createChooseButton();
	}

	/**
	 * 创建选择view
	 */
	private void createChooseButton() {
		// Emptied before rows are inflated so the list holds only views from this build.
		mClickViewList.clear();
		for (int i = 0; i < mData.enablePayModel.size(); i++) {
			final PayChoose choose = mData.enablePayModel.get(i);
			View itemView = View.inflate(this, R.layout.include_pay_choose_item,null);

			final TextView way = (TextView) itemView.findViewById(R.id.way);
			final TextView result = (TextView) itemView.findViewById(R.id.result);
			final TextView price = (TextView) itemView.findViewById(R.id.price);
			final TextView balance = (TextView) itemView.findViewById(R.id.balance);
			View content = itemView.findViewById(R.id.content);
			content.setTag(choose);

			mClickViewList.add(content);

			mOkey.setText("确定");
			way.setText(choose.name + "支付：");
			content.setEnabled(true);

			// Type 1 pays with coins: the price is truncated to int for display and compared with
			// the balance in num. For example, price 30 against balance 20 shows the recharge link
			// and disables the row, so it cannot be selected.
			if(choose.type == 1){
				price.setText((int)mData.price + "大咖币");
				balance.setText("余额：" + choose.num);

				if(mData.price > choose.num){
					mOkey.setText("余额不足，请先充值");

					result.setVisibility(View.VISIBLE);
					content.setEnabled(false);
				}else{
					result.setVisibility(View.GONE);
				}
			}else if(choose.type == 2){
				result.setVisibility(View.GONE);

				price.setText("免费");
				balance.setText(choose.num + "天后过期");
			}else{
				result.setVisibility(View.GONE);

				price.setText("免费");
				balance.setText(choose.num + "张可用");
			}

			// The recharge link opens the recharge scheme and closes this window, so the user has
			// to come back to pay.
			result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionManager.getInstance().openScheme(BookPayWindow.this,"jingu://recharge");
					finish();
				}
			});

			// Tapping a row makes it the only selected one, then recomputes payType and the
			// confirm button state.
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeItemSelect(v);
					findPayListSelect();
				}
			});
			mChooseGroup.addView(itemView);
		}

		// No row starts selected, so this leaves the confirm button unselected until the user taps
		// a row.
		findPayListSelect();
	}

	/**
	 * 改变view选中状态
	 * pOnlyView 需要设置为选中状态的view
	 */
	final void changeItemSelect(View pOnlyView) {
		// Matches by reference, so only the tapped view ends up selected.
		for (int i = 0; i < mClickViewList.size(); i++) {
			View item = mClickViewList.get(i);
			if (item == pOnlyView) {
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
		}
	}

	/**
	 * The first selected row that carries a PayChoose tag wins. If none is selected, the confirm
	 * button stays unselected and payType keeps its earlier value.
	 */
	final void findPayListSelect() {
		mOkey.setSelected(false);
		for (int i = 0; i < mClickViewList.size(); i++) {
			View item = mClickViewList.get(i);
			if (item.isSelected() && item.getTag() instanceof PayChoose){
				payType = ((PayChoose)item.getTag()).type;
				mOkey.setSelected(true);
				break;
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (mClose == v) {
			finish();
		} else if (mOkey == v) {
			// An unselected confirm button works as a disabled one, so no request is sent without
			// a chosen pay type.
			if(mOkey.isSelected()){
				pay();
			}
		}
	}

	/**
	 * Shows a modal loading dialog, then sends a GET with chapterId and the selected type.
	 */
	private void pay() {
		final LoadingView loadingView = new LoadingView(this, null, this,LoadingView.LoadingMode.POP_DIALOG);
		loadingView.show("支付中");
		Map<String, String> params = new HashMap<>();
		params.put("chapterId", mData.chapterid);
		params.put("type", payType + "");
		RequestManager.getInstance().get(this, params,"/api/businessv2/book/pay.do",
				new HttpCallback<String>(String.class) {
					@Override
					protected synchronized void onResult(Object statusCode,String responseValue, Object extra) {
						super.onResult(statusCode, responseValue, extra);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loadingView.hide();
						Toast.makeText(BookPayWindow.this,"支付成功", Toast.LENGTH_SHORT).show();
						// Returns the incoming intent with RESULT_OK, so the caller gets its own
						// extras back along with the success signal.
						setResult(RESULT_OK, getIntent());
						finish();
					}

					@Override
					public void onFailure(int status, int errCode, String message,String data) {
						super.onFailure(status, errCode, message, data);
						loadingView.hide();

						final Context context = BookPayWindow.this;
						// Error 501 shows recharge tips and 503 shows the no-coupon dialog. Any
						// other code shows the server message as a toast, and the window stays
						// open.
						if (errCode == 501) {
							RechargeDialogs.showRechargeTips(context);
						} else if (errCode == 503) {
							showNoCouponDialog(getString(R.string.no_coupon_tips));
						} else {
							Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void showNotVIPDialog(String message) {
		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(
				this);
		builder.setMessage(message).setConfirmListener(
				new ConfirmDialog.ConfirmListener() {
					@Override
					public void yes(Dialog dialog) {
						dialog.dismiss();
						ActionManager.getInstance().openScheme(BookPayWindow.this,"jingu://vipCenter");
						finish();
					}

					@Override
					public void no(Dialog dialog) {
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();
	}

	/**
	 * One-button dialog; confirming it dismisses the dialog and closes the pay window.
	 */
	final void showNoCouponDialog(String message) {
		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(
				this);
		builder.setMessage(message).setYesListener(
				new ConfirmDialog.ConfirmDialogYesListener() {
					@Override
					public void yes(Dialog dialog) {
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();
	}
}
