/*
 * STAND-IN for the native library's module 21 (the report engine, which cannot be had; no served package does
 * it). It does not read the report's compiled description: it runs a report through the callbacks an engine makes
 * to the Java report (opening code with the report's parameters, each block's start and end of printing, each
 * control's start of printing, closing code) and prints each block's controls, one value a line, through the Java
 * print manager; a chain of reports is printed the same way, one report after the other. The report's elements
 * keep their properties in memory. Other functions are not available.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.etat.WDBlocEtat;
import fr.pcsoft.wdjava.etat.WDChampEtat;
import fr.pcsoft.wdjava.etat.WDEtat;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.ui.UIContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Module 21 of the native library: prints a report (function 43) and keeps the properties of its elements.
 */
public class NativeModule21 implements WDJNIHelper.Module {

	private static final int MODULE = 21;
	private static final int IMPRIME_ETAT = 43;
	private static final int AJOUTE_ENCHAINEMENT = 46;
	private static final int IMPRIME_ENCHAINEMENT = 27;
	/** Group of the report's code in a callback's code number (high 16 bits). */
	private static final int GROUPE_ETAT = 5 << 16;
	private static final int OUVERTURE = 0;
	private static final int FERMETURE = 2;
	private static final int DEBUT_IMPRESSION = 12;
	private static final int FIN_IMPRESSION = 13;

	/** The reports of the chain, in the order they were added. */
	private final List<WDEtat> enchainement = new ArrayList<WDEtat>();
	private final Map<Long, Map<Integer, Object>> proprietes = new HashMap<Long, Map<Integer, Object>>();
	private long dernier = 0L;

	@Override
	public Object call(int fonction, Object[] parametres) throws WDJNIException {
		switch (fonction) {
			case IMPRIME_ETAT:
				imprimer((WDEtat) parametres[0]);
				return null;
			case AJOUTE_ENCHAINEMENT:
				enchainement.add((WDEtat) parametres[0]);
				return null;
			case IMPRIME_ENCHAINEMENT:
				for (WDEtat etat : enchainement) {
					imprimer(etat);
				}
				enchainement.clear();
				return null;
			default:
				throw WDJNIHelper.indisponible(MODULE, fonction);
		}
	}

	private static void imprimer(WDEtat etat) {
		final long uid = etat.getQUID();
		etat.executerTraitement(uid, GROUPE_ETAT | OUVERTURE, new WDObjet[0], 0L);
		final PrintManager impression = PrintManager.getInstance();
		for (Iterator<?> blocs = etat.getLstFils(); blocs.hasNext();) {
			final Object bloc = blocs.next();
			if (bloc instanceof WDBlocEtat) {
				imprimer((WDBlocEtat) bloc, impression);
			}
		}
		etat.executerTraitement(uid, GROUPE_ETAT | FERMETURE, new WDObjet[0], 0L);
	}

	private static void imprimer(WDBlocEtat bloc, PrintManager impression) {
		bloc.appelPCode(DEBUT_IMPRESSION);
		for (Iterator<?> champs = bloc.getLstFils(); champs.hasNext();) {
			final Object champ = champs.next();
			if (champ instanceof WDChampEtat) {
				((UIContext) champ).appelPCode(DEBUT_IMPRESSION);
				final String texte = ((WDChampEtat) champ).getValeur().getString();
				if (!texte.isEmpty()) {
					impression.printText(texte, true, 2);
				}
			}
		}
		bloc.appelPCode(FIN_IMPRESSION);
	}

	@Override
	public synchronized long creerElement(int classe) {
		final long identifiant = ((long) MODULE << 32) | ++dernier;
		proprietes.put(identifiant, new HashMap<Integer, Object>());
		return identifiant;
	}

	private Map<Integer, Object> element(long identifiant) throws WDJNIException {
		final Map<Integer, Object> valeurs = proprietes.get(identifiant);
		if (valeurs == null) {
			throw new WDJNIException("Unknown report element", String.valueOf(identifiant));
		}
		return valeurs;
	}

	/** A property never set is empty. */
	@Override
	public synchronized Object getProp(long identifiant, int propriete) throws WDJNIException {
		final Object valeur = element(identifiant).get(propriete);
		return valeur != null ? valeur : "";
	}

	@Override
	public synchronized void setProp(long identifiant, int propriete, Object valeur) throws WDJNIException {
		element(identifiant).put(propriete, valeur instanceof WDObjet ? ((WDObjet) valeur).getClone() : valeur);
	}
}
