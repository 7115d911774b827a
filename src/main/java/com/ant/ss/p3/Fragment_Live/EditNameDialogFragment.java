package com.ant.ss.p3.Fragment_Live;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.ant.ss.p3.R;

/**
 * Edit name dialog shown from a dialog fragment.
 */
public class EditNameDialogFragment extends DialogFragment {

    private EditText mEditText;

    /* Empty constructor required for DialogFragment */
    public EditNameDialogFragment(){

    }

    /**
     * newInstance constructor for creating fragment with arguments
     * @param title dialog title
     * @return Fragment with arguments
     */
    public static EditNameDialogFragment newInstance(String title){
        // The title goes into the arguments so it survives the framework recreating the fragment
        // through the empty constructor.
        EditNameDialogFragment frag = new EditNameDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_edit_name, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        mEditText = (EditText) view.findViewById(R.id.txt_your_name);

        // Fetch arguments from bundle and set title
        String title = getArguments().getString("title", "Enter Name");
        // getArguments() is null unless the fragment came from newInstance. "Enter Name" is used
        // when the title key is absent.
        getDialog().setTitle(title);

        // Show soft keyboard automatically and request focus to field
        mEditText.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
