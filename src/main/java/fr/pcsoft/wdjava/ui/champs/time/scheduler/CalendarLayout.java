package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.scroll.ScrollContainer;
import fr.pcsoft.wdjava.ui.scroll.ScrollChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * détail de l'affichage du calendar
 *
 *
 */
final class CalendarLayout extends LinearLayout implements SchedulerView {

	// les modèles pour le jour en cours
	private static final String[] labelTemplates = {
			xorDecode(stringToChars("")),
			xorDecode(stringToChars("")),
			xorDecode(stringToChars("")) };
	// le planning parent
	PlanningLayout planningLayout;
	private PlanningGridView headerView;
	// liste des jours affichés
	CalendarDate[] days = null;
	
	// la prochaine tâche qui sera traitée
	private SchedulerSlot pendingTask = null;

	// Legendes
	String[] dayLabels = null;
	String[] monthLabels = null;
	String[] weekNumberLabels = null;
	String[] hourLabels = null;
	// dimension de la grille
	float minuteScale = 0.0f;
	int columnWidth = 0;
	int rowHeight = 0;
	
	// liens entre les jours et les rendez-vous
	Map<CalendarDate, ArrayList<AgendaEntry>> appointmentsByDay = new HashMap<>();
	AppointmentGridView gridView;
	private ScrollContainer scrollView;
	private long scrollTimestamp = 0;

