package com.garmevan.fresh.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.UpdateInfo;

/**
 * The app-update dialog. "Update now" opens the update address (UpdateInfo.appUrl) in the app
 * that handles it, which does the download. A forced update (forceUpdate "1") can't be put off.
 */
public class UpdateDialogUtil {
    private final Context context;
    private final Activity activity;
    private UpdateInfo updateInfo;
    private AlertDialog dialog;
    public final DownLoaderManager downLoaderManager = new DownLoaderManager();

    public UpdateDialogUtil(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Shows the dialog for info. showDialog false opens the update address at once; showContent
     * false leaves out the update notes; cancelOutside lets an optional update's dialog close on a
     * touch outside it.
     */
    public void apiUpdate(UpdateInfo info, boolean showDialog, boolean showContent, boolean cancelOutside) {
        updateInfo = info;
        if (!showDialog) {
            downLoaderManager.download();
            return;
        }
        boolean force = isForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.widget_update_title, info.newVersionName))
                .setCancelable(!force)
                .setPositiveButton(R.string.widget_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        downLoaderManager.download();
                    }
                });
        if (showContent) {
            builder.setMessage(info.updateInfo);
        }
        if (!force) {
            builder.setNegativeButton(R.string.widget_update_later, null);
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!force && cancelOutside);
        dialog.show();
    }

    private boolean isForce() {
        return "1".equals(updateInfo.forceUpdate);
    }

    /**
     * Follows the screen's pause and resume while an update is under way.
     */
    public class DownLoaderManager {
        private boolean opened;

        void download() {
            opened = true;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.appUrl)));
        }

        /**
         * Nothing runs here while the screen is paused: the download is the other app's.
         */
        public void onPause() {
        }

        /**
         * Coming back without having updated: a forced update asks again.
         */
        public void resume() {
            if (opened && isForce() && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
