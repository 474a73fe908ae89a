/*
 * Builds the Intents that open the trading, account-opening and web pages, one method per target,
 * each tagged with a runtime marker annotation and an AutoTreat flag. Every method takes a
 * Context, and most also take a URL or a trading type. Methods flagged AutoTreat(false) return a
 * ready Intent for the caller to start. The one method flagged AutoTreat(true) starts its activity
 * itself and returns nothing.
 */
package com.galviro.note.activity.trade.trading;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.trade.HLZQOpenActivity;
import com.galviro.note.activity.trade.OpenAccountActivity;
import com.galviro.note.activity.trade.OpenProxyActivity;
import com.galviro.note.activity.trade.StockTradingActivity;
import com.galviro.note.activity.trade.trading.annotaion.AutoTreat;
import com.galviro.note.activity.trade.trading.annotaion.DGZQOpenAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.DYCYOpenAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.DYCYTradingAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.TradingOpen;
import com.galviro.note.activity.trade.trading.annotaion.TradingPage;
import com.galviro.note.activity.trade.trading.annotaion.TradingPageWithType;
import com.galviro.note.activity.trade.trading.annotaion.WebAppActivityAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.ZXZQOpenAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.ZXZQTradingAnnotation;
import com.jalvirex.android.ui.OpenMainActivity;
import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.videochat.android.app.MainActivity;

public class TradingInnerMethod {
	/**
	 * Log tag shared by the verbose logging in tradingPage, tradingOpen and trading.
	 */
	private static final String TAG = "TradingPageClass";

	@TradingPage("跳转到原生交易界面")
	@AutoTreat(false)
	public Intent tradingPage(Context context){
		Log.v(TAG, "tradingPage" + context);
		// Both StockTradingActivity routes put 1 under "key"; the typed variant adds the trading
		// type under "trading_way_key".
		Intent intent = new Intent(context, StockTradingActivity.class);
		intent.putExtra("key", 1);
		return intent;
	}
	
	
	@TradingPageWithType("跳转到原生交易界面但是会带交易类型")
	@AutoTreat(false)
	public Intent tradingPageWithType(Context context, Config.TradingType type){
		Intent intent = new Intent(context, StockTradingActivity.class);
		intent.putExtra("key", 1);
		intent.putExtra("trading_way_key", type);
		return intent;
	}
	
	@TradingOpen("跳转到原生开户界面")
	@AutoTreat(false)
	public Intent tradingOpen(Context context, Config.TradingType type){
		Log.v(TAG, "tradingOpen" + context);
		return new Intent(context, OpenAccountActivity.class);
	}
	
	/**
	 * The URL passes through as the "url" extra, with no other extras, to HLZQOpenActivity.
	 */
	@WebAppActivityAnnotation
	@AutoTreat(false)
	public Intent trading(Context context, String url){
		Log.v(TAG, "trading" + url);
		Intent intent = new Intent(context, HLZQOpenActivity.class);
		intent.putExtra("url", url);
		return intent;
	}
	
	@DYCYTradingAnnotation
	@AutoTreat(false)
	public Intent dycyTrading(Context context, String url){
		Intent intent = new Intent(context, OpenProxyActivity.class);
		intent.putExtra("url", url);
		// Both Intents target OpenProxyActivity; "url_type" 0 here and 1 in dycyOpen is the only
		// thing that tells them apart.
		intent.putExtra("url_type", 0);
		return intent;
	}
	
	@DYCYOpenAnnotation
	@AutoTreat(false)
	public Intent dycyOpen(Context context, String url){
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("url_type", 1);
		// Setting the class after the extras gives the same Intent as the constructor form the
		// other methods use.
		intent.setClass(context, OpenProxyActivity.class);
		return intent;
	}
	
	/**
	 * Unlike the others, this method launches the activity itself, which matches its
	 * AutoTreat(true) flag.
	 */
	@DGZQOpenAnnotation
	@AutoTreat(true)
	public void dgzqOpen(Context context, String url){
		Intent intent = new Intent(context, OpenMainActivity.class);
		intent.putExtra("url", url);
		// Needed because the Context may not be an Activity, and Android refuses startActivity
		// from a non-Activity context unless a new task is requested.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	
	}
	
	@ZXZQOpenAnnotation
	@AutoTreat(false)
	public Intent zxzqOpen(Context context, String url){
		// ActivityStack resolves the target class from MainActivity and 10001, so the destination
		// is not fixed in this file.
		Class<?> c = 
		ActivityStack.getActivityClass(MainActivity.class, 10001);
		return new Intent(context, c);
	}
	
	@ZXZQTradingAnnotation
	@AutoTreat(false)
	public Intent zxzqTrading(Context context, String url){
		// The URL is passed unchanged as the "url" extra to WebAppActivity.
		Intent intent = new Intent(context, WebAppActivity.class);
		intent.putExtra("url", url);
		return intent;
	}
}
