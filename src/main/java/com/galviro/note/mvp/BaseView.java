/*
 * A view extends the raw PresenterType marker and is handed its presenter through setPresenter.
 */
package com.galviro.note.mvp;

public interface BaseView<T> extends PresenterType {
  void setPresenter(T presenter);
}
