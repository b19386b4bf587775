/*
 * Runs a contact picker as a background task. work() registers a ContactResultReceiver bound to
 * this operation, then starts the picker intent for result from the current activity. The outcome
 * comes back through onResult (postResult) or onError (fail), and pick() runs the task with
 * execute2() and reads getResult().
 */
package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * Choix d'un contact dans l'application Contacts : lance le sélecteur et attend le résultat, que l'application
 * diffuse ({@link ContactResultReceiver} : code de résultat et identifiant du contact).
 */
final class ContactOperation extends BackgroundTask<Long>
{
	/**
	 * Broadcast action the receiver is filtered on; built from the class name.
	 */
	static final String ACTION = ContactOperation.class.getName();
	private static final int REQUEST_CODE = 4113;

	private final Intent intent;
	/**
	 * Application context captured when the operation is built, used to register and unregister
	 * the receiver.
	 */
	private final Context context = WDApplicationManager.getInstance().getContext();

	ContactOperation(Intent intent)
	{
		this.intent = intent;
	}

	@Override
	protected void work()
	{
		ContactResultReceiver receiver = new ContactResultReceiver(this);
		// Registered before the picker starts, so the result broadcast cannot arrive before anyone
		// listens; RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
		ContextCompat.registerReceiver(context, receiver, new IntentFilter(ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
		try
		{
			Activity activity = ActivityManager2.getCurrentActivity();
			// A missing current activity is handled like a missing picker app, so both end in the
			// same catch.
			if (activity == null)
			{
				throw new ActivityNotFoundException();
			}
			activity.startActivityForResult(intent, REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			// No result will come, so the receiver is unregistered here and the task fails with a
			// ContactException.
			context.unregisterReceiver(receiver);
			onError(new ContactException(e.getMessage()));
		}
	}

	/**
	 * @return l'identifiant du contact choisi, -1 si l'utilisateur annule
	 */
	long pick() throws ContactException
	{
		try
		{
			execute2();
		}
		catch (ContactException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ContactException(e.getMessage());
		}
		Long id = getResult();
		// A null result becomes -1, the value callers read as a cancelled pick.
		return id != null ? id : -1L;
	}

	void onResult(Long id)
	{
		postResult(id);
	}

	void onError(ContactException e)
	{
		fail(e);
	}

	static Context _access$000(ContactOperation operation)
	{
		return operation.context;
	}
}
