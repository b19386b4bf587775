package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.api.WDAPITable;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.data.AccessMode;
import fr.pcsoft.wdjava.core.binding.DataBinding;
import fr.pcsoft.wdjava.core.binding.DataBindingManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.DatabaseValue;
import fr.pcsoft.wdjava.database.hf.descriptor.ExtendedDescriptor;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.binding.source.BindingManager;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Attribut;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.RenderMode;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneImage;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.repetition.AbstractRepeteeSelection;
import fr.pcsoft.wdjava.ui.champs.repetition.AttributRuptureRange;
import fr.pcsoft.wdjava.ui.champs.repetition.Record;
import fr.pcsoft.wdjava.ui.champs.repetition.RuptureRange;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repetition.WDRuptureZR;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.DefaultCellStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@LinkedAPI(api = WDAPITable.class)
public abstract class WDTable
		extends WDZoneRepetee
		implements TableCellProvider {

	private static final int FLAG_SINGLE_SORT = 2;
	private static final int FLAG_FILTER_ACTIVE = 1;
	private static final int FLAG_RESIZE_ACTIVE = 1;
	private static final int FLAG_DIRECT_ACCESS = 2;
	private static final int FLAG_NONE = 0;

	private static final String[] messages = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};

	TableView tableView;

	private int columnsWidth = 0; // Taille totale des colonnes

	CellStyle headerStyle = null;
	int headerHeight = 64; // Hauteur du Titre en px

	// Marges internes de l'entête de colonne
	int headerMarginLeft;
	int headerMarginRight;
	int headerMarginTop;
	int headerMarginBottom;

	/** Colonne sur laquelle le drag & drop de redimensionnement est actif  */
	ColumnBase resizingColumn = null;
	
	ColumnBase anchoredColumn = null;

	private int pendingWidthDelta = 0;
  private int anchoredColumnIndex = -1;

  private int totalAnchorRate = 0;

	boolean sortIconVisible = true;

	private int maxLines = 0;
	
	private int loupeMode = 1;
	
	private int[] sortedColumns = null;
	
	Cadre innerFrame = null;
  
	private int cellTopMargin;
	private int cellRightMargin;
  private int cellBottomMargin;
  private  int cellLeftMargin;
  
  private  int cellLeftIndent = 0;
  
  private int flags = FLAG_NONE;
  
	private StaticFont columnFont = null;

  private ArrayList<ColumnBase> columnsInDisplayOrder;

	HashMap<String,  ColumnBase> columnsByName = new LinkedHashMap<>();

	private LinkedList<ColumnBase> multilineColumns;

	public WDTable() {
		renderMode = RenderMode.VIEWS_RECYCLING;
	}

	@Override
	protected boolean isSortedProgrammatically() {
		return super.isSorted() && (flags & FLAG_FILTER_ACTIVE)==0;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// API Internes

	public final StaticFont getColumnFont() {
		return columnFont;
	}

	@Override
	public void terminerInitialisation() {
		columnsInDisplayOrder = new ArrayList<>(columnsByName.values());

		// Les colonnes ancrées par taux remplacent la colonne d'ancrage
		if (totalAnchorRate > 0) {
			anchoredColumn = null;
			anchoredColumnIndex = -1;
		}

		if (anchoredColumn != null && anchoredColumn.isVisible()) {
			int totalWidth = 0;
			for (ColumnBase colonne : columnsInDisplayOrder) {
				if (colonne.isVisible()) {
					totalWidth += colonne.getWidth();
				}
			}

			// La colonne d'ancrage absorbe la différence avec la largeur de la table
			int delta = _getLargeur() - totalWidth;
			if (delta != 0) {
				int newWidth = anchoredColumn.getWidth() + delta;
				if (newWidth >= anchoredColumn.getMinWidth()) {
					anchoredColumn.setWidth(newWidth, true);
				}
			}
		}

		super.terminerInitialisation();

		if ((flags & FLAG_DIRECT_ACCESS) == 0) {
			tableView.refreshLayout();
		}
	}

	@Override
	protected boolean isInvalidateCacheOnSelectionChanged() {
		return selection.getMode() != SelectionModel.SANS_SELECTION;
	}

	@Override
	protected boolean isInvalidateCacheOnPressed() {
		return selection.getMode() == SelectionModel.SANS_SELECTION;
	}

	/**
	 * Calcule la nouvelle largeur de la colonne d'ancrage lorsqu'une autre colonne passe de l'ancienne à la nouvelle largeur.
	 */
	final int computeAnchoredColumnWidth(int oldWidth, int newWidth) {
		int delta = newWidth - oldWidth;
		int overflow = columnsWidth - tableView.getWidth() - tableView.getPaddingLeft() - tableView.getPaddingRight();
		if (overflow > 0) {
			if (delta < 0 && Math.abs(delta) > overflow) {
				return anchoredColumn.getWidth() + (Math.abs(delta) - overflow);
			}
			return anchoredColumn.getWidth();
		}
		return anchoredColumn.getWidth() + delta * -1;
	}

	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int options) {
		if (hauteur != _getHauteur()) {
			int adjust = options & 1;
			if (adjust > 0) {
				int previousDelta = pendingWidthDelta;
				if (previousDelta != 0) {
					hauteur -= previousDelta;
				}
			}

			// La hauteur ne peut pas être inférieure à celle de l'entête
			int minHeight = 0;
			pendingWidthDelta = 0;
			if (TableView.getHeaderView(tableView) != null) {
				minHeight = ViewUtils.getMeasuredHeight(TableView.getHeaderView(tableView));
			}
			if (hauteur < minHeight) {
				if (adjust > 0) {
					pendingWidthDelta = minHeight - hauteur;
				}
				hauteur = minHeight;
			}
		}
		return super.setTailleChamp(largeur, hauteur, options);
	}

	public final void onColumnVisibilityChanged(ColumnBase column) {
		if (isFenetreCree()) {
			if (column.isVisible()) {
				totalAnchorRate += column.getAnchroRateWidth();
				if (column.isMultiline()) {
					if (multilineColumns == null) {
						multilineColumns = new LinkedList<>();
					}
					multilineColumns.add(column);
				}
			} else {
				totalAnchorRate -= column.getAnchroRateWidth();
				if (column.isMultiline()) {
					LinkedList<ColumnBase> list = multilineColumns;
					if (list != null) {
						list.remove(column);
					}
				}
			}

			if (anchoredColumn != null && anchoredColumn.isVisible() && anchoredColumn != column) {
				boolean visible = column.isVisible();
				int width = column.getWidth();
				int newWidth;
				if (visible) {
					newWidth = computeAnchoredColumnWidth(0, width);
				} else {
					newWidth = computeAnchoredColumnWidth(width, 0);
				}
				if (anchoredColumn.getWidth() != newWidth) {
					anchoredColumn.setWidth(newWidth, true);
				}
			}
			updateSizes();
		}
	}

	@Override
	protected boolean isCanEditChamp(int ligne, Champ champ) {
		TableColumn tableColumn = champ.getTableColumn();
		boolean canEditChamp = super.isCanEditChamp(ligne, champ);
		if (canEditChamp && tableColumn.isEditable()) {
			if (!tableColumn.isToggleValueOnClick() && !(tableColumn instanceof WDColonneImage)) {
				TableCellEditView editView = tableView.getCellEditView();
				return editView != null && editView.isShown()
						|| selection.isSelected(ligne) && selection.getSelectedCount() == 1;
			}
			return true;
		}
		return false;
	}

	public final void onColunnSizeChanged(ColumnBase column, int oldWidth, int newWidth) {
		if (isFenetreCree()) {
			if (anchoredColumn != null && anchoredColumn.isVisible()) {
				if (anchoredColumn != column && compareColumnDisplayOrder(anchoredColumn, column) == 1) {
					int anchoredWidth = computeAnchoredColumnWidth(oldWidth, newWidth);
					if (anchoredColumn.getWidth() != anchoredWidth) {
						anchoredColumn.setWidth(anchoredWidth, true);
						if (renderMode.isDoubleBufferedRendering() && renderer instanceof TableCellRenderer) {
							((TableCellRenderer) renderer).getCacheManager().activateAll();
						}
					}
				}
			}
			updateSizes();
		}
	}

	/**
	 * Renvoie le sens du tri de la colonne : 1 ascendant, 2 descendant, 0 aucun.
	 */
	final int getSortDirection(ColumnBase column) {
		// On vérifie s'il y a un tri
		int l = sortedColumns!=null?sortedColumns.length:0;
		if(l>0) {
			// On recherche la colonne triée pour déterminer l'icône à afficher
			for(int i=0; i<l; i++) {
				if(column.getCreationIndex()==ValueConverter.decrementPositive(Math.abs(sortedColumns[i]))) {
					return sortedColumns[i]>0?1:2;				
				}
			}
		}
		return 0;
	}

	final boolean sortByColumn(ColumnBase column, boolean bAscending, boolean invalidate) {

		int id = ValueConverter.incrementPositive(column.getCreationIndex()); 

		if(!bAscending) {
			id *= -1;
		}

		int[] sorts = null;

		// On regarde si la table est en rupture ou si la colonne fait partie des tris retenus
		if(!invalidate && isAvecRupture() && sortedColumns!=null) {
			
			boolean colonneInRupture = true;
			
			if(ruptures.size()>currentSortIds.length) {
				// Cas ou la table comporte plus de ruptures que de tris
				colonneInRupture = false;
			}
			else {
				int index = 0;
				for(RuptureRange rs : ruptures) {
					if (rs instanceof AttributRuptureRange) {
						int l_idColonneRupture = ((AttributRuptureRange)rs).getAttributIndex();
						if(index>=currentSortIds.length || ValueConverter.decrementPositive(Math.abs(currentSortIds[index]))!=l_idColonneRupture) {
							colonneInRupture = false;
							break;
						}
					}
					index++;
				}
			}
			
			if(colonneInRupture) {
				// On a la rubrique en rupture, on doit donc ajouter le tri à la fin
				sorts = sortedColumns;
				int l = ruptures.size();
				if(l<sorts.length) {
					// On recompose un tableau de la taille du nombre de ruptures pour ne pas inclure les triés qui ne sont pas en rupture
					sorts = new int[l];
					System.arraycopy(sortedColumns, 0, sorts, 0, l);
				}
				
				// On remplace le tri de la colonne passée en paramètre s'il existe déjà
				boolean trouve = false;
				l = sorts.length;
				for(int i=0; i<l; i++) {
					if(sorts[i]==Math.abs(id)) {
						trouve = true;
						sorts[i] = id;
						break;
					}
				}
				
				if(!trouve) {
					// On ajoute au dernier rang s'il n'est pas trouvé
					int[] newSorts = new int[sorts.length+1];
					System.arraycopy(sorts, 0, newSorts, 0, sorts.length);
					newSorts[newSorts.length-1] = id;
					sorts = newSorts;
				}
			}			
		}
		
		if(sorts==null) {
			sorts = new int[] { id };
		}
	
		boolean result = sort(sorts);
		
		if(result && !invalidate) {
			flags |= FLAG_FILTER_ACTIVE;
		}

		return result;
	}

	public final void filter(ColumnBase column, int i_typeFiltre, String i_filtre, boolean attendre) {
	  
    BindingManager bindingManager = getBindingManager(BindingManager.class);
    if (bindingManager!=null
        && bindingManager.getAccessMode() == AccessMode.DIRECT_ACCESS ) {
      WDErreurManager.raiseError(MessageFormatter.format(messages[3], getName()));
    }

    WDAttributZR attribut = column.getAttibuteForValue();      
    td_apply(i_filtre, attribut, i_typeFiltre, column.isWithNumericValues());

    // Attente de la fin du filtre
    if(attendre) {
      while(filterManager.getFilterTask().isRunning()) {
        CoreUtils.processPending();
      }
    }
	}

	private void td_apply(String i_filtre, WDAttributZR attribut, int i_typeFiltre, boolean numeric) {
		filterManager.applyFilter(i_filtre, attribut, i_typeFiltre, numeric);
	}

	public final void activateSearchOrFilter(ColumnBase column, int  i_typeFiltre,
			String i_filtre) {
	  if(column.isVisible() && column.isWithSearchAndFilter()) {
	    tableView.activateFilter(column,i_typeFiltre, i_filtre);
	  }
	}

  public final void deactivateSearchOrFilter(ColumnBase column) {

    TableFilterCell c = tableView.getFilterCell();
    if(c!=null && (column==c.getColumn() || column==null)) {
      c.dismiss();
    }
  }

  public final void onColumnInitialized(ColumnBase column) {

    if(anchoredColumnIndex == column.getCreationIndex()) {
      anchoredColumn = column;
    }

    if(column.isVisible()) {
      totalAnchorRate += column.getAnchroRateWidth();

      if(column.isMultiline()) {
        if(multilineColumns==null)multilineColumns = new LinkedList<>();
        multilineColumns.add(column);
      }
    }
  }

  public final void onColumnCloned(ColumnBase column) {

    columnsInDisplayOrder.add(column);

    if((flags & FLAG_DIRECT_ACCESS)==0) {
      // On régénère la vue
      tableView.refreshLayout();
    }

    relayoutColumns();

    if(sourceBinding==null) {
      supprimerTout();
    } else {
      listeAffiche("");
    }
    
    listView.setAdapter(listView.getAdapter());

  }

	/**
	 * Ajoute une colonne à la table.
	 */
	public final void ajouterColonne(String i_name, ColumnBase i_WDColonne) {

		columnsByName.put(StringUtils.truncate(i_name, 20, 0), i_WDColonne);
		i_WDColonne.setPere(this);
		i_WDColonne.onColumnAdded(this);

		Champ c = i_WDColonne.getChamp();
		ajouterChamp(c.getName(), c);

	}

	public final ColumnBase getColumnByName(String i_name) {
		String key = StringUtils.truncate(i_name, 20, 0);
		return columnsByName.get(key);
	}

	@Override
	public void init() {

    Iterator<ColumnBase> iColonne = columnsByName.values().iterator();

    while(iColonne.hasNext()) {
      (iColonne.next()).appelPCode(14);
    }

    super.init();
	}

	@Override
	public void initLiaisonsBinding() {

		super.initLiaisonsBinding();

		DataBindingManager multi =  getBindingManager(DataBindingManager.class);
		if (multi!=null) {

			// Colonne
			Iterator<ColumnBase> iColumn = columnsByName.values().iterator();
			while(iColumn.hasNext()) {
				iColumn.next().initLiaison(multi);
			}
		}
	}

	@Override
	public Champ getChampAtPoint(int x, int y, boolean bToutFenetre) {

		// On prend en compte la position du scroll !
		return super.getChampAtPoint(x+tableView.getScrollPosition(), y, bToutFenetre);
	}

	/**
	 * Retourne l'iterateur sur les colonnes de la table, dans l'ordre d'affichage.
	 * @return
	 */
	public final Iterator<ColumnBase> getColumnsInDisplayOrderIterator() {
		return columnsInDisplayOrder.iterator();
	}

	public final int getColumnDisplayIndex(ColumnBase column) {
		return columnsInDisplayOrder.indexOf(column);
	}
  
	public String getFilteredColumnsList() {
		StringBuilder chaine = new StringBuilder();

    TableFilterCell supportRecherche = tableView.getFilterCell();
    ColumnBase colonne = supportRecherche!=null?supportRecherche.getColumn():null;

    if(colonne!=null && supportRecherche.isShown()
        && supportRecherche.getFilterMode()!=1) {

      String expression = supportRecherche.getFilterText(false);
      if(!expression.equals("")) {

        chaine.append(colonne.getName());
        chaine.append(';');
        chaine.append(supportRecherche.getFilterMode());
        chaine.append(';');
        chaine.append(expression);
      }
    }
		return chaine.toString();
	}

	@Override
  protected RuptureRange creerLiaisonRupture(WDRuptureZR zrRupture,
      WDRuptureZR zrPrecedenteOuNull, String identifiantRubrique) {
    ColumnBase col = getColumnByName(identifiantRubrique);
  
    // La rupture porte sur le premier attribut du champ de la colonne
    if (col!=null) {
      Attribut attribut = col.getChamp().getPremierAttribut();
      if (attribut!=null) {
        return super.creerLiaisonRupture(zrRupture, zrPrecedenteOuNull, attribut.getName());          
      }
    }
    
    return super.creerLiaisonRupture(zrRupture, zrPrecedenteOuNull, identifiantRubrique);
  }  
  
	/**
	 * Positionne le drawable de sélection.
	 * @param i_maxLigne couleur de la sélection
	 * @param i_drawable drawable de sélection
	 */
	protected void setStyleSelectionMode9Images( int i_maxLigne,
				String i_drawable, int[] i_cadreIndexes, int[] i_zoneTableau, int nbImages, StaticFont i_ws )
	{
		selectionDrawable = i_drawable;

		// Remise de la couleur de trait à zéro pour que ce soit le drawable qui soit utilisé
		selectionLineColor = ColorHelper.getColor(0);
		selectionBackgroundColor = ColorHelper.getColor(i_maxLigne);
	}

	/**
	 * On affecte le style de la sélection
	 * @param i_maxLigne couleur de la sélection
	 * @param i_trait couleur trait
	 */
	@Override
	protected void setStyleSelection(int i_maxLigne, int i_trait, StaticFont i_ws)
	{
		selectionLineColor = ColorHelper.getColor(i_trait);
		selectionBackgroundColor = ColorHelper.getColor(i_maxLigne);
	}

	/**
	 * On affecte le style des séparateurs verticaux
	 * @param i_draw
	 * @param i_trait
	 */
	@Override
	protected final void setStyleSeparateurVerticaux(boolean i_draw, int i_trait)
	{
		// Si draw --> on mets le séparateur
		if(i_draw) {
			separatorPaint = creerPaintSeparateur(ColorHelper.getColor(i_trait), false);
		}
	}

  /**
   * Invoquée via la propriété nombre de colonnes.
   * @return
   */
  @Override
  public WDEntier4 getNombreColonne() {
		return new WDEntier4(getColumnCount());
	}

	public final int getColumnCount() {
		return columnsByName.size();
	}

	@Override
	public WDEntier4 _tableOccurrence(int type) {
		if (type == 2) {
			return new WDEntier4(getColumnCount());
		}
		return super._tableOccurrence(type);
	}

	/**
	 * Renvoie la taille de la zone de répétition
	 */
	@Override
	protected int getCellWidth() {
		return columnsWidth;
	}

	/**
	 * Renvoie la somme des largeurs des colonnes affichées.
	 */
	@Override
	protected int getLargeurColonneZR() {
		return columnsWidth;
	}

  /**
   * Renvoie la colonne redimensionnée. Retourne <code>null</code> si aucune
   * colonne ne fait l'objet d'un drag & drop de redimensionnement
   *
   * @return
   */
	public final ColumnBase getResizingColumn() {
	  return resizingColumn;
	}

  public final ColumnBase getAnchoredColumn() {
    return anchoredColumn;
  }

	final int getResizingFrameWidth() {
		if(resizingColumn!=null) {
			int x = tableView.getViewportWidth() - resizingColumn.getColumnX();
			int minWidth = resizingColumn.getMinWidth();
			if (x<minWidth) {
				return minWidth;
			}
			return x;
		}
		return 0;
	}

  public final boolean editCell(int i_pos, TableColumn colonne) {
    if (isEditable()) {

      if(colonne==null) {
        // On prend la première colonne éditable
        for (TableColumn c : columnsByName.values()) {
          if(c.isEditable()) {
            colonne = c;
            break;
          }
        }
        if(colonne==null) {
          return false;
        }
      }

      int ancien = flags;
      int conserve = ancien & 0x40;
      try {
        flags = conserve;

  			if(colonne.editCell(i_pos)) {
  			  tableView.commitColumnEdit((ColumnBase) colonne);
  			  return true;
  			}

      } finally {
        flags = ancien; 
      }
    }

		return false;
	}

	/**
	 * Invoqué via PCode pour positionner l'ancrage sur une colonne.<br>
	 * Si le rang vaut 0, aucune colonne d'ancrage.
	 * @param i_pos
	 */
	protected final void setNumColonneAncree(int i_pos) {
	  anchoredColumnIndex = i_pos>0?ValueConverter.decrementPositive(i_pos):-1;
	}

	@Override
	protected AbstractRepeteeSelection createEditor()
	{
		return new TableEditor(this);
	}

	@Override
	protected void createUI(Context context) {
		super.createUI(context);
		tableView = new TableView(this, context, listView, null);
	}

	/**
	 * Ajuste la taille des éléments de la liste graphique, pour tenir compte
	 * d'une évolution de la taille de la fenêtre (par exemple lorsque le
	 * clavier s'affiche/se cache).
	 */
	@Override
	protected boolean onSizeChanged(int w, int h) {

		int deltaW =  w - currentSize.width;

		if(deltaW==0) return false;

		ancrerChampsRuptures(deltaW);

		if(anchoredColumn!=null) {

			int ancienneTaille = anchoredColumn.getWidth();

			anchoredColumn.setWidth(anchoredColumn.getWidth() + deltaW, true);

			return ancienneTaille!=anchoredColumn.getWidth();
		} else if(totalAnchorRate>0) {

			// On ajuste toutes les colonnes ancrées en fonction du taux
			double resteArrondi = 0;
			ColumnBase colonneDebord = null;

			for (ColumnBase colonne : columnsInDisplayOrder) {
				if (colonne.isVisible()) {
          double diff = (double) colonne.getAnchroRateWidth() * deltaW / (double) totalAnchorRate;
          int l_ajustement = (int) diff;
          resteArrondi += diff - l_ajustement;

					colonne.setWidth(colonne.getWidth() + l_ajustement, true);
					colonneDebord = colonne;
				}
			}

			if (colonneDebord != null && resteArrondi != 0) {
				colonneDebord.setWidth(
						colonneDebord.getWidth() + (int) Math.round(resteArrondi), true);
			}
			return true;
		}

		return false;
	}

	@Override
	protected void updateSizes() {
		relayoutColumns();
		super.updateSizes();
	}
	
	final void relayoutColumns() {

		int oldWidth = columnsWidth;

		// On recalcule la taille des colonnes (taille vue)
		boolean bLayoutChanged = false;
		columnsWidth=0;

		int x = 0;

		for (ColumnBase colonne : columnsInDisplayOrder) {

			// Seules les colonnes affichées sont à considérer
			if (!colonne.isVisible()) {
				continue;
			}

			// Calcul de la taille
			int width = colonne.getWidth();

			ChampLayoutParams params = (ChampLayoutParams) colonne.getView().getLayoutParams();
			if (params == null) {
				params = new ChampLayoutParams(0, 0, 0, 0);
			}

				colonne.setColumnX(x);

			// Seule la dernière colonne affichée est prise en compte
			bLayoutChanged = params.x != x || params.y != width;

			x += width;

			// Mise à jour
			columnsWidth += width;
		}

		if((oldWidth!=columnsWidth || bLayoutChanged) && isFenetreCree()) { // Changement de taille -> on replace
			tableView.saveScroll();
			int p = tableView.getScrollPosition();
			if (p != 0) {
				tableView.setScrollPosition(p - (oldWidth - columnsWidth));
			}
		}
	}

	public final ColumnBase getColumnAtPoint(int x, int y, boolean bToutFenetre) {

		Champ c = getChampAtPoint(x, y, bToutFenetre);
		return (ColumnBase) (c!=null?c.getTableColumn():null);
	}
	  
  public final ColumnBase getColumnByIndex(int i_idxColonne, boolean i_bPkPosition) {

    if(i_idxColonne>=0 && i_idxColonne<getColumnCount()) {
      if(i_bPkPosition) {
        // On cherche la colonne avec la position de création correspondante
        for (ColumnBase colonne : columnsInDisplayOrder) {
          if(colonne.getCreationIndex()==i_idxColonne) {
            return colonne;
          }
        }
      } else if(i_idxColonne<columnsInDisplayOrder.size()) {
        return columnsInDisplayOrder.get(i_idxColonne);
      }
    }
    return null;
  }

	public final int compareColumnDisplayOrder(ColumnBase colonne1, ColumnBase colonne2) {
		
		if(colonne1!=null && colonne2!=null
				&& columnsInDisplayOrder!=null
				&& colonne1.isVisible()
				&& colonne2.isVisible()
				) {
			for (ColumnBase colonne : columnsInDisplayOrder) {
				if(colonne==colonne1) {
					// L'objet passé en premier paramètre est affiché avant
					return -1;
				} else if(colonne==colonne2) {
					return 1;
				}
			}
		}
		
		return 0;
	}

  /**
   * Invoqué via PCode pour positionner le mode loupe de la table.
   * @param i_loupe
   */
  protected final void setModeLoupe(boolean i_loupe)
  {
    loupeMode = i_loupe?1:31980;
  }

	/**
	 * Invoqué via PCode pour positionner le nombre de lignes maximum
	 * @param nbMaxLignes
	 */
	protected final void setNbMaxLignes(int nbMaxLignes)
	{
		maxLines = nbMaxLignes;
	}

  /**
   * Invoqué via PCode pour lire le nombre de lignes maximum de la table
   * @return
   */
  public final int getNbMaxLines()
  {
    return maxLines;
  }
  
  
  public String getSortedColumnsList() {
    if (sortedColumns==null || sortedColumns.length==0) {
      return "";
    } else {
      
      StringBuilder result = new StringBuilder();
      int nb = sortedColumns.length;
      for (int i=0; i<nb; i++) {
        int col = sortedColumns[i]; 
        ColumnBase colonne = getColumnByIndex(ValueConverter.decrementPositive(Math.abs(col)),true);
        
        if (colonne!=null) {

          if (result.length()>0) {
            result.append('\t');
          }
          
          if (col<0) {
            // DESC
            result.append('-');
          }
          
          result.append(colonne.getName());
        }
      }      
      
      return result.toString();
    }
  }

  /**
   * Déclenche le tri sur les colonnes visibles.
   *
   * @param i_bAscendant
   * @return
   */
  public final boolean sort(boolean i_bAscendant) {
    int[] _sorts;
    if (sourceBinding!=null && sourceBinding.getAccessMode()==AccessMode.DIRECT_ACCESS) {
      // En accès direct, un seul tri est possible
      _sorts = new int[1];
    } else {
      _sorts = new int[columnsByName.size()];
    }
    int _count = 0;
    for (ColumnBase cl : columnsByName.values()) {
      if(cl.isVisible()) {
        int id = ValueConverter.incrementPositive(cl.getCreationIndex());
        if(!i_bAscendant) {
          id = id*-1;
        }
        _sorts[_count] = id;
        _count++;
      }
      if(_count==_sorts.length) break;
    }
    
    if (_count<_sorts.length) {
      int[] tmp = new int[_count];
      System.arraycopy(_sorts, 0, tmp, 0, tmp.length);
      _sorts = tmp;
    }
	return sort(_sorts);
  }

  /**
   * Déclenche le tri sur la colonne désignée.<br>
   * Le tableau contiens la liste des ids des colonne et <0 si le tri est
   * descendant
   * <br>
   * @param ids
   * @return
   */
  public final boolean sort(int[] ids) {

    boolean result = false;

    if (ids!=null) {

	      if(ids.length==0) {
	        return false;
	      }
	      
	      if(isEditing()) {
	        editor.stopEdition();
	      }

	      int nb = ids.length;
	
	      // On vérifie qu'il n'y a pas de tri sur une clé
		
	 	  if(sourceBinding!=null && sourceBinding.getAccessMode()==AccessMode.DIRECT_ACCESS) {
	 	    if (nb>1) {
	 	      WDErreurManager.raiseError(MessageFormatter.format(messages[1],getName()));
	 	    } else {
	 	      int pkToSort = ids[0];
		      ColumnBase col = getColumnByIndex(ValueConverter.decrementPositive(Math.abs(pkToSort)),true);
		      if (col!=null) {
		        DataBinding binding = col.getLiaisonDataBinding();
		        if (binding instanceof ExtendedDescriptor && binding.isValid()) {
	            DatabaseValue value = ((ExtendedDescriptor)binding).getItem();
	            if(value!=null) {
	              String rubriqueParcourue = value.getName();
	              this.setRubriqueParcourue(pkToSort<0 ? "" + rubriqueParcourue : rubriqueParcourue);
	              sortedColumns = ids;
	              if((flags & FLAG_FILTER_ACTIVE)==0) {
	                tableView.applySortChange();
	              }
	              return true;
	            }
		        }
		      }
	 	    }
		      
		      return false;
		    }
	  	  
	      /* On cherche la liste des attributs associés */	    	  
	      int[] sorts = new int[nb];

	      for(int i=0;i<nb;i++) {

	        int id = ids[i];

	        boolean bAsc = id>=0;

	        ColumnBase colonne = getColumnByIndex(ValueConverter.decrementPositive(Math.abs(id)),true);
	        WDAttributZR attribut = null;
	        if (colonne != null) {
	          attribut = colonne.getAttibuteForValue();
	  
	          if (attribut != null) {
	  
	            // On déclenche le tri sur la liste sous-jacente
	            int idAttribut = ValueConverter.incrementPositive(attribut.getIndiceAttribut());
	                      
	            if (attribut.isTriNumerique()) {
	              idAttribut += 0x1000; // Ce bit déclenche un tri numérique
	            }
	            
	            if(!bAsc) {
	              idAttribut = -idAttribut;
	            }
	            
	            sorts[i] = idAttribut;
	          }
	        }
	        
		      if(colonne==null || attribut==null) {
		        // On met à jour le nb
		        nb = i;
		        break;
		      }
	      }


	      if(nb<sorts.length && nb>0) {
	        int[] tmp = new int[nb];
	        System.arraycopy(sorts, 0, tmp, 0, tmp.length);
	        sorts = tmp;
	      }

	      if(nb<ids.length && nb>0) {
	        int[] tmp = new int[nb];
	        System.arraycopy(ids, 0, tmp, 0, tmp.length);
	        ids = tmp;
	      }

	      // On ne déclenche que si au moins 1 colonne trouvée
	      if(nb>0) {
	        sortedColumns = ids;
	        result = trierZR(sorts,true,true);
	      }

	    if(result && (flags & FLAG_FILTER_ACTIVE)==0) {
	    	tableView.applySortChange();
	    }

	    return result;
    }

    return false;
  }
  
  
  public boolean cancelSort() {
    
    if(sortedColumns!=null) {
      sortedColumns = null;
      return trierZR(null, true, false);
    }
    
    return false;
  }
  
	public final void cancelFilter() {
		filterManager.applyFilter(null,null,0,false);
	}

	@Override
	public final boolean trierZR(int[] ids, boolean refresh, boolean keepSelection) {
		flags &= ~FLAG_FILTER_ACTIVE;
		return super.trierZR(ids, refresh, keepSelection);
	}

  /**
   * Positionne le style de l'entête des colonnes
   *
   * @param i_hauteur
   * @param i_largeur
   * @param i_cadre
   * @param i_ws
   * @param i_trait
   */
  protected final void setStyleEnteteColonne(int i_hauteur, int i_largeur,
      Cadre i_cadre, FontDescriptor i_ws, int i_trait) {
    if(isChangementAgencementEnCours()) {
      // On se contente de mettre à jour les fonts
      headerStyle.setProperty(4, i_ws);

      if((flags & FLAG_DIRECT_ACCESS)==0) {
        tableView.refreshLayout();
      }
      
      repeindreChamp();
    } else {
      int l_largeur = i_largeur;

      if (l_largeur==-1) {
        flags |= FLAG_DIRECT_ACCESS;
        l_largeur=1;
      }
      
      headerHeight = DisplayUtils.toPx(getDisplayUnitWL() == 1?i_hauteur*2:i_hauteur, DisplayUtils.UNIT_DP);
      headerStyle = new DefaultCellStyle();
  
      headerStyle.setProperty(1, i_cadre);
      headerStyle.setProperty(2, ColorHelper.getColorOf(i_trait));
      headerStyle.setProperty(4, i_ws);
      headerStyle.setProperty(6, Integer.valueOf(l_largeur));
    }
    
  }

	public final void setColumnTitle(ColumnBase column, String title) {
		HeaderCellView headerCell = TableView.getColumnHeader(tableView, column);
		if (headerCell != null) {
			headerCell.setLabel(title);
		}
	}

	protected final void setStyleIconeTri(boolean sortIconVisible, String image, int imageOption, int margeGauche,
			int margeHaut, int margeDroite, int margeBas, int anchorPosition, int alternateAnchorPosition) {
		this.sortIconVisible = sortIconVisible;
		TableView.setSortIcon(tableView, new SortIndicator(image, imageOption));
		TableView.getSortIcon(tableView)
				.setMargins(DisplayUtils.toPx(margeGauche, getDisplayUnit()),
				DisplayUtils.toPx(margeHaut, getDisplayUnit()),
				DisplayUtils.toPx(margeDroite, getDisplayUnit()),
				DisplayUtils.toPx(margeBas, getDisplayUnit()));

		// Conversion des positions (grille 3x3 sans le centre) en alignements horizontal et vertical
		int altVAlign = 2;
		int altHAlign = 0;
		int hAlign;
		int vAlign;
		switch (anchorPosition) {
			case 1:
				hAlign = 0;
				vAlign = 0;
				break;
			case 2:
				hAlign = 1;
				vAlign = 0;
				break;
			case 3:
				hAlign = 2;
				vAlign = 0;
				break;
			case 4:
				hAlign = 0;
				vAlign = 1;
				break;
			case 5:
				hAlign = 2;
				vAlign = 1;
				break;
			case 6:
				hAlign = 0;
				vAlign = 2;
				break;
			case 7:
				hAlign = 1;
				vAlign = 2;
				break;
			case 8:
				hAlign = 2;
				vAlign = 2;
				break;
			default:
				AssertionReporter.fail(messages[2]);
				hAlign = 0;
				vAlign = 0;
				break;
		}
		switch (alternateAnchorPosition) {
			case 1:
				altVAlign = 0;
				break;
			case 2:
				altVAlign = 0;
				altHAlign = 1;
				break;
			case 3:
				altVAlign = 0;
				altHAlign = 2;
				break;
			case 4:
				altVAlign = 1;
				break;
			case 5:
				altVAlign = 1;
				altHAlign = 2;
				break;
			case 6:
				break;
			case 7:
				altHAlign = 1;
				break;
			case 8:
				altHAlign = 2;
				break;
			default:
				AssertionReporter.fail(messages[2]);
				altVAlign = 0;
				break;
		}
		TableView.getSortIcon(tableView).setPadding(hAlign, vAlign, altHAlign, altVAlign);
	}
  
	/**
	 * @param _margeInterne_gauche
	 *            marge interne gauche de l'entête de colonne
	 * @param _margeInterne_haut
	 *            marge interne haute de l'entête de colonne
	 * @param _margeInterne_droite
	 *            marge interne droite de l'entête de colonne
	 * @param _margeInterne_bas
	 *            marge interne basse de l'entête de colonne
	 */
	protected final void setMargeInterneEnteteColonne(int _margeInterne_gauche,
			int _margeInterne_haut, int _margeInterne_droite, int _margeInterne_bas) {
		headerMarginLeft = DisplayUtils.toPx(_margeInterne_gauche, getDisplayUnit());
		headerMarginRight = DisplayUtils.toPx(_margeInterne_droite, getDisplayUnit());
		headerMarginTop = DisplayUtils.toPx(_margeInterne_haut, getDisplayUnit());
		headerMarginBottom = DisplayUtils.toPx(_margeInterne_bas, getDisplayUnit());
	}
	
  public final int getEditingColumnIndex() {

    TableColumn colonne = ((TableEditor)editor).getEditingColumn();
    return colonne!=null?((ColumnBase)colonne).getCreationIndex():-1;
    
  }


  public final int measureRowHeightForItem(Record i_record, View i_item)
  {

    Integer hauteur = (Integer)i_record.getProperty(10);
    if (hauteur != null)
    {
      return hauteur.intValue();
    }

    int l_hauteur;
    if (i_item != null)
    {
      l_hauteur = i_item.getLayoutParams().height;
    }
    else
    {
      l_hauteur = rowHeight;
    }

    // Parcours des colonnes multilignes pour mesurer leur hauteur
    if (multilineColumns != null && !multilineColumns.isEmpty())
    {
      for (ColumnBase colonne : multilineColumns)
      {
        WDAttributZR i_attribut = colonne.getAttibuteForValue();
        Champ c;
        View vue;

        if (i_item != null && renderMode == RenderMode.VIEWS_RECYCLING)
        {
          vue = ((TableItemView)i_item).getCell(colonne).getCompPrincipal();
        }
        else
        {
          c = colonne.getChamp();

          vue = colonne.getView();

          i_attribut.affecterValeurChampAssocie(c, i_record.getAttributeValue(i_attribut.getIndiceAttribut()));
        }

        vue.measure(colonne.getWidth() + View.MeasureSpec.EXACTLY, View.MeasureSpec.UNSPECIFIED);

        int relativeHeight = vue.getMeasuredHeight();

        if (relativeHeight > l_hauteur)
        {
          l_hauteur = relativeHeight;
        }
      }
    }
    return maxRowHeight > 0 && l_hauteur > maxRowHeight ? maxRowHeight : l_hauteur;
  }

	@Override
	protected WDAbstractZRRenderer createRenderer() {
	  
	  WDAbstractZRRenderer result;
	  
	  if(renderMode.isDoubleBufferedRendering()) {
	    result = new TableCellRenderer(this, renderMode==RenderMode.DOUBLE_BUFFERING_WITH_CACHE);
	  } else {
	    result = new TableRenderer(this);
	  }
		
		result.initialize();
	
		return result;
	}

  @Override
  public boolean isTable() {
    return true;
  }

	@Override
	public boolean isNoeud() {
		return true;
	}

	/**
	 * Renvoie la valeur de la propriété hauteur de l'entête
	 * @return la valeur de la propriété hauteur de l'entête
	 *
	 */		
	@Override
	public WDObjet getHauteurTitre() {
		return new WDEntier4(DisplayUtils.convertUnit(headerHeight, DisplayUtils.UNIT_PX, getDisplayUnit()));
	}

	@Override
	public void setHauteurTitre(int hauteur) {
		headerHeight = DisplayUtils.toPx(hauteur, getDisplayUnit());
		View headerView = TableView.getHeaderView(tableView);
		if (headerView != null) {
			for (ColumnBase colonne : columnsByName.values()) {
				View headerCell = TableView.getColumnHeader(tableView, colonne);
				if (headerCell != null) {
					headerCell.getLayoutParams().height = Math.max(0, hauteur);
				}
			}
			headerView.requestLayout();
		}
	}
		
	/**
	 * Indique le nombre de colonnes à afficher dans la zone répétée.
	 * @return int
	 */
	@Override
	protected int getNbColonneZR(){
		return 1;
	}

  /**
   * Retourne <code>true</code>s'il est possible d'éditer la table
   * @return
   */
	@Override
  public boolean isEditable() {
    return super.isEditable() && selection.getMode() != SelectionModel.SANS_SELECTION && getBindingManager(BindingManager.class) == null;
  }
  
	/**
	 * Applique le mode sélection spécifié à la liste.
	 * @param prmode
	 */
	@Override
	protected void setModeSelection(int prmode) {
		super.setModeSelection(prmode == 99 && selectionFlags==0 ? 3 : prmode); 
	}
	  
	   /**
   * Invoqué via PCode pour positionner le scroll rapide de la liste.
   * @param i_bVal Scroll rapide ?
   * @param colonne
   */
  protected void setScrollRapideTable(boolean i_bVal, ColumnBase colonne) {
    setScrollRapide(i_bVal, colonne!=null?colonne.getAttibuteForValue():null);
  }

  
	/**
	 * Applique le cadre interne à la table.
	 * @param i_cadre
	 */
	@Override
	protected void appliquerCadreInterne(Cadre i_cadre) {

		innerFrame = i_cadre;
		
		if(innerFrame!=null) {
		  int padding = innerFrame.getPadding();
		  if(padding>0) {
		    tableView.setPadding(padding, padding, padding, padding);
		  }
		}
		
	}

	@Override
	public UIElement getFilsDirect(String name) {
		ColumnBase column = getColumnByName(name);
		if (column != null) {
			return column;
		}
		return super.getFilsDirect(name);
	}

	@Override
	public void supprimerTout() {
	  
	  super.supprimerTout();
	  
	  if(filterManager.isActive()) {
	    deactivateSearchOrFilter(null);
	    
      // Attendre l'arrêt du Filtre
      while(filterManager.getFilterTask().isRunning()) {
        CoreUtils.processPending();
      }	    
	  }
	}

	@Override
	public void notifModifChamp(Champ champ) {
		super.notifModifChamp(champ);
		TableColumn tableColumn = champ.getTableColumn();
		if (tableColumn != null) {
			((UIElement) tableColumn).appelPCode(WDChampValue.PCODE_MODIFICATION);
		}
	}

	protected void setPoliceColonne(StaticFont font) {
		if (!isChangementAgencementEnCours() && !isNightModeChangeInProgress()) {
			columnFont = font;
		} else {
			for (ColumnBase colonne : columnsByName.values()) {
				colonne.setFont(font);
			}
			repeindreChamp();
		}
	}

	@Override
	public void release() {
		super.release();
		HashMap<String, ColumnBase> columns = this.columnsByName;
		if (columns != null) {
			for (ColumnBase colonne : columns.values()) {
				colonne.release();
			}
			this.columnsByName.clear();
			this.columnsByName = null;
		}
		ArrayList<ColumnBase> orderedColumns = this.columnsInDisplayOrder;
		if (orderedColumns != null) {
			orderedColumns.clear();
			this.columnsInDisplayOrder = null;
		}
		TableView view = tableView;
		if (view != null) {
			view.release();
			tableView = null;
		}
		CellStyle style = headerStyle;
		if (style != null) {
			style.release();
			headerStyle = null;
		}
		Cadre cadre = innerFrame;
		if (cadre != null) {
			cadre.release();
			innerFrame = null;
		}
		resizingColumn = null;
		anchoredColumn = null;
		sortedColumns = null;
		columnFont = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		View filterCell = tableView.getFilterCell();
		if (filterCell != null && filterCell.isShown() && filterCell.hasFocus()) {
			ViewUtils.hideSoftKeyboard();
		}
	}
  
  
  protected abstract int getIdEnteteAt(int x, int y);

  protected abstract String getLibelleEnteteFromId(int id);

  @Override
  public final WDObjet getCellAt(int ligne, int idxColonne) {   


    TableColumn colonne = getColumnByIndex(idxColonne, true);
    if(colonne==null) {
      WDErreurManager.raiseError(MessageFormatter.format(messages[0], String.valueOf(ValueConverter.incrementPositive(idxColonne)), getName(), "", String.valueOf(getColumnCount())));
    }
    return colonne.getProxy(ligne);
  }

  /**
   * Renvoie la valeur de la propriété marge gauche des colonnes
   * @return la valeur de la propriété marge gauche des colonnes
   *
   */
  public final int getCellLeftMargin()
  {
    return cellLeftMargin;
  }

  /**
   * Renvoie la valeur de la propriété marge droite des colonnes
   * @return la valeur de la propriété marge droite des colonnes
   *
   */
  public final int getCellRightMargin()
  {
    return cellRightMargin;
  }

  /**
   * Renvoie la valeur de la propriété marge haute des colonnes
   * @return la valeur de la propriété marge haute des colonnes
   *
   */
  public final int getCellTopMargin()
  {
    return cellTopMargin;
  }

  /**
   * Renvoie la valeur de la propriété marge basse des colonnes
   * @return la valeur de la propriété marge basse des colonnes
   *
   */
  public final int getCellBottomMargin()
  {
    return cellBottomMargin;
  }

  public final int getCellLeftIndent()
  {
    return cellLeftIndent;
  }

  protected final void setTailleCellule(int i_hauteur, int i_margeInterneGauche, int i_margeInterneHaut,
      int i_margeInterneDroite, int i_margeInterneBas, int i_retraitGauche) {

    int zlMargeHaut = i_margeInterneHaut;

    cellLeftMargin = DisplayUtils.toPx(i_margeInterneGauche, DisplayUtils.UNIT_DP);
    cellTopMargin = DisplayUtils.toPx(i_margeInterneHaut, DisplayUtils.UNIT_DP);
    cellRightMargin = DisplayUtils.toPx(i_margeInterneDroite, DisplayUtils.UNIT_DP);
    cellBottomMargin = DisplayUtils.toPx(i_margeInterneBas, DisplayUtils.UNIT_DP);
    cellLeftIndent = DisplayUtils.toPx(i_retraitGauche, DisplayUtils.UNIT_DP);
    
    if (!isNightModeChangeInProgress()) {
      // Mise à jour de la taille de l'affichage
      setHauteurLigne(i_hauteur + zlMargeHaut + i_margeInterneBas);
    }
    
	}

	@Override
	public WDObjet getRetraitGauche() {
		return new WDEntier4(DisplayUtils.convertUnit(cellLeftIndent, DisplayUtils.UNIT_PX, getDisplayUnit()));
	}

	@Override
	public void setRetraitGauche(int retrait) {
		cellLeftIndent = DisplayUtils.toPx(retrait, getDisplayUnit());
		getListView().invalidateViews();
	}
  
	protected void setCouleursLigne(int i_fond1, int i_trait, int i_fond2,
	    int i_texte) {
    couleurFond1 = ColorHelper.getColor(i_fond1);
    couleurFond2 = ColorHelper.getColor(i_fond2);
    couleurTrait = ColorHelper.getColor(i_trait);
    couleurTexte = ColorHelper.getColor(i_texte);
	}

  /**
   * Retourne la position de scroll horizontale.
   * @return
   */
  @Override
  public int getHorizontalScrollPosition() {	  
    return tableView.getScrollPosition();
  }

	@Override
	public View getCompPrincipal() {
		return getTableView();
	}

	public final TableView getTableView() {
		return tableView;
	}

	@Override
	protected void activerEcouteurTouch() {
		super.activerEcouteurTouch();
		getListView().setOnTouchListener(this);
	}

	@Override
	public void parcourirObjetAPCode(ChampVisitor visitor, boolean bRecursif) {
		super.parcourirObjetAPCode(visitor, bRecursif);
		for (ColumnBase colonne : columnsByName.values()) {
			visitor.visitElement(colonne);
		}
	}

	@Override
	protected WDObjet executerTraitement(int traitement) {
		if (traitement != 243) {
			if (traitement != 244) {
				return super.executerTraitement(traitement);
			}
			clicAnnulationSaisie();
			return null;
		}
		clicValidationSaisie();
		return null;
	}

	@Override
	protected void applyState(int newState) {
		ArrayList<ColumnBase> columns = this.columnsInDisplayOrder;
		if (columns != null) {
			for (ColumnBase colonne : columns) {
				colonne.onTableStateChanged(state);
			}
			repeindreChamp();
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getText(messages[4], new String[0]);
	}

	protected void clicAnnulationSaisie() {}

	protected void clicValidationSaisie() {}

	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 68 : 107 : 20 : 53 : 5));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x44;
		}
		return chars;
	}

}
