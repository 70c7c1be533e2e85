/*
 * Marker interface with no methods, passed to Presenter.attach as the view.
 */
package com.talvolio.freemusic;

public interface IView {
}
