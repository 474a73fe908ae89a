/*
 * Empty generic marker interface; BaseView extends it and PresenterAware bounds its type parameter
 * by it.
 */
package com.galviro.note.mvp;

public interface PresenterType<T> {
}
