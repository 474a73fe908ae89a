/*
 * Handles the home-button reply. The payload is cast to HomeBtn, and its toString form is cached
 * under home_button_key, which restoreCache later parses with Gson. The button is then passed to
 * applyHomeButton, and any request failure reports 500 to the view.
 */
package com.galviro.note.mvp.home;

import com.galviro.note.entity.HomeBtn;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CacheUtils;

/**
 * 首页按钮数据接口  回调
 */
class ButtonCallback extends HttpCallback {
  final HomePresenter presenter;

  ButtonCallback(HomePresenter presenter, Class entityClass) {
    super(entityClass);
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Object array) {
    handleButtonResponse((HomeBtn) array);
  }

  public void handleButtonResponse(HomeBtn btn) {
    super.onSuccess(btn);
    CacheUtils.writeFile(presenter.activity.getApplicationContext(), "home_button_key", btn.toString());
    presenter.applyHomeButton(btn);
  }

  @Override
  public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
    presenter.view.showError(500);
  }
}
