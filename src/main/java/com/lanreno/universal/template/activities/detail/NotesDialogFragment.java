package com.lanreno.universal.template.activities.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.models.raw.Item;

/**
 * Dialog for editing one item's notes. Save and Cancel go to a Listener: the fragment passed in,
 * or else the host activity.
 */
public class NotesDialogFragment extends DialogFragment {
	public Item item;
	Context context;
	
	Listener mListener;
	public static interface Listener {
		public void onDialogPositiveClick(NotesDialogFragment dialog);
		public void onDialogNegativeClick(NotesDialogFragment dialog);
	}
	private View view;
	
	public NotesDialogFragment () { }

	/**
	 * The context is taken from the fragment's activity here, so the fragment must already be
	 * attached when this runs.
	 */
	public NotesDialogFragment (Fragment fragment, Item item) {
		super();
		this.item = item;
		this.context = fragment.getActivity();
		// A dialog the system recreates reads its item from the arguments and its listener from
		// the target fragment.
		Bundle args = new Bundle();
		args.putString("itemId", item._id);
		setArguments(args);
		setTargetFragment(fragment, 0);
		try {
            mListener = (Listener) fragment;
        } catch (ClassCastException e) {
            // The fragment doesn't implement the interface, throw exception
            throw new ClassCastException(fragment.toString()
        			+ " must implement NotesDialogFragment.Listener");
        }		
	}
	
	/**
	 * Does nothing until onCreateDialog has inflated the view. A null notes value leaves the field
	 * as the layout set it.
	 */
	public void setNotes (){
		if (view == null) {
			return;
		}
			String notes = item.getNotes(context);
			if (notes != null) {
				((EditText)view.findViewById(R.id.NotesContent)).setText(notes);
			}
	}
	
	/**
	 * Valid only after onCreateDialog has run; before that, view is null and this call throws.
	 */
	public String getNotes () {
		return ((EditText)view.findViewById(R.id.NotesContent)).getText().toString();
	}
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
		// Falls back to the target fragment, then the activity, only when the constructor set no
		// listener, so the fragment passed in takes precedence.
		if (mListener == null) {
	        try {
	            mListener = (Listener) (getTargetFragment() != null ? getTargetFragment() : activity);
	        } catch (ClassCastException e) {
	            // The activity doesn't implement the interface, throw exception
	            throw new ClassCastException(activity.toString()
	                    + " must implement NotesDialogFragment.Listener");
	        }		
		}		
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if (item == null) {
            item = Item.get(getArguments().getString("itemId"), getActivity());
            context = getActivity();
        }

    	// Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        view = inflater.inflate(R.layout.notes_dialog, null);
        ((TextView)view.findViewById(R.id.NotesLabel)).setText("Notes for "+item.name);
        
        // Must come after inflation, because setNotes returns early while view is null.
        setNotes();

        builder.setView(view)
        // Add action buttons
               .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // This fragment is passed so the listener can read the edited text through
                       // getNotes.
                       mListener.onDialogPositiveClick(NotesDialogFragment.this);
                   }
               })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   mListener.onDialogNegativeClick(NotesDialogFragment.this);
                   }
               });      
        return builder.create();
    }	
}
