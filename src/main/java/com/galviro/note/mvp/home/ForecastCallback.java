/*
 * Handles the recommended-content reply requested by loadRecommend. The raw string is parsed with
 * Recommend.toHomeForecastList, and only the contents of the first entry reach applyForecast. A
 * null or empty body, or an empty list, passes null to applyForecast, which forwards it unchanged
 * to showForecast. Unlike the other home callbacks, this one neither caches the reply nor reports
 * errors to the view. A parse exception is logged and routed to the inherited onFailure.
 */
package com.galviro.note.mvp.home;

import com.galviro.note.R;
import com.galviro.note.entity.HomeForecast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.DebugLog;

import java.util.List;

/**
 * 请求首页推荐内容  回调
 */
class ForecastCallback extends HttpCallback {
  final HomePresenter presenter;

  ForecastCallback(HomePresenter presenter, Class entityClass) {
    super(entityClass);
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Object array) {
    handleForecastResponse((String) array);
  }

  @Override
  protected synchronized void onResult(Object entity, String strMsg, Object other) {
    super.onResult(entity, strMsg, other);
  }

  public void handleForecastResponse(String forecastString) {
    super.onSuccess(forecastString);
    if (forecastString == null || "".equals(forecastString)) {
      presenter.applyForecast(null);
      return;
    }
    try {
      List<Recommend<HomeForecast>> lst = Recommend.toHomeForecastList(forecastString);
      if (lst.size() > 0) {
        presenter.applyForecast(lst.get(0).contents);
      } else {
        presenter.applyForecast(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
      DebugLog.logError("NewHomePresenter", e.getMessage());
      onFailure(0, -1, presenter.activity.getString(R.string.request_server_error), "");
    }
  }

  @Override
  public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
  }
}
