/*
 * Runs the click handling for one column header cell, with the owning header view, the column, the
 * clicked view and a position array fixed at construction. It calls the column's code first, and
 * continues only if that result allows it. It then picks one of three actions: retarget the
 * visible filter cell, show the shared popup menu with options adjusted to the column and data
 * source, or toggle the sort. The popup menu is created lazily on the owner and reused across
 * clicks and columns.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.data.AccessMode;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;
import fr.pcsoft.wdjava.ui.menu.MenuOption;
import fr.pcsoft.wdjava.ui.menu.MenuOrientation;
import fr.pcsoft.wdjava.ui.menu.MenuPopup;

/**
 * Runnable exécuté lors d'un clic sur une cellule d'en-tête de colonne.
 * <p>
 * Exécute le code de la colonne puis, si celui-ci ne l'interdit pas :
 * <ul>
 *   <li>met à jour la cellule de filtre si elle est affichée ;</li>
 *   <li>sinon construit puis affiche le menu contextuel (tri, recherche, filtres) ;</li>
 *   <li>sinon trie la colonne si elle est triable.</li>
 * </ul>
 * </p>
 */
class HeaderClickRunnable implements Runnable {
  /**
   * Eight label keys, decoded once when the class loads and passed to ResourceLoader.getString
   * when the menu is first built. The menu options use their indices in a different order from
   * their ids.
   */
  private static final String[] m_valeurs = new String [] {
        decrypt( toScrambledChars("") )
        , decrypt( toScrambledChars("") )
        , decrypt( toScrambledChars("") )
        , decrypt( toScrambledChars("") )
        , decrypt( toScrambledChars("") )
        , decrypt( toScrambledChars("") )
        , decrypt( toScrambledChars("") )
        ,decrypt( toScrambledChars("") )
      };
  final TableHeaderView owner;
  final ColumnBase column;
  final android.view.View headerView;
  final int[] position;

