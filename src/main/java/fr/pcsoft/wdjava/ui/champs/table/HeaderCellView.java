package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.DrawableCadre;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * Cellule d'en-tête de colonne pour {@link WDTable}.
 *
 * <p>{@code HeaderCellView} est un {@link TextView} affichant, pour une colonne
 * — ou plusieurs colonnes rattachées — le libellé d'en-tête correspondant.</p>
 *
 * <h3>Responsabilités</h3>
 * <ul>
 *   <li>afficher le libellé HTML de la colonne&nbsp;;</li>
 *   <li>dessiner le cadre d'en-tête ({@link Cadre})&nbsp;;</li>
 *   <li>dessiner un indicateur de tri sur la dernière colonne visible si elle est triable&nbsp;;</li>
 *   <li>recalculer sa propre largeur selon les colonnes rattachées et leurs tailles courantes.</li>
 * </ul>
 *
 * @see WDTable
 * @see ColumnBase
 */
final class HeaderCellView extends TextView {
  /**
   * Expression régulière servant à découper le libellé pour compter ses lignes.
   */
  private static final String SPLIT_REGEX = decrypt( toScrambledChars("") );

  /**
   * Référence vers la table parente.
   */
  final WDTable table;

  /**
   * Cadre dessiné autour de la cellule, défini par
   * {@link #applyLayout(StaticFont, int, int, Cadre)}.
   */
  private Cadre cadre = null;

  /**
   * Lorsque {@code true}, ni l'état du cadre ni l'indicateur de tri ne sont mis à jour au dessin.
   */
  private boolean suppressed = false;

  /**
   * Liste des colonnes rattachées à cette cellule d'en-tête.
   */
  private LinkedList<SoftReference<ColumnBase>> colonnes = new LinkedList<SoftReference<ColumnBase>>();

  /**
   * Retourne la première colonne rattachée à cette cellule.
   *
   * @return la première colonne de la liste, ou {@code null} si la liste est vide ou la référence
   *         expirée.
   */
  public final ColumnBase getFirstColumn() {
    if (!colonnes.isEmpty()) {
      ColumnBase col = colonnes.get(0).get();// Renvoi la premiere
                                                                   // colonne liée (au démarage)
      if (col != null) {
        return col;
      }
    }
    return null;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int padding = 0;
    final Cadre border = this.cadre;
    if (border != null) {
      if (!suppressed && border instanceof DrawableCadre && ((DrawableCadre) border).getDrawable() instanceof StateListDrawable) {
        final StateListDrawable stateDrawable = (StateListDrawable) ((DrawableCadre) border).getDrawable();
        final TableFilterCell filterCell = table.tableView.getFilterCell();
        // état 1 lorsque la cellule de filtre est affichée pour la colonne de cette cellule
        if (filterCell != null && filterCell.isShown() && filterCell.getColumn() == getLastVisibleColumn()) {
          stateDrawable.selectDrawable(1);
        } else {
          stateDrawable.selectDrawable(0);
        }
      }
      border.drawInViewAndPath(canvas, this, null);

    }
    super.onDraw(canvas);
    if (!suppressed && table.sortIconVisible) {
      final ColumnBase col = getLastVisibleColumn();
      if (col != null && col.isSortable()) {
        final SortIndicator sortIndicator = table.tableView.getSortIndicator();
        if (sortIndicator != null) {
          if (border != null) {
            // épaisseur du cadre
            padding = border.getBorderWidth();
          }
          // on recherche l'ordre de tri de la colonne
          final int sortType = table.getSortDirection(col);
          if (sortType != 0) {
            sortIndicator.drawCell(canvas, (sortType == 1) ? 2 : 3, padding);
          } else {
            sortIndicator.drawCell(canvas, 1, padding);
          }
        }
      }
    }
  }

  /**
   * Recalcule la largeur de cette cellule en fonction des colonnes qui lui sont rattachées et
   * de leurs largeurs courantes (y compris pendant un redimensionnement).
   *
   * <p>Si la largeur ou la visibilité doit changer, le {@code LayoutParams} de la vue et sa
   * visibilité sont mis à jour.</p>
   *
   * @return {@code true} si la largeur ou la visibilité a été modifiée ; {@code false} sinon.
   */
  public final boolean updateWidth() {
    final int largeur = getWidth();// ancienne largeur
    int nouvelleLarg = 0;
    ColumnBase col;
    for (SoftReference<ColumnBase> ref : colonnes) {
      col = ref.get();
      if (col != null && col.isVisible()) {
        if (col.isResizing()) {// colonne en cours de redimensionnement
          nouvelleLarg += table.getResizingFrameWidth();
        }
        else if (table.resizingColumn != null && col == table.anchoredColumn) {
          if (table.compareColumnDisplayOrder(table.anchoredColumn, table.resizingColumn) == 1) {
            nouvelleLarg += table.computeAnchoredColumnWidth(table.getResizingColumn().getWidth(), table.getResizingFrameWidth());
            continue;
          }
          nouvelleLarg += col.getWidth();
        }
        else {
          nouvelleLarg += col.getWidth();
        }
      }
    }
    if (nouvelleLarg != largeur || (nouvelleLarg != 0 && getVisibility() == View.GONE) || (nouvelleLarg == 0 && getVisibility() == View.VISIBLE)) {
      getLayoutParams().width = nouvelleLarg;
      if (nouvelleLarg != 0 && getVisibility() == View.GONE) {
        setVisibility(View.VISIBLE);
      }
      else if (nouvelleLarg == 0 && getVisibility() == View.VISIBLE) {
        setVisibility(View.GONE);
      }
      return true;
    }
    return false;
  }

