/*
 * Handles the reply to the hot-content request that HomePresenter.requestHot posts. The raw JSON
 * string is cached under home_bigcast_key and parsed into HomeBigCastInfo entries. ItemFactory
 * then converts those entries into ContentItem2 rows, which go to the presenter's applyBigCast.
 * The callback reads the presenter's package-private activity, fragment and view fields directly,
 * so attachView must have run before a reply arrives. Parse errors are routed into onFailure,
 * which shows a toast and reports 500 to the view.
 */
package com.galviro.note.mvp.home;

import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.entity.HomeBigCastInfo;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.ItemFactory;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.JsonParser;
import com.galviro.note.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求首页热门信息  回调
 */
class BigCastCallback extends HttpCallback {
  final HomePresenter presenter;

  BigCastCallback(HomePresenter presenter, Class entityClass) {
    super(entityClass);
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Object array) {
    // The presenter builds this callback with String.class as the entity class, and the payload is
    // cast to String here.
    handleBigCastResponse((String) array);
  }

  public void handleBigCastResponse(String stockBizUniverseStr) {

    super.onSuccess(stockBizUniverseStr);
    try {
      // Caching happens before parsing; HomePresenter.restoreCache reads the same key on the next
      // start.
      CacheUtils.writeFile(presenter.activity.getApplicationContext(), "home_bigcast_key", stockBizUniverseStr);
      List<ContentItem2> contentItem2s = new ArrayList<>();
      List<HomeBigCastInfo> lst = JsonParser.parseList(stockBizUniverseStr, HomeBigCastInfo.class);
      if (lst == null) {
        presenter.view.showError(500);
      } else {
        ItemFactory.buildItems(lst, contentItem2s);
        lst.clear();
        presenter.view.showError(500);
        presenter.applyBigCast(contentItem2s);
      }
    } catch (Exception e) {
      onFailure(0, -1, presenter.activity.getString(R.string.request_server_error), "");
    }
  }

  @Override
  public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
    Toast.makeText(presenter.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    presenter.view.showError(500);
  }
}
