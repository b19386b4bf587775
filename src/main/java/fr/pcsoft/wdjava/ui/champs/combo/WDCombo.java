/*
 * Implements a combo box control on top of ChampListe, using a DropdownSpinner as its main view
 * and a ComboRenderer for items. After creation, terminerInitialisation fetches a ListPopupWindow
 * from a private Spinner field by reflection. That popup then gets the selection colour in
 * setupSelector and a height sized to the screen on each touch-down in onTouch. The inner frame,
 * the button frame and its colour are stored here and read by DropdownSpinner when it draws. A
 * selection change coming from the value is pushed to the spinner and, when present, to the bound
 * control.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.DrawableCadre;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.ressources.ResourceManager;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.reflect.Field;

public class WDCombo extends ChampListe implements ComboControl
{
  private static final String[] STRINGS={decode(toChars("")),decode(toChars("")),decode(toChars(""))};
  /**
   * Stays null if the reflective lookup fails, in which case the touch-time sizing and the
   * selector colour are skipped.
   */
  private ListPopupWindow popupWindow=null;
  /**
   * Holds a non-image inner frame, which DropdownSpinner draws when the view has no background;
   * image frames become the background instead.
   */
  Cadre cadreInterne=null;
  Paint arrowPaint=null;

  static final int ARROW_BUTTON_WIDTH=DisplayUtils.toPx(22f,DisplayUtils.UNIT_DP);
  static final int ARROW_SIZE=DisplayUtils.SEVEN_DP;
  /**
   * Set by setStyleBouton; while it is null, no button or arrow is drawn.
   */
  Cadre cadreBouton=null;
  int buttonColor=Color.BLACK;

  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(STRINGS[2],new String[0]);
  }

  @Override
  public boolean isCombo()
  {
    return true;
  }

  @Override
  public void release()
  {
    // Releases both frames and drops the popup and paint references after the base class release.
    super.release();

    if (cadreInterne!=null)
    {
      cadreInterne.release();
      cadreInterne=null;
    }
    
    if (cadreBouton!=null)
    {
      cadreBouton.release();
      cadreBouton=null;
    }

    popupWindow=null;
    arrowPaint=null;
  }

  @Override
  public boolean onTouch(View view,MotionEvent me)
  {
    int iAction=me.getAction();

    // Only a touch-down resizes the popup, before the base handler receives the event. When
    // _getEtat() returns 1, the touch is consumed and goes no further.
    if ((iAction&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN)
    {
      if (_getEtat()==1)
      {
        return true;
      }

      if (popupWindow!=null)
      {
        int[] positionEcran=new int[2];
        composantPrincipal.getLocationOnScreen(positionEcran);

        final DisplayMetrics displaymetrics=new DisplayMetrics();
        ((Activity)composantPrincipal.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
        // This is the space below the control. It is used when it exceeds half the space above;
        // otherwise the space above is used.
        int iDistance=displaymetrics.heightPixels-(positionEcran[1]+composantPrincipal.getHeight());

        int iHauteur=positionEcran[1];
        if (iDistance>iHauteur/2)
        {
          iHauteur=iDistance;
        }
        
        iHauteur-=DisplayUtils.FIVE_DP;
        
        final Integer hauteurElement=(Integer)itemParams.get(10);
        
        // The height is rounded down to whole items, using the item height at index 10 of
        // itemParams. For example, 790 px with 48 px items gives floor(790/48)=16, so 768 px.
        iHauteur=hauteurElement*(int)Math.floor((double)iHauteur/(double)hauteurElement);
        
        // A fixed height is set only when the items would not all fit; otherwise the popup wraps
        // its content. For example, 20 items of 48 px (960) exceed 768, so 768 is used.
        if (getItemCount()*hauteurElement>iHauteur)
        {
          popupWindow.setHeight(iHauteur);
        }
        else
        {
          popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
      }
    }
    return super.onTouch(view,me);
  }

  @Override
  protected void setupSelector()
  {
    // The colour at index 3 of colorParams becomes the list selector. Nothing happens while it is
    // unset or before the popup has been fetched.
    ColorValue colorValue=(ColorValue)colorParams.get(3);

    if (colorValue!=null && popupWindow!=null)
    {
      popupWindow.setListSelector(new ColorDrawable(colorValue.getArgb()));
    }
  }

  public WDCombo()
  {
    addFlag(3);
  }

  @Override
  public Object creerItem(String nomItem,String valeur)
  {
    return new ListItem(this,nomItem,valeur);
  }

  @Override
  protected AdapterView creerComposantPrincipal()
  {
    // The listener is attached here so the spinner reports its openings to ComboDropdownListener.
    DropdownSpinner spinner=new DropdownSpinner(this,ActivityManager2.getCurrentActivity());
    spinner.setListener(new ComboDropdownListener(this));
    return spinner;
  }

  @Override
  public void terminerInitialisation()
  {
    super.terminerInitialisation();
    
    // Reads the Spinner field named by STRINGS[1] from the main view. Any failure is logged with
    // STRINGS[0] and leaves popupWindow null.
    try
    {
      // Récupération par réflexion de la popup du spinner
      Field popupField=Spinner.class.getDeclaredField(STRINGS[1]);
      popupField.setAccessible(true);
      popupWindow=(ListPopupWindow)popupField.get(composantPrincipal);
    }
    catch (Exception e)
    {
      AssertionReporter.logWithCause(STRINGS[0],e);
    }
    // Runs after the lookup because it needs popupWindow.
    setupSelector();
  }

  @Override
  public void onNightModeChange()
  {
    super.onNightModeChange();
    // Refreshes the item views after the mode change.
    notifyDataSetChanged();
  }
  
  @Override
  public void setLibelle(String libelle)
  {
    super.setLibelle(libelle);
    
    // Modifie le prompt avec le libellé.
    libelle=libelle.trim();

    // Supprime le suffixe en fin de texte
    final int iFin=libelle.endsWith("")?libelle.length()-1:libelle.length();
    ((Spinner)composantPrincipal).setPrompt(libelle.substring(0,iFin));
  }
  
  protected void setStyleBouton(Cadre cadreBouton,int iColorText)
  {
    // Stored for DropdownSpinner.dispatchDraw, with the text colour converted once here.
    this.cadreBouton=cadreBouton;
    buttonColor=ColorHelper.convertColor(iColorText);
  }
  
  @Override
  protected void appliquerCadreInterne(Cadre cadre)
  {
    // An image frame becomes the view background with horizontal padding, unless ResourceManager
    // manages that image. An empty path or an unresolved image clears the background. Any other
    // frame is kept in cadreInterne, and background and padding are removed so DropdownSpinner
    // sees no background and draws the frame.
    if (cadre instanceof DrawableCadre)
    {// Cas particulier d'un cadre de type drawable
      DrawableCadre dc=(DrawableCadre)cadre;
      String sImage=dc.getDrawablePath();
      int iBackPadding=dc.getPadding();

      if (!ResourceManager.isManaged(sImage,getFenetreMere()))
      {
        Drawable dr=null;

        if (!sImage.equals(""))
        {
          dr=DrawableResolver.getDrawable(sImage);
        }

        if (dr!=null)
        {
           composantPrincipal.setBackgroundDrawable(dr);
           composantPrincipal.setPadding(iBackPadding,0,iBackPadding,0);
        }
        else
        {
          // Nettoyage du cadre précédemment installé s'il y en avait un
          composantPrincipal.setBackgroundDrawable(null);
        }
      }
    }
    else
    {
      cadreInterne=cadre;
      composantPrincipal.setBackgroundDrawable(null);
      composantPrincipal.setPadding(0,0,0,0);
    }
  }

  @Override
  protected ItemRenderer creerRenderer(Context context)
  {
    return new ComboRenderer(this,context);
  }

  @Override
  public void scrollToPosition(int globalPos) throws WDException
  {
  }

  @Override
  public boolean restaurerValeur()
  {
    // The selection event code runs only when the base class actually restored a value.
    boolean bRet=super.restaurerValeur();
    if (bRet)
    {
      try
      {
        appelPCode(PCODE_SELECTION);
      }
      catch (WDException e)
      {
        throw e;
      }
    }
    return bRet;
  }

  @Override
  public boolean setTailleChamp(int iLargeur,int iHauteur,int iAlignement)
  {
    boolean bRet=super.setTailleChamp(iLargeur,iHauteur,iAlignement);
    try
    {
      if (bRet)
      {
        // Décalage vertical du dropdown en Material Design
        boolean jb=DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN);
        // On JELLY_BEAN or later with Material Design, the dropdown vertical offset is recomputed
        // after a successful resize.
        if (jb&&isMaterialDesign())
        {
          ((Spinner)composantPrincipal).setDropDownVerticalOffset(ViewUtils.getDropDownVerticalOffset(composantPrincipal));
        }
      }
    }
    catch (WDException e)
    {
      throw e;
    }
    return bRet;
  }

  @Override
  public void onItemClick(AdapterView<?> parent,View view,int position,long id)
  {
    try
    {
      // The external listener runs before the base class handles the click.
      if (itemClickListener!=null)
      {
        itemClickListener.onItemClick(parent,view,position,id);
      }
    }
    catch (WDException e)
    {
      throw e;
    }
    super.onItemClick(parent,view,position,id);
  }
  
  @Override
  protected boolean isMultiselection()
  {
    return false;
  }
  
  @Override
  public void onValueChanged()
  {
    try
    {
      super.onValueChanged();
      // The spinner is resynced only when its position differs from indiceSelection, so an
      // unchanged selection is not pushed again.
      if (composantPrincipal.getSelectedItemPosition()!=indiceSelection)
      {
        positionnerSurIndice(indiceSelection);
        // The bound control receives the view index converted to a model position. A negative
        // index means no selection and is not sent.
        if (boundControl!=null)
        {
          // Uniquement si l'élément sélectionné est valide
          if (indiceSelection>=0)
          {
            final int modelPosition = convertirIndiceVueVersModele(indiceSelection);
            boundControl.notifySelection(modelPosition,modelPosition,true);
          }
        }
      }
    }
    catch (WDException e)
    {
      throw e;
    }
  }

  @Override
  protected void onStyleChange()
  {
    super.onStyleChange();
    // Reapplies the selector colour from the current colour parameters.
    setupSelector();
  }

  @Override
  public void deroule()
  {
    // Opening goes through DropdownSpinner.performClick, so binding and the open notification
    // happen just as for a tap.
    composantPrincipal.performClick();
  }

  @Override
  public void enroule()
  {
  }

  @Override
  public AbsListView getListView()
  {
    return null;
  }
  
  /**
   * Because only one item is visible, the first visible element is set as the spinner selection,
   * without animation.
   */
  @Override
  public void setFirstVisibleElement(int firstVisibleElement)
  {
    ((Spinner)composantPrincipal).setSelection(firstVisibleElement,false);
  }
  
  /**
   * XORs each char in place with a repeating five-value key and returns the interned string.
   */
  private static String decode(char[] chars)
  {
    int iLen=chars.length;
    for (int i=0;iLen>i;i++)
    {
      chars[i]^=new int[] {36,107,120,29,82}[i%5];
    }
    return new String(chars).intern();
  }

  private static char[] toChars(final String s) {
    // convert to a char array
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= (char) 82;
    }
    return chars;
  }
}
