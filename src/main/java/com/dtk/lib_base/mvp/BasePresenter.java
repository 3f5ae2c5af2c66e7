/*
 * Presenter base typed by its view, with no members of its own.
 */
package com.dtk.lib_base.mvp;

public class BasePresenter<V> {
}
