package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.core.graphics.ColorUtils;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final class Tooltip {

	// La durée de l'animation de fondu.
  private static final int FADE_DURATION_MS = 500;
  // Le nom de la propriété animée lors du fondu.
  private final static String fadeProperty=decode(encodeChars(""));
  // Rayon des angles de l'infobulle.
  private static final int CORNER_RADIUS = DisplayUtils.DEFAULT_CORNER_RADIUS;
  // Le texte à afficher dans l'infobulle.
  private String text = null;
  // Indicateur de visibilité de l'infobulle.
  private boolean visible = false;
  // Le style d'écriture et de dessin de l'infobulle.
  private TextPaint paint = new TextPaint();
  // Les limites de la bulle lors de son dessin.
  private Rect bounds;
  // Le listener de modification de l'opacité.
  private ValueAnimator.AnimatorUpdateListener listener;
  // La hauteur du texte de l'info bulle.
  private int textHeight;

  void animateAlpha() {
    // Rien à afficher
    if (StringUtils.isEmpty(this.text)) {
      return;
    }
    int sourceAlpha = this.paint.getAlpha();
    int targetAlpha = this.visible ? 200:0;
    ObjectAnimator animation = ObjectAnimator.ofInt(this.paint,fadeProperty,new int[]{sourceAlpha,targetAlpha});
    animation.setDuration(FADE_DURATION_MS);
    animation.setAutoCancel(true);
    animation.addUpdateListener(this.listener);
    animation.start();
  }

  Tooltip(ValueAnimator.AnimatorUpdateListener listener) {
    this.paint.setAlpha(0);
    this.bounds = new Rect();
    this.listener = listener;
    if (DeviceUtils.isAndroidNougatOrLater()) {
    	this.paint.setTextSize(DisplayUtils.toPx(18.0F,DisplayUtils.UNIT_DP));
    }else {
    	this.paint.setTextSize(DisplayUtils.toPx(12.0F,DisplayUtils.UNIT_DP));
    }
    Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
    this.textHeight = (int) Math.ceil(fontMetrics.bottom + StrictMath.abs(fontMetrics.top));
  }

  public final void draw(Canvas canvas) {
    // Rien à afficher
    if (StringUtils.isEmpty(this.text)) {
      return;
    }
    // FADED OUT
    if (this.paint.getAlpha()==0) {
      return;
    }

    // On affiche le centre du tooltip. Le fond gris.
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(ColorUtils.setAlphaComponent(Color.LTGRAY,this.paint.getAlpha()));
    canvas.drawRoundRect(this.bounds.left,this.bounds.top,this.bounds.right,this.bounds.bottom,CORNER_RADIUS,CORNER_RADIUS,this.paint); 
    
    // On affiche le contour du tooltip. La ligne grise foncée.
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(ColorUtils.setAlphaComponent(Color.DKGRAY,this.paint.getAlpha()));
    canvas.drawRoundRect(this.bounds.left,this.bounds.top,this.bounds.right,this.bounds.bottom,CORNER_RADIUS,CORNER_RADIUS,this.paint); 

    // On affiche le texte du tooltip.
    this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.paint.setColor(ColorUtils.setAlphaComponent(Color.DKGRAY,this.paint.getAlpha()));

    BitmapHelper.drawText(canvas,this.text,bounds,0,1,1,this.paint,false);
  }
  
  public final void hide() {
    // On cache le tooltip dans une seconde
    if (this.visible) {
      this.visible = false;
      MainThread.getHandler().postDelayed(new FadeOutTask(this),1000L);
    }
  }

  public final boolean isVisible() {
    return this.visible;
  }
  /**
   * Retourne limites de la bulle d'infos. 
   * @return Le rectangle décrivant les limites du tooltip. 
   */
  public final Rect getBounds() {
    return this.bounds;
  }

  public final void release() {
    this.paint = null;
    this.text = null;
    this.bounds = null;
    this.listener = null;
  }

  private void updateBounds() {
    if (!StringUtils.isEmpty(this.text)){
      final int width=(int)Math.ceil(this.paint.measureText(this.text))+(DisplayUtils.DEFAULT_HORIZONTAL_PADDING*2);
      this.bounds.right=this.bounds.left+width;
      this.bounds.bottom=this.bounds.top+textHeight+(DisplayUtils.DEFAULT_VERTICAL_PADDING*2);
    }
  } 
  
  public final void setText(String text) {
    this.text = text;
    this.updateBounds();
  }

  public final void show() {
    if (!(this.visible || StringUtils.isEmpty(this.text))) {
      this.visible = true;
      this.animateAlpha();
    }
  }

  public final void setPosition(int left, int top) {
    this.bounds.left = left;
    this.bounds.top = top;
    this.updateBounds();
  }
  
  /**
   * Méthode permettant de décrypter une chaine.
   * 
   * @param s
   *   La chaine encodée à décrypter. 
   * @return
   *   La chaine en claire.
   */
  private final static String decode(final char[] s) {
  	
  	char c;
  	// Les clés de décryptages.
  	final char[] k={   52,   87,   60,   73, 24};
		// Taille de la chaine.
  	final int l=s.length;
  	// On calcule la longueur de la clé de décryptage.
  	final int x=k.length;

  	for (int i=0;l>i;i++) {
  		// On xor chaque caractère avec une clé.
  		c=s[i];
  		s[i]=(char) (c ^ k[i % x]);
  	}
  	// La chaine décryptée est internée.
  	return new String(s).intern();
  }
  
  /**
   * Convertit une chaine encodée en tableau de caractères.
   * 
   * @param sTextToEncode
   *   La chaine encodée. 
   * @return
   *   Les caractères de la chaine (le premier est modifié si la chaine compte moins de 2 caractères).
   */
  private static char[] encodeChars(final String sTextToEncode) {
    char[] chars=sTextToEncode.toCharArray();
  	if (chars.length == 1) {
  		chars[0]^=0x18;
  	}
  	return chars;
  }
}
