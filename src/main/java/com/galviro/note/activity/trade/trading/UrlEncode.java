/*
 * Turns a URL template into the final URL for the sell, buy, open and main flows; sell and buy
 * also take a code.
 */
package com.galviro.note.activity.trade.trading;

import android.content.Context;

public interface UrlEncode {
	public String sell(Context context, String url, String code);
	
	public String buy(Context context, String url, String code);
	
	public String open(Context context, String url);
	
	public String main(Context context, String url);
}
