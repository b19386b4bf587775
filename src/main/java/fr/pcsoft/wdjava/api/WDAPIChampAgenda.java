package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDTypeEntier;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.RendezVousAllocator;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampAgenda;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

import java.util.LinkedList;

public final class WDAPIChampAgenda {

  private static final int CATEGORY = 0xc;
  private static final String[] STRINGS = {
    decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
    decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
    decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
    decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars(""))
  };

  /**
   * Exporte les rendez-vous d'un Champ Agenda au format iCalendar. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @return Chaîne <br>
   */
  public static final WDObjet agendaVersiCalendar( WDObjet _agenda ) {
    return agendaVersiCalendar( _agenda, null, null );
  }

  /**
   * Exporte les rendez-vous d'un Champ Agenda au format iCalendar. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _dateDebut
   *          Date de début <br>
   * @return Chaîne <br>
   */
  public static final WDObjet agendaVersiCalendar( WDObjet _agenda, WDObjet _dateDebut ) {
    return agendaVersiCalendar( _agenda, _dateDebut, null );
  }

  /**
   * Exporte les rendez-vous d'un Champ Agenda au format iCalendar. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _dateDebut
   *          Date de début <br>
   * @param _dateFin
   *          Date de fin <br>
   * @return Chaîne, vide en cas d'erreur <br>
   */
  public static final WDObjet agendaVersiCalendar( WDObjet _agenda, WDObjet _dateDebut, WDObjet _dateFin ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[3], CATEGORY );
    WDObjet l_res;
    try {
      l_res = getAgenda( _agenda, 1 );
      WDChaine l_iCalendar = new WDChaineA(
          ( (WDChampAgenda) l_res ).toICalendar( null, _dateDebut == null ? null : ValueConverter.asDateTime( _dateDebut, true, true ), _dateFin == null ? null : ValueConverter.asDateTime( _dateFin, true, true ) ),
          STRINGS[4] );
      l_res = l_iCalendar;
    }
    catch( RendezVousException e ) {
      WDErreurManager.raiseError( l_contexte, e.getMessage(), e.getErrorCode() );
      l_res = new WDChaine();
    }
    finally {
      l_contexte.release();
    }
    return l_res;
  }

  /**
   * Importe des rendez-vous au format iCalendar dans un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _objet
   *          Données iCalendar <br>
   */
  public static final void iCalendarVersAgenda( WDObjet _agenda, WDObjet _objet ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[18], CATEGORY );
    try {
      getAgenda( _agenda, 1 ).fromICalendar( null, _objet.getDonneeBinaire() );
    }
    catch( RendezVousException e ) {
      WDErreurManager.raiseError( l_contexte, e.getMessage(), e.getErrorCode() );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Ajoute un rendez-vous à un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _sujet
   *          Sujet du rendez-vous <br>
   * @param _dateDebut
   *          Date/Heure de début <br>
   * @return Entier <br>
   *         Position du rendez-vous dans l'agenda <br>
   */
  public static final WDEntier4 agendaAjouteRendezVous( WDObjet _agenda, String _sujet, WDObjet _dateDebut ) {
    return agendaAjouteRendezVous( _agenda, _sujet, _dateDebut, null, null );
  }

  /**
   * Ajoute un rendez-vous à un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _sujet
   *          Sujet du rendez-vous <br>
   * @param _dateDebut
   *          Date/Heure de début <br>
   * @param _dateFin
   *          Date/Heure de fin <br>
   * @return Entier <br>
   *         Position du rendez-vous dans l'agenda <br>
   */
  public static final WDEntier4 agendaAjouteRendezVous( WDObjet _agenda, String _sujet, WDObjet _dateDebut, WDObjet _dateFin ) {
    return agendaAjouteRendezVous( _agenda, _sujet, _dateDebut, _dateFin, null );
  }

  /**
   * Ajoute un rendez-vous à un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _sujet
   *          Sujet du rendez-vous <br>
   * @param _dateDebut
   *          Date/Heure de début <br>
   * @param _dateFin
   *          Date/Heure de fin <br>
   * @param _lieu
   *          Lieu du rendez-vous <br>
   * @return Entier <br>
   *         Position du rendez-vous dans l'agenda <br>
   */
  public static final WDEntier4 agendaAjouteRendezVous( WDObjet _agenda, String _sujet, WDObjet _dateDebut, WDObjet _dateFin, String _lieu ) {
    return agendaAjouteRendezVous( _agenda, new WDRendezVous( _sujet, "", _dateDebut, _dateFin, _lieu ) );
  }

  /**
   * Modifie la plage visible à l'écran du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _heureDebut
   *          Heure de début <br>
   * @param _heureFin
   *          Heure de fin <br>
   */
  public static final void agendaHeureAffichee( WDObjet _agenda, String _heureDebut, String _heureFin ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[8], CATEGORY );
    try {
      getAgenda( _agenda, 1 ).setPlageHoraireVisible( _heureDebut, _heureFin );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Retourne les rendez-vous d'un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @return Tableau simple <br>
   */
  public static final WDObjet agendaListeRendezVous( WDObjet _agenda ) {
    return agendaListeRendezVous( _agenda, null, null );
  }

  /**
   * Retourne les rendez-vous d'un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _dateDebut
   *          Date de début <br>
   * @param _dateFin
   *          Date de fin <br>
   * @return Tableau simple <br>
   */
  public static final WDObjet agendaListeRendezVous( WDObjet _agenda, WDObjet _dateDebut, WDObjet _dateFin ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[1], CATEGORY );
    WDObjet l_res;
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      l_res = new WDTableauSimple( l_agenda.listerRendezVous( null, _dateDebut == null ? null : ValueConverter.asDateTime( _dateDebut, true, true ), _dateFin == null ? null
          : ValueConverter.asDateTime( _dateFin, true, true ) ), new RendezVousAllocator() );
    }
    finally {
      l_contexte.release();
    }
    return l_res;
  }

  /**
   * Retourne les rendez-vous d'un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _typeListe
   *          Entier 0 : uniquement le rendez-vous sélectionné <br>
   *          sinon : date de début <br>
   * @return Tableau simple <br>
   */
  public static final WDObjet agendaListeRendezVous( WDObjet _agenda, WDObjet _typeListe ) {
    WDTypeEntier l_typeListe = _typeListe.checkType( WDTypeEntier.class );
    if( l_typeListe != null && l_typeListe.getInt() == 0 ) {
      WDContexte l_contexte = ContextManager.open( STRINGS[1], CATEGORY );
      try {
        WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
        LinkedList<WDRendezVous> l_listeRdvHorsMemoire = new LinkedList<WDRendezVous>();
        WDRendezVous rdv = l_agenda.getRendezVousSelectionne();
        if( rdv != null ) {
          l_listeRdvHorsMemoire.add( rdv );
        }
        return new WDTableauSimple( l_listeRdvHorsMemoire, new RendezVousAllocator() );
      }
      finally {
        l_contexte.release();
      }
    }
    return agendaListeRendezVous( _agenda, _typeListe, null );
  }

  /**
   * Ajoute un rendez-vous à un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _rendezVous
   *          Elément Rendez-Vous <br>
   * @return Entier <br>
   *         Position du rendez-vous dans l'agenda. -1 si le paramètre n'est pas un rendez-vous <br>
   */
  public static final WDEntier4 agendaAjouteRendezVous( WDObjet _agenda, WDObjet _rendezVous ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[15], CATEGORY );
    try {
      WDEntier4 l_res;
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      WDRendezVous rdv = _rendezVous.checkType( WDRendezVous.class );
      if( rdv == null ) {
        l_res = new WDEntier4( -1 );
      }
      else {
        l_res = new WDEntier4( ValueConverter.incrementPositive( l_agenda.ajouterRendezVous( rdv ) ) );
      }
      return l_res;
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Modifie les heures ouvrables du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _heureDebut
   *          Heure de début <br>
   * @param _heureFin
   *          Heure de fin <br>
   */
  public static final void agendaHeureOuvrable( WDObjet _agenda, String _heureDebut, String _heureFin ) {
    agendaHeureOuvrable( _agenda, _heureDebut, _heureFin, null, null, 0 );
  }

  /**
   * Modifie les heures ouvrables du Champ Agenda. <br>
   * Le quatrième paramètre est ignoré. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _heureDebut
   *          Heure de début <br>
   * @param _heureFin
   *          Heure de fin <br>
   * @param _heureDebut2
   *          Heure <br>
   */
  public static final void agendaHeureOuvrable( WDObjet _agenda, String _heureDebut, String _heureFin, String _heureDebut2 ) {
    agendaHeureOuvrable( _agenda, _heureDebut, _heureFin, null, null, 0 );
  }

  /**
   * Modifie les heures ouvrables du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _heureDebut
   *          Heure de début <br>
   * @param _heureFin
   *          Heure de fin <br>
   * @param _heureDebut2
   *          Heure <br>
   * @param _heureFin2
   *          Heure <br>
   */
  public static final void agendaHeureOuvrable( WDObjet _agenda, String _heureDebut, String _heureFin, String _heureDebut2, String _heureFin2 ) {
    agendaHeureOuvrable( _agenda, _heureDebut, _heureFin, _heureDebut2, _heureFin2, 0 );
  }

  /**
   * Modifie les heures ouvrables du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _heureDebut
   *          Heure de début <br>
   * @param _heureFin
   *          Heure de fin <br>
   * @param _heureDebut2
   *          Heure <br>
   * @param _heureFin2
   *          Heure <br>
   * @param _jour
   *          Jour concerné <br>
   */
  public static final void agendaHeureOuvrable( WDObjet _agenda, String _heureDebut, String _heureFin, String _heureDebut2, String _heureFin2, int _jour ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[14], CATEGORY );
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      if( !StringUtils.isEmpty( _heureDebut2 ) ) {
        l_agenda.getModel().setHours( _jour, null, _heureDebut, _heureFin2, _heureFin, _heureDebut2 );
      }
      else {
        l_agenda.getModel().setHours( _jour, null, _heureDebut, _heureFin, null, null );
      }
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Retourne le moment identifié par la position du champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @return Chaîne <br>
   */
  public static final WDObjet agendaPosition( WDObjet _agenda ) {
    return agendaPosition( _agenda, new WDEntier4( 0 ) );
  }

  /**
   * Retourne le moment identifié par la position du champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _moment
   *          Entier : position relative <br>
   *          ou <br>
   *          Date : premier jour à afficher <br>
   * @return Chaîne <br>
   */
  public static final WDObjet agendaPosition( WDObjet _agenda, WDObjet _moment ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[6], CATEGORY );
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      WDObjet l_res;
      if( _moment.checkType( WDTypeEntier.class ) != null ) {
        l_res = new WDChaine( l_agenda.getPosition( _moment.getInt() ) );
      }
      else {
        l_agenda.setPremierJourAffiche( ValueConverter.asDate( _moment, false, false ) );
        l_res = new WDChaine( l_agenda.getPosition( 0 ) );
      }
      return l_res;
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Modifie le type d'affichage du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _mode
   *          Mode d'affichage <br>
   */
  public static final void agendaChangeMode( WDObjet _agenda, int _mode ) {
    agendaChangeMode( _agenda, _mode, 7 );
  }

  /**
   * Modifie le type d'affichage du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _mode
   *          Mode d'affichage <br>
   * @param _affichage
   *          Positionnement de la vue <br>
   */
  public static final void agendaChangeMode( WDObjet _agenda, int _mode, int _affichage ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[17], CATEGORY );
    try {
      getAgenda( _agenda, 1 ).setPeriodeAffichee( _mode, _affichage );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Retourne la date de début ou de fin de la plage sélectionnée dans un champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @return Date <br>
   */
  public static final WDObjet agendaPlageSelectionnee( WDObjet _agenda ) {
    return agendaPlageSelectionnee( _agenda, 0 );
  }

  /**
   * Désélectionne un rendez-vous dans un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   */
  public static final void agendaSelectMoins( WDObjet _agenda ) {
    agendaSelectMoins( _agenda, -1 );
  }

  /**
   * Désélectionne un rendez-vous dans un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _rendezVous
   *          Numéro du rendez-vous <br>
   */
  public static final void agendaSelectMoins( WDObjet _agenda, int _rendezVous ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[5], CATEGORY );
    try {
      getAgenda( _agenda, 1 ).deselectionnerRDV( ValueConverter.decrementPositive( _rendezVous ) );
    }
    catch( RendezVousException e ) {
      WDErreurManager.raiseError( l_contexte, e.getMessage(), e.getErrorCode() );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Supprime un rendez-vous d'un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   */
  public static final void agendaSupprimeRendezVous( WDObjet _agenda ) {
    agendaSupprimeRendezVous( _agenda, -1 );
  }

  /**
   * Supprime un rendez-vous d'un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _numRdv
   *          Numéro du rendez-vous <br>
   */
  public static final void agendaSupprimeRendezVous( WDObjet _agenda, int _numRdv ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[19], CATEGORY );
    try {
      getAgenda( _agenda, 1 ).supprimerRendezVous( ValueConverter.decrementPositive( _numRdv ) );
    }
    catch( RendezVousException e ) {
      WDErreurManager.raiseError( l_contexte, e.getMessage(), e.getErrorCode() );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Sélectionne un rendez-vous dans un Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _rendezVous
   *          Numéro du rendez-vous <br>
   */
  public static final void agendaSelectPlus( WDObjet _agenda, int _rendezVous ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[2], CATEGORY );
    try {
      getAgenda( _agenda, 1 ).selectionnerRDV( ValueConverter.decrementPositive( _rendezVous ) );
    }
    catch( RendezVousException e ) {
      WDErreurManager.raiseError( l_contexte, e.getMessage(), e.getErrorCode() );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Supprime tous les rendez-vous d'un champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   */
  public static final void agendaSupprimeTout( WDObjet _agenda ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[0], CATEGORY );
    try {
      getAgenda( _agenda, 1 ).supprimerTout();
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Affiche la période suivante du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   */
  public static final void agendaAffichePeriodeSuivante( WDObjet _agenda ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[7], CATEGORY );
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      l_agenda.getView().showNextPeriod();
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Affiche la période précédente du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   */
  public static final void agendaAffichePeriodePrecedente( WDObjet _agenda ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[11], CATEGORY );
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      l_agenda.getView().showPreviousPeriod();
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Retourne une information sur l'élément situé à une position du Champ Agenda. <br>
   * Les coordonnées sont converties selon l'unité d'affichage du champ. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _info
   *          Information demandée <br>
   * @param _x
   *          Abscisse <br>
   * @param _y
   *          Ordonnée <br>
   * @return Information demandée <br>
   */
  public static final WDObjet agendaInfoXY( WDObjet _agenda, int _info, int _x, int _y ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[9], CATEGORY );
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      return l_agenda.getInfoXY( _info, DisplayUtils.toPx( _x, l_agenda.getDisplayUnit() ), DisplayUtils.toPx( _y, l_agenda.getDisplayUnit() ) );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Retourne la date de début ou de fin de la plage sélectionnée dans un champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @param _type
   *          Entier <br>
   *          0 : Date de début <br>
   *          2 : Date de fin <br>
   * @return Date <br>
   */
  public static final WDObjet agendaPlageSelectionnee( WDObjet _agenda, int _type ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[13], CATEGORY );
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      switch( _type ) {
        case 0:
          return l_agenda.getProp( EWDPropriete.PROP_DATEDEBUT );
        case 2:
          return l_agenda.getProp( EWDPropriete.PROP_DATEFIN );
        default:
          break;
      }
      WDErreurManager.raiseErrorMessage( MessageFormatter.format( STRINGS[12], String.valueOf( _type ) ) );
      return null;
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Retourne le type d'affichage du Champ Agenda. <br>
   * 
   * @param _agenda
   *          Champ Agenda <br>
   * @return Entier <br>
   */
  public static final WDEntier4 agendaMode( WDObjet _agenda ) {
    WDContexte l_contexte = ContextManager.open( STRINGS[10], CATEGORY );
    try {
      WDChampAgenda l_agenda = getAgenda( _agenda, 1 );
      return new WDEntier4( l_agenda.getPeriodeAffichee() );
    }
    finally {
      l_contexte.release();
    }
  }

  /**
   * Récupère le Champ Agenda désigné par le paramètre, ou signale une erreur et retourne null.
   */
  private static final WDChampAgenda getAgenda( WDObjet _object, int _nParam ) {
    try {
      return ComponentLookup.lookup( _object, WDChampAgenda.class );
    }
    catch( TypeMismatchException e ) {
      WDErreurManager.raiseErrorMessages( new String[] { MessageFormatter.format( STRINGS[16], String.valueOf( _nParam ) ), e.getMessage() } );
    }
    catch( ErrorMessageException e ) {
      WDErreurManager.raiseErrorMessages( new String[] { MessageFormatter.format( STRINGS[16], String.valueOf( _nParam ) ), e.getMessageForLanguage( 1033 ) } );
    }
    return null;
  }

  /**
   * Décode une chaîne masquée par une clé XOR cyclique.
   */
  private static String decrypt( char[] chars ) {
    int length = chars.length;
    for( int index = 0; length > index; index++ ) {
      char c = chars[index];
      int position = index % 5;
      int key;
      switch( position ) {
        case 0:
          key = 123;
          break;
        case 1:
          key = 83;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 20;
          break;
        default:
          key = 14;
          break;
      }
      chars[index] = (char) ( c ^ key );
    }
    return new String( chars ).intern();
  }

  private static char[] prepareChars( String text ) {
    char[] chars = text.toCharArray();
    if( chars.length == 1 ) {
      chars[0] = (char) ( chars[0] ^ 0x00E );
    }
    return chars;
  }
}
