package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.net.NetException;
import fr.pcsoft.wdjava.net.http.HttpManager;
import fr.pcsoft.wdjava.net.http.WDHTTPReponse;
import fr.pcsoft.wdjava.net.http.WDHTTPRequete;

/**
 * Fonctions HTTP : délai des requêtes et envoi d'une requête httpRequête. Avec la librairie native, l'envoi
 * passe par elle ({@link HttpManager#sendRequest}) ; sinon la requête est envoyée par la session HTTP du
 * framework.
 */
public class WDAPIHttp
{
	/**
	 * Change le délai d'attente des requêtes HTTP.
	 * @param delai durée, ou nombre de millisecondes
	 */
	public static void HTTPTimeout(WDObjet delai)
	{
		WDContexte contexte = ContextManager.open("HTTPTimeOut");
		try
		{
			HttpManager.setTimeout((int) (delai.isDuree() ? delai.getDuree() : delai.getLong()));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Envoie la requête et attend la réponse du serveur.
	 * @return la réponse ; en cas d'échec, une réponse vide et ErreurDétectée à vrai
	 */
	public static WDObjet HTTPEnvoie(WDObjet requete)
	{
		WDContexte contexte = ContextManager.open("HTTPEnvoie");
		try
		{
			if (HttpManager.isNativeMode())
			{
				return HttpManager.sendRequest(requete, true);
			}
			final WDHTTPRequete httpRequete = requete.checkType(WDHTTPRequete.class);
			if (httpRequete == null)
			{
				WDErreurManager.raiseError("Requête HTTP attendue : <" + requete.getNomType() + ">.");
				return null;
			}
			return httpRequete.envoyer();
		}
		catch (NetException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
			return new WDHTTPReponse();
		}
		finally
		{
			contexte.close();
		}
	}
}