	@Override
	public final void refreshSelection() {
		// suppression des liens actuels afin de regenerer
		clearAppointments();
		// nombre de jour au total
		int iColCount = getDayCount();
		if (iColCount == 0)
			return;
		// type d'affichage
		int iType = planningLayout.planning.getDisplayGranularity();
		// plage d'heures
		TimeOfDay beginTime = planningLayout.getVisibleStart();
		TimeOfDay endTime = planningLayout.getVisibleEnd();

		// affichage continu autorise ?
		boolean fContinu = planningLayout.planning.isContinuousAppointment();

		// plage de dates concernee
		Calendar calendar = ValueConverter.getUtcCalendar();
		long firstDay;
		long startDate;
		long endDate;

		// evalue les deux bornes
		calendar.clear();
		days[0].fillCalendar(calendar);
		firstDay = calendar.getTimeInMillis();
		days[(iColCount - 1)].fillCalendar(calendar);
		endDate = calendar.getTimeInMillis();
		startDate = firstDay;

		if (iType < 720) {
			startDate += (beginTime.getHours() * 3600000)
					+ (beginTime.getMinutes() * 60000);
			endDate += (endTime.getHours() * 3600000)
					+ (endTime.getMinutes() * 60000);
		} else {
			// affecte les horaires de fin
			endDate += 86340000;
		}
		long startTime;
		long rdvEndTime;
		long datesLength;
		// parcours tous les rendez-vous
		final Iterator<WDRendezVous> it = planningLayout.model.rendezVousIterator();
		WDRendezVous rdv;
		WDDateHeure rdvDateDebut;
		WDDateHeure rdvDateFin;

		while (it.hasNext()) {

			rdv = it.next();

			// evalue la date debut
			rdvDateDebut = (WDDateHeure) rdv.getDateDebut();
			// puis la date/heure de fin
			rdvDateFin = (WDDateHeure) rdv.getDateFin();
			// affichage journalier
			if (rdv.isAllDay()) {
				// assure la borne basse
				if (rdvDateFin.opInf(rdvDateDebut))
					rdvDateFin = (WDDateHeure) rdvDateDebut.getClone();

				if (rdvDateDebut.getHour() != 0 || rdvDateDebut.getMinute() != 0) {
					if (rdvDateDebut == rdv.getDateDebut())
						rdvDateDebut = (WDDateHeure) rdvDateDebut.getClone();
					// evalue les deux bornes
					rdvDateDebut.setHour(0);
					rdvDateDebut.setMinute(0);
				}
				if (rdvDateFin.getHour() != 23 || rdvDateFin.getMinute() != 59) {
					// evalue les deux bornes
					if (rdvDateFin == rdv.getDateFin())
						rdvDateFin = (WDDateHeure) rdvDateFin.getClone();
					// evalue les deux bornes
					rdvDateFin.setHour(23);
					rdvDateFin.setMinute(59);
				}

			} else {
				if (rdvDateFin.getHour() == 0 && rdvDateFin.getMinute() == 0
						&& iType < 720) {
					if (rdvDateFin == rdv.getDateFin()) {
						rdvDateFin = (WDDateHeure) rdvDateFin.getClone();
					}
					// evalue les deux bornes
					rdvDateFin.subtractDays(1);
					rdvDateFin.setHour(23);
					rdvDateFin.setMinute(59);

					if (rdvDateFin.opInf(rdvDateDebut))
						rdvDateFin = (WDDateHeure) rdvDateDebut.getClone();

				}
			}
			if (rdvDateDebut.getSecond() != 0 || rdvDateDebut.getMillisecond() != 0) {
				if (rdvDateDebut == rdv.getDateDebut())
					rdvDateDebut = (WDDateHeure) rdvDateDebut.getClone();

				// evalue les deux bornes
				rdvDateDebut.setSecond(0);
				rdvDateDebut.setMillisecond(0);
			}
			if (rdvDateFin.getSecond() != 0 || rdvDateFin.getMillisecond() != 0) {

				if (rdvDateFin == rdv.getDateFin())
					rdvDateFin = (WDDateHeure) rdvDateFin.getClone();
				// evalue les deux bornes
				rdvDateFin.setSecond(0);
				rdvDateFin.setMillisecond(0);
			}

			// date de debut du rendez-vous
			startTime = rdvDateDebut.getTimeInMillis(calendar);
			// date du dernier jour du rendez-vous
			rdvEndTime = rdvDateFin.getTimeInMillis(calendar);
			// taille en ms
			datesLength = rdvEndTime - startTime;
			// gere la repetition
			boolean hasRepetition = rdv.hasRepetitionAt(true);

			long repeatOffset = 0;
			if (hasRepetition) {
				// avance a la premiere occurrence possible
				repeatOffset = Math.max(startDate, startTime) - 1000;
			}
			// parcourt les occurrences du rendez-vous
			while (true) {
				if (hasRepetition) {
					// date du rendez-vous repete
					Date occurrence = rdv.getNextOccurrence(repeatOffset, calendar);

					if (occurrence == null)
						break;

					startTime = occurrence.getTime();
					rdvEndTime = startTime + datesLength;
					// la recherche suivante part de la fin de cette occurrence
					repeatOffset = rdvEndTime;
				}
				// teste si le RDV prend place dans la periode courante
				if (!((startTime <= startDate && rdvEndTime > startDate)
						|| (startTime >= startDate && startTime < endDate)))
					break;

				int iRes;
				if (planningLayout.organizer) {
					iRes = -1;
				} else {
					iRes = planningLayout.model.indexOfGroup(rdv
							.getOrganizerText());
				}

				TimeSlotRange range = planningLayout.model.getHoursFor(
						planningLayout.selection,
						planningLayout.model.getGroup(iRes));


				TimeOfDay calcTheoricalDebut = range.getBegin();
				TimeOfDay calcTheoricalFin = range
						.getEffectiveEnd();

				long diff = startTime - firstDay;
				int firstDate = 0;
				if (diff != 0) {
					firstDate = firstDate
							+ (int) Math.floor((double) diff / 86400000.0d);
				}

				long dur = rdvEndTime - startTime;
				int nbJours = Math.max(1,
						(int) Math.ceil((double) dur / 86400000.0d));

				if (rdvDateDebut.getYear() != rdvDateFin.getYear()
						|| rdvDateDebut.getMonth() != rdvDateFin.getMonth()
						|| rdvDateDebut.getDay() != rdvDateFin
								.getDay()) {
					if (rdvDateDebut.getHour() > rdvDateFin.getHour()
							|| (rdvDateDebut.getHour() == rdvDateFin.getHour() && rdvDateDebut
									.getMinute() >= rdvDateFin
									.getMinute()))
						nbJours++;

					if (rdvDateFin.getHour() == 0
							&& rdvDateFin.getMinute() == 0) {
						nbJours--;
					}
				}

				// parcourt tous les jours concernes par le rendez-vous
				AgendaEntry entry;
				for (int iDate = 0; iDate < nbJours; iDate++) {
					// teste si un jour correspond
					if (firstDate + iDate < iColCount) {
						// positionne sur le premier jour
						if (firstDate + iDate >= 0) {
							// jour concerne
							CalendarDate date = days[firstDate + iDate];
							entry = new AgendaEntry(date, iRes, rdv);
							// acces a la liste
							ArrayList<AgendaEntry> list = null;
							// enrichit si possible selon la date
							boolean fills = false;
							if (nbJours > 1) {
								// si le premier jour n'est pas implique
								if (firstDate < 0) {
									// nombre de jour reel
									entry.span = (firstDate + nbJours);
								} else
									entry.span = (nbJours);

								// si la fin est apres le dernier jour
								if (entry.span
										+ firstDate > iColCount) {
									entry.span = (iColCount
											- firstDate);
									fills = true;
								}
							}
							if (iType < 720) {

								if (iDate == 0) {
									entry.start = new TimeOfDay(
											rdvDateDebut.getHour(),
											rdvDateDebut.getMinute(), 0);

									// si le debut occupe toute la journee
									if (beginTime
											.isAfter(entry.start))
										entry.start = beginTime;

									// on a un debut et une fin (donc rdv
									// multi-jours)
									if (nbJours > 1) {
										if (fContinu) {
											if (planningLayout.organizer) {
												// la colonne est de toute
												// facon d'une taille
												// fixe
												entry.end = endTime;
											} else {
												// une plage de temps est
												// donne
												entry.end = new TimeOfDay(
														rdvDateFin.getHour(),
														rdvDateFin.getMinute(),
														0);
												// si depasse une fin de
												// journee
												if (entry.end
														.isAfter(endTime))
													// repositionne
													entry.end = endTime;
												else if (fills)
													// c'est le rendez-vous
													// depasse la fin du
													// planning
													entry.end = endTime;

											}
										} else {
											entry.end = calcTheoricalFin;
										}
									}
								}
								if (iDate == nbJours - 1) {
									if (rdvDateFin
											.getHour() == 0
											&& rdvDateFin.getMinute() == 0)

										entry.end = endTime;
									else
										entry.end = new TimeOfDay(
												rdvDateFin.getHour(),
												rdvDateFin.getMinute(),
												0);
									if (entry.end
											.isAfter(endTime))
										entry.end = endTime;

									if (nbJours > 1) {

										if (!fContinu && !calcTheoricalDebut
												.isAfter(entry.end))
											entry.start = calcTheoricalDebut;
										else
											entry.start = beginTime;
									}

								} else {
									if (iDate > 0) {
										if (fContinu) {
											entry.start = beginTime;
											entry.end = endTime;
										} else {
											entry.start = calcTheoricalDebut;
											entry.end = calcTheoricalFin;
										}
									}
								}
							} else if (iType < 1440) {

								int endAM = (beginTime.getHours()
										* 60 + beginTime.getMinutes())
										+ (endTime.minutesSince(beginTime) / 2);
								if (nbJours == 1) {

									if (rdvDateDebut.getHour() < 12) {
										entry.start = beginTime;
										if (rdvDateFin
												.getHour() == 0
												&& rdvDateFin
														.getMinute() == 0)
											entry.end = endTime;
										else
											entry.end = new TimeOfDay(
													endAM / 60,
													endAM % 60, 0);
									} else {
										entry.start = new TimeOfDay(
												endAM / 60,
												endAM % 60, 0);
										entry.end = endTime;
									}
								} else {
									if (rdvDateDebut.getHour() >= 12
											&& iDate == 0)
										entry.start = new TimeOfDay(
												endAM / 60,
												endAM % 60, 0);
									else
										entry.start = beginTime;

									if (iDate == nbJours - 1)
										if (Math.abs(
												dur - nbJours * 86400000L) <= 60000L)
											entry.end = endTime;
										else {
											if (rdvDateFin
													.getHour() < 12)
												continue;
											entry.end = new TimeOfDay(
													endAM / 60,
													endAM % 60, 0);
										}
									else
										entry.end = endTime;
								}

							} else {
								entry.start = beginTime;
								entry.end = endTime;
							}

							if (entry.start.isAfter(entry.end))
								entry.end = endTime;
							// puis l'assigne au jour
							list = appointmentsByDay.get(date);
							// liste initiale
							if (list == null) {
								list = new ArrayList<>();
								appointmentsByDay.put(date,
										list);
							}
							// ajoute au planning
							list.add(entry);
							// un rendez-vous continu sur plusieurs jours
							// n'occupe qu'une seule entree
							if (entry.span > 1 && fContinu && !planningLayout.organizer)
								break;
						}
					}
				}
				// traitement termine
				if (!hasRepetition)
					break;
			}
		}
		// optimise l'affecation des colonnes
		for (int iDate = 0; iDate < days.length; iDate++)
			assignColumns(days[iDate]);
	}

