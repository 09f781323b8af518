// Plain stand-in for the maker's cross-promotion dialogs, not rebuilt here (see README).
package com.libmoreutil.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Plain stand-in for the maker's cross-promotion library (a promotion service, not rebuilt): the
 * dialog shown on leaving, with no apps in it, only Exit and Cancel.
 */
public class MoreAppSuggestDialog extends DialogFragment {
    private OnClickDialog listener;

    public interface OnClickDialog {
        void onExit();

        void onDownload(String appName, String pkgName);

        void onCancel();
    }

    public static MoreAppSuggestDialog newInstance(Bundle data) {
        MoreAppSuggestDialog dialog = new MoreAppSuggestDialog();
        dialog.setArguments(data);
        return dialog;
    }

    public void setListener(OnClickDialog listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