  @Override
  public void run() {
    final ColumnBase c = column;
    WDObjet rvPC;
    // The returned value decides whether default handling continues. A null result, a void result
    // or a true boolean lets it run, and any other result stops the handler here.
    rvPC = c.appelPCode(280);
    if ( (rvPC == null) || rvPC.isVoid() || rvPC.getBoolean()) {
      // With the filter cell already open, a click on a filterable header only moves the filter to
      // this column. It is dismissed first when it showed another column, so switching columns
      // resets it.
      if (owner.filterCell != null && owner.filterCell.isShown() && c.isWithSearchAndFilter()) {
        if (owner.filterCell.getColumn() != c)
          owner.dismissFilter();
        owner.filterCell.setColumn(c);
      }
      else {
        // This flag is read only in the final branch, when the column offers no search and filter
        // menu.
        final boolean colTriable = c.isSortable();
        // Construction et affichage du menu contextuel
        if (c.isWithSearchAndFilter()) {
          final Context context = WDApplicationManager.getInstance().getContext();
          {
            // The menu is built once and stored on the owner, which also becomes its listener.
            // Later clicks reuse it and only change which options are visible.
            if (owner.popupMenu == null) {
              // Construction du menu
              owner.popupMenu = new MenuPopup(context, MenuOrientation.HORIZONTAL, false);
              owner.popupMenu.setBackgroundColor(0xFF282828);
              owner.popupMenu.addOption(context,
                       new MenuOption(1, null, ResourceLoader.getString(m_valeurs[1])));
              owner.popupMenu.addOption(context,
                       new MenuOption(2, null, ResourceLoader.getString(m_valeurs[7])));
              owner.popupMenu.addOption(context,
                       new MenuOption(3, null, ResourceLoader.getString(m_valeurs[5])));
              owner.popupMenu.addOption(context,
                       new MenuOption(4, null, ResourceLoader.getString(m_valeurs[3])));
              owner.popupMenu.addOption(context,
                       new MenuOption(5, null, ResourceLoader.getString(m_valeurs[0])));
              owner.popupMenu.addOption(context,
                       new MenuOption(6, null, ResourceLoader.getString(m_valeurs[6])));
              owner.popupMenu.addOption(context,
                       new MenuOption(8, null, ResourceLoader.getString(m_valeurs[4])));
              owner.popupMenu.addOption(context,
                       new MenuOption(7, null, ResourceLoader.getString(m_valeurs[2])));
              owner.popupMenu.setListener(owner);
            }
            // mise à jour des options selon la source de données et le type de la colonne
            if (owner.table.sourceBinding != null && (owner.table.sourceBinding.getAccessMode() == AccessMode.DIRECT_ACCESS)) {
              owner.popupMenu.getOption(4).setVisibility(View.GONE);
              owner.popupMenu.getOption(5).setVisibility(View.GONE);
              owner.popupMenu.getOption(6).setVisibility(View.GONE);
              owner.popupMenu.getOption(8).setVisibility(View.GONE);
              owner.popupMenu.getOption(7).setVisibility(View.GONE);
            } else if (c.isWithNumericValues()) {
              owner.popupMenu.getOption(4).setVisibility(View.GONE);
              owner.popupMenu.getOption(5).setVisibility(View.VISIBLE);
              owner.popupMenu.getOption(6).setVisibility(View.VISIBLE);
              owner.popupMenu.getOption(8).setVisibility(View.VISIBLE);
              owner.popupMenu.getOption(7).setVisibility(View.VISIBLE);
            }
            else {
              owner.popupMenu.getOption(4).setVisibility(View.VISIBLE);
              owner.popupMenu.getOption(5).setVisibility(View.GONE);
              owner.popupMenu.getOption(6).setVisibility(View.GONE);
              owner.popupMenu.getOption(8).setVisibility(View.GONE);
              owner.popupMenu.getOption(7).setVisibility(View.GONE);
            }
            // Options 1 and 2 follow the column's sortability, in both directions, so a previous
            // column's state never carries over.
            if (!c.isSortable()) {
              owner.popupMenu.getOption(1).setVisibility(View.GONE);
              owner.popupMenu.getOption(2).setVisibility(View.GONE);
            }
            else
            {
              owner.popupMenu.getOption(1).setVisibility(View.VISIBLE);
              owner.popupMenu.getOption(2).setVisibility(View.VISIBLE);
            }

            // The column is recorded on the owner before the menu is shown, since the owner is the
            // menu's listener.
            owner.activeColumn = c;

            // Only the first element of the position array is passed to the menu.
            owner.popupMenu.show(headerView, position[0]);
          }
        }
        else if (colTriable) {
          // The second argument is false only when the current direction is 1. For example,
          // direction 0 gives true and direction 1 gives false, so repeated clicks alternate.
          int sortDirection = owner.table.getSortDirection(c);
          owner.sortColumn(c, sortDirection != 1);
        }
      }
    }
  }
  /**
   * All four references are stored as given, and the position array is not copied.
   */
  HeaderClickRunnable(final TableHeaderView owner, final ColumnBase column, final android.view.View headerView, final int[] position) {
    super();
    this.owner = owner;
    this.column = column;
    this.headerView = headerView;
    this.position = position;
  }

  /**
   * Each character is XORed with one of five keys chosen by its index modulo 5, and the result is
   * interned.
   */
  private static String decrypt( final char[] chars ) {
    final int __v__ = chars.length;
    for( int i=0; __v__>i; i++ ) {
      // On boucle sur les opérateurs de cryptage.
      final char __m_c__ = chars[ i ];
      final int __modulo__ = i % 5;
      chars[ i ] = (char)( __m_c__ ^ ( __modulo__==0 ? (char)57 : ( __modulo__==1 ? (char)15 : ( __modulo__==2 ? (char)22 : ( __modulo__==3 ? (char)127 : (char)102 ) ) ) ) );
    }
    return new String( chars ).intern();
  }

  /**
   * A single-character input is XORed once more before decryption.
   */
  private static char[] toScrambledChars( final String s_chars ) {
    final char[] chars = s_chars.toCharArray();
    if( chars.length == 1 ) {
      // On "brouille" les chaines trop petites.
      chars[ 0 ] ^= (char)102;
    }
    return chars;
  }
}
