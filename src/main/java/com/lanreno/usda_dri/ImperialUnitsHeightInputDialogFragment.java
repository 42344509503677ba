package com.lanreno.usda_dri;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Dialog with feet and inches pickers that reports OK or cancel to a Listener; the host reads the
 * chosen height back through getHeight.
 */
public class ImperialUnitsHeightInputDialogFragment extends DialogFragment {
    /* The host that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface Listener {
        public void onDialogPositiveClick(ImperialUnitsHeightInputDialogFragment dialog);
        public void onDialogNegativeClick(ImperialUnitsHeightInputDialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    Listener mListener;
    private View view;

    int startingHeight;

    public ImperialUnitsHeightInputDialogFragment() {
    }

    /* Takes the Listener from the host fragment, which stays the target fragment so that a
     * recreated dialog finds the recreated host in onAttach */
    public ImperialUnitsHeightInputDialogFragment(Fragment host, int height) {
        super();
        startingHeight = height;
        Bundle arguments = new Bundle();
        arguments.putInt("startingHeight", height);
        setArguments(arguments);
        setTargetFragment(host, 0);
        // Verify that the host fragment implements the callback interface
        try {
            // Instantiate the Listener so we can send events to the host
            mListener = (Listener) host;
        } catch (ClassCastException e) {
            // The host doesn't implement the interface, throw exception
            throw new ClassCastException(host.toString()
                    + " must implement ImperialUnitsHeightInputDialogFragment.Listener");
        }
    }

    /**
     * Reads from the inflated view, so this and the getters below work only after onCreateDialog
     * has run.
     */
    public int getFeet() {
        NumberPicker feet = (NumberPicker) view.findViewById(R.id.feet_picker);
        return feet.getValue();
    }

    public int getInches() {
        NumberPicker inches = (NumberPicker) view.findViewById(R.id.inches_picker);
        return inches.getValue();
    }

    /**
     * Total inches from the two pickers, e.g. 5 ft 10 in gives 5 * 12 + 10 = 70. With the picker
     * ranges set in onCreateDialog the result lies between 0 and 119.
     */
    public int getHeight() {
        int total = 0;

        total += getFeet() * 12;
        total += getInches();

        return total;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mListener == null && getTargetFragment() != null) {
            mListener = (Listener) getTargetFragment();
        }
        // Verify that the host activity implements the callback interface
        if (mListener == null) {
            try {
                // Instantiate the Listener so we can send events to the host
                mListener = (Listener) activity;
            } catch (ClassCastException e) {
                // The activity doesn't implement the interface, throw exception
                throw new ClassCastException(activity.toString()
                        + " must implement ImperialUnitsHeightInputDialogFragment.Listener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        view = inflater.inflate(R.layout.dialog_imperial_units_input, null);
        builder.setView(view)
               .setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // Send the positive button event back to the host
                       mListener.onDialogPositiveClick(ImperialUnitsHeightInputDialogFragment.this);
                   }
               })
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // Send the negative button event back to the host
                       mListener.onDialogNegativeClick(ImperialUnitsHeightInputDialogFragment.this);
                   }
               });

        int feet = 0;
        int inches = 0;
        startingHeight = getArguments().getInt("startingHeight");
        // Heights are in inches; zero or negative leaves both pickers at 0. Example: 70 gives
        // inches 10 and feet (70 - 10) / 12 = 5.
        if (startingHeight > 0) {
            inches = startingHeight % 12;
            feet = (startingHeight - inches) / 12;
        }

        // Feet run 0 to 9 and inches 0 to 11, so the inches picker never holds a full foot.
        NumberPicker pickFeet = (NumberPicker) view.findViewById(R.id.feet_picker);
        pickFeet.setMinValue(0);
        pickFeet.setMaxValue(9);
        pickFeet.setValue(feet);

        NumberPicker pickInches = (NumberPicker) view.findViewById(R.id.inches_picker);
        pickInches.setMinValue(0);
        pickInches.setMaxValue(11);
        pickInches.setValue(inches);

        return builder.create();
    }
}