	final void updateDimensions() {
		TimeOfDay theoricalStart = planningLayout.model.getWeekEndTime();
		TimeOfDay theoricalEnd = planningLayout.model.getWeekStartTime();

		if (planningLayout.organizer) {
			// mode mois
			if (planningLayout.planning.periodType == 3) {
				// taille d'une colonne
				columnWidth = (int) Math.floor(getWidth() / 7);
				// taille d'une ligne
				rowHeight = (int) Math
						.floor((float) gridView.getMeasuredHeight() / 6);
			} else {
				// taille d'une colonne
				columnWidth = (int) Math.floor((float) getWidth()
						/ getDayCount());
				// taille equivalente a une minute
				minuteScale = ((planningLayout.planning
						.isVisibleHoursModificationEnabled()) ? planningLayout.planning
						.getHourHeight() : scrollView
						.getMeasuredHeight()
						/ (theoricalEnd.getHours() - theoricalStart
						.getHours()))
						/ 60.0f;
				// hauteur de la journee complete
				rowHeight = (int) Math.floor(minuteScale * (24 * 60));
			}
		} else {
			// nombre d'heures pour la plage concernee
			int minutes = theoricalEnd.totalMinutes()
					- theoricalStart.totalMinutes();
			// taille d'une ligne
			rowHeight = gridView.getMeasuredHeight();
			// taille equivalente a une minute
			minuteScale = (float) getWidth()
					/ getDayCount() / (float) minutes;
			// taille globale de la plage visible
			columnWidth = (int) Math.floor(minuteScale * minutes);
		}
	}

