/*
 * Stand-in for MobSDK (com.mob), which no registry here serves. Replaces OperationCallback: told
 * when a MobSDK operation is done.
 */
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);
}
