/*
 * STAND-IN for the Facebook SDK's CallbackManager (see FacebookSdk). The real one hands the login
 * dialog's activity result to the registered callback; the stand-in's login has no dialog, so
 * there is never a result to hand on.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
