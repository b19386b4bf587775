package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;

public final class StringPartCursor {

	private long[] ranges   = null;
	private int objectHash 				= 0;
	private int charCount = 0;
	private int index = 0;
	boolean forward = true;
	
	public StringPartCursor(WDObjet cursor, long[] ranges, boolean forward) {
		super();
		this.objectHash = cursor.hashCode();
		this.charCount	= cursor.getNbCaractere();
		this.forward = forward;
		this.ranges	= ranges;
		
		if (!this.forward) {
			index = this.ranges.length-1;
		}
	}

	/**
	 * Renvoi la partie courante de la chaine passée en paramètre
	 * @param chaine
	 */
	public final WDObjet current(WDObjet chaine) {
		return partAt(chaine, index);
	}

	/**
	 * Renvoi la partie de la chaine passée en paramètre en fonction du numéro de partie envoyée.
	 * Chaque plage contient le début dans ses 32 bits de poids faible et la fin dans ses 32 bits de poids fort.
	 * 
	 * @param chaine
	 * @param partIndex
	 */
	public final WDObjet partAt(WDObjet chaine, int partIndex) {
		WDObjet part	= null;
		long[] rng		= this.ranges;
		int rl			= rng.length;
		if (partIndex >= 0 && partIndex < rl) {
			int debut	= (int)this.ranges[this.index];
			int fin		= (int)(this.ranges[this.index]>>32);
		
			part		= chaine.extrairePartieChaine(ValueConverter.incrementPositive(debut), fin);
		}
	    
		return part;
	}

	public void release() {
		ranges = null;
    }
	
	/**
	 * @param chaine
	 * @param forward 
	 */
	public final boolean matches(WDObjet chaine, boolean forward) {
		return charCount == chaine.getNbCaractere() &&
				objectHash == chaine.hashCode()		&&
				this.forward == forward;
    }

	/**
	 * Passe à la prochaine partie puis déclenche la même méthode que partAt
	 */
	public final WDObjet next(WDObjet chaine) {
		return partAt(chaine, ++index);
	}

	/**
	 * Indique si on a épuisé toutes les parties gérées par partAt (en mode next et previous)
	 */
    public final boolean hasEnded() {
    	if (forward) {
			return (index > this.ranges.length-1);
    	}
		return (index < 0);
    }

    /**
     * Passe à la partie précédente puis déclenche la même méthode que partAt
     * @param chaine
     */
    public final WDObjet previous(WDObjet chaine) {
		return partAt(chaine, --index);
	}
}