	// affecte les taille de colonne
	final void assignColumns(CalendarDate date) {
		ArrayList<AgendaEntry> list = appointmentsByDay.get(date);

		int length = list != null ? list.size() : 0;
		AgendaEntry rdvCurrent;
		for (int i = 0; i < length; i++) {
			rdvCurrent = list.get(i);
			rdvCurrent.overlapCount = rdvCurrent.overlapIndex = 0;
		}
		if (length > 1) {
			Collections.sort(list);
			int maxIndex = 0;
			int j;
			// rendez-vous de reference
			AgendaEntry rdvRef;
			// rendez-vous cible
			AgendaEntry rdvOther;
			// autorise la comparaison entre les resources
			boolean compareRes;
			HashSet<AgendaEntry> toWeight = null;
			// construit
			for (int i = 0; i < length;) {
				// liste principale
				rdvRef = list.get(i);
				compareRes = planningLayout.organizer
						&& planningLayout.planning.periodType == 3;

				j = i + 1;
				int found = 0;
				// incremente l'indice
				int index = 0;
				// reserve un nouvel index
				while (j < length) {
					// rendez-vous cible
					rdvOther = list.get(j);
					// recherche une correspondance
					if (!(rdvRef.resourceIndex == rdvOther.resourceIndex && (compareRes || rdvRef
							.matches(rdvOther))))
						break;
					// incremente le compte
					found++;
					if (toWeight == null)
						toWeight = new HashSet<>();
					toWeight.add(rdvRef);
					toWeight.add(rdvOther);

					// libere le premier index
					if (index == rdvRef.overlapIndex)
						index++;
					else if (rdvRef.overlapIndex == rdvOther.overlapIndex)
						// ou libere le suivant si la collision
						// sur le premier rdv
						index = rdvRef.overlapIndex + 1;

					// assigne le nouvel index si possible
					if (rdvOther.overlapIndex < index) {
						// force l'indice
						rdvOther.overlapIndex = index;
						// recherche le maximum
						if (rdvOther.overlapIndex > maxIndex)
							maxIndex = rdvOther.overlapIndex;
					}
					index++;
					j++;
				}

				if (found == 0 || i == length - 1) {
					if (toWeight != null) {
						// alloue la taille en colonne
						for (AgendaEntry e : toWeight)
							e.overlapCount = maxIndex;
						toWeight.clear();
					}
					maxIndex = 0;
				}
				// evolue
				i = i + 1;
			}
		}
	}

