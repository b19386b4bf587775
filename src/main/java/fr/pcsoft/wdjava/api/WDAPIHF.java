package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * Fonctions HF (fichiers de données de l'analyse) : création des fichiers, parcours et recherche
 * selon une clé, ajout, modification et suppression d'enregistrements, informations sur l'erreur.
 * Chaque fonction passe par {@link WDHF_Manager} dans le contexte HF courant.
 */
public class WDAPIHF {

	/**
	 * @return le fichier de données de ce nom (sans tenir compte de la casse ni des accents) ;
	 *         un fichier inconnu est une erreur.
	 */
	public static DataSource getFichierSansCasseNiAccent(String nom) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		DataSource fichier = contexte.findResource(nom, false);
		return fichier != null ? fichier : WDHF_Manager.resolveSource(contexte, new WDChaine(nom), false);
	}

	/**
	 * @return le nom de rubrique passé en paramètre d'une fonction HF (une clé de parcours ou de
	 *         recherche), résolu dans le fichier de la fonction.
	 */
	public static WDObjet getRubriqueSansCasseNiAccent(String nom) {
		return new WDChaine(nom);
	}

	public static WDBooleen hCreation(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HCreation");
		try {
			return new WDBooleen(WDHF_Manager.createFile(fichier, false));
		} finally {
			contexte.close();
		}
	}

	public static WDBooleen hCreationSiInexistant(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HCreationSiInexistant");
		try {
			return new WDBooleen(WDHF_Manager.createFile(fichier, true));
		} finally {
			contexte.close();
		}
	}

	public static WDBooleen hLitPremier(WDObjet fichier, WDObjet cle) {
		WDContexte contexte = ContextManager.open("HLitPremier");
		try {
			return new WDBooleen(WDHF_Manager.seekRecord(fichier, cle, true, 0L));
		} finally {
			contexte.close();
		}
	}

	public static WDBooleen hLitSuivant(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HLitSuivant");
		try {
			return new WDBooleen(WDHF_Manager.seekNext(fichier, null, true, 0L));
		} finally {
			contexte.close();
		}
	}

	public static WDBooleen hLitRecherchePremier(WDObjet fichier, WDObjet cle, WDObjet valeur) {
		WDContexte contexte = ContextManager.open("HLitRecherchePremier");
		try {
			return new WDBooleen(WDHF_Manager.searchFirst(fichier, cle, valeur, 0L));
		} finally {
			contexte.close();
		}
	}

	/**
	 * @return vrai si aucun enregistrement n'est en cours (avant le premier, après le dernier, ou
	 *         rien trouvé).
	 */
	public static WDBooleen hEnDehors(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HEnDehors");
		try {
			return new WDBooleen(WDHF_Manager.isEmpty(fichier));
		} finally {
			contexte.close();
		}
	}

	/**
	 * @return vrai si la dernière lecture ou recherche a trouvé un enregistrement.
	 */
	public static WDBooleen hTrouve(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HTrouve");
		try {
			return new WDBooleen(WDHF_Manager.isReady(fichier));
		} finally {
			contexte.close();
		}
	}

	public static WDEntier4 hNbEnr(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HNbEnr");
		try {
			return new WDEntier4(WDHF_Manager.getCount(fichier, 0L));
		} finally {
			contexte.close();
		}
	}

	public static WDBooleen hAjoute(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HAjoute");
		try {
			return new WDBooleen(WDHF_Manager.addRecord(fichier));
		} finally {
			contexte.close();
		}
	}

	public static WDBooleen hModifie(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HModifie");
		try {
			return new WDBooleen(WDHF_Manager.modifyRecord(fichier, 0L));
		} finally {
			contexte.close();
		}
	}

	public static WDBooleen hSupprime(WDObjet fichier) {
		WDContexte contexte = ContextManager.open("HSupprime");
		try {
			return new WDBooleen(WDHF_Manager.deleteRecord(fichier, 0L));
		} finally {
			contexte.close();
		}
	}

	/**
	 * HExécuteRequête : exécute la requête du projet (ou son nom) ; ses paramètres sont donnés dans
	 * l'ordre où son code SQL les nomme.
	 */
	public static WDBooleen hExecuteRequete(WDObjet requete, int mode, WDObjet... parametres) {
		WDContexte contexte = ContextManager.open("HExécuteRequête");
		try {
			return new WDBooleen(WDHF_Manager.executeRequest(requete, String.valueOf(mode), 0, parametres));
		} finally {
			contexte.close();
		}
	}

	/**
	 * @return l'information demandée sur la dernière erreur HF (1070 : le texte complet).
	 */
	public static WDChaine hErreurInfo(int info) {
		WDContexte contexte = ContextManager.open("HErreurInfo");
		try {
			return new WDChaine(WDHF_Contexte.getCurrent().getInfo(info));
		} finally {
			contexte.close();
		}
	}
}
