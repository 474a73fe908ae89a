/*
 * Handles the topic-set reply posted by requestQuickButtons. The raw string is cached under
 * home_topic_key, parsed with Gson into a TopicEntity and passed to applyTopic with fromCache
 * false. The change-checked sections are therefore redrawn only when updateCacheIfChanged returns
 * true. The view receives showError(500) whether or not parsing yields an entity, and again from
 * onFailure when parsing throws or the request fails.
 */
package com.galviro.note.mvp.home;

import com.galviro.note.R;
import com.galviro.note.entity.TopicEntity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.JsonUtil;

/**
 * 请求主题集合接口  回调
 */
class TopicCallback extends HttpCallback {
  final HomePresenter presenter;

  TopicCallback(HomePresenter presenter, Class entityClass) {
    super(entityClass);
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Object array) {
    handleTopicResponse((String) array);
  }

  public void handleTopicResponse(String topicString) {
    super.onSuccess(topicString);

    try {
      CacheUtils.writeFile(presenter.activity.getApplicationContext(), "home_topic_key", topicString);

      TopicEntity entity = JsonUtil.getGson().fromJson(topicString, TopicEntity.class);
      if (entity == null) {
        presenter.view.showError(500);
      } else {
        presenter.view.showError(500);
        presenter.applyTopic(entity, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
      onFailure(0, -1, presenter.activity.getString(R.string.request_server_error), "");
    }
  }

  @Override
  public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
    presenter.view.showError(500);
  }
}
