package fr.pcsoft.wdjava.ui.champs.zml;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.champs.IConteneur;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * The multiline zone: rows one under the other, each holding its own controls (placed in the row), with a
 * separator between two rows. The rows of the zone are its static rows ({@link LigneZMLStatique}), added in
 * display order by {@link #ajouterLigne(LigneZMLStatique)}.
 * <p>
 * Once {@link #activerEcouteurSelection()} has been called, a tap on a row selects it and runs the zone's
 * selection code ({@link #selectionLigne()}).
 */
public class WDZoneMultiligne extends Champ implements IConteneur
{
	/** Event code run when a row is selected. */
	public static final int PCODE_SELECTION_LIGNE = 49;

	private final List<LigneZMLStatique> lignes = new ArrayList<LigneZMLStatique>();
	private final ConteneurManager conteneurManager = new ConteneurManager()
	{
		@Override
		public UIContext getConteneur()
		{
			return WDZoneMultiligne.this;
		}
	};

	private LinearLayout vue = null;
	private boolean ecouteSelection = false;
	private int ligneSelectionnee = 0;
	private int indiceModeleLigneDynamique = 0;
	private int couleurSeparateur = -1;
	private int couleurTexteAutomatique = -1;
	private Cadre styleSelection = null;

	/**
	 * A static row of the zone: a height, a visibility, and the controls it holds at their positions in the row.
	 */
	public class LigneZMLStatique extends UIContext
	{
		private final List<Champ> champs = new ArrayList<Champ>();
		private int hauteurInitiale = 0;
		private boolean visibleInitial = true;
		private int modeSelection = -1;
		private ChampView vueLigne = null;

		public LigneZMLStatique()
		{
		}

		/**
		 * Initialises the row; the generated code overrides it to call the initialisers, then
		 * {@link #initialiserSousObjets()}.
		 */
		public void initialiserObjet()
		{
		}

		/**
		 * Initialises and adds the controls of the row; the generated code overrides it.
		 */
		public void initialiserSousObjets()
		{
		}

		/**
		 * Adds a control to the row; the zone finds it by its name.
		 */
		public void ajouterChamp(Champ champ)
		{
			champs.add(champ);
			conteneurManager.ajouter(champ.getName(), champ);
		}

		public List<Champ> getChamps()
		{
			return new ArrayList<Champ>(champs);
		}

		@Override
		public void setHauteurInitiale(int hauteur)
		{
			hauteurInitiale = hauteur;
		}

		@Override
		public WDObjet getHauteurInitiale()
		{
			return new WDEntier4(hauteurInitiale);
		}

		@Override
		public void setVisibleInitial(boolean visible)
		{
			visibleInitial = visible;
		}

		public boolean isVisibleInitial()
		{
			return visibleInitial;
		}

		/**
		 * @param mode how the row is selected (-1: as the zone)
		 */
		public void setModeSelection(int mode)
		{
			modeSelection = mode;
		}

		public int getModeSelection()
		{
			return modeSelection;
		}

		/**
		 * @return the zone the row belongs to
		 */
		public WDZoneMultiligne getZone()
		{
			return WDZoneMultiligne.this;
		}

		@Override
		public UIContext getPere()
		{
			return WDZoneMultiligne.this;
		}

		View creerVue(Context contexte, int unite)
		{
			vueLigne = new ChampView(contexte);
			for(Champ champ : champs)
			{
				final View v = champ.getCompConteneur();
				if(v == null)
					continue;
				if(v.getParent() instanceof ViewGroup)
					((ViewGroup) v.getParent()).removeView(v);
				vueLigne.addView(v, new ChampLayoutParams(DisplayUtils.toPx(champ._getLargeur(), unite), DisplayUtils.toPx(champ._getHauteur(), unite), DisplayUtils.toPx(champ._getX(), unite), DisplayUtils.toPx(champ._getY(), unite)));
			}
			return vueLigne;
		}

		View getVue()
		{
			return vueLigne;
		}

		@Override
		public void release()
		{
			super.release();
			champs.clear();
			vueLigne = null;
		}
	}

	/**
	 * Initialises and adds the rows of the zone; the generated code overrides it.
	 */
	public void initialiserSousObjets()
	{
	}

	/**
	 * Adds a row under the others.
	 */
	public void ajouterLigne(LigneZMLStatique ligne)
	{
		lignes.add(ligne);
		// the view of the zone may be built already (a property set while it initialises)
		if(vue != null)
			ajouterVueLigne(lignes.size() - 1);
	}

	/**
	 * @return the number of rows of the zone
	 */
	public int getNbLignes()
	{
		return lignes.size();
	}

	public LigneZMLStatique getLigne(int indice)
	{
		return indice >= 1 && indice <= lignes.size() ? lignes.get(indice - 1) : null;
	}

	/// Screen //////////////////////////////////////////////

	/**
	 * @return the view of the zone (its rows one under the other), built at the first call
	 */
	@Override
	public View getCompPrincipal()
	{
		if(vue == null)
		{
			final Context contexte = ActivityManager2.getCurrentContext();
			if(contexte == null)
				return null;
			vue = new LinearLayout(contexte);
			vue.setOrientation(LinearLayout.VERTICAL);
			appliquerSeparateur();
			for(int i = 0; i < lignes.size(); i++)
				ajouterVueLigne(i);
		}
		return vue;
	}

	/**
	 * Adds the view of row <code>i</code> (from 0) under the others.
	 */
	private void ajouterVueLigne(int i)
	{
		final int unite = getDisplayUnit();
		final LigneZMLStatique ligne = lignes.get(i);
		final View v = ligne.creerVue(vue.getContext(), unite);
		v.setVisibility(ligne.isVisibleInitial() ? View.VISIBLE : View.GONE);
		appliquerFondLigne(v);
		final int indice = i + 1;
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(ecouteSelection && !isReleased() && _getEtat() == ETAT_ACTIF)
					selectionner(indice);
			}
		});
		v.setClickable(ecouteSelection);
		vue.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.toPx(ligne.getHauteurInitiale().getInt(), unite)));
	}

	private void appliquerSeparateur()
	{
		if(vue == null)
			return;
		if(couleurSeparateur == -1 || ColorHelper.isTransparent(couleurSeparateur))
		{
			vue.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
			return;
		}
		final ColorDrawable separateur = new ColorDrawable(ColorHelper.toAndroidColor(couleurSeparateur));
		separateur.setBounds(0, 0, 1, 1);
		vue.setDividerDrawable(new android.graphics.drawable.InsetDrawable(separateur, 0)
		{
			@Override
			public int getIntrinsicHeight()
			{
				return 1;
			}
		});
		vue.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
	}

	/**
	 * A row is drawn by the zone's inner frame, and by the selection style while it is pressed.
	 */
	private void appliquerFondLigne(View v)
	{
		final Cadre cadreLigne = getCadreInterne();
		if(cadreLigne == null && styleSelection == null)
			return;
		final StateListDrawable fond = new StateListDrawable();
		if(styleSelection != null)
			fond.addState(new int[]{android.R.attr.state_pressed}, new CadreDrawable(styleSelection, true));
		if(cadreLigne != null)
			fond.addState(new int[0], new CadreDrawable(cadreLigne, true));
		v.setBackground(fond);
	}

	/**
	 * The rows take the frame as their background.
	 */
	@Override
	protected void appliquerCadreInterne(Cadre cadre)
	{
		for(LigneZMLStatique ligne : lignes)
			if(ligne.getVue() != null)
				appliquerFondLigne(ligne.getVue());
	}

	/**
	 * The background colour fills the zone and its rows.
	 */
	@Override
	protected void appliquerCouleurFond(int couleurFond)
	{
		super.appliquerCouleurFond(couleurFond);
		final Cadre cadreLigne = getCadreInterne();
		if(cadreLigne != null)
		{
			cadreLigne.setSolidColor(ColorHelper.toAndroidColor(couleurFond));
			for(LigneZMLStatique ligne : lignes)
				if(ligne.getVue() != null)
					ligne.getVue().invalidate();
		}
	}

	/// Selection ///////////////////////////////////////////

	/**
	 * Makes a tap on a row select it and run the selection code.
	 */
	public void activerEcouteurSelection()
	{
		ecouteSelection = true;
		if(vue != null)
			for(int i = 0; i < vue.getChildCount(); i++)
				vue.getChildAt(i).setClickable(true);
	}

	/**
	 * Selects the row <code>indice</code> (from 1) and runs the selection code.
	 */
	public void selectionner(int indice)
	{
		ligneSelectionnee = indice;
		try
		{
			appelPCode(PCODE_SELECTION_LIGNE);
		}
		catch(RepriseSaisieException reprise)
		{
			reprise.reprendreSaisie();
		}
	}

	/**
	 * @return the selected row (from 1), 0 if none
	 */
	public int getLigneSelectionnee()
	{
		return ligneSelectionnee;
	}

	@Override
	protected WDObjet executerTraitement(int idTraitement)
	{
		if(idTraitement == PCODE_SELECTION_LIGNE)
		{
			selectionLigne();
			return null;
		}
		return super.executerTraitement(idTraitement);
	}

	/**
	 * Selection code of the zone; the generated code overrides it.
	 */
	public void selectionLigne()
	{
	}

	/// Initialisers ////////////////////////////////////////

	/**
	 * @param indice the row used as model for the rows added by code (0 none)
	 */
	public void setIndiceModeleLigneDynamique(int indice)
	{
		indiceModeleLigneDynamique = indice;
	}

	public void setCouleurSeparateur(int couleur)
	{
		couleurSeparateur = couleur;
		appliquerSeparateur();
	}

	/**
	 * @param couleur the text colour the controls of the zone take when theirs is automatic
	 */
	public void setCouleurTexteAutomatique(int couleur)
	{
		couleurTexteAutomatique = couleur;
	}

	/**
	 * @param cadre the frame of a selected (pressed) row
	 */
	public void setStyleSelection(Cadre cadre)
	{
		styleSelection = cadre;
	}

	/// Children ////////////////////////////////////////////

	@Override
	public void ajouter(String nomFils, UIContext fils)
	{
		conteneurManager.ajouter(nomFils, fils);
	}

	@Override
	public ConteneurManager getConteneurManager()
	{
		return conteneurManager;
	}

	@Override
	public UIContext getFils(long id)
	{
		return conteneurManager.chercherFilsParId(id, true);
	}

	@Override
	public UIContext getFils(String nomFils)
	{
		return conteneurManager.chercherFilsParNom(nomFils, true);
	}

	@Override
	public UIContext getFilsDirect(String nomFils)
	{
		return conteneurManager.chercherFilsParNom(nomFils, false);
	}

	@Override
	public Iterator getLstFils()
	{
		return conteneurManager.getIterateur();
	}

	@Override
	public void removeObjAPCode(UIContext objet)
	{
		conteneurManager.removeObjAPCode(objet);
	}

	@Override
	public boolean isConteneur()
	{
		return true;
	}

	@Override
	public void init()
	{
		super.init();
		for(Iterator<UIContext> it = conteneurManager.getIterateur(); it.hasNext(); )
		{
			final UIContext fils = it.next();
			if(fils instanceof Champ)
				((Champ) fils).init();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for(LigneZMLStatique ligne : lignes)
			ligne.release();
		lignes.clear();
		conteneurManager.release();
		vue = null;
	}
}
