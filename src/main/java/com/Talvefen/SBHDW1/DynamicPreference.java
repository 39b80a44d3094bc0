/*
 * A ListPreference that replaces the standard list dialog with a single-choice list of ten named
 * wallpaper thumbnails supplied by MyAdp. The adapter reads the saved wallpaper index from default
 * SharedPreferences, and the constructor turns that index into the summary. When the dialog is
 * built, the shared list is filled. A click stores the chosen index as a string, moves the
 * adapter's selection, updates the summary and dismisses the dialog.
 */
package com.Talvefen.SBHDW1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.Talvefen.SBHDW.R;

import java.util.ArrayList;

public class DynamicPreference extends ListPreference {

	/**
	 * Shared by reference with the adapter, so filling it in filldata is what gives the dialog its
	 * rows.
	 */
	ArrayList<ListData> arraylist = new ArrayList<ListData>();
	/**
	 * fname and phid are parallel arrays: index i of each describes wallpaper i, and filldata
	 * reads exactly ten of each.
	 */
	String[] fname = { "Wallpaper 1", "Wallpaper 2", "Wallpaper 3", "Wallpaper 4", "Wallpaper 5", "Wallpaper 6"
			, "Wallpaper 7", "Wallpaper 8", "Wallpaper 9", "Wallpaper 10" };
	int[] phid = { R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5, R.drawable.w6
			, R.drawable.w7, R.drawable.w8, R.drawable.w9, R.drawable.w10 };

	private int mClickedDialogEntryIndex;
	private MyAdp adp;

	public DynamicPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		adp = new MyAdp(arraylist, getContext());

		if (adp != null) {
			// The summary numbering is one-based, so a saved index of 0 shows as "Wallpaper 1".
			setSummary("Wallpaper " + (adp.getposition() + 1));
		}
	}

	public DynamicPreference(Context context) {
		this(context, null);
		adp = new MyAdp(arraylist, getContext());

		if (adp != null) {
			setSummary("Wallpaper " + (adp.getposition() + 1));
		}
	}

	private int getValueIndex() {
		// Returns the index of the current value among the entry values, or -1 when it is not
		// found, in which case no row starts checked.
		return this.findIndexOfValue(this.getValue());
	}

	private void filldata() {
		// Cleared first so that reopening the dialog does not append a second set of ten rows.
		arraylist.clear();
		for (int i = 0; i < 10; i++) {
			ListData l = new ListData();
			l.fname = fname[i];
			l.photo = phid[i];
			arraylist.add(l);
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		filldata();
		mClickedDialogEntryIndex = getValueIndex();
		builder.setSingleChoiceItems(adp, mClickedDialogEntryIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
				// Writes the clicked index directly under the wall key; for example, the third row
				// stores "2".
				editor.putString(getContext().getString(R.string.key_lp_wall), "" + which).commit();
				adp.setposition(which);
				adp.notifyDataSetChanged();
				setSummary("Wallpaper " + (which + 1));
				getDialog().dismiss();
			}
		});
	}
}
