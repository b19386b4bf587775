/*
 * Runs an agenda control on top of the shared planning-and-agenda base. It adds a
 * PERIODE_TROIS_JOURS period whose navigation snaps to week starts around month boundaries,
 * per-week alternating row styles and a style for days outside the month. Period codes come in
 * through setPeriodeInitiale and setPeriodeAffichee, are mapped to the PERIODE constants, and are
 * read back by getPeriodeAffichee. The internal periodType and displayedDaysCount are what
 * sauverValeur persists and what restaurerValeur feeds back into applyPeriod. Bits 1024 and 2048
 * of the inherited flags record auto scroll and internal appointment window use.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIAgenda;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.persist.PersistManager;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Calendar;

/**
 * Cette classe gère un champ agenda.
 */
@LinkedAPI( classes = {
	WDAPIAgenda.class, WDAPIPlanning.class
})
public class WDChampAgenda extends WDChampPlanningEtAgenda {
	protected static final int	PERIODE_JOUR				= 0;
	// PERIODE_DEUX_SEMAINES is never stored: setPeriodeAffichee turns it into PERIODE_SEMAINE with
	// 5 displayed days, and getPeriodeAffichee maps that pair back to it.
	protected static final int	PERIODE_DEUX_SEMAINES		= 2;
	protected static final int	PERIODE_MOIS				= 5;
	protected static final int	PERIODE_TROIS_JOURS			= 3;
	protected static final int	PERIODE_SEMAINE				= 1;

	private static final String[]	messages					= { xorDecode( toXorChars( "" ) ), //$NON-NLS-1$
			xorDecode( toXorChars( "" ) ), //$NON-NLS-1$
			xorDecode( toXorChars( "" ) ), //$NON-NLS-1$
			xorDecode( toXorChars( "" ) ) //$NON-NLS-1$
														};

	// Picked by getStyleJourAgendaAuMois. Each stays null until its setter runs, and is null again
	// after release.
	protected Style				styleLignePaire				= null;
	protected Style				styleLigneImpaire			= null;
	protected Style				styleJourHorsMois			= null;

	// Height of one hour slot in pixels, converted from dp by setParamPlageHoraire; it is 0 until
	// that call.
	private int							hourHeight					= 0;

	/**
	 * Le champ agenda est toujours organisateur des rendez-vous.
	 */
	@Override
	public boolean isOrganizer() {
		return true;
	}

	private static String xorDecode( char[] chars ) {
		int length = chars.length;
		int index = 0;
		while ( length > index ) {
			char current = chars[ index ];
			int keyIndex = index % 5;
			int key = ( keyIndex == 0 ) ? 0x31 : ( keyIndex == 1 ) ? 0x57 : ( keyIndex == 2 ) ? 0x29 : ( keyIndex == 3 ) ? 0x26 : 0x64;
			chars[ index ] = ( char )( current ^ key );
			++index;
		}
		return new String( chars ).intern();
	}

	private static char[] toXorChars( String s ) {
		char[] res = s.toCharArray();
		if ( res.length == 1 ) {
			res[ 0 ] = ( char )( res[ 0 ] ^ 0x64 );
		}
		return res;
	}

	/**
	 * Ajuste la date courante pour la ramener au premier jour de la semaine.
	 * 
	 * @param cal Calendar à ajuster.
	 */
	private void rewindToWeekStart( Calendar cal ) {
		// The weekday is compared directly with firstDayOfWeek, and the calendar always moves back
		// between 1 and 7 days. With firstDayOfWeek 1 and a day of 3 it moves back 2. With
		// firstDayOfWeek 3 and a day of 1 it moves by 2 - 7 = -5.
		byte jour = DateTimeFormatUtils.toMondayBasedDay( cal.get( Calendar.DAY_OF_WEEK ) );
		if ( jour != firstDayOfWeek ) {
			int jourRetour = firstDayOfWeek - jour;
			cal.add( Calendar.DAY_OF_YEAR , ( jour < firstDayOfWeek ) ? jourRetour - 7 : jourRetour );
		} else { // Nous recommençons semaine précédente
			cal.add( Calendar.DAY_OF_YEAR , -7 );
		}
	}

