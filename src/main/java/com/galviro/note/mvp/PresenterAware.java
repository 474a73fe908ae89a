/*
 * Contract for an object that receives a presenter of a PresenterType subtype through
 * bindPresenter.
 */
package com.galviro.note.mvp;

public interface PresenterAware<T extends PresenterType> {
  void bindPresenter(T presenter);
}
