/*
 * Lists the current user's saved stocks in a drag-sortable list so they can be checked for
 * deletion and reordered. onCreate builds the views and adapter in initView, then fills the shared
 * options list from the local SelfStockDao in initData. Check state lives in the adapter, and the
 * select-all toggle and checkChangeListener keep the "删除(n)" label matching it. Deleting goes
 * through a confirm dialog that removes rows locally, reloads the list and, for logged-in users,
 * also asks SelfStockManager to remove them remotely. Each drag-and-drop rewrites the saved order.
 */
package com.galviro.note.activity.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.SelfStockManager;
import com.galviro.note.adapter.SelfStockAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.mvp.selfstock.SelfStockPresenterImpl;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.drag.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选编辑界面：删除、排序
 *
 */
@SuppressLint("ResourceAsColor")
public class EditOptionalActivity extends BaseActivity  implements AdapterView.OnItemClickListener{

	/**
	 * Set to this in onCreate and used as the Context for dialogs, toasts and UserManager lookups.
	 */
	EditOptionalActivity mContext;
	/**
	 * Backing list handed to the adapter; initData clears and refills this same object rather than
	 * replacing it.
	 */
	private List<SelfStock> options = new ArrayList<SelfStock>();
	SelfStockDao mSelfStockDao ;
	SelfStockAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_optional);
		mContext = this;
		// The DAO is built before initView and initData, since both the delete and drop handlers
		// and the initial load use it.
		mSelfStockDao = new SelfStockDao(getApplicationContext());
		initView();
		// Must follow initView, because initData calls mAdapter.setStocks and the adapter only
		// exists once initView has run.
		initData();
	}
	@SuppressLint("NewApi")
	public void initView() {

		setAppCommonTitle("我的自选");

		TextView doneView = (TextView) findViewById(R.id.edit_options_done);
		if (doneView != null) {
			doneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		DragSortListView mDragListView = (DragSortListView) findViewById(R.id.drag_list_view);
		// Multiple choice lets several rows be checked at once for a single batch delete.
		mDragListView.setChoiceMode(DragSortListView.CHOICE_MODE_MULTIPLE);
		 mAdapter = new SelfStockAdapter(this, options);
		 mDragListView.setAdapter(mAdapter);
		 mDragListView.setDropListener(onDrop);
		 mDragListView.setOnItemClickListener(this);//默认点击方法
		 // Each change in the adapter's checked rows then refreshes the delete-count label.
		 mAdapter.checkListener = checkChangeListener;
		 // These fields must be assigned here, before any click or check callback can read them.
		 checkAll=(TextView)findViewById(R.id.checkAll);
		 deleteNum=(TextView)findViewById(R.id.delete_number);
		final LinearLayout dir_linearlayout = (LinearLayout) findViewById(R.id.linearlayot);//全选
		LinearLayout dir_linearlayout_right = (LinearLayout) findViewById(R.id.linearlayot_right);//删除
		dir_linearlayout_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing checked, only a toast is shown and no dialog opens.
				final List<SelfStock> list = mAdapter.getCheckedStocks();
				
				if(list!=null&&list.size()>0){
					showDeleteDialog(mContext, "温馨提示", "确定删除所选项？",list);
				}else {
					Toast.makeText(EditOptionalActivity.this, "请选择股票", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dir_linearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // The select-all label's selected state holds the toggle, so each tap flips
			    // between check-all and uncheck-all.
			    boolean checked = !checkAll.isSelected();
				v.setSelected(checked);
				checkAll.setSelected(checked);
				
				mAdapter.checkAll(checked);
				// Selecting all makes the count equal the adapter's row count, so 5 rows give
				// "删除(5)".
				if(checked){
				deleteNum.setText("删除("+mAdapter.getCount()+")");
				}else {
					deleteNum.setText("删除(0)");
				}
			}
		});

	}
	
	 /**
	  * OK deletes the given stocks; cancel only dismisses the dialog.
	  */
	 public void showDeleteDialog( Activity activity, String title, String message ,final List<SelfStock> list ) {
	        ConfirmDialog.AlertDialogBuilder alertDialog = new ConfirmDialog.AlertDialogBuilder( activity ).setTitle( title ).setNegativeButton( android.R.string.cancel,
	                new DialogInterface.OnClickListener() {
	                    public void onClick( DialogInterface dialog, int whichButton ) {
	                        dialog.dismiss();
	                    }
	                } ).setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
	                    public void onClick( DialogInterface dialog, int whichButton ) {
	                    	
	                    	
	                    	// For a logged-in user, local rows are deleted and the UI refreshed
	                    	// before the remote call. A remote failure only shows a toast and does
	                    	// not restore the local rows.
	                    	if (UserManager.getInstance().isLogin(mContext)) {
	                    		mSelfStockDao.deleteStocks(list);
	                    		runOnUiThread(new Runnable() {
	                						@Override
	                						public void run() {
	                							initData();
	                							deleteNum.setText("删除(0)");
	                				        	checkAll.setSelected(false);
	                				        	Toast.makeText(EditOptionalActivity.this.mContext, "删除自选成功", Toast.LENGTH_SHORT).show();
	                						}
	                					});
	 	                    		// joinStockCodes merges the codes of all selected stocks into
	 	                    		// one argument, so a single request covers the whole batch.
	 	                    		SelfStockManager.removeSelfStock(mContext, SelfStockPresenterImpl.joinStockCodes(list), new SelfStockManager.StockCallback() {

	                					@Override
	                					public void success(String data) {
	                					
	                					}

	                					@Override
	                					public void fail(String errorMsg) {
	                						runOnUiThread(new Runnable() {
	                							@Override
	                							public void run() {
	                								Toast.makeText(EditOptionalActivity.this.mContext, "删除自选失败", Toast.LENGTH_SHORT).show();
	                							}
	                						});

	                					}

	                				});
	                	} else {
	                		// For a user who is not logged in, only the local store is changed.
	                		mSelfStockDao.deleteStocks(list);
	                		initData();
	                		deleteNum.setText("删除(0)");
		        	       checkAll.setSelected(false);
		        	       Toast.makeText(EditOptionalActivity.this.mContext, "删除自选成功", Toast.LENGTH_SHORT).show();
	                	}
	                    	
	                    	dialog.dismiss();
	                    }
	                } ).setMessage( message );
	        Dialog alert = null;
	        if (alert != null && alert.isShowing()) {
	            alert.dismiss();
	            alert = null;
	        }
	        // Each call builds and shows a new dialog from the builder.
	        alert = alertDialog.create();
	        alert.show();
	    }

	/**
	 * Reloads the current user's stocks from the DAO into options and pushes them to the adapter.
	 * It runs at startup and after every delete.
	 */
	public void initData() {
		options.clear();
		options.addAll(mSelfStockDao.listStocksDescending(UserManager.getInstance().getUserId(mContext)));
		mAdapter.setStocks(options);
	}

	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop back onto the same position changes nothing and skips the save.
			if (from != to) {
				SelfStock item = mAdapter.getStock(from);
				mAdapter.removeStock(item);
				mAdapter.insertStock(item, to);
				mAdapter.moveItem(from, to);
				mAdapter.notifyDataSetChanged();
				// After each move, the whole reordered adapter list is saved for the user id.
				mSelfStockDao.saveStocks(mAdapter.getStocks(), UserManager.getInstance().getUserId(mContext));
			}
		}
	};
	
	
	TextView checkAll,deleteNum;
	// 被选择个数改变
	private SelfStockAdapter.CheckChangeListener checkChangeListener = new SelfStockAdapter.CheckChangeListener() {

		@Override
		public void checkChange() {
			// The label shows the adapter's current checked count, e.g. two checked rows give
			// "删除(2)".
			deleteNum.setText("删除("+ mAdapter.getCheckedCount()+")");
		}

	};
	
	
	// 单击
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (mAdapter!=null) {
			
		
		// The tapped row's check state is flipped in the adapter.
		mAdapter.toggleCheck(position);
		}
	}

	
}