	/**
	 * Retourne la position demandée ; pour le type 5, le premier jour du mois suivant la date limite.
	 */
	@Override
	public String getPosition( int typePosition ) {
		// Type 5 needs the upper date limit; without one an empty string is returned.
		if ( typePosition == 5 ) {
			final CalendarDate limiteHaut = store.getDateLimiteHaute();
			if ( limiteHaut != null ) {
				Calendar cal = ValueConverter.getFrenchCalendar();
				limiteHaut.fillCalendar( cal );
				// Adding a month may clamp the day, and subtracting day - 1 then lands on day 1.
				// For example, day 31 followed by a 30-day month becomes day 30, and going back 29
				// days gives day 1.
				cal.add( Calendar.MONTH , 1 );
				cal.add( Calendar.DAY_OF_MONTH , ( cal.get( Calendar.DAY_OF_MONTH ) - 1 ) * -1 );
				return new CalendarDate( cal ).toIsoString();
			}
			return ""; //$NON-NLS-1$
		}
		return super.getPosition( typePosition );
	}

	protected void setStyleLignePaire( int couleurFond , int couleurTexte , FontDescriptor police ) {
		// During a layout change only the font (property 4) of the existing style is replaced and
		// the control is repainted, so earlier colours are kept. Otherwise a new style is built
		// from the generated colour codes.
		if ( isChangementAgencementEnCours() ) {
			styleLignePaire.setProperty( 4 , police );
			repeindreChamp();
		} else {
			styleLignePaire = new AgendaStyleProvider( this , police , getColorFromGen( couleurTexte ) , getColorFromGen( couleurFond ) );
		}
	}

	@Override
	protected CalendarDate getNextPeriodFirstDay( CalendarDate date ) {
		// For PERIODE_TROIS_JOURS the next period starts at the week start strictly before day 1
		// of the month after next, since the rewind always goes back at least one day.
		if ( periodType != PERIODE_TROIS_JOURS ) return super.getNextPeriodFirstDay( date );
		Calendar cal = ValueConverter.getFrenchCalendar();
		date.fillCalendar( cal );
		cal.add( Calendar.MONTH , 2 );
		cal.set( Calendar.DATE , 1 );

		rewindToWeekStart( cal );

		return new CalendarDate( cal );
	}

	@Override
	void applyPeriod( int _typePeriode , int _taillePeriode ) {
		// Asking for PERIODE_TROIS_JOURS while already in it returns without calling the base, so
		// the size argument is ignored in that case.
		if ( periodType == PERIODE_TROIS_JOURS && _typePeriode == PERIODE_TROIS_JOURS ) return;
		super.applyPeriod( _typePeriode , _taillePeriode );
	}

	@Override
	public void release() {
		// The base is released first. Each style is then released once and set to null, so a
		// second release call skips it.
		super.release();

		if ( styleLigneImpaire != null ) {
			styleLigneImpaire.release();
			styleLigneImpaire = null;
		}

		if ( styleLignePaire != null ) {
			styleLignePaire.release();
			styleLignePaire = null;
		}

		if ( styleJourHorsMois != null ) {
			styleJourHorsMois.release();
			styleJourHorsMois = null;
		}
	}

	@Override
	protected CalendarDate getPreviousPeriodFirstDay( CalendarDate date ) {
		if ( periodType != PERIODE_TROIS_JOURS ) return super.getPreviousPeriodFirstDay( date );
		Calendar cal = ValueConverter.getFrenchCalendar();
		date.fillCalendar( cal );
		// The start is day 1 of the date's own month, rewound to the week start before it.
		cal.set( Calendar.DATE , 1 );
		rewindToWeekStart( cal );

		return new CalendarDate( cal );
	}

	@Override
	protected void setPersistant( boolean persistant ) {
		// Only stores the flag that sauverValeur and restaurerValeur check.
		this.persistant = persistant;
	}

	@Override
	public void sauverValeur() {
		if ( persistant ) {
			// Saved as the period type and displayed day count separated by a tab, for example
			// "1\t5".
			String value = periodType + "\t" + displayedDaysCount; //$NON-NLS-1$
			PersistManager.getInstance().sauverConfiguration( this , value );
		}
	}

	/**
	 * Permet de contrôler l'ouverture de la fenêtre lors de la saisie d'un RDV.
	 * 
	 * @param nomFenetre Nom de la fenêtre à ouvrir.
	 * @param ouvrirAvec Utiliser la fenêtre interne pour la saisie des RDV.
	 */
	protected final void setFenetreInterneRDV( String nomFenetre , boolean ouvrirAvec ) {
		setFenetreInterneRDV( nomFenetre );
		if ( ouvrirAvec ) {
			// Bit 2048 records internal window use; isUseAppointmentFI reads it only in
			// PERIODE_TROIS_JOURS mode.
			flags |= 2048;
		}
	}

