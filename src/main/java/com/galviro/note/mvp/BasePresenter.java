/*
 * Contract for a presenter that receives its view through attachView and starts work through
 * start.
 */
package com.galviro.note.mvp;

public interface BasePresenter<T> {
  void start();

  void attachView(T view);
}
