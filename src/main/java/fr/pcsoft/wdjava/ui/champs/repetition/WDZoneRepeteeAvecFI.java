package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * A repeated zone whose rows each show an internal window: every row added with
 * {@link #ajouterFI(WDFenetreInterne, WDObjet...)} holds its own instance of the internal window, which received
 * the row's parameters in its global declaration. <code>ZONE[n].FI_NAME</code> is the internal window of row n;
 * the row's name is the internal window's name.
 */
public class WDZoneRepeteeAvecFI extends WDZoneRepetee
{
	private int modeDechargementFenetreInterne = 0;

	/**
	 * A row of the zone and the internal window it shows.
	 */
	protected class LigneFI extends Record
	{
		private WDFenetreInterne fenetreInterne;

		LigneFI(WDFenetreInterne fenetreInterne)
		{
			super(WDZoneRepeteeAvecFI.this);
			this.fenetreInterne = fenetreInterne;
		}

		public WDFenetreInterne getFenetreInterne()
		{
			return fenetreInterne;
		}

		/**
		 * @return the row's attribute of that name, else the row's internal window if it has that name, else
		 * a control of the internal window of that name
		 */
		@Override
		public WDObjet getElement(String nom, boolean erreur)
		{
			if(getZoneRepetee().getAttribut(nom) != null || fenetreInterne == null)
				return super.getElement(nom, erreur);
			if(nom.equalsIgnoreCase(fenetreInterne.getName()))
				return fenetreInterne;
			final WDObjet fils = fenetreInterne.getFils(nom);
			return fils != null ? fils : super.getElement(nom, erreur);
		}

		@Override
		protected String getNom()
		{
			return fenetreInterne != null ? fenetreInterne.getName() : super.getNom();
		}

		@Override
		public void release()
		{
			super.release();
			if(fenetreInterne != null)
			{
				fenetreInterne.release();
				fenetreInterne = null;
			}
		}
	}

	/**
	 * Adds a row showing a new instance of the internal window <code>modele</code>; the instance runs its
	 * global declaration with <code>parametres</code>, then its initialisation.
	 * @return the new row's number, 0 if the internal window could not be created
	 */
	public int ajouterFI(WDFenetreInterne modele, WDObjet... parametres)
	{
		final WDFenetreInterne fenetreInterne;
		try
		{
			fenetreInterne = modele.getClass().newInstance();
		}
		catch(Exception e)
		{
			WDErreurManager.raiseError("La fenêtre interne <" + modele.getName() + "> ne peut pas être ajoutée au champ <" + getName() + "> : " + e);
			return 0;
		}
		fenetreInterne.setPere(this);
		final WindowControl fenetre = getFenetreMere();
		if(fenetre != null)
			fenetreInterne.setFenetre(fenetre);
		fenetreInterne.creerFenetreInterne();
		fenetreInterne.execDeclarationGlobales(parametres != null ? parametres : new WDObjet[0]);
		fenetreInterne.execPCodeInitialisation();
		return ajouterLigne(new LigneFI(fenetreInterne));
	}

	/**
	 * @return the internal window of row <code>indice</code> (from 1), or null
	 */
	public WDFenetreInterne getFenetreInterne(int indice)
	{
		final Record ligne = getItemAt(indice - 1);
		return ligne instanceof LigneFI ? ((LigneFI) ligne).getFenetreInterne() : null;
	}

	@Override
	protected View creerVueLigne(Record ligne, Context contexte)
	{
		if(!(ligne instanceof LigneFI) || ((LigneFI) ligne).getFenetreInterne() == null)
			return null;
		return ((LigneFI) ligne).getFenetreInterne().getCompConteneur();
	}

	/**
	 * @param mode when the internal windows of the rows out of sight are freed
	 */
	public void setModeDechargementFenetreInterne(int mode)
	{
		modeDechargementFenetreInterne = mode;
	}
}
