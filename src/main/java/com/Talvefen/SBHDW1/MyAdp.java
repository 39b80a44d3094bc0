/*
 * Renders each ListData as a row with its name, thumbnail and radio button, and checks only the
 * row whose position equals the selected wallpaper index. That index starts from the wall key in
 * default SharedPreferences. DynamicPreference moves it with setposition after a click and then
 * asks the adapter to redraw. The list is held by reference, so rows appear only once its owner
 * fills it.
 */
package com.Talvefen.SBHDW1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Talvefen.SBHDW.R;

import java.util.ArrayList;

public class MyAdp extends BaseAdapter {

	ArrayList<ListData> arrlist = new ArrayList<ListData>();

	int selectedWallPosition = 0, selectedSoundPosition = 0, selectedBlowPosition = 0;

	LayoutInflater inflater;
	Context context;
	SharedPreferences sp;
	public MyAdp(ArrayList<ListData> list, Context context) {
		this.arrlist = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The default "0" selects the first row when nothing is saved; a non-numeric stored value
		// throws NumberFormatException.
		selectedWallPosition = Integer.parseInt(sp.getString(context.getResources()
				.getString(R.string.key_lp_wall), "0"));
	}

	@Override
	public int getCount() {
		return arrlist.size();
	}

	@Override
	public Object getItem(int position) {
		return arrlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so selection here works by position only.
		return 0;
	}

	class MyViewHolder {
		TextView fname;
		ImageView photo;
		RadioButton isSelect;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder myviewholder;

		// A recycled row already carries its holder in its tag; a new row is inflated without a
		// parent and then tagged.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			myviewholder = new MyViewHolder();
			convertView.setTag(myviewholder);
		} else {
			myviewholder = (MyViewHolder) convertView.getTag();
		}
		// The child views are looked up again on every call, for recycled rows as well as new
		// ones.
		myviewholder.fname = (TextView) convertView.findViewById(R.id.fname);
		myviewholder.photo = (ImageView) convertView.findViewById(R.id.photo);
		myviewholder.isSelect = (RadioButton) convertView.findViewById(R.id.rbSelect);

		myviewholder.fname.setText(arrlist.get(position).fname);
		myviewholder.photo.setBackgroundResource(arrlist.get(position).photo);

		// The check state is set in both branches because a recycled row may still show the check
		// from a previous position.
		if (position == selectedWallPosition) {
			myviewholder.isSelect.setChecked(true);
		} else {
			myviewholder.isSelect.setChecked(false);
		}

		return convertView;
	}

	public void setposition(int pos) {
		selectedWallPosition = pos;
	}

	public int getposition() {
		return selectedWallPosition;
	}
}
