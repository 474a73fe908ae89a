/*
 * Host-side callbacks that DragonStockViewModel invokes to set the title, show past ranking dates
 * and open a product's details.
 */
package com.galviro.note.activity.market.dragonList;

import com.galviro.note.entity.DragonSalesDataModel;
import com.galviro.note.entity.Product;

import java.util.List;

public interface DragonStockViewAction {
	public void setTitle(String title);
	public void showHistoryDate(List<DragonSalesDataModel.Rankhis> rankhis);
	public void startProductDetails(Product product);
}
