package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.LongDeque;

class StackFloodFill extends Painter {

	StackFloodFill() {
	}

	@Override
	public void fill(Bitmap bitmap, int x, int y, int nNewColor, int nFillColor) {
		final int nPtCible = bitmap.getPixel(x, y);
		if (nPtCible != nNewColor) {
			final int nHauteur=bitmap.getHeight();
			final int nLargeur=bitmap.getWidth();
			LongDeque oPile=new LongDeque(1000);
			// L'encodage des coordonnées (x,y) se fait en scindant en 2 partie le long integer 
			// qui représente un point (x,y).
			// La valeur x est décallée sur 32 bits vers la gauche et la 
			// valeur y est masquée sur 32 bits par un masque binaire.
			oPile.add(((long)x << 32) | (y & 0xFFFFFFFFL));
    		while (oPile.size() > 0){
    			long lPoint=oPile.pollFirst();
    			x=(int)(lPoint >> 32);
    			y=(int)(lPoint & 0xFFFFFFFFL);
    			if (bitmap.getPixel(x, y) != nPtCible) continue;
    			int xn = x + 1;
    			
        		// Construction des segments en testant les pixels au dessus et en dessous.    			
    			// On étend le segment vers la gauche de la graine
    			while (x >= 0){
    				if (bitmap.getPixel(x, y) != nPtCible) break;
    				bitmap.setPixel(x, y, nNewColor);
    					// Test s'il faut empiler le pixel supérieur.
    				if (y>0){
    					if (bitmap.getPixel(x, y-1)==nPtCible){
    						oPile.add(((long)x << 32) | ((y-1) & 0xFFFFFFFFL));
    					}
    				}
    					// Test s'il faut empiler le pixel inférieur
    				if (y<(nHauteur-1)){
    					if (bitmap.getPixel(x, y+1)==nPtCible){
    						oPile.add(((long)x << 32) | ((y+1) & 0xFFFFFFFFL));
    				}
    				}
    				x--;
    			}
    			// On finit de créer le segment à droite de la graine
    			while (xn < nLargeur){
    				if (bitmap.getPixel(xn, y) != nPtCible) break;
    				bitmap.setPixel(xn, y, nNewColor);
    				// Test s'il faut empiler le pixel supérieur.
    				if (y>0){
    					if (bitmap.getPixel(xn, y-1)==nPtCible){
    						oPile.add(((long)xn << 32) | ((y-1) & 0xFFFFFFFFL));
    					}
    				}
    				// Test s'il faut empiler le pixel inférieur
    				if (y<(nHauteur-1)){
    					if (bitmap.getPixel(xn, y+1)==nPtCible){
    						oPile.add(((long)xn << 32) | ((y+1) & 0xFFFFFFFFL));
    					}
    				}
    				xn++;
    			}
    		}
		}
	}

}
