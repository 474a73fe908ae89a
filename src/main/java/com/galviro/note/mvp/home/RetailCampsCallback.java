/*
 * Handles the bottom-recommendation reply posted by requestBottomRecommend. The raw string is
 * cached under home_retail_camps_key, which restoreCache replays on start. It is then parsed by
 * Recommend.toRetailCampsList and passed to applyRetailCamps. The null and non-null parse results
 * both call showError(500) on the view. A parse exception or a request failure ends in onFailure,
 * which also reports 500.
 */
package com.galviro.note.mvp.home;

import com.galviro.note.R;
import com.galviro.note.entity.HomeRetailCampsModel;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CacheUtils;

import java.util.List;

/**
 * 请求首页推荐内容接口  回调
 */
class RetailCampsCallback extends HttpCallback {
  final HomePresenter presenter;

  RetailCampsCallback(HomePresenter presenter, Class entityClass) {
    super(entityClass);
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Object array) {
    handleRetailCampsResponse((String) array);
  }

  public void handleRetailCampsResponse(String response) {
    super.onSuccess(response);
    try {
      CacheUtils.writeFile(presenter.activity.getApplicationContext(), "home_retail_camps_key", response);
      List<Recommend<HomeRetailCampsModel>> lst = Recommend.toRetailCampsList(response);
      if (lst == null) {
        presenter.view.showError(500);
      } else {
        presenter.view.showError(500);
        presenter.applyRetailCamps(lst);
      }
    } catch (Exception e) {
      onFailure(0, -1, presenter.activity.getString(R.string.request_server_error), "");
    }
  }

  @Override
  public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
    presenter.view.showError(500);
  }

}
