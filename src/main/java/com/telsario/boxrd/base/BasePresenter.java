/*
 * Every method has an empty default, so an implementation compiles without overriding any.
 * Overriding detach covers both names.
 */
package com.telsario.boxrd.base;

/**
 * Presenter calls that screens make through their contracts. Each presenter overrides the ones it
 * has; detachView and detach are one call under two names.
 */
public interface BasePresenter {
    default void start() {
    }

    default void detachView() {
        detach();
    }

    default void detach() {
    }
}
