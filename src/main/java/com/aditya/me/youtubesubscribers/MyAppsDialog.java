/*
 * Builds a three-button alert: Our apps opens the my_apps_url string with an ACTION_VIEW intent,
 * Exit finishes the hosting activity, and Stay only closes the dialog. Both handlers go through
 * getActivity(), so they rely on the fragment still being attached when a button is pressed.
 */
package com.aditya.me.youtubesubscribers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

//promotes the maker's other apps; the way out of the app
public class MyAppsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Try our other apps")
                .setPositiveButton("Our apps", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.my_apps_url))));
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().finish();
                    }
                })
                .setNeutralButton("Stay", null)
                .create();
    }
}
