/*
 * Planning control on the shared planning/agenda base that maps the public period codes 100, 101,
 * 102 and 104 to internal display modes and back. It builds the total extents from the layout
 * body's dates and the store's week times, and the visible extents simply return them. It owns a
 * lazily created resource collection, a resource style and a reassignment callback, all freed by
 * release(). The extent setters and the selected-resource setter raise an error, and the
 * agenda-only style getters report an assertion failure. Processing id 139 is routed to
 * reaffectationRendezVous, which does nothing unless a subclass overrides it.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

@fr.pcsoft.wdjava.core.annotation.LinkedAPI(classe = WDAPIPlanning.class)
public class WDChampPlanning extends WDChampPlanningEtAgenda implements PlanningExtentProperties {
	
	/**
	 * Public period codes. setPeriodeAffichee turns them into internal modes (0 custom, 1 day, 3
	 * week, 5 month) once the window exists, and getPeriodeAffichee maps the modes back.
	 */
	protected static final int PERIODE_SEMAINE = 102;
	protected static final int PERIODE_PERSONNALISEE = 100;
	protected static final int PERIODE_MOIS = 104;
	protected static final int PERIODE_JOUR = 101;
	
	/**
	 * Created on the first getRessource call and released in release().
	 */
	private WDObjet ressourceObjet=null;
	private WDCallback callbackReaffectation=null;
	private fr.pcsoft.wdjava.ui.style.Style styleRessource=null;

	@Override
	public void release() {
		// The base is released first, then each owned object is freed and set to null, so a second
		// call finds nothing left to free.
		super.release();
		if (ressourceObjet!=null) {
			ressourceObjet.release();
			ressourceObjet=null;
		}
		if (callbackReaffectation!=null) {
			callbackReaffectation.clear();
			callbackReaffectation=null;
		}
		if (styleRessource!=null) {
			styleRessource.release();
			styleRessource=null;
		}
	}

	@Override
	public int getDayLabelVerticalAlignment() {
		// Not used by this control: reports an assertion failure and returns 0, as the horizontal
		// variant below does.
		fr.pcsoft.wdjava.core.debug.AssertionReporter.reportFailure(messages[2]);
		return 0;
	}

	@Override
	public int getDayLabelHorizontalAlignment() {
		fr.pcsoft.wdjava.core.debug.AssertionReporter.reportFailure(messages[2]);
		return 0;
	}


	@Override
	public void setRendezVousContinu(boolean rendezVousContinu) {
		// A refresh is scheduled only when the value actually changes.
		if (rendezVousContinu!=continuousAppointment) {
			continuousAppointment=rendezVousContinu;
			layout.scheduleRefresh();
		}
	}


	@Override
	public WDObjet getRessourceSelectionnee() {
		// The selected appointment's resource comes first. Otherwise the resource group of the
		// layout's current slot is used, and an empty string is returned when there is neither.
		if (selectedAppointment!=null) {
			return selectedAppointment.getProp(EWDPropriete.PROP_RESSOURCE);
		} else {
			SchedulerSlot offset=layout.getBody();
			if (offset!=null) {
				AppointmentLabel ress=store.getGroup(offset.ressourceIndex);
				if (ress!=null) {
					return ObjectAllocator.allocString(ress.getLabel());
				}
			}
		}
		return ObjectAllocator.allocString("");
	}


	@Override
	public final void setPeriodeAffichee(int periode, int nbPlages) {
		boolean fenetreCree = isFenetreCree();
		// Starts at 1 so a day period with 7 ranges keeps day mode, because that branch breaks
		// without setting mode.
		int mode = 1;
		if (fenetreCree) {
			switch (periode) {
			case PERIODE_PERSONNALISEE:
				if (nbPlages != 0) {
					WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[3], String.valueOf(nbPlages)));
				}
				mode = 0;
				break;
			case PERIODE_JOUR:
				// 0 and 5 both end up as 5 ranges and 7 is kept as given, all in mode 1.
				if (nbPlages != 5 && nbPlages != 0) {
					if (nbPlages == 7) {
						break;
					}
					WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[3], String.valueOf(nbPlages)));
					mode = periode;
					break;
				}
				nbPlages = 5;
				break;
			case PERIODE_SEMAINE:
				// Week becomes mode 3, and a nonzero range count raises an error.
				if (nbPlages != 0) {
					WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[3], String.valueOf(nbPlages)));
				}
				mode = 3;
				break;
			case PERIODE_MOIS:
				// Month becomes mode 5 and its range count is passed on unchecked.
				mode = 5;
				break;
			default:
				WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[3], String.valueOf(periode)));
				mode = periode;
				break;
			}
		} else {
			// Before the window exists, the value is passed on as an internal mode without
			// translation.
			mode = periode;
		}
		super.setPeriodeAffichee(mode, nbPlages);
	}

	public final int getPeriodeAffichee() {
		// Any mode other than 1, 3 or 5, including the 0 set for custom, reads back as
		// PERIODE_PERSONNALISEE.
		int mode = periodType;
		if (mode != 1) {
			if (mode != 3) {
				if (mode != 5) {
					return PERIODE_PERSONNALISEE;
				}
				return PERIODE_MOIS;
			}
			return PERIODE_SEMAINE;
		}
		return PERIODE_JOUR;
	}


	@Override
	public WDObjet getFinEtendueVisible() {
		return getFinEtendueTotale();
	}

	@Override
	public WDObjet getDebutEtendueVisible() {
		return getDebutEtendueTotale();
	}
	
	@Override
	public WDObjet getFinEtendueTotale() {
		// Built from the layout body's date and the store's week start time, both read at call
		// time.
		return new WDDateHeure(layout.body.getDate(),store.getWeekStartTime());
	}


	@Override
	public void setFinEtendueVisible(WDObjet valeur) {
		WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[1],EWDPropriete.PROP_FINETENDUEVISIBLE.getNom()));
	}

	@Override
	public void setFinEtendueTotale(WDObjet valeur) {
		WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[1],EWDPropriete.PROP_FINETENDUETOTALE.getNom()));
	}


	@Override
	public WDObjet getRendezVousContinu() {
		return new WDBooleen(continuousAppointment);
	}


	protected final void setStyleRessources(Cadre style,int corps,int proprietes,FontDescriptor titre,int wrapMode) {
		// During a layout change only the title font (style property 4) of the existing style is
		// replaced and the control repainted, so styleRessource must already exist then. Otherwise
		// a new PlanningStyle is built from the generated frame and colours.
		if (isChangementAgencementEnCours()) {
			styleRessource.setProperty(4,titre);
			repeindreChamp();
		} else {
			styleRessource = new PlanningStyle(this, getBorderFromGen(style), titre, getColorFromGen(proprietes), getColorFromGen(corps), wrapMode, 1);
		}
	}

	@Override
	public final fr.pcsoft.wdjava.ui.style.Style getStyleRessource() {
		return styleRessource;
	}

	protected final void setCallbackPCodeReaffectationRendezVous(String codeAProp) {
		// The callback is resolved by name only once, but it is registered with the call context
		// again on every call.
		if (callbackReaffectation==null) {
			callbackReaffectation=WDCallback.resolveByName(codeAProp,-1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(callbackReaffectation);
	}

	@Override
	public void setDebutEtendueVisible(WDObjet valeur) {
		WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[1],EWDPropriete.PROP_DEBUTETENDUEVISIBLE.getNom()));
	}

	@Override
	public void setDebutEtendueTotale(WDObjet valeur) {
		WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[1],EWDPropriete.PROP_DEBUTETENDUETOTALE.getNom()));
	}

	@Override
	public WDObjet getDebutEtendueTotale() {
		return new WDDateHeure(layout.body.getStartDate(),store.getWeekEndTime());
	}


	@Override
	protected void setPeriodeInitiale(int periode,int nbPlagesAffichees,boolean dessinerCouleursAUneHeure,double espace)
	{
		// Initial period 2 becomes day mode with 7 ranges, and mode 1 is forced to 5 ranges; any
		// other period keeps its own range count.
		switch (periode) {
		case 2:
			periode=1;
			nbPlagesAffichees=7;
			break;
		case 1:
			nbPlagesAffichees=5;
			break;
		}		
		super.setPeriodeInitiale(periode, nbPlagesAffichees, dessinerCouleursAUneHeure, espace);
	}


	@Override
	public WDObjet getRessource() {
		// Created once and reused, so every caller gets the same collection object.
		if (ressourceObjet==null) {
			ressourceObjet=new RessourcePlanningCollection(this);
		}
		return ressourceObjet;
	}

	@Override
	public WDEntier4 getHauteurRessource() {
		// The layout height is in pixels and is converted to the control's display unit.
		return new WDEntier4(fr.pcsoft.wdjava.ui.utils.DisplayUtils.convertUnit(layout.getResourceHeight(),fr.pcsoft.wdjava.ui.utils.DisplayUtils.UNIT_PX,getDisplayUnit()));
	}

	@Override
	public void setHauteurRessource(int valeur)
	{
		// Stored in pixels, and bit value 2 of flags is cleared before the layout recomputes the
		// height.
		resourceHeight=fr.pcsoft.wdjava.ui.utils.DisplayUtils.toPx(valeur, getDisplayUnit());
		flags&=~2;
		layout.updateResourceHeight();
	}

	@Override
	public void setRessourceSelectionnee(String ressourceSelectionnee)
	{
		WDErreurManager.declencherErreur(MessageFormatter .getErrorMessage(messages[1],EWDPropriete.PROP_RESSOURCESELECTIONNEE.toString()));
	}

	@Override
	public fr.pcsoft.wdjava.ui.style.Style getStyleJourAgendaAuMois(CalendarDate date, int jourMois, int semaine) {
		fr.pcsoft.wdjava.core.debug.AssertionReporter.reportFailure(messages[4]);
		return null;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getText(messages[0], new String[0]);
	}

	@Override
	public boolean isShowHours() {
		// Hours show only when the base allows them and displayGranularity is below 720.
		return super.isShowHours() && displayGranularity < 720;
	}

	@Override
	public boolean isOrganizer() {
		return false;
	}


	// Réaffectation d'un rendez-vous : rien par défaut
	protected void reaffectationRendezVous() {
	}

	@Override
	protected WDObjet executerTraitement(int info) {
		// 139 : réaffectation d'un rendez-vous
		if (info==139) {
			// Only id 139 is handled here; every other id goes to the base class.
			reaffectationRendezVous();
			return null;
		} else {
			return super.executerTraitement(info);
		}
	}

	// Déchiffrement des chaînes
	private static String decryptChars(char[] chars) {
		// XORs each character with one of five values chosen by its index mod 5, in place, and
		// returns the interned string.
		int _len2 = chars.length;
		for (int i2 = 0; _len2 > i2; i2++) {
			final char _c=chars[i2];
			switch (i2 % 5){
				case 0: {
					chars[i2] = (char) (_c ^ 43);
					break;
				}
				case 1: {
					chars[i2] = (char) (_c ^ 54);
					break;
				}
				case 2: {
					chars[i2] = (char) (_c ^ 72);
					break;
				}
				case 3: {
					chars[i2] = (char) (_c ^ 105);
					break;
				}
				default: {
					chars[i2] = (char) (_c ^ 102);
				}
			}
		}
		return new String(chars).intern();
	}
	private static char[]  prepareChars( String s ) {
		// A one-character string is XORed once more with the fifth value before decryptChars
		// applies its own XOR.
		char[] chars=s.toCharArray();
		if (chars.length == 1)
			chars[0]^=102;
		return chars;
	}
	/**
	 * Built once when the class loads. Index 0 gives the type name, 1 the read-only error, 2 and 4
	 * the assertion texts, and 3 the invalid period error.
	 */
	private static final String[] messages={
		/*0*/	decryptChars(prepareChars("")),
		/*1*/	decryptChars(prepareChars("")),
		/*2*/	decryptChars(prepareChars("")),
		/*3*/	decryptChars(prepareChars("")),
		/*4*/	decryptChars(prepareChars("")),
	};
}
