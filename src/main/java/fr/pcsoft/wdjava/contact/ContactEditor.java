/*
 * Holds an activity, a mode and a contact URI; show() starts the Contacts app's edit screen for
 * that URI from that activity.
 */
package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Ouvre un contact dans l'application Contacts pour le modifier.
 */
final class ContactEditor
{
	private final Activity activity;
	private final ContactEditorMode mode;
	private final Uri uri;

	ContactEditor(Activity activity, ContactEditorMode mode, Uri uri)
	{
		this.activity = activity;
		this.mode = mode;
		this.uri = uri;
	}

	void show() throws ContactException
	{
		// When no app handles ACTION_EDIT for the URI, callers get a ContactException carrying the
		// platform message.
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_EDIT, uri));
		}
		catch (ActivityNotFoundException e)
		{
			throw new ContactException(e.getMessage());
		}
	}
}
