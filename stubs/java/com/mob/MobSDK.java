/*
 * Stand-in for MobSDK (com.mob), which no registry here serves: the consent report of the
 * ShareSDK sign-in service, not rebuilt. Replaces MobSDK.submitPolicyGrantResult: there is no
 * service to tell the user's answer to the privacy policy; it reports back to the callback, if any.
 */
package com.mob;

public class MobSDK {
    private MobSDK() {
    }

    /**
     * granted is dropped here; MobSDK reports the answer to its service.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
