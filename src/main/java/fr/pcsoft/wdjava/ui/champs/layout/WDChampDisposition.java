/*
 * Lays out a list of cells in a single row or column of a LinearLayout and resizes the field to
 * fit its content. setParamDisposition sets orientation, gravity, sizing mode and gap, and
 * ajouterCellule attaches cells. terminerInitialisation can wrap the layout in a scroll container,
 * then posts the first layout. Changes to size, visibility and gap all go through
 * requestLayoutCells, which either runs layoutCells at once or posts a single deferred pass, with
 * layoutState as the guard. Child lookup, save/restore and tree walks are forwarded to a
 * DispositionManagerImpl.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.BaseConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.champs.ConteneurCellules;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;
import fr.pcsoft.wdjava.ui.scroll.HorizontalScrollContainer;
import fr.pcsoft.wdjava.ui.scroll.ScrollContainer;
import fr.pcsoft.wdjava.ui.scroll.ScrollableView;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WDChampDisposition extends ChampConteneur implements ConteneurCellules {
   private DispositionLayout layoutView = null;
   /**
    * 0 lays cells out in a row and 1 in a column; setParamDisposition maps any non-zero value to
    * vertical, and layoutCells and ajouterCellule act only on 0 and 1.
    */
   private int layoutMode = 1;
   /**
    * 1 wraps the layout in a scroll container, 2 resolves size changes through the field's own
    * adjustChildWidthChange/adjustChildHeightChange, and any other value goes through the nearest
    * Champ ancestor.
    */
   private int sizingMode = 3;
   /**
    * 1 packs cells against the right or bottom edge and puts each cell's gap on its left or top
    * side; other values pack and space from the opposite side.
    */
   private int alignment = 0;
   protected BaseConteneurManager manager = null;
   /**
    * Gap between neighbouring cells, held in pixels; layoutCells counts it once between each pair
    * of visible cells.
    */
   private int cellMargin = 0;
   private Runnable pendingLayout = null;
   private ScrollableView scrollView = null;
   /**
    * 0 idle, 1 a deferred pass is posted, 2 layoutCells is running; the value 2 blocks re-entry
    * into layoutCells.
    */
   private int layoutState = STATE_IDLE;
   /**
    * Zero-based index of the cell that takes leftover space, or -1 for none.
    */
   private int anchoredCellIndex = -1;
   /**
    * Set by adaptSize, or when an ancestor handles children anchored to content on the layout
    * axis; it lets the field grow past its initial size and shrink. layoutCells clears it at the
    * end of a pass.
    */
   private boolean sizeAdapted = false;
   /**
    * Set only by setParamDisposition when sizingNatif is true and never cleared; it lets the field
    * shrink to its content.
    */
   private boolean sizeFixed = false;
   private List<WDCellule> cellules;
   private static final int STATE_IDLE = 0;
   private static final int STATE_PENDING = 1;
   static final int SIZING_CONTENT = 0;
   static final int SIZING_FIXED = 1;
   private static final int SIZING_ANCHORED = 2;
   private static final int SIZING_MAX = 2;
   static final int ALIGN_START = 0;
   private static final int ALIGN_END = 3;
   private static final int ORIENTATION_VERTICAL = 1;
   static final int DEFAULT_GAP_UNIT = 1;
   /**
    * Templates read by index: 0 in getNomType, 1 to 3 in setValeur, 4 and 5 in getValeur, 6 and 7
    * in get.
    */
   private static final String[] messageTemplates = new String[]{decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
      decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
      decodeString(prepareChars("")), decodeString(prepareChars(""))};

   @Override
   public void parcourirObjetAPCode(ChampVisitor visiteur, boolean recursif) {
      this.manager.parcourirObjetAPCode(visiteur, recursif);
   }

   @Override
   protected void adaptSizeFromChildSizeChange(int deltaW, int deltaH) {
   }

   @Override
   public UIContext getFilsDirect(String libelle) {
      return this.manager.getFilsParNom(libelle, false);
   }

   @Override
   public final View getCompPrincipal() {
      // When terminerInitialisation wrapped the layout in a scroll container, that container is
      // the view placed in the parent; otherwise the layout itself is.
      return this.scrollView != null ? (View)this.scrollView : this.layoutView;
   }

   @Override
   public UIContext getFils(String libelle) {
      return this.manager.getFilsParNom(libelle, true);
   }

   @Override
   public UIContext getFils(long debutEtId) {
      return this.manager.getFilsParId(debutEtId, true);
   }

   @Override
   public WDObjet get(int idRang) {
      int nbCell = this.getCellCount();
      // Ranks run from 1 to getCellCount(); a rank out of range reports an error that names the
      // rank and the valid bounds.
      if (idRang < 1 || idRang > nbCell) {
         WDErreurManager.afficherErreurs(new String[]{
            MessageFormatter.wdTraduction((String) messageTemplates[7], new String[]{String.valueOf(idRang)}),
            MessageFormatter.wdTraduction(
               (String) messageTemplates[6],
               new String[]{this.getName(), String.valueOf(1), String.valueOf(nbCell)}
            )
         });
      }

      // decrementPositive turns the 1-based rank into a list position; hidden cells still count in
      // the list.
      return (WDObjet)this.cellules.get(ValueConverter.decrementPositive(idRang));
   }

   @Override
   public WDObjet getValeur() {
      // The field has no value of its own, so reading it reports an error and yields null.
      WDErreurManager.afficherErreur(
         MessageFormatter.wdTraduction((String) messageTemplates[5], new String[]{this.getNomType()}) + "\n"
            + MessageFormatter.wdTraduction((String) messageTemplates[4], new String[]{this.getNomType()})
      );
      return null;
   }

   @Override
   public ConteneurManager getConteneurManager() {
      return this.manager;
   }

   @Override
   public boolean restaurerValeur() {
      return this.manager.restaurerValeur();
   }

   @Override
   public void sauverValeur() {
      this.manager.sauverValeur();
   }

   @Override
   public boolean isChampFocusable() {
      return false;
   }

   @Override
   public boolean canHandleWidthAnchoredToContentChildren() {
      // layoutCells of a nested layout field puts these two tests to each ancestor: this field
      // accepts width anchored to content when it is a row, and height when it is a column.
      return this.getLayoutMode() == 0;
   }

   @Override
   public boolean canHandleHeightAnchoredToContentChildren() {
      return this.getLayoutMode() == 1;
   }

   // Sizes the visible cells, then resizes the field itself to fit its content.
   final void layoutCells() {
      // Skipped while a pass is already running (state 2) or once the field is released.
      if (this.layoutState != 2 && !this.isReleased()) {
         this.layoutState = 2;

         try {
            // This return still runs the finally block, so the state goes back to idle.
            if (this.getCellCount() == 0) {
               return;
            }

            // Current size of the inner layout; each visible cell is stretched across it on the
            // cross axis.
            int availableWidth = ViewUtils.getWidth((View)this.layoutView);
            int availableHeight = ViewUtils.getHeight((View)this.layoutView);
            int contentWidth = 0;
            int contentHeight = 0;
            int visibleCount = 0;

            // Only visible cells are sized and counted. Each one gets its preferred size on the
            // layout axis, the full available size on the other, and size type 1.
            for (WDCellule cellule : this.cellules) {
               if (cellule.isVisible()) {
                  visibleCount++;
                  switch (this.layoutMode) {
                     case 0:
                        contentWidth += cellule.getPreferredWidth();
                        cellule.setSize(cellule.getPreferredWidth(), availableHeight, 1);
                        break;
                     case 1:
                        contentHeight += cellule.getPreferredHeight();
                        cellule.setSize(availableWidth, cellule.getPreferredHeight(), 1);
                  }
               }
            }

            // The whole field is hidden when no cell is visible, and shown again as soon as one
            // is.
            if (visibleCount == 0) {
               this.setVisibleInternal(false);
            } else {
               this.setVisibleInternal(true);
            }

            Champ parentBar = this.getParentOfType(Champ.class);
            // Gaps sit only between visible cells: 3 visible cells with an 8 px gap add 2 × 8 = 16
            // px. Both totals get this, but only the one on the layout axis is used below.
            contentWidth += (visibleCount - 1) * this.cellMargin;
            contentHeight += (visibleCount - 1) * this.cellMargin;
            int collisionDelta = 0;
            if (this.layoutMode == 0) {
               // Walks up every Champ ancestor; the first one that handles width anchored to
               // content marks this field as free to adapt its size.
               for (Champ parentLoop = parentBar; parentLoop != null; parentLoop = parentLoop.getParentOfType(Champ.class)) {
                  if (parentLoop.canHandleWidthAnchoredToContentChildren()) {
                     this.sizeAdapted = true;
                     break;
                  }
               }

               // Positive when the cells need more width than the layout has, negative when there
               // is room to spare.
               int deltaW = contentWidth - availableWidth;
               switch (this.sizingMode) {
                  case 1:
                     // Viewport of the scroll container: its width minus its horizontal padding.
                     int deviceWidth = ViewUtils.getWidth((View)this.scrollView)
                        - (((View)this.scrollView).getPaddingLeft() + ((View)this.scrollView).getPaddingRight());
                     // The inner layout is at least as wide as the viewport, so short content
                     // still fills it and wider content scrolls.
                     ViewUtils.setSize(
                        this.layoutView, Math.max(contentWidth, deviceWidth), -1
                     );
                     // Shrinking the field toward content narrower than the viewport happens only
                     // for an adapted or fixed-size field.
                     if (contentWidth < deviceWidth && (this.sizeAdapted || this.sizeFixed)) {
                        collisionDelta = ((Champ)this.getPere()).adjustChildWidthChange(this, contentWidth - deviceWidth);
                     } else if (contentWidth > deviceWidth) {
                        int dw = contentWidth - deviceWidth;
                        // Without adaptation, growth stops at the initial width: current 300,
                        // initial 320 and overflow 100 give 300 + 100 > 320, so dw becomes 20.
                        if (!this.sizeAdapted && this._getLargeur() + dw > this._getLargeurInitiale()) {
                           dw = this._getLargeurInitiale() - this._getLargeur();
                        }

                        collisionDelta = ((Champ)this.getPere()).adjustChildWidthChange(this, dw);
                     }
                     break;
                  case 2:
                     // The field resolves the change against itself rather than its parent; a gain
                     // is kept only when adapted, a loss only when adapted or fixed.
                     collisionDelta = this.adjustChildWidthChange(this, deltaW);
                     if (collisionDelta > 0 && !this.sizeAdapted) {
                        collisionDelta = 0;
                     } else if (collisionDelta < 0 && !this.sizeAdapted && !this.sizeFixed) {
                        collisionDelta = 0;
                     }
                     break;
                  default:
                     // The nearest Champ ancestor is asked to accept the change; a returned loss
                     // is dropped unless the field is adapted or fixed, so such a field only
                     // grows.
                     collisionDelta = parentBar.adjustChildWidthChange(this, deltaW);
                     if (collisionDelta < 0 && !this.sizeAdapted && !this.sizeFixed) {
                        collisionDelta = 0;
                     }
               }

               if (collisionDelta != 0) {
                  int currentW = this._getLargeur();
                  int newW = currentW + collisionDelta;
                  // The granted change is clamped to the field's min/max width: current 200, max
                  // 250 and change +80 give newW 280, so the change becomes 50.
                  if (newW > this.largeurMax) {
                     collisionDelta = Math.max(0, this.largeurMax - currentW);
                  } else if (newW < this.largeurMin) {
                     collisionDelta = Math.min(0, this.largeurMin - currentW);
                  }

                  // Neighbours are moved first with makeRoom, then the field is resized with type
                  // 2. If that resize takes effect, the setTailleChamp override posts one more
                  // deferred pass, since layoutState is 2 here.
                  this.makeRoom(collisionDelta, 0);
                  this.setTailleChamp(currentW + collisionDelta, this._getHauteur(), 2);
               }

               // The anchored cell takes the remaining space.
               int availableSpace = ViewUtils.getWidth((View)this.layoutView);
               // The width is read again after the resize: a layout 300 wide with content 250
               // gives the anchored cell its preferred width plus 50, and its height is left as
               // is. A hidden anchored cell gets nothing.
               if (contentWidth < availableSpace && this.anchoredCellIndex >= 0) {
                  WDCellule ancre = this.cellules.get(this.anchoredCellIndex);
                  if (ancre.isVisible()) {
                     ancre.setSize(ancre.getPreferredWidth() + (availableSpace - contentWidth), ancre.getHeight(), 1);
                  }
               }
            } else if (this.layoutMode == 1) {
               for (Champ parentLoop = parentBar; parentLoop != null; parentLoop = parentLoop.getParentOfType(Champ.class)) {
                  if (parentLoop.canHandleHeightAnchoredToContentChildren()) {
                     this.sizeAdapted = true;
                     break;
                  }
               }

               // Same steps as the width branch, on the vertical axis: visible heights 40, 60 and
               // 50 with an 8 px gap give contentHeight 166, so in a 200 px layout deltaH is −34.
               int deltaH = contentHeight - availableHeight;
               switch (this.sizingMode) {
                  case 1:
                     int deviceHeight = ViewUtils.getHeight((View)this.scrollView)
                        - (((View)this.scrollView).getPaddingTop() + ((View)this.scrollView).getPaddingBottom());
                     ViewUtils.setSize(
                        this.layoutView, -1, Math.max(contentHeight, deviceHeight)
                     );
                     if (contentHeight < deviceHeight && (this.sizeAdapted || this.sizeFixed)) {
                        collisionDelta = ((Champ)this.getPere()).adjustChildHeightChange(this, contentHeight - deviceHeight);
                     } else if (contentHeight > deviceHeight) {
                        int dh = contentHeight - deviceHeight;
                        if (!this.sizeAdapted && this._getHauteur() + dh > this._getHauteurInitiale()) {
                           dh = this._getHauteurInitiale() - this._getHauteur();
                        }

                        collisionDelta = ((Champ)this.getPere()).adjustChildHeightChange(this, dh);
                     }
                     break;
                  case 2:
                     collisionDelta = this.adjustChildHeightChange(this, deltaH);
                     if (collisionDelta > 0 && !this.sizeAdapted) {
                        collisionDelta = 0;
                     } else if (collisionDelta < 0 && !this.sizeAdapted && !this.sizeFixed) {
                        collisionDelta = 0;
                     }
                     break;
                  default:
                     // With the −34 from the example, a negative answer from the parent is dropped
                     // unless the field is adapted or fixed, which leaves the field at 200.
                     collisionDelta = parentBar.adjustChildHeightChange(this, deltaH);
                     if (collisionDelta < 0 && !this.sizeAdapted && !this.sizeFixed) {
                        collisionDelta = 0;
                     }
               }

               if (collisionDelta != 0) {
                  int currentH = this._getHauteur();
                  int newH = currentH + collisionDelta;
                  // Clamp to the min/max height: current 200, min 180 and change −34 would reach
                  // 166, so the change becomes min(0, 180 − 200) = −20.
                  if (newH > this.hauteurMax) {
                     collisionDelta = Math.max(0, this.hauteurMax - currentH);
                  } else if (newH < this.hauteurMin) {
                     collisionDelta = Math.min(0, this.hauteurMin - currentH);
                  }

                  this.makeRoom(0, collisionDelta);
                  this.setTailleChamp(this._getLargeur(), currentH + collisionDelta, 2);
               }

               // The anchored cell takes the remaining space.
               int availableSpace = ViewUtils.getHeight((View)this.layoutView);
               // A 180 px layout holding 166 px of content leaves 14 px, which is added to the
               // anchored cell's preferred height.
               if (contentHeight < availableSpace && this.anchoredCellIndex >= 0) {
                  WDCellule ancre = this.cellules.get(this.anchoredCellIndex);
                  if (ancre.isVisible()) {
                     ancre.setSize(ancre.getWidth(), ancre.getPreferredHeight() + (availableSpace - contentHeight), 1);
                  }
               }
            }

            // This uses up adaptSize's request; an ancestor that still handles anchored content
            // sets the flag again on the next pass. The early return for zero cells skips this
            // reset.
            this.sizeAdapted = false;
         } finally {
            // The state always goes back to idle, even after the early return or an exception, so
            // later requests are not blocked.
            this.layoutState = STATE_IDLE;
         }
      }
   }

   // Lays out at once when asked and possible, otherwise posts a single deferred layout.
   public void requestLayoutCells(boolean immediate) {
      // The pass is deferred when immediacy was not asked for, when a pass is running, or while
      // the parent window's initial size is not yet fixed; the window is cast to WDFenetre.
      if (!immediate || this.layoutState == 2 || !((WDFenetre)this.getFenetreMere()).isTailleInitialeFixee()) {
         // A posted pass is already queued, so at most one is kept pending.
         if (this.layoutState == STATE_PENDING) {
            return;
         }

         // The runnable is created once and reused for each post.
         if (this.pendingLayout == null) {
            this.pendingLayout = new LayoutRunnable(this);
         }

         this.layoutState = STATE_PENDING;
         this.layoutView.post(this.pendingLayout);
      } else {
         // Immediate path: a queued pass is cancelled first, since this call does the same work
         // now.
         if (this.layoutState == STATE_PENDING && this.pendingLayout != null) {
            this.layoutView.removeCallbacks(this.pendingLayout);
         }

         this.layoutCells();
      }
   }

   @Override
   public boolean isEvaluable() {
      return false;
   }

   @Override
   public void terminerInitialisation() {
      super.terminerInitialisation();
      // Scroll mode uses a vertical scroll container for column layouts and a horizontal one for
      // rows, each set to fill its viewport.
      if (this.sizingMode == 1) {
         if (this.layoutMode != 0) {
            this.scrollView = new ScrollContainer(this.layoutView.getContext());
            this.scrollView.setFillViewport(true);
         } else {
            this.scrollView = new HorizontalScrollContainer(this.layoutView.getContext());
            this.scrollView.setFillViewport(true);
         }

         // The outer frame goes to the scroll container; without scrolling it becomes the inner
         // layout's background.
         if (this.cadreExterieur != null) {
            this.scrollView.setContentFrame(this.cadreExterieur);
         }

         // The container takes over the layout's params and visibility; the layout fills the
         // container and is made visible inside it.
         ViewGroup cont = (ViewGroup)this.scrollView;
         cont.setLayoutParams(this.layoutView.getLayoutParams());
         cont.addView(this.layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         cont.setVisibility(this.layoutView.getVisibility());
         this.layoutView.setVisibility(View.VISIBLE);
      } else if (this.cadreExterieur != null) {
         this.layoutView.setBackground(this.cadreExterieur);
      }

      // With immediate set to false, the first layout here is always posted rather than run.
      this.requestLayoutCells(false);
   }

   /**
    * Attaches a cell and adds its view to the layout at the view's minimum size. Layout mode,
    * alignment and gap are read at this moment, so setParamDisposition must run first for the view
    * params to match.
    */
   protected final void ajouterCellule(WDCellule cellule) {
      cellule.setPere(this);
      this.cellules.add(cellule);
      cellule.attach(this);
      CellView cellView = cellule.getCellView();
      int largeurCelluleMin = ViewCompat.getMinimumWidth((View)cellView);
      int hauteurCelluleMin = ViewCompat.getMinimumHeight((View)cellView);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(largeurCelluleMin, hauteurCelluleMin);
      switch (this.layoutMode) {
         case 0:
            // The gap goes on the side away from the packing edge: with alignment 1 a row packs to
            // the right, so each cell gets a left margin.
            if (this.alignment == 1) {
               layoutParams.leftMargin = this.cellMargin;
            } else {
               layoutParams.rightMargin = this.cellMargin;
            }
            break;
         case 1:
            if (this.alignment == 1) {
               layoutParams.topMargin = this.cellMargin;
            } else {
               layoutParams.bottomMargin = this.cellMargin;
            }
      }

      this.layoutView.addView((View)cellView, (android.view.ViewGroup.LayoutParams)layoutParams);
   }

   @Override
   public void onCloneChamp(ChampBase origine, ChampBase clone) {
      // Every cell that holds the original field also receives the clone.
      for (WDCellule cellule : this.cellules) {
         if (cellule.contains((Champ)origine)) {
            cellule.ajouterChamp((Champ)clone);
         }
      }
   }

   @Override
   public void installerChamp(ChampBase champ) {
   }

   @Override
   public void appliquerAncrage(int ancrage, int largeurInitiale, int hauteurInitiale, int largeurCadreMdl, int hauteurCadreMdl) {
   }

   @Override
   protected void appliquerCouleur(int couleur) {
   }

   @Override
   protected void appliquerTransparent() {
   }

   @Override
   public void majPlan(int indicePlan) {
      super.majPlan(indicePlan);
      this.manager.majPlan(indicePlan);
   }

   @Override
   public void screenToSource(String cheminRelatif) {
      super.screenToSource(cheminRelatif);
      this.manager.screenToSource(cheminRelatif);
   }

   @Override
   public void ajouter(String libelle, UIContext objetAPCode) {
      this.manager.ajouter(libelle, objetAPCode);
   }

   @Override
   public Iterator getLstFils() {
      return this.manager.getLstFils();
   }

   public final int getCellCount() {
      return this.cellules.size();
   }

   @Override
   public boolean isConteneur() {
      return true;
   }

   @Override
   public void adapterHauteurPourZML(WDZoneMultiligne zmlParent, int hauteurDepart) {
      // Only the first cell containing the multiline zone takes the new height, with size type 0;
      // its width is unchanged.
      for (WDCellule cellule : this.cellules) {
         if (cellule.contains((Champ)zmlParent)) {
            cellule.setSize(cellule.getWidth(), hauteurDepart, 0);
            break;
         }
      }
   }

   @Override
   public WDObjet getElement(String libelle, boolean env) {
      UIContext champ = this.getFilsDirect(libelle);
      // Direct children are found before any name resolved by the parent class.
      return champ != null ? champ : super.getElement(libelle, env);
   }

   @Override
   public WDEntier4 getLargeur() {
      // Reading the width runs a pending pass at once for row layouts, the axis that pass changes,
      // so the value returned is current.
      if (this.layoutState == STATE_PENDING && this.layoutMode == 0) {
         this.requestLayoutCells(true);
      }

      return super.getLargeur();
   }

   @Override
   public WDEntier4 getHauteur() {
      // Same as getLargeur, for the height of column layouts.
      if (this.layoutState == STATE_PENDING && this.layoutMode == 1) {
         this.requestLayoutCells(true);
      }

      return super.getHauteur();
   }

   @Override
   public void appliquerVisibilite(boolean visible) {
      // Visibility is read from the outer view before the change, so a switch from hidden to
      // visible lays the cells out at once.
      boolean ancienEtat = this.getCompConteneur().getVisibility() == View.VISIBLE;
      super.appliquerVisibilite(visible);
      if (visible && !ancienEtat) {
         this.requestLayoutCells(true);
      }
   }

   @Override
   public boolean setTailleChamp(int nouvelleLargeur, int nouvelleHauteur, int type) {
      // Only a size change that took effect schedules a new deferred pass.
      boolean ret = super.setTailleChamp(nouvelleLargeur, nouvelleHauteur, type);
      if (ret) {
         this.requestLayoutCells(false);
      }
      return ret;
   }

   @Override
   public void removeObjAPCode(UIContext objet) {
      this.manager.removeObjAPCode(objet);
   }

   @Override
   public void release() {
      super.release();
      // The posted pass is cancelled while layoutView still exists to remove it from.
      if (this.pendingLayout != null) {
         this.layoutView.removeCallbacks(this.pendingLayout);
         this.pendingLayout = null;
      }

      if (this.layoutView != null) {
         this.layoutView.clearBackground();
         this.layoutView = null;
      }

      if (this.manager != null) {
         this.manager.release();
         this.manager = null;
      }

      if (this.scrollView != null) {
         this.scrollView.resetScroll();
         this.scrollView = null;
      }
   }

   public WDChampDisposition() {
      // The layout view is built on the current activity; the cell list and the manager exist from
      // here on, before any parameters are set.
      Activity act = ActivityManager2.getActiviteCourante();
      this.cellules = new ArrayList<>();
      this.layoutView = new DispositionLayout(this, act);
      this.manager = new DispositionManagerImpl(this);
   }

   public final int getLayoutMode() {
      return this.layoutMode;
   }

   public final void adaptSize() {
      // The field is marked free to grow or shrink for the next pass, which is deferred.
      this.sizeAdapted = true;
      this.requestLayoutCells(false);
   }

   @Override
   public void parcourirChamp(ChampVisitor visiteur, boolean recursif) {
      this.manager.parcourirChamp(visiteur, recursif);
   }

   @Override
   protected void postInit() {
      super.postInit();
      this.manager.postInitFils();
      this.manager.postInitTermine();
   }

   protected final void setIndiceCelluleAncree(int indice) {
      // The caller passes a 1-based index; 0 or less means no anchored cell.
      this.anchoredCellIndex = indice > 0 ? ValueConverter.decrementPositive(indice) : -1;
   }

   protected void setParamDisposition(int nouveauLayoutMode, int alignement, int nouveauSizingMode, int margeInterCellule, boolean sizingNatif) {
      // Any non-zero mode makes a column; alignment 1 sets bottom or right gravity, other values
      // top or left.
      if (nouveauLayoutMode != 0) {
         this.layoutView.setOrientation(LinearLayout.VERTICAL);
         if (alignement == 1) {
            this.layoutView.setGravity(Gravity.BOTTOM);
         } else {
            this.layoutView.setGravity(Gravity.TOP);
         }
      } else {
         this.layoutView.setOrientation(LinearLayout.HORIZONTAL);
         if (alignement == 1) {
            this.layoutView.setGravity(Gravity.RIGHT);
         } else {
            this.layoutView.setGravity(Gravity.LEFT);
         }
      }

      this.alignment = alignement;
      this.layoutMode = nouveauLayoutMode;
      this.sizingMode = nouveauSizingMode;
      // The gap is converted from dp to pixels here, while setMargeInterCellules uses the field's
      // display unit.
      this.cellMargin = DisplayUtils.toPx(margeInterCellule, DisplayUtils.UNIT_DP);
      // sizingNatif can only set sizeFixed, never clear it.
      if (sizingNatif) {
         this.sizeFixed = true;
      }
   }

   @Override
   public void setMargeInterCellules(int margeInterCellule) {
      // Negative gaps are stored as 0, and an unchanged gap does not trigger a relayout.
      int marge = DisplayUtils.toPx(margeInterCellule, this.getDisplayUnit());
      if (marge < 0) {
         marge = 0;
      }

      if (marge != this.cellMargin) {
         this.cellMargin = marge;
         this.requestLayoutCells(false);
      }
   }

   @Override
   public void setValeur(WDObjet model) {
      WDErreurManager.afficherErreur(
         MessageFormatter.wdTraduction((String) messageTemplates[2], new String[]{this.getNomType()}) + "\n"
            + MessageFormatter.wdTraduction((String) messageTemplates[1], new String[]{this.getName(), this.getNomType()}) + " "
            + MessageFormatter.wdTraduction((String) messageTemplates[3], new String[0])
      );
   }

   @Override
   public WDObjet getMargeInterCellules() {
      // The stored pixel gap is converted back into the field's display unit.
      return new WDEntier4(DisplayUtils.convertUnit(this.cellMargin, DisplayUtils.UNIT_PX, this.getDisplayUnit()));
   }

   @Override
   public WDEntier4 getOccurrence() {
      // Counts every cell, visible or not.
      return new WDEntier4(this.getCellCount());
   }

   @Override
   public void sourceToScreen(String cheminRelatif) {
      super.sourceToScreen(cheminRelatif);
      this.manager.sourceToScreen(cheminRelatif);
   }

   @Override
   public View getCompConteneur() {
      return this.getCompPrincipal();
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getLibelle((String) messageTemplates[0], new String[0]);
   }

   // Decodes an obfuscated string with a 5-key XOR cycle.
   private static String decodeString(char[] encodedChars) {
      // The array is changed in place, and the resulting string is interned.
      int n = encodedChars.length;

      for (int i = 0; n > i; i++) {
         char ch = encodedChars[i];
         encodedChars[i] = (char)(
            ch
               ^ (
                  switch (i % 5) {
                     case 0 -> 96;
                     case 1 -> 19;
                     case 2 -> 36;
                     case 3 -> 35;
                     case 4 -> 21;
                     default -> 21;
                  }
               )
         );
      }

      return new String(encodedChars).intern();
   }

   /**
    * Only a one-character input is altered before decoding; any other length passes through
    * unchanged.
    */
   private static char[] prepareChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length == 1) {
         int idx = 0;
         chars[idx] ^= 21;
      }

      return chars;
   }
}
