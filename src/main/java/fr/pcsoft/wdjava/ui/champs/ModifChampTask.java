/*
 * Runnable that calls the value control's PCode. When checkType finds no RepeteeOwner and a parent
 * window exists, it also calls onModifChamp and then the window's PCode 17.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.repetition.RepeteeOwner;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;

class ModifChampTask implements Runnable
{
	final WDChampValue owner;

	public void run()
	{
		owner.appelPCode_TLM(33, 5);
    	if (owner.checkType(RepeteeOwner.class)==null)
    	{
    		FenetreChamp f = (FenetreChamp)owner.getFenetreMere();
    		if (f!=null) 
        	{
        	    	owner.onModifChamp();
	    		f.appelPCode(17);
        	}    		
    	}
	}

	ModifChampTask(WDChampValue _owner)
	{
		owner=_owner;
	}
}
