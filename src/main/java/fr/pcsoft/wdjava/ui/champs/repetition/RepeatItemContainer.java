package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.ChampView;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class RepeatItemContainer extends ChampView {
    protected LinkedList<Champ> champs=new LinkedList<Champ>();
    final RuptureRenderer renderer;
    protected boolean initialized=false;

	/**
	 * Ajoute les champs à l'intérieur de la rupture.
	 */
	protected abstract void createChamps();

  	public RepeatItemContainer(RuptureRenderer renderer,Context context) {
  		super(context);
  		this.renderer=renderer;
  		setBackgroundDrawable(null); 
  	}

	/**
	 * Lie les données de la rangée
	 */
	public void bindRecord(Record record, boolean bImpression) {
		Iterator<Champ> it;
		Champ oChamp,original;

		if (getVisibility() != View.VISIBLE) return;
		if (!initialized) createChamps();
		
		it=champs.iterator();
		while(it.hasNext()) {
			oChamp=it.next();
			try {
				if (bImpression) {
					oChamp.addFlag(256);
				}
				// positionner les propriétés du champ
				renderer.zoneRepetee.applyChampRecord(oChamp,record,bImpression);
            	// on récupère le gabarit du champ !
            	original=oChamp.getChampSourceClone();
            	// on va associer les valeur associée au champs
            	for (int indexAttribut=0,size=original.getNbAttributs();indexAttribut<size;indexAttribut++) {
            		// récupération de l'attribut associé au champ source...
            		ChampAttribut oAttr=original.getAttributAt(indexAttribut);
            		// Il faut prendre la valeur du modèle de donnée
            		// Reste que c'est pour le composant qu'il faut affecter la valeur... 
            		oAttr.affecterValeurChampAssocie(oChamp, record.getAttributeValue(oAttr.getIndiceAttribut()));
            	}
			} finally {
				if (bImpression) {
					oChamp.removeFlag(256);
				}
			}
		}		
	}

	/**
	 * Créer tous les champs de la rupture indiqué
	 */
  	protected final void initChamps(Iterator<Champ> it) {
  		Champ dest;
  		
  		if (initialized)
  			return;
  		while(it.hasNext()) {
  			dest=it.next().cloneChampForZR(false, true);
  			// on initialise le champ pour l'affichage dans la ZR
  			renderer.zoneRepetee.initChampPourAffichageDansZR(dest);
  			addChamp(dest);
  		}
  		initialized=true;
  	}	
  	
  	protected void addChamp(Champ champ) {
		addView(champ.getCompConteneur());
		champs.add(champ);
  	}

  	/**
  	 * Si un champ de la rupture est en cours d'édition, il va récuperer le focus !
  	 */
  	@Override
  	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
  		if (renderer.zoneRepetee.isEditing() && renderer.zoneRepetee.getEditor().getSelectedPosition()==((RowRepetitionView)getParent()).getRowIndex()) {
  			// Il y a une rangée en edition, si c'est la nôtre
  			// on va regarder si c'est le champ courant !
  			for (Champ champ:champs){
  				if (champ.getChampSourceClone() == renderer.zoneRepetee.getEditor().getChamp()) {
  					if (champ.isChampFocusable()) {
  						// on lui donne le focus
  						return champ.getCompPrincipal().requestFocus(direction,previouslyFocusedRect);
  					}
  				}
  			}
  		}
  		// Cela se pourrait que la rangée n'ait pas le focus
  		// on redistribue...
  		return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
  	}

  	public final Iterator<Champ> champIterator() {
  		return champs!=null ? champs.iterator():null;
  	}
  		
	public Champ findContainerFor(Champ oChampeSrc) {
		Champ champ;
		
		for (Iterator<Champ> it=champs.iterator();it.hasNext();) {
			champ=it.next();
			if (champ.getChampSourceClone()==oChampeSrc) {
				return champ;
			}
		}
		return null;
	}
}