	@Override
	public Style getStyleJourAgendaAuMois( CalendarDate date , int jourMois , int semaine ) {
		// Checks run in priority order: month differing from jourMois, today, special day,
		// Saturday, Sunday, then alternating weeks. Weeks 1, 3 and 5 take the even-row style, and
		// weeks 0, 2 and 4 take the odd-row style.
		if ( date.getMonth() != jourMois ) {
			return styleJourHorsMois;
		} else if ( date.isSameDay( CalendarDate.today() ) ) {
			return todayStyle;
		} else if ( date.isSpecialDay() ) {
			return holidayStyle;
		} else if ( date.isSaturday() ) {
			return saturdayStyle;
		} else if ( date.isSunday() ) {
			return sundayStyle;
		} else if ( ( semaine + 1 ) % 2 == 0 ) {
			return styleLignePaire;
		} else {
			return styleLigneImpaire;
		}
	}

	@Override
	public boolean restaurerValeur() {
		if ( persistant ) {
			String value = PersistManager.getInstance().chargerConfiguration( this );
			if ( !StringUtils.isEmpty( value ) ) {
				int index = value.indexOf( "\t" ); //$NON-NLS-1$
				// index > 0 requires a non-empty part before the tab. A value with no tab, or one
				// that starts with a tab, restores nothing and returns false.
				if ( index > 0 ) {
					try {
						int periode = Integer.parseInt( value.substring( 0 , index ) );
						int taille = Integer.parseInt( value.substring( index + 1 ) );

						// The stored internal codes go straight to applyPeriod, so "1\t5" gives
						// applyPeriod(1, 5) before appelPCode(138) runs.
						applyPeriod( periode , taille );

						appelPCode( 138 );

						return true;
					} catch ( NumberFormatException ex ) {
						// A non-numeric part is logged and the method falls through to return
						// false.
						AssertionReporter.logWithCause( messages[2] , ex );
					}
				}
			}
		}
		return false;
	}

	protected void setStyleJourHorsMois( int couleurFond , int couleurTexte , FontDescriptor police ) {
		// Same layout-change rule as setStyleLignePaire, but a new style here is an
		// AgendaStyleAdapter.
		if ( isChangementAgencementEnCours() ) {
			styleJourHorsMois.setProperty( 4 , police );
			repeindreChamp();
		} else {
			styleJourHorsMois = new AgendaStyleAdapter( this , police , getColorFromGen( couleurTexte ) , getColorFromGen( couleurFond ) );
		}
	}

	protected final void setPeriodeInitiale( int typePeriode , int taillePeriode ) {
		int new_typePeriode;
		// Maps generator codes to internal ones: 0 to PERIODE_JOUR, 1 to PERIODE_SEMAINE, 2 to
		// PERIODE_TROIS_JOURS (3) and 4 to PERIODE_MOIS (5). Any other code passes through
		// unchanged.
		switch ( typePeriode ) {
			case 0 :
				new_typePeriode = PERIODE_JOUR;
				break;
			case 1 :
				new_typePeriode = PERIODE_SEMAINE;
				break;
			case 2 :
				new_typePeriode = PERIODE_TROIS_JOURS;
				break;
			case 4 :
				new_typePeriode = PERIODE_MOIS;
				break;
			default :
				new_typePeriode = typePeriode;
				break;
		}
		setPeriodeInitiale( new_typePeriode , taillePeriode , false , 0.0 );
	}

	/**
	 * Retourne si le champ utilise la fenêtre interne ou pas.
	 * 
	 * @return True si oui.
	 */
	@Override
	public boolean isUseAppointmentFI() {
		// Bit 2048 decides only in PERIODE_TROIS_JOURS mode; other periods defer to the base
		// class.
		return periodType == PERIODE_TROIS_JOURS ? ( flags & 2048 ) > 0 : super.isUseAppointmentFI();
	}

	@Override
	public int getDayLabelVerticalAlignment() {
		return dayLabelVerticalAlignment;
	}

