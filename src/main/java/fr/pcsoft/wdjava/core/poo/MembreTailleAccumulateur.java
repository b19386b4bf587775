package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.utils.MemorySizes;

class MembreTailleAccumulateur implements Visiteur<WDClasse.Membre> {
	final WDClasse classe;
	final int[] taille;
	MembreTailleAccumulateur( WDClasse __classe, int[] __taille) {
		classe = __classe;
		taille = __taille;
	}
	
    @Override
	public void visiter( WDClasse.Membre membre) {
		if (membre.m_refMembre != null) {
			taille[0] += MemorySizes.typeSize( membre.m_refMembre.getTypeVar());
		}
	}
}
