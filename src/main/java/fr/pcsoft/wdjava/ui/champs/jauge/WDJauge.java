/*
 * Android gauge field that builds a GaugeView in createView and forwards colors, frame, background
 * and progress image to it. Those setters therefore need the view created first. A value change
 * may start a GaugeAnimator, which is configured through setParamAnimationChamp, before the
 * repaint and the inherited change handling. release frees both the view and the animator.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.repetition.ConteneurRepetition;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.ScreenRefresher;

public class WDJauge extends WDAbstractJauge {
  GaugeView view;
  GaugeAnimator animator=null;
  
  public WDJauge() {
    super();
  }
  
  @Override
  public WDEntier4 getCouleurJauge() {
    return getCouleur();
  }

  @Override
  public void setCouleurJauge(int couleur) {
    setCouleur(couleur);
  }

  @Override
  public void release() {
    super.release();
    // Both are nulled after release, so a second release call skips them.
    if (view!=null) {
      view.release();
      view=null;
    }
    if (animator!=null) {
      animator.release();
      animator=null;
    }
  }
  
  @Override
  protected void appliquerCadreInterne(Cadre cadre) {
     view.appliquerCadre(cadre);
  }
  
  @Override
  protected void applyBackgroundImage(Drawable b) {
    view.setBackgroundDrawable(b);
  }
  
  @Override
  protected void setParamAnimationChamp(int parametre,int typeAnimation,int duree) {
    // Only parameter 21 is handled. Any existing animator is released first, and a new one is
    // built only for a non-zero animation type.
    if (parametre == 21) {
      if (animator!=null) {
        animator.release();
        animator=null;
      }
      
      // Si l'animation est active
      if (typeAnimation!=0) {
        // Si la durée n'est pas defini, on va mettre la durée par défaut de 300ms
        if (duree==0) {
          duree=300;
        }
        animator=new GaugeAnimator(this);
        animator.setDuration(duree);
      }
    }
  }
  
  @Override
  protected void appliquerCouleurFondTransparent() {
    view.setBackgroundColor(Color.TRANSPARENT);
  }
  
  @Override
  protected void onValueChanged(int value,boolean forced) {
    // Animation runs only with an active animator, a shown view, an open and displayed parent
    // window, and when outside a repetition container. Otherwise the value is shown directly.
    boolean isInRepetition=getParentOfType(ConteneurRepetition.class)!=null;
    if (animator!=null && animator.isActive() && view.isShown() && fenetreMere!=null && fenetreMere.estOuverteEtAffichee() && !isInRepetition) {
      // A running animation is cancelled first, so the new change starts from scratch.
      if (animator.isRunning()) {
        animator.cancel();
      }
      // Si la différence entre les 2 valeurs est plus grande que 1 on lance une animation.
      if (java.lang.Math.abs(currentValue-value)>1) {
        animator.setStartValue(value);
        animator.start(0);
      }
    }
    
    repaintInUIThread();
    
    // On fait l'appelle au code associé DANS tous les cas
    super.onValueChanged(value,forced);

    // A screen refresh is forced only on the main thread, for a displayed window outside a
    // repetition container.
    if (!isInRepetition && fenetreMere != null && fenetreMere.estOuverteEtAffichee() && MainThread.isMainThread()) {
      ScreenRefresher.refresh();
    }
  }
  
  @Override
  protected View createView(Context context) {
    // The view kept here is what the appliquer* and apply* overrides write to, so they must not
    // run before createView.
    view=new GaugeView(this,context);
    return view;
  }
  
  @Override
  protected void appliquerCouleurFond(int couleur) {
    int color=ColorHelper.toAndroidColor(couleur);
     view.setBackgroundColor(color);
  }

  public final void setParamJauge(int min,int max,int valeur,boolean orientation,boolean degrade) {
    minValue=min;
    // An empty or inverted range falls back to a maximum of 100. For example, min 50 and max 50
    // give the range 50..100.
    maxValue=(max<=min)?100:max;// Force le max à 100 si l'intervalle n'est pas valide
    setValeurInitiale(valeur);
    setOrientation(orientation);
  }

  public final void setStyleJauge(int couleur,int couleur2,int couleur3,int couleurFond,boolean degrade) {
    setCouleur(couleur);
    setCouleurFond(couleurFond);
  }

  @Override
  protected void applyProgressImage(Drawable d) {
    view.setProgressImage(d);
  }

  @Override
  protected void onBoundsChanged(int largeur,int hauteur) {
    super.onBoundsChanged(largeur,hauteur);
    repaintInUIThread();
  }
  
  @Override
  protected void appliquerCouleur(int couleur) {
    view.setProgressColor(ColorHelper.toAndroidColor(couleur));
  }

  @Override
  protected void appliquerTransparent() {
    view.setProgressColor(Color.TRANSPARENT);
  }
  
  
    @Override
    public View getCompPrincipal() {
        return view;
    }

    public WDJauge(TableColumn cadre) {
        super(cadre);
    }
}
