// Stand-in for AndPermission (com.yanzhenjie.permission), not served here:
// runtime permissions over ContextCompat/ActivityCompat. If every permission is already granted
// onGranted runs; otherwise the missing ones are asked for (when the context is an Activity) and
// onDenied runs with them at once, as the answer cannot be routed back here. The next call after
// the user has granted them goes to onGranted.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    private static final int REQUEST_CODE = 0x5A5;

    public static Options with(Context context) {
        return new Options(context);
    }

    public static class Options {
        private final Context mContext;

        Options(Context context) {
            mContext = context;
        }

        public PermissionRequest runtime() {
            return new PermissionRequest(mContext);
        }
    }

    public static class PermissionRequest {
        private final Context mContext;
        private String[] mPermissions = new String[0];
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        PermissionRequest(Context context) {
            mContext = context;
        }

        public PermissionRequest permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            mGranted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            mDenied = denied;
            return this;
        }

        public void start() {
            List<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.onAction(Arrays.asList(mPermissions));
                }
                return;
            }
            if (mContext instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) mContext, denied.toArray(new String[0]), REQUEST_CODE);
            }
            if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }
}
