package fr.pcsoft.wdjava.trace;

import android.util.Log;

/**
 * Sortie des traces (fonctions Trace*) : chaque trace est écrite dans le journal du système, sous le nom
 * donné par TraceDébut (ou le nom par défaut tant qu'aucun n'est donné).
 */
public final class TraceManager
{
	/** Nom du journal quand TraceDébut n'en donne pas. */
	private static final String NOM_DEFAUT = "WDTrace";

	/** Nom de la session de traces en cours. */
	private static String nom = NOM_DEFAUT;

	private TraceManager()
	{
	}

	/**
	 * Écrit une trace ; une chaîne de plusieurs lignes donne une entrée par ligne.
	 */
	public static synchronized void print(String texte)
	{
		if(texte == null)
			texte = "";
		for(String ligne : texte.split("\r\n|\r|\n", -1))
			Log.i(nom, ligne);
	}

	/**
	 * Commence une session de traces sous le nom donné. Le masque choisit les destinations des traces ; la
	 * seule destination ici est le journal du système.
	 */
	public static synchronized void begin(int masque, String nouveauNom)
	{
		nom = nouveauNom == null || nouveauNom.length() == 0 ? NOM_DEFAUT : nouveauNom;
	}

	/**
	 * Termine la session en cours : les traces suivantes reprennent le nom par défaut.
	 */
	public static synchronized void end()
	{
		nom = NOM_DEFAUT;
	}

	/**
	 * Efface les traces affichées : le journal du système ne peut être vidé par l'application, rien n'est
	 * affiché ailleurs.
	 */
	public static synchronized void clear()
	{
	}
}
