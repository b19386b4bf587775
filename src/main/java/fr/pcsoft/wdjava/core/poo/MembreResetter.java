/*
 * Resets the variable of each visited WDClasse member through razVariable.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;

class MembreResetter implements Visitor<WDClasse.Membre>{
	final WDClasse classe ;
	
	MembreResetter(WDClasse classe){
		this.classe = classe;
	}

	@Override
	public void visit(WDClasse.Membre membre) {
		membre.m_refMembre.razVariable();
	}
}
