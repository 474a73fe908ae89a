/*
 * Host callbacks: end pull-refresh, open a stock by name, code and date, and set the adapter date.
 */
package com.galviro.note.activity.market.dragonList;

public interface ViewAction {
	public void onPullRefreshComplete();
	public void toDragonStock(String name, String code, String date);
	public void setAdapterDate(String date);
}
