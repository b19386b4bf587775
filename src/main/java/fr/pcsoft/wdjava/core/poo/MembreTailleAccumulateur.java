/*
 * Visitor that adds the MemorySizes type size of each visited member with a non-null m_refMembre
 * into the first slot of a caller-supplied int array; members without one add nothing.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.utils.MemorySizes;

class MembreTailleAccumulateur implements Visitor<WDClasse.Membre> {
	final WDClasse classe;
	final int[] taille;
	MembreTailleAccumulateur( WDClasse __classe, int[] __taille) {
		classe = __classe;
		taille = __taille;
	}
	
    @Override
	public void visit( WDClasse.Membre membre) {
		if (membre.m_refMembre != null) {
			taille[0] += MemorySizes.typeSize( membre.m_refMembre.getTypeVar());
		}
	}
}
