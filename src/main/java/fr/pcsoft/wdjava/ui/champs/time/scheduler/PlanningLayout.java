/*
 * Lays out and coordinates a scheduler view: a header text view on top, a side column below it (an
 * hour grid in organizer mode, a list of resource cells otherwise), and a pager of period pages to
 * its right. It listens to the agenda model for group and reset events, to each appointment for
 * property changes, and to the pager's scrolling. It turns these into header-width and row-height
 * recalculations, invalidations and page refreshes. Appointment changes are batched into one task
 * posted on the main thread. It also holds the shared text paint, paint, clip path and frame
 * rectangle, which release() drops.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RendezVousListener;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.time.TimeChampView;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.scroll.ScrollChangeListener;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Iterator;

public class PlanningLayout extends RelativeLayout implements TimeChampView, AgendaListener, ScrollChangeListener, RendezVousListener {
   private static final int STYLE_COLOR_KEY = 2;
   private static final int STYLE_BACKGROUND_KEY = 0;
   private static final int STYLE_FONT_KEY = 4;
   private static final String FIRST_FIELD_KEY;
   private static final String SECOND_FIELD_FALLBACK_KEY;
   private static final int HEADER_VIEW_ID = 1;
   private static final String SECOND_FIELD_KEY;
   private static final String[] HEADER_LABELS;
   private static final String FIRST_FIELD_FALLBACK_KEY;
   private static final int STYLE_BORDER_KEY = 3;
   /**
    * Set in the static block below: the cell sizes are 48 dp and 60 dp converted to pixels,
    * PADDING and MARGIN are two dp, and DOUBLE_MARGIN is twice MARGIN.
    */
   static final int LARGE_CELL_SIZE;
   static final int MARGIN;
   static final int DEFAULT_BORDER;
   static final int PADDING;
   static final int SMALL_CELL_SIZE;
   static final int DOUBLE_MARGIN;
   /**
    * Pager of period pages; its scroll offset is the vertical position shared by the side column
    * and every page.
    */
   PeriodPagerView body;
   private ScrollableView content;
   Rect frameRect;
   Champ firstField = null;
   private TextView headerView = null;
   CalendarDate selection = null;
   /**
    * Width in pixels of the resource header column: the widest group label plus padding, or the
    * planning's fixed width; 0 when there are no groups.
    */
   int headerWidth = 0;
   Path clipPath;
   WDChampPlanningEtAgenda planning;
   Champ secondField = null;
   Paint paint;
   TextPaint textPaint;
   /**
    * Read once in the constructor; it selects the side-column view and decides whether group
    * events are handled at all.
    */
   boolean organizer = false;
   AgendaStore model = null;
   PlanningListener listener = null;
   protected int dayNameWidth = 0;
   /**
    * The single coalesced refresh task, created on first use by scheduleRefresh and unposted by
    * release.
    */
   Runnable pendingRefresh = null;
   protected int dayShortNameWidth = 0;
   /**
    * Current row height in pixels, possibly stretched beyond the planning's value by
    * updateResourceHeight.
    */
   int resourceHeight = 0;

   private void applyResourceStyle(WDRendezVous rendezVous, Style style) {
      // Two passes, one for each of the fields found in the appointment's internal window; a
      // missing field is skipped.
      for (int index = 0; index < 2; ++index) {
         Champ field;
         if (index == 0) {
            field = this.firstField;
         } else {
            field = this.secondField;
         }

         if (field != null) {
            View mainView = field.getCompPrincipal();
            if (mainView instanceof TextView) {
               StaticFont font = (StaticFont) style.getProperty(STYLE_FONT_KEY, true);
               if (font != null) {
                  font.applyToTextView((TextView) mainView);
               }

               ColorValue color = (ColorValue) style.getProperty(2, true);
               if (color != null) {
                  if (color == Style.DEFAULT_COLOR) {
                     // Black on light appointment colors, white on dark ones
                     int rawColor = rendezVous.getRawColor();
                     // Luminance is 0.299 R + 0.587 G + 0.114 B, truncated. Yellow (255,255,0)
                     // gives 225, and 255 - 225 = 30 <= 65 selects 0. Blue (0,0,255) gives 29, 226
                     // > 65, and selects 16777215.
                     field.setCouleur(255 - (int) (ColorHelper.getRed(rawColor) * 0.299
                             + ColorHelper.getGreen(rawColor) * 0.587 + ColorHelper.getBlue(rawColor) * 0.114) <= 65
                             ? 0 : 16777215);
                  } else {
                     field.setCouleur(ColorHelper.toWLColor(color.getArgb()));
                  }
               }
            }
         }
      }
   }

   @Override
   public void release() {
      this.planning = null;
      this.model = null;
      this.textPaint = null;
      this.paint = null;
      this.frameRect = null;
      this.clipPath = null;
      if (this.content != null) {
         this.content.releaseResources();
         this.content = null;
      }

      this.selection = null;
      if (this.body != null) {
         this.body.goNext();
         this.body = null;
      }

      this.listener = null;
      this.firstField = null;
      this.secondField = null;
      if (this.pendingRefresh != null) {
         MainThread.getHandler().removeCallbacks(this.pendingRefresh);
         this.pendingRefresh = null;
      }
   }

   /**
    * Rebuilds headerWidth from scratch. In measured mode it takes the widest group label in the
    * resource font plus PADDING on both sides, and empty labels count as 0. In fixed mode it uses
    * the planning's width only when at least one group exists, so with no groups the column stays
    * at 0.
    */
   private final void resetHeaderWidth() {
      this.headerWidth = 0;
      if (!this.planning.isFixedResourceHeaderWidth()) {
         StaticFont font = (StaticFont) this.planning.getStyleRessource().getProperty(STYLE_FONT_KEY, true);
         if (font != null) {
            font.applyToPaint(this.textPaint);
         }

         Iterator<AppointmentLabel> iterator = this.model.groupIterator();
         while (iterator.hasNext()) {
            String text = iterator.next().getText();
            int width;
            if (StringUtils.isEmpty(text)) {
               width = 0;
            } else {
               width = (int) Math.ceil(this.textPaint.measureText(text)) + PADDING * 2;
            }

            if (width > this.headerWidth) {
               this.headerWidth = width;
            }
         }

         this.content.requestLayout();
      } else if (this.model.getGroupCount() > 0) {
         this.headerWidth = this.planning.getResourceHeaderWidth();
      }
   }

   @Override
   public void onGroupAdded(AppointmentLabel group) {
      // In organizer mode the side column shows hours, not resources, so group additions change
      // nothing here.
      if (this.organizer) {
         return;
      }

      // Measured mode only grows the width by the new label, which is cheaper than rescanning
      // every group. Fixed mode recomputes, because the column must leave 0 once the first group
      // exists.
      if (!this.planning.isFixedResourceHeaderWidth()) {
         StaticFont font = (StaticFont) this.planning.getStyleRessource().getProperty(STYLE_FONT_KEY, true);
         if (font != null) {
            font.applyToPaint(this.textPaint);
         }

         String text = group.getText();
         int width;
         if (StringUtils.isEmpty(text)) {
            width = 0;
         } else {
            width = (int) Math.ceil(this.textPaint.measureText(text)) + PADDING * 2;
         }

         if (width > this.headerWidth) {
            this.headerWidth = width;
         }

         this.content.requestLayout();
      } else {
         this.resetHeaderWidth();
      }

      this.updateResourceHeight();
      this.content.invalidate();
      this.body.refresh();
   }

   /**
    * Takes the row height from the planning and, when rows are anchored, stretches them so that
    * they fill the view. Example: 4 groups at 100 px with 600 px left under the pager header gives
    * 400 < 600, so each row gets floor(200 / 4) = 50 px more, for 150. Layout and the pager are
    * refreshed only if the result differs from the previous height.
    */
   final void updateResourceHeight() {
      int previousHeight = this.resourceHeight;
      this.resourceHeight = this.planning.getResourceHeight();
      if (this.planning.isAnchorResourceHeight()) {
         int groupCount = this.model.getGroupCount();
         int height = this.getHeight();
         // Before the first layout the height is 0 and nothing can be stretched, so the work is
         // deferred to a global-layout callback. Until then resourceHeight holds the unstretched
         // value and no relayout is requested.
         if (height == 0 && groupCount > 0) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
            return;
         }

         int available = height - this.body.getHeaderHeight();
         // Stretch the rows so that they fill the available height
         if (groupCount > 0 && groupCount * this.resourceHeight < available) {
            this.resourceHeight += (int) Math.floor((double) (available - groupCount * this.resourceHeight) / groupCount);
         }
      }

      if (previousHeight != this.resourceHeight) {
         this.content.requestLayout();
         this.body.refresh();
      }
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      WDFenetreInterne internalWindow = this.planning.getFenetreInterneRDV();
      if (internalWindow != null) {
         // Each field is looked up by its primary key first, then by a fallback key; only a result
         // that is a Champ is kept, otherwise the field stays as it was.
         UIContext child = internalWindow.getFilsDirect(FIRST_FIELD_KEY);
         if (child == null) {
            child = internalWindow.getFilsDirect(FIRST_FIELD_FALLBACK_KEY);
         }

         if (child instanceof Champ) {
            this.firstField = (Champ) child;
         }

         UIContext otherChild = internalWindow.getFilsDirect(SECOND_FIELD_KEY);
         if (otherChild == null) {
            otherChild = internalWindow.getFilsDirect(SECOND_FIELD_FALLBACK_KEY);
         }

         if (otherChild instanceof Champ) {
            this.secondField = (Champ) otherChild;
         }
      }

      // Measures, in the week-day header font, the widest full and abbreviated day names for day
      // numbers 1 through 6, keeping the maxima across calls.
      if (this.organizer) {
         Style weekDayHeaderStyle = this.planning.getStyleEnteteJourSemaine();
         ((StaticFont) weekDayHeaderStyle.getProperty(STYLE_FONT_KEY, true)).applyToPaint(this.textPaint);

         for (int day = 1; day < 7; ++day) {
            this.dayNameWidth = Math.max(this.dayNameWidth, (int) Math.ceil(this.textPaint.measureText(DateTimeFormatUtils.getDayName(day))));
            this.dayShortNameWidth = Math.max(this.dayShortNameWidth, (int) Math.ceil(this.textPaint.measureText(DateTimeFormatUtils.getAbbreviatedDayName(day, false))));
         }
      }
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      Cadre outerFrame = this.planning.getCadreExterieur();
      if (outerFrame != null) {
         this.frameRect.set(0, 0, this.getWidth(), this.getHeight());
         if (this.headerView.getVisibility() == View.VISIBLE) {
            this.frameRect.top = this.headerView.getHeight();
         }

         outerFrame.drawInRectWithPath(canvas, this.frameRect, null);
      }

      super.dispatchDraw(canvas);
   }

   public PlanningLayout(Context context, WDChampPlanningEtAgenda planning) {
      super(context);
      this.planning = planning;
      this.organizer = this.planning.isOrganizer();
      this.model = this.planning.getModel();
      // The model reports group and reset events to this layout from now on.
      this.model.setListener(this);
      this.textPaint = new TextPaint();
      this.textPaint.setAntiAlias(true);
      this.paint = new Paint();
      this.frameRect = new Rect();
      this.clipPath = new Path();
      this.headerView = new TextView(context);
      this.headerView.setText(HEADER_LABELS[1]);
      // Ids 1 and 2 are what the BELOW and RIGHT_OF rules below refer to, so they must be set
      // before the views are added.
      this.headerView.setId(1);
      if (this.organizer) {
         this.content = new HourGridView(this, context);
      } else {
         this.content = new CellListView(this, context);
      }

      this.content.setId(2);
      this.body = new PeriodPagerView(this, context);
      // Header spans the top; the side column sits under it at the left edge; the pager fills the
      // rest, under the header and right of the column.
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      params.addRule(ALIGN_PARENT_TOP);
      this.addView(this.headerView, params);
      params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      params.addRule(ALIGN_PARENT_LEFT);
      params.addRule(BELOW, 1);
      this.addView(this.content, params);
      params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.addRule(BELOW, 1);
      params.addRule(RIGHT_OF, 2);
      this.addView(this.body, params);
      // The pager reports its scroll changes back through onScrollChanged.
      this.body.setViewListener(this);
   }

   @Override
   public void onScrollChanged(fr.pcsoft.wdjava.ui.scroll.ScrollableView source, int x, int y, boolean fromUser) {
      // The side column is always redrawn so that it follows the pager's vertical offset.
      this.content.invalidate();
      int firstRow = this.body.getFirstVisibleRow();
      int lastRow = this.body.getLastVisibleRow();
      AppointmentGridView grid = this.body.getCurrentView().getGridView();
      // The current grid is redrawn only when the visible rows leave the range it last drew, and
      // then both neighbouring pages are queued too, since they show the same rows.
      if (firstRow < grid.getVisibleStart() || lastRow > grid.getVisibleEnd()) {
         grid.invalidate();
         this.body.getNextView().getGridView().postInvalidate();
         this.body.getPreviousView().getGridView().postInvalidate();
      }

      // The neighbouring pages are kept at the same offset so that a swipe to them shows the same
      // rows.
      int offset = this.body.getScrollOffset();
      this.body.getPreviousView().setScrollOffset(offset);
      this.body.getNextView().setScrollOffset(offset);
   }

   final int getBorderWidth() {
      // Key 1 of the default style holds the frame; with no frame the width is 0.
      Cadre frame = (Cadre) this.planning.getStyleDefaut().getValue(1);
      return frame != null ? frame.getBorderWidth() : 0;
   }

   /**
    * @return the colour of the grid's lines: the line colour of the planning's frame, 0 for none
    */
   final int getBorderColor() {
      Cadre frame = (Cadre) this.planning.getStyleDefaut().getValue(1);
      return frame != null ? frame.getFillColor() : 0;
   }

   private final void refreshLayout() {
      this.content.requestLayout();
      this.body.refresh();
      this.body.refreshAll();
   }

   /**
    * Uses the style's colour, or black when it has none; when the view is disabled it returns a
    * fixed colour whatever the style says.
    */
   public final int getTextColor(Style style) {
      if (this.isEnabled()) {
         ColorValue color = (ColorValue) style.getProperty(2, true);
         return color != null ? color.getArgb() : Color.BLACK;
      }

      return -7829368;
   }

   public final int getResourceHeight() {
      return this.resourceHeight;
   }

   /**
    * Returns -1 when the current page has no grid or no appointment lies at the point.
    */
   public final int getAppointmentColorAt(int x, int y) {
      AppointmentGridView grid = this.body.getCurrentView().getGridView();
      if (grid != null) {
         AgendaEntry entry = grid.getAppointmentAt(x, y);
         if (entry != null) {
            return AgendaEntry.getRendezVous(entry).getColor();
         }
      }

      return -1;
   }

   @Override
   public void onReset() {
      this.resourceHeight = 0;
      this.headerWidth = 0;
      this.body.refresh();
      this.scheduleRefresh();
      if (!this.organizer) {
         this.content.invalidate();
      }
   }

   public final CalendarDate getSelectionValue() {
      return this.body.getDate();
   }

   public final void setListener(PlanningListener listener) {
      this.listener = listener;
   }

   public SchedulerSlot getBody() {
      return this.body.getCurrentPage();
   }

   @Override
   public void onRendezVousAdded(WDRendezVous rendezVous) {
      // Appointments carrying this raw colour get one derived from their description's hash, so
      // equal descriptions share a colour: picked from the planning's palette when it has one,
      // generated otherwise.
      if (rendezVous.getRawColor() == -16777215) {
         int hash = Math.abs(rendezVous.getDescription().hashCode());
         int[] appointmentColors = this.planning.getAppointmentColors();
         rendezVous.setColorValue(appointmentColors != null ? ColorHelper.pickColor(appointmentColors, hash, false)
                 : ColorHelper.generateColor(hash, 0));
      }

      // Subscribes to the appointment so that its property changes reach
      // onRendezVousPropertyChanged; onRendezVousRemoved unsubscribes.
      rendezVous.setListener(this);
      this.scheduleRefresh();
   }

   final void setSelection(CalendarDate date, boolean scroll) {
      // The pager moves first, so that refreshLayout then rebuilds the pages around the new date.
      this.body.moveTo(date, scroll);
      this.refreshLayout();
      this.invalidate();
   }

   public final AppointmentLabel getSelectedResource() {
      int row = this.body.getFirstVisibleRow();
      // The resource is the one in the first visible row; null when the pager reports no visible
      // row.
      return row >= 0 ? this.model.getGroup(row) : null;
   }

   public final void scrollToRow(int row) {
      // Rows are of uniform height, so row 3 at 120 px per row scrolls to offset 360.
      this.body.setScrollOffset(row * this.resourceHeight);
   }

   public final CalendarDate getSelectedRange() {
      return this.selection;
   }

   public final void scrollToSelection() {
      this.refreshSelection();
   }

   public final String getResourceNameAt(int x, int y) {
      AppointmentGridView grid = this.body.getCurrentView().getGridView();
      if (grid != null) {
         int row = grid.getResourceIndexAt(x, y);
         if (row >= 0) {
            AppointmentLabel group = this.model.getGroup(row);
            if (group != null) {
               return group.getLabel();
            }
         }
      }

      // Empty string when there is no grid, no row or no group at the point.
      return "";
   }

   @Override
   public void onGroupRemoved(AppointmentLabel group) {
      this.resetHeaderWidth();
      this.updateResourceHeight();
      this.content.invalidate();
      this.body.refreshAll();
   }

   public final TextView getHeaderView() {
      return this.headerView;
   }

   @Override
   public void onRendezVousRemoved(WDRendezVous rendezVous) {
      rendezVous.setListener((RendezVousListener) null);
      this.scheduleRefresh();
   }

   public final TimeOfDay getVisibleStart() {
      return this.organizer ? TimeOfDay.MIDNIGHT : this.model.getWeekEndTime();
   }

   public final CalendarDate getScrollRange() {
      return this.body.getStartDate();
   }

   @Override
   public void setEnabled(boolean enabled) {
      // Acts only on a real change. Disabling adds a one-dp shadow to the text paint and redraws
      // all pages; enabling removes it.
      if (this.isEnabled() != enabled) {
         if (!enabled) {
            int shadow = DisplayUtils.ONE_DP;
            TextPaint paint = this.textPaint;
            float radius = shadow;
            paint.setShadowLayer(radius, radius, radius, -1);
            this.body.refreshAll();
         } else {
            this.textPaint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
         }

         super.setEnabled(enabled);
      }
   }

   static void applyResourceStyle(PlanningLayout layout, WDRendezVous rendezVous, Style style) {
      layout.applyResourceStyle(rendezVous, style);
   }

   public final TimeOfDay getVisibleEnd() {
      return this.organizer ? TimeOfDay.END_OF_DAY : this.model.getWeekStartTime();
   }

   @Override
   public void onChanged() {
      // Ignored while detached, since the pager may not be laid out yet.
      if (ViewCompat.isAttachedToWindow(this)) {
         this.refreshSelection();
      }
   }

   @Override
   public void onRendezVousPropertyChanged(WDRendezVous rendezVous, EWDPropriete property, boolean needsRefresh) {
      // Only changes flagged as needing a refresh are forwarded, through the batched refresh.
      if (needsRefresh) {
         this.scheduleRefresh();
      }
   }

   public final void refreshSelection() {
      CalendarDate date = this.getSelectionValue();
      if (date != null) {
         this.setSelection(date, true);
      }
   }

   // Coalesces refresh requests into a single pending task
   public void scheduleRefresh() {
      Handler handler = MainThread.getHandler();
      // Removing and reposting the same task means several calls before it runs produce one
      // refresh, carried out after the last call.
      if (this.pendingRefresh != null) {
         handler.removeCallbacks(this.pendingRefresh);
      } else {
         this.pendingRefresh = new PlanningRefreshTask(this);
      }

      handler.post(this.pendingRefresh);
   }

   public final String getTimeLabelAt(int x, int y) {
      AppointmentGridView grid = this.body.getCurrentView().getGridView();
      if (grid != null) {
         CalendarDate date = grid.getDayAt(x, y);
         if (date != null) {
            // The label joins the day's ISO date, the formatted time at the point and a fixed
            // suffix; empty string when there is no grid or no day at the point.
            TimeOfDay time = new TimeOfDay(grid.getTimeForPosition(date, x, y));
            return date.toIsoString() + time.format() + HEADER_LABELS[0];
         }
      }

      return "";
   }

   /**
    * Shows the next period, sliding the pages.
    */
   public final void showNextPeriod() {
      this.body.moveToNext(true);
   }

   public final void showPreviousPeriod() {
      this.body.moveToPrevious(true);
   }

   public final void scrollToToday() {
      // Jumps to the first day of the period that contains today.
      this.setSelection(this.planning.getCurrentPeriodFirstDay(CalendarDate.today()), true);
   }

   private static String decode(char[] chars) {
      int length = chars.length;
      for (int index = 0; length > index; index++) {
         char value = chars[index];
         int mod = index % 5;
         chars[index] = (char) (value ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 25 : 123 : 17 : 8 : 19));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x19;
      }
      return chars;
   }

   static {
      String[] labels = new String[2];
      FIRST_FIELD_FALLBACK_KEY = decode(toChars(""));
      SECOND_FIELD_KEY = decode(toChars(""));
      FIRST_FIELD_KEY = decode(toChars(""));
      SECOND_FIELD_FALLBACK_KEY = decode(toChars(""));
      labels[0] = decode(toChars(""));
      labels[1] = decode(toChars(""));
      HEADER_LABELS = labels;
      DEFAULT_BORDER = DisplayUtils.FORTY_DP;
      PADDING = DisplayUtils.TWO_DP;
      MARGIN = DisplayUtils.TWO_DP;
      DOUBLE_MARGIN = MARGIN * 2;
      SMALL_CELL_SIZE = DisplayUtils.toPx(48.0F, DisplayUtils.UNIT_DP);
      LARGE_CELL_SIZE = DisplayUtils.toPx(60.0F, DisplayUtils.UNIT_DP);
   }
}
