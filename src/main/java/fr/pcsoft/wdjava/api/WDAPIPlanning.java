/*
 * Exposes scheduler (planning) control operations as static calls that resolve a WDChampPlanning
 * from a WDObjet and delegate to the control, its model or its view. Most full variants open a
 * WDContexte with an entry of messageKeys and CONTEXT_KIND, resolve the control through
 * getPlanning, make one call, and close the context in a finally block so it is closed on every
 * return path. A RendezVousException thrown by the control is reported with its message and
 * details instead of propagating. Shorter overloads fill in defaults and forward to a fuller
 * variant. Indexes crossing this boundary go through ValueConverter.incrementPositive on the way
 * out and decrementPositive on the way in.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.rdv.RendezVousAllocator;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampPlanning;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

import java.util.LinkedList;

public class WDAPIPlanning {
    /**
     * Filled once by the static initializer. Each method picks its entry by fixed index, so the
     * order of the array built there defines which context name or message template each method
     * uses.
     */
    private static final String[] messageKeys;

    /**
     * Passed with the message key to every ContextManager.open call in this class.
     */
    private static final int CONTEXT_KIND = 12;

    public static final void planningAffichePeriodePrecedente(WDObjet source) {
        WDContexte contexte = ContextManager.open(messageKeys[10], CONTEXT_KIND);
        try {
            // getPlanning reports its own error and returns null when the source is not a planning
            // control, so nothing past it guards against that case.
            getPlanning(source, 1).getView().showPreviousPeriod();
        } finally {
            contexte.close();
        }
    }

    public static final void planningPositionRessource(WDObjet source, String ressource) {
        WDContexte contexte = ContextManager.open(messageKeys[15], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // A RendezVousException from the control is reported through the context and
            // swallowed, so the caller gets no return value either way.
            planning.setPremiereRessourceVisible(ressource);
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
        } finally {
            contexte.close();
        }
    }

    public static final void planningHeureOuvrableRessource(WDObjet source, String ressource, String timeStart,
                                                            String timeEnd, String duration) {
        // Forwards with no second time range and option 0.
        planningHeureOuvrableRessource(source, ressource, timeStart, timeEnd, null, null, 0);
    }

    public static final void planningHeureOuvrableRessource(WDObjet source,
                                                            String ressource,
                                                            String timeStart,
                                                            String timeEnd,
                                                            String secondStart,
                                                            String dateFin,
                                                            int duration) {
        WDContexte contexte = ContextManager.open(messageKeys[13], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // With a second range, setHours receives dateFin in the fourth slot and timeEnd in the
            // fifth. Without one, timeStart and timeEnd sit in the third and fourth slots and the
            // last two are null. Keep this ordering if either branch changes.
            if (!StringUtils.isEmpty(secondStart)) {
                planning.getModel().setHours(duration, ressource, timeStart, dateFin, timeEnd, secondStart);
            } else {
                planning.getModel().setHours(duration, ressource, timeStart, timeEnd, null, null);
            }
        } finally {
            contexte.close();
        }
    }

    /**
     * Both optional values are converted to date-times only when non-null. The iCalendar text is
     * wrapped in a WDChaineA tagged with messageKeys[6].
     */
    public static final WDObjet planningVersiCalendar(WDObjet source, String ressource, WDObjet subject, WDObjet description) {
        WDContexte contexte = ContextManager.open(messageKeys[7], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            return new WDChaineA(
                    planning.toICalendar(
                            ressource,
                            subject != null ? ValueConverter.asDateTime(subject, true, true) : null,
                            description != null ? ValueConverter.asDateTime(description, true, true) : null
                    ),
                    messageKeys[6]
            );
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
        } finally {
            contexte.close();
        }
        // Reached only after a RendezVousException has been reported and the context closed. The
        // caller then receives an empty string object.
        return new WDChaine();
    }

    public static final WDObjet planningHeureAffichee(WDObjet source) {
        WDContexte contexte = ContextManager.open(messageKeys[5], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Shares key 5 with the setter overload, so both appear under the same context name.
            return new WDChaine(planning.getPlageHoraireVisible());
        } finally {
            contexte.close();
        }
    }

    public static final WDObjet planningPlageSelectionnee(WDObjet source) {
        // Bound 0 selects the start date, see planningPlageSelectionnee(WDObjet, int).
        return planningPlageSelectionnee(source, 0);
    }

    public static final void planningHeureAffichee(WDObjet source, String heureDebut, String heureFin) {
        WDContexte contexte = ContextManager.open(messageKeys[5], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            planning.setPlageHoraireVisible(heureDebut, heureFin);
        } finally {
            contexte.close();
        }
    }

    /**
     * A numeric idx equal to 0 returns only the current selection, as an array of zero or one
     * appointments. Any other value is read as text and used as a resource name with no date
     * bounds. For example, idx=0 gives the selected appointment, while idx=3 lists appointments
     * for a resource named "3".
     */
    public static final WDObjet planningListeRendezVous(WDObjet source, WDObjet idx) {
        WDNumerique nb = idx.checkType(WDNumerique.class);
        if (nb != null && nb.getInt() == 0) {
            WDContexte contexte = ContextManager.open(messageKeys[0], CONTEXT_KIND);
            try {
                WDChampPlanning planning = getPlanning(source, 1);
                LinkedList<WDRendezVous> rdvs = new LinkedList<>();
                WDRendezVous rdv = planning.getRendezVousSelectionne();
                if(rdv != null) {
                    rdvs.add(rdv);
                }
                // RendezVousAllocator is handed to the array so that its elements are created as
                // appointments.
                return new WDTableauSimple(rdvs, new RendezVousAllocator());
            } finally {
                contexte.close();
            }
        } else {
            return planningListeRendezVous(source, idx.getString(), null, null);
        }
    }

    public static final WDObjet planningVersiCalendar(WDObjet source, String ressource, WDObjet subject) {
        // Forwards with no description date.
        return planningVersiCalendar(source, ressource, subject, null);
    }

    public static final void planningHeureOuvrable(WDObjet source, String timeStart, String timeEnd, String secondStart, String secondEnd, int option) {
        WDContexte contexte = ContextManager.open(messageKeys[22], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            if (!StringUtils.isEmpty(secondStart)) {
                // Same slot ordering as the per-resource variant: secondEnd goes in the fourth
                // position and timeEnd in the fifth. A null resource applies the hours to the
                // whole control, and option is forwarded as the first argument.
                planning.getModel().setHours(option, null, timeStart, secondEnd, timeEnd, secondStart);
            } else {
                planning.getModel().setHours(option, null, timeStart, timeEnd, null, null);
            }
        } finally {
            contexte.close();
        }
    }

    public static final void planningSelectPlus(WDObjet source, int index) {
        WDContexte contexte = ContextManager.open(messageKeys[19], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // The caller's position is shifted with decrementPositive before reaching the control.
            // This mirrors the incrementPositive applied to indexes returned by the add methods.
            planning.selectionnerRDV(ValueConverter.decrementPositive(index));
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
        } finally {
            contexte.close();
        }
    }

    public static final void planningSelectMoins(WDObjet source, int index) {
        WDContexte contexte = ContextManager.open(messageKeys[4], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Uses the same index conversion as planningSelectPlus. The one-argument overload
            // forwards -1 through this path.
            planning.deselectionnerRDV(ValueConverter.decrementPositive(index));
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
        } finally {
            contexte.close();
        }
    }

    public static final WDEntier4 planningAjouteRessource(WDObjet source, String ressource) {
        // Forwards with a null label.
        return planningAjouteRessource(source, ressource, null);
    }

    public static final WDEntier4 planningAjouteRendezVous(WDObjet source, WDObjet rendezVous) {
        WDContexte contexte = ContextManager.open(messageKeys[2], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            WDRendezVous rdv = rendezVous.checkType(WDRendezVous.class);
            // A value that is not a WDRendezVous returns -1 without touching the control.
            // Otherwise the control's index for the new appointment is shifted with
            // incrementPositive.
            return rdv == null ? new WDEntier4(-1) : new WDEntier4(ValueConverter.incrementPositive(planning.ajouterRendezVous(rdv)));
        } finally {
            contexte.close();
        }
    }

    public static final WDBooleen planningSupprimeRessource(WDObjet source, String ressource) {
        WDContexte contexte = ContextManager.open(messageKeys[18], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            planning.supprimerRessource(ressource);
            // Returns true on success and false after a reported RendezVousException.
            return new WDBooleen(true);
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
            return new WDBooleen(false);
        } finally {
            contexte.close();
        }
    }

    public static final void iCalendarVersPlanning(WDObjet source, String ressource, WDObjet contenu) {
        WDContexte contexte = ContextManager.open(messageKeys[3], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // The iCalendar content is passed as raw binary data from the WDObjet, not as a
            // string.
            planning.fromICalendar(ressource, contenu.getDonneeBinaire());
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
        } finally {
            contexte.close();
        }
    }

    public static final WDObjet planningInfoXY(WDObjet source, int info, int x, int y) {
        WDContexte contexte = ContextManager.open(messageKeys[23], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // x and y are converted from the control's display unit to pixels before the lookup,
            // so callers pass coordinates in that unit.
            return planning.getInfoXY(
                    info,
                    DisplayUtils.toPx(x, planning.getDisplayUnit()),
                    DisplayUtils.toPx(y, planning.getDisplayUnit())
            );
        } finally {
            contexte.close();
        }
    }

    public static final void planningSupprimeRendezVous(WDObjet source) {
        // -1 goes through the same decrementPositive conversion as an explicit index.
        planningSupprimeRendezVous(source, -1);
    }

    public static final void planningSupprimeRendezVous(WDObjet source, int index) {
        WDContexte contexte = ContextManager.open(messageKeys[16], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            planning.supprimerRendezVous(ValueConverter.decrementPositive(index));
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
        } finally {
            contexte.close();
        }
    }

    public static final WDChaine planningPositionRessource(WDObjet source) {
        WDContexte contexte = ContextManager.open(messageKeys[15], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Read counterpart of planningPositionRessource(WDObjet, String), using the same key
            // 15.
            return new WDChaine(planning.getNomPremiereRessourceVisible());
        } finally {
            contexte.close();
        }
    }

    public static final WDObjet planningListeRendezVous(WDObjet source, String ressource, WDObjet debut, WDObjet fin) {
        WDContexte contexte = ContextManager.open(messageKeys[0], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Null bounds stay null rather than being converted. The ressource value is passed
            // through as given.
            return new WDTableauSimple(
                    planning.listerRendezVous(
                            ressource,
                            debut != null ? ValueConverter.asDateTime(debut, true, true) : null,
                            fin != null ? ValueConverter.asDateTime(fin, true, true) : null
                    ),
                    new RendezVousAllocator()
            );
        } finally {
            contexte.close();
        }
    }

    public static final WDEntier4 planningAjouteRendezVous(WDObjet source,
                                                           String subject,
                                                           String description,
                                                           WDObjet debut,
                                                           WDObjet fin)
    {
        return planningAjouteRendezVous(source, subject, description, debut, fin, null);
    }

    public static final WDEntier4 planningMode(WDObjet source) {
        WDContexte contexte = ContextManager.open(messageKeys[8], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Returns the control's displayed period code as an integer.
            return new WDEntier4(planning.getPeriodeAffichee());
        } finally {
            contexte.close();
        }
    }

    public static final void planningAffichePeriodeSuivante(WDObjet source) {
        WDContexte contexte = ContextManager.open(messageKeys[21], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            planning.getView().showNextPeriod();
        } finally {
            contexte.close();
        }
    }

    public static final void planningSupprimeTout(WDObjet source) {
        WDContexte contexte = ContextManager.open(messageKeys[20], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Takes no index or resource and has no RendezVousException handler.
            planning.supprimerTout();
        } finally {
            contexte.close();
        }
    }

    public static final WDEntier4 planningAjouteRendezVous(WDObjet source,
                                                           String subject,
                                                           String description,
                                                           WDObjet debut,
                                                           WDObjet fin,
                                                           String id)
    {
        // This context stays open while the two-argument overload opens and closes its own context
        // with the same key inside it. The WDRendezVous constructor takes description before
        // subject, the reverse of this method's parameter order.
        WDContexte contexte = ContextManager.open(messageKeys[2], CONTEXT_KIND);
        try {
            return planningAjouteRendezVous(source, new WDRendezVous(description, subject, debut, fin, id));
        } finally {
            contexte.close();
        }
    }

    public static final void planningChangeMode(WDObjet source, int mode, int option) {
        WDContexte contexte = ContextManager.open(messageKeys[17], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Both mode and option go to the control unchanged.
            planning.setPeriodeAffichee(mode, option);
        } finally {
            contexte.close();
        }
    }

    public static final void planningHeureOuvrableRessource(WDObjet source, String ressource, String timeStart, String timeEnd, String secondStart, String secondEnd) {
        // Forwards the second range with option 0.
        planningHeureOuvrableRessource(source, ressource, timeStart, timeEnd, secondStart, secondEnd, 0);
    }

    public static final void planningHeureOuvrableRessource(WDObjet source, String ressource, String timeStart, String timeEnd) {
        // Forwards with no second range and option 0.
        planningHeureOuvrableRessource(source, ressource, timeStart, timeEnd, null, null, 0);
    }

    public static final void planningChangeMode(WDObjet source, int mode) {
        // Forwards with option 0.
        planningChangeMode(source, mode, 0);
    }

    public static final void planningHeureOuvrable(WDObjet source, String timeStart, String timeEnd, String secondStart, String secondEnd) {
        planningHeureOuvrable(source, timeStart, timeEnd, secondStart, secondEnd, 0);
    }

    public static final void planningHeureOuvrable(WDObjet source, String timeStart, String timeEnd) {
        planningHeureOuvrable(source, timeStart, timeEnd, null, null, 0);
    }

    public static final void planningHeureOuvrable(WDObjet source, String timeStart, String timeEnd, String secondStart) {
        planningHeureOuvrable(source, timeStart, timeEnd, null, null, 0);
    }

    public static final WDObjet planningPositionDateHeure(WDObjet source) {
        // A numeric 0 takes the numeric branch of the full variant and returns the string for
        // position 0.
        return planningPositionDateHeure(source, new WDEntier4(0));
    }

    public static final void planningSelectMoins(WDObjet source) {
        planningSelectMoins(source, -1);
    }

    public static final WDEntier4 planningAjouteRendezVous(WDObjet source, String subject, String description, WDObjet debut) {
        return planningAjouteRendezVous(source, subject, description, debut, null, null);
    }

    public static final WDObjet planningVersiCalendar(WDObjet source, String subject) {
        return planningVersiCalendar(source, subject, null, null);
    }

    public static final WDObjet planningListeRendezVous(WDObjet source) {
        // Lists all appointments with no resource or date filter.
        return planningListeRendezVous(source, null, null, null);
    }

    public static final WDObjet planningListeRendezVous(WDObjet source, String ressource, WDObjet debut) {
        return planningListeRendezVous(source, ressource, debut, null);
    }

    public static final WDEntier4 planningAjouteRessource(WDObjet source, String ressource, String libelle) {
        WDContexte contexte = ContextManager.open(messageKeys[9], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // The control's index for the new resource is shifted with incrementPositive. After a
            // reported RendezVousException the method returns -1.
            return new WDEntier4(ValueConverter.incrementPositive(planning.ajouterRessource(ressource, libelle)));
        } catch (RendezVousException e) {
            WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
            return new WDEntier4(-1);
        } finally {
            contexte.close();
        }
    }

    public static final WDObjet planningPlageSelectionnee(WDObjet source, int borne) {
        WDContexte contexte = ContextManager.open(messageKeys[12], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // Only bounds 0 (start date) and 2 (end date) are accepted. Any other value, such as
            // 1, reports messageKeys[11] formatted with that value, and the method returns null
            // after the context closes.
            if (borne == 0) {
                return planning.getProp(EWDPropriete.PROP_DATEDEBUT);
            } else if (borne == 2) {
                return planning.getProp(EWDPropriete.PROP_DATEFIN);
            } else {
                WDErreurManager.reportError(MessageFormatter.formatMessage(messageKeys[11], String.valueOf(borne)));
            }
        } finally {
            contexte.close();
        }
        return null;
    }

    /**
     * numVariable is inserted into the messageKeys[14] text; every caller here passes 1. Both
     * exception types are reported as a two-line message made of that text and the exception's own
     * text, and null is returned afterward.
     */
    private static WDChampPlanning getPlanning(WDObjet obj, int numVariable) {
        try {
            return ComponentLookup.lookup(obj, WDChampPlanning.class);
        } catch (TypeMismatchException e) {
            WDErreurManager.reportError(new String[]{
                MessageFormatter.formatMessage(messageKeys[14], String.valueOf(numVariable)),
                e.getMessage()
            });
        } catch (ErrorMessageException e) {
            WDErreurManager.reportError(new String[]{
                MessageFormatter.formatMessage(messageKeys[14], String.valueOf(numVariable)),
                e.formatMessage(1028)
            });
        }
        return null;
    }

    public static final WDObjet planningPositionDateHeure(WDObjet source, WDObjet position) {
        WDContexte contexte = ContextManager.open(messageKeys[1], CONTEXT_KIND);
        try {
            WDChampPlanning planning = getPlanning(source, 1);
            // A numeric position is read directly as an index. Any other value is taken as a date:
            // it becomes the first displayed day, and position 0 is then returned. The method
            // therefore changes the view as a side effect.
            if (position.checkType(WDNumerique.class) != null) {
                return new WDChaine(planning.getPosition(position.getInt()));
            } else {
                planning.setPremierJourAffiche(ValueConverter.asDate(position, false, false));
                return new WDChaine(planning.getPosition(0));
            }
        } finally {
            contexte.close();
        }
    }

    // Reverses the XOR obfuscation of the message keys
    private static String decodeString(char[] data) {
        // Each character is XORed in place with one of five key characters chosen by i % 5. For
        // example, i=7 gives 2 and key 'd', and i=10 gives 0 and the default key. The interned
        // result lets equal keys share one instance.
        for (int i = 0, l = data.length; l > i; i++) {
        	char key;
            switch (i % 5) {
                case 1:
                    key = 'X';
                    break;
                case 2:
                    key = 'd';
                    break;
                case 3:
                    key = '<';
                    break;
                case 4:
                    key = 'a';
                    break;
                default:
                	key = 'n';
            }
            data[i] ^= key;
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String s) {
    	char[] r=s.toCharArray();
        // Only one-character strings get an extra XOR with 97 before decoding. Longer strings are
        // passed through unchanged.
        if(r.length == 1) {
        	r[0] ^= 97;
        }
    	return r;
    }

    static {
        // Entries are decoded in array order, and position in this array is the index each method
        // uses.
        String[] keymsg = {
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
        };
        messageKeys = keymsg;
    }
}
