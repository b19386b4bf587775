/*
 * Hosts a scrollable grid of widgets, each a WidgetFrame holding a loaded internal window, plus a
 * footer shown in edit mode. setModel, or the store's callbacks, drive addWidget and removeWidget,
 * which create or tear down frames and their windows. moveWidget, setWidgetSize and
 * onWidgetUpdated change a frame's cell params and let the grid push other widgets aside. Gap,
 * padding, spacing, item width and tab index are stored here for the grid's layout, while
 * setEditMode switches display flags, footer and layout animations. createChildren must run before
 * addWidget, setModel or findWidgetView, which use grid without a null check.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public final class DashboardView extends RelativeLayout implements DashboardHost {
   /**
    * Bit flags tested against displayFlags and widget flags; FLAG_EDITABLE decides whether the
    * footer's menu bar is shown.
    */
   private static final int FLAG_MOVABLE = 1;
   private static final int FLAG_NONE = 0;
   private static final int FLAG_RESIZABLE = 1;
   private static final int FLAG_HANDLE_VISIBLE = 2;
   private static final int FLAG_EDITABLE = 2;
   private static final int FLAG_HIDDEN_HANDLE = 4;

   private static final String[] messages = {
         decryptString(encodeToChars("")),  decryptString(encodeToChars(""))
   };
   DashboardListener listener;
   ScrollView scrollView;
   DashboardGrid grid;
   int tabIndex = 0;
   WDChampTDB champ;
   /**
    * True while in edit mode; WidgetFrame.onDraw then draws the edition border instead of the
    * style border.
    */
   boolean selected = false;
   /**
    * Starts with bits 1, 2 and 4 set; setEditMode replaces the value, and sets it to 0 whenever
    * edit mode ends.
    */
   int displayFlags = 7;
   /**
    * Pixel gaps between cells; pixelToCell uses them to decide whether a leftover fraction earns
    * one more cell.
    */
   int gapX = 0;
   int gapY = 0;
   int itemWidth = 0;
   int padding = 0;
   int spacing = 0;
   /**
    * Scratch rectangle shared by every frame's onDraw, so no Rect is allocated on each draw.
    */
   Rect hitRect;
   Paint paint;
   WidgetStore model = null;
   FooterView footerView = null;
   boolean editable = false;
   /**
    * Holds a queued LayoutRequestRunnable, which sets this back to null when it runs; release()
    * removes it from the handler.
    */
   Runnable pendingLayoutRunnable = null;
   ViewRecord pendingHolder = null;
   /**
    * Frame of the hidden widget most recently shown from the hidden-widget dialog; cleared when
    * edit mode ends.
    */
   View lastWidgetView = null;

   public DashboardView(Context context, WDChampTDB champTDB) {
      super(context);
      champ = champTDB;
      hitRect = new Rect();
      paint = new Paint();
   }

   /**
    * Layout-affecting setters only store the value while the grid is not attached, and the next
    * layout pass picks it up. setGap, setPadding, setSpacing and setTabIndex follow the same
    * pattern.
    */
   public final void setItemWidth(int itemWidth) {
      this.itemWidth = itemWidth;
      if (grid != null && ViewCompat.isAttachedToWindow(grid)) {
         grid.requestLayout();
      }
      
   }

   @Override
   public void onLayoutChanged() {
      // The edit-state refresh is only needed when editing is enabled.
      if (editable) {
         grid.refreshEditionState();
      }

   }


   /**
    * Drops references to children, model and listener; methods that use grid without a null check
    * cannot be called after this.
    */
   public void release() {
      hitRect = null;
      paint = null;
      champ = null;
      pendingHolder = null;
      lastWidgetView = null;
      grid = null;
      model = null;
      footerView = null;
      scrollView = null;
      if (pendingLayoutRunnable != null) {
         getHandler().removeCallbacks(pendingLayoutRunnable);
         pendingLayoutRunnable = null;
      }
      listener = null;
      
   }

   // Converts a size in pixels into a number of cells, adding one cell when the
   // remainder is wider than the gaps between the whole cells.
   int pixelToCell(int valueInPx, boolean horizontal) {
      int baseCells;
      if (horizontal) {
         // Take cells 100 px wide and gapX 10. For 250 px, the ratio is 2.5, the base is 2 and the
         // 50 px leftover exceeds 10, giving 3 cells. For 205 px, the 5 px leftover does not
         // exceed 10, giving 2. Below one cell the limit is -gapX, so any positive leftover yields
         // 1 cell, and 0 px also yields 1 when gapX is positive.
         double ratio = (double) valueInPx / DashboardGrid.getCellWidth(grid);
         baseCells = (int) ratio;
         if ((ratio - baseCells) * DashboardGrid.getCellWidth(grid) > (baseCells - 1) * gapX) {
            baseCells += 1;
         }
      } else {
         // Same rule vertically, using the cell height and gapY.
         double ratio = (double) valueInPx / DashboardGrid.getCellHeight(grid);
         baseCells = (int) ratio;
         if ((ratio - baseCells) * DashboardGrid.getCellHeight(grid) > (baseCells - 1) * gapY) {
            baseCells += 1;
         }
      }
      return baseCells;
   }

   private WDFenetreInterne loadWidgetWindow(WidgetFrame frame) {
      WidgetConfig widget = frame.getWidget();
      WDFenetre owner = (WDFenetre) champ.getFenetreMere();
      // An empty window name raises an error naming this dashboard field.
      if (StringUtils.isEmpty(widget.getName())) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[1], champ.getName()));
      }

      WDFenetreInterne fenetreInterne = WDFenetreInterne.load(widget.getName(), owner, null);
      if (fenetreInterne != null) {
         // The window's content view is stretched to fill the frame and added to it, then anchored
         // and registered with the parent window; removeWidget undoes this registration.
         View contentView = fenetreInterne.getCompConteneur();
         ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
         contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
         contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
         frame.addView(contentView);
         fenetreInterne.appliquerAncrage(0, 0, 0, 0, 0);
         owner.ajouterFenetreInterne(fenetreInterne);
         fenetreInterne.setAutoAnchoring(true, true);

      }
      return fenetreInterne;
   }

   final void createChildren() {
      // The grid sits in a ScrollView with fillViewport, so it is at least as tall as the visible
      // area and scrolls when the widgets need more room.
      grid = new DashboardGrid(this, getContext());
      scrollView = new ScrollView(getContext());
      scrollView.addView(grid);
      scrollView.setFillViewport(true);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      addView(scrollView, layoutParams);
      // The footer is anchored to the bottom and added after the scroll view, so it is drawn over
      // it; it stays hidden until setEditMode(true).
      footerView = new FooterView(this, getContext());
      footerView.setVisibility(View.GONE);
      layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      addView(footerView, layoutParams);
      // Touches on the empty grid go to the field itself.
      grid.setOnTouchListener(champ);
   }

   public final void addWidget(WidgetConfig widgetConfig) {
      // The frame is added to the grid before the window loads, because loadWidgetWindow adds the
      // window's content into the frame.
      WidgetFrame widgetFrame = new WidgetFrame(this, grid.getContext(), widgetConfig);
      grid.addView(widgetFrame);
      WDFenetreInterne fenetreInterne = loadWidgetWindow(widgetFrame);
      if (fenetreInterne != null) {
         // The frame's tag holds its internal window; removeWidget and notifyWidgetShown read it
         // back from there.
         widgetFrame.setTag(fenetreInterne);
         CellLayoutParams layoutParams = new CellLayoutParams(widgetConfig.getRow(), widgetConfig.getColumn());
         int width = widgetConfig.getWidth(), height = widgetConfig.getHeight();
         // A width or height of zero or less is replaced by the window's requested pixel size,
         // converted to cells.
         if (width <= 0) {
            width = pixelToCell(fenetreInterne.getRequestedWidth(), true);
         }

         if (height <= 0) {
            height = pixelToCell(fenetreInterne.getRequestedHeight(), false);
         }

         // For a placed widget, the width is cut to the columns left. At column 3 with width 4 and
         // 5 columns, 3 + 4 > 5 gives width max(1, 2) = 2; it never drops below one column.
         if (layoutParams.getRow() >= 0 && layoutParams.getColumn() >= 0) {
            int columnCount = getColumnCount();
            if (layoutParams.getColumn() + width > columnCount) {
               width = Math.max(1, columnCount - layoutParams.getColumn());
            }
         }

         // The config receives the final size before the params do, so both agree.
         widgetConfig.setSize(width, height);
         layoutParams.setColumnSpan(width);
         layoutParams.setRowSpan(height);
         widgetFrame.setLayoutParams(layoutParams);
         // Long clicks on the frame go to the grid.
         widgetFrame.setOnLongClickListener(grid);
         // A negative row or column means the widget has no position yet. Before the grid's first
         // layout, a posted WidgetLayoutRunnable finds a free cell later; after it, the grid
         // places the widget at once.
         if (layoutParams.getRow() < 0 || layoutParams.getColumn() < 0) {
            if (!ViewCompat.isLaidOut(grid)) {
               MainThread.getHandler().post(new WidgetLayoutRunnable(this, widgetFrame));
            } else {
               DashboardGrid.placeInFreeCell(grid, widgetFrame, false, null);
            }
         }
         // The window's global declarations run with the widget's parameters before its
         // initialization code.
         fenetreInterne.execDeclarationGlobales(widgetConfig.getParameters());
         fenetreInterne.execPCodeInitialisation();
      } else {
         // A window that fails to load raises an error naming the widget.
         WDErreurManager.raiseError(MessageFormatter.format(messages[0], widgetConfig.getName()));
      }

   }

   public void setModel(WidgetStore widgetStore) {
      // Replacing a store first clears every frame and detaches the old store's listener, so the
      // old store no longer drives this view.
      if (model != null) {
         grid.removeAllViews();
         model.setListener((DashboardHost) null);
      }

      model = widgetStore;
      if (model != null) {
         // Only visible widgets get a frame; hidden ones are added later through
         // onWidgetVisibilityChanged.
         model.setListener(this);

         for (int i = 0, count = model.size(); i < count; i++) {
            WidgetConfig widgetConfig = model.getWidget(i);
            if (widgetConfig.isVisible()) {
               addWidget(widgetConfig);
            }
         }
      }

   }

   public final void removeWidget(WidgetConfig widgetConfig) {
      // Nothing happens when the widget has no frame, for example while it is hidden.
      View widgetFrame = findWidgetView(widgetConfig);
      if (widgetFrame != null) {
         WDFenetreInterne fenetreInterne = (WDFenetreInterne) widgetFrame.getTag();
         if (fenetreInterne != null) {
            // The tag is cleared first, so later lookups through it see no window. Then the window
            // runs its code, saves its value and is unregistered from the parent window.
            widgetFrame.setTag(null);
            fenetreInterne.appelPCode(2);
            fenetreInterne.sauverValeur();
            FenetreChamp fenetreChamp = (FenetreChamp) champ.getFenetreMere();
            if (fenetreChamp != null) {
               fenetreChamp.supprimerFenetreInterne(fenetreInterne);
            }
         }

         grid.removeView(widgetFrame);
         if (editable) {
            grid.refreshEditionState();
         }
      }

   }


   public final void setWidgetSize(WidgetConfig widgetConfig, int relativeWidth, int relativeHeight, boolean force) {
      // Sizes are clamped to at least one cell.
      if (relativeWidth < 1) {
         relativeWidth = 1;
      }

      if (relativeHeight < 1) {
         relativeHeight = 1;
      }

      // A visible widget is resized through its frame's params, and WidgetFrame.onLayout copies
      // the new span back into the config. A hidden widget has no frame, so its config is set
      // directly. Unless force is true, the grid first moves other widgets out of the new area.
      if (widgetConfig.isVisible()) {
         View widgetFrame = findWidgetView(widgetConfig);
         CellLayoutParams layoutParams = (CellLayoutParams) widgetFrame.getLayoutParams();
         layoutParams.setRowSpan(relativeHeight);
         layoutParams.setColumnSpan(relativeWidth);
         if (!force) {
            grid.resolveOverlaps(widgetConfig.getRow(), widgetConfig.getColumn(), relativeWidth, relativeHeight, widgetFrame);
         }

         widgetFrame.requestLayout();
      } else {
         if (!force) {
            grid.resolveOverlaps(widgetConfig.getRow(), widgetConfig.getColumn(), relativeWidth, relativeHeight, null);
         }

         widgetConfig.setSize(relativeWidth, relativeHeight);
      }

   }

   public final int getDisplayFlags() {
      return displayFlags;
   }

   public void setEditMode(boolean editMode, int interactionMode) {
      // Runs only when edit mode flips, or when it stays on with a different interaction mode;
      // leaving edit mode always resets the flags to 0.
      if (selected != editMode || interactionMode != displayFlags && editMode) {
         selected = editMode;
         if (!editMode) {
            interactionMode = 0;
         }

         displayFlags = interactionMode;
         if (!editMode) {
            lastWidgetView = null;
            if (footerView != null) {
               footerView.setVisibility(View.GONE);
            }

            // Leaving edit mode hides the footer and clears the grid's layout transition.
            HardwareLayerManager.getInstance().clearLayoutTransition(grid);
         } else {
            requestFocus();
            if (footerView != null) {
               View footerMenuBar = FooterView.getMenuBar(footerView);
               // Without FLAG_EDITABLE the menu bar is INVISIBLE rather than GONE, so it keeps its
               // space in the footer's layout.
               int visibility = View.INVISIBLE;
               if ((displayFlags & FLAG_EDITABLE) > 0) {
                  visibility = View.VISIBLE;
               }

               footerMenuBar.setVisibility(visibility);
               footerView.setVisibility(View.VISIBLE);
            }

            // When the grid has no layout animation, a LayoutTransitionSetter installs the
            // transition. It is posted when the view has a handler and run at once otherwise.
            if (grid.getLayoutAnimation() == null) {
               Handler handler = getHandler();
               Runnable layoutTransitionSetter = new LayoutTransitionSetter(this);
               if (handler != null) {
                  handler.post(layoutTransitionSetter);
               } else {
                  layoutTransitionSetter.run();
               }
            }
         }

         if (grid != null) {
            grid.onEditModeChanged();
            grid.requestLayout();
         }
      }

   }

   public final void setGap(int horizontalGap, int verticalGap) {
      gapX = horizontalGap;
      gapY = verticalGap;
      if (grid != null && ViewCompat.isAttachedToWindow(grid)) {
         grid.requestLayout();
      }

   }

   /**
    * Sends the shown event only for a visible frame that still holds its window; RefreshRunnable
    * calls this for every widget in the model.
    */
   public final void notifyWidgetShown(WidgetConfig widgetConfig) {
      WidgetFrame widgetView = findWidgetView(widgetConfig);
      if (widgetView != null && widgetView.getVisibility() == View.VISIBLE) {
         WDFenetreInterne fenetreInterne = (WDFenetreInterne) widgetView.getTag();
         if (fenetreInterne != null) {
            fenetreInterne.appelPCode(198);
         }
      }

   }

   @Override
   public void onWidgetVisibilityChanged(WidgetConfig widgetConfig, boolean visible) {
      if (visible) {
         addWidget(widgetConfig);
      } else {
         removeWidget(widgetConfig);
      }

   }

   public final void moveWidget(WidgetConfig widgetConfig, int row, int column, boolean skipGrid) {
      // Negative coordinates are clamped to 0.
      if (column < 0) {
         column = 0;
      }

      if (row < 0) {
         row = 0;
      }

      // As in setWidgetSize, a visible widget moves through its frame's params and a hidden one
      // through its config; skipGrid skips pushing other widgets aside.
      if (widgetConfig.isVisible()) {
         View widgetFrame = findWidgetView(widgetConfig);
         CellLayoutParams layoutParams = (CellLayoutParams) widgetFrame.getLayoutParams();
         layoutParams.setRow(column);
         layoutParams.setColumn(row);
         if (!skipGrid) {
            grid.resolveOverlaps(row, column, widgetConfig.getWidth(), widgetConfig.getHeight(), widgetFrame);
         }

         widgetFrame.requestLayout();
      } else {
         if (!skipGrid) {
            grid.resolveOverlaps(row, column, widgetConfig.getWidth(), widgetConfig.getHeight(), null);
         }

         widgetConfig.setPosition(row, column);
      }

   }

   public final void setPadding(int paddingInPx) {
      padding = paddingInPx;
      if (grid != null && ViewCompat.isAttachedToWindow(grid)) {
         grid.requestLayout();
      }

   }

   public final int getSpacing() {
      return spacing;
   }

   public final void setSpacing(int spacing) {
      this.spacing = spacing;
      if (grid != null && ViewCompat.isAttachedToWindow(grid)) {
         grid.requestLayout();
      }

   }

   @Override
   public void onWidgetRemoved(WidgetConfig widgetConfig) {
      removeWidget(widgetConfig);
   }

   public final void setEditable(boolean editable) {
      this.editable = editable;
   }

   public final void setTabIndex(int index) {
      tabIndex = index;
      if (grid != null && ViewCompat.isAttachedToWindow(grid)) {
         grid.requestLayout();
      }

   }

   /**
    * Linear scan of the grid's children, matching the config by identity; returns null when no
    * frame shows it.
    */
   public final WidgetFrame findWidgetView(WidgetConfig widgetConfig) {
      for (int i = 0, childCount = grid.getChildCount(); i < childCount; i++) {
         View childView = grid.getChildAt(i);
         if (childView instanceof WidgetFrame) {
            WidgetFrame widgetFrame = (WidgetFrame) childView;
            if (widgetFrame.getWidget() == widgetConfig) {
               return widgetFrame;
            }
         }
      }

      return null;
   }

   /**
    * Returns null when the point is not on a widget frame.
    */
   public WidgetConfig getWidgetAt(int x, int y) {
      View childView = grid.findViewAt(x, y);
      WidgetConfig widgetConfig;
      if (childView instanceof WidgetFrame) {
         widgetConfig = ((WidgetFrame) childView).getWidget();
      } else {
         widgetConfig = null;
      }

      return widgetConfig;
   }

   public final int getColumnCount() {
      return grid.getColumnCount();
   }

   public int getGapY() {
      return gapY;
   }

   @Override
   public void onWidgetUpdated(WidgetConfig widgetConfig) {
      // Size is applied before position, and each step lets the grid resolve overlaps using the
      // stored values.
      setWidgetSize(widgetConfig, widgetConfig.getWidth(), widgetConfig.getHeight(), false);
      moveWidget(widgetConfig, widgetConfig.getRow(), widgetConfig.getColumn(), false);
   }

   public final boolean isEditable() {
      return editable;
   }

   public final int getPadding() {
      return padding;
   }

   private void hideWidget(WidgetConfig widgetConfig) {
      // Hiding marks the widget invisible and adds flag 4 to it.
      widgetConfig.setVisible(false);
      widgetConfig.addFlags(FLAG_HIDDEN_HANDLE);
   }

   public int getGapX() {
      return gapX;
   }

   public void setListener(DashboardListener dashboardListener) {
      listener = dashboardListener;
   }

   /**
    * Static entry that lets package classes reach the private hideWidget.
    */
   static void hideWidget(DashboardView dashboard, WidgetConfig widgetConfig) {
      dashboard.hideWidget(widgetConfig);
   }

   // Reverses the XOR obfuscation of the constant strings.
   private static String decryptString(char[] chars) {
      for (int i = 0, len = chars.length; len > i; ++i) {
         int keyIndex = i % 5;
         chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 46 : 19 : 7 : 51 : 25));
      }
      return new String(chars).intern();
   }

   private static char[] encodeToChars(String s) {
      char[] arr = s.toCharArray();
      if (arr.length == 1) {
         arr[0] = (char) (arr[0] ^ 0x2e);
      }
      return arr;
   }


}
