/*
 * On-screen session picker with a list of sessions plus Load and Create buttons; it reports each
 * choice to AndroidGuiAdapter.onSessionbrowserResult and then hides itself. New lists arrive
 * through refreshList, which may run on any thread and posts a message to a Handler made in
 * initialize, so the ListView is rebuilt on that handler's thread. Create opens a dialog that asks
 * for a title and builds a Session with this engine's id.
 */
package com.lorsalix.brainmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cf.app.brainmap.BrainmapRealEngine;
import cf.app.brainmap.Session;

import java.util.ArrayList;

public class SessionBrowserView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
	public enum RESULT {
		LOAD_SESSION, CREATE_SESSION, JOIN_SESSION
	}

	ListView lv;
	Button loadButton;
	Button createButton;
	Handler messageHandler;
	/**
	 * Holds the latest list passed to refreshList; the handler reads it when the message is
	 * handled, not when it was sent.
	 */
	ArrayList<Session> sessions = null;
	/**
	 * Holds the list the ListView was last built from. Item clicks index into it, so a newer list
	 * that is not yet rendered cannot shift positions.
	 */
	private ArrayList<Session> shownSessions = null;
	AndroidGuiAdapter gui;
	Activity activity;

	public SessionBrowserView(Activity activity, AndroidGuiAdapter androidGui) {
		super(activity);
		gui = androidGui;
		this.activity = activity;
		initialize();
		// A null list is stored but posts nothing, so the list stays empty until a real list
		// arrives.
		refreshList(null);
	}

	private void initialize() {
		LayoutInflater.from(activity).inflate(R.layout.sessionbrowser, this, true);
		lv = (ListView) findViewById(R.id.sessionlistView);
		loadButton = (Button) findViewById(R.id.loadbutton);
		createButton = (Button) findViewById(R.id.createbutton);
		lv.setOnItemClickListener(this);
		loadButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		messageHandler = generateMsgHandler();
	}

	public void refreshList(ArrayList<Session> sessions) {
		this.sessions = sessions;
		if (null != sessions) {
			Message msg = Message.obtain(messageHandler);
			Bundle data = new Bundle();
			data.putCharSequence("Type", "Invalidate");
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	private Handler generateMsgHandler() {
		// The no-argument Handler binds to the Looper of the thread running initialize, which here
		// is the thread constructing the view.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only "Invalidate" is sent in this class. "Visible" installs this view as the
				// activity's whole content, while "Invisible" only hides it.
				String type = msg.getData().getCharSequence("Type").toString();
				if (type.equals("Invalidate")) {
					invalidate(sessions);
				} else if (type.equals("Visible")) {
					setSessionBrowserVisible(true);
				} else if (type.equals("Invisible")) {
					setSessionBrowserVisible(false);
				}
			}
		};
	}

	private void invalidate(ArrayList<Session> sessions) {
		shownSessions = sessions;
		lv.setAdapter(new SessionArrayAdapter(getContext(), sessions));
	}

	private void setSessionBrowserVisible(boolean mode) {
		if (mode)
			activity.setContentView(this);
		else
			setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		Button button = (Button) v;
		if (button == loadButton) {
			gui.onSessionbrowserResult(RESULT.LOAD_SESSION, null);
			this.setVisibility(GONE);
		} else if (button == createButton) {
			createSession();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Session session = shownSessions.get(position);
		gui.onSessionbrowserResult(RESULT.JOIN_SESSION, session);
		this.setVisibility(GONE);
	}

	private void createSession() {
		(new SessionCreateDialog(this.getContext())).show();
	}

	class SessionCreateDialog extends AlertDialog.Builder {
		private boolean isCreateButtonPressed = false;

		public SessionCreateDialog(Context c) {
			super(c);
			final EditText textfield = new EditText(c);
			setView(textfield);
			setMessage("Input Title");
			setPositiveButton("Create", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Stops a second Create from the same dialog from reporting another session.
					// setVisibility here is the enclosing view's, since the builder has none.
					if (false == isCreateButtonPressed) {
						String title = textfield.getText().toString();
						gui.onSessionbrowserResult(RESULT.CREATE_SESSION,
								new Session(title, BrainmapRealEngine.myEngineId()));
						setVisibility(GONE);
						isCreateButtonPressed = true;
					}
				}
			});
			setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}

	}

}
