/*
 * Single-method callback a caller invokes once an action has finished.
 */
package com.megvii.alfar.app;

public interface ActionCallback {
    void onComplete();
}
