/*
 * List adapter that renders each Session as a sessionrow showing its title, with the member line
 * left empty.
 */
package com.lorsalix.brainmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cf.app.brainmap.Session;

import java.util.ArrayList;

class SessionArrayAdapter extends ArrayAdapter<Session> {
	private static final int RESOURCE_ID = R.layout.sessionrow;
	private Context context;
	private ArrayList<Session> sessions;

	public SessionArrayAdapter(Context context, ArrayList<Session> sessions) {
		super(context, R.layout.sessionrow, sessions);
		this.context = context;
		this.sessions = sessions;
	}

	/**
	 * Inflates a new row on each call and reads the session by position from the list given to the
	 * constructor. titletv gets session.title, and membertv is cleared to the empty string on
	 * every row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// layout, parent; wont call onCreateView method of root view
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(RESOURCE_ID, parent, false);
		TextView titletv = (TextView) rowView.findViewById(R.id.titletv);
		TextView membertv = (TextView) rowView.findViewById(R.id.membertv);
		Session session = sessions.get(position);
		titletv.setText(session.title);
		membertv.setText("");
		return rowView;
	}
}
