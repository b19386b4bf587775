/*
 * A dropdown-mode Spinner that paints its owning WDCombo's inner frame and arrow button itself,
 * and reports its list opening and closing to a DropdownListener. performClick marks the list as
 * open, binds the adapter when the combo has a bound control, and notifies the listener before
 * Spinner shows the list. When the window regains focus after that, the open flag is cleared and
 * the close callback fires. Drawing reads cadreInterne, cadreBouton, buttonColor and arrowPaint
 * directly from the combo.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import fr.pcsoft.wdjava.ui.cadre.DrawableCadre;
import fr.pcsoft.wdjava.ui.champs.ChampAdapter;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;

final class DropdownSpinner extends Spinner
{
  final WDCombo combo;
  
  private DropdownListener listener;
  
  /**
   * Set by performClick and cleared on the next window focus gain, so onDropdownClose fires once
   * per opening.
   */
  private boolean opened = false;
  
  DropdownSpinner(WDCombo combo,Context context)
  {
    super(context,Spinner.MODE_DROPDOWN);
    this.combo = combo;
  }
  
  @Override
  public void onClick(DialogInterface dialog,int which)
  {
    super.onClick(dialog,which);
  }
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // The button and arrow are painted only when the combo has a button frame, and an image-based
    // inner frame cancels them below.
    boolean bDrawFgCadre=combo.cadreBouton!=null;
    
    // Si pas de fond (ou fond automatique), on dessine le cadre interne au composant
    if (getBackground()==null && combo.cadreInterne!=null)
    {
      combo.cadreInterne.drawInViewAndPath(canvas,this,null);
      if (combo.cadreInterne instanceof DrawableCadre)
      {// Cas du cadre utilisant une image, on estime le dessin OK par la fonction draw du cadre
        bDrawFgCadre=false;
      }
    }

    // Children are drawn after the inner frame and before the button, so the button sits on top of
    // the content.
    super.dispatchDraw(canvas);

    if (bDrawFgCadre)
    {
      int left=WDCombo.ARROW_BUTTON_WIDTH;
      int top=0;
      
      int arrowsize=left;
      int iHeight=getHeight();
      
      // The button is placed against the right edge and inset by the inner border. For example, if
      // ARROW_BUTTON_WIDTH is 66 px, a 300 px wide view with a 3 px border gets the button at
      // x=231, y=3, with a height of getHeight()-6.
      left=getWidth()-left;
      
      // Gestion des paddings
      if (combo.cadreInterne!=null)
      {
        int indent=combo.cadreInterne.getBorderWidth();

        iHeight-=indent*2;
        left-=indent;
        top+=indent;
      }
      combo.cadreBouton.drawShapeAndPath(canvas,left,top,arrowsize,iHeight,null);

      // dessin de la flèche
      
      int dt=WDCombo.ARROW_SIZE;
      // Half the spare space on each axis centres the arrow square in the button, and ceil rounds
      // the offset up. For example, (66-21)/2=22.5 gives 23.
      double widthCarre=(arrowsize-dt)/2.0;
      double heightCarre=(iHeight-dt)/2.0;

      left=(int)(left+Math.ceil(widthCarre));
      top=(int)(top+Math.ceil(heightCarre));

      // The Paint is created once on first draw and kept on the combo for later draws.
      if (combo.arrowPaint==null)
      {
        combo.arrowPaint=new Paint();
      }

      BitmapHelper.drawArrow(canvas,left,top,dt,2,combo.buttonColor,combo.arrowPaint);
    }
  }

  @Override
  public boolean performClick()
  {
    SpinnerAdapter adapter = getAdapter();
    // The adapter is bound to the combo before the list opens, and only when a bound control
    // exists.
    if(combo.boundControl!=null && adapter instanceof ChampAdapter)
    {
      ((ChampAdapter)adapter).bind(combo);
    }
    opened = true;
    if (listener != null) {
      listener.onDropdownOpen(this);
    }
    return super.performClick();
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    if (opened && hasFocus) {
      opened = false;
      if (listener != null) {
        listener.onDropdownClose(this);
      }
    }
  }
  
  final void setListener(DropdownListener listener) {
    this.listener = listener;
  }
}
