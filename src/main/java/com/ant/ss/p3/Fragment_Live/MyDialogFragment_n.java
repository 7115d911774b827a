/*
 * A dialog asks for a username and, when the keyboard action key is pressed, passes the text to
 * the host activity through UserNameListener and closes.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.ss.p3.R;

public class MyDialogFragment_n extends DialogFragment implements
        TextView.OnEditorActionListener {

    private EditText mEditText;

    public MyDialogFragment_n() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container);

        mEditText = (EditText) view.findViewById(R.id.username);
        mEditText.setOnEditorActionListener(this);
        mEditText.requestFocus();
        // The keyboard is shown at once, since the field already has focus.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setTitle("Please enter username");

        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Return input text back to activity through the implemented listener
        UserNameListener listener = (UserNameListener) getActivity();
        listener.onFinishUserDialog(mEditText.getText().toString());
        // Close the dialog and return back to the parent activity
        dismiss();
        // Returning true marks the editor action as consumed.
        return true;
    }

    public interface UserNameListener {
        void onFinishUserDialog(String user);
    }
}
