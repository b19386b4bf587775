package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * The repeated zone: a list of rows ({@link Record}), each holding a value for every attribute of the zone
 * ({@link WDAttributZR}), shown one under the other in a scrolling view.
 * <p>
 * A tap on a row selects it; once {@link #activerEcouteurSelection()} has been called, it also runs the zone's
 * selection code ({@link #selectionLigne()}). Rows are numbered from 1; 0 means "no row".
 */
public abstract class WDZoneRepetee extends Champ implements ConteneurRepetition
{
	/** Event code run when a row is selected. */
	public static final int PCODE_SELECTION_LIGNE = 49;

	private final List<WDAttributZR> attributs = new ArrayList<WDAttributZR>();
	private final List<Record> lignes = new ArrayList<Record>();
	private int selection = 0;
	private boolean ecouteSelection = false;

	private int modeSelection = 0;
	private boolean saisieEnCascade = false;
	private boolean enregistrementSortieLigne = false;
	private int modeAffichage = 0;
	private int nbColonnes = 1;
	private int largeurCellule = 0;
	private int hauteurCellule = 0;
	private boolean btnEnrouleDeroule = false;
	private boolean scrollRapide = false;
	private int deplacementParDnd = 0;
	private boolean recyclageChamp = false;
	private boolean separateursVerticaux = false;
	private int couleurSeparateurVertical = -1;
	private int styleSeparateurHorizontal = 0;
	private int couleurSeparateurHorizontal = -1;
	private boolean dessinerLigneVide = false;
	private int couleurFondSelection = -1;
	private int couleurTexteSelection = -1;
	private String imagePlusMoins = "";

	private ScrollView vue = null;
	private LinearLayout listeVues = null;

	/// Attributes //////////////////////////////////////////

	/**
	 * Initialises and adds the attributes of the zone; the generated code overrides it.
	 */
	public void initialiserSousObjets()
	{
	}

	/**
	 * Adds an attribute to the zone: every row gets a value for it.
	 */
	public void ajouterAttributZR(WDAttributZR attribut)
	{
		attribut.setZoneRepetee(this, attributs.size());
		attributs.add(attribut);
	}

	/**
	 * Creates the attributes the zone makes by itself for the controls it repeats; the zone has none of its
	 * own beyond those added by {@link #ajouterAttributZR(WDAttributZR)}.
	 */
	public void creerAttributAuto()
	{
	}

	public int getNbAttributs()
	{
		return attributs.size();
	}

	/**
	 * @return the attribute of index <code>indice</code> (from 0), or null
	 */
	public WDAttributZR getAttributAt(int indice)
	{
		return indice >= 0 && indice < attributs.size() ? attributs.get(indice) : null;
	}

	/**
	 * @return the attribute named <code>nom</code> (case ignored), or null
	 */
	public WDAttributZR getAttribut(String nom)
	{
		for(WDAttributZR attribut : attributs)
			if(attribut.getName().toUpperCase(Locale.ROOT).equals(nom.toUpperCase(Locale.ROOT)))
				return attribut;
		return null;
	}

	@Override
	public WDObjet getElement(String nom, boolean erreur)
	{
		final WDAttributZR attribut = getAttribut(nom);
		return attribut != null ? attribut : super.getElement(nom, erreur);
	}

	/// Rows ////////////////////////////////////////////////

	/**
	 * @return a new, empty row of the zone
	 */
	protected Record creerLigne()
	{
		return new Record(this);
	}

	/**
	 * Adds a row at the end of the zone.
	 * @return the new row's number
	 */
	public int ajouterLigne(Record ligne)
	{
		lignes.add(ligne);
		rafraichir();
		return lignes.size();
	}

	/**
	 * Adds an empty row at the end of the zone.
	 * @return the new row's number
	 */
	public int ajouterLigne()
	{
		return ajouterLigne(creerLigne());
	}

	/**
	 * Deletes every row; no row is selected any more.
	 */
	public void supprimerTout()
	{
		final List<Record> anciennes = new ArrayList<Record>(lignes);
		lignes.clear();
		selection = 0;
		for(Record ligne : anciennes)
			libererLigne(ligne);
		rafraichir();
	}

	/**
	 * Frees what a deleted row holds.
	 */
	protected void libererLigne(Record ligne)
	{
		ligne.release();
	}

	/**
	 * @return the number of rows
	 */
	public int getNbLignes()
	{
		return lignes.size();
	}

	/**
	 * @return the row <code>indice</code> (from 1), or null
	 */
	public Record getItemAt(int indice)
	{
		return indice >= 1 && indice <= lignes.size() ? lignes.get(indice - 1) : null;
	}

	/**
	 * @return the number of the row (from 1), 0 if it is not in the zone
	 */
	public int getIndiceLigne(Record ligne)
	{
		return lignes.indexOf(ligne) + 1;
	}

	/**
	 * ZONE[n]: the row n.
	 */
	@Override
	public WDObjet get(int indice)
	{
		final Record ligne = getItemAt(indice);
		if(ligne == null)
			WDErreurManager.raiseError("L'indice " + indice + " est invalide pour le champ <" + getName() + "> : il a " + lignes.size() + " ligne(s).");
		return ligne;
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(lignes.size());
	}

	/// Selection ///////////////////////////////////////////

	/**
	 * Makes the selection of a row run the selection code.
	 */
	public void activerEcouteurSelection()
	{
		ecouteSelection = true;
	}

	/**
	 * @return the selected row's number, 0 if none
	 */
	public int getSelection()
	{
		return selection;
	}

	/**
	 * @return the selected row, null if none
	 */
	public Record getLigneSelectionnee()
	{
		return getItemAt(selection);
	}

	/**
	 * Selects the row <code>indice</code> (0: none), without running the selection code.
	 */
	public void setSelection(int indice)
	{
		selection = indice >= 1 && indice <= lignes.size() ? indice : 0;
		majSelection();
	}

	/**
	 * The user selects the row <code>indice</code>: it is selected, then the selection code runs, in the zone's
	 * context (MoiMême is the zone), if the zone listens to it.
	 */
	public void selectionnerParUtilisateur(int indice)
	{
		setSelection(indice);
		if(ecouteSelection && selection != 0)
		{
			final WDContexte contexte = WDAppelContexte.getContexte();
			contexte.beginCall(PCODE_SELECTION_LIGNE, this);
			try
			{
				appelPCode(PCODE_SELECTION_LIGNE);
			}
			catch(RepriseSaisieException reprise)
			{
				// "ReprendSaisie" in the code: the control it names takes the focus back
				if(reprise.getChamp() instanceof Champ)
					((Champ) reprise.getChamp()).prendreFocus();
			}
			finally
			{
				contexte.endCall();
			}
		}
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

	/// Screen //////////////////////////////////////////////

	/**
	 * @return the view of the zone (its rows one under the other, scrolling), built at the first call
	 */
	@Override
	public View getCompPrincipal()
	{
		if(vue == null)
		{
			final Context contexte = ActivityManager2.getCurrentContext();
			if(contexte == null)
				return null;
			vue = new ScrollView(contexte);
			vue.setFillViewport(true);
			listeVues = new LinearLayout(contexte);
			listeVues.setOrientation(LinearLayout.VERTICAL);
			vue.addView(listeVues, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rafraichir();
		}
		return vue;
	}

	@Override
	public View getScrollableView()
	{
		return vue;
	}

	/**
	 * @return the view that shows the row's content
	 */
	protected abstract View creerVueLigne(Record ligne, Context contexte);

	/**
	 * Rebuilds the rows' views.
	 */
	protected void rafraichir()
	{
		if(listeVues == null)
			return;
		listeVues.removeAllViews();
		final Context contexte = listeVues.getContext();
		final int unite = getDisplayUnit();
		for(int i = 0; i < lignes.size(); i++)
		{
			final int indice = i + 1;
			final FrameLayout cellule = new FrameLayout(contexte);
			final View contenu = creerVueLigne(lignes.get(i), contexte);
			if(contenu != null)
			{
				if(contenu.getParent() instanceof ViewGroup)
					((ViewGroup) contenu.getParent()).removeView(contenu);
				cellule.addView(contenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			cellule.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!isReleased() && _getEtat() == ETAT_ACTIF)
						selectionnerParUtilisateur(indice);
				}
			});
			final int hauteur = hauteurCellule > 0 ? DisplayUtils.toPx(hauteurCellule, unite) : ViewGroup.LayoutParams.WRAP_CONTENT;
			listeVues.addView(cellule, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hauteur));
		}
		majSelection();
	}

	private void majSelection()
	{
		if(listeVues == null)
			return;
		for(int i = 0; i < listeVues.getChildCount(); i++)
		{
			final View cellule = listeVues.getChildAt(i);
			final boolean selectionnee = i + 1 == selection;
			cellule.setSelected(selectionnee);
			cellule.setBackgroundColor(selectionnee && couleurFondSelection != -1 ? ColorHelper.toAndroidColor(couleurFondSelection) : 0);
		}
	}

	/// Initialisers ////////////////////////////////////////

	/**
	 * @param mode how rows are selected
	 */
	public void setModeSelection(int mode)
	{
		modeSelection = mode;
	}

	public int getModeSelection()
	{
		return modeSelection;
	}

	public void setSaisieEnCascade(boolean cascade)
	{
		saisieEnCascade = cascade;
	}

	/**
	 * @param enregistrement true so a row's values are saved when the user leaves the row
	 */
	public void setEnregistrementSortieLigne(boolean enregistrement)
	{
		enregistrementSortieLigne = enregistrement;
	}

	/**
	 * Layout of the rows.
	 * @param mode layout mode
	 * @param sens filling direction
	 * @param nbColonnes number of rows side by side
	 * @param largeurCellule width of a row (window's unit)
	 * @param hauteurCellule height of a row (window's unit)
	 */
	public void setParamAffichage(int mode, int sens, int nbColonnes, int largeurCellule, int hauteurCellule)
	{
		modeAffichage = mode;
		this.nbColonnes = Math.max(1, nbColonnes);
		this.largeurCellule = largeurCellule;
		this.hauteurCellule = hauteurCellule;
	}

	public void setBtnEnrouleDeroule(boolean bouton)
	{
		btnEnrouleDeroule = bouton;
	}

	/**
	 * @param rapide true to show the fast-scroll thumb
	 * @param format the text the thumb shows
	 */
	public void setScrollRapide(boolean rapide, String format)
	{
		scrollRapide = rapide;
	}

	public void setDeplacementParDnd(int mode)
	{
		deplacementParDnd = mode;
	}

	/**
	 * Actions shown when a row is swiped to the left or to the right.
	 */
	public void setSwipe(int mode, String gauche, boolean gaucheAuto, boolean gaucheLong, String droite, boolean droiteAuto, boolean droiteLong)
	{
	}

	public void setRecyclageChamp(boolean recyclage)
	{
		recyclageChamp = recyclage;
	}

	public void setStyleSeparateurVerticaux(boolean separateurs, int couleur)
	{
		separateursVerticaux = separateurs;
		couleurSeparateurVertical = couleur;
	}

	public void setStyleSeparateurHorizontaux(int style, int couleur)
	{
		styleSeparateurHorizontal = style;
		couleurSeparateurHorizontal = couleur;
	}

	public void setDessinerLigneVide(boolean dessiner)
	{
		dessinerLigneVide = dessiner;
	}

	/**
	 * Colours of the rows.
	 * @param fond background of the rows (-1: none)
	 * @param fondAlterne background of every other row (-1: as the others)
	 * @param fondSelection background of the selected row
	 * @param fondSelectionSurvol background of the selected row under the pointer
	 * @param texteSelection text colour of the selected row
	 */
	public void setCouleurCellule(int fond, int fondAlterne, int fondSelection, int fondSelectionSurvol, int texteSelection)
	{
		couleurFondSelection = fondSelection;
		couleurTexteSelection = texteSelection;
		majSelection();
	}

	/**
	 * @param image image of the buttons that collapse and expand the breaks
	 */
	public void setImagePlusMoins(String image)
	{
		imagePlusMoins = image != null ? image : "";
	}

	@Override
	public void release()
	{
		super.release();
		supprimerTout();
		for(WDAttributZR attribut : attributs)
			attribut.release();
		attributs.clear();
		vue = null;
		listeVues = null;
	}
}
