/*
 * Label control tied to an appointment view: the constructor only stores the view, and
 * initialiserObjet later sets its window, identity, text, geometry, style and frame from
 * constants. The checksum, caption, name and font name come from labelStrings, each built once at
 * class load by stringToChars and then decryptString.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

class RdvLabel extends WDLibelle {
    private static final String[] labelStrings = {
            RdvLabel.decryptString(RdvLabel.stringToChars("")), RdvLabel.decryptString(RdvLabel.stringToChars("")),
            RdvLabel.decryptString(RdvLabel.stringToChars("")), RdvLabel.decryptString(RdvLabel.stringToChars(""))};
	final GWDFIFI_WinDevVueRDV vueRdv;

	RdvLabel(GWDFIFI_WinDevVueRDV gwdfifi_WinDevVueRDV) {
		super();
		vueRdv = gwdfifi_WinDevVueRDV;
	}

	/**
	 * XORs each character in place with a key that cycles every five positions ('/', '6', 'W',
	 * 'T', newline), so position 6 uses '6' again; the array is overwritten and the result
	 * interned.
	 */
	private static String decryptString(char[] chars) {
		final int iLength = chars.length;
		for (int i = 0; iLength > i; i++) {
			char temp = chars[i];
			char chr;
			switch (i % 5) {
				case 0:
					chr = '/';
					break;
				case 1:
					chr = '6';
					break;
				case 2:
					chr = 'W';
					break;
				case 3:
					chr = 'T';
					break;
				default:
					chr = '\n';
					break;
			}
			chars[i] = (char) (temp ^ chr);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character constant is XORed with newline here and then with '/' in decryptString;
	 * longer ones pass through unchanged.
	 */
	private static char[] stringToChars(String stringConstante) {
		char[] chars = stringConstante.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ '\n'));
		}
		return chars;
	}

	@Override
	public void activerEcoute() {
	}

	@Override
	public void initialiserObjet() {
		// The base initialisation runs before all the setters and terminerInitialisation after
		// them, so new properties belong between the two.
		super.initialiserObjet();
		super.setFenetreInterne(vueRdv.getWDFenetreInterneThis());
		super.setQuid(2684697483085736552L);
		super.setChecksum(labelStrings[0]);
		super.setNom(labelStrings[2]);
		super.setType(3);
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU(""));
		super.setLibelle(labelStrings[1]);
		super.setNote("", "");
		super.setEtatInitial(0);
		super.setPositionInitiale(2, 36);
		super.setTailleInitiale(171, 185);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(2);
		super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(-201326592, -1, creerPolice_GEN(labelStrings[3], -11.0, 0), 3, 0, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 4.0, 4.0), 0, 0, 0, 0);
		activerEcoute();
		super.terminerInitialisation();
	}
}
