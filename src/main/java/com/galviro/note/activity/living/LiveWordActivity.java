package com.galviro.note.activity.living;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.LiveRoomApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.setting.RechargeActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.LiveEntity;
import com.galviro.note.entity.TicketEntity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.TicketDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.engine.SystemWebViewEngine;

public class LiveWordActivity extends WebAppActivity {

    private static final String TAG = "LiveWordActivity";
    /**
     * Key used both for the intent extra read in loadMode and for the request parameter sent by
     * requestInfo and payTicket.
     */
    private static final String ROOM_ID = "roomid";
    /**
     * Request codes: 101 comes back from the reward agreement and opens the gifts panel, while 102
     * comes back from the ticket agreement and pays with agreement set to 1.
     */
    private static final int AGREEMENT_LISTENT_CODE = 101;
	private static final int AGREEMENT_TICKET_CODE = 102;
	private String mRoomId;

	/**
	 * Last room info from requestInfo. It is null until the first success and is read by showView
	 * and the reward link handler.
	 */
	LiveEntity entity;
	private NetWorkChangeReceiver reciver;
	
	TicketDialog liveTicketDialog;
	
	/**
	 * Set when the page asks to recharge. onResume clears it and calls afterRecharge() in the page
	 * once.
	 */
	private boolean hasToRecharge = false;
	/**
	 * Login state last seen. onResume compares it with the current state to decide on a reload.
	 */
	private boolean isLogin;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The application window manager is injected here, and onDestroy clears it again by
        // passing null.
        setConfigCallback(wm);
        
        getSystemWebView().setWebViewClient(new LiveWordWebViewClient((SystemWebViewEngine)appView.getEngine()));
        reciver = new NetWorkChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.network.enable");
		filter.addAction("com.network.disable");
		filter.addAction("com.network.wifi.enable");
		filter.addAction("com.network.mobile.enable");
		// Unregistered in onDestroy. NetWorkChangeReceiver acts on the enable and disable actions.
		registerReceiver(reciver, filter);
		
		mTitleLeftContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//初始默认登陆状态
		isLogin = UserManager.getInstance().isLogin(this);
		//初始化直播室需要显示的数据
		requestInfo(true);
    }
    
	@Override
	protected void loadMode(Intent intent) {
		// Reads the room id from the activity intent. Without it, an error toast is shown and the
		// activity finishes.
		mRoomId = getIntent().getStringExtra(ROOM_ID);
		if(mRoomId == null){
			Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
    
	/**
	 * isRefresh only controls the loading dialog: true for the first load and for login changes,
	 * false for quiet reloads from the network receiver and page links.
	 */
	private void requestInfo(boolean isRefresh) {
		final boolean show = isRefresh;
		final LoadingView loadingView = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
		if(show){
			loadingView.show(getString(R.string.loading));
		}
		Map<String, String> par = new HashMap<String, String>();
		par.put(ROOM_ID, this.mRoomId);
		// On success the new entity replaces the old one and showView rebuilds the page and the
		// ticket dialog. On failure a toast shows the server message and the bundled not-found
		// page is loaded.
		LiveRoomApi.getRoomInfo(this, par, new HttpCallback<LiveEntity>(LiveEntity.class){
			
			@Override
			protected synchronized void onResult(Object response, String tag,
					Object param) {
				super.onResult(response, tag, param);
			}

			@Override
			public void onSuccess(LiveEntity data) {
				super.onSuccess(data);
				if(show){
					loadingView.hide();
				}
				entity = data;
				showView();
			}
			
			@Override
			public void onFailure(int status, int errCode, String message, String data) {
				super.onFailure(status, errCode, message, data);
				Toast.makeText(LiveWordActivity.this, message, Toast.LENGTH_SHORT).show();
				if(show){
					loadingView.hide();
				}
				loadUrl("file:///android_asset/web/word_live_notfind.html");
			}
		});
	}
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode,data);
    	// Results other than RESULT_OK, such as a cancelled agreement, leave the room as it is.
    	if(resultCode== RESULT_OK){
	    	switch (requestCode) {
			case AGREEMENT_TICKET_CODE:
				if(data != null){
					// Pays with the type the ticket pay button stored in its intent. Agreement 1
					// makes payTicket save the protocol after a successful payment.
					payTicket(data.getStringExtra("live_ticket_paytype"),liveTicketDialog,1);
				}
				break;
			case AGREEMENT_LISTENT_CODE:
				loadUrl("javascript:showGifts()");
				break;

			default:
				break;
			}
    	}
    }
    
	
	final void showView() {
		//判断直播状态
		String status = entity.status;
		if("0".equals(status)){
			//未开始
		}
		
		if("1".equals(status)){
			//直播中
		}
		
		// The room's html becomes the intent's url extra, and the intent then goes to the parent
		// loadMode, since this class's own loadMode only reads the room id.
		getIntent().putExtra("url", entity.html);
		super.loadMode(getIntent());
		// needPay "1" shows a fresh ticket dialog. Any other value dismisses a dialog left from an
		// earlier load, for example once a refresh reports the ticket as paid.
		if ("1".equals(entity.needPay) ) {
			showPayTichetDialog(entity);
		}else{
			if(liveTicketDialog != null && liveTicketDialog.isShowing()){
				liveTicketDialog.dismiss();
			}
		}
	}

	private void showPayTichetDialog(final LiveEntity entity) {
		// Without ticketInfo no dialog is built, even when payment is required.
		if(entity.ticketInfo != null){
			
			final TicketEntity ticketInfo  = entity.ticketInfo;
			final TicketDialog.Builder builder = new TicketDialog.Builder(this);
			builder.setPrice("入场券:"+ticketInfo.priceDesc);

			builder.setExpiryDate("入场券有效期:"+ticketInfo.expireDesc);
			
			builder.setDescription(entity.ticketdescribe);
			
			builder.setPayUnselectedText(ticketInfo.payText);
			if(ticketInfo.other != null){
				builder.setPayDescription(ticketInfo.other.payText);
			}
			
			// Cancelling the ticket dialog leaves the room entirely.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			
			builder.setPayButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A logged-out user is sent to the login screen and nothing is paid. Back in
					// onResume, the login change triggers a reload.
					if(toLogin()){
						Intent intent = new Intent();
						// Default pay type. When an alternative exists and its option is selected,
						// the alternative type is used instead.
						String payType = ticketInfo.payType;
						if(ticketInfo.other != null){
							//走到选中时候的支付方式
							if(builder.isPaySelected()){
								payType = ticketInfo.other.payType;
							}
						}
						intent.putExtra("live_ticket_paytype", payType);
						final String selectedPayType = payType;
						
						// The intent and request code are passed on. A false result means no
						// agreement is needed, so payment starts at once with agreement 0;
						// otherwise payment continues in onActivityResult.
						ConfirmingPayHelper.confirmOrder(LiveWordActivity.this, entity.userid, entity.cert_code, intent, AGREEMENT_TICKET_CODE, 
								new ConfirmingPayHelper.ConfirmingPayCallback() {
			
									@Override
									public void onSuccess(boolean result) {
										if(!result){
											//无需协议时调支付接口
											payTicket(selectedPayType,liveTicketDialog,0);
										}
									}
									
									@Override
									public void onFailure(String error) {
										Toast.makeText(LiveWordActivity.this, error, Toast.LENGTH_SHORT).show();
									}
								});
			         }
		      }
			});
			
			// Dismisses the previous dialog first so that repeated reloads keep only one on
			// screen.
			if(liveTicketDialog != null && liveTicketDialog.isShowing()){
				liveTicketDialog.dismiss();
			}
			liveTicketDialog = builder.create();
			if(!liveTicketDialog.isShowing()){
				liveTicketDialog.show();
			}
			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back-key event, down or up, finishes the activity instead of navigating back in the
		// web view.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Sends payType and the room id to LiveRoomApi.payTicket behind a loading dialog. The given
	 * dialog is dismissed on success or when the ticket was already paid.
	 */
	final void payTicket(final String payType,final DialogInterface dialog,final int agreement) {
		final LoadingView loading = new LoadingView(this, null, null,
				LoadingView.LoadingMode.POP_DIALOG);
		loading.show(getResources().getString(R.string.paying));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("payType", payType);
		map.put(ROOM_ID, mRoomId);
		LiveRoomApi.payTicket(this, map, new HttpCallback() {

			@Override
            public void onFailure(int code, int subCode, String failResult,
                    String desc){
				super.onFailure(code, subCode, failResult, desc);
				loading.hide();
				// Status 2 means already paid. Otherwise subCode picks the message: 501 shows the
				// balance tip, 503 the no-coupon dialog, 100 the auth dialog, and anything else
				// the server text.
				if(code == 2){
					Toast.makeText(LiveWordActivity.this, "已支付过门票", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}else{
					if(subCode == 501){
		            	RechargeDialogs.showTips(LiveWordActivity.this,getString(R.string.balances_lack_tips));
		            }else if(subCode == 503){
		            	showDialog(getString(R.string.no_coupon_tips), null);
			        }else if(subCode ==100){
			        	showDialog(getString(R.string.auth_user_tips), null);
			        }else{
			        	Toast.makeText(LiveWordActivity.this, failResult, Toast.LENGTH_SHORT).show();
			        }
				}
            }

			@Override
            public void onSuccess() {
	            super.onSuccess();
	            loading.hide();
	            Toast.makeText(LiveWordActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
	            if(agreement == 1){//需要签协议时才调签协议
	            	// The protocol save is posted with no callback, so its outcome is not checked
	            	// here.
	            	RequestManager.getInstance().post(getApplicationContext(), null,"/api/protocol/save.do", null);
	            }
            }});
	}
	
	/**
	 * A null action gives a single confirm button that only closes the dialog. A non-null action
	 * adds yes and no, and yes opens the scheme. Both callers here pass null.
	 */
	private void showDialog(String message, final String action){
		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(LiveWordActivity.this);
		builder.setMessage(message);
		if(action != null){
			builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
				
				@Override
				public void yes(Dialog dialog) {
					dialog.dismiss();
					ActionManager.getInstance().openScheme(LiveWordActivity.this, action);
				}
				
				@Override
				public void no(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}else{
			builder.setConfirmListener(new ConfirmDialog.ConfirmDialogYesListener() {
				
				@Override
				public void yes(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}
		
		ConfirmDialog dialog = builder.create();
		dialog.show();
	}
	
    @Override
    protected void onResume() {
	    super.onResume();
	    if(hasToRecharge){
	    	hasToRecharge = false;
	    	loadUrl("javascript:afterRecharge()");
	    }
	    // Reloads only when the login state changed since it was last seen, for example after the
	    // login screen opened by the pay button.
	    boolean loginNow = UserManager.getInstance().isLogin(this);
	    if(isLogin != loginNow){
	    	requestInfo(true);
	    }
	    isLogin = loginNow;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setConfigCallback(null);
        unregisterReceiver(reciver);
    }

    // 通过反射设置 WebView 内部 sConfigCallback 的 mWindowManager
    public void setConfigCallback(WindowManager windowManager) {
        // Walks the field types mWebViewCore, then mBrowserFrame, then the static sConfigCallback,
        // and sets its mWindowManager. If the callback is null the method returns early; if any
        // field is missing, the exception is swallowed and nothing changes.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");

            field = field.getType().getDeclaredField("mBrowserFrame");

            field = field.getType().getDeclaredField("sConfigCallback");

            field.setAccessible(true);

            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");

            field.setAccessible(true);

            field.set(configCallback, windowManager);

        } catch (Exception e) {

        }
    }
    
    /**
     * Returns true when logged in. Otherwise it opens LoginTypeActivity and returns false so the
     * caller stops.
     */
    final boolean toLogin(){
    	UserManager userManager = UserManager.getInstance();
    	if(!userManager.isLogin(this)){
    		Intent intent = new Intent(this, LoginTypeActivity.class);
    		startActivity(intent);
    		return false;
    	}
    	return true;
    }
    
    public class NetWorkChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Restored network reloads the room quietly, without a loading dialog. A lost network
			// only shows a toast.
			if("com.network.enable".equals(intent.getAction())){
				requestInfo(false); 
			}
			if("com.network.disable".equals(intent.getAction())){
				Toast.makeText(context, "网络连接断开,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
  
    public class LiveWordWebViewClient extends
			CustomSystemWebViewClient {

		public LiveWordWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DebugLog.logError(TAG, "page finish url " + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView v, String url) {
			// Start, stop and ticket links reload the room info quietly. Returning true keeps the
			// web view from loading these URLs.
			if (url.equalsIgnoreCase("jingu://liveStop") || url.equalsIgnoreCase("jingu://liveStart")) {
				// 页面发起刷新
				requestInfo(false);
				return true;
			} else if (url.equalsIgnoreCase("jingu://liveticket")) {
				requestInfo(false);
				return true;
			} else if(url.equalsIgnoreCase("jingu://compliance")){//打赏
				// When the reward compliance config is "1", the agreement check runs first and
				// gifts open only if no agreement is needed. Otherwise gifts open directly.
				String isOpen = CacheUtils.getConfigValue(v.getContext().getApplicationContext(), "open_reward_compliance");
				if("1".equals(isOpen)){
		        	ConfirmingPayHelper.confirmOrderWithoutIntent(LiveWordActivity.this, entity.userid,entity.cert_code, AGREEMENT_LISTENT_CODE,new ConfirmingPayHelper.ConfirmingPayCallback() {
                        
                        @Override
                        public void onSuccess(boolean result) {
                        	if(!result){
                            	//无需协议时直接跳到打赏界面
                        		loadUrl("javascript:showGifts()");
                        	}
                        }
                        
                        @Override
                        public void onFailure(String error) {
                        	Toast.makeText(LiveWordActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
				}else{
					loadUrl("javascript:showGifts()");
				}
				return true;
			} else if (url.equalsIgnoreCase("jingu://recharge")){
				// Lets onResume notify the page after RechargeActivity returns.
				hasToRecharge = true;
				Intent intent = new Intent(LiveWordActivity.this, RechargeActivity.class);
				intent.putExtra("action_paramer", 0);
				startActivity(intent);
				return true;
			}else{
				// Other links go to ActionManager. A null result means the link was not handled,
				// so the parent client decides.
				Object handled = ActionManager.getInstance()
						.openScheme(v.getContext(), url);
				if(handled == null)
					return super.shouldOverrideUrlLoading(v, url);
				return true;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error swaps in the bundled not-found page under a fixed title.
			setTitleText("文字直播室");
			loadUrl("file:///android_asset/web/word_live_notfind.html");
		}

	}
}
