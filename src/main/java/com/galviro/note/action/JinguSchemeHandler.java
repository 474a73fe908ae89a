/*
 * Matches urls whose scheme equals UrlAction.SCHEME but builds no Intent, since createIntent
 * always returns null. TargetNames adds target-name constants on top of
 * SchemeHandler.ActivityRouter.
 */
package com.galviro.note.action;

import android.content.Context;
import android.content.Intent;

import java.net.URI;

class JinguSchemeHandler implements UrlAction {

    @Override
    public boolean matches(String url) {
    	boolean isJingu = false;
    	// URI.create throws for null and for unparseable text, so both count as no match.
    	try {
    		URI uri = URI.create(url);
    		isJingu = UrlAction.SCHEME.equals(uri.getScheme());
    	} catch (Exception e) {
    		isJingu = false;
    	}      
        return isJingu;
    }

    @Override
    public Intent createIntent(Context context, String url) {
        return null;
    }

    public static class TargetNames extends SchemeHandler.ActivityRouter {
        public static final String SELF_STOCKS = "selfstocks";
        public static final String MARKET_INDEX = "marketIndex";
        public static final String MESSAGE_READ = "MessageRead";
        public static final String DEMO_TRADING = "demoTrading";
        public static final String REAL_TRADING = "realTrading";
        public static final String OPEN_ACCOUNT = "openAcount";
        
    }

}
