/*
 * Drives a custom-drawn potentiometer field. createView builds the PotentiometreView that the
 * other methods forward to, so it must run before setParamPotar, setStylePotar or the image
 * setters. Range, initial value, orientation, step and focus come from setParamPotar, frame and
 * colour come from setStylePotar, and graduation display comes from option bits. Changes to the
 * value or the bounds trigger a repaint, and release drops the view.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.WDChampPlage;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class WDPotentiometre extends WDChampPlage {

 	/*-@@
	Classe WDPotentiometre

  -@@*/
 
  private static final String typeName = xorDecode(toXorChars(""));
	private PotentiometreView view;
	/**
	 * Default step, overwritten by whatever setParamPotar receives.
	 */
	int stepSize = 10;
	
	static final int STYLE_DEFAULT = DisplayUtils.TWO_DP;
	static final int STYLE_FILLED = DisplayUtils.FIVE_DP;
	static final int STYLE_THUMB = DisplayUtils.ONE_DP;
	static final int STYLE_BORDER = DisplayUtils.SEVEN_DP;
	static final int STYLE_FLAT = DisplayUtils.TWENTY_DP;
	static final int STYLE_GRADUATED = DisplayUtils.FIVE_DP;

	protected final void setParamPotar(int plageMini,int plageMaxi,int valInit,boolean orientation,int stepSize,boolean pecFocus) {
		minValue = plageMini;
		// A maximum that is not above the minimum falls back to 100, so plageMini 0 and plageMaxi
		// 0 give a range of 0 to 100.
		maxValue = plageMaxi>plageMini ? plageMaxi : 100;
		setValeurInitiale(valInit);
		setOrientation(orientation);
		this.stepSize = stepSize;
		
		// Focus is applied in both key and touch modes, and isChampFocusable later reads it back
		// from the view.
		view.setFocusable(pecFocus);
		view.setFocusableInTouchMode(pecFocus);
	}
	
	protected final void setStylePotar(Cadre cadre,int couleur) {
		view.setCadre(cadre);
		view.setCouleur(ColorHelper.convert(couleur));
	}

	@Override
	protected View createView(Context context) {
		view = new PotentiometreView(WDPotentiometre.this,context);
		
		return view;
	}
	
	@Override
	protected void appliquerCadreInterne(Cadre cadre) {	
		view.setCadreInterne(cadre);
	}

	@Override
	protected void appliquerCouleur(int couleur) {}
	
	protected final void setParamGraduation(boolean afficherGraduation,boolean afficherValeurGrad) {
		if(afficherGraduation) {
			// Bits 2 and 4 are only ever set here, so a false argument leaves a flag from an
			// earlier call in place.
			m_nOptions |= 2;
		}
		if(afficherValeurGrad) {
			m_nOptions |= 4;
		}
	}
	
	@Override
	protected void appliquerTransparent() {}

	@Override
	public String getNomType() {
		return MessageFormatter.format(typeName, new String[0]);
	}
		
	@Override
  public boolean isChampEditableDansZR() {
	  return true;
	}

	@Override
  public boolean isChampFocusable() {
    return view.isFocusable();
  }

  @Override
	public EWDPropriete getProprietePourAttributAuto() {
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public void release() {
		// Because of the null check, a second call to release does nothing.
		if (view != null) {
			view.release();
			view = null;
		}
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR() {
		// The value is saved at the end of list-row editing only while the field is active.
		return _getEtat()==ETAT_ACTIF;
	}

	@Override
	protected void onBoundsChanged(int positionPixelGauche,int positionPixelHaut) {
	  super.onBoundsChanged(positionPixelGauche,positionPixelHaut);
	  repaintInUIThread();
	}

	@Override
	protected void applyBackgroundImage(Drawable drawable) {
		view.setBackgroundImage(drawable);
	}

	@Override
	protected void applyProgressImage(Drawable drawable) {
		view.setProgressImage(drawable);
	}
	
	@Override
	protected void onValueChanged(int nouvelleValeur,boolean fromUser) {
		// The repaint is requested before the parent's change handling runs.
		repaintInUIThread();
	  super.onValueChanged(nouvelleValeur,fromUser);
	}	
	
	@Override
	public View getCompPrincipal() {
		return view;
	}
	
  private static String xorDecode(char[] tableau) {
  	final char[] table = new char[]{90, 126, 100, 82, 14};
  	for (int i = 0, j = 0; tableau.length > i; i++, j = i % 5) {
  		tableau[i] ^= table[j];
  	}
  	return new String(tableau).intern();
  }

  private static char[] toXorChars(String chaine) {
	  char[] tableau = chaine.toCharArray();
	  if (tableau.length == 1) 	tableau[0] ^= 14;
	  return tableau;
  }
	
}
