package fr.pcsoft.wdjava.contact;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

import java.util.ArrayList;

/**
 * Type Contact : un contact du répertoire. Les modifications de ses lignes de données ({@link ContactDataRow}) d'un
 * contact enregistré (identifiant positif ou nul) s'accumulent en opérations du fournisseur de contacts.
 */
public class WDContact extends WDObjetPOO
{
	/** Identifiant du contact dans le répertoire, -1 s'il n'y est pas enregistré. */
	long id = -1L;

	private final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

	@Override
	protected int getTypeCode()
	{
		return 111;
	}

	final ArrayList<ContentProviderOperation> getOperations()
	{
		return operations;
	}
}
