package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Libellé de la fenêtre interne GWDFIFI_WinDevVueRDV.
 */
class RdvSecondLabel
      extends WDLibelle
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
		super.setQuid(2684697483085802088L);
		super.setChecksum(labelTexts[0]);
		super.setNom(labelTexts[3]);
		super.setType(3);
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU(""));
		super.setLibelle(labelTexts[1]);
		super.setNote("", "");
		super.setEtatInitial(0);
		// Paramètres dynamiques d'affichage
		super.setPositionInitiale(2, 1);
		super.setTailleInitiale(171, 33);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(1);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(3);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(32768);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(-201326592, 0xFFFFFFFF, creerPolice_GEN(labelTexts[2],
				-5D, 1), 3, 0, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, 0xFFFFFFFF,
				4D, 4D), 0, 0, 0, 0);
		activerEcoute();
		super.terminerInitialisation();
	}

	/**
	 * @param _parent La fenêtre contenante
	 */
	RdvSecondLabel(final GWDFIFI_WinDevVueRDV _parent)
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
					cValue^=82;
					break;
				case 1:
					cValue^=80;
					break;
				case 2:
					cValue^=65;
					break;
				case 3:
					cValue^=8;
					break;
				default:
					cValue^=14;
					break;
			}
			_chars[iIndex]=cValue;
		}
		return new String(_chars).intern();
	}

	/**
	 * Initialisation des tables de chaînes de caractères.
	 */
	private static final String[] labelTexts = new String[]{decode(toCharArrayKey("")),decode(	toCharArrayKey("") 															),decode( toCharArrayKey(""				)	),decode(	toCharArrayKey("")	)};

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
			data[0]^=0x0E;
		}
		return data;
	}

	@Override
	public void activerEcoute()
	{
		
	}

}
