/*
 * Maps a platform SeekBar onto the field's value range: the bar's progress runs from 0 to
 * maxValue-minValue, and the field value is progress plus minValue. User drags reach setValue
 * through onProgressChanged, while values set by code are pushed back to the bar in
 * onValueChanged. The updating flag stops the bar's own callbacks from feeding back into the value
 * while its maximum is being changed.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.WDChampPlage;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class WDPotentiometreNatif extends WDChampPlage implements SeekBar.OnSeekBarChangeListener {

 	/*-@@
	Classe WDPotentiometreNatif

  -@@*/
   
  private static final String typeName = xorDecode(toXorChars(""));
	SeekBar seekBar;
	private boolean updating = false;
	/**
	 * Thumb height in pixels, read by PotentiometreSeekBar when it computes vertical padding.
	 */
	int thumbHeight;

	
	@Override
	protected void onBoundsChanged(int positionPixelGauche,int positionPixelHaut) {
	  super.onBoundsChanged(positionPixelGauche,positionPixelHaut);
	  
	  updateMax();		
	}	

	private final void updateMax() {
		// The previous flag is restored rather than cleared, so a nested call leaves an outer
		// update still suppressed.
		boolean oldUpdating = updating;
		updating = true;
		try {
			// Changing the maximum can clamp the progress and fire onProgressChanged, which the
			// flag causes to be ignored.
			seekBar.setMax(maxValue-minValue);
		}finally {
			updating = oldUpdating;
		}		
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(updating) {
			return;
		}
		// With minValue 10, a progress of 5 sets the value to 15.
		setValue(progress+minValue, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	protected final void setParamPotar(int plageMini,int plageMaxi,int valInit,boolean pecFocus) {
		minValue = plageMini;
		maxValue = plageMaxi>plageMini ? plageMaxi : 100;
	
		// The maximum is updated before the initial value so that the bar does not clamp the new
		// progress to the old range.
		updateMax();
	
		setValeurInitiale(valInit);
	
		seekBar.setFocusable(pecFocus);
		seekBar.setFocusableInTouchMode(pecFocus);
	}
		
	@Override
	protected void appliquerCouleur(int couleur) {}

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
    return seekBar.isFocusable();
  }

  @Override
	public EWDPropriete getProprietePourAttributAuto() {
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public void release() {
		seekBar = null;
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR() {
		return _getEtat()==ETAT_ACTIF;
	}

	@Override
	protected void onValueChanged(int nouvelleValeur,boolean fromUser) {
		if(!fromUser) {
			// Only values set by code are pushed back to the bar, since a user change already
			// shows there.
			seekBar.setProgress(currentValue-minValue);
		}
	  super.onValueChanged(nouvelleValeur,fromUser);
	}
	
	@Override
	public View getCompPrincipal() {
		return seekBar;
	}
	
	@Override
	protected void applyBackgroundImage(Drawable drawable) {}

	@Override
	protected void applyProgressImage(Drawable drawable) {
		
	}

	@Override
	protected View createView(Context context) {
		seekBar = new PotentiometreSeekBar(WDPotentiometreNatif.this,context);
		
		// Recuperation du drawable de la ProgressBar
		Drawable drwThumb = HardwareLayerManager.getInstance().getThumb(seekBar);
		// Without a thumb drawable, the height falls back to thirty density-independent pixels.
		thumbHeight = drwThumb!=null ? drwThumb.getIntrinsicHeight() : DisplayUtils.THIRTY_DP;
		
		seekBar.setOnSeekBarChangeListener(this);
		
		return seekBar;
	}
	
  private static String xorDecode(char[] tableau) {
  	final char[] table = new char[]{45, 58, 78, 37, 74};
  	for (int i = 0, j = 0; tableau.length > i; i++, j = i % 5) {
  		tableau[i] ^= table[j];
  	}
  	return new String(tableau).intern();
  }

  private static char[] toXorChars(String chaine) {
	  char[] tableau = chaine.toCharArray();
	  if (tableau.length == 1) 	tableau[0] ^= 74;
	  return tableau;
  }
	
}