	public CalendarLayout(PlanningLayout planningLayout,Context context) {
		super(context);
		this.planningLayout = planningLayout;
		// oriente verticalement
		setOrientation(VERTICAL);
		// ajoute en premier la grille
		headerView = new PlanningGridView(this, context);
		
		LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		addView( headerView, lp);
		// grille des rendez-vous
		gridView = new AppointmentGridView(this, context) ;
		// ajoute la scroll fenetre
		scrollView = new ScrollContainer(context);
		scrollView.setFillViewport(true);
		scrollView.addView(gridView);

		lp = new LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		addView( scrollView, lp);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateDimensions();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// affichage en auto fit with
		if (planningLayout.planning.isAutoFit()) {
			// nombre de jour maximum disponible
			int newDayCount = (int) Math.floor(w
					/ planningLayout.planning.getCellWidth());
			int type;
			// mois
			if (newDayCount >= 31) {
				type = 3;
				newDayCount = 1;
			} else if (newDayCount >= 14) {
				// periode
				type = 5;
				newDayCount = 14;
			} else if (newDayCount >= 7) {
				// semaine
				type = 1;
				newDayCount = 7;
			} else if (newDayCount >= 5) {
				type = 1;
				newDayCount = 5;
			} else if (newDayCount >= 3) {
				type = 5;
				newDayCount = 3;
			} else if (newDayCount >= 2) {
				type = 5;
				newDayCount = 2;
			} else {
				// jour
				type = 0;
				newDayCount = 1;
			}

			/*
			 * change aussi si le nombre de jours affichés diffère pour une
			 * période ou une semaine
			 */
			if (planningLayout.planning.periodType != type
					|| ((type == 5 || type == 1) && newDayCount!= planningLayout.planning.displayedDaysCount))
				planningLayout.planning.applyPeriod(type, newDayCount);
		}
		updateDimensions();
	}

	@Override
	public final void setViewListener(ScrollChangeListener listener) {
		scrollView.setScrollHandler(listener);
	}

	@Override
	public void setScrollOffset(int pageOrY) {
		// cette position a recalculer a posteriori
		if (pageOrY > gridView.getHeight()) {
			// defere l appel
			MainThread.getHandler().post(new ScrollToTask(this, pageOrY));
		} else {
			// position le calendar
			scrollView.scrollTo(scrollView.getScrollX(), pageOrY);
		}
	}

	@Override
	public final int getLastVisibleRow() {
		// evalue la page
		if (planningLayout.organizer) {
			return 0;
		}
		// renvoie la page
		int position = (int) Math.floor((double) (getScrollOffset()
				+ scrollView.getHeight() - 1)
				/ (double) planningLayout.resourceHeight);
		// recherche le nombre de ressources au total
		int maxRes = planningLayout.model.getGroupCount();

		return (position >= maxRes) ? maxRes - 1 : position;

	}

	@Override
	public void reload() {
		// force le rechargement des donnees
		headerView.requestLayout();
	}

	@Override
	public int getHeaderHeight() {
		return headerView.getHeight();
	}

	@Override
	public CalendarDate getDate() {
		return (days != null && days.length > 0) ? days[(days.length - 1)]
				: null;
	}

	/**
	 * @return when (ms) a drag at the edge last turned the page
	 */
	final long getLastTapTime() {
		return scrollTimestamp;
	}

	final void setLastTapTime(long time) {
		scrollTimestamp = time;
	}

	/**
	 * @return the time slot the user selected in the grid, null if none
	 */
	public final SchedulerSlot getSelectedSlot() {
		return pendingTask;
	}

	public final void setSelectedSlot(SchedulerSlot slot) {
		pendingTask = slot;
	}

	public final void clearSelectedSlot() {
		pendingTask = null;
	}

	public final float getPixelsPerMinute() {
		return minuteScale;
	}

	static float getMinuteHeight(CalendarLayout layout) {
		return layout.minuteScale;
	}

	static String[] getHourLabels(CalendarLayout layout) {
		return layout.hourLabels;
	}

	public final int getRowHeight() {
		return rowHeight;
	}

	public final CalendarDate[] getDays() {
		return days;
	}

	public final Map<CalendarDate, ArrayList<AgendaEntry>> getAppointmentsByDay() {
		return appointmentsByDay;
	}

	public AppointmentGridView getGridView() {
		return gridView;
	}

	public void invalidateViews() {
		gridView.invalidate();
		// invalide egalement les entetes
		headerView.invalidate();
	}

