package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.DataBinding;
import fr.pcsoft.wdjava.core.binding.DataBindingManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.repetition.Record;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * A column of a table: its title, width and place, and the control (<code>champ</code>, made by
 * {@link #createChamp()}) that is the template of its cells. Its value, for each row, is an attribute of the
 * table; <code>COL[n]</code> is the cell of row n, <code>COL</code> the cell of the selected row.
 * <p>
 * The generated code initialises a column as a control (name, title, size, visibility), then adds it to its
 * table ({@link WDTable#ajouterColonne(String, ColumnBase)}).
 */
public abstract class ColumnBase<T extends Champ> extends UIContext implements TableColumn
{
	/** The template of the cells. */
	protected T champ;
	/** The table of the column, once added. */
	protected WDTable table = null;
	/** State bits of the column (bit 10: background colour changed). */
	int flags = 0;
	private int creationIndex = -1;
	private int largeur = 0;
	private int largeurMin = 0;
	private int columnX = 0;
	private boolean visible = true;
	private String titre = "";
	private StaticFont police = null;

	public ColumnBase()
	{
		champ = createChamp();
	}

	/**
	 * @return a new control of the kind the cells of the column are
	 */
	protected abstract T createChamp();

	/// Initialisers ////////////////////////////////////////

	/**
	 * Initialises the column; the generated code overrides it to call the initialisers.
	 */
	public void initialiserObjet()
	{
	}

	public void setNom(String nom)
	{
		setName(nom);
		champ.setNom(nom);
	}

	/**
	 * @param titre the title of the column, in its header
	 */
	public void setLibelle(String titre)
	{
		this.titre = titre != null ? titre : "";
		if(table != null)
			table.setColumnTitle(this, this.titre);
	}

	/**
	 * @param largeur width of the column (window's unit)
	 * @param hauteur height of a cell (window's unit)
	 */
	public void setTailleInitiale(int largeur, int hauteur)
	{
		champ.setTailleInitiale(largeur, hauteur);
		this.largeur = DisplayUtils.toPx(largeur, champ.getDisplayUnit());
	}

	public void setVisibleInitial(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * Ends the initialisation of the column and of the template of its cells.
	 */
	public void terminerInitialisation()
	{
		champ.terminerInitialisation();
	}

	/// The column in its table /////////////////////////////

	/**
	 * The column was added to the table <code>table</code>.
	 */
	public void onColumnAdded(WDTable table)
	{
		this.table = table;
		creationIndex = table.getColumnCount() - 1;
		table.onColumnInitialized(this);
	}

	@Override
	public WDTable getTable()
	{
		return table;
	}

	/**
	 * @return true once the window of the table is created
	 */
	protected boolean isFenetreCree()
	{
		return table != null && table.isFenetreCree();
	}

	@Override
	public Champ getChamp()
	{
		return champ;
	}

	/**
	 * @return the view of the template of the cells
	 */
	public View getView()
	{
		return champ.getCompConteneur();
	}

	public int getCreationIndex()
	{
		return creationIndex;
	}

	/**
	 * @return the position of the column in the display order (from 0)
	 */
	public int getDisplayIndex()
	{
		return table.getColumnDisplayIndex(this);
	}

	public String getTitle()
	{
		return titre;
	}

	@Override
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * @return the width of the column (pixels)
	 */
	public int getWidth()
	{
		return largeur;
	}

	/**
	 * @param largeur the new width (pixels), not under the minimum width
	 * @param notifier true so the table lays its columns out again
	 */
	public void setWidth(int largeur, boolean notifier)
	{
		final int ancienne = this.largeur;
		this.largeur = Math.max(largeurMin, largeur);
		if(notifier && table != null && ancienne != this.largeur)
			table.onColunnSizeChanged(this, ancienne, this.largeur);
	}

	public int getMinWidth()
	{
		return largeurMin;
	}

	/**
	 * @return the share of the width changes of the table the column takes (0: none)
	 */
	public int getAnchroRateWidth()
	{
		return 0;
	}

	public int getColumnX()
	{
		return columnX;
	}

	public void setColumnX(int x)
	{
		columnX = x;
	}

	public void setFont(StaticFont police)
	{
		this.police = police;
		champ.repeindreChamp();
	}

	/**
	 * @return the colour of the text of the cells, -9999: the table's
	 */
	public int getTextColor()
	{
		return -9999;
	}

	/**
	 * @return true if a tap on the header of the column sorts the table on it
	 */
	public boolean isSortable()
	{
		return true;
	}

	/**
	 * @return true while the user changes the width of the column
	 */
	public boolean isResizing()
	{
		return table != null && table.getResizingColumn() == this;
	}

	/**
	 * @return true if the column is active
	 */
	public boolean isEnabled()
	{
		return champ._getEtat() == Champ.ETAT_ACTIF;
	}

	public boolean isMultiline()
	{
		return false;
	}

	public boolean isSelectorNotDrawn()
	{
		return false;
	}

	/**
	 * @return true if the values of the column are numbers (sorted and filtered as numbers)
	 */
	public boolean isWithNumericValues()
	{
		return false;
	}

	public boolean isWithSearchAndFilter()
	{
		return true;
	}

	@Override
	public boolean isEditable()
	{
		return champ.isChampEditableDansZR();
	}

	@Override
	public boolean isToggleValueOnClick()
	{
		return false;
	}

	/**
	 * The state of the table changed: the template of the cells takes it.
	 */
	public void onTableStateChanged(int etat)
	{
		champ.setEtat(etat);
	}

	/// Values of the cells /////////////////////////////////

	/**
	 * @return the attribute of the table that holds the values of the column
	 */
	public WDAttributZR getAttibuteForValue()
	{
		ChampAttribut attribut = champ.getAttribut(EWDPropriete.PROP_VALEUR);
		if(attribut == null)
			attribut = champ.getAttributAt(0);
		if(attribut instanceof WDAttributZR)
		{
			((WDAttributZR) attribut).setTriNumerique(isWithNumericValues());
			return (WDAttributZR) attribut;
		}
		return null;
	}

	/**
	 * COL[n]: the cell of the row n (from 1), its value and its properties; reading it when the table has no
	 * row n is an error.
	 */
	@Override
	public WDObjet getProxy(int ligne)
	{
		return new ColumnPropertyRenderer(this, table, champ, ligne - 1);
	}

	@Override
	public WDObjet get(int ligne)
	{
		return getProxy(ligne);
	}

	/**
	 * @return the value of the cell of the selected row
	 */
	@Override
	public WDObjet getValeur()
	{
		final Record record = table != null ? table.getLigneSelectionnee() : null;
		return record != null ? record.getAttributeValue(getAttibuteForValue().getIndiceAttribut()) : champ.getValeur();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final Record record = table != null ? table.getLigneSelectionnee() : null;
		if(record != null)
		{
			record.setValeurAttribut(getAttibuteForValue().getIndiceAttribut(), valeur);
			table.updateContenu();
		}
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	/**
	 * TableModifie on a column: the cell of the row <code>ligne</code> (from 1, -1: the selected row) takes the
	 * value.
	 */
	public void setCellValue(String valeur, int ligne)
	{
		final Record record = ligne == -1 ? table.getLigneSelectionnee() : (Record) table.get(ligne);
		if(record != null)
		{
			record.setValeurAttribut(getAttibuteForValue().getIndiceAttribut(), new fr.pcsoft.wdjava.core.types.WDChaine(valeur));
			table.updateContenu();
		}
	}

	/**
	 * TableCherche: the first row from <code>debut</code> (from 1) whose value is <code>valeur</code> (or,
	 * <code>mode</code> 1, starts with it).
	 * @return the number of the row (from 1), -1 if none
	 */
	public int seek(String valeur, int mode, int debut)
	{
		return table.chercherElementSurAttribut(getAttibuteForValue(), valeur, debut - 1, mode);
	}

	@Override
	public boolean isColonne()
	{
		return true;
	}

	/// Cells ///////////////////////////////////////////////

	@Override
	public Champ createChampForColumn()
	{
		return createChamp();
	}

	/**
	 * Gives a new cell the size of the template, at the place of the column in the row.
	 */
	@Override
	public void initColumnForClone(Champ clone)
	{
		clone.setNom(champ.getName());
		clone.setTailleInitiale(champ._getLargeurInitiale(), champ._getHauteurInitiale());
		clone.terminerInitialisation();
		final View vue = clone.getCompConteneur();
		if(vue != null)
			vue.setLayoutParams(new ChampLayoutParams(getWidth(), DisplayUtils.toPx(champ._getHauteurInitiale(), champ.getDisplayUnit()), getColumnX(), 0));
	}

	/**
	 * ColonneClone is not available on this platform.
	 */
	@Override
	public TableColumn cloneColumn(String nom)
	{
		erreurNonSupporte("ColonneClone");
		return null;
	}

	/**
	 * Starts the edition of the cell of the row <code>position</code> (from 0).
	 * @return true if the cell is edited
	 */
	@Override
	public boolean editCell(int position)
	{
		if(!isEditable() || table.getItemAt(position) == null)
			return false;
		table.setSelection(position + 1);
		return true;
	}

	/// Properties of the template of the cells ////////////

	/**
	 * @return the property of the template of the cells
	 */
	protected WDObjet getColumnPropertyValue(EWDPropriete propriete)
	{
		return champ.getProp(propriete);
	}

	/**
	 * A property of the column changed: the template and the cells shown take it.
	 */
	protected void onColumnPropertyChanged(EWDPropriete propriete, WDObjet valeur)
	{
		champ.setProp(propriete, valeur);
		if(table != null)
			table.updateContenu();
	}

	public WDObjet getRetraitGauche()
	{
		return getColumnPropertyValue(EWDPropriete.PROP_RETRAITGAUCHE);
	}

	public void setRetraitGauche(int retrait)
	{
		onColumnPropertyChanged(EWDPropriete.PROP_RETRAITGAUCHE, new WDEntier4(retrait));
	}

	public WDEntier4 getImageMode()
	{
		return new WDEntier4(getColumnPropertyValue(EWDPropriete.PROP_IMAGEMODE).getInt());
	}

	public void setImageMode(int mode)
	{
		onColumnPropertyChanged(EWDPropriete.PROP_IMAGEMODE, new WDEntier4(mode));
	}

	public WDEntier4 getCouleurJauge()
	{
		return new WDEntier4(getColumnPropertyValue(EWDPropriete.PROP_COULEURJAUGE).getInt());
	}

	public void setCouleurJauge(int couleur)
	{
		onColumnPropertyChanged(EWDPropriete.PROP_COULEURJAUGE, new WDEntier4(couleur));
	}

	/// Data binding ////////////////////////////////////////

	/**
	 * @return the item of the data the column is bound to, null if none
	 */
	public DataBinding getLiaisonDataBinding()
	{
		return null;
	}

	/**
	 * Binds the column to the item it names in the data of the table.
	 */
	public void initLiaison(DataBindingManager manager)
	{
	}

	@Override
	public void release()
	{
		super.release();
		if(champ != null)
		{
			champ.release();
			champ = null;
		}
		table = null;
	}
}
