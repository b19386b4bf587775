package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * Base des accès au répertoire : affichage d'un contact dans l'application Contacts et choix d'un contact par
 * l'utilisateur (sélecteur de l'application Contacts).
 */
public abstract class ContactBase
{
	/**
	 * Affiche l'élément du répertoire désigné par l'URI.
	 */
	protected static void startViewActivity(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Activity activity = ActivityManager2.getCurrentActivity();
		if (activity != null)
		{
			activity.startActivity(intent);
		}
		else
		{
			WDApplicationManager.getInstance().getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * Fait choisir un contact à l'utilisateur.
	 * @return l'identifiant du contact choisi, -1 si l'utilisateur annule
	 */
	protected static long pickContact(WDContact contact) throws ContactException
	{
		return new ContactOperation(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)).pick();
	}

	/**
	 * Fait choisir un contact à modifier (ou à créer) à l'utilisateur.
	 * @param type type des éléments proposés (celui des contacts si null)
	 * @return l'identifiant du contact choisi, -1 si l'utilisateur annule
	 */
	protected static long pickContactEditable(String type, WDContact contact) throws ContactException
	{
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(type != null ? type : ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		return new ContactOperation(intent).pick();
	}
}