	public final int getColumnWidth() {
		return columnWidth;
	}

	@Override
	public final int getFirstVisibleRow() {
		if (planningLayout.organizer) {
			return 0;
		} else {
			int row = (int) Math.floor((double) getScrollOffset()
					/ (double) planningLayout.resourceHeight);
			return row < 0 ? 0 : row;
		}
	}

	@Override
	public final int getScrollOffset() {
		return scrollView.getScrollY();
	}

	@Override
	public final CalendarDate getStartDate() {
		return days != null && days.length > 0 ? days[0] : null;
	}

	public final int getDayCount() {
		return days != null ? days.length : 0;
	}

	@Override
	public SchedulerSlot getCurrentPage() {
		return pendingTask;
	}

	@Override
	public void goNext() {

 		this.days = null;
		this.dayLabels = null;
		this.monthLabels = null;
		this.weekNumberLabels = null;
		this.hourLabels = null;

		clearAppointments();

		this.appointmentsByDay = null;

		if (gridView != null)
			gridView.resetDrag();
		this.headerView = null;
		if (pendingTask != null) {
			pendingTask.clear();
			pendingTask = null;
		}
    }

	@Override
	public final void moveTo( CalendarDate date , boolean fExact) {

		// ne réinitalise pas la plage si l'on repasse sur la même date
		if( date.isSameDay(getStartDate()) && !fExact)
			return;
		
		int iViewType = planningLayout.planning.periodType;
		int  newDayCount = 1;
		// affiche les numeros de jour du mois
		boolean fIndicator = false;

		GregorianCalendar c = ValueConverter.getFrenchCalendar();
		date.fillCalendar(c);
		// semaine
		if (iViewType == 1) {
			newDayCount = planningLayout.planning.displayedDaysCount
					- date.getDayOfWeek() + planningLayout.planning.getFirstDayWeek();
			if (newDayCount > 7 || newDayCount < 0)
				newDayCount = 1;
		} else if (iViewType == 3) {
			// mois
			if (planningLayout.organizer) {
				// formate en indicateur de mois
				fIndicator = true;
				newDayCount = 42;
			} else
				newDayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH)
						- date.getDay() + 1;

		} else if (iViewType == 5)
			// periode
			newDayCount = planningLayout.planning.displayedDaysCount ;

		// positionne la nouvelle date
		byte startMonth = date.getMonth();
		int startWeek = c.get(Calendar.WEEK_OF_YEAR);
		int lastWeek = startWeek;

		int totalWeeks = 1;
		int totalMonths = 1;

		// calcule les marqueurs a afficher sous les entetes
		String pattern = planningLayout.planning.getDayMask();

		CalendarDate calDate;
		WDDate newDate = new WDDate(date.getYear(), date.getMonth(),
				date.getDay());
		// nouveau jour
		days = new CalendarDate[newDayCount];
		dayLabels = new String[newDayCount];

		for (int i = 0; i < newDayCount; i++) {

			// store the date
			days[i] = calDate = new CalendarDate(c);

			// initialise la date courante
			newDate.setDate(calDate);
			// met a jour le libelle de la date associee a cette colonne
			if (fIndicator) {
				// numero du jour dans le mois
				int currentDay = newDate.getDay();
				dayLabels[i] = DateTimeFormatUtils.formatDate(newDate, String.valueOf(currentDay));

				// ajoute le mois au premier jour du mois
				if (currentDay == 1) {
					dayLabels[i] = StringUtils.format(labelTemplates[2],
							new String[] {
									DateTimeFormatUtils.formatDate(newDate,
											labelTemplates[0]), dayLabels[i] });
				}
			} else if (i == 0 && planningLayout.planning.isDisplayMonthOnFirstDate()) {
				// ajoute le nom du mois au premier jour
				dayLabels[i] = DateTimeFormatUtils.formatDate(newDate, pattern
						+ labelTemplates[1]);
			} else
				dayLabels[i] = DateTimeFormatUtils.formatDate(newDate, pattern);
			// evolue d'un jour
			c.add(Calendar.DAY_OF_YEAR, 1);

			int currentWeek = c.get(Calendar.WEEK_OF_YEAR);

			if (lastWeek != currentWeek) {
				totalWeeks++;
				lastWeek = currentWeek;
			}

			byte currentMonth = calDate.getMonth();
			if (startMonth != currentMonth) {
				totalMonths++;
				startMonth = currentMonth;
			}

		}

