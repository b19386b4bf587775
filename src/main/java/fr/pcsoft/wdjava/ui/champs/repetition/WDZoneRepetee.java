package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.binding.source.BindingManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.RenderMode;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.TableFieldBase;
import fr.pcsoft.wdjava.ui.champs.TableOperationException;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.gesture.SwipeListHandler;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * The repeated zone: a list of rows ({@link Record}), each holding a value for every attribute of the zone
 * ({@link WDAttributZR}), shown one under the other in a scrolling view.
 * <p>
 * A tap on a row selects it; once {@link #activerEcouteurSelection()} has been called, it also runs the zone's
 * selection code ({@link #selectionLigne()}). Rows are numbered from 1 in the code (0 meaning "no row") and
 * from 0 inside (model positions, see {@link #getItemAt(int)}).
 * <p>
 * A zone given a {@link #renderMode} (a table) shows its rows in a list view, through its renderer
 * ({@link #createRenderer()}); the others show them one under the other in a scroll view.
 */
public abstract class WDZoneRepetee extends RepeteeOwner implements ConteneurRepetition, RepeteeRenderer, TableFieldBase, AdapterView.OnItemClickListener, RepetitionDataListener
{
	/** Event code run when a row is selected. */
	public static final int PCODE_SELECTION_LIGNE = 49;

	/** Sizes of the zone (pixels). */
	protected static final class Taille
	{
		public int width = 0;
		public int height = 0;
	}

	private final List<WDAttributZR> attributs = new ArrayList<WDAttributZR>();
	private final List<Champ> champs = new ArrayList<Champ>();
	/** The rows and their filter. */
	final RepeatListAdapter dataModel = new RepeatListAdapter();
	/** The selected rows (view positions from 0). */
	public final SelectionModel selection = new SelectionModel();
	private boolean ecouteSelection = false;
	private boolean selectionParProgrammation = false;
	private int rangCreation = 0;

	/** How the rows are shown; null: one under the other in a scroll view. */
	protected RenderMode renderMode = null;
	protected WDAbstractZRRenderer renderer = null;
	protected AbstractRepeteeSelection editor = null;
	protected AbsListView listView = null;
	public BindingManager sourceBinding = null;
	protected int[] currentSortIds = null;
	protected final FilterManager filterManager = new FilterManager(this);
	protected final Taille currentSize = new Taille();
	protected boolean itemsDisabled = false;
	protected SwipeListHandler swipeHelper = null;
	/** true when a swipe to the left (to the right) shows an internal window. */
	boolean swipeWindowLeft = false;
	boolean swipeWindowRight = false;
	/** Draws the empty rows under the last one, if {@link #decorationEnabled}. */
	final DecorationPainter decorationPainter = new DecorationPainter(this);
	boolean decorationEnabled = false;
	/** Width of a row of a zone whose rows are side by side (pixels). */
	int columnWidth = 0;
	/** View position of the first row in sight. */
	int firstVisiblePosition = 0;
	protected int state = ETAT_ACTIF;

	public String selectionDrawable = null;
	protected int selectionLineColor = 0;
	protected int selectionBackgroundColor = 0;
	protected int selectionFlags = 0;
	public Paint separatorPaint = null;
	public int couleurFond1 = 0;
	public int couleurFond2 = 0;
	public int couleurTrait = 0;
	public int couleurTexte = 0;
	/** Height of a row, and the most a row may grow to (pixels, 0: no limit). */
	protected int rowHeight = 0;
	protected int maxRowHeight = 0;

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
	private int couleurFondSelection = -1;
	private int couleurTexteSelection = -1;
	private int couleurFondCellule = -1;
	private int couleurFondAlterne = -1;
	private String imagePlusMoins = "";
	private String rubriqueParcourue = "";
	private boolean chargementVisible = false;
	private boolean rafraichissementVisible = false;
	private boolean nightModeChange = false;
	private int hauteurTitre = 0;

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
	 * A zone shown through a renderer makes its views when it is initialised.
	 */
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		creerUIRendu();
	}

	private void creerUIRendu()
	{
		if(renderMode != null && listView == null)
		{
			final Context contexte = ActivityManager2.getCurrentContext();
			if(contexte != null)
				createUI(contexte);
		}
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
	 * Creates the attributes the zone makes by itself for the controls it repeats: each control without an
	 * attribute gets one for its value.
	 */
	public void creerAttributAuto()
	{
		for(Champ champ : champs)
			if(champ.getNbAttributs() == 0)
				creerAttribut(champ.getName(), proprieteAttributAuto(champ), champ);
	}

	/**
	 * @return the property of the control its automatic attribute holds (its value for most controls)
	 */
	private static EWDPropriete proprieteAttributAuto(Champ champ)
	{
		final EWDPropriete propriete = champ instanceof WDChampValue ? ((WDChampValue) champ).getProprietePourAttributAuto() : null;
		return propriete != null ? propriete : EWDPropriete.PROP_VALEUR;
	}

	/**
	 * Creates the attribute <code>nom</code> that holds, for each row, the property <code>propriete</code> of
	 * the control <code>champ</code>.
	 */
	@Override
	public ChampAttribut creerAttribut(String nom, EWDPropriete propriete, Champ champ)
	{
		final WDAttributZR attribut = new WDAttributZR();
		attribut.setNom(nom);
		attribut.setProprieteAssocie(propriete);
		attribut.setChampAssocie(champ);
		champ.ajouterAttribut(attribut);
		ajouterAttributZR(attribut);
		return attribut;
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

	/// Controls of the rows ////////////////////////////////

	/**
	 * Adds a control repeated in every row.
	 */
	public void ajouterChamp(String nom, Champ champ)
	{
		champ.setPere(this);
		champs.add(champ);
		if(champ.getNbAttributs() == 0)
			creerAttribut(nom, proprieteAttributAuto(champ), champ);
	}

	/**
	 * @return the element of the zone named <code>nom</code> (an attribute, a column of a table), or null
	 */
	@Override
	public UIContext getFils(String nom)
	{
		final UIElement element = getFilsDirect(nom);
		return element instanceof UIContext ? (UIContext) element : getAttribut(nom);
	}

	/**
	 * @return the controls repeated in every row
	 */
	public Iterator<Champ> getChampIterator()
	{
		return champs.iterator();
	}

	/**
	 * Gives the controls of the zone the values of the row <code>ligne</code>: all of them, or
	 * <code>champ</code> only.
	 */
	public void affecterAttributVersPropChamp(Record ligne, Champ champ)
	{
		for(WDAttributZR attribut : attributs)
		{
			final Champ associe = attribut.getChampAssocie();
			if(associe != null && (champ == null || associe == champ))
				attribut.affecterValeurChampAssocie(associe, ligne.getAttributeValue(attribut.getIndiceAttribut()));
		}
	}

	/**
	 * Gives the copy <code>champ</code> (of a control of the zone) the values of the row <code>ligne</code>.
	 */
	public void applyChampRecord(Champ champ, Record ligne, boolean impression)
	{
		final Champ source = champ.getChampSourceClone();
		for(WDAttributZR attribut : attributs)
			if(attribut.getChampAssocie() == source)
				attribut.affecterValeurChampAssocie(champ, ligne.getAttributeValue(attribut.getIndiceAttribut()));
	}

	/**
	 * Prepares the copy of a control shown in the rows.
	 */
	public void initChampPourAffichageDansZR(Champ champ)
	{
		champ.setPere(this);
	}

	/**
	 * A control of the zone changed its value.
	 */
	public void notifModifChamp(Champ champ)
	{
	}

	@Override
	public void notifModifValeurAttribut(WDAttributZR attribut, int ligne, WDObjet valeur)
	{
		if(ligne == selection.getFirst() && attribut.getChampAssocie() != null)
			attribut.affecterValeurChampAssocie(attribut.getChampAssocie(), valeur);
	}

	@Override
	public void redessinerCellule(int ligne, boolean immediat)
	{
		if(renderer != null)
			renderer.refreshItem(ligne);
		else
			rafraichir();
	}

	@Override
	public void notifFinFocus(Champ champ)
	{
		if(editor != null && editor.editedChamp == champ)
			editor.saveItemValue();
	}

	@Override
	public void onChampPropertyValueChanged(Champ champ, EWDPropriete propriete, WDObjet valeur)
	{
		if(renderer != null)
			renderer.onPropertyChanged(champ, propriete, valeur);
		else
			rafraichir();
	}

	/**
	 * @return true if the cell of the control <code>champ</code> in the row <code>ligne</code> may be edited
	 */
	protected boolean isCanEditChamp(int ligne, Champ champ)
	{
		return isEditable() && champ.isChampEditableDansZR();
	}

	public boolean isEditable()
	{
		return _getEtat() == ETAT_ACTIF;
	}

	/**
	 * @return true if a change of the property changes the size or the place of the controls
	 */
	public boolean isPropNeedUpdateLayout(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_LARGEUR || propriete == EWDPropriete.PROP_HAUTEUR || propriete == EWDPropriete.PROP_X
				|| propriete == EWDPropriete.PROP_Y || propriete == EWDPropriete.PROP_VISIBLE;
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
		return insererLigne(dataModel.getItemCount(), ligne) + 1;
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
	 * Inserts the row at the model position <code>position</code> (from 0).
	 * @return the position of the row
	 */
	protected int insererLigne(int position, Record ligne)
	{
		ligne.setRangCreation(rangCreation++);
		dataModel.items.insertItem(position, ligne);
		decalerSelection(position, 1);
		if(renderer != null)
			renderer.onItemInserted(position);
		else
			rafraichir();
		return position;
	}

	/**
	 * Deletes every row; no row is selected any more.
	 */
	public void supprimerTout()
	{
		selection.clear();
		dataModel.items.clear();
		if(renderer != null)
			renderer.onDataSetInvalidated();
		else
			rafraichir();
	}

	/**
	 * Deletes the row of model position <code>position</code> (from 0).
	 */
	protected void supprimerLigne(int position)
	{
		dataModel.items.removeAt(position);
		decalerSelection(position, -1);
		if(renderer != null)
			renderer.onItemRemoved(position);
		else
			rafraichir();
	}

	/**
	 * The rows after <code>position</code> moved by <code>delta</code>: so does their selection.
	 */
	private void decalerSelection(int position, int delta)
	{
		final int[] selectionnees = selection.getSelection();
		selection.clear();
		for(int i : selectionnees)
		{
			if(delta < 0 && i == position)
				continue;
			selection.addRange(i >= position ? i + delta : i, i >= position ? i + delta : i);
		}
	}

	/**
	 * @return the number of rows
	 */
	public int getNbLignes()
	{
		return dataModel.getItemCount();
	}

	@Override
	public int getItemCount()
	{
		return dataModel.getItemCount();
	}

	public int getModelItemCount()
	{
		return dataModel.getItemCount();
	}

	/**
	 * @return the row of model position <code>position</code> (from 0), or null
	 */
	@Override
	public Record getItemAt(int position)
	{
		return dataModel.getItem(position);
	}

	/**
	 * @return the number of the row (from 1), 0 if it is not in the zone
	 */
	public int getIndiceLigne(Record ligne)
	{
		return dataModel.items.indexOf(ligne) + 1;
	}

	@Override
	public int convertirIndiceVueVersModele(int indiceVue)
	{
		return indiceVue;
	}

	public int convertirIndiceModeleVersVue(int indiceModele)
	{
		return indiceModele;
	}

	/**
	 * ZONE[n]: the row n.
	 */
	@Override
	public WDObjet get(int indice)
	{
		final Record ligne = getItemAt(indice - 1);
		if(ligne == null)
			erreurIndice(indice);
		return ligne;
	}

	private void erreurIndice(int indice)
	{
		WDErreurManager.raiseError("L'indice " + indice + " est invalide pour le champ <" + getName() + "> : il a " + getNbLignes() + " ligne(s).");
	}

	/**
	 * @return the model position (from 0) of the row number <code>ligne</code> (from 1; -1: the selected row),
	 * after the "invalid index" error if there is no such row
	 */
	private int positionLigne(int ligne)
	{
		final int position = ligne == -1 ? selection.getFirst() : ligne - 1;
		if(getItemAt(position) == null)
			erreurIndice(ligne);
		return position;
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(getNbLignes());
	}

	/**
	 * Gives the row the values in order to the attributes of the zone (the columns of a table).
	 */
	private void remplirLigne(Record ligne, Object[] valeurs)
	{
		for(int i = 0; valeurs != null && i < valeurs.length && i < attributs.size(); i++)
			ligne.setValeurAttribut(attributs.get(i).getIndiceAttribut(), versWDObjet(valeurs[i]));
	}

	private static WDObjet versWDObjet(Object valeur)
	{
		if(valeur instanceof WDObjet)
			return (WDObjet) valeur;
		if(valeur instanceof Integer)
			return new WDEntier4((Integer) valeur);
		if(valeur instanceof Boolean)
			return new WDBooleen((Boolean) valeur);
		return new WDChaine(valeur != null ? valeur.toString() : "");
	}

	private static Object[] versValeurs(String valeurs)
	{
		return valeurs.split("\t", -1);
	}

	/// Functions of the rows (TableXXX, ZoneRépétéeXXX) ////

	@Override
	public WDEntier4 _tableAjouteLigne(Object[] valeurs)
	{
		final Record ligne = creerLigne();
		remplirLigne(ligne, valeurs);
		return new WDEntier4(ajouterLigne(ligne));
	}

	@Override
	public WDBooleen _tableAjoute(String valeurs)
	{
		_tableAjouteLigne(versValeurs(valeurs));
		return new WDBooleen(true);
	}

	@Override
	public void _tableInsereLigne(int ligne, Object[] valeurs)
	{
		final int position = ligne == -1 ? Math.max(0, selection.getFirst()) : ligne - 1;
		if(position < 0 || position > getNbLignes())
			erreurIndice(ligne);
		final Record nouvelle = creerLigne();
		remplirLigne(nouvelle, valeurs);
		insererLigne(position, nouvelle);
	}

	@Override
	public WDBooleen _tableInsere(String valeurs, int ligne)
	{
		_tableInsereLigne(ligne, versValeurs(valeurs));
		return new WDBooleen(true);
	}

	@Override
	public void _tableModifieLigne(int ligne, Object[] valeurs)
	{
		final int position = positionLigne(ligne);
		remplirLigne(getItemAt(position), valeurs);
		if(renderer != null)
			renderer.refreshItem(position);
		rafraichir();
	}

	@Override
	public void _tableModifie(String valeurs, int ligne)
	{
		_tableModifieLigne(ligne, versValeurs(valeurs));
	}

	@Override
	public void _tableSupprime(int ligne, boolean refresh)
	{
		supprimerLigne(positionLigne(ligne));
	}

	@Override
	public void _tableSupprimeTout()
	{
		supprimerTout();
	}

	@Override
	public WDEntier4 _tableOccurrence(int type)
	{
		return new WDEntier4(getNbLignes());
	}

	@Override
	public WDEntier4 _tableDeplaceLigne(int origine, WDObjet destination, int option) throws TableOperationException
	{
		final int nb = getNbLignes();
		final int cible = destination.getInt();
		if(origine < 1 || origine > nb || cible < 1 || cible > nb)
			throw new TableOperationException("L'indice " + (origine < 1 || origine > nb ? origine : cible) + " est invalide pour le champ <" + getName() + "> : il a " + nb + " ligne(s).");
		final boolean selectionnee = selection.isSelected(origine - 1);
		if(option == Integer.MIN_VALUE)
		{
			dataModel.items.swapItems(origine - 1, cible - 1);
			selection.swap(origine - 1, cible - 1);
		}
		else
		{
			dataModel.items.moveItem(origine - 1, cible - 1);
			selection.moveRange(origine - 1, cible - 1);
			if(selectionnee)
				selection.setRange(cible - 1, cible - 1);
		}
		if(renderer != null)
			renderer.onDataSetChanged();
		else
			rafraichir();
		return new WDEntier4(cible);
	}

	@Override
	public void _tableAffiche(int ligne)
	{
		if(renderer != null)
			renderer.refreshItem(ligne > 0 ? ligne - 1 : -1);
		rafraichir();
	}

	@Override
	public void _tableAffiche(String option)
	{
		_tableAffiche(-1);
	}

	@Override
	public int _tablePosition()
	{
		return getFirstVisibleElement() + 1;
	}

	@Override
	public void _tablePosition(int ligne)
	{
		if(listView != null && ligne >= 1)
			listView.setSelection(ligne - 1);
	}

	/**
	 * @return the number (from 1) of the selected row (the first one), -1 if none
	 */
	@Override
	public int _tableSelect()
	{
		return selection.getFirst() + 1 > 0 ? selection.getFirst() + 1 : -1;
	}

	/**
	 * @return the number (from 1) of the <code>rang</code>-th selected row, -1 if none
	 */
	@Override
	public int _tableSelect(int rang)
	{
		final int[] selectionnees = selection.getSelection();
		return rang >= 1 && rang <= selectionnees.length ? selectionnees[rang - 1] + 1 : -1;
	}

	@Override
	public WDEntier4 _tableSelectOccurrence()
	{
		return new WDEntier4(selection.getSelectedCount());
	}

	/**
	 * Selects the rows (numbers from 1); a zone with one selected row at a time keeps the last.
	 */
	@Override
	public void _tableSelectPlus(int[] lignes)
	{
		for(int ligne : lignes)
		{
			final int position = positionLigne(ligne);
			if(selection.isMultiple())
				selection.addRange(position, position);
			else
				selection.setRange(position, position);
		}
		majSelection();
	}

	/**
	 * Selects every row (one selected row at a time: the first one).
	 */
	@Override
	public void _tableSelectPlus()
	{
		if(getNbLignes() > 0)
			selection.setRange(0, selection.isMultiple() ? getNbLignes() - 1 : 0);
		majSelection();
	}

	@Override
	public void _tableSelectMoins(int[] lignes)
	{
		for(int ligne : lignes)
		{
			final int position = positionLigne(ligne);
			selection.removeRange(position, position);
		}
		majSelection();
	}

	@Override
	public void _tableSelectMoins()
	{
		selection.clear();
		majSelection();
	}

	/**
	 * @param programmation true while a function moves the selection: the selection code does not run
	 */
	public void setSelectionParProgrammation(boolean programmation)
	{
		selectionParProgrammation = programmation;
	}

	/**
	 * The row of the first attribute value equal to (or, <code>mode</code> 1, starting with) <code>valeur</code>.
	 * @param debut model position the search starts at
	 * @return the number of the row found (from 1), -1 if none
	 */
	public int chercherElementSurAttribut(WDAttributZR attribut, String valeur, int debut, int mode)
	{
		final String cherche = valeur.toLowerCase(Locale.ROOT);
		for(int i = Math.max(0, debut); i < getNbLignes(); i++)
		{
			final String texte = getItemAt(i).getAttributeValue(attribut.getIndiceAttribut()).getString().toLowerCase(Locale.ROOT);
			if(mode == 1 ? texte.startsWith(cherche) : texte.equals(cherche))
				return i + 1;
		}
		return -1;
	}

	/// Sort ////////////////////////////////////////////////

	/**
	 * Sorts the rows.
	 * @param ids for each sort key, the attribute's index + 1 (plus 0x1000 for a numeric sort), negative for a
	 * descending sort; null to give the rows back their creation order
	 * @param refresh true to show the rows sorted at once
	 * @param keepSelection true so the selected rows stay selected
	 * @return true if the rows were sorted
	 */
	public boolean trierZR(final int[] ids, boolean refresh, boolean keepSelection)
	{
		final List<Record> selectionnees = new ArrayList<Record>();
		for(int i : selection.getSelection())
			if(getItemAt(i) != null)
				selectionnees.add(getItemAt(i));
		dataModel.items.sortItems(new Comparator<Record>()
		{
			@Override
			public int compare(Record a, Record b)
			{
				for(int i = 0; ids != null && i < ids.length; i++)
				{
					final int id = Math.abs(ids[i]);
					final int indice = (id & 0xFFF) - 1;
					final int c = comparer(a.getAttributeValue(indice), b.getAttributeValue(indice), (id & 0x1000) != 0);
					if(c != 0)
						return ids[i] < 0 ? -c : c;
				}
				return Integer.compare(a.getRangCreation(), b.getRangCreation());
			}
		});
		currentSortIds = ids != null && ids.length > 0 ? ids : null;
		selection.clear();
		if(keepSelection)
			for(Record ligne : selectionnees)
			{
				final int position = dataModel.items.indexOf(ligne);
				selection.addRange(position, position);
			}
		if(renderer != null)
			renderer.onDataSetChanged();
		else if(refresh)
			rafraichir();
		return true;
	}

	private static int comparer(WDObjet a, WDObjet b, boolean numerique)
	{
		if(numerique || (a.isNumerique() && b.isNumerique()))
			return Double.compare(a.getDouble(), b.getDouble());
		final int c = a.getString().compareToIgnoreCase(b.getString());
		return c != 0 ? c : a.getString().compareTo(b.getString());
	}

	public boolean isSorted()
	{
		return currentSortIds != null;
	}

	protected boolean isSortedProgrammatically()
	{
		return isSorted();
	}

	/**
	 * @param rubrique the item of the bound data the rows are read in the order of ("" first char: descending)
	 */
	public void setRubriqueParcourue(String rubrique)
	{
		rubriqueParcourue = rubrique;
	}

	/// Breaks //////////////////////////////////////////////

	/**
	 * @return the link of the break <code>rupture</code> to the attribute (or item) <code>identifiant</code>
	 */
	protected RuptureRange creerLiaisonRupture(WDRuptureZR rupture, WDRuptureZR precedenteOuNull, String identifiant)
	{
		rupture.setZoneRepetee(this);
		return new AttributRuptureRange(this, precedenteOuNull != null ? precedenteOuNull : rupture, rupture, getAttribut(identifiant));
	}

	public boolean isAvecRupture()
	{
		return !ruptures.isEmpty();
	}

	public int getNbLiaisonsRupture()
	{
		return ruptures.size();
	}

	public RuptureRange getLiaisonRuptureAt(int indice)
	{
		return indice >= 0 && indice < ruptures.size() ? ruptures.get(indice) : null;
	}

	public RuptureRange getLiaisonRupture(WDRuptureZR rupture)
	{
		final int indice = getIndiceLiaisonRupture(rupture);
		return indice >= 0 ? ruptures.get(indice) : null;
	}

	public int getIndiceLiaisonRupture(WDRuptureZR rupture)
	{
		for(int i = 0; i < ruptures.size(); i++)
			if(ruptures.get(i).getFirst() == rupture || ruptures.get(i).getLast() == rupture)
				return i;
		return -1;
	}

	/**
	 * @return the breaks of the zone
	 */
	public Iterator<WDRuptureZR> getRuptureIterator()
	{
		final List<WDRuptureZR> liste = new ArrayList<WDRuptureZR>();
		for(RuptureRange liaison : ruptures)
		{
			if(liaison.getFirst() != null && !liste.contains(liaison.getFirst()))
				liste.add(liaison.getFirst());
			if(liaison.getLast() != null && !liste.contains(liaison.getLast()))
				liste.add(liaison.getLast());
		}
		return liste.iterator();
	}

	/**
	 * @return the model position of the first row of the group of <code>liaison</code> holding the row
	 * <code>position</code>
	 */
	public int getIndiceHautRupture(RuptureRange liaison, int position)
	{
		int debut = Math.max(0, position);
		while(debut > 0 && getItemAt(debut) != null && !liaison.hasChangeBefore(getItemAt(debut), debut, true))
			debut--;
		return debut;
	}

	/**
	 * @return the number (from 1) of the group of the level <code>niveau</code> (-1: the break's own) that holds
	 * the selected row, 0 if none
	 */
	public int getIndiceRupture(WDRuptureZR rupture, int niveau)
	{
		final RuptureRange liaison = niveau > 0 ? getLiaisonRuptureAt(niveau - 1) : getLiaisonRupture(rupture);
		final int courante = selection.getFirst();
		if(liaison == null || courante < 0)
			return 0;
		int groupe = 0;
		for(int i = 0; i <= courante; i++)
			if(liaison.hasChangeBefore(getItemAt(i), i, true))
				groupe++;
		return groupe;
	}

	public void enroulerRupure(int niveau, WDRuptureZR rupture)
	{
		changerEnroulement(niveau, rupture, true);
	}

	public void deroulerRupure(int niveau, WDRuptureZR rupture)
	{
		changerEnroulement(niveau, rupture, false);
	}

	/**
	 * Collapses the group of the selected row if it is expanded, expands it otherwise.
	 * @return true if the group is now collapsed
	 */
	public boolean enroulerDeroulerRupure(int niveau, WDRuptureZR rupture)
	{
		final int courante = selection.getFirst();
		final int liaison = niveau > 0 ? niveau - 1 : (rupture != null ? getIndiceLiaisonRupture(rupture) : 0);
		final boolean enroule = courante >= 0 && getItemAt(courante) != null && getItemAt(courante).isCollapsed(liaison);
		changerEnroulement(niveau, rupture, !enroule);
		return !enroule;
	}

	public void enroulerTout()
	{
		enroulerTout(true);
	}

	public void deroulerTout()
	{
		enroulerTout(false);
	}

	private void enroulerTout(boolean enroule)
	{
		for(int i = 0; i < ruptures.size(); i++)
			for(int j = 0; j < getNbLignes(); j++)
				getItemAt(j).setCollapsed(i, enroule);
		rafraichir();
	}

	private void changerEnroulement(int niveau, WDRuptureZR rupture, boolean enroule)
	{
		final int liaison = niveau > 0 ? niveau - 1 : (rupture != null ? getIndiceLiaisonRupture(rupture) : 0);
		final int courante = selection.getFirst();
		if(liaison >= 0 && liaison < ruptures.size() && courante >= 0)
			basculerEnroulementRupture(liaison, courante, enroule);
	}

	/**
	 * Collapses (or expands) the group of the link <code>liaison</code> holding the row <code>position</code>.
	 */
	public void basculerEnroulementRupture(int liaison, int position, boolean enroule)
	{
		final RuptureRange range = getLiaisonRuptureAt(liaison);
		if(range == null || getItemAt(position) == null)
			return;
		int i = getIndiceHautRupture(range, position);
		do
		{
			getItemAt(i).setCollapsed(liaison, enroule);
			i++;
		}
		while(i < getNbLignes() && !range.hasChangeBefore(getItemAt(i), i, true));
		rafraichir();
	}

	/**
	 * Anchors the controls of the breaks after the zone's width changed by <code>delta</code>.
	 */
	protected void ancrerChampsRuptures(int delta)
	{
		for(Iterator<WDRuptureZR> it = getRuptureIterator(); it.hasNext(); )
			for(Iterator<Champ> champs = it.next().getChampIterator(); champs.hasNext(); )
				champs.next().ancrer(delta, 0, 0, 0, 15);
	}

	public boolean isAvecBtnEnrouleDeroule()
	{
		return btnEnrouleDeroule;
	}

	public String getImageEnroulement()
	{
		return imagePlusMoins;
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
		return selection.getFirst() + 1;
	}

	@Override
	public SelectionModel getSelectionModel()
	{
		return selection;
	}

	/**
	 * @return the selected row, null if none
	 */
	public Record getLigneSelectionnee()
	{
		return getItemAt(selection.getFirst());
	}

	public Record getItemCourant()
	{
		return getLigneSelectionnee();
	}

	/**
	 * Selects the row <code>indice</code> (0: none), without running the selection code.
	 */
	public void setSelection(int indice)
	{
		if(indice >= 1 && indice <= getNbLignes())
			selection.setRange(indice - 1, indice - 1);
		else
			selection.clear();
		majSelection();
	}

	@Override
	public void setValeurInterne(int position)
	{
		setSelection(position + 1);
	}

	/**
	 * The user selects the row <code>indice</code>: it is selected, then the selection code runs, in the zone's
	 * context (MoiMême is the zone), if the zone listens to it.
	 */
	public void selectionnerParUtilisateur(int indice)
	{
		setSelection(indice);
		if(ecouteSelection && !selectionParProgrammation && getSelection() != 0)
		{
			final WDContexte contexte = WDAppelContexte.getContexte();
			contexte.beginCall(PCODE_SELECTION_LIGNE, this);
			try
			{
				appelPCode(PCODE_SELECTION_LIGNE);
			}
			catch(RepriseSaisieException reprise)
			{
				reprise.reprendreSaisie();
			}
			finally
			{
				contexte.endCall();
			}
		}
	}

	@Override
	public void onItemClick(int position)
	{
		if(!isReleased() && _getEtat() == ETAT_ACTIF)
			selectionnerParUtilisateur(position + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		onItemClick(position);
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

	protected boolean isInvalidateCacheOnSelectionChanged()
	{
		return true;
	}

	protected boolean isInvalidateCacheOnPressed()
	{
		return false;
	}

	public boolean isUpdateCacheOnDataSetChanged()
	{
		return true;
	}

	/// Edition /////////////////////////////////////////////

	/**
	 * @return the editor of the cells: one cell at a time
	 */
	protected AbstractRepeteeSelection createEditor()
	{
		return new SingleCellEditor(this);
	}

	public AbstractRepeteeSelection getEditor()
	{
		return editor;
	}

	public boolean isEditing()
	{
		return editor != null && editor.isEditing();
	}

	/**
	 * @return true if a cell of the row of view position <code>position</code> is being edited
	 */
	public boolean isEditingCell(int position)
	{
		return isEditing() && editor.getSelectedPosition() == position;
	}

	/// Screen //////////////////////////////////////////////

	/**
	 * @return the renderer of the rows
	 */
	protected WDAbstractZRRenderer createRenderer()
	{
		final WDAbstractZRRenderer resultat = new RuptureRenderer(this);
		resultat.initialize();
		return resultat;
	}

	@Override
	public WDAbstractZRRenderer getRenderer()
	{
		return renderer;
	}

	public RenderMode getRenderingMode()
	{
		return renderMode;
	}

	/**
	 * Makes the list view of the rows, its renderer and its editor.
	 */
	protected void createUI(Context context)
	{
		final AbsListView liste = isHorizontale() ? new RepeteeGridView(this, context) : new RepeteeListView(this, context);
		if(liste instanceof ListView)
			((ListView) liste).setDivider(null);
		liste.setOnItemClickListener(this);
		listView = liste;
		renderer = createRenderer();
		editor = createEditor();
		liste.setAdapter(new ZoneRepeteeAdapter(this));
		liste.setOnScrollListener(new ZoneScrollListener(this));
	}

	/**
	 * @return the number of rows shown side by side on a line of the list
	 */
	public int getMaxItemCountPerRow()
	{
		return getNbColonneZR();
	}

	/// Changes of the rows of the model (RepetitionDataListener) //////////////////

	@Override
	public void onDataSetChanged()
	{
		notifierAdapter(false);
	}

	@Override
	public void onDataSetInvalidated()
	{
		notifierAdapter(true);
	}

	@Override
	public void onSortData()
	{
		notifierAdapter(false);
	}

	@Override
	public void onItemInserted(int position, Record record)
	{
		notifierAdapter(false);
	}

	@Override
	public void onItemRemoved(int position)
	{
		notifierAdapter(false);
	}

	@Override
	public void onRemoveAllItems()
	{
		notifierAdapter(true);
	}

	@Override
	public void onItemMoved(int from, int to)
	{
		notifierAdapter(false);
	}

	@Override
	public void onItemChanged(int position)
	{
		notifierAdapter(false);
	}

	@Override
	public void onItemRangeChanged(int startPosition, int itemCount)
	{
		notifierAdapter(false);
	}

	@Override
	public void onFilterData(int positionStart)
	{
		notifierAdapter(false);
	}

	public AbsListView getListView()
	{
		return listView;
	}

	/**
	 * Shows the row of view position <code>position</code> in the view.
	 */
	void renderItem(WDAbstractZRRenderer.AbstractRepetitionView view, int position)
	{
		view.position = position;
		view.bindIndex(convertirIndiceVueVersModele(position));
		final Record ligne = view.getItem();
		if(ligne != null)
			renderer.bindView(ligne, position, view);
		view.setSelected(selection.isSelected(position));
	}

	/**
	 * Tells the list view the rows changed (<code>invalide</code>: all of them).
	 */
	void notifierAdapter(boolean invalide)
	{
		if(listView != null && listView.getAdapter() instanceof ZoneRepeteeAdapter)
		{
			if(invalide)
				((ZoneRepeteeAdapter) listView.getAdapter()).notifyDataSetInvalidated();
			else
				((ZoneRepeteeAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * A touch on the list of the rows: the swipe of a row takes it first.
	 * @return true if the touch was used
	 */
	boolean handleTouchEvent(android.view.MotionEvent evenement)
	{
		return swipeHelper != null && swipeHelper.onTouch(listView, evenement);
	}

	public boolean isSwipeEnabled()
	{
		return swipeHelper != null;
	}

	public SwipeListHandler getGestureControler()
	{
		return swipeHelper;
	}

	/**
	 * Hides the swipe buttons of the row view.
	 */
	void effacerBoutonSwipe(WDAbstractZRRenderer.AbstractRepetitionView view)
	{
		if(swipeHelper != null)
			swipeHelper.resetSwipe();
	}

	/**
	 * @return the view of the zone: its rows one under the other, scrolling, built at the first call (a zone
	 * shown through a renderer: its list view)
	 */
	@Override
	public View getCompPrincipal()
	{
		if(renderMode != null)
		{
			creerUIRendu();
			return listView;
		}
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
		return renderMode != null ? listView : vue;
	}

	/**
	 * @return the view that shows the row's content (zones not shown through a renderer)
	 */
	protected View creerVueLigne(Record ligne, Context contexte)
	{
		return null;
	}

	/**
	 * Rebuilds the rows' views.
	 */
	protected void rafraichir()
	{
		if(renderMode != null)
		{
			notifierAdapter(false);
			return;
		}
		if(listeVues == null)
			return;
		listeVues.removeAllViews();
		final Context contexte = listeVues.getContext();
		final int unite = getDisplayUnit();
		for(int i = 0; i < getNbLignes(); i++)
		{
			final int indice = i + 1;
			final FrameLayout cellule = new FrameLayout(contexte);
			final View contenu = creerVueLigne(getItemAt(i), contexte);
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

	/**
	 * Refreshes the rows shown.
	 */
	public void updateContenu()
	{
		rafraichir();
	}

	/**
	 * Shows the rows again ("": all of them).
	 */
	public void listeAffiche(String option)
	{
		rafraichir();
	}

	private void majSelection()
	{
		if(renderMode != null)
		{
			notifierAdapter(false);
			return;
		}
		if(listeVues == null)
			return;
		for(int i = 0; i < listeVues.getChildCount(); i++)
		{
			final View cellule = listeVues.getChildAt(i);
			final boolean selectionnee = selection.isSelected(i);
			cellule.setSelected(selectionnee);
			cellule.setBackgroundColor(selectionnee && couleurFondSelection != -1 ? ColorHelper.toAndroidColor(couleurFondSelection) : 0);
		}
	}

	/**
	 * @return the view position of the row at (x, y) (pixels, in the zone or, <code>global</code>, in the
	 * window), -1 if none
	 */
	public int getRowAtPoint(int x, int y, boolean global)
	{
		if(listView == null)
			return -1;
		if(global)
		{
			final int[] origine = new int[2];
			listView.getLocationInWindow(origine);
			x -= origine[0];
			y -= origine[1];
		}
		return listView.pointToPosition(x, y);
	}

	/**
	 * @return the control of the zone at (x, y), null if none
	 */
	public Champ getChampAtPoint(int x, int y, boolean toutFenetre)
	{
		for(Champ champ : champs)
		{
			final View v = champ.getCompConteneur();
			if(v != null && x >= v.getLeft() && x < v.getRight())
				return champ;
		}
		return null;
	}

	public int getFirstVisibleElement()
	{
		return listView != null ? listView.getFirstVisiblePosition() : 0;
	}

	/**
	 * The rows scrolled: <code>premier</code> is the first in sight, <code>nbVisibles</code> are in sight, of
	 * <code>total</code>.
	 */
	public void onScroll(int premier, int nbVisibles, int total, int etatScroll)
	{
		firstVisiblePosition = premier;
		if(renderer != null)
			renderer.onScrollChanged();
	}

	public int getLastVisibleElement()
	{
		return listView != null ? listView.getLastVisiblePosition() : getNbLignes() - 1;
	}

	public int getHorizontalScrollPosition()
	{
		return 0;
	}

	public boolean isHorizontale()
	{
		return false;
	}

	/**
	 * @return the height of a row (pixels)
	 */
	public int getCellHeight()
	{
		if(rowHeight > 0)
			return rowHeight;
		return hauteurCellule > 0 ? DisplayUtils.toPx(hauteurCellule, getDisplayUnit()) : ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * @return the width of a row (pixels)
	 */
	protected int getCellWidth()
	{
		return largeurCellule > 0 ? DisplayUtils.toPx(largeurCellule, getDisplayUnit()) : currentSize.width;
	}

	/**
	 * @return the width of a row (pixels)
	 */
	protected int getLargeurColonneZR()
	{
		return getCellWidth();
	}

	public int getRepetitionSize()
	{
		return getLargeurColonneZR();
	}

	protected int getNbColonneZR()
	{
		return nbColonnes;
	}

	@Override
	public void initCellLayoutParams(LayoutBounds bounds, Record ligne)
	{
		final int largeur = getCellWidth();
		final int hauteur = getCellHeight();
		bounds.setBounds(0, 0, hauteur, largeur, hauteur, largeur);
	}

	@Override
	public RepeteeRenderer getFullScreenView()
	{
		return null;
	}

	/**
	 * @param hauteur height of a row (window's unit)
	 */
	protected void setHauteurLigne(int hauteur)
	{
		rowHeight = DisplayUtils.toPx(hauteur, getDisplayUnit());
		if(renderer != null)
			renderer.invalidateAll();
	}

	/**
	 * The zone was given a new size: the rows follow.
	 * @return true if the rows changed
	 */
	protected boolean onSizeChanged(int largeur, int hauteur)
	{
		return false;
	}

	protected void updateSizes()
	{
		if(renderer != null)
			renderer.onResize(currentSize.width, currentSize.height);
	}

	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int options)
	{
		final boolean resultat = super.setTailleChamp(largeur, hauteur, options);
		final int unite = getDisplayUnit();
		final int largeurPx = DisplayUtils.toPx(largeur, unite);
		final int hauteurPx = DisplayUtils.toPx(hauteur, unite);
		if(largeurPx != currentSize.width || hauteurPx != currentSize.height)
		{
			onSizeChanged(largeurPx, hauteurPx);
			currentSize.width = largeurPx;
			currentSize.height = hauteurPx;
			columnWidth = getCellWidth();
			updateSizes();
		}
		return resultat;
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		final int unite = getDisplayUnit();
		currentSize.width = DisplayUtils.toPx(_getLargeur(), unite);
		currentSize.height = DisplayUtils.toPx(_getHauteur(), unite);
		state = _getEtat();
		columnWidth = getCellWidth();
	}

	@Override
	public void setEtat(int etat)
	{
		state = etat;
		super.setEtat(etat);
	}

	public boolean isLoadingViewVisible()
	{
		return chargementVisible;
	}

	/**
	 * Shows or hides the "loading" view under the last row.
	 */
	public void setLoadingViewVisible(boolean visible)
	{
		chargementVisible = visible;
		rafraichir();
	}

	public WDBooleen _tableRafraichissementVisible()
	{
		return new WDBooleen(rafraichissementVisible);
	}

	/**
	 * Shows or hides the "pull to refresh" area above the rows.
	 */
	public void _tableRafraichissementVisible(boolean visible)
	{
		rafraichissementVisible = visible;
	}

	/**
	 * @return the source the zone is bound to of the type <code>classe</code>, null if none
	 */
	public <T> T getBindingManager(Class<T> classe)
	{
		return classe.isInstance(sourceBinding) ? classe.cast(sourceBinding) : null;
	}

	/**
	 * Binds the controls of the zone to the source of the zone.
	 */
	public void initLiaisonsBinding()
	{
	}

	public boolean isTable()
	{
		return false;
	}

	public boolean isNoeud()
	{
		return false;
	}

	@Override
	public void onNightModeChange()
	{
		nightModeChange = true;
		try
		{
			super.onNightModeChange();
		}
		finally
		{
			nightModeChange = false;
		}
	}

	protected boolean isNightModeChangeInProgress()
	{
		return nightModeChange;
	}

	/// Colours and separators //////////////////////////////

	/**
	 * @return the paint of the lines between the rows, null if none
	 */
	public Paint getPaintHorizontalSeparator()
	{
		if(styleSeparateurHorizontal == 0 && separatorPaint == null)
			return null;
		return separatorPaint != null ? separatorPaint : creerPaintSeparateur(ColorHelper.toAndroidColor(couleurSeparateurHorizontal), true);
	}

	/**
	 * @return the paint of a separator line of colour <code>couleur</code> (Android colour)
	 */
	protected Paint creerPaintSeparateur(int couleur, boolean horizontal)
	{
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(couleur);
		paint.setStrokeWidth(Math.max(1, DisplayUtils.toPx(1, DisplayUtils.UNIT_DP)));
		return paint;
	}

	public int getEvenCellTextColor()
	{
		return couleurTexte != 0 ? couleurTexte : -9999;
	}

	public int getOddCellTextColor()
	{
		return getEvenCellTextColor();
	}

	public int getSelectedCellTextColor()
	{
		return couleurTexteSelection != -1 ? ColorHelper.toAndroidColor(couleurTexteSelection) : getEvenCellTextColor();
	}

	protected void setStyleSelection(int couleurFond, int couleurTrait, StaticFont police)
	{
		couleurFondSelection = couleurFond;
	}

	public WDObjet getHauteurTitre()
	{
		return new WDEntier4(hauteurTitre);
	}

	public void setHauteurTitre(int hauteur)
	{
		hauteurTitre = hauteur;
	}

	/// Initialisers ////////////////////////////////////////

	/**
	 * @param mode how rows are selected
	 */
	protected void setModeSelection(int mode)
	{
		modeSelection = mode;
		selection.setModeSelection(mode);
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

	/**
	 * @param rapide true to show the fast-scroll thumb, on the values of <code>attribut</code> (a
	 * {@link WDAttributZR}, or null)
	 */
	protected void setScrollRapide(boolean rapide, Object attribut)
	{
		scrollRapide = rapide;
		if(listView != null)
			listView.setFastScrollEnabled(rapide);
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
		swipeWindowLeft = gauche != null && gauche.length() > 0;
		swipeWindowRight = droite != null && droite.length() > 0;
	}

	public void setRecyclageChamp(boolean recyclage)
	{
		recyclageChamp = recyclage;
	}

	protected void setStyleSeparateurVerticaux(boolean separateurs, int couleur)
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
		decorationEnabled = dessiner;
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
		couleurFondCellule = fond;
		couleurFondAlterne = fondAlterne;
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
		champs.clear();
		if(renderer != null)
		{
			renderer.release();
			renderer = null;
		}
		vue = null;
		listeVues = null;
		listView = null;
	}
}
