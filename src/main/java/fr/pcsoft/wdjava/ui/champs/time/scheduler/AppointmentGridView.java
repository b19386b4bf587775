/*
 * Draws the appointment area of a scheduler and handles touch on it. The area is a row of day
 * columns crossed either by time, running down in organizer mode, or by resource rows with time
 * running across; in organizer mode with periodType 3 it is instead a six-by-seven grid of day
 * cells. onDraw paints backgrounds, grid lines, the selected slot and today's frame, and then
 * drawAppointments, which stores each entry's bounds for getAppointmentAt to hit-test. A long
 * click starts a drag, move events reposition the live AgendaEntry, and the drag-ending events
 * commit the change to the WDRendezVous and notify the listener.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Owns the drag state and the last touch point, and reads everything else from calendarLayout and
 * its planningLayout. calendarLayout.planningLayout.selection is used as a shared day cursor while
 * drawing, so it is left pointing at the last day that was painted.
 */
final class AppointmentGridView
  extends View
  implements View.OnClickListener, View.OnLongClickListener
{
  /**
   * Last touch coordinates in view pixels, written by onTouchEvent on every event before anything
   * else. onClick, onLongClick and getAppointmentAt run later and read these fields, so they
   * always act on the latest touch point.
   */
  private int touchX = 0;
  private int touchY = 0;
  /**
   * Copy of the dragged entry taken by startDrag before any move. endDrag compares the live entry
   * against it to decide which changes to report, and it is null whenever no drag is active.
   */
  private AgendaEntry dragSnapshot = null;
  /**
   * Live entry being dragged; while it is non-null, move events reposition it and up, cancel or
   * outside events finish the drag through endDrag.
   */
  private AgendaEntry draggedAppointment = null;
  /**
   * First and last visible row indices, captured by onDraw before it calls drawAppointments;
   * drawAppointments skips resource rows outside this range.
   */
  private int visibleStart = 0;
  private int visibleEnd = 0;
  /**
   * Owner that supplies the shown days, column width, row height, pixels per minute, the per-day
   * appointment lists, the selected slot and planningLayout.
   */
  final CalendarLayout calendarLayout;
  
  /**
   * Stores the touch point and, during a drag, moves or finishes the dragged entry. Unless one of
   * the early returns fires, it then forwards the event to the planning's onTouch and gesture
   * detector before the base View handling, which detects the clicks and long clicks that reach
   * onClick and onLongClick.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Masking with 0xFF keeps the action code and drops the pointer-index bits, as
    // MotionEvent.getActionMasked does; case 2 below is ACTION_MOVE.
    int action = event.getAction() & 0xFF;
    touchX = ((int)event.getX());
    touchY = ((int)event.getY());
    if (draggedAppointment != null)
    {
      switch (action)
      {
      case 2: 
        // A finger outside every day column gives null, and then the entry is not moved for this
        // event.
        CalendarDate day = getDayAt(touchX, touchY);
        if (day != null)
        {
          // A finger within DEFAULT_BORDER of the left or right edge pages the view to the
          // previous or next period. lastTapTime limits this to one page change per second; the
          // early return skips repositioning and the forwarding to the planning.
          boolean bHorzAutoScrollRight = touchX > getWidth() - PlanningLayout.DEFAULT_BORDER;
          boolean bHorzAutoScrollLeft = touchX < PlanningLayout.DEFAULT_BORDER;
          if ((bHorzAutoScrollRight) || (bHorzAutoScrollLeft))
          {
            long nCurrentTime = System.currentTimeMillis();
            if (nCurrentTime - calendarLayout.getLastTapTime() > 1000L)
            {
              if (bHorzAutoScrollRight) {
                calendarLayout.planningLayout.showNextPeriod();
              } else {
                calendarLayout.planningLayout.showPreviousPeriod();
              }
              calendarLayout.setLastTapTime(nCurrentTime);
              
              return super.onTouchEvent(event);
            }
          }
          TimeOfDay timeLimitMin = calendarLayout.planningLayout.getVisibleStart();
          TimeOfDay timeLimitMax = calendarLayout.planningLayout.getVisibleEnd();
          int nGranularity = calendarLayout.planningLayout.planning.getDisplayGranularity();
          // The entry's length in minutes stays fixed while it is dragged, so only its start is
          // recomputed and the end follows as start plus duration.
          int nApointDuration = AgendaEntry.getEnd(draggedAppointment).minutesSince(AgendaEntry.getStart(draggedAppointment));
          int timePos = getTimeForPosition(day, touchX, touchY);
          // With a display granularity of 720 the entry snaps to one of two places. A touch in the
          // first half of the visible range puts the start at the visible start, and a touch in
          // the second half puts the end at the visible end. Example: visible 480 to 1080 gives a
          // midpoint of 780, so a touch at 700 gives a start of 480.
          if (nGranularity == 720)
          {
            if (timePos < timeLimitMin.getMinutes() + timeLimitMax.minutesSince(timeLimitMin) / 2) {
              timePos = timeLimitMin.getMinutes();
            } else {
              timePos = timeLimitMax.getMinutes() - nApointDuration;
            }
          }
          else
          {
            // Otherwise the entry is centred on the finger and rounded to the nearest granularity
            // step, with a remainder of exactly half rounding down. Example: granularity 15,
            // duration 60 and a touch at minute 547 give 517; the remainder 7 is at most 7, so the
            // start becomes 510.
            timePos -= nApointDuration / 2;
            int iRemainder = timePos % nGranularity;
            if (iRemainder <= nGranularity / 2) {
              timePos -= iRemainder;
            } else {
              timePos += nGranularity - iRemainder;
            }
          }
          // A single-day entry is pulled back so that it ends at the visible end, while an entry
          // with a span above 1 may run past it. The start clamp that follows is applied second,
          // so it wins when the entry is longer than the visible range.
          if ((timePos + nApointDuration > timeLimitMax.getMinutes()) && (AgendaEntry.getSpan(draggedAppointment) <= 1)) {
            timePos = timeLimitMax.getMinutes() - nApointDuration;
          }
          if (timePos < timeLimitMin.getMinutes()) {
            timePos = timeLimitMin.getMinutes();
          }
          boolean bOverlap = false;
          boolean bTimeLimit = false;
          boolean bMustRefresh = false;
          // Work is done only when the snapped start minute or the day object under the finger
          // differs from the entry's current values.
          if ((AgendaEntry.getStart(draggedAppointment).getMinutes() != timePos) || (AgendaEntry.getDate(draggedAppointment) != day)) {
            // In organizer mode with periodType 3, a drop is accepted only on a day whose
            // getMonth() equals calendarLayout.getMiddleDay(). Any other day returns early and
            // leaves the entry where it was.
            if ((!calendarLayout.planningLayout.organizer) || (calendarLayout.planningLayout.planning.periodType != 3) || (day.getMonth() == calendarLayout.getMiddleDay()))
            {
              // When overlaps are disabled, a trial copy at the new time is checked against every
              // other entry of the target day. Any match rejects the time change for this event,
              // and because bOverlap is then set, the day change below is blocked too.
              if (!calendarLayout.planningLayout.planning.isAppointmentOverlapEnabled())
              {
                AgendaEntry futurAppointment = new AgendaEntry(draggedAppointment);
                AgendaEntry.setStart(futurAppointment, new TimeOfDay(timePos));
                AgendaEntry.setEnd(futurAppointment, new TimeOfDay(timePos + nApointDuration));
                // A day with no appointments has no list in the map, so the check is skipped and
                // the move counts as free.
                ArrayList<AgendaEntry> appointments = (ArrayList)calendarLayout.getAppointmentsByDay().get(day);
                
                if (appointments != null) {
                  for (AgendaEntry entry : appointments) {
                    if ((entry != draggedAppointment) && 
                      (entry.matches(futurAppointment))) {
                      bOverlap = true;
                    }
                  }
                }
                if (!bOverlap)
                {
                  AgendaEntry.setStart(draggedAppointment, AgendaEntry.getStart(futurAppointment));
                  AgendaEntry.setEnd(draggedAppointment, AgendaEntry.getEnd(futurAppointment));
                  
                  bMustRefresh = true;
                }
              }
              else
              {
                // When overlaps are allowed, the new start and end are applied directly.
                AgendaEntry.setStart(draggedAppointment, new TimeOfDay(timePos));
                AgendaEntry.setEnd(draggedAppointment, new TimeOfDay(timePos + nApointDuration));
                
                bMustRefresh = true;
              }
            }
            else {
              return super.onTouchEvent(event);
            }
          }
          // Move the appointment to the list of its new day
          if ((!bOverlap) && (!AgendaEntry.getDate(draggedAppointment).isSameDay(day)))
          {
            // The entry is removed from its old day's list before setDate, because that list is
            // looked up by the entry's current date; after setDate the old list could no longer be
            // found.
            ArrayList<AgendaEntry> previousDayAppointments = (ArrayList)calendarLayout.getAppointmentsByDay().get(AgendaEntry.getDate(draggedAppointment));
            if (previousDayAppointments != null) {
              previousDayAppointments.remove(draggedAppointment);
            }
            AgendaEntry.setDate(draggedAppointment, day);
            
            ArrayList<AgendaEntry> targetDayAppointments = (ArrayList)calendarLayout.getAppointmentsByDay().get(day);
            if (targetDayAppointments == null)
            {
              // The target day's list is created the first time an entry lands on a day that had
              // none.
              targetDayAppointments = new ArrayList();
              calendarLayout.getAppointmentsByDay().put(day, targetDayAppointments);
            }
            targetDayAppointments.add(draggedAppointment);
            // This flag only records that the entry changed day, which forces a redraw below.
            bTimeLimit = true;
          }
          boolean bResourceChanged = false;
          if (calendarLayout.planningLayout.planning.isAppointmentReassignEnabled())
          {
            // getResourceIndexAt returns -1 below the last resource row, so such positions leave
            // the resource unchanged; in organizer mode it returns 0.
            int newResourceIndex = getResourceIndexAt(touchX, touchY);
            if ((newResourceIndex >= 0) && (newResourceIndex != AgendaEntry.getResourceIndex(draggedAppointment)))
            {
              AgendaEntry.setResourceIndex(draggedAppointment, newResourceIndex);
              bResourceChanged = true;
            }
          }
          // The view is redrawn only when the day, the time or the resource actually changed.
          if ((bTimeLimit) || (bMustRefresh) || (bResourceChanged)) {
            invalidate();
          }
        }
        break;
      case 1: 
      case 3: 
      case 4: 
        // Up, cancel and outside all end the drag, then post a refresher to the main thread,
        // which runs after the current event has been handled.
        endDrag();
        MainThread.getHandler().post(new LayoutRefresher(this));
        break;
      }
    }
    // Events that were not returned early also reach the planning's touch handler and gesture
    // detector, drag moves included.
    calendarLayout.planningLayout.planning.onTouch(this, event);
    
    GestureDetector myGestureListener = calendarLayout.planningLayout.planning.getGestureDetector();
    if (myGestureListener != null) {
      myGestureListener.onTouchEvent(event);
    }
    // The base View turns these events into click and long-click callbacks, which read the touchX
    // and touchY stored above.
    return super.onTouchEvent(event);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (!calendarLayout.planningLayout.organizer)
    {
      // Example: 5 groups with a resourceHeight of 80 px give 400 px, whatever the height spec
      // says.
      int iDesiredHeight = calendarLayout.planningLayout.model.getGroupCount() * calendarLayout.planningLayout.resourceHeight;
      setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), iDesiredHeight);
    }
    else if (calendarLayout.planningLayout.planning.periodType == 3)
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    else
    {
      setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.makeMeasureSpec(calendarLayout.getRowHeight(), View.MeasureSpec.EXACTLY));
    }
  }
  
  public void resetDrag()
  {
    draggedAppointment = null;
    dragSnapshot = null;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    if ((calendarLayout.planningLayout.organizer) && (calendarLayout.planningLayout.planning.periodType == 3))
    {
      drawMonth(canvas);
      return;
    }
    if ((!calendarLayout.planningLayout.organizer) && (calendarLayout.planningLayout.model.getGroupCount() == 0)) {
      return;
    }
    int nGranularity = calendarLayout.planningLayout.planning.getDisplayGranularity();
    
    int iHeight = getHeight();
    int iWidth = getWidth();
    int bordersColor = calendarLayout.planningLayout.getBorderColor();
    
    TimeOfDay timeLimitMin = calendarLayout.planningLayout.getVisibleStart();
    TimeOfDay timeLimitMax = calendarLayout.planningLayout.getVisibleEnd();
    
    // The chained assignment also stores the visible rows in the fields that drawAppointments and
    // getVisibleStart or getVisibleEnd read afterwards.
    int iFirstVisibleRow = visibleStart = calendarLayout.planningLayout.body.getFirstVisibleRow();
    int iLastVisibleRow = visibleEnd = calendarLayout.planningLayout.body.getLastVisibleRow();
    int iTotalDays = calendarLayout.getDayCount();
    // A row is getRowHeight() tall in organizer mode and resourceHeight tall in resource mode;
    // this value sizes the border lines and today's frame.
    int iRowHeight = calendarLayout.planningLayout.organizer ? calendarLayout.getRowHeight() : calendarLayout.planningLayout.resourceHeight;
    
    ColorValue workingHoursColor = null;
    int iBackgroundWorkingTimeColor = 0;
    ColorValue unWorkingHoursColor = null;
    int iBackgroundUnWorkingTimeColor = 0;
    
    int iLeft = 0;
    int iTop = 0;
    for (int iDay = 0; iDay < iTotalDays; iDay++)
    {
      // selection must be set to this column's day before drawSlotBackground runs, because that
      // method reads the day from it to find the opening hours.
      calendarLayout.planningLayout.selection = calendarLayout.getDays()[iDay];
      
      workingHoursColor = calendarLayout.planningLayout.planning.getCouleurFondHoraireOuvrableSelonJour(calendarLayout.planningLayout.selection);
      // A missing color becomes 0, which is fully transparent ARGB, so nothing visible is painted
      // with it.
      iBackgroundWorkingTimeColor = workingHoursColor != null ? workingHoursColor.getArgb() : 0;
      unWorkingHoursColor = calendarLayout.planningLayout.planning.getCouleurFondHoraireNonOuvrableSelonJour(calendarLayout.planningLayout.selection);
      iBackgroundUnWorkingTimeColor = unWorkingHoursColor != null ? unWorkingHoursColor.getArgb() : 0;
      
      // Drawing starts at the first visible row's offset, so rows scrolled out above the view are
      // never painted.
      int iCurrentTop = calendarLayout.planningLayout.resourceHeight * iFirstVisibleRow + iTop;
      for (int iRow = iFirstVisibleRow; iRow <= iLastVisibleRow; iRow++)
      {
        calendarLayout.planningLayout.paint.setStyle(Paint.Style.FILL);
        int iDrawBackgroundColor = iBackgroundWorkingTimeColor;
        
        // Only resource rows have a label. If the label's style has property 3, that value
        // replaces the working-hours fill for the row.
        AppointmentLabel label = calendarLayout.planningLayout.organizer ? null : calendarLayout.planningLayout.model.getGroup(iRow);
        if (label != null)
        {
          Style style = label.getStyle();
          if (style != null)
          {
            ColorValue labelBackgroundColor = (ColorValue)style.getProperty(3);
            if (labelBackgroundColor != null) {
              iDrawBackgroundColor = labelBackgroundColor.getArgb();
            }
          }
        }
        drawSlotBackground(canvas, iLeft, iCurrentTop, iDrawBackgroundColor, iBackgroundUnWorkingTimeColor, label);
        if (bordersColor != 0)
        {
          calendarLayout.planningLayout.paint.setColor(bordersColor);
          calendarLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);
          
          // The stroke is 1 dp wide, and lines are shifted by half its width rounded up so they
          // stay inside the cell. Example: a 2.625 px stroke gives an offset of 2.
          float fRowLineWidth = DisplayUtils.ONE_DP;
          int iClipOffset = (int)Math.ceil(fRowLineWidth / 2.0F);
          calendarLayout.planningLayout.paint.setStrokeWidth(fRowLineWidth);
          // Each column except the first gets a separator on its left edge, clamped so that it
          // stays at least iClipOffset from x = 0. The last column also gets a line on its right
          // edge.
          if (iDay > 0)
          {
            int xPt = iLeft - iClipOffset;
            if (xPt < iClipOffset) {
              xPt = iClipOffset;
            }
            canvas.drawLine(xPt, iCurrentTop, xPt, iCurrentTop + iRowHeight, calendarLayout.planningLayout.paint);
            if (iDay == iTotalDays - 1) {
              canvas.drawLine(iLeft + calendarLayout.getColumnWidth() - iClipOffset, iCurrentTop, iLeft + calendarLayout.getColumnWidth() - iClipOffset, iCurrentTop + iRowHeight, calendarLayout.planningLayout.paint);
            }
          }
          // Grid lines are drawn only when a border color is set.
          drawTimeGrid(canvas, iLeft, iCurrentTop, iClipOffset, nGranularity);
          
          // drawTimeGrid leaves the paint at alpha 150 or 255, so alpha is reset to opaque before
          // the row's bottom line is drawn.
          calendarLayout.planningLayout.paint.setAlpha(255);
          if (label != null)
          {
            // Only resource rows get a bottom separator, drawn one offset above the next row.
            float yPt = iCurrentTop + calendarLayout.planningLayout.resourceHeight - iClipOffset;
            canvas.drawLine(iLeft, yPt, iLeft + calendarLayout.getColumnWidth(), yPt, calendarLayout.planningLayout.paint);
          }
        }
        // The selection highlight is drawn only in the row and day column of the selected slot.
        if ((calendarLayout.getSelectedSlot() != null) && (calendarLayout.getSelectedSlot().ressourceIndex == iRow) && (calendarLayout.getSelectedSlot().date.isSameDay(calendarLayout.planningLayout.selection)))
        {
          Style styleTimeSlotSelected = calendarLayout.planningLayout.planning.getStyleHoraireSelectionne();
          ColorValue fillColor = (ColorValue)styleTimeSlotSelected.getProperty(3, true);
          int iFillColor = fillColor != null ? fillColor.getArgb() : 0;
          calendarLayout.planningLayout.paint.setColor(iFillColor);
          calendarLayout.planningLayout.paint.setStyle(Paint.Style.FILL);
          
          // offset is the slot length in minutes, set by onClick from the duration granularity.
          int nDuration = calendarLayout.getSelectedSlot().offset;
          TimeOfDay start = calendarLayout.getSelectedSlot().time;
          // In resource mode the highlight is fitted to the visible range. A granularity from 720
          // up to 1439 covers half of the range, the second half once the start reaches the
          // granularity; 1440 or more covers the whole range. Smaller granularities trim whatever
          // falls outside the range. Example: visible 480 to 1080 with a slot at 1050 lasting 60
          // gives 1110, past the end, so the duration becomes 30.
          if (!calendarLayout.planningLayout.organizer) {
            if (nGranularity >= 720)
            {
              if (nGranularity < 1440)
              {
                nDuration = timeLimitMax.minutesSince(timeLimitMin) / 2;
                if (start.getMinutes() >= nGranularity) {
                  start = new TimeOfDay(timeLimitMin.getMinutes() + nDuration);
                }
              }
              else
              {
                nDuration = timeLimitMax.minutesSince(timeLimitMin);
                start = timeLimitMin;
              }
            }
            else if (start.getMinutes() + nDuration > timeLimitMax.getMinutes())
            {
              if (start.isBefore(timeLimitMin)) {
                nDuration = timeLimitMax.minutesSince(timeLimitMin);
              } else {
                nDuration = timeLimitMax.minutesSince(start);
              }
            }
            else if (calendarLayout.getSelectedSlot().time.isBefore(timeLimitMin)) {
              // A slot that starts before the visible start is shortened by the hidden minutes.
              // Example: a start of 450 with an offset of 60 and a visible start of 480 leaves 30.
              nDuration -= timeLimitMin.minutesSince(start);
            }
          }
          int width;
          int height;
          int rectLeft;
          int rectTop;
          // Time runs down in organizer mode and across in resource mode. Math.max(0, ...) pins a
          // slot that starts before the visible range to the top or left edge.
          if (calendarLayout.planningLayout.organizer)
          {
            rectLeft = iLeft;
            rectTop = iCurrentTop + (int)Math.ceil(calendarLayout.getPixelsPerMinute() * Math.max(0, start.minutesSince(timeLimitMin)));
            
            width = calendarLayout.getColumnWidth();
            height = Math.round(calendarLayout.getPixelsPerMinute() * nDuration);
          }
          else
          {
            rectLeft = iLeft + (int)Math.ceil(calendarLayout.getPixelsPerMinute() * Math.max(0, start.minutesSince(timeLimitMin)));
            rectTop = iCurrentTop;
            
            width = Math.round(calendarLayout.getPixelsPerMinute() * nDuration);
            height = calendarLayout.planningLayout.resourceHeight;
          }
          canvas.drawRect(rectLeft, rectTop, rectLeft + width, rectTop + height, calendarLayout.planningLayout.paint);
          // Each arm of the plus sign is at most DEFAULT_BORDER long and never longer than the
          // slot in that direction, and both arms are centred in the rectangle.
          if (calendarLayout.planningLayout.planning.isAppointmentEditionEnabled())
          {
            // Draw a "+" in the middle of the selected slot
            ColorValue strokeColorChamp = (ColorValue)styleTimeSlotSelected.getProperty(2, true);
            int iStrokeColor = strokeColorChamp != null ? strokeColorChamp.getArgb() : 0;
            calendarLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);
            calendarLayout.planningLayout.paint.setColor(iStrokeColor);
            int hmin = Math.min(width, PlanningLayout.DEFAULT_BORDER);
            int wStart = rectLeft + (width - hmin) / 2;
            int yStart = rectTop + height / 2;
            canvas.drawLine(wStart, yStart, wStart + hmin, yStart, calendarLayout.planningLayout.paint);
            
            int wmin = Math.min(height, PlanningLayout.DEFAULT_BORDER);
            int xStart = rectLeft + width / 2;
            int hStart = rectTop + (height - wmin) / 2;
            canvas.drawLine(xStart, hStart, xStart, hStart + wmin, calendarLayout.planningLayout.paint);
          }
        }
        // The next row starts one resourceHeight lower, and rows stop once they pass the bottom of
        // the view.
        iCurrentTop += calendarLayout.planningLayout.resourceHeight;
        if (iCurrentTop > iHeight) {
          break;
        }
      }
      if (calendarLayout.planningLayout.selection.isSameDay(CalendarDate.today()))
      {
        Style todayStyle = calendarLayout.planningLayout.planning.getStyleAjourdhui();
        if (todayStyle != null)
        {
          Cadre todayFrame = (Cadre)todayStyle.getProperty(1);
          if (todayFrame != null) {
            // Today's frame runs from the top of the column down to the end of the last visible
            // row, capped at the view height, and it is narrowed by its border width so it fits in
            // the column.
            todayFrame.drawShape(canvas, iLeft, 0, calendarLayout.getColumnWidth() - todayFrame.getBorderWidth(), Math.min(getHeight(), (iLastVisibleRow + 1) * iRowHeight));
          }
        }
      }
      // The next column starts one width further right, and columns stop once they pass the right
      // edge.
      iLeft += calendarLayout.getColumnWidth();
      if (iLeft > iWidth) {
        break;
      }
    }
    // Appointments are drawn after all backgrounds and lines so they sit on top.
    drawAppointments(canvas);
  }
  
  private void drawSlotBackground(Canvas canvas, int iLeft, int iTop, int bgColor, int stdbgColor, AppointmentLabel label)
  {
    int iCurrentHeight = calendarLayout.planningLayout.organizer ? calendarLayout.getRowHeight() : calendarLayout.planningLayout.resourceHeight;
    int iPrevTime;
    int iAfterTime;
    TimeOfDay timeLimitMin = calendarLayout.planningLayout.getVisibleStart();
    TimeOfDay timeLimitMax = calendarLayout.planningLayout.getVisibleEnd();
    if (calendarLayout.planningLayout.planning.isShowHours())
    {
      TimeSlotRange range = calendarLayout.planningLayout.model.getHoursFor(calendarLayout.planningLayout.selection, label);
      TimeOfDay wd_opening_time = range.getBegin();
      TimeOfDay wd_closing_time = range.getEffectiveEnd();
      boolean bClosed = !range.isOpen();
      if (!bClosed) {
        // When the opening hours match the visible range exactly, the non-working fill is skipped,
        // since the working fill covers the whole cell.
        if ((!timeLimitMin.isEqualTo(wd_opening_time)) || (!timeLimitMax.isEqualTo(wd_closing_time)))
        {
          calendarLayout.planningLayout.paint.setColor(stdbgColor);
          canvas.drawRect(iLeft, iTop, iLeft + calendarLayout.getColumnWidth(), iTop + iCurrentHeight, calendarLayout.planningLayout.paint);
        }
      }
      if (bgColor != 0)
      {
        // The open span is clamped to the visible range so the rectangle cannot start before the
        // cell or run past it. Example: opening at 420 with a visible start of 480 becomes 480,
        // and the fill begins at the cell edge.
        if (timeLimitMin.isAfter(wd_opening_time)) {
          wd_opening_time = timeLimitMin;
        }
        if (wd_closing_time.isAfter(timeLimitMax)) {
          wd_closing_time = timeLimitMax;
        }
        calendarLayout.planningLayout.paint.setColor(bgColor);
        if (calendarLayout.planningLayout.organizer)
        {
          // The offset is ceil(pixelsPerMinute × minutes after the visible start), drawn down in
          // organizer mode and across in resource mode. Example: 1.5 px per minute with opening at
          // 540 and a visible start of 480 gives 90 px.
          iPrevTime = iTop + (int)Math.ceil(calendarLayout.getPixelsPerMinute() * wd_opening_time.minutesSince(timeLimitMin));
          canvas.drawRect(iLeft, iPrevTime, iLeft + calendarLayout.getColumnWidth(), iPrevTime + calendarLayout.getPixelsPerMinute() * wd_closing_time.minutesSince(wd_opening_time), calendarLayout.planningLayout.paint);
        }
        else
        {
          iAfterTime = iLeft + (int)Math.ceil(calendarLayout.getPixelsPerMinute() * wd_opening_time.minutesSince(timeLimitMin));
          canvas.drawRect(iAfterTime, iTop, iAfterTime + calendarLayout.getPixelsPerMinute() * wd_closing_time.minutesSince(wd_opening_time), iTop + iCurrentHeight, calendarLayout.planningLayout.paint);
        }
      }
      // getEndAlt() is used as the start of the break and getBeginAlt() as its end, and the gap
      // between them is painted back in the non-working color.
      TimeOfDay breakStart = range.getEndAlt();
      if ((!bClosed) && (breakStart != null))
      {
        TimeOfDay breakEnd = range.getBeginAlt();
        calendarLayout.planningLayout.paint.setColor(stdbgColor);
        if (calendarLayout.planningLayout.organizer)
        {
          iPrevTime = iTop + (int)Math.ceil(calendarLayout.getPixelsPerMinute() * breakStart.minutesSince(timeLimitMin));
          canvas.drawRect(iLeft, iPrevTime, iLeft + calendarLayout.getColumnWidth(), iPrevTime + calendarLayout.getPixelsPerMinute() * breakEnd.minutesSince(breakStart), calendarLayout.planningLayout.paint);
        }
        else
        {
          iAfterTime = iLeft + (int)Math.ceil(calendarLayout.getPixelsPerMinute() * breakStart.minutesSince(timeLimitMin));
          canvas.drawRect(iAfterTime, iTop, iAfterTime + calendarLayout.getPixelsPerMinute() * breakEnd.minutesSince(breakStart), iTop + iCurrentHeight, calendarLayout.planningLayout.paint);
        }
      }
    }
    else
    {
      calendarLayout.planningLayout.paint.setColor(bgColor);
      canvas.drawRect(iLeft, iTop, iLeft + calendarLayout.getColumnWidth(), iTop + iCurrentHeight, calendarLayout.planningLayout.paint);
    }
  }
  
  protected void drawMonth(Canvas canvas)
  {
    int horzAlign = calendarLayout.planningLayout.planning.getDayLabelHorizontalAlignment();
    int vertAlign = calendarLayout.planningLayout.planning.getDayLabelVerticalAlignment();
    int middleDayNumber = calendarLayout.getMiddleDay();
    
    String strLabel = null;
    int dayNumber = 0;
    int y = 0;
    for (int nLine = 0; nLine < 6; nLine++)
    {
      int x = 0;
      for (int nColumn = 0; nColumn < 7; nColumn++)
      {
        calendarLayout.planningLayout.selection = calendarLayout.getDays()[dayNumber];
        
        calendarLayout.planningLayout.frameRect.set(x, y, x + calendarLayout.getColumnWidth(), y + calendarLayout.getRowHeight());
        // The cell style is chosen from the day, the middle day number and the grid line, so the
        // same date can look different depending on its position.
        Style style = calendarLayout.planningLayout.planning.getStyleJourAgendaAuMois(calendarLayout.planningLayout.selection, middleDayNumber, nLine);
        ColorValue backgroundColor = (ColorValue)style.getProperty(3, true);
        if (backgroundColor != null)
        {
          calendarLayout.planningLayout.paint.setStyle(Paint.Style.FILL);
          calendarLayout.planningLayout.paint.setColor(backgroundColor.getArgb());
          
          canvas.drawRect(calendarLayout.planningLayout.frameRect, calendarLayout.planningLayout.paint);
        }
        // dayLabels may be shorter than the grid, and cells past its end get no label.
        if (dayNumber < calendarLayout.dayLabels.length) {
          strLabel = calendarLayout.dayLabels[dayNumber];
        } else {
          strLabel = null;
        }
        if (!StringUtils.isNullOrEmpty(strLabel))
        {
          StaticFont staticFont = (StaticFont)style.getProperty(4, true);
          if (staticFont != null) {
            staticFont.applyToPaint(calendarLayout.planningLayout.textPaint);
          }
          calendarLayout.planningLayout.textPaint.setColor(calendarLayout.planningLayout.getTextColor(style));
          
          BitmapHelper.drawText(canvas, strLabel, calendarLayout.planningLayout.frameRect, PlanningLayout.PADDING, horzAlign, vertAlign, calendarLayout.planningLayout.textPaint, false);
        }
        int bordersColor = calendarLayout.planningLayout.getBorderColor();
        if (bordersColor != 0)
        {
          calendarLayout.planningLayout.paint.setColor(bordersColor);
          calendarLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);
          
          float fRowLineWidth = DisplayUtils.ONE_DP;
          int iClipOffset = (int)Math.ceil(fRowLineWidth / 2.0F);
          calendarLayout.planningLayout.paint.setStrokeWidth(fRowLineWidth);
          
          // Each cell draws only its left and top edges, shifted by the clip offset; the
          // neighbouring cells supply the other edges.
          canvas.drawLine(x - iClipOffset, y, x - iClipOffset, y + calendarLayout.getRowHeight(), calendarLayout.planningLayout.paint);
          canvas.drawLine(x, y - iClipOffset, x + calendarLayout.getColumnWidth(), y - iClipOffset, calendarLayout.planningLayout.paint);
        }
        if (calendarLayout.planningLayout.selection.isSameDay(CalendarDate.today()))
        {
          Style todayStyle = calendarLayout.planningLayout.planning.getStyleAjourdhui();
          if (todayStyle != null)
          {
            Cadre todayFrame = (Cadre)todayStyle.getProperty(1);
            if (todayFrame != null) {
              todayFrame.drawShape(canvas, x, y, calendarLayout.getColumnWidth() - todayFrame.getBorderWidth(), calendarLayout.getRowHeight() - todayFrame.getBorderWidth());
            }
          }
        }
        // dayNumber runs across the rows, so cell (line, column) shows day line × 7 + column, the
        // same index that getDayAt computes.
        dayNumber++;
        x += calendarLayout.getColumnWidth();
      }
      y += calendarLayout.getRowHeight();
    }
    drawAppointments(canvas);
  }
  
  @Override
  public void onClick(View v)
  {
    if (calendarLayout.planningLayout.planning._getEtat() != Champ.ETAT_ACTIF) {
      return;
    }
    // Hit testing uses the bounds stored by the last drawAppointments, so it matches what is on
    // screen.
    AgendaEntry appointment = getAppointmentAt(touchX, touchY);
    if (appointment != null)
    {
      if (calendarLayout.planningLayout.listener != null) {
        calendarLayout.planningLayout.listener.onAppointmentSelected(AgendaEntry.getRendezVous(appointment));
      }
      calendarLayout.clearSelectedSlot();
      
      calendarLayout.refresh();
    }
    else
    {
      // In organizer mode with periodType 3, a tap on an empty part of a cell does nothing.
      if ((calendarLayout.planningLayout.organizer) && (calendarLayout.planningLayout.planning.periodType == 3)) {
        return;
      }
      int iResourceNumber = getResourceIndexAt(touchX, touchY);
      if (iResourceNumber < 0) {
        return;
      }
      CalendarDate day = getDayAt(touchX, touchY);
      if (day == null) {
        return;
      }
      int nLabelQuantization = calendarLayout.planningLayout.planning.getDisplayGranularity();
      int nGranularity = calendarLayout.planningLayout.planning.getDurationGranularity();
      int timeSlotStart = getTimeForPosition(day, touchX, touchY);
      // Both comparisons are strict, so the tap must fall strictly inside the slot. Example: a
      // slot at 600 with an offset of 30 counts a tap at 615 as inside, but a tap at exactly 600
      // counts as outside and selects a new slot.
      if ((calendarLayout.getSelectedSlot() != null) && (calendarLayout.getSelectedSlot().date.isSameDay(day)) && (calendarLayout.getSelectedSlot().ressourceIndex == iResourceNumber) && ((calendarLayout.getSelectedSlot().time.getMinutes() < timeSlotStart) & (timeSlotStart < calendarLayout.getSelectedSlot().time.getMinutes() + calendarLayout.getSelectedSlot().offset)))
      {
        // Tap inside the selected slot: create an appointment there
        if (calendarLayout.planningLayout.planning.isAppointmentEditionEnabled())
        {
          if (calendarLayout.planningLayout.listener != null)
          {
            // The new appointment starts at the slot's date and time and ends offset minutes
            // later. A resource label is set only in resource mode, where the slot's row index
            // names a group.
            WDRendezVous appointmentToEdit = new WDRendezVous();
            appointmentToEdit.setProp(EWDPropriete.PROP_DATEDEBUT, new WDDateHeure(calendarLayout.getSelectedSlot().date, calendarLayout.getSelectedSlot().time));
            appointmentToEdit.setProp(EWDPropriete.PROP_DATEFIN, new WDDateHeure(calendarLayout.getSelectedSlot().getDate(), new TimeOfDay(calendarLayout.getSelectedSlot().time.getMinutes() + calendarLayout.getSelectedSlot().offset)));
            if (!calendarLayout.planningLayout.organizer) {
              appointmentToEdit.setProp(EWDPropriete.PROP_RESSOURCE, calendarLayout.planningLayout.model.getGroup(calendarLayout.getSelectedSlot().ressourceIndex).getLabel());
            }
            calendarLayout.planningLayout.listener.onNewAppointment(appointmentToEdit);
          }
          // The slot is cleared whenever editing is enabled, even when no listener receives the
          // new appointment.
          calendarLayout.clearSelectedSlot();
        }
      }
      else if (calendarLayout.planningLayout.planning.isPeriodSelectionEnabled())
      {
        // The slot start is rounded down to the display granularity, but its length comes from the
        // duration granularity. Example: display 30, duration 60 and a tap at 617 give a slot from
        // 600 to 660.
        TimeOfDay slotStart = new TimeOfDay(timeSlotStart - timeSlotStart % nLabelQuantization);
        // An existing slot object is updated in place rather than replaced.
        if (calendarLayout.getSelectedSlot() == null) {
          calendarLayout.setSelectedSlot(new SchedulerSlot(day, slotStart, nGranularity, iResourceNumber));
        } else {
          calendarLayout.getSelectedSlot().date = day;calendarLayout.getSelectedSlot().time = slotStart;calendarLayout.getSelectedSlot().offset = nGranularity;calendarLayout.getSelectedSlot().ressourceIndex = iResourceNumber;
        }
        calendarLayout.planningLayout.planning.clearAppointmentSelection();
      }
      // A redraw follows every tap on an empty spot that passed the checks above, including one
      // that changed nothing.
      invalidate();
    }
  }
  
  private void drawAppointments(Canvas canvas)
  {
    TimeOfDay timeLimitMin = calendarLayout.planningLayout.getVisibleStart();
    TimeOfDay timeLimitMax = calendarLayout.planningLayout.getVisibleEnd();
    boolean bContinuousAppoints = calendarLayout.planningLayout.planning.isContinuousAppointment();
    int viewMode = calendarLayout.planningLayout.planning.periodType;
    
    Style appStyle = calendarLayout.planningLayout.planning.getStyleRendezVous();
    Style appStyleSelected = calendarLayout.planningLayout.planning.getStyleRendezVousSelectionne();
    // The internal window is used only when the option is on and a window exists.
    boolean bUseBusyFI = (calendarLayout.planningLayout.planning.isUseAppointmentFI()) && (calendarLayout.planningLayout.planning.getFenetreInterneRDV() != null);
    
    // The selected style's font is applied first only to measure a text line, and that height
    // sizes the entry strips in the day grid.
    StaticFont staticFont = (StaticFont)appStyleSelected.getProperty(4, true);
    if (staticFont != null) {
      staticFont.applyToPaint(calendarLayout.planningLayout.textPaint);
    }
    Paint.FontMetrics fontMetrics = calendarLayout.planningLayout.textPaint.getFontMetrics();
    // The line height is |top| + bottom of the font metrics, rounded up, so it covers ascenders
    // and descenders.
    int labelLineHeight = (int)Math.ceil(Math.abs(fontMetrics.top) + fontMetrics.bottom);
    int horzAlign = ((Integer)appStyle.getValue(11, Integer.valueOf(0))).intValue();
    
    int columnWidth = calendarLayout.getColumnWidth();
    
    int totalDays = calendarLayout.getDayCount();
    int currentLeft = 0;
    int currentTop = 0;
    
    Style currentStyle = null;
    for (int iDay = 0; iDay < totalDays; iDay++)
    {
      calendarLayout.planningLayout.selection = calendarLayout.getDays()[iDay];
      List<AgendaEntry> apps = (List)calendarLayout.getAppointmentsByDay().get(calendarLayout.planningLayout.selection);
      if ((apps != null) && (!apps.isEmpty()))
      {
        WDFenetreInterne appFI = calendarLayout.planningLayout.planning.getFenetreInterneRDV();
        if ((appFI != null) || (!bUseBusyFI))
        {
          View appFIContainer = appFI != null ? appFI.getCompConteneur() : null;
          for (Iterator<AgendaEntry> it = apps.iterator(); it.hasNext();)
          {
            AgendaEntry entry = it.next();
            int appHeight;
            int left;
            int top;
            int appWidth;
            if (calendarLayout.planningLayout.organizer)
            {
              if (viewMode == 3)
              {
                // When the day label's vertical alignment is 0, the strip starts one padding plus
                // one text line below the cell top, leaving room for the label; otherwise it
                // starts at the cell top.
                if (calendarLayout.planningLayout.planning.getDayLabelVerticalAlignment() == 0) {
                  top = currentTop + (PlanningLayout.PADDING + labelLineHeight);
                } else {
                  top = currentTop;
                }
                left = currentLeft;
                
                appHeight = labelLineHeight + 2 * PlanningLayout.PADDING;
                appWidth = columnWidth - PlanningLayout.MARGIN;
              }
              else
              {
                // The top comes from the start's getMinutes() times pixels per minute, counted
                // from minute 0 of the day rather than from the visible start.
                top = currentTop + (int)Math.ceil(AgendaEntry.getStart(entry).getMinutes() * calendarLayout.getPixelsPerMinute());
                
                left = currentLeft;
                // Subtracting DOUBLE_MARGIN leaves a gap between entries that follow each other.
                appHeight = (int)Math.ceil(AgendaEntry.getEnd(entry).minutesSince(AgendaEntry.getStart(entry)) * calendarLayout.getPixelsPerMinute()) - PlanningLayout.DOUBLE_MARGIN;
                
                appWidth = columnWidth - PlanningLayout.MARGIN;
              }
            }
            else
            {
              int iResource = AgendaEntry.getResourceIndex(entry);
              // An entry with no resource, or whose row lies outside the rows captured by onDraw,
              // gets null bounds and is skipped, so it cannot be hit-tested.
              if (iResource < 0)
              {
                AgendaEntry.setBounds(entry, null);
                continue;
              }
              top = calendarLayout.planningLayout.resourceHeight * iResource;
              if ((iResource < visibleStart) || (iResource > visibleEnd))
              {
                AgendaEntry.setBounds(entry, null);
                continue;
              }
              // The left edge is the start's distance from the visible start, in pixels, plus the
              // column offset.
              left = currentLeft + (int)Math.ceil(AgendaEntry.getStart(entry).minutesSince(timeLimitMin) * calendarLayout.getPixelsPerMinute());
              if ((AgendaEntry.getSpan(entry) <= 1) || (!bContinuousAppoints) || (calendarLayout.planningLayout.organizer)) {
                appWidth = (int)Math.ceil(AgendaEntry.getEnd(entry).minutesSince(AgendaEntry.getStart(entry)) * calendarLayout.getPixelsPerMinute()) - PlanningLayout.MARGIN;
              } else {
                // Appointment spanning several days: end of first day + full days + start of last day
                appWidth = 
                  (int)Math.ceil(timeLimitMax.minutesSince(AgendaEntry.getStart(entry)) * calendarLayout.getPixelsPerMinute()) + (int)Math.ceil(timeLimitMax.minutesSince(timeLimitMin) * calendarLayout.getPixelsPerMinute()) * (AgendaEntry.getSpan(entry) - 2) + (int)Math.ceil(AgendaEntry.getEnd(entry).minutesSince(timeLimitMin) * calendarLayout.getPixelsPerMinute()) - PlanningLayout.MARGIN;
              }
              appHeight = calendarLayout.planningLayout.resourceHeight - PlanningLayout.DOUBLE_MARGIN;
            }
            // The bounds Rect is created once per entry and reused on later draws.
            if (AgendaEntry.getBounds(entry) == null) {
              AgendaEntry.setBounds(entry, new Rect());
            }
            AgendaEntry.getBounds(entry).set(left, top, left + appWidth, top + appHeight);
            // Overlapping entries split the space into overlapCount + 1 lanes. Organizer days
            // split the column width, the day grid stacks strips downward, and resource rows split
            // the row height. Example: a resourceHeight of 90 and an overlapCount of 2 give 30 px
            // lanes, so index 1 starts 30 px down.
            if (AgendaEntry.getOverlapCount(entry) > 0) {
              if (calendarLayout.planningLayout.organizer)
              {
                if (viewMode == 3)
                {
                  AgendaEntry.getBounds(entry).top = (top + AgendaEntry.getOverlapIndex(entry) * appHeight);
                  AgendaEntry.getBounds(entry).bottom = Math.min(AgendaEntry.getBounds(entry).top + appHeight, currentTop + calendarLayout.getRowHeight());
                  // A strip that would start at or below the cell bottom is left with an empty
                  // rect and not drawn. Rect.contains is false for an empty rect, so it cannot be
                  // tapped either.
                  if (AgendaEntry.getBounds(entry).bottom <= AgendaEntry.getBounds(entry).top) {
                    continue;
                  }
                }
                else
                {
                  appWidth = columnWidth / (AgendaEntry.getOverlapCount(entry) + 1);
                  AgendaEntry.getBounds(entry).left = (left + AgendaEntry.getOverlapIndex(entry) * appWidth);
                  AgendaEntry.getBounds(entry).right = (AgendaEntry.getBounds(entry).left + appWidth - PlanningLayout.MARGIN);
                }
              }
              else
              {
                appHeight = calendarLayout.planningLayout.resourceHeight / (AgendaEntry.getOverlapCount(entry) + 1);
                AgendaEntry.getBounds(entry).top = (top + AgendaEntry.getOverlapIndex(entry) * appHeight);
                AgendaEntry.getBounds(entry).bottom = (AgendaEntry.getBounds(entry).top + appHeight - PlanningLayout.DOUBLE_MARGIN);
              }
            }
            // Entries not flagged by setVisible(true) are drawn through the internal window when
            // it is in use. Flagged entries, such as the one startDrag marks, always take the
            // translucent frame path below.
            if ((!AgendaEntry.isVisible(entry)) && (bUseBusyFI))
            {
              // Draw the appointment through the internal window
              Style finalStyle = calendarLayout.planningLayout.planning.isSelected(AgendaEntry.getRendezVous(entry)) ? appStyleSelected : appStyle;
              Cadre appFrame = (Cadre)finalStyle.getProperty(1, true);
              if (appFrame != null)
              {
                appFrame.setSolidColor(AgendaEntry.getRendezVous(entry).getColor());
                // The shared clip path is reset so that it holds only this entry's frame outline.
                calendarLayout.planningLayout.clipPath.reset();
                appFrame.drawInRectPath(canvas, AgendaEntry.getBounds(entry), calendarLayout.planningLayout.clipPath);
              }
              PlanningLayout.applyResourceStyle(calendarLayout.planningLayout, AgendaEntry.getRendezVous(entry), finalStyle);
              
              // Adding 0x40000000, the MeasureSpec.EXACTLY mode bit, to each size forces the
              // container to exactly the entry's width and height before it is laid out.
              appFIContainer.measure(appWidth + 0x40000000, 0x40000000 + appHeight);
              appFIContainer.layout(0, 0, appWidth, appHeight);
              appFIContainer.requestLayout();
              
              // The window's global declarations run with this appointment, and the container is
              // drawn after this.
              appFI.execDeclarationGlobales(AgendaEntry.getRendezVous(entry));
              if (calendarLayout.planningLayout.firstField != null)
              {
                TextView startLabel = (TextView) calendarLayout.planningLayout.firstField.getCompPrincipal();
                // For alignment 4 or 2, the first field is shrunk to its text height plus 2 dp,
                // and the second field is moved to start right under it.
                if ((horzAlign == 4) || (horzAlign == 2))
                {
                  calendarLayout.planningLayout.firstField.setCadrageVertical(0);
                  int labelHeight = BitmapHelper.measureText(startLabel, startLabel.getText().toString(), 6).getHeight() + DisplayUtils.TWO_DP;
                  
                  calendarLayout.planningLayout.firstField.setTailleChamp(startLabel.getWidth(), labelHeight, 0);
                  startLabel.layout(startLabel.getLeft(), startLabel.getTop(), startLabel.getRight(), startLabel.getTop() + labelHeight);
                  if (calendarLayout.planningLayout.secondField != null)
                  {
                    View endContainer = calendarLayout.planningLayout.secondField.getCompConteneur();
                    int bottom = startLabel.getBottom();
                    calendarLayout.planningLayout.secondField.setPositionChamp(endContainer.getLeft(), bottom, 0);
                    endContainer.layout(endContainer.getLeft(), bottom, endContainer.getRight(), endContainer.getBottom()); }
                }
              }
              // save and restore bracket the clip and the translation, so the next entry starts
              // again from the untranslated, unclipped canvas.
              canvas.save();
              if (appFrame != null) {
                canvas.clipPath(calendarLayout.planningLayout.clipPath);
              }
              canvas.translate(AgendaEntry.getBounds(entry).left, AgendaEntry.getBounds(entry).top);
              appFIContainer.draw(canvas);
              // For alignment 3 or 2, a separator is drawn under the first field when both fields
              // hold text and the first field ends above the container bottom. It uses property 3
              // of the default style, which is fetched once and kept in currentStyle.
              if ((horzAlign == 3) || (horzAlign == 2)) {
                if ((calendarLayout.planningLayout.firstField != null) && (!calendarLayout.planningLayout.firstField.getString().equals("")) && (calendarLayout.planningLayout.secondField != null) && (!calendarLayout.planningLayout.secondField.getString().equals("")))
                {
                  if (currentStyle == null) {
                    currentStyle = calendarLayout.planningLayout.planning.getStyleDefaut();
                  }
                  View startContainer = calendarLayout.planningLayout.firstField.getCompConteneur();
                  if (startContainer.getBottom() < appFIContainer.getBottom())
                  {
                    ColorValue lineColor = (ColorValue)currentStyle.getValue(3, null);
                    if (lineColor != null)
                    {
                      calendarLayout.planningLayout.paint.setColor(lineColor.getArgb());
                      calendarLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);
                      
                      int hlimit = startContainer.getBottom();
                      canvas.drawLine(startContainer.getLeft(), hlimit, startContainer.getRight(), hlimit, calendarLayout.planningLayout.paint); }
                  }
                }
              }
              canvas.restore();
              
              // The frame border is drawn after restore, outside the clip, so it lies on top of
              // the window content.
              if (appFrame != null) {
                appFrame.drawInRect(canvas, AgendaEntry.getBounds(entry));
              }
            }
            else
            {
              int iInitOpacity = -1;
              Style finalStyle = AgendaEntry.isVisible(entry) ? appStyleSelected : appStyle;
              Cadre appFrame = (Cadre)finalStyle.getProperty(1, true);
              if (appFrame != null)
              {
                if (AgendaEntry.isVisible(entry))
                {
                  // The frame comes from a shared style, so its alpha is saved before being set to
                  // 125 and restored afterwards; otherwise later entries would also draw
                  // translucent.
                  iInitOpacity = appFrame.getAlpha();
                  appFrame.setAlpha(125);
                }
                appFrame.setSolidColor(AgendaEntry.getRendezVous(entry).getColor());
                appFrame.drawInRectWithPath(canvas, AgendaEntry.getBounds(entry), null);
                if (iInitOpacity >= 0) {
                  appFrame.setAlpha(iInitOpacity);
                }
              }
              String strLabel = AgendaEntry.getRendezVous(entry).getTitre().getString();
              if (!StringUtils.isNullOrEmpty(strLabel))
              {
                // The chosen style's font, when it has one, replaces the font applied for
                // measurement before the title is drawn.
                staticFont = (StaticFont)finalStyle.getProperty(4, true);
                if (staticFont != null) {
                  staticFont.applyToPaint(calendarLayout.planningLayout.textPaint);
                }
                calendarLayout.planningLayout.textPaint.setColor(calendarLayout.planningLayout.getTextColor(finalStyle));
                if (AgendaEntry.isVisible(entry))
                {
                  // The text paint is shared as well, so its alpha is saved and restored around
                  // the translucent title in the same way.
                  iInitOpacity = calendarLayout.planningLayout.textPaint.getAlpha();
                  calendarLayout.planningLayout.textPaint.setAlpha(125);
                }
                BitmapHelper.drawText(canvas, strLabel, AgendaEntry.getBounds(entry), PlanningLayout.PADDING, 0, 0, calendarLayout.planningLayout.textPaint, false);
                if (iInitOpacity >= 0) {
                  calendarLayout.planningLayout.textPaint.setAlpha(iInitOpacity);
                }
              }
            }
          }
        }
      }
      // The next column starts one width further right, and drawing stops past the right edge. In
      // organizer mode with periodType 3, every seventh day wraps to the start of the next row.
      currentLeft += columnWidth;
      if (currentLeft > getWidth()) {
        break;
      }
      if ((calendarLayout.planningLayout.organizer) && (viewMode == 3) && (
        (iDay + 1) % 7 == 0))
      {
        currentTop += calendarLayout.getRowHeight();
        currentLeft = 0;
      }
    }
  }
  
  private void drawTimeGrid(Canvas canvas, int left, int top, int iClipOffset, int nGranularity)
  {
    TimeOfDay timeLimitMin = calendarLayout.planningLayout.getVisibleStart();
    TimeOfDay timeLimitMax = calendarLayout.planningLayout.getVisibleEnd();
    
    int iStep = 30;
    if (nGranularity <= 5) {
      iStep = 5;
    } else if (nGranularity <= 10) {
      iStep = 10;
    } else if (nGranularity <= 15) {
      iStep = 15;
    } else if (nGranularity <= 20) {
      iStep = 20;
    } else if (nGranularity > 30) {
      if (nGranularity < 720) {
        iStep = 60;
      } else if (nGranularity < 1440) {
        iStep = timeLimitMax.minutesSince(timeLimitMin) / 2;
      } else {
        iStep = 0;
      }
    }
    if (iStep > 0)
    {
      // iFirst is the first multiple of the step strictly after the visible start, so no line is
      // drawn on the starting edge. Example: a start of 490 with a step of 30 gives 490 + 20 =
      // 510, and a start of 480 also gives 510.
      int iFirst = timeLimitMin.totalMinutes() + (iStep - timeLimitMin.totalMinutes() % iStep);
      // iMax is iFirst plus the length of the visible range. Example: visible 480 to 1080 with a
      // step of 30 puts lines at 510, 540 and so on up to 1080.
      int iMax = timeLimitMax.minutesSince(timeLimitMin) + iFirst;
      for (int i = iFirst; i < iMax; i += iStep)
      {
        // Full hours are drawn opaque
        if (i % 60 == 0) {
          calendarLayout.planningLayout.paint.setAlpha(255);
        } else {
          calendarLayout.planningLayout.paint.setAlpha(150);
        }
        if (calendarLayout.planningLayout.organizer)
        {
          // A line sits at its minute's distance from the visible start, times pixels per minute
          // rounded up, minus the half-stroke offset.
          int yPos = (int)Math.ceil((i - timeLimitMin.totalMinutes()) * calendarLayout.getPixelsPerMinute()) + top - iClipOffset;
          canvas.drawLine(left, yPos, calendarLayout.getColumnWidth() + left, yPos, calendarLayout.planningLayout.paint);
        }
        else
        {
          int xPos = (int)Math.ceil((i - timeLimitMin.totalMinutes()) * calendarLayout.getPixelsPerMinute()) + left - iClipOffset;
          canvas.drawLine(xPos, top, xPos, calendarLayout.planningLayout.resourceHeight + top, calendarLayout.planningLayout.paint);
        }
      }
    }
  }
  
  private final void endDrag()
  {
    AgendaEntry appointment = draggedAppointment;
    boolean bDayVisible = false;
    int totalDays = calendarLayout.getDayCount();
    // When paging has left the entry on a day that is no longer shown, the sign of compareDays
    // against the first shown day decides whether it goes to the first or the last shown day.
    for (int day = 0; day < totalDays; day++) {
      if (calendarLayout.getDays()[day].isSameDay(AgendaEntry.getDate(appointment)))
      {
        bDayVisible = true;
        break;
      }
    }
    if (!bDayVisible)
    {
      if (calendarLayout.getDays()[0].compareDays(AgendaEntry.getDate(appointment)) < 0) {
        AgendaEntry.setDate(appointment, calendarLayout.getDays()[0]);
      } else {
        AgendaEntry.setDate(appointment, calendarLayout.getDays()[(totalDays - 1)]);
      }
    }
    AgendaEntry.setVisible(appointment, false);
    
    // The parent is again told not to intercept touches, as startDrag does.
    getParent().requestDisallowInterceptTouchEvent(true);
    
    boolean bDayHasChanged = !AgendaEntry.getDate(dragSnapshot).isSameDay(AgendaEntry.getDate(appointment));
    boolean bTimeHasChanged = (!AgendaEntry.getStart(dragSnapshot).isEqualTo(AgendaEntry.getStart(appointment))) || (!AgendaEntry.getEnd(dragSnapshot).isEqualTo(AgendaEntry.getEnd(appointment)));
    if ((bDayHasChanged) || (bTimeHasChanged))
    {
      // The duration is taken from the appointment's own end minus start, not from the
      // AgendaEntry, so a multi-day length is kept. The new start is the ISO date joined with the
      // formatted start time, and the end is that start plus the duration.
      WDObjet duration = AgendaEntry.getRendezVous(appointment)
        .getProp(EWDPropriete.PROP_DATEFIN)
        .opMoins(AgendaEntry.getRendezVous(appointment)
        .getProp(EWDPropriete.PROP_DATEDEBUT));
      
      AgendaEntry.getRendezVous(appointment)
        .setProp(EWDPropriete.PROP_DATEDEBUT, new WDDateHeure(AgendaEntry.getDate(appointment)
        .toIsoString() + AgendaEntry.getStart(appointment)
        .format()));
      AgendaEntry.getRendezVous(appointment)
        .setProp(EWDPropriete.PROP_DATEFIN, AgendaEntry.getRendezVous(appointment)
        .getProp(EWDPropriete.PROP_DATEDEBUT)
        .opPlus(duration));
      if (calendarLayout.planningLayout.listener != null) {
        calendarLayout.planningLayout.listener.onAppointmentMoved(AgendaEntry.getRendezVous(appointment));
      }
    }
    // A changed resource index writes the matching group's label into the appointment.
    boolean bResourceHasChanged = AgendaEntry.getResourceIndex(dragSnapshot) != AgendaEntry.getResourceIndex(appointment);
    if (bResourceHasChanged)
    {
      // A resource change sends onAppointmentMoved as well as onAppointmentReassigned, unless a
      // day or time change already sent onAppointmentMoved.
      AgendaEntry.getRendezVous(appointment).setProp(EWDPropriete.PROP_RESSOURCE, calendarLayout.planningLayout.model.getGroup(AgendaEntry.getResourceIndex(appointment)).getLabel());
      if (calendarLayout.planningLayout.listener != null)
      {
        if ((!bDayHasChanged) && (!bTimeHasChanged)) {
          calendarLayout.planningLayout.listener.onAppointmentMoved(AgendaEntry.getRendezVous(appointment));
        }
        calendarLayout.planningLayout.listener.onAppointmentReassigned(AgendaEntry.getRendezVous(appointment));
      }
    }
    // A day change recomputes the columns of both the old day and the new one; a time or resource
    // change only recomputes the current day.
    if (bDayHasChanged)
    {
      calendarLayout.assignColumns(AgendaEntry.getDate(dragSnapshot));
      calendarLayout.assignColumns(AgendaEntry.getDate(appointment));
    }
    else if ((bResourceHasChanged) || (bTimeHasChanged))
    {
      calendarLayout.assignColumns(AgendaEntry.getDate(appointment));
    }
    calendarLayout.updateDimensions();
    
    invalidate();
    
    // The drag fields are cleared only after the snapshot has been compared, so later events no
    // longer move the entry.
    draggedAppointment = null;
    dragSnapshot = null;
    
    // The previous and next views are recomputed and refreshed as well as this one.
    CalendarLayout previousView = calendarLayout.planningLayout.body.getPreviousView();
    previousView.updateDimensions();
    previousView.refresh();
    CalendarLayout nextView = calendarLayout.planningLayout.body.getNextView();
    nextView.updateDimensions();
    nextView.refresh();
  }
  
  final int getTimeForPosition(CalendarDate date, int x, int y)
  {
    if (calendarLayout.planningLayout.organizer) {
      return Math.round(y / calendarLayout.getPixelsPerMinute());
    }
    int colWidth = calendarLayout.getColumnWidth();
    int colLeft = 0;
    int totalDays = calendarLayout.getDayCount();
    for (int i = 0; i < totalDays; i++)
    {
      if (calendarLayout.getDays()[i].isSameDay(date)) {
        break;
      }
      colLeft += colWidth;
    }
    int min = calendarLayout.planningLayout.getVisibleStart().getMinutes();
    
    float factor = 1.0F / calendarLayout.getPixelsPerMinute();
    
    return min + Math.round((x - colLeft) * factor);
  }
  
  private final void startDrag(AgendaEntry appointment)
  {
    AgendaEntry.setVisible(appointment, true);
    dragSnapshot = new AgendaEntry(appointment);
    
    draggedAppointment = appointment;
    
    getParent().requestDisallowInterceptTouchEvent(true);
    invalidate(AgendaEntry.getBounds(appointment));
  }
  
  AppointmentGridView(CalendarLayout calendarLayout, Context context)
  {
    super(context);
    this.calendarLayout = calendarLayout;
    setClickable(true);
    setLongClickable(true);
    setOnClickListener(this);
    setOnLongClickListener(this);
    setHapticFeedbackEnabled(true);
  }
  
  final int getResourceIndexAt(int x, int y)
  {
    if (calendarLayout.planningLayout.organizer) {
      return 0;
    }
    int resourceCount = calendarLayout.planningLayout.model.getGroupCount();
    
    int index = y / calendarLayout.planningLayout.resourceHeight;
    if (index >= resourceCount) {
      return -1;
    }
    return index;
  }
  
  final CalendarDate getDayAt(int x, int y)
  {
    int dayIndex = 0;
    if ((calendarLayout.planningLayout.organizer) && (calendarLayout.planningLayout.planning.periodType == 3)) {
      dayIndex = (int)Math.floor((double)y / calendarLayout.getRowHeight()) * 7 + (int)Math.floor((double)x / calendarLayout.getColumnWidth());
    } else {
      dayIndex = (int)Math.floor((double)x / calendarLayout.getColumnWidth());
    }
    if ((dayIndex < 0) || (dayIndex >= calendarLayout.getDays().length)) {
      return null;
    }
    return calendarLayout.getDays()[dayIndex];
  }
  
  final AgendaEntry getAppointmentAt(int x, int y)
  {
    CalendarDate day = getDayAt(touchX, touchY);
    if (day != null)
    {
      List<AgendaEntry> dayAppointments = (List)calendarLayout.getAppointmentsByDay().get(day);
      if (dayAppointments != null) {
        for (AgendaEntry entry : dayAppointments) {
          if ((AgendaEntry.getBounds(entry) != null) && 
            (AgendaEntry.getBounds(entry).contains(touchX, touchY))) {
            return entry;
          }
        }
      }
    }
    return null;
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Before JELLY_BEAN_MR2, a hardware-accelerated view registers itself with
    // HardwareLayerManager.
    if ((!DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)) && (isHardwareAccelerated())) {
      HardwareLayerManager.getInstance().registerView(this);
    }
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Only organizer mode refreshes the planning body after a size change.
    if (calendarLayout.planningLayout.organizer) {
      calendarLayout.planningLayout.body.refresh();
    }
  }
  
  @Override
  public boolean onLongClick(View v)
  {
    if ((calendarLayout.planningLayout.planning._getEtat() == Champ.ETAT_ACTIF) && (calendarLayout.planningLayout.planning.isAppointmentMoveEnabled()))
    {
      AgendaEntry appointment = getAppointmentAt(touchX, touchY);
      if (appointment != null)
      {
        // A repeating appointment cannot be dragged, and this return also skips the planning's own
        // long-click handler.
        if (AgendaEntry.getRendezVous(appointment).hasRepetitionAt(true)) {
          return false;
        }
        if (calendarLayout.planningLayout.listener != null) {
          calendarLayout.planningLayout.listener.onAppointmentSelected(AgendaEntry.getRendezVous(appointment));
        }
        startDrag(appointment);
        return true;
      }
    }
    // In every other case the long click goes to the planning's handler, but only when
    // planningLayout is long-clickable.
    return calendarLayout.planningLayout.isLongClickable() ? calendarLayout.planningLayout.planning.onLongClick(this) : false;
  }
  
  /**
   * These return the row range captured during the last onDraw.
   */
  public final int getVisibleStart() {return this.visibleStart;}
  public final int getVisibleEnd() {return this.visibleEnd;}
}
