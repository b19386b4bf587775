package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.ui.cache.CachedRow;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;

public class RepeatChildDrawer extends RepetitionOverlay {
    private boolean suppressEditedChild = false;
	final CachingZRRenderer renderer;

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    	Champ oChampEdition = renderer.zoneRepetee.getEditor().getChamp();
    	if(this.suppressEditedChild
    			&& child == oChampEdition.getCompConteneur()
    			&& !(oChampEdition instanceof ChampImage)
    			) {
    		return false;
    	}
        return super.drawChild(canvas, child, drawingTime) ;
    }
    /**
     * Recopie une rangée dans le canvas du navigateur
     * @param canvas le canvas dans lequel on va effectuer la copie
     * @param nPosModeleItem l'index de la rangée du modèle qui va être copiée
     * @param bSelectionne indique si la rangée est sélectionnée
     * @param x coordonnée X
     * @param y coordonnée Y
     */
	void drawItem(Canvas canvas, int nPosModeleItem, boolean bSelectionne, int x, int y) {

        boolean bHorsCache;
        CachedRow cachedRow;
        
        // Juste au cas où le cache ne soit pas disponible !
        bHorsCache = renderer.cacheManager == null || !renderer.cacheManager.isReady();
        if (bHorsCache) {
            // on commence par dessiner la rangée à travers le renderer général !!!
            renderer.drawRow(canvas, nPosModeleItem, renderer.NO_POSITION, bSelectionne, x, y);
        }
        // on va maintenant recupérer le cache de la rangée 
        cachedRow = renderer.cacheManager != null ?  renderer.cacheManager.getItemAt(renderer.zoneRepetee.convertirIndiceModeleVersVue(nPosModeleItem)) : null; 
        if ((cachedRow == null) || (!cachedRow.isValid())) {
        	// Il n'y a pas de cache qui convienne, 
        	// On dessine maintenant directement le contenu de la rangée...
        	if (renderer.zoneRepetee.isEditing()
        			&& renderer.zoneRepetee.getEditor().getEditionMode() == 1
        			&& renderer.zoneRepetee.convertirIndiceVueVersModele(renderer.zoneRepetee.getEditor().getSelectedPosition())==nPosModeleItem) {
    			// il faut dessiner le canvas sans l'enfant en cours d'édition 
    			this.suppressEditedChild = true;
    			try {
	            	// dessin de notre propre répétition (sans l'enfant en cours d'édition)
    				this.draw(canvas);
    			} finally {
	    			this.suppressEditedChild = false;
    			}
        	} else {
        		// dessin de notre propre répétition (avec ses enfants)
        		this.draw(canvas);
        	}
        }
    	if (bHorsCache) {
			// la rangée a été dessinée dans le canvas du navigateur, il faut dessiner le fond et l'overlay...
      		renderer.drawBackground(canvas,x,y);
       		renderer.drawForeground(canvas,x,y);
     	}
	}

	/**
	 * Takes the layout out of the view that holds it.
	 */
	final void detach() {
		if (getParent() instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) getParent()).removeView(this);
		}
	}

	/**
	 * Lets the controls of the zone be laid out again for the next row.
	 */
	final void reset() {
		relayout();
	}

	public RepeatChildDrawer(CachingZRRenderer renderer, Context context) {
		super(renderer,context);
		this.renderer=renderer;
	}
}
