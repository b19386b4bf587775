/*
 * A list control backed by an Android ListView. creerComposantPrincipal builds an
 * UnlimitedScrollListView and creerRenderer supplies a CellRenderer for each row. setupSelector,
 * run after initialisation and after each style change, picks whether the ListView or the rows
 * paint the selection. When a bound control is in direct access mode, resizing, scrolling and fast
 * scroll are handed to it or skipped. Selection changes repaint only the visible rows through
 * redessinerLignes, and background changes update the cache color hint and refresh the adapter
 * once the window is shown.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.data.AccessMode;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.bound.BoundControl;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.FastScrollThumbListener;
import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.champs.SelectionChange;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.utils.FastScrollListView;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDListe
  extends ChampListe
  implements IListe
{
  /**
   * Message keys: entry 3 gives the type label returned by getNomType, and entries 0 to 2 give the
   * error messages raised by scrollToPosition.
   */
  private static final String[] id = {
    deobfuscate(toCharArray("")),
    deobfuscate(toCharArray("")),
    deobfuscate(toCharArray("")),
    deobfuscate(toCharArray(""))
  };


    // Decodes a string masked with a repeating five-value XOR key
    private static String deobfuscate(char[] s) {
        for (int i = 0, l = s.length, key; i < l; i++ ) {
            switch ( i % 5 ) {
                case 0 :
                    key = 104 ;
                    break;
                case 1:
                    key = 86 ;
                    break;
                case 2:
                    key = 11 ;
                    break;
                case 3:
                    key = 61 ;
                    break;
                default :
                    key = 67 ;
            }

            s[i] = (char) (s[i] ^ key);
        }
        return new String( s ).intern() ;
    }


    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 0x43);
        }
        return chars;
    }


  /**
   * Selection drawable that CellRenderer.onDraw paints itself; setupSelector assigns it only
   * outside mode 99.
   */
  Drawable selectorDrawable = null;


    public boolean setTailleChamp(int largeur, int hauteur, int typeUnite) {
        // In direct access mode, an actual size change made after the window exists also makes the
        // bound control refresh.
        if (boundControl != null && boundControl.getAccessMode() == AccessMode.DIRECT_ACCESS) {
            boolean changed = super.setTailleChamp(largeur, hauteur, typeUnite);
            if (isFenetreCree() && changed) {
                boundControl.refresh();
            }
            return changed;
        } else {
            return super.setTailleChamp(largeur, hauteur, typeUnite);
        }
    }


    public boolean isListe() {
        return true;
    }

  protected void setupSelector()
  {
    ShapeDrawable shape = new ShapeDrawable(new RectShape());
    // The color at index 3 of colorParams fills the selected-row rectangle.
    shape.getPaint().setColor(((ColorValue) colorParams.get(3)).getArgb());
    shape.getPaint().setStyle(Paint.Style.FILL);

    // Mode 99 lets the ListView draw a state selector for selected or pressed items. Other modes
    // make the ListView selector transparent, and CellRenderer draws the shape on rows the
    // selection model reports as selected.
    if (selectionModel.getModeSelection() == 99) {
      StateListDrawable stateDr = new StateListDrawable();
      stateDr.addState(new int[] { android.R.attr.state_selected }, shape);
      stateDr.addState(new int[] { android.R.attr.state_pressed }, shape);
      ((ListView) composantPrincipal).setSelector(stateDr);
    } else {
      selectorDrawable = shape;
      ((ListView) composantPrincipal).setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  public WDListe()
  {
    // Listeners are installed only when none are set, so ones attached earlier are kept.
    if (composantPrincipal.getOnItemClickListener() == null)
    {
      composantPrincipal.setOnItemClickListener(this);
    }
    if (composantPrincipal.getOnItemLongClickListener() == null)
    {
      composantPrincipal.setOnItemLongClickListener(this);
    }

    ((ListView) composantPrincipal).setDivider(null);
  }

  /**
   * Returns the 1-based row under the point, or -1 when there is none. With screen coordinates the
   * list's screen origin is subtracted first. For example, a list at (0,200) and a point at
   * (50,260) give (50,60); if pointToPosition returns 2 there, the result is 3.
   */
  public int getInfoXY(int x, int y, boolean coordonneesEcran)
  {
    int id = -1;
    ListView listViewOrganiser = (ListView) composantPrincipal;

    if (coordonneesEcran)
    {
      int[] screenCoordinates = new int[2];
      listViewOrganiser.getLocationOnScreen(screenCoordinates);
      x -= screenCoordinates[0];
      y -= screenCoordinates[1];
    }
    int position = listViewOrganiser.pointToPosition(x, y);
    if (position != -1)
    {
      id = position + 1;
    }
    return id;
  }

  public AbsListView getListView()
  {
    return (AbsListView) composantPrincipal;
  }


  protected ItemRenderer creerRenderer(Context context) {
      return new CellRenderer(this, context);
  }

  /**
   * Arguments are adapter positions in either order. They become child offsets by subtracting the
   * first visible position and are then clipped to the visible children. With first visible 10 and
   * 6 children, a range of 8..12 becomes -2..2 and then 0..2. A range of 20..25 becomes 10..15,
   * which starts past 5, so the method returns without repainting.
   */
  public void redessinerLignes(int indiceDebut, int indiceFin)
  {
    if (indiceDebut > indiceFin)
    {
      int tempIndice = indiceFin;
      indiceFin = indiceDebut;
      indiceDebut = tempIndice;
    }

    indiceDebut -= composantPrincipal.getFirstVisiblePosition();
    indiceFin -= composantPrincipal.getFirstVisiblePosition();

    int nbElementsVus = composantPrincipal.getChildCount();
    if (nbElementsVus != 0)
    {
      if (indiceDebut > nbElementsVus - 1)
      {
        return;
      }
      if (indiceFin < 0)
      {
        return;
      }
      indiceDebut = Math.min(nbElementsVus - 1, Math.max(0, indiceDebut));
      indiceFin = Math.min(nbElementsVus - 1, Math.max(0, indiceFin));

      // With hardware acceleration each child in the range is invalidated; otherwise one
      // rectangle, the union of the first and last child's hit rectangles, is invalidated and
      // covers the rows between them.
      if ((fenetre != null) && (fenetre.isHardwareAccelerated()))
      {

        while (indiceDebut <= indiceFin)
        {
          View child = composantPrincipal.getChildAt(indiceDebut);
          child.invalidate();
          indiceDebut++;
        }
      } else
      {
        Rect rectDebut = new Rect();
        composantPrincipal.getChildAt(indiceDebut).getHitRect(rectDebut);
        Rect rectFin = rectDebut;
        if (indiceDebut != indiceFin)
        {
          rectFin = new Rect();
          composantPrincipal.getChildAt(indiceFin).getHitRect(rectFin);
          rectDebut.union(rectFin);
        }
        composantPrincipal.invalidate(rectDebut);
      }
    }
  }



  /**
   * When the parent refuses, a mostly horizontal move is refused, and a mostly vertical one is
   * allowed only if the list can still scroll toward dy.
   */
  protected boolean canScroll(int dx, int dy) {
      if (super.canScroll(dx, dy)) {
          return true;
      } else if (Math.abs(dx) > Math.abs(dy)) {
          return false;
      } else {
          return ViewUtils.canScrollVertically(this, dy);
      }
  }


  protected void setScrollRapide(boolean scrollbarEnabled, boolean ensureListenerSet)
  {
    // In direct access mode fast scroll is left untouched.
    if ((boundControl == null) || (boundControl.getAccessMode() != AccessMode.DIRECT_ACCESS))
    {
      // The thumb listener is attached only when fast scroll is being enabled and the caller asks
      // for the listener.
      if ((scrollbarEnabled) && (ensureListenerSet))
      {
        if ((composantPrincipal instanceof FastScrollListView)) {
          FastScrollListView slv = (FastScrollListView) composantPrincipal;
          FastScrollThumbListener thumbListener = new FastScrollThumbListener(this);
          slv.enableFastScroll(thumbListener);
        }
      }
      if ((composantPrincipal instanceof ListView))
      {
        ((ListView) composantPrincipal).setFastScrollEnabled(scrollbarEnabled);
      }
    }
  }

  protected boolean isInterceptTouchEventForScroll()
  {
    // && binds tighter than ||, so this reads: the parent intercepts, or the state is not 4 and
    // the list can scroll up or down.
    return (super.isInterceptTouchEventForScroll()) || (_getEtat() != 4) && ((ViewUtils.canScrollVertically(this, 1)) || (ViewUtils.canScrollVertically(this, -1)));
  }





  public void onValueChanged()
  {
    super.onValueChanged();
    if (boundControl != null)
    {
      // The bound control gets the current selection as a one-row range, converted from view index
      // to model index; when there is no selection (negative index) it is not notified.
      if (indiceSelection >= 0)
      {
        int indiceNonFiltre = convertirIndiceVueVersModele(indiceSelection);
        boundControl.notifySelection(indiceNonFiltre, indiceNonFiltre, true);
      }
    }
  }

    public void onSelectionChanged(SelectionChange selection) {
        super.onSelectionChanged(selection);

        // When no rows are laid out there is nothing to repaint.
        if ( composantPrincipal.getChildCount() > 0 ) {
            redessinerLignes( selection.getFirstIndex() ,selection.getLastIndex() );
        }
    }


    public String getNomType() {
        return MessageFormatter.getLabel( id[3] );
    }


    public void scrollToPosition(int i_position) throws WDException {
        // -1 means the current element; the method returns silently when there is none.
        if ( i_position == -1 ) {
            i_position = getIndiceElementCourant();
            if ( i_position == -1 ) {
                return;
            }
        }

        if(isIndiceValide(i_position)) {
            // The index checked by isIndiceValide passes through ValueConverter.decrementPositive
            // before becoming the scroll target.
            int v_tempPosition = ValueConverter.decrementPositive(i_position);
            BoundControl bc = boundControl;
            if ( bc != null && boundControl.getAccessMode() == AccessMode.DIRECT_ACCESS ) {
                boundControl.scrollTo(v_tempPosition, false, true);
            }
            else {
                setFirstVisibleElement(v_tempPosition);
            }
        }
      else if ( isVide() ) {
            WDErreurManager.declencherErreurs( new String[]{
                    MessageFormatter.getMessage( id[1] ),
                    MessageFormatter.getMessage( id[2] ,getName() ,String.valueOf( i_position ))}
            );
        }
      else {
            WDErreurManager.declencherErreur(MessageFormatter.getMessage( id[0] ,String.valueOf( i_position ) ,getName(), "" ,String.valueOf( getItemCount()) ) );
        }
    }

  public void repeindreChamp()
  {
    // invalidateViews redraws every visible row, and only while the control is displayed.
    if (isAffiche())
      ((ListView) composantPrincipal).invalidateViews();
  }

  protected void appliquerCouleurFond(int newColor)
  {
    super.appliquerCouleurFond(newColor);
    ColorValue cc = ColorHelper.fromInt(newColor);
    // The cache color hint must be a solid color, so only a fully opaque background is used as the
    // hint; any transparency sets the hint to 0.
    if (Color.alpha(cc.getArgb()) == 255) {
      ((ListView) composantPrincipal).setCacheColorHint(cc.getArgb());
    }
    else {
      ((ListView) composantPrincipal).setCacheColorHint(0);
    }
    composantPrincipal.setBackgroundColor(cc.getArgb());
    if ((fenetre != null) && (fenetre.estOuverteEtAffichee()))
    {
      // Visible rows are refreshed only while the window is open and displayed.
      adapter.notifyDataSetChanged();
    }
  }

  protected void appliquerCouleurFondTransparent()
  {
    super.appliquerCouleurFondTransparent();
    ((ListView) composantPrincipal).setCacheColorHint(Color.TRANSPARENT);
    // With the hint transparent and no background drawable, whatever lies behind the list shows
    // through.
    composantPrincipal.setBackgroundDrawable(null);
    if ((fenetre != null) && (fenetre.estOuverteEtAffichee()))
    {
      adapter.notifyDataSetChanged();
    }
  }

  protected void onStyleChange()
  {
    super.onStyleChange();
    // The selector is rebuilt so that it follows the current selection color and selection mode.
    setupSelector();
  }

  public void terminerInitialisation()
  {
    super.terminerInitialisation();
    // The selector is built once initialisation has set the selection mode and colors.
    setupSelector();
  }

  protected AdapterView creerComposantPrincipal()
  {
    return new UnlimitedScrollListView(this, ActivityManager2.getCurrentActivity());
  }

  public View getScrollableView()
  {
    return composantPrincipal;
  }
}
