/*
 * Maps WebView text sizes to integer levels and back, and opens a FontSizeDialog preset to the
 * WebView's current level. A text scale factor and a web level are stored in SharedPreferences
 * named per activity class. getScaledTextSize applies the saved factor to a TextView's current
 * size.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.TextView;

import com.galviro.note.view.dialog.FontSizeDialog;

public class FontSizeUtil {

	public static void showTextSizeDialog(Activity parent,
			WebView webView, TextView... textViews) {
		// webView must be non-null, because its settings supply the dialog's starting level.
		FontSizeDialog dialog = new FontSizeDialog(parent);
		dialog.setWebView(webView).setTextViews(textViews);
		dialog.setSizeLevel(textSizeToLevel(webView.getSettings().getTextSize())).show();
	}

	/**
	 * NORMAL and null give 0, LARGER gives 1, LARGEST gives 2, and SMALLER or SMALLEST give -1. As
	 * a result, SMALLEST comes back as SMALLER through levelToTextSize.
	 */
	public static int textSizeToLevel( TextSize size ) {
		int level = 0;
		if ( size != null ) {
			if (size == TextSize.LARGER) {
				level = 1;
			} else if (size == TextSize.LARGEST) {
			   level = 2;
			} else if ( size != TextSize.NORMAL ) {
				level = -1;
			}
		}
		return level;
	}
	
	/**
	 * Only -1, 1 and 2 pick a non-default size; any other level, e.g. 0 or 5, yields NORMAL.
	 */
	public static TextSize levelToTextSize( int level ) {
		TextSize textSize = TextSize.NORMAL;
		if ( level == -1 ) {
			textSize = TextSize.SMALLER;
		} else if ( level == 1 ) {
			textSize = TextSize.LARGER;
		} else if ( level == 2 ) {
			textSize = TextSize.LARGEST;
		}
		return textSize;
	}
	
	/**
	 * The prefs name joins "font_size" with the activity's class name, so each activity class
	 * keeps its own settings. The web level defaults to 0 when nothing is saved.
	 */
	public static int getSavedWebSize(Activity ctx) {
		return ctx.getSharedPreferences("font_size" + ctx.getClass().getName(),
				Context.MODE_PRIVATE).getInt("web_size", 0);
	}
	
	public static void saveFontSize( Activity ctx, float fontSize, 
			int webSize ) {
		ctx.getSharedPreferences("font_size" + ctx.getClass().getName(),
						Context.MODE_PRIVATE).edit()
				.putFloat("font_size", fontSize)
				.putInt("web_size", webSize).apply();
	}

	public static float getSavedFontSize( Activity ctx ) {
		return ctx.getSharedPreferences("font_size" + ctx.getClass().getName(),
				Context.MODE_PRIVATE).getFloat("font_size", 1f);
	}

	public static float getScaledTextSize(Activity parent, TextView tv) {
		// For example, a 30px TextView with a saved factor of 1.2 gives 36px, while the default
		// factor of 1 keeps it at 30px.
		float scaledSize = tv.getTextSize() * FontSizeUtil.getSavedFontSize(parent);
		// Fall back to the unscaled size when no positive scale is saved
		if ( !(FontSizeUtil.getSavedFontSize( parent ) > 0) ) {
			scaledSize = tv.getTextSize();
		}
		return scaledSize;
	}
}
