/*
 * Defines the view and presenter pair for a stock list screen. The view renders SelfStock lists in
 * original, ascending or descending form, shows an empty state and a sort icon, and opens detail,
 * login or add pages. The presenter needs a context and fragment attached, reloads data, cycles
 * the sort order and handles list row clicks.
 */
package com.galviro.note.mvp.selfstock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.galviro.note.entity.Product;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.mvp.BasePresenter;
import com.galviro.note.mvp.BaseView;

import java.util.List;

public interface SelfStockContract {
    interface SelfStockView extends BaseView<SelfStockPresenter> {
        void showEmpty();

        void showSortIcon(Drawable icon);

        void displayDescending(List<SelfStock> stocks);

        void openProductDetail(Product product);

        void displayAscending(List<SelfStock> stocks);

        void refreshList();

        void openLoginPage();

        void openAddStock();

        void displayOriginal(List<SelfStock> stocks);
    }

    interface SelfStockPresenter extends BasePresenter<SelfStockView>{
        void attachContext(Context context);

        void attachFragment(Fragment fragment);

        void refresh();

        void showAscendSort();

        void showDescendSort();

        void applySortOrder();

        void showOriginalOrder();

        void toggleSortOrder();

        void onItemClick(ListView parent, View view, int position);
    }
}
