package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

/**
 * Champ image de la fenêtre interne GWDFIFI_WinDevVueRDV.
 */
class RdvImage
      extends WDChampImage
{
	/**
	 * Fenêtre interne contenante.
	 */
	final GWDFIFI_WinDevVueRDV rdv;

	/**
	 * Met en place les paramètres du champ.
	 */
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();

		// Paramètres de conception
		super.setFenetreInterne(rdv.getWDFenetreInterneThis());
		super.setQuid(2684697483085867624L);
		super.setChecksum(imageTexts[0]);
		super.setNom(imageTexts[2]);
		super.setType(30001);
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setNavigable(false);
		super.setEtatInitial(0);
		// Paramètres dynamiques d'affichage
		super.setPositionInitiale(3, 206);
		super.setTailleInitiale(16, 16);
		super.setValeurInitiale("");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(4);
		super.setAncrageInitial(1, 0, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(6, 0, false, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 10, true, false);
		super.setAnimationInitiale(false);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(0, creerPolice_GEN(imageTexts[1], -11D, 0),
				0xFFFFFFFF, 0, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, 0xFFFFFFFF,
				4D, 4D), 0, 0, 0, 0);
		activerEcoute();
		super.terminerInitialisation();
	}

	/**
	 * @param _parent La fenêtre contenante
	 */
	RdvImage(final GWDFIFI_WinDevVueRDV _parent)
	{
		super();
		rdv=_parent;
	}

	/**
	 * Décode les chaînes de caractères de la classe.
	 */
	private static String decode(final char[] _chars)
	{

		for(int iIndex = 0,iLen=_chars.length; iLen>iIndex ;++iIndex)
		{
			char cValue=_chars[iIndex];
			switch(iIndex%5)
			{
				case 0:
					cValue^=4;
					break;
				case 1:
					cValue^=88;
					break;
				case 2:
					cValue^=62;
					break;
				case 3:
					cValue^=124;
					break;
				default:
					cValue^=112;
					break;
			}
			_chars[iIndex]=cValue;
		}
		return new String(_chars).intern();
	}

	/**
	 * Initialisation des tables de chaînes de caractères.
	 */
	private static final String[] imageTexts = new String[]{decode(toCharArrayKey("")),decode( toCharArrayKey(							  			""	)																															),decode( toCharArrayKey(""							)	)};

	/**
	 * Convertit la chaîne en tableau de caractères.<br>
	 * Si la chaîne a moins de 2 caractères, le premier caractère est transcodé.
	 * @param _chaine La chaîne à transcoder
	 * @return le tableau de caractères.
	 */
	private static char[] toCharArrayKey(final String _chaine)
	{
		// conversion de la chaine en tableau de char.
		final char[] data = _chaine.toCharArray();

		if(data.length == 1)
		{
			data[0]^=0x70;
		}
		return data;
	}

	@Override
	public void activerEcoute()
	{
		
	}

}
