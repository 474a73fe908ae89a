/*
 * Hooks the local server calls around each request: onRequest stamps device, client and token
 * fields and picks the link, and onResponse stores the returned token. Both key tokens by the
 * request's tokentype, so a token received for type 1 is sent on later type 1 requests; types
 * other than 1 and 2 share the default token.
 */
package com.zalravel.tzt.android.base;

import TelneTia.HS2013;
import TelneTia.Request;

import com.zalravel.tzt.android.widget.localserver.RequestListener;

/**
 * Request扩展自定义处理类
 */
class RequestHandler implements RequestListener {
	
	final AppSession owner;

	RequestHandler(AppSession owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Request req, HS2013 res) {
		if (res == null)
			return;

		switch (req.GetInt("tokentype")) {
		case 1:
			AppSession.tokenType1 = res.GetString("Token", AppSession.tokenType1);
			break;
		case 2:
			AppSession.tokenType2 = res.GetString("Token", AppSession.tokenType2);
			break;
		default:
			AppSession.tokenDefault = res.GetString("Token", AppSession.tokenDefault);
		}
	}

	@Override
	public void onRequest(Request req) {
		if (AppSession.mobileCode != null && AppSession.mobileCode.length() > 0) {
			req.SetString("MobileCode", AppSession.mobileCode);
		} else {
			req.SetString("MobileCode", owner.getSettings().getValue("mobilecode", 0));
		}
		req.SetString("MobileType", owner.settings.getValue("mobiletype", 0));
		req.SetString("cfrom", owner.settings.getValue("tztcfrom", 0));
		req.SetString("tfrom", owner.settings.getValue("tzttfrom", 0));

		req.SetString("op_station", AppSession.stationInfo.getDeviceCode());
		String token = AppSession.tokenDefault;

		switch (req.GetInt("tokentype")) {
		case 1:
			token = AppSession.tokenType1;
			break;
		case 2:
			token = AppSession.tokenType2;
			break;
		}
		req.SetString("Token", token);

		int linkType = req.GetInt("reqlinktype", AppSession.LINK_TYPE_JY);
		req.link = owner.currentLink(linkType);

	}
}
