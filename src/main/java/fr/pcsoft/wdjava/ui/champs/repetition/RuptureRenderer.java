/*
 * Renderer for a repeated zone with breaks that creates RuptureLayout and RowRepetitionView
 * instances. Property changes are applied normally; those that do not need a layout update are
 * also saved as the default value of an attribute tied to the field and property. The zone content
 * is refreshed after every property change.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;

@SuppressWarnings("ucd")
public class RuptureRenderer extends WDAbstractZRRenderer {

	/**
	 * Prefix for the names of attributes created in applyProperty, computed once at class load by
	 * the two helpers below.
	 */
	private final static String attributKeyPrefix = decipher(prepareKey(""));

	public RuptureRenderer(final RepeteeRenderer _zoneRepetee) {
		super(_zoneRepetee);
	}

	@Override
	protected StickyRuptureLayout createLayout(final Context _context,final int[] _liaisonsRuptures) {
		return new RuptureLayout(this,_context,_liaisonsRuptures);
	}

	@Override
	public RowRepetitionView createRepetitionView(final Context _context,final boolean _bForCreation) {
		return new RowRepetitionView(this, _context,_bForCreation);
	}
	
	@Override
	public void applyProperty(final Champ _champOrigine,final EWDPropriete _nPropriete,final WDObjet _oValeur) {
		super.applyProperty(_champOrigine,_nPropriete, _oValeur);
		if (!zoneRepetee.isPropNeedUpdateLayout(_nPropriete)) {
			ChampAttribut attr = _champOrigine.getAttribut(_nPropriete);
			if(attr==null) {
				// The attribute is named from the prefix, the field name and the property ordinal,
				// e.g. a field NAME with ordinal 5 gives the prefix followed by "NAME5".
				attr = zoneRepetee.creerAttribut(attributKeyPrefix+_champOrigine.getName()+String.valueOf(_nPropriete.ordinal()), _nPropriete, _champOrigine);
			}
			attr.setValeurDefautAttribut(_oValeur);
		}
		zoneRepetee.updateContenu();
	}
	
	/**
	 * XORs each character in place with a constant chosen by its position modulo 5, then returns
	 * the interned string; the array passed in is changed.
	 */
	private static String decipher(final char _tcChars[]) {
		final int nNbChar=_tcChars.length;
		for (int i=0;nNbChar>i;i++) {
			char caracCode = _tcChars[i];
			switch(i%5) {
				case 1:
				caracCode ^= 109;
				break;
				case 2:
				caracCode ^= 121;
				break;
				case 3:
				caracCode ^= 31;
				break;
				case 0:
				caracCode ^= 7;
				break;
				default:
				caracCode ^= 32;
				break;
			}
			_tcChars[i] = caracCode;
		}
		return new String(_tcChars).intern();
	}
	/**
	 * Returns the key's characters, XORing the only character with 32 when the key has length one.
	 */
	private static char[] prepareKey(final String _sKey) {
		char cTabAnalyse[]=_sKey.toCharArray();
		if (cTabAnalyse.length == 1) {
			cTabAnalyse[0]^=32;
		}
		return cTabAnalyse;
	}
}
