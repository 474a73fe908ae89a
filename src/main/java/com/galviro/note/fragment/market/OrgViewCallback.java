/*
 * Handles the OrgView response for OrgViewFragment. On success it hides the loading indicator and
 * passes the investments, profit forecasts and upspace to the fragment for display. On failure it
 * shows the error message in the loading area.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.entity.OrgView;
import com.galviro.note.http.HttpCallback;

class OrgViewCallback extends HttpCallback {
	final OrgViewFragment owner;

	OrgViewCallback(OrgViewFragment owner, Class type) {
		super(type);
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object result) {
		this.handleOrgView((OrgView) result);
	}

	public void handleOrgView(OrgView result) {
		super.onSuccess(result);
		owner.loadingHelper.hide();

		owner.showInvests(result.orgInvests);
		owner.showProfitForecast(result.profitForcasts);
		owner.showUpspace(result.upspace);
	}

	@Override
	public void onFailure(int status, int errCode, String message,
			String data) {
		super.onFailure(status, errCode, message, data);
		owner.loadingHelper.showFailed(message);
	}

}
