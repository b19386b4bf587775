package fr.pcsoft.wdjava.tlm;

import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * STAND-IN for the runtime's telemetry service (its native library and its collection server can't be had here).
 * It keeps the parameters and the active flag so that the WL functions run; it collects and sends nothing.
 */
public final class WDTelemetrie
{
	private static WDTelemetrie ms_instance = null;

	private final Map<Integer, WDObjet> m_parametres = new HashMap<Integer, WDObjet>();
	private boolean m_bActive = false;

	public static synchronized WDTelemetrie getInstance()
	{
		if (ms_instance == null)
		{
			ms_instance = new WDTelemetrie();
		}
		return ms_instance;
	}

	public boolean isEnabled()
	{
		return m_bActive;
	}

	public boolean estActive() throws WDJNIException
	{
		return m_bActive;
	}

	public void active(String libelle) throws WDJNIException
	{
		m_bActive = true;
	}

	public void desactive() throws WDJNIException
	{
		m_bActive = false;
	}

	public WDObjet getParametre(int parametre) throws WDJNIException
	{
		WDObjet valeur = m_parametres.get(parametre);
		return valeur != null ? valeur : new WDChaine();
	}

	public WDObjet setParametre(int parametre, WDObjet valeur) throws WDJNIException
	{
		WDObjet ancienne = getParametre(parametre);
		m_parametres.put(parametre, valeur);
		return ancienne;
	}

	public void ajouteMesure(String libelle, String libelleA, long mesure) throws WDJNIException
	{
	}

	public void ajoutePassage(String libelle, String libelleA) throws WDJNIException
	{
	}

	public void identifieUtilisateur(String utilisateur) throws WDJNIException
	{
	}

	public void send(Object donnees)
	{
	}

	public void stop()
	{
		m_bActive = false;
	}
}
