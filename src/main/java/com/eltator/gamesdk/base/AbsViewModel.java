/*
 * Keeps the view only through a SoftReference. isActive() becomes false once onDestroyed() clears
 * the reference or the garbage collector does.
 */
package com.eltator.gamesdk.base;

import java.lang.ref.SoftReference;

/**
 * 持有界面的软引用，界面销毁后不再回调
 */
public abstract class AbsViewModel<T> {

    protected final SoftReference<T> view;

    public AbsViewModel(T view) {
        this.view = new SoftReference<>(view);
    }

    protected boolean isActive() {
        return view.get() != null;
    }

    public void onDestroyed() {
        view.clear();
    }
}
