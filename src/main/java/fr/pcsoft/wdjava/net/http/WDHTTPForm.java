package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Formulaire HTTP (HTTPCréeFormulaire, HTTPAjouteParamètre, HTTPAjouteFichier) : les paramètres et les
 * fichiers que l'envoi du formulaire transmet au serveur.
 */
final class WDHTTPForm
{
	/** Paramètres : nom et valeur. */
	private final List<Object[]> params = new ArrayList<Object[]>();
	/** Fichiers : nom du champ, fichier et type MIME (vide : déduit du fichier). */
	private final List<Object[]> files = new ArrayList<Object[]>();

	void addParam(String name, WDObjet value)
	{
		params.add(new Object[] { name, value.getDonneeBinaire() });
	}

	void addFile(String fieldName, File file, String mimeType)
	{
		files.add(new Object[] { fieldName, file, mimeType });
	}

	int getNbParams()
	{
		return params.size();
	}

	int getNbFiles()
	{
		return files.size();
	}

	/** @return les paramètres : nom (String) et valeur (byte[]) */
	List<Object[]> getParams()
	{
		return params;
	}

	/** @return les fichiers : nom du champ (String), fichier (File) et type MIME (String) */
	List<Object[]> getFiles()
	{
		return files;
	}

	/**
	 * Vide le formulaire (HTTPAnnuleFormulaire... / réinitialisation).
	 */
	void reset()
	{
		params.clear();
		files.clear();
	}

	void release()
	{
		reset();
	}
}
