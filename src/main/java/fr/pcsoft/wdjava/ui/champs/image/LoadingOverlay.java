package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.RoundedRectPaint;

final class LoadingOverlay extends RoundedRectPaint {
  Drawable icon=null;
  
  LoadingOverlay() {
    icon=WDApplicationManager.getInstance().getResources().getDrawable(android.R.drawable.ic_popup_sync);
  }
  
  /**
   * Permet de dessiner l'icone au centre de la zone fournie
   * @param c zoner de dessin
   * @param dw la largeur de la zoner de dessin
   * @param dh la hauteur de la zoner de dessin
   */
  public final void drawCentered(Canvas c,int dw,int dh) {
    if (icon!=null) {
      int r=DisplayUtils.PADDING;
      
      // Calcule la taille final de la box
      int w=icon.getIntrinsicWidth()+r*2;
      int h=icon.getIntrinsicHeight()+r*2;
      
      // Vérifie qu'on a assé de place pour dessiner le cadre, sinon on ne dessine rien.
      if (w<=dw && h<=dh) {
        // Calcule les coordonnnée dans la zone de dessin
        int x=(dw-w)/2;
        int y=(dh-h)/2;
        
        // Dessine la box arrondi en fond
        drawRoundedRect(c, x, y, w, h);
        
        // Puis dessine l'icone
        x+=r;
        y+=r;
        Drawable d=icon;
        d.setBounds(x,y,x+d.getIntrinsicWidth(),y+d.getIntrinsicHeight());
        icon.draw(c);
      }
    }
  }
}
