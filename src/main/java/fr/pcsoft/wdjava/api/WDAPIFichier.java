package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fonctions sur les fichiers et les répertoires : séparateur, répertoire des données de
 * l'application, existence et création d'un répertoire, extraction des parties d'un chemin et
 * écriture d'un buffer dans un fichier. Les chemins sont résolus par {@link PathResolver}.
 */
public class WDAPIFichier
{
	/**
	 * @return le séparateur des chemins
	 */
	public static String fSep()
	{
		return File.separator;
	}

	/**
	 * @return le répertoire des fichiers de données de l'application (son répertoire privé)
	 */
	public static WDChaine fRepDonnees()
	{
		WDContexte contexte = ContextManager.open("fRepDonnées");
		try
		{
			return new WDChaine(WDApplicationManager.getInstance().getExecutableDirectory().getPath());
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return vrai si le répertoire existe
	 */
	public static WDBooleen fRepertoireExiste(String chemin)
	{
		WDContexte contexte = ContextManager.open("fRépertoireExiste");
		try
		{
			return new WDBooleen(chemin != null && chemin.length() > 0 && PathResolver.resolve(chemin).isDirectory());
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Crée le répertoire et ses parents qui n'existent pas.
	 * @return vrai si le répertoire existe ensuite
	 */
	public static WDBooleen fRepCree(String chemin)
	{
		WDContexte contexte = ContextManager.open("fRepCrée");
		try
		{
			PathResolver.createDirectories(chemin);
			return new WDBooleen(true);
		}
		catch (FileException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), chemin);
			return new WDBooleen(false);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @param parties combinaison des parties voulues : lecteur (1), répertoire (2), nom (4), extension (8)
	 * @return les parties du chemin
	 */
	public static WDChaine fExtraitChemin(String chemin, int parties)
	{
		WDContexte contexte = ContextManager.open("fExtraitChemin");
		try
		{
			return new WDChaine(PathResolver.extractPart(chemin, parties));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Écrit le buffer dans le fichier (créé ou remplacé).
	 * @return vrai si le fichier est écrit
	 */
	public static WDBooleen fSauveBuffer(String chemin, WDObjet buffer)
	{
		WDContexte contexte = ContextManager.open("fSauveBuffer");
		try
		{
			final File fichier = PathResolver.resolveFile(chemin);
			final FileOutputStream out = new FileOutputStream(fichier);
			try
			{
				out.write(buffer.getDonneeBinaire());
			}
			finally
			{
				out.close();
			}
			return new WDBooleen(true);
		}
		catch (FileException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), chemin);
			return new WDBooleen(false);
		}
		catch (IOException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), chemin);
			return new WDBooleen(false);
		}
		finally
		{
			contexte.close();
		}
	}
}