	@Override
	protected CalendarDate getCurrentPeriodFirstDay( CalendarDate date ) {
		if ( periodType != PERIODE_TROIS_JOURS ) return super.getCurrentPeriodFirstDay( date );

		Calendar cal = ValueConverter.getFrenchCalendar();
		date.fillCalendar( cal );
		// Steps back day - 1 days to day 1 of the month, for example 16 days from day 17, before
		// rewinding to the week start.
		cal.add( Calendar.DAY_OF_YEAR , ( cal.get( Calendar.DAY_OF_MONTH ) - 1 ) * -1 );

		rewindToWeekStart( cal );

		return new CalendarDate( cal );
	}

	protected final void setParamPlageHoraire( int largeurPlage , boolean scrollAuto ) {
		hourHeight = DisplayUtils.toPx( largeurPlage , DisplayUtils.UNIT_DP );

		// Bit 1024 is only added when scrollAuto is true.
		if ( scrollAuto ) {
			flags |= 1024;
		}
	}

	protected final void setStyleLibelleJourEnModeMois( int horizontal , int verticale ) {
		dayLabelHorizontalAlignment = horizontal;
		dayLabelVerticalAlignment = verticale;
	}

	// Defaults 2 and 0 hold until setStyleLibelleJourEnModeMois sets them.
	private int	dayLabelHorizontalAlignment	= 2;
	private int	dayLabelVerticalAlignment	= 0;

	public final int getPeriodeAffichee() {
		// A periodType of 1 with 5 displayed days reads as PERIODE_DEUX_SEMAINES. Any unlisted
		// periodType returns 0, which equals PERIODE_JOUR.
		switch ( periodType ) {
			case 5 :
				return PERIODE_MOIS;
			case 1 :
				return ( displayedDaysCount == 5 ? PERIODE_DEUX_SEMAINES : PERIODE_SEMAINE );
			case 3 :
				return PERIODE_TROIS_JOURS;
		}
		return 0;
	}

	/**
	 * Retourne le nom du type du champ.
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage( messages[0] , new String[0] );
	}

	@Override
	public final void setPeriodeAffichee( int typePeriode , int taillePeriode ) {

		int new_TypePeriode;

		// Validation only runs once the window exists; before that the type is forwarded
		// unchanged.
		if ( isFenetreCree() ) {
			switch ( typePeriode ) {
				case PERIODE_JOUR :
					new_TypePeriode = PERIODE_JOUR;
					break;
				case PERIODE_MOIS :
					// A size of 0 or less becomes 1.
					taillePeriode = Math.max( 1 , taillePeriode );
					new_TypePeriode = PERIODE_MOIS;
					break;
				case PERIODE_TROIS_JOURS :
					new_TypePeriode = PERIODE_TROIS_JOURS;
					break;
				case PERIODE_DEUX_SEMAINES :
					taillePeriode = 5;
					new_TypePeriode = PERIODE_SEMAINE;
					break;
				case PERIODE_SEMAINE :
					// A size outside 1 to 7 signals an error, but the original type and size are
					// still forwarded to the base.
					if ( taillePeriode < 1 || taillePeriode > 7 ) {
						WDErreurManager.signalerErreur( MessageFormatter.formatMessage( messages[3] , String.valueOf( taillePeriode ) ) );
						new_TypePeriode = typePeriode;
					} else {
						new_TypePeriode = PERIODE_SEMAINE;
					}
					break;
				default :
					// An unknown type signals an error and is forwarded as it is.
					WDErreurManager.signalerErreur( MessageFormatter.formatMessage( messages[3] , String.valueOf( typePeriode ) ) );
					new_TypePeriode = typePeriode;
			}
		} else {
			new_TypePeriode = typePeriode;
		}
		super.setPeriodeAffichee( new_TypePeriode , taillePeriode );
	}

	protected void setStyleLigneImpaire( int couleurFond , int couleurTexte , FontDescriptor police ) {
		// Same layout-change rule as setStyleLignePaire, but a new style here is an
		// AgendaStyleProviderAlt.
		if ( isChangementAgencementEnCours() ) {
			styleLigneImpaire.setProperty( 4 , police );
			repeindreChamp();
		} else {
			styleLigneImpaire = new AgendaStyleProviderAlt( this , police , getColorFromGen( couleurTexte ) , getColorFromGen( couleurFond ) );
		}
	}

	@Override
	public Style getStyleRessource() {
		// Reports an assertion failure and returns null, so callers get no style.
		AssertionReporter.fail2( messages[1] );
		return null;
	}

	@Override
	public final int getHourHeight() {
		return hourHeight;
	}

	@Override
	public int getDayLabelHorizontalAlignment() {
		return dayLabelHorizontalAlignment;
	}

}
