package com.evrivo.www.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Checks the camera permission and asks for it when it is missing. permissionSuccess() runs once
 * it is granted; when it is refused, a dialog offers the app's settings and its cancel button
 * runs negativeButton().
 */
public abstract class CheckPermission {

    private static final String TAG = "check_permission";
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private final Activity activity;

    public CheckPermission(Activity activity) {
        this.activity = activity;
    }

    /** Runs when the permission is granted. */
    public abstract void permissionSuccess();

    /** Runs when the permission is refused and the user cancels the settings dialog. */
    public abstract void negativeButton();

    /** Checks the permission, asking for it with requestCode when it is missing. */
    public void permission(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || granted()) {
            permissionSuccess();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.check = this;
        fragment.requestPermissions(PERMISSIONS, requestCode);
    }

    private boolean granted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void onResult() {
        if (granted()) {
            permissionSuccess();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要相机权限，请在设置中打开")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeButton();
                    }
                })
                .show();
    }

    /** A fragment without a view that receives the answer to the permission request. */
    public static class RequestFragment extends Fragment {

        CheckPermission check;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (check != null) {
                check.onResult();
            }
        }
    }
}
