/*
 * Builds a password prompt as an AlertDialog. newInstance puts the title into the fragment's
 * arguments under "title". onCreateDialog inflates the driver_details layout as the dialog body
 * and titles the dialog "Enter Password:". Its OK and Cancel buttons have empty listeners, so
 * pressing either one just closes the dialog.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ant.ss.p3.R;

public class EncryptionDialogFragment extends DialogFragment {
    /**
     * Passing the title through setArguments lets the framework keep it when it recreates the
     * fragment.
     */
    static EncryptionDialogFragment newInstance(String title) {
        EncryptionDialogFragment f = new EncryptionDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The parent is null because AlertDialog.Builder.setView attaches the view itself.
        View promptView = layoutInflater.inflate(R.layout.driver_details, null);
        final EditText editText1 = new EditText(getActivity());
        final EditText editText2 = new EditText(getActivity());
        AlertDialog.Builder impDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_launcher).setTitle("Enter Password:")
                .setView(promptView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // An AlertDialog button closes the dialog after its listener returns, so an
                    // empty body still closes it.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        return impDialog.create();
    }
}
