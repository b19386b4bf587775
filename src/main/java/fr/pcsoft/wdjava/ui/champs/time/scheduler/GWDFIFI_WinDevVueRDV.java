package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * The internal window the framework ships to show an appointment in an agenda or a planning: its first and
 * second labels (times, title), its text and its image. Built as generated code builds an internal window.
 */
public class GWDFIFI_WinDevVueRDV extends WDFenetreInterne
{
	RdvFirstLabel mWD_Premier;
	RdvSecondLabel mWD_Second;
	RdvLabel mWD_Texte;
	RdvImage mWD_Image;

	@Override
	protected void creerChamps()
	{
		mWD_Premier = new RdvFirstLabel(this);
		mWD_Second = new RdvSecondLabel(this);
		mWD_Texte = new RdvLabel(this);
		mWD_Image = new RdvImage(this);
	}

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("FI_WinDevVueRDV");
		super.setTailleInitiale(175, 223);
		activerEcoute();
		mWD_Premier.initialiserObjet();
		super.ajouter(mWD_Premier.getName(), mWD_Premier);
		mWD_Second.initialiserObjet();
		super.ajouter(mWD_Second.getName(), mWD_Second);
		mWD_Texte.initialiserObjet();
		super.ajouter(mWD_Texte.getName(), mWD_Texte);
		mWD_Image.initialiserObjet();
		super.ajouter(mWD_Image.getName(), mWD_Image);
		super.terminerInitialisation();
	}

	@Override
	public void activerEcoute()
	{
	}
}
