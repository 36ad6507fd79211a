/*
 * A one-method callback interface; callers decide when onAddDeleteItemsClicked fires.
 */
package com.mivalio.bottomNevigation.callback;

public interface CartUpdateCallBack {
    void onAddDeleteItemsClicked();
}