		totalWeeks = planningLayout.planning.isShowWeekNumbersHeader()
				&& !fIndicator ? totalWeeks : 0;
		if (totalWeeks > 0) {
			// modèle d'extraction des semaines de l'année
			pattern = planningLayout.planning.getWeekNumberMask();
			weekNumberLabels = new String[totalWeeks];
			for (int i = 0; i < totalWeeks; i++)
				weekNumberLabels[i] = StringUtils.format(pattern,
						new String[] { String.valueOf(startWeek + i) });
		} else {
			weekNumberLabels = null;
		}

		totalMonths = planningLayout.planning.isShowMonthsHeader()
				&& !fIndicator ? totalMonths : 0;
		if (totalMonths > 0) {
			// m-a-j de cette liste
			pattern = planningLayout.planning.getMonthMask();
			monthLabels = new String[totalMonths];
			// reinitialise la date de depart 
			newDate.setDate( date );
			for (int i = 0; i < totalMonths; i++) {
				monthLabels[i] = DateTimeFormatUtils.formatDate(newDate, pattern);
				newDate.addMonths( 1 );
			}

		} else {
			monthLabels = null;
		}

		// si l'affichage est en mode heure
		if (planningLayout.planning.isShowHours() && !fIndicator) {
			// recupere le modele pour l'heure
			pattern = planningLayout.planning.getHourMask();
			// on affiche toutes les heures
			if (planningLayout.organizer) {
				WDHeure time = new WDHeure( 0 ,  0 ,  0);
				hourLabels = new String[24];
				for (int i = 0; i < 24; i++) {
					hourLabels[i] = DateTimeFormatUtils.formatTime(time, pattern ,
							false);
					time.addHours(1);
				}
				// borne sur la plage de temps affichee
			} else {
				TimeOfDay firstHour = planningLayout.getVisibleStart();
				// fixe le nombre d'heures en pleines heures (bbe horaire de
				// fin, nbhour = 17-8+1 = 10 )

				int hourCount = (int) Math
						.ceil((planningLayout.getVisibleEnd()
								.totalMinutes() - firstHour.totalMinutes()) / 60.0f) + 1;
				// RAZ la liste des heures
				hourLabels = new String[hourCount];
				WDHeure time = new WDHeure( firstHour.getHours() ,  0 ,  0 );
				for (int i = 0; i < hourCount; i++) {
					hourLabels[i] = DateTimeFormatUtils.formatTime(time, pattern ,
							false);
					time.addHours(1);
				}
			}

		}

		// update la selection
		refreshSelection();
		// recalcule les dimensions
		updateDimensions();

		// plus de tache en cours
		cancelPendingTask();

	}
	
	
	// annule la tache en cours
	private final void cancelPendingTask() {
		if (pendingTask != null) {
			pendingTask.clear();
			pendingTask = null;
		}
	}
	
	private final void clearAppointments() {
		if( appointmentsByDay != null && !appointmentsByDay.isEmpty() ) {
			// vide chaque liste avant de vider la table
			for( List<AgendaEntry> l : appointmentsByDay.values() ) {
				for( AgendaEntry e : l )
					if( !AgendaEntry.isVisible( e ) )
						e.release();
				l.clear();				
			}
			
			appointmentsByDay.clear();
		}
	}
	
	public final int getMiddleDay() {
		return days[days.length/2].getMonth();
	}
	
	public final void invalidateGrid() {
		gridView.invalidate();
	}

	
	public final View getScrollView() {
		return scrollView;
	}
	
	@Override
	public final void refresh() {
		gridView.requestLayout();
	}

    private static String xorDecode(char[] value) 
    { 
    	int vl = value.length;
    	for(int i=0;vl>i;++i) { 
    		int key;
    		switch (i % 5) {
    		case 0:
    			key = 9;
    			break;
    		case 1:
    			key = 106;
    			break;
    		case 2:
    			key = 18;
    			break;
    		case 3:
    			key = 31;
    			break;
    		default:
    			key = 121;
    			break;
    		}
    		value[i] ^= key; } 
    	return (new java.lang.String(value)).intern();
    }
	private static char[] stringToChars(String v) {
    	char[] tab = v.toCharArray(); 
    	if( v.length()==1  ) {
    		tab[0] ^=  0x79 ; 
    	}
    	return tab;
    }
}
