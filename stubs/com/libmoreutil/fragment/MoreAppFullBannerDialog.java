// Plain stand-in for the maker's cross-promotion dialogs, not rebuilt here (see README).
package com.libmoreutil.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Plain stand-in for the maker's cross-promotion library (a promotion service, not rebuilt): the
 * full-screen promotion, with no apps in it, only Close. isBack() tells whether it was closed,
 * by Close or by back.
 */
public class MoreAppFullBannerDialog extends DialogFragment {
    private OnClickDialog listener;
    private boolean back = false;

    public interface OnClickDialog {
        void onClose();

        void onDownload(String appName, String pkgName);
    }

    public static MoreAppFullBannerDialog newInstance(int type, Bundle data) {
        MoreAppFullBannerDialog dialog = new MoreAppFullBannerDialog();
        dialog.setArguments(data);
        return dialog;
    }

    public void setListener(OnClickDialog listener) {
        this.listener = listener;
    }

    public boolean isBack() {
        return back;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("More apps")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClose();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        back = true;
        super.onDismiss(dialog);
    }
}
