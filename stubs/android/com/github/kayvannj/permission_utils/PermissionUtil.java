/*
 * Stand-in for kayvannj's PermissionUtils library (com.github.kayvannj:PermissionUtils 1.0.x),
 * which no reachable registry serves. Written from its callers in this app only; built on
 * androidx ActivityCompat instead of the support library.
 */
package com.github.kayvannj.permission_utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage: {@code PermissionUtil.with(activity).request(perms...).onAllGranted(f).onAnyDenied(f)
 * .onRational(f3).ask(requestCode)}, then hand the activity's onRequestPermissionsResult to the
 * returned object. When every permission is already granted, onAllGranted runs at once.
 */
public class PermissionUtil {

    public static PermissionObject with(Activity activity) {
        return new PermissionObject(activity);
    }

    public static class PermissionObject {
        private final Activity mActivity;

        PermissionObject(Activity activity) {
            mActivity = activity;
        }

        public PermissionRequestObject request(String... permissions) {
            return new PermissionRequestObject(mActivity, permissions);
        }
    }

    public static class PermissionRequestObject {
        private final Activity mActivity;
        private final String[] mPermissions;
        /** Permissions for which a rationale was wanted before asking (after asking it may change). */
        private final List<String> mRationalePermissions = new ArrayList<>();
        private int mRequestCode;
        private Func mGrantFunc;
        private Func mDenyFunc;
        private Func3 mRationalFunc;

        PermissionRequestObject(Activity activity, String[] permissions) {
            mActivity = activity;
            mPermissions = permissions;
        }

        public PermissionRequestObject onAllGranted(Func grantFunc) {
            mGrantFunc = grantFunc;
            return this;
        }

        public PermissionRequestObject onAnyDenied(Func denyFunc) {
            mDenyFunc = denyFunc;
            return this;
        }

        public PermissionRequestObject onRational(Func3 rationalFunc) {
            mRationalFunc = rationalFunc;
            return this;
        }

        public PermissionRequestObject ask(int requestCode) {
            mRequestCode = requestCode;
            List<String> missing = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                        mRationalePermissions.add(permission);
                    }
                }
            }
            if (missing.isEmpty()) {
                if (mGrantFunc != null) {
                    mGrantFunc.call();
                }
            } else {
                ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), requestCode);
            }
            return this;
        }

        /**
         * The first denied permission decides: rationale callback if a rationale was wanted for
         * it, else the denied callback. An empty result (request cancelled) counts as denied.
         */
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != mRequestCode) {
                return;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (mRationalePermissions.contains(permissions[i])) {
                        if (mRationalFunc != null) {
                            mRationalFunc.call(permissions[i]);
                        }
                    } else if (mDenyFunc != null) {
                        mDenyFunc.call();
                    }
                    return;
                }
            }
            if (grantResults.length == 0) {
                if (mDenyFunc != null) {
                    mDenyFunc.call();
                }
            } else if (mGrantFunc != null) {
                mGrantFunc.call();
            }
        }
    }
}
