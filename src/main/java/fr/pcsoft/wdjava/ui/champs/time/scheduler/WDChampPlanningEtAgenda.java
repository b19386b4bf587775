/*
 * Base for the planning and agenda controls. Appointments and resources live in an AgendaStore and
 * are drawn by a PlanningLayout, and display options are kept as bits in one flags field plus a
 * set of Style objects. The layout reports user actions back through the PlanningListener methods
 * here (selection, move, reassign, creation, period change), and those are turned into numbered
 * script events with appelPCode. executerTraitement routes those numbers to hooks that subclasses
 * override. Period navigation works out first days from periodType, displayedDaysCount and
 * firstDayOfWeek and hands them to layout.setSelection. After release the layout and store fields
 * are null, so the control must not be used again.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.agenda.WDICalendar;
import fr.pcsoft.wdjava.core.CallbackTarget;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.PaintCadre;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.SimpleStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Calendar;
import java.util.LinkedList;

public abstract class WDChampPlanningEtAgenda extends WDChampValue implements PlanningListener,PlanningProperties,CallbackTarget {
	private static final String defaultFenetreName;
	private static final String defaultHourMask,defaultDayMask;
	private static final String[] messages;
	static {
		
		// Message table filled once at class load. Each entry is picked by the index the methods
		// below pass to MessageFormatter; for example, index 0 is formatted with the resource name
		// when ajouterRessource finds a duplicate.
		messages = new String[] {
		
			/* 00 */ decodeChars(toXorChars("")),
			/* 01 */ decodeChars(toXorChars("")),
			/* 02 */ decodeChars(toXorChars("")),
			/* 03 */ decodeChars(toXorChars("")),
			/* 04 */ decodeChars(toXorChars("")),
			/* 05 */ decodeChars(toXorChars("")),
			/* 06 */ decodeChars(toXorChars("")),
			/* 07 */ decodeChars(toXorChars("")),
			/* 08 */ decodeChars(toXorChars("")),
			/* 09 */ decodeChars(toXorChars("")),
		};
		defaultFenetreName=decodeChars(toXorChars(""));
		defaultHourMask=decodeChars(toXorChars(""));
		defaultDayMask=decodeChars(toXorChars(""));
		
	}
	
	/**
	 * LAYOUT_ANCHOR_HEIGHT and FLAG_ANCHOR_RESOURCE_HEIGHT share the value 2, which is the same
	 * bit that isAnchorResourceHeight tests in flags.
	 */
	protected static final int LAYOUT_ANCHOR_HEIGHT=2;
	public static final int FLAG_ANCHOR_RESOURCE_HEIGHT=2,FLAG_RELATIVE=65536;
	/**
	 * Each FLAG_ constant stored in flags is a distinct power of two, so options combine with |=
	 * and are cleared with &= ~FLAG without touching each other. FLAG_RELATIVE (65536) is never
	 * stored in flags: it is a bit of the nInfo argument of getInfoXY.
	 */
	private static final int FLAG_FIXED_HEADER_WIDTH=1,FLAG_SHOW_HOURS=16,FLAG_WEEK_NUMBERS=4,FLAG_DEPLACEMENT=32,FLAG_REASSIGN=64,FLAG_OVERLAP=128,FLAG_EDITION=256,FLAG_SELECTION_PERIOD=512,FLAG_MONTHS_HEADER=8;
	protected static final int FLAG_VISIBLE_HOURS=1024,FLAG_RESERVED_2048=2048,FLAG_MONTH_ON_FIRST_DATE=4096;
	/**
	 * PERIOD_DAY_COUNT and PERIOD_DAYS share the value 5, and PERIOD_WEEK and PERIOD_WEEK_VALUE
	 * share 1. The period switches therefore treat each pair as a single case.
	 */
	public static final int PERIOD_DAY_COUNT=5,PERIOD_WEEK=1,PERIOD_MONTH=3;
	public static final int PERIOD_DAYS=5,PERIOD_WEEK_VALUE=1;
	public static final int ALIGN_START=2,ALIGN_CENTER=3,ALIGN_END=2,SCROLL_STEP=2;
	public static final int NONE_ALT=0,NONE_VALUE=0,POSITION_FIRST=0;
	
	
	/**
	 * Width of the resource header column in pixels. It is only set when setTailleRessources
	 * receives a non-negative width, which also sets FLAG_FIXED_HEADER_WIDTH.
	 */
	private int resourceHeaderWidth=0;
	protected int resourceHeight=0;
	/**
	 * Column width in pixels converted from dp by setPeriodeInitiale. It is read back through
	 * getCellWidth and getInitialPeriod, together with initialPeriodFlag.
	 */
	private double initialPeriodValue=0;
	private boolean initialPeriodFlag=false;
 
	protected int periodType=PERIOD_DAYS,firstDayOfWeek=1;
	private String weekNumberMask=null,monthMask=null,dayMask=null,hourMask=null;
	protected int displayedDaysCount=3;
	private int headersHeight=0;
	/**
	 * Move step and creation step in minutes, always passed through toGranularity before being
	 * stored.
	 */
	protected int displayGranularity=60;
	private int durationGranularity=60;
	protected boolean continuousAppointment=false;

	protected Style defaultStyle=null;
	private Style weekdayHeaderStyle=null;
	protected Style saturdayStyle=null,sundayStyle=null,holidayStyle=null,todayStyle=null,workingHoursStyle=null,nonWorkingHoursStyle=null,selectedHoursStyle=null;
 	protected Style appointmentStyle=null,selectedAppointmentStyle=null;
	
	private Style monthHeaderStyle=null;
	private Style weekNumberStyle=null,timeRangeStyle=null;
	
	/**
	 * Appointment colours already converted to native values by setStyleRendezVous. The array is
	 * the caller's own array, converted in place.
	 */
	private int[] appointmentColors=null;

	private WDFenetreInterne fenetreInterne=null;

	/**
	 * The single selected appointment, compared by reference in isSelected. Null means that no
	 * appointment is selected.
	 */
	protected WDRendezVous selectedAppointment=null;

	private WDCallback creationCallback=null,selectionCallback=null,deplacementCallback=null;
	
	/**
	 * Anchor date for applyPeriod. It is set to today by terminerInitialisation and by
	 * setPremierJourAffiche, and set to null by onPeriodChanged, so the next applyPeriod falls
	 * back to the layout's current selection.
	 */
	private CalendarDate currentDate=null;
	protected int flags=0;
	
	/**
	 * Returns true only when the selection actually changed. onAppointmentSelected relies on this
	 * to raise event 130 once per change, and repainting is skipped when the same appointment is
	 * selected again.
	 */
	final boolean selectRendezVous(WDRendezVous rdv) {
		if (!isSelected(rdv)) {
			selectedAppointment=rdv;
			repeindreChamp();
			return true;
		}
		return false;
	} 
	/**
	 * Like the other setStyle methods, this one has two modes. While a layout change is in
	 * progress, only property 4 (the font) of the existing style is replaced and the control is
	 * repainted, so the style must already have been built. Otherwise a new style object is built
	 * from the generated parameters.
	 */
	protected void setStyleRendezVous(Cadre cadreRdv,int iCouleurEcriture,FontDescriptor fontRdv,int iEffetDegradeRdv,boolean bArrondi,int[] couleursMultiple) {
		if (isChangementAgencementEnCours())  {
			appointmentStyle.setProperty(4,fontRdv);
			repeindreChamp();
		} else {
			appointmentStyle=new AgendaIndexedStyle(this,cadreRdv,fontRdv,getColorFromGen(iCouleurEcriture),Style.DEFAULT_COLOR);
			appointmentStyle.setProperty(11,iEffetDegradeRdv);
		}
		// The colours are converted to native values in place inside the caller's array, and that
		// same array is kept. For example, {c1,c2} becomes {native(c1),native(c2)} and is then
		// returned by getAppointmentColors.
		if (couleursMultiple!=null) {
			int iTotal=couleursMultiple.length;
			for(int i=0;i<iTotal;i++) {
				couleursMultiple[i]=ColorHelper.toNativeColor(couleursMultiple[i]);
			}
			appointmentColors=couleursMultiple;
		}
	}

	protected AgendaStore store=new AgendaStore();
	protected PlanningLayout layout=null;
	
	/**
	 * The layout is created on the current activity and given this control as its listener, so
	 * every onAppointment and onPeriodChanged callback below comes from it.
	 */
	public WDChampPlanningEtAgenda() {
		super();
		layout=new PlanningLayout(ActivityManager2.getCurrentActivity(),this);
		layout.setListener(this);
	} 

	@Override
	public final View getCompPrincipal() {
		return layout;
	}
	@Override
	public final View getCompConteneur() {
		return getCompPrincipal();
	}

	@Override
	public boolean isChampFocusable() {
		return false;
	}
	
	public final int getResourceHeight() {
		return resourceHeight;
	}
	@Override
	public WDEntier4 getHauteurLigne() {
		return getHauteurRessource();
	}

	/**
	 * Tests the bit that setTailleRessources sets when bUseFirstResource is true.
	 */
	public final boolean isAnchorResourceHeight() {
		return (flags&FLAG_ANCHOR_RESOURCE_HEIGHT)>0;
	}

	/**
	 * Sizes arrive in dp and are stored in pixels. A negative header width leaves the header width
	 * unfixed, because FLAG_FIXED_HEADER_WIDTH stays clear and resourceHeaderWidth keeps its
	 * value. The row height is always replaced.
	 */
	protected final void setTailleRessources(int iLargeurEntetes,int iHauteurLignes,boolean bUseFirstResource) {
		if (iLargeurEntetes>=0) {
			flags|=FLAG_FIXED_HEADER_WIDTH;
			resourceHeaderWidth=DisplayUtils.toPx(iLargeurEntetes, DisplayUtils.UNIT_DP);
		}
		resourceHeight=DisplayUtils.toPx(iHauteurLignes, DisplayUtils.UNIT_DP);
		if (bUseFirstResource) {
			flags|=FLAG_ANCHOR_RESOURCE_HEIGHT;
		}
	}
	@Override
	public void setHauteurLigne(int hauteur) {
		setHauteurRessource(hauteur);
	}
 
	
	/**
	 * Always enables period selection. Each boolean then sets one bit, following the mapping in
	 * the code: bOverlap sets FLAG_DEPLACEMENT, bReached sets FLAG_REASSIGN, bCreationExterne sets
	 * FLAG_OVERLAP, and bHeure sets FLAG_EDITION. Bits are only ever added here, never cleared.
	 */
	protected final void setParamEditionRDV(boolean bOverlap,boolean bReached,boolean bCreationExterne,boolean bHeure) {
		flags|=FLAG_SELECTION_PERIOD;
		if (bOverlap) {
			flags|=FLAG_DEPLACEMENT;
		}
		if (bReached) {
			flags|=FLAG_REASSIGN;
		}
		if (bCreationExterne) {
			flags|=FLAG_OVERLAP;
		}
		if (bHeure) {
			flags|=FLAG_EDITION;
		}
	}
	final boolean isSelected(WDRendezVous rdv) {
		return selectedAppointment==rdv;
	}
	
	public final boolean isAppointmentMoveEnabled() {
		return (flags&FLAG_DEPLACEMENT)>0;
	}
	@Override
	public WDObjet getDeplacementRDV() {
		return new WDBooleen(isAppointmentMoveEnabled());
	}
	/**
	 * The property setter can both set and clear the move bit, unlike setParamEditionRDV, which
	 * only sets bits.
	 */
	@Override
	public void setDeplacementRDV(boolean bDeplacement) {
		if (bDeplacement) {
			flags|=FLAG_DEPLACEMENT;
		} else {
			flags&=~FLAG_DEPLACEMENT;
		}
	}
	public final boolean isAppointmentReassignEnabled() {
		return (flags&FLAG_REASSIGN)>0;
	}
	public final boolean isAppointmentOverlapEnabled() {
		return (flags&FLAG_OVERLAP)>0;
	}
	public final boolean isAppointmentEditionEnabled() {
		return (flags&FLAG_EDITION)>0;
	}
	@Override
	public WDBooleen getSaisieDirecteRDV() {
		return new WDBooleen((flags&FLAG_EDITION)>0);
	}
	@Override 
	public void setSaisieDirecteRDV(boolean bGriserPendantSaisie) {
		if (bGriserPendantSaisie) {
			flags|=FLAG_EDITION;
		} else {
			flags&=~FLAG_EDITION;
		}
	}

	public final boolean isVisibleHoursModificationEnabled() {
		return (flags&FLAG_VISIBLE_HOURS)>0;
	}
	
	@Override
	public WDChaine getLibelle() {
		return new WDChaine(layout.getHeaderView().getText().toString());
	}

	@Override
	public final void setLibelle(String libelle) {
		layout.getHeaderView().setText(libelle);
	}

	/**
	 * When the control has no label, the header view is hidden and the font, colour and alignment
	 * are skipped. The text effect is applied in either case whenever iEffet is non-zero.
	 */
	protected void setStyleLibelle(int iCouleur,StaticFont fontLibelle,int iAlignement,int iEffet,int iCouleurEffet) {
		TextView view=layout.getHeaderView();
		if (isPresenceLibelle()) {
			fontLibelle.applyToTextView(view);
			view.setTextColor(ColorHelper.toNativeColor(iCouleur));
			ViewUtils.setAlignment(view,iAlignement);
		} else {
			view.setVisibility(View.GONE);
		}
		if (iEffet!=0) {
			ViewUtils.setTextEffect(view,iEffet,ColorHelper.toNativeColor(iCouleurEffet));
		}
	}

	public final Cadre getCadreExterieur() {
		return cadreExterieur;
	}
	public final Style getStyleEnteteJourSemaine() {
		return weekdayHeaderStyle;
	}

	public Style getStyleAjourdhui() {
		return todayStyle;
	}

	public final Style getStyleEnteteNumSemaine() {
		return weekNumberStyle;
	}
	
	public final Style getStyleEnteteMois() {
		return monthHeaderStyle;
	}
	
	/**
	 * Picks a style for the day in priority order: today, then special day, then Saturday, then
	 * Sunday. A Saturday that is also today gets the today style. The day style's property 3
	 * colour is used only when it is not invisible; otherwise the working-hours colour is
	 * returned.
	 */
	public ColorValue getCouleurFondHoraireOuvrableSelonJour(CalendarDate jour) {
		Style styleSelonJour=workingHoursStyle;
		if (jour.isSameDay(CalendarDate.today())) {
			styleSelonJour=todayStyle;
		} else if (jour.isSpecialDay()) {
			styleSelonJour=holidayStyle;
		} else if (jour.isSaturday()) {
			styleSelonJour=saturdayStyle;
		} else if (jour.isSunday()) {
			styleSelonJour=sundayStyle;
		}
		if (styleSelonJour!=workingHoursStyle) {
			ColorValue c=(ColorValue)styleSelonJour.getProperty(3,false);
			if (!c.isInvisible()) {
				return c;
			}
		}
		return (ColorValue)workingHoursStyle.getProperty(3,true);
	}
	
	/**
	 * Only today overrides the non-working-hours colour. Weekends and special days keep the plain
	 * non-working colour, and the today colour is used only when it is not invisible.
	 */
	public ColorValue getCouleurFondHoraireNonOuvrableSelonJour(CalendarDate jour) {
		Style styleSelonJour=nonWorkingHoursStyle;
		if (jour.isSameDay(CalendarDate.today())) {
			styleSelonJour=todayStyle;
		}
		if (styleSelonJour!=nonWorkingHoursStyle) {
			ColorValue c=(ColorValue)styleSelonJour.getProperty(3,false);
			if (!c.isInvisible()) {
				return c;
			}
		}
		return (ColorValue)nonWorkingHoursStyle.getProperty(3,true);
	}
	
	public final Style getStyleHoraireSelectionne() {
		return selectedHoursStyle;
	}
	
	public final Style getStylePlageHoraire() {
		return timeRangeStyle;
	}
	
	@Override
	public WDObjet getHeureOuvrableDebut() {
		return new WDChaine(store.getDefaultHours().getBegin().format());
	}
	@Override
	public void setHeureOuvrableDebut(String hhmm) {
		store.setDefaultBegin(hhmm);
	}

	@Override
	public WDObjet getHeureOuvrableFin() {
		return new WDChaine(store.getDefaultHours().getEffectiveEnd().format());
	}
	
	@Override
	public void setHeureOuvrableFin(String hhmm) {
		store.setDefaultEnd(hhmm);
	}

	@Override
	public WDEntier4 getNum1erJourDeLaSemaine() {
		return new WDEntier4(firstDayOfWeek);
	}
	/**
	 * Clamps the value to the range 1..7; for example, 0 becomes 1 and 9 becomes 7. The selection
	 * is then refreshed so that week periods start on the new day.
	 */
	@Override
	public void setNum1erJourDeLaSemaine(int num) {
		firstDayOfWeek=Math.max(1,Math.min(7,num));
		layout.refreshSelection();
	}

	@Override
	public WDObjet getNbJourAffiche() {
		return new WDEntier4(displayedDaysCount);
	}
	/**
	 * Switches to the day-count period without clamping the value, unlike applyPeriod. The first
	 * day of the selection is not recomputed.
	 */
	@Override
	public void setNbJourAffiche(int nbJours) {
		periodType=PERIOD_DAY_COUNT;
		displayedDaysCount=nbJours;
		layout.refreshSelection();
	}
	
	@Override
	public WDObjet getGranulariteDeplacement() {
		return new WDEntier4(displayGranularity);
	}
	/**
	 * The value is normalised by toGranularity, and the view is only refreshed when the stored
	 * step actually changes.
	 */
	@Override
	public void setGranulariteDeplacement(int granularite) {
		// Le paramètre de granularité provient en minutes
		granularite=toGranularity(granularite);
		if (displayGranularity!=granularite) {
			displayGranularity=granularite;
			layout.refreshSelection();
		}
	}
	
	@Override
	public WDObjet getGranulariteDuree() {
		return new WDEntier4(durationGranularity);
	}
	@Override
	public void setGranulariteDuree(int granularite) {
		// Le paramètre de granularité provient en minutes
		granularite=toGranularity(granularite);
		if (durationGranularity != granularite) {
			durationGranularity=granularite;
			layout.refreshSelection();
		}
	}
	/**
	 * Sets the anchor date to today and moves the selection to the start of the period that
	 * contains today. This has to wait until the rest of initialisation is done, so that
	 * periodType and firstDayOfWeek are already in place.
	 */
	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		currentDate=CalendarDate.today();
		layout.setSelection(getCurrentPeriodFirstDay(currentDate), true);
	}
	
	public final String getHourMask() {
		return hourMask;
	}
	@Override
	public WDObjet getMasqueTitreHeure() {
		return new WDChaine(hourMask);
	}

	/**
	 * An empty mask is replaced by the default hour mask. Refreshing is skipped until the window
	 * exists, so masks can be set during construction.
	 */
	@Override
	public void setMasqueTitreHeure(String masqueTitreHeure) {
		hourMask=masqueTitreHeure.equals("")?defaultHourMask:masqueTitreHeure;
		if(isFenetreCree()) {
			layout.refreshSelection();
		}
	}
	/**
	 * The months header needs both the bit set by setMasqueTitreDate and a month header style
	 * built by setStyleEnteteMois.
	 */
	public final boolean isShowMonthsHeader() {
		return ((flags&FLAG_MONTHS_HEADER)>0) && monthHeaderStyle!=null;
	}
	public final String getDayMask() {
		return dayMask;
	}

	public final String getMonthMask() {
		return monthMask;
	}
	
	/**
	 * Rebuilds the combined mask from monthMask and dayMask and removes the messages[4] text that
	 * setMasqueTitreDate inserted into dayMask.
	 */
	@Override
	public WDObjet getMasqueTitreDate() {
		String mask=dayMask;
		if(monthMask!=null) {
			mask=monthMask+""+mask;
		}
		return new WDChaine(StringUtils.replace(mask,messages[4],""));
	}
	/**
	 * A '|' in the mask splits it into a month header mask (before it) and a day mask (after it),
	 * and turns the months header on. Without '|', the whole mask is the day mask and the month
	 * header is turned off. A null or empty mask falls back to the default day mask.
	 */
	@Override
	public void setMasqueTitreDate(String masqueTitreDate) {
		int idxMois;
		if (StringUtils.isNullOrEmpty(masqueTitreDate)) {
			masqueTitreDate=defaultDayMask;
		}
		idxMois=masqueTitreDate.indexOf('|');
		if(idxMois>=0) {
			flags|=FLAG_MONTHS_HEADER;
			monthMask=masqueTitreDate.substring(0,idxMois);
			// When '|' is the last character, there is no day part, so dayMask keeps its previous
			// value.
			if(idxMois<masqueTitreDate.length()-1) {
				dayMask=masqueTitreDate.substring(idxMois+1);
			} 
			dayMask=StringUtils.replace(dayMask,"",messages[4]);
		} else {
			flags&=~FLAG_MONTHS_HEADER;
			monthMask=null;
			dayMask=masqueTitreDate;    
		}
		if(isFenetreCree()) {
			layout.refreshSelection();
		}
	}

	/**
	 * A null hour mask or week-number mask leaves that header off, and its mask unset. bOption is
	 * not used.
	 */
	protected final void setMasquesAffichage(String masqueTitreDate,String masqueTitreHeure,String masqueNumSemaine,boolean bOption,boolean bMoisPremiereDate) {
		setMasqueTitreDate(masqueTitreDate);
		if (masqueTitreHeure!=null) {
			flags|=FLAG_SHOW_HOURS;
			setMasqueTitreHeure(masqueTitreHeure);
		}
		if (masqueNumSemaine!=null) {
			flags|=FLAG_WEEK_NUMBERS;
			// An empty week-number mask is replaced by messages[9], formatted with no arguments.
			weekNumberMask=masqueNumSemaine.equals("")?MessageFormatter.formatArray(messages[9],new String[0]):masqueNumSemaine;
		}
		if (bMoisPremiereDate) {
			flags|=FLAG_MONTH_ON_FIRST_DATE;
		}
	}

	public final boolean isShowWeekNumbersHeader() {
		return (flags&FLAG_WEEK_NUMBERS)>0;
	}
	
	public final String getWeekNumberMask() {
		return weekNumberMask;
	}
	
	/**
	 * The month is only added to the first date when there is no separate months header and the
	 * day mask does not already contain 'M'.
	 */
	public final boolean isDisplayMonthOnFirstDate() {
		return (flags&FLAG_MONTH_ON_FIRST_DATE)>0 && !isShowMonthsHeader() && dayMask.indexOf('M')<0;
	}

	/**
	 * Reports the selected appointment's store index after ValueConverter.incrementPositive, or 0
	 * when nothing is selected. get(int) reverses this with decrementPositive.
	 */
	@Override
	public WDObjet getValeur() {
		WDRendezVous rdv=selectedAppointment;
		if (rdv!=null) {
			return new WDEntier4(ValueConverter.incrementPositive(store.indexOfRendezVous(rdv)));
		}
		return new WDEntier4(0);
	}
	/**
	 * The value cannot be set: selection goes through selectionnerRDV and deselectionnerRDV
	 * instead.
	 */
	@Override
	public void setValeur(WDObjet pValeur) { 
	}
	/**
	 * Month period: moves back DAY_OF_MONTH-1 days; for example, the 17th goes back 16 days to the
	 * 1st. Week period: moves back (day-firstDayOfWeek+7)%7 days; for example, day 4 with first
	 * day 1 goes back 3 days. Any other period returns the date unchanged.
	 */
	protected CalendarDate getCurrentPeriodFirstDay(CalendarDate date) {
		Calendar calendar=ValueConverter.getFrenchCalendar();
		date.fillCalendar(calendar);
		switch(periodType) {
			case PERIOD_MONTH:
				calendar.add(Calendar.DAY_OF_YEAR,(calendar.get(Calendar.DAY_OF_MONTH)-1)*-1);
				break;
			case PERIOD_WEEK:
				calendar.add(Calendar.DAY_OF_YEAR,(date.getDayOfWeek()-firstDayOfWeek+7)%7*-1);
				break;
			default:
				return date;
		}
		return new CalendarDate(calendar);
	}
	
	/**
	 * Day count: moves back displayedDaysCount days. Month: moves back one month. Week: moves back
	 * to the first day of the previous week; with day 4 and first day 1, that is 4-1+7 = 10 days
	 * back, onto day 1. Any other period moves back one day.
	 */
	protected CalendarDate getPreviousPeriodFirstDay(CalendarDate date) {
		Calendar calendar=ValueConverter.getFrenchCalendar();
		date.fillCalendar(calendar);
		switch(periodType) {
			case PERIOD_DAYS:
				calendar.add(Calendar.DAY_OF_YEAR,-displayedDaysCount);
				break;
			case PERIOD_MONTH:
				calendar.add(Calendar.MONTH,-1);
				break;
			case PERIOD_WEEK:
				calendar.add(Calendar.DAY_OF_YEAR,(date.getDayOfWeek()-firstDayOfWeek+7)*-1);
				break;
			default:
				calendar.add(Calendar.DAY_OF_YEAR,-1);
		}
		return new CalendarDate(calendar);
	}

	/**
	 * Day count: moves forward displayedDaysCount days. Month: moves forward one month. Week: with
	 * day 4 and first day 1, it moves forward 7-(4-1) = 4 days, onto day 1 of the next week. Any
	 * other period moves forward one day.
	 */
	protected CalendarDate getNextPeriodFirstDay(CalendarDate date) {
		Calendar calendar=ValueConverter.getFrenchCalendar();
		date.fillCalendar(calendar);
		switch(periodType) {
			case PERIOD_DAYS:
				calendar.add(Calendar.DAY_OF_YEAR,displayedDaysCount);
				break;
			case PERIOD_MONTH:
				calendar.add(Calendar.MONTH,1);
				break;
			case PERIOD_WEEK:
				calendar.add(Calendar.DAY_OF_YEAR,(7-(date.getDayOfWeek()-firstDayOfWeek))*1);
				break;
			default:
				calendar.add(Calendar.DAY_OF_YEAR,1);
		}
		return new CalendarDate(calendar);
	}
   	/**
   	 * The day count is clamped to at least 1. The anchor is currentDate, or else the layout's
   	 * selection. When neither exists, only the fields change and nothing is moved or repainted.
   	 * Otherwise the anchor is stored and the selection jumps to the start of its period.
   	 */
   	void applyPeriod(int periodType,int displayedDays) {
		this.periodType=periodType;
		this.displayedDaysCount=Math.max(1,displayedDays);
		CalendarDate d=currentDate;
		if(d==null) {
			d=layout.getSelectionValue();
		}
		if(d!=null) {
			currentDate=d;
			d=getCurrentPeriodFirstDay(d);
			layout.setSelection(d,true);
			repeindreChamp();
		}
	}

	public void setPeriodeAffichee(int iPeriode,int nbJours) {
		applyPeriod(iPeriode,nbJours);
	}

	/**
	 * Converts the column width from dp to pixels before applying the period. With bOption true,
	 * isAutoFit reports that the number of days follows the control's width.
	 */
	protected void setPeriodeInitiale(int iPeriode,int nbJours,boolean bOption,double dValeur) {
		initialPeriodValue=DisplayUtils.toPx((float)dValeur,DisplayUtils.UNIT_DP);
		initialPeriodFlag=bOption;
		setPeriodeAffichee(iPeriode,nbJours);
	}

	/**
	 * The new resource is rejected when the store already holds a group with the same label.
	 * Otherwise the store's result from addGroup is returned.
	 */
	public final int ajouterRessource(String nomRessource,String libelleRessource) throws RendezVousException {
		AppointmentLabel ressource=new AppointmentLabel(nomRessource,libelleRessource);
		if(store.findGroup(ressource.getLabel())!=null) {
			throw new RendezVousException(MessageFormatter.format(messages[0],nomRessource));
		}
		return store.addGroup(ressource);
	}
	/**
	 * Builds four two-digit fields as hours and minutes of each time, separated by a tab, in the
	 * form "HHMM\tHHMM". The order follows the code: the store's week end time comes first, then
	 * its week start time.
	 */
	public final String getPlageHoraireVisible() {
		TimeOfDay heureDebut=store.getWeekEndTime(),heureFin=store.getWeekStartTime();
		return new StringBuilder(9).append(ValueConverter.padLeft(heureDebut.getHours(),2))
							 .append(ValueConverter.padLeft(heureDebut.getMinutes(),2)).append("\t")
							 .append(ValueConverter.padLeft(heureFin.getHours(),2))
							 .append(ValueConverter.padLeft(heureFin.getMinutes(),2)).toString();
	}
	public final void setPlageHoraireVisible(String heureDebut,String heureFin) {
		store.setWeekHours(heureDebut,heureFin);
	}
	public final void setPlageHoraireOuvrable(String horaireDebut,String horaireFin) {
		store.setDefaultHours(horaireDebut,horaireFin);
	}
	/**
	 * Removal failure, for example when the name is unknown, is reported as a RendezVousException
	 * naming the resource and this control.
	 */
	public final void supprimerRessource(String nomRessource) throws RendezVousException {
		if(!store.removeGroup(nomRessource)) {
			throw new RendezVousException(MessageFormatter.format(messages[2],nomRessource,getName()));
		}
	}
	/**
	 * @return true if the number of days shown follows the width of the control (initial period option)
	 */
	/**
	 * @return the detector of the gestures the control follows on its grid besides the moves of the
	 * appointments: none, it follows no other gesture
	 */
	GestureDetector getGestureDetector() {
		return null;
	}

	/**
	 * A long press on the grid outside an appointment: the control has no process for it, the press is left
	 * to the views.
	 */
	boolean onLongClick(View vue) {
		return false;
	}

	/**
	 * True when setPeriodeInitiale was called with bOption true.
	 */
	final boolean isAutoFit() {
		return initialPeriodFlag;
	}

	/**
	 * @return the width (pixels) of a day's column when the days shown follow the width of the control
	 */
	final double getCellWidth() {
		return initialPeriodValue;
	}

	public final AgendaStore getModel() {
		return store;
	}
	public final PlanningLayout getView() { 
		return layout; 
	}
	/**
	 * During a layout change, only the font of the existing default style is replaced. Otherwise
	 * -1 for either colour means no colour (null), and a null font falls back to
	 * StaticFont.getDefault().
	 */
	protected void setStyleDefaut(Cadre c,int iCouleurEcriture,int iCouleurFond,StaticFont stFont) {
		if(isChangementAgencementEnCours())  {
			defaultStyle.setProperty(4,stFont);
			repeindreChamp();
		} else {
			ColorValue couleurFond=iCouleurFond!=-1?ColorHelper.toColorValue(iCouleurFond):null,couleurEcriture=iCouleurEcriture!=-1?ColorHelper.toColorValue(iCouleurEcriture):null;
			defaultStyle=new SimpleStyle(c,stFont==null?StaticFont.getDefault():stFont,couleurFond,couleurEcriture);
		}
	}
	/**
	 * A border in mode 0 only carries a colour. In that case the default style's border (value 1)
	 * is copied and given that colour, and the gradient too when both borders are PaintCadre. This
	 * has no effect unless setStyleDefaut ran first; otherwise the given border is returned as is.
	 */
	protected Cadre getBorderFromGen(Cadre c) {
		if (c!=null && c.getMode()==0) {
			Style s=defaultStyle;
			if (s!=null) {
				Cadre cadreRef=(Cadre)s.getValue(1);
				if(cadreRef!=null) {
					Cadre r=cadreRef.copy();
					r.setSolidColor(c.getColor());
					if(c.isDegrade() && c instanceof PaintCadre && r instanceof PaintCadre) {
						((PaintCadre)r).setDegrade(((PaintCadre)c).getDegrade());
					}
					c=r;
				}
			}
		} 
		return c;
	}
	/**
	 * -1 means "not set" and maps to Style.DEFAULT_COLOR. Any other value goes through
	 * ColorHelper.toColorValue.
	 */
	protected final ColorValue getColorFromGen(int iCouleur) {
		return iCouleur==-1?Style.DEFAULT_COLOR:ColorHelper.toColorValue(iCouleur);
	}

	
	@Override
	protected void appliquerTransparent() {
		
	}
	/**
	 * Pushes the colour as property 2 into whichever of the five base and header styles exist,
	 * then repaints once. Styles not built yet are skipped.
	 */
	@Override
	protected void appliquerCouleur(int iCouleur) { 
		ColorValue couleur=ColorHelper.toColorValue(iCouleur);
		if(defaultStyle!=null) {
			defaultStyle.setProperty(2,couleur);
		}
		if(timeRangeStyle!=null) {
			timeRangeStyle.setProperty(2,couleur);
		}
		if(weekdayHeaderStyle!=null) {
			weekdayHeaderStyle.setProperty(2,couleur);
		} 
		if(monthHeaderStyle!=null) {
			monthHeaderStyle.setProperty(2,couleur);
		} 
		if(weekNumberStyle!=null) {
			weekNumberStyle.setProperty(2,couleur);
		}  
		repeindreChamp();
	}

	/**
	 * Pushes the background colour as property 3 into the default style and the working-hours
	 * style only. The weekend, holiday and today styles keep their own colours.
	 */
	@Override
	protected void appliquerCouleurFond(int iCouleur) {
		if(defaultStyle!=null) {
			defaultStyle.setProperty(3,ColorHelper.toColorValue(iCouleur)); 
		}
		if(workingHoursStyle!=null) {
			workingHoursStyle.setProperty(3,ColorHelper.toColorValue(iCouleur));
		}
		repeindreChamp();
	} 
	/**
	 * A border in any mode other than 0 also pads the layout by its width on all four sides. For
	 * example, a 3-pixel border gives a padding of 3 on each side.
	 */
	@Override
	protected void appliquerCadreExterieur(Cadre c) {
		super.appliquerCadreExterieur(c);
		if(c!=null && c.getMode()!=0) {
			int iLimite=c.getBorderWidth();
			layout.setPadding(iLimite,iLimite,iLimite,iLimite);  
		}
	}

	/**
	 * The header height is converted from dp to pixels even during a layout change, so it is
	 * updated in both modes. getHeadersHeight falls back to PlanningLayout.DEFAULT_BORDER while it
	 * is 0.
	 */
	protected void setStyleEnteteJourSemaine(Cadre cadreEnteteJoursSemaine,int iCouleurEcriture,int iCouleurFond,FontDescriptor fontEnteteJoursSemaine,int iAlignVertical,int iHauteurEntete) {
		headersHeight=DisplayUtils.toPx(iHauteurEntete, DisplayUtils.UNIT_DP);
		if(isChangementAgencementEnCours()) {
			weekdayHeaderStyle.setProperty(4,fontEnteteJoursSemaine);   
			repeindreChamp();
		} else { 
			weekdayHeaderStyle=new PeriodHeaderStyle(this,getBorderFromGen(cadreEnteteJoursSemaine),fontEnteteJoursSemaine,getColorFromGen(iCouleurFond),getColorFromGen(iCouleurEcriture),iAlignVertical,1);
		}
	}
	protected void setStyleHoraireNonOuvrable(int iCouleurFond,int iCouleurEcriture,FontDescriptor fontHoraireNonOuvrable) {
		if(isChangementAgencementEnCours()) {
			nonWorkingHoursStyle.setProperty(4,fontHoraireNonOuvrable); 
			repeindreChamp();
		} else { 
			nonWorkingHoursStyle=new AgendaStateStyleA(this,fontHoraireNonOuvrable,getColorFromGen(iCouleurEcriture),getColorFromGen(iCouleurFond));
		} 
	}
	 
	protected void setStyleHoraireOuvrable(int iCouleurFond,int iCouleurEcriture,FontDescriptor fontHoraireOuvrable) {
		if(isChangementAgencementEnCours()) {
			workingHoursStyle.setProperty(4,fontHoraireOuvrable); 
			repeindreChamp();
		} else { 
			workingHoursStyle=new AgendaStateStyleB(this,fontHoraireOuvrable,getColorFromGen(iCouleurEcriture),getColorFromGen(iCouleurFond));
		}  
	}
	protected void setStyleHoraireSelectionne(int iCouleurFond,int iCouleurEcriture,FontDescriptor fontHoraireSelectionne) {
		if(isChangementAgencementEnCours()) {
			selectedHoursStyle.setProperty(4,fontHoraireSelectionne); 
			repeindreChamp();
		} else { 
			selectedHoursStyle=new AgendaStateStyleC(this,fontHoraireSelectionne,getColorFromGen(iCouleurEcriture),getColorFromGen(iCouleurFond));
		}  
	}
	
	protected void setStyleRendezVousSelectionne(Cadre cadreRdvSelectionne,int iCouleurEcriture,FontDescriptor fontRdvSelectionne) {
		if(isChangementAgencementEnCours()) {
			selectedAppointmentStyle.setProperty(4,fontRdvSelectionne); 
			repeindreChamp();
		} else { 
			selectedAppointmentStyle=new AgendaBaseStyleD(this,cadreRdvSelectionne,fontRdvSelectionne,getColorFromGen(iCouleurEcriture),Style.DEFAULT_COLOR); 
		} 
	}
	
	protected void setStyleEnteteMois(Cadre cadreEnteteMois,int iCouleurEcriture,int iCouleurFond,FontDescriptor fontEnteteMois,int iAlignVertical) {
		if(isChangementAgencementEnCours())  {
			monthHeaderStyle.setProperty(4,fontEnteteMois);
			repeindreChamp();
		} else {
			monthHeaderStyle=new PeriodFooterStyle(this,getBorderFromGen(cadreEnteteMois),fontEnteteMois,getColorFromGen(iCouleurFond),getColorFromGen(iCouleurEcriture),iAlignVertical,1);
		}
	}
	protected void setStyleEnteteNumSemaine(Cadre cadreEnteteNumSemaine,int iCouleurEcriture,int iCouleurFond,FontDescriptor fontEnteteNumSemaine,int iAlignVertical) {
		if(isChangementAgencementEnCours()) {
			weekNumberStyle.setProperty(4,fontEnteteNumSemaine);
			repeindreChamp();
		} else {
			weekNumberStyle=new PeriodLabelStyle(this,getBorderFromGen(cadreEnteteNumSemaine),fontEnteteNumSemaine,getColorFromGen(iCouleurFond),getColorFromGen(iCouleurEcriture),iAlignVertical,1);
		} 
	}
	protected void setStyleAujourdhui(Cadre cadreAujourdhui,int iCouleurEcriture,int iCouleurFond,FontDescriptor fontAujourdhui) {
		if(isChangementAgencementEnCours()) {
			todayStyle.setProperty(4,fontAujourdhui); 
			repeindreChamp();
		} else { 
			todayStyle=new AgendaStateStyleD(this,getBorderFromGen(cadreAujourdhui),fontAujourdhui,getColorFromGen(iCouleurEcriture),getColorFromGen(iCouleurFond));
		}  
	}
	protected void setStyleJourFerie(int iCouleurFond,int iCouleurEcriture,FontDescriptor stPolicePolice) {
		if(isChangementAgencementEnCours()) {
			holidayStyle.setProperty(4,stPolicePolice); 
			repeindreChamp();
		} else {
			holidayStyle=new AgendaBaseStyleA(this,stPolicePolice,getColorFromGen(iCouleurEcriture),getColorFromGen(iCouleurFond));
		} 
	}
	 
	protected void setStyleSamedi(int iCouleurFond,int iCouleurEcriture,FontDescriptor stPolicePolice) {
		if(isChangementAgencementEnCours()) {
			saturdayStyle.setProperty(4,stPolicePolice); 
			repeindreChamp();
		} else {
			saturdayStyle=new AgendaBaseStyleB(this,stPolicePolice,getColorFromGen(iCouleurEcriture),getColorFromGen(iCouleurFond));
		} 
	}
	
	protected void setStyleDimanche(int iCouleurFond,int iCouleurEcriture,FontDescriptor stPolicePolice) {
		if(isChangementAgencementEnCours()) {
			sundayStyle.setProperty(4,stPolicePolice);
			repeindreChamp();
		} else {
			sundayStyle=new AgendaBaseStyleC(this,stPolicePolice,getColorFromGen(iCouleurEcriture),getColorFromGen(iCouleurFond));
		} 
	}
	
	/**
	 * Sets both steps and the multiple-appointments option without refreshing the view. The
	 * display step argument is not used.
	 */
	protected final void setParamAffichageRDV(int nTaillePasAffichage,int nTaillePasDeplacement,int nTaillePasAjout,boolean bRendezVousMultiples) {
		displayGranularity=toGranularity(nTaillePasDeplacement);
		durationGranularity=toGranularity(nTaillePasAjout);
		continuousAppointment=bRendezVousMultiples;
	}
	
	// Ramène la granularité (en minutes) à un diviseur d'une heure, plafonné à une journée
	private final int toGranularity(int granularity) {
		granularity=Math.abs(granularity);
		int result=granularity>60?60*granularity/60:60/(60/granularity);
		return result>1440?1440:result;
	}

	protected void setStylePlageHoraire(Cadre cadrePlageHoraire,int iCouleurEcriture,int iCouleurFond,FontDescriptor fontPlageHoraire) {
		if(isChangementAgencementEnCours()) {
			timeRangeStyle.setProperty(4,fontPlageHoraire); 
			repeindreChamp();
		} else { 
			timeRangeStyle=new PeriodBodyStyle(this,getBorderFromGen(cadrePlageHoraire),fontPlageHoraire,getColorFromGen(iCouleurFond),getColorFromGen(iCouleurEcriture),2,0);
		}
	}
	
	public final int ajouterRendezVous(WDRendezVous rdv) {
		return store.addRendezVous(rdv);
	}
 
	public final Style getStyleRendezVous() {
		return appointmentStyle;
	}  
	
	public final Style getStyleRendezVousSelectionne() {
		return selectedAppointmentStyle;
	}

	public final Style getStyleDefaut() {
		return defaultStyle;
	}
	 
	public boolean isUseAppointmentFI() {
		return true;
	}
	public final WDFenetreInterne getFenetreInterneRDV() {
		return fenetreInterne;
	}
	/**
	 * An empty name loads the default internal window. Anchoring is only applied when loading
	 * returns a window; otherwise fenetreInterne stays null.
	 */
	protected final void setFenetreInterneRDV(String nomFenetreInterne) {
		fenetreInterne=WDFenetreInterne.load(StringUtils.isNullOrEmpty(nomFenetreInterne)?defaultFenetreName:nomFenetreInterne,getFenetreMere(),null);
		if(fenetreInterne!=null) {
			fenetreInterne.appliquerAncrage(0,0,0,0,0);
			fenetreInterne.setAutoAnchoring(true,true);
		} 
	}
	
	/**
	 * With an appointment selected, returns a clone of its end date, so the caller cannot change
	 * the appointment through it. Otherwise it returns the date and time of the layout's current
	 * slot, or a value from ObjectAllocator when there is no slot.
	 */
	@Override
	public WDObjet getDateFin() {
		WDRendezVous rdv=selectedAppointment;
		if (rdv!=null) {
			return rdv.getDateFin().getClone();
		} else {
			SchedulerSlot plage=layout.getBody();
			return plage!=null?new WDDateHeure(plage.getDate(),plage.getTime()):ObjectAllocator.allocate("");
		}
	}
	@Override
	public WDObjet getDateDebut() {
		WDRendezVous rdv=selectedAppointment;
		if (rdv!=null) {
			return rdv.getDateDebut().getClone();
		} else {
			SchedulerSlot plage=layout.getBody();
			return plage!=null?new WDDateHeure(plage.date,plage.time):ObjectAllocator.allocate("");
		}
	}
	/**
	 * Both dates are read-only on this control. Setting either one reports an error built from
	 * messages[7] and the property name, and changes nothing.
	 */
	@Override
	public void setDateFin(String sDateFin) {
		WDErreurManager.reportError(MessageFormatter.format(messages[7], EWDPropriete.PROP_DATEFIN.toString()));
	}
	@Override
	public void setDateDebut(String dateDebut) {
		WDErreurManager.reportError(MessageFormatter.format(messages[7], EWDPropriete.PROP_DATEDEBUT.toString()));
	}
	
	public boolean isShowHours() {
		return (flags&FLAG_SHOW_HOURS)>0;
	}
	public int getHourHeight() {
		return 0;
	}
	 
	/**
	 * Runs the superclass release first, then frees the layout, empties the store, releases every
	 * style, the internal window and the three callbacks, and nulls them. Each step checks for
	 * null, so a second call does nothing further.
	 */
	@Override
	public void release() {
		super.release();
		if(layout!=null) {
			layout.release();
			layout=null;
		}
		if(store!=null) {
			store.reset();
			store=null;
		}
		if(defaultStyle!=null) {
			defaultStyle.release();
			defaultStyle=null;
		}
		if(weekdayHeaderStyle!=null) {
			weekdayHeaderStyle.release();
			weekdayHeaderStyle=null;
		}
		if(saturdayStyle!=null) {
			saturdayStyle.release();
			saturdayStyle=null;
		}
		if(sundayStyle!=null) {
			sundayStyle.release();
			sundayStyle=null;
		}
		if(todayStyle!=null) {
			todayStyle.release();
			todayStyle=null;
		} 
		if(holidayStyle!=null) {
			holidayStyle.release();
			holidayStyle=null;
		}
		if(workingHoursStyle!=null) {
			workingHoursStyle.release();
			workingHoursStyle=null;
		} 
		if(nonWorkingHoursStyle!=null) {
			nonWorkingHoursStyle.release();
			nonWorkingHoursStyle=null;
		} 
		if(appointmentStyle!=null) {
			appointmentStyle.release();
			appointmentStyle=null;
		} 
		if(selectedAppointmentStyle!=null) {
			selectedAppointmentStyle.release();
			selectedAppointmentStyle=null; 
		}
		if(selectedHoursStyle!=null) {
			selectedHoursStyle.release();
			selectedHoursStyle=null;
		}
		if(monthHeaderStyle!=null) {
			monthHeaderStyle.release();
			monthHeaderStyle=null;
		}
		if(weekNumberStyle!=null) {
			weekNumberStyle.release();
			weekNumberStyle=null;
		}
		if(timeRangeStyle!=null) {
			timeRangeStyle.release();
			timeRangeStyle=null;
		}
		weekNumberMask=dayMask=hourMask=null;
		if(fenetreInterne!=null) {
			fenetreInterne.release();
			fenetreInterne=null;
		}
		selectedAppointment=null;
		if(creationCallback!=null) {
			creationCallback.clear();
			creationCallback=null;
		}
		if(selectionCallback!=null) {
			selectionCallback.clear();
			selectionCallback=null;
		}
		if(deplacementCallback!=null) {
			deplacementCallback.clear();
			deplacementCallback=null;
		}
		currentDate=null;
	}
	
	/**
	 * An index that the store does not resolve raises a RendezVousException. The message combines
	 * the bad index and the current appointment count from messages[5], [4] and [3].
	 */
	public final void selectionnerRDV(int idxRendezVous) throws RendezVousException {
		WDRendezVous rendezVous=store.getRendezVous(idxRendezVous);
		if(rendezVous!=null) {
			selectRendezVous(rendezVous);
		} else {
			throw new RendezVousException(MessageFormatter.format(messages[5],String.valueOf(idxRendezVous))+messages[4]+MessageFormatter.format(messages[3],"",String.valueOf(store.getRendezVousCount())));	
		} 
	}
	public final void deselectionnerRDV(int idxRendezVous) throws RendezVousException {
		WDRendezVous rendezVous;
		// Any negative index clears whatever is selected and repaints only when something was
		// selected. A valid index clears the selection only when that appointment is the selected
		// one.
		if(idxRendezVous<0) {
			if(selectedAppointment!=null) {
				selectedAppointment=null;
				repeindreChamp();
			}
		} else {
			rendezVous=store.getRendezVous(idxRendezVous);
			if(rendezVous!=null) {
				if(isSelected(rendezVous)) {
					selectedAppointment=null;
					repeindreChamp();
				}
			} else {
				throw new RendezVousException(MessageFormatter.format(messages[5],String.valueOf(idxRendezVous))+messages[4]+MessageFormatter.format(messages[3],"",String.valueOf(store.getRendezVousCount())));	
			} 
		}		
	}

	/**
	 * Clears the selection without repainting, unlike deselectionnerRDV.
	 */
	public void clearAppointmentSelection() {
		selectedAppointment=null; 
	} 
	
	public final void supprimerTout() {
		store.clearAll();
	} 
	
	/**
	 * Code 2 gives the first date of the layout's scroll range. Code 5 gives the first day of the
	 * month of the selected date; for example, the 17th becomes the 1st. Any other code gives the
	 * selected date. All three use ISO form, and an empty string is returned when the layout has
	 * no date.
	 */
	public String getPosition(int idxRendezVous) {
		CalendarDate d;
		String position="";
		switch(idxRendezVous) {
			case 2:
				d=layout.getScrollRange();
				position=d!=null?d.toIsoString():"";
				break;
			case 5:
				d=layout.getSelectionValue();
				if(d!=null) {
					Calendar c=ValueConverter.getFrenchCalendar();
					d.fillCalendar(c);
					// Premier jour du mois de la date sélectionnée
					c.add(Calendar.DAY_OF_MONTH,(c.get(Calendar.DAY_OF_MONTH)-1)*-1);
					position=(new CalendarDate(c)).toIsoString();
				}
				break;
			default:
				d=layout.getSelectionValue();
				position=d!=null?d.toIsoString():"";
		}
		return position;
	}
	/**
	 * An unknown resource name, with index below 0, raises the same exception as
	 * supprimerRessource instead of scrolling.
	 */
	public final void setPremiereRessourceVisible(String nomRessource) throws RendezVousException {
		int positionAdapter=store.indexOfGroup(nomRessource);
		if(positionAdapter>=0) {
			layout.scrollToRow(positionAdapter);
		} else {
			throw new RendezVousException(MessageFormatter.format(messages[2],nomRessource,getName()));
		}
	}
	public final String getNomPremiereRessourceVisible() {
		AppointmentLabel ressource=layout.getSelectedResource();
		return ressource!=null?ressource.getLabel():"";
	}
	public final int[] getAppointmentColors() {
		return appointmentColors;
	}
	/**
	 * Codes: 1 gives the appointment colour, 2 gives the resource name, and 3 gives the time label
	 * at the point. Any other code reports an error and returns null.
	 */
	public final WDObjet getInfoXY(int nInfo,int nPosX,int nPosY) {
		WDObjet wdRes=null;
		// Coordonnées données par rapport à l'écran : on les ramène au champ
		if ((nInfo & FLAG_RELATIVE) > 0) {
			// With FLAG_RELATIVE set, the coordinates are on the screen and are shifted by the
			// layout's screen position. For example, a layout at (100,200) turns (150,260) into
			// (50,60). The flag is removed first, so the switch sees only the code.
			nInfo &= ~FLAG_RELATIVE;
			int[] tablEmplacement=new int[2];
			layout.getLocationOnScreen(tablEmplacement);
			nPosX-=tablEmplacement[0];
			nPosY-=tablEmplacement[1];
		}
		switch(nInfo) {
		
			case 3:
				wdRes=new WDChaine(layout.getTimeLabelAt(nPosX,nPosY));
				break;
			
			case 1:
				wdRes=new WDEntier4(layout.getAppointmentColorAt(nPosX, nPosY));
				break;
				
			case 2:
				wdRes=new WDChaine(layout.getResourceNameAt(nPosX, nPosY));
				break; 
			default:
				WDErreurManager.reportError(MessageFormatter.format(messages[6],String.valueOf(nInfo)));
		}
		return wdRes;	
	}
	@Override
	public void setSelectionPeriode(boolean bSelection) {
		if (bSelection) {
			flags|=FLAG_SELECTION_PERIOD;
		} else {
			flags&=~FLAG_SELECTION_PERIOD;
		} 
	}
	
	public final boolean isPeriodSelectionEnabled() {
		return (flags&FLAG_SELECTION_PERIOD)>0;
	}
	@Override
	public WDBooleen getSelectionPeriode() {
		return new WDBooleen((flags&FLAG_SELECTION_PERIOD)>0);
	}

	/**
	 * Passes false as the last argument of findInRange, where toICalendar passes true.
	 */
	public LinkedList<WDRendezVous> listerRendezVous(String nomRessource,WDDateHeure dateHeureDebut,WDDateHeure dateHeureFin) {
		return store.findInRange(nomRessource,dateHeureDebut,dateHeureFin,false);
	}
	/**
	 * Event 130 is raised only when the selection really changes to this appointment.
	 */
	@Override
	public void onAppointmentSelected(WDRendezVous rdv) {
		if(!isSelected(rdv)) {
			if(selectRendezVous(rdv)) {
				appelPCode(130, rdv);
			}
		}
		
	}
	public abstract boolean isOrganizer();
	/**
	 * Every parsed event is added to the store. When a resource name is given, it becomes the
	 * organizer of each event first; a null name keeps each event's own organizer.
	 */
	public void fromICalendar(String nomRessource,byte[] source) throws RendezVousException {
		for(WDRendezVous rendezVous:WDICalendar.parseEvents(source)) {
			if(nomRessource!=null) {
				rendezVous.setOrganizer(nomRessource);
			}
			ajouterRendezVous(rendezVous);
		}
	}
	 
	public String toICalendar(String nomRessource, WDDateHeure dateHeureDebut, WDDateHeure dateHeureFin) throws RendezVousException {
		return WDICalendar.exportEvents(store.findInRange(nomRessource,dateHeureDebut,dateHeureFin,true));
	}

	final int getPeriodType() {
		return periodType;
	}
	/**
	 * Event numbers 135, 130, 131 and 138 go to the creation, selection, move and period-change
	 * hooks and return null. Every other number, including 139 from onAppointmentReassigned, goes
	 * to the superclass.
	 */
	@Override
	protected WDObjet executerTraitement(int idTraitement) {
		switch(idTraitement) {
		
			case 135:
				creationRendezVous();
				break;
				
			case 130:
				selectionRendezVous();
				break;	
			
			case 131:
				deplacementRendezVous();
				break;	
			case 138: 
				changementPeriode();
				break;
			default:
				return super.executerTraitement(idTraitement);
		}
		return null;
	}
	protected void selectionRendezVous() {
		
	}
	protected void changementPeriode() {
		
	}
	protected void deplacementRendezVous() {
		
	}
	protected void creationRendezVous() {
		
	}
	 
	/**
	 * The callback is resolved from its name only on the first call, but it is registered with the
	 * current context's registry on every call.
	 */
	protected final void setCallbackPCodeSelectionRendezVous(String pcode) {
		if(this.selectionCallback==null) {
			this.selectionCallback=WDCallback.resolveByName(pcode,-1);  
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(this.selectionCallback);
	}

	protected final void setCallbackPCodeCreationRendezVous(String pcode) {
		if(this.creationCallback==null) {
			this.creationCallback=WDCallback.resolveByName(pcode,-1);  
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(this.creationCallback); 
	}

	protected final void setCallbackPCodeDeplacementRendezVous(String pcode) {
		if(this.deplacementCallback==null) {
			this.deplacementCallback=WDCallback.resolveByName(pcode,-1);  
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(this.deplacementCallback); 
	}
	/**
	 * The 1-based index is converted with decrementPositive. When no appointment matches, an error
	 * is reported with the appointment count and null is returned.
	 */
	@Override
	public WDObjet get(int idx) {
		WDRendezVous rendezVous=store.getRendezVous(ValueConverter.decrementPositive(idx));
		if (rendezVous!=null) {
			return rendezVous;
		} else {
			WDErreurManager.reportError(MessageFormatter.format(messages[8],getName(),"",String.valueOf(store.getRendezVousCount())));
			return null;
		}
	}
	/**
	 * An appointment object is looked up by its position in the store, and an error is reported
	 * when the store does not hold it. Objects that are not appointments use the superclass
	 * lookup.
	 */
	@Override
	public WDObjet get(WDObjet wdObjetIdx) {
		WDRendezVous rendezVous=wdObjetIdx.checkType(WDRendezVous.class);
		if (rendezVous!=null) {
			int i=store.indexOfRendezVous(rendezVous);
			if(i<0) {
				WDErreurManager.reportError(MessageFormatter.format(messages[1],getName()));
			}
			return store.getRendezVous(i);
		} else {
			return super.get(wdObjetIdx); 
		}
	}
	public abstract int getDayLabelHorizontalAlignment();
	public abstract int getDayLabelVerticalAlignment();
	public abstract Style getStyleRessource();
	public abstract Style getStyleJourAgendaAuMois(CalendarDate date,int jourMois,int semaine);
	@Override
	public void onAppointmentMoved(WDRendezVous rdv) {
		appelPCode(131, rdv); 
	}
	
	/**
	 * Raises event 139. executerTraitement has no case for it, so its handling is left to the
	 * superclass.
	 */
	@Override
	public void onAppointmentReassigned(WDRendezVous rdv) {
		appelPCode(139,
				rdv);
	}
	
	@Override
	public void onNewAppointment(WDRendezVous rdv) {
		WDObjet wdObjRes=appelPCode(135,rdv);
		// The new appointment is stored unless the event handler returns a value whose getBoolean
		// is false. A null result or a WDVoid result keeps it.
		if(wdObjRes==null || wdObjRes instanceof WDVoid || wdObjRes.getBoolean()) {
			store.addRendezVous(rdv);
		}
	} 
	
	public final void supprimerRendezVous(int idxRendezVous) throws RendezVousException {
		// -1 means the selected appointment. When nothing is selected, or the selected appointment
		// is not in the store, the call returns quietly. Any other index the store cannot remove
		// raises a RendezVousException.
		if(idxRendezVous==-1) {
			if(selectedAppointment!=null) {
				idxRendezVous=store.indexOfRendezVous(selectedAppointment);
			} else {
				idxRendezVous=-1;
			}
			if(idxRendezVous<0) {
				return;
			}
		}
		if(!store.removeRendezVous(idxRendezVous)) {
			throw new RendezVousException(MessageFormatter.format(messages[5],String.valueOf(idxRendezVous))+messages[4]+MessageFormatter.format(messages[3],"",String.valueOf(store.getRendezVousCount())));	
		}
	}
	
	public final boolean isContinuousAppointment() {
		return continuousAppointment;
	}

	public final int getDisplayedDaysCount() {
		return displayedDaysCount;
	}
	public final int getFirstDayWeek() {
		return firstDayOfWeek;
	}
	public final int getDurationGranularity() {
		return durationGranularity;
	}
	public final int getDisplayGranularity() {
		return displayGranularity;
	}
	public final int getHeadersHeight() {
		return headersHeight>0?headersHeight:PlanningLayout.DEFAULT_BORDER;
	}
	public final int getResourceHeaderWidth() {
		return resourceHeaderWidth;
	}  
	public final boolean isFixedResourceHeaderWidth() {
		return (flags&FLAG_FIXED_HEADER_WIDTH)>0;
	}
	
	public final WDRendezVous getRendezVousSelectionne() {
		return selectedAppointment;
	}
	
	/**
	 * Clears the anchor so that the next applyPeriod starts from the layout's new selection, then
	 * raises event 138.
	 */
	@Override
	public void onPeriodChanged() { 
		currentDate=null;
		appelPCode(138);
	} 
	
	@Override
	public void onNightModeChange() {
		super.onNightModeChange();
		layout.refreshSelection();
	} 
	
	final boolean isInitialPeriodFlag() {
		return initialPeriodFlag;
	} 

	final double getInitialPeriod() {
		return initialPeriodValue;
	}
	
	/**
	 * Stores the date as the new anchor and moves the selection to the first day of the period
	 * that contains it. With a week period, for example, it moves to the first day of that week.
	 */
	public final void setPremierJourAffiche(WDDate date) {
		currentDate=new CalendarDate(date);
		layout.setSelection(getCurrentPeriodFirstDay(currentDate), true);
	}
	
	/**
	 * XORs each character in place with a key picked by its position modulo 5, then returns the
	 * interned string.
	 */
	private static String decodeChars(final char[] pChars) {
		char[] tRes=pChars;
		final int nLen=tRes.length;
		final int nKeys[]={125,89,54,81,125};
		int nPos;
		for(int i=0;nLen>i;i++) {
			nPos=i%5;
			tRes[i]=(char)(tRes[i]^nKeys[nPos]);
		}
		return new String(tRes).intern();
	}
	/**
	 * Only a one-character string is changed here, XORed with 125. Longer strings are returned as
	 * their raw characters for decodeChars.
	 */
	private static char[] toXorChars(final String pString) {
		char[] tRes=pString.toCharArray();
		if (tRes.length == 1) {
			tRes[0]^=125;
		}
		return tRes;
	} 
	
}
