package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * The Express edition's internal window for an appointment of an agenda or a planning: one label and one
 * image. Built as generated code builds an internal window.
 */
public class GWDFIFI_WinDevVueRDV_EXPRESS extends WDFenetreInterne
{
	ExpressLabel mWD_Texte;
	ExpressImage mWD_Image;

	@Override
	protected void creerChamps()
	{
		mWD_Texte = new ExpressLabel(this);
		mWD_Image = new ExpressImage(this);
	}

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("FI_WinDevVueRDV_EXPRESS");
		super.setTailleInitiale(175, 223);
		activerEcoute();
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