  /**
   * Définit le libellé HTML de la cellule et ajuste {@code maxLines} selon le nombre de
   * lignes du libellé.
   *
   * @param libelle HTML du libellé. Le texte sera converti via {@link HtmlConverter}.
   */
  final void setLabel(final String libelle) {
    int nbLine = 0;
    if (!StringUtils.isEmpty(libelle)) {
      final String[] lines = libelle.split(SPLIT_REGEX);
      nbLine = lines.length;
    }
    if (nbLine > 0) {
      setMaxLines(nbLine);
    }
    HtmlConverter.setText(this, libelle);
  }

  /**
   * Crée une nouvelle cellule d'en-tête rattachée à la {@code column} donnée et applique les
   * marges internes d'en-tête de la table.
   *
   * @param table référence vers la {@link WDTable} parente.
   * @param context contexte Android servant à instancier la {@link TextView}.
   * @param column première {@link ColumnBase} rattachée à cette cellule.
   */
  HeaderCellView(final WDTable table, Context context, final ColumnBase column) {
    super(context);
    this.table = table;
    colonnes.add(new SoftReference<ColumnBase>(column));
    ViewUtils.setEnabled(this, column.isEnabled());
    setPadding(table.headerMarginLeft, table.headerMarginTop, table.headerMarginRight, table.headerMarginBottom);
  }

  /**
   * Retourne la dernière colonne visible parmi les colonnes rattachées à cette cellule.
   *
   * @return la dernière colonne visible, ou {@code null} si aucune colonne n'est visible.
   */
  final ColumnBase getLastVisibleColumn() {
    int taille = colonnes.size();
    ColumnBase colonne = null;
    if (taille == 1) {// une seule colonne rattachée
      colonne = colonnes.get(0).get();
      if (colonne != null && colonne.isVisible()) {
        return colonne;
      }
      return null;
    }
    for (SoftReference<ColumnBase> ref : colonnes) {
      final ColumnBase col = ref.get();
      if (col != null && col.getColumnX() <= Integer.MAX_VALUE && col.isVisible()) {
        colonne = col;
      }
    }
    return colonne;
  }

  /**
   * Retourne la dernière colonne visible dont la position X est non négative parmi les colonnes
   * rattachées à cette cellule.
   *
   * @return la dernière colonne positionnée visible, ou {@code null} si aucune n'est disponible.
   */
  final ColumnBase getLastPositionedColumn() {
    int taille = colonnes.size();
    ColumnBase colonne = null;
    if (taille == 1) {// une seule colonne rattachée
      colonne = colonnes.get(0).get();
      if (colonne != null && colonne.isVisible()) {
        return colonne;
      }
      return null;
    }
    for (SoftReference<ColumnBase> ref : colonnes) {
      final ColumnBase col = ref.get();
      if (col != null && col.getColumnX() >= 0 && col.isVisible()) {
        colonne = col;
      }
    }
    return colonne;
  }

  /**
   * Ajoute une colonne à la liste des colonnes rattachées à cette cellule.
   *
   * @param nouvColonne colonne à ajouter (stockée via une {@link SoftReference}).
   */
  final void addColumn(ColumnBase nouvColonne) {
    colonnes.add(new SoftReference<ColumnBase>(nouvColonne));
  }

  /**
   * Applique en une seule fois la mise en forme graphique de la cellule : police, marge,
   * alignement et cadre.
   *
   * @param sf police à appliquer à la cellule ({@link StaticFont}).
   * @param marge marge de la cellule.
   * @param margeAlignement alignement de la cellule.
   * @param cadre cadre à dessiner autour de la cellule. {@code null} = pas de cadre.
   */
  public final void applyLayout(StaticFont sf, int marge, int margeAlignement, Cadre cadre) {
    ViewUtils.setMargin(this, marge);
    ViewUtils.setAlignment(this, margeAlignement);
    ViewUtils.setTextAlignment(this, 1);
    sf.applyToTextView(this);
    this.cadre = cadre;
  }

  /**
   * Indique si la cellule est marquée comme supprimée.
   *
   * @return {@code true} si la cellule est supprimée ; {@code false} sinon.
   */
  public final boolean isSuppressed() {
    return suppressed;
  }

  private static String decrypt( final char[] chars ) {
    final int __v__ = chars.length;
    for( int i=0; __v__>i; i++ ) {
      // On boucle sur les opérateurs de cryptage.
      final char __m_c__ = chars[ i ];
      final int __modulo__ = i % 5;
      chars[ i ] = (char)( __m_c__ ^ ( __modulo__==0 ? (char)37 : ( __modulo__==1 ? (char)123 : ( __modulo__==2 ? (char)120 : ( __modulo__==3 ? (char)106 : (char)32 ) ) ) ) );
    }
    return new String( chars ).intern();
  }

  private static char[] toScrambledChars( final String s_chars ) {
    final char[] chars = s_chars.toCharArray();
    if( chars.length == 1 ) {
      // On "brouille" les chaines trop petites.
      chars[ 0 ] ^= (char)32;
    }
    return chars;
  }
}
