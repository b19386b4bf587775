/*
 * Offers static WLanguage entry points for calendar appointments: listing appointments and
 * calendars, and creating, adding, modifying, deleting, displaying or resetting one appointment.
 * Each entry opens a WDContexte through ContextManager with its own KEYS entry and the Ice Cream
 * Sandwich version number, and closes it in finally. getAgenda and getRendezVous check the
 * arguments and report a type error naming the argument position. The work itself is delegated to
 * WDRendezVous or AgendaQuery. A RendezVousException is reported against the open context and
 * turned into a boolean result or into an array built with the allocator that matches the element
 * type.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.agenda.AgendaQuery;
import fr.pcsoft.wdjava.agenda.CalendarAllocator;
import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.rdv.RendezVousAllocator;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

public class WDAPIAgenda
{
  /**
   * <pre>
   * Liste les rendez-vous d'un agenda.
   * </pre>
   * @param nIdAgenda
   * @param nTableauRdv
   */
  public final static WDObjet rendezVousListe(WDObjet nIdAgenda, WDObjet nTableauRdv)
  {
    // Every short overload of rendezVousListe funnels into the five-argument form, filling in
    // null, type 0 and an empty property string.
    return rendezVousListe(nIdAgenda, nTableauRdv, null, 0, "");
  }

  /**
   * <pre>
   * Ajoute un rendez-vous à un agenda.
   * </pre>
   * @param nIdAgenda
   * @param nIdRdv
   */
  public final static WDBooleen RendezVousAjoute(WDObjet nIdAgenda, WDObjet nIdRdv)
  {
    // In error messages the calendar is argument 1 and the appointment is argument 2.
    WDContexte lvContexte = ContextManager.open(KEYS[9], ContextManager.FLAG_DEFAULT, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WDAgenda lvAgenda = getAgenda(nIdAgenda, 1);
      WDRendezVous lvRdv = getRendezVous(nIdRdv, 2);
      // The appointment inserts itself into the calendar; the calendar object is not modified
      // directly here.
      lvRdv.insertEvent(lvAgenda);
      return new WDBooleen(true);
    }
    catch(RendezVousException e)
    {
      WDErreurManager.report(lvContexte, e);
      // After reporting, the result is the exception's isFatal() value rather than a fixed false;
      // modify and delete use the same mapping.
      return new WDBooleen(e.isFatal());
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Liste les rendez-vous d'un agenda.
   * </pre>
   * @param nIdAgenda
   * @param nTableauRdv
   * @param dDateDébut
   */
  public final static WDObjet rendezVousListe(WDObjet nIdAgenda, WDObjet nTableauRdv, WDObjet dDateDébut)
  {
    return rendezVousListe(nIdAgenda, nTableauRdv, dDateDébut, 0, "");
  }

  /**
   * <pre>
   * Liste les rendez-vous d'un agenda.
   * </pre>
   * @param nIdAgenda
   * @param nTableauRdv
   * @param dDateDébut
   * @param nType
   */
  public final static WDObjet rendezVousListe(WDObjet nIdAgenda, WDObjet nTableauRdv, WDObjet dDateDébut, int nType)
  {
    return rendezVousListe(nIdAgenda, nTableauRdv, dDateDébut, nType, "");
  }

  /**
   * <pre>
   * Enregistre les modifications d'un rendez-vous.
   * </pre>
   * @param nIdRdv
   */
  public final static WDBooleen RendezVousModifie(WDObjet nIdRdv)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[8], ContextManager.FLAG_DEFAULT, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WDRendezVous lvRdv = getRendezVous(nIdRdv, 1);
      // save() writes the changes of an existing appointment, and reaching the next line gives
      // true.
      lvRdv.save();
      return new WDBooleen(true);
    }
    catch(RendezVousException e)
    {
      WDErreurManager.report(lvContexte, e);
      return new WDBooleen(e.isFatal());
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Liste les rendez-vous.
   * </pre>
   */
  public final static WDObjet rendezVousListe()
  {
    return rendezVousListe(null, null, null, 0, "");
  }

  /**
   * <pre>
   * Liste les rendez-vous d'un agenda.
   * </pre>
   * @param nIdAgenda
   */
  public final static WDObjet rendezVousListe(WDObjet nIdAgenda)
  {
    return rendezVousListe(nIdAgenda, null, null, 0, "");
  }

  /**
   * <pre>
   * Liste les rendez-vous d'un agenda.
   * </pre>
   * @param nIdAgenda
   * @param nTableauRdv
   * @param dDateDébut
   * @param nType
   * @param nProprietes
   */
  public final static WDObjet rendezVousListe(WDObjet nIdAgenda, WDObjet nTableauRdv, WDObjet dDateDébut, int nType, String nProprietes)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[1], ContextManager.FLAG_DEFAULT, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // Every listing overload ends here; null and default arguments are passed unchanged to
      // AgendaQuery.list.
      return AgendaQuery.list(nIdAgenda, nTableauRdv, dDateDébut, nType, nProprietes);
    }
    catch(RendezVousException e)
    {
      WDErreurManager.report(lvContexte, e);
      // On failure a new WDTableauSimple built with a RendezVousAllocator is returned in place of
      // the query result, so the caller still receives an array.
      return new WDTableauSimple(1, new int[]{0}, 0, new RendezVousAllocator());
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Crée un rendez-vous.
   * </pre>
   * @param nIdRdv
   */
  public final static WDBooleen RendezVousCree(WDObjet nIdRdv)
  {
    // Creation opens its context with FLAG_NEW_CONTEXT, as display does, while add, modify, delete
    // and both listings use FLAG_DEFAULT.
    WDContexte lvContexte = ContextManager.open(KEYS[0], ContextManager.FLAG_NEW_CONTEXT, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WDRendezVous lvRdv = getRendezVous(nIdRdv, 1);
      // The boolean result is whatever createInBackground returns.
      return new WDBooleen(lvRdv.createInBackground());
    }
    catch(RendezVousException e)
    {
      // Here the message and error code are reported separately and the result is always false,
      // unlike the isFatal() mapping used by add, modify and delete.
      WDErreurManager.report(lvContexte, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Supprime un rendez-vous.
   * </pre>
   * @param nIdRdv
   */
  public final static WDBooleen RendezVousSupprime(WDObjet nIdRdv)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[7], ContextManager.FLAG_DEFAULT, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WDRendezVous lvRdv = getRendezVous(nIdRdv, 1);
      lvRdv.delete2();
      return new WDBooleen(true);
    }
    catch(RendezVousException e)
    {
      WDErreurManager.report(lvContexte, e);
      return new WDBooleen(e.isFatal());
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Affiche un rendez-vous.
   * </pre>
   * @param nIdRdv
   */
  public final static WDBooleen RendezVousAffiche(WDObjet nIdRdv)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[6], ContextManager.FLAG_NEW_CONTEXT, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WDRendezVous lvRdv = getRendezVous(nIdRdv, 1);
      lvRdv.openInCalendar();
      return new WDBooleen(true);
    }
    catch(RendezVousException e)
    {
      // Display handles failure in the same way as creation: message and code are reported and
      // false is returned.
      WDErreurManager.report(lvContexte, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Liste les calendriers.
   * </pre>
   */
  public final static WDObjet RendezVousListeCalendrier()
  {
    // Defaults to type 0 and a null property list, whereas rendezVousListe passes an empty string
    // instead.
    return RendezVousListeCalendrier(0, null);
  }

  /**
   * <pre>
   * Liste les calendriers.
   * </pre>
   * @param nType
   * @param nProprietes
   */
  public final static WDObjet RendezVousListeCalendrier(int nType, String nProprietes)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[11], ContextManager.FLAG_DEFAULT, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      return AgendaQuery.list(nType, nProprietes);
    }
    catch(RendezVousException e)
    {
      WDErreurManager.report(lvContexte, e);
      // The fallback array uses CalendarAllocator because this call lists calendars, not
      // appointments.
      return new WDTableauSimple(1, new int[]{0}, 0, new CalendarAllocator());
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Réinitialise un rendez-vous.
   * </pre>
   * @param nIdRdv
   */
  public final static void rendezVousRAZ(WDObjet nIdRdv)
  {
    // Reset uses the boolean form of ContextManager.open and has no catch, so an exception from
    // getRendezVous or razVariable leaves through finally after the context is closed.
    WDContexte lvContexte = ContextManager.open(KEYS[5], true, false, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WDRendezVous lvRdv = getRendezVous(nIdRdv, 2);
      lvRdv.razVariable();
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * Returns nAgenda as a WDAgenda when checkType accepts it. For a null or non-matching argument
   * it reports two messages: the argument position formatted with KEYS[2], and the received type
   * name against the expected type list from KEYS[10]. In that case agenda, still null, is
   * returned.
   */
  private final static WDAgenda getAgenda(WDObjet nAgenda, int index)
  {
    WDAgenda agenda=null;
    if (nAgenda!=null) 
    {
      agenda=nAgenda.checkType(WDAgenda.class);
    }
    if (agenda==null)
    {
    	WDErreurManager.report(new String[]{
         MessageFormatter.format(KEYS[2],String.valueOf(index)),
         MessageFormatter.format(KEYS[4],nAgenda!=null?nAgenda.getNomType():"",MessageFormatter.formatList(KEYS[10]))});
    }
    
    return agenda;
  }

  /**
   * Performs the same check as getAgenda, for WDRendezVous, with KEYS[3] as the expected type
   * list.
   */
  private final static WDRendezVous getRendezVous(WDObjet nRendezVous, int index)
  {
    WDRendezVous rendezVous=null;
    if (nRendezVous!=null) 
    {
      rendezVous=nRendezVous.checkType(WDRendezVous.class);
    }
    if (rendezVous==null)
    {
    	WDErreurManager.report(new String[]{
         MessageFormatter.format(KEYS[2],String.valueOf(index)),
         MessageFormatter.format(KEYS[4],nRendezVous!=null?nRendezVous.getNomType():"",MessageFormatter.formatList(KEYS[3]))});
    }
    
    return rendezVous;
  }

  /**
   * Indexes 0, 1, 5 to 9 and 11 are context names for the entry points, 2 and 4 format argument
   * errors, and 3 and 10 supply expected type lists.
   */
  private final static String[] KEYS = {
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars(""))};
  /**
   * Uses the same XOR scheme as WDAPIActionBar with its own five constants cycling by index modulo
   * 5; for example index 3 uses 16.
   */
  static private String decryptString(char[]chars)
  {
   int n=chars.length;
   for (int i=0;n>i;i++) {final char c=chars[i];final int i0=i%5;chars[i]=(char)(c^(i0==0?8:i0==1?43:i0==2?15:i0==3?16:123));
   }
   return new String(chars).intern();
  }
  /**
   * One-character inputs are XOR-ed with 123 before decryptString runs.
   */
  static private char[] toChars(String str)
  {
   final char[]chars=str.toCharArray();
   if (chars.length == 1) chars[0]^=123;
   return chars;
  }
}
