/*
 * Implemented by EquityShareholdersFragment so that its view model can show messages and end
 * pull-refresh.
 */
package com.galviro.note.activity.market.equityshareholders;

public interface ActionListener {
	public void showToast(String message);

	public void setRefreshComplete();
}
