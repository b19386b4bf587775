package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.trace.TraceManager;

/**
 * La classe WDAPITrace contient les traitements de la librairie Trace.
 */
public class WDAPITrace
{
	/**
	 * Cette fonction permet d'afficher une variable numérique pour contrôler
	 * l'évolution du contenu et les calculs de cette variable.
	 * 
	 * @param p_nValeur Valeur numérique entière à afficher.
	 */
	public static void trace(int p_nValeur)
	{
		TraceManager.print(String.valueOf(p_nValeur));
	}
	/**
	 * Cette fonction permet d'afficher une variable numérique pour contrôler
	 * l'évolution du contenu et les calculs de cette variable.
	 * 
	 * @param p_nValeur Valeur numérique entière à afficher.
	 */
	public static void trace(long p_nValeur)
	{
		TraceManager.print(String.valueOf(p_nValeur));
	}

	/**
	 * Permet de générer un message de trace utilisateur
	 * 
	 * @param p_sTexteTrace Chaine à afficher en trace.
	 * @param o Paramètres du message
	 */
	public static void traceConstruit(String p_sTexteTrace, final String ... o)
	{
		trace(StringUtils.format(p_sTexteTrace, o));
	}
	/**
	 * Permet de générer un message de trace utilisateur
	 * 
	 * @param p_sTexteTrace Chaine à afficher en trace.
	 */
	public static void traceConstruit(String p_sTexteTrace)
	{
		traceConstruit(p_sTexteTrace, new String[0]);
	}

	/**
	 * Cette fonction permet d'afficher une variable numérique pour contrôler
	 * l'évolution du contenu et les calculs de cette variable.
	 * 
	 * @param p_nValeur Valeur numérique à afficher.
	 */
	public static void trace(double p_nValeur)
	{
		TraceManager.print(fr.pcsoft.wdjava.core.types.WDNumerique.formatReel(p_nValeur));
	}

	/**
	 * Affiche un booléen sous la forme "1" ou "0".
	 * 
	 * @param p_valeur Valeur à afficher.
	 */
	public static void trace(boolean p_valeur)
	{
		TraceManager.print(p_valeur?"1":"0");
	}

	/**
	 * Affiche la valeur d'un objet sous forme de chaîne.
	 * 
	 * @param p_valeur Valeur à afficher.
	 */
	public static void trace(WDObjet p_valeur)
	{
		TraceManager.print(p_valeur.getString());
	}

	/**
	 * Cette procédure a pour but de déclencher l'affichage manuel d'une chaîne
	 * de caractères.
	 * 
	 * @param p_sMessage Message à afficher
	 */
	public static void trace(String p_sMessage)
	{
		TraceManager.print(p_sMessage);
	}

	public static void trace()
	{
		trace("");
	}

	/**
	 * Permet de commencer l'exécution d'une ou plusieurs fonction qui vont
	 * afficher des traces.
	 * 
	 * @param p_nMask Masque des traces
	 * @param p_sMaskname Nom associé au masque
	 */
	public static void traceDebut(int p_nMask, String p_sMaskname)
	{
		TraceManager.begin(p_nMask, p_sMaskname);
	}
	/**
	 * Permet de commencer l'exécution d'une ou plusieurs fonction qui vont
	 * afficher des traces.
	 * 
	 * @param p_nMask Masque des traces
	 */
	public static void traceDebut(int p_nMask)
	{
		traceDebut(p_nMask, "");
	}

	/**
	 * Permet de commencer l'exécution d'une ou plusieurs fonction qui vont
	 * afficher des traces, avec le masque 8.
	 */
	public static void traceDebut()
	{
		traceDebut(8, "");
	}

	/**
	 * Permet de terminer l'affichage de traces.
	 */
	public static void traceFin()
	{
		TraceManager.end();
	}

	/**
	 * Permet de supprimer toutes les traces affichées.
	 */
	public static void traceSupprimeTout()
	{
		TraceManager.clear();
	}

}
