/*
 * List adapter that renders each File as a row from the filerow layout, showing its name and an
 * icon for a directory, a regular file, or anything else.
 */
package com.lorsalix.brainmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class FileArrayAdapter extends ArrayAdapter<File> {
	private static final int RESOURCE_ID = R.layout.filerow;
	private Context context;
	private File[] files;

	public FileArrayAdapter(Context context, File[] files) {
		super(context, RESOURCE_ID, files);
		this.context = context;
		this.files = files;
	}

	/**
	 * Inflates a fresh row on every call, without reusing convertView, and indexes the array given
	 * to the constructor, so position must be within its length.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// layout, parent; wont call onCreateView method of root view
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(RESOURCE_ID, parent, false);
		TextView tv = (TextView) rowView.findViewById(R.id.tv);
		ImageView iv = (ImageView) rowView.findViewById(R.id.iv);
		File file = files[position];
		tv.setText(file.getName());
		if (file.isDirectory())
			iv.setImageResource(R.drawable.dir);
		else if (file.isFile())
			iv.setImageResource(R.drawable.file);
		else
			iv.setImageResource(R.drawable.question);
		return rowView;
	}

}
