/*
 * Connects Java callers to procedures held in a collection of the current project. Each wrapper
 * calls appelerProcedure or appelerProcedureSimple with a name picked by index from sm_chaines. It
 * then calls verifierErreur, which turns an error reported by the collection into a GpwException.
 * appelerProcedure calls GpwManager.initialize(), loads the collection into sm_collProc once a
 * project exists, and resolves the target from the converted name and the argument count.
 * getListeParametresOAuth chains one count query with one description query per index to build
 * WDGPWOAuthParametres objects.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.ConfigScope;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class GPWProcedures
{
  /**
   * Holds the procedure names, the setting key and the message keys that the methods below select
   * by index. Every entry passes through preparerChaine and then decoderChaine during class
   * initialization. A change to either helper therefore alters every entry, and a new index used
   * in a method needs an entry here.
   */
  private final static String[] sm_chaines = new String[]{decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")), decoderChaine(preparerChaine("")),
      decoderChaine(preparerChaine("")), decoderChaine(preparerChaine(""))};

  /**
   * Caches the collection found on the current project. While no current project is available it
   * stays null and is looked up again on each call; once set, it is reused for as long as the
   * class is loaded.
   */
  private static WDCollProc sm_collProc = null;

  /**
   * Appelle une procédure de la collection de procédures GPW du projet courant.
   */
  static WDObjet appelerProcedure(String _nomProcedure, int _modeLancement, WDObjet... _params) throws GpwException
  {
    // Called on every call, before the current project is queried.
    GpwManager.initialize();

    if (sm_collProc == null)
    {
      // On charge que si nécessaire.
      WDProjet projetCourant = GpwManager.getCurrentProjet();
      if (projetCourant != null)
        sm_collProc = projetCourant.getCollectionByName(sm_chaines[1]);
    }

    WDCallback targetMethod = null;
    // The lookup uses this converted name, not _nomProcedure as passed.
    String nomproc = ValueConverter.toIdentifier(_nomProcedure, sm_chaines[2]);
    // The argument count is passed along with the name, so which method is resolved can depend on
    // how many parameters the caller supplies.
    if (sm_collProc != null)
      targetMethod = WDCallback.resolveCollectionMethod(sm_collProc, nomproc, _params.length);

    if (targetMethod != null)
    {
      return targetMethod.execute(_modeLancement, _params);
    }
    // Reached both when no collection could be loaded and when nothing was resolved. The message
    // is built from a table key with an empty argument array.
    throw new GpwException(MessageFormatter.getMessageErreur(sm_chaines[3], new String[0]));
  }

  /**
   * Lève une GpwException si la dernière procédure appelée a signalé une erreur.
   */
  private final static void verifierErreur() throws GpwException
  {
    // Two more procedure calls read the error state: the first as an integer code, the second as
    // text. Both go through appelerProcedure, so if either procedure cannot be resolved, that
    // lookup throws its own GpwException.
    int code = appelerProcedureSimple(sm_chaines[16]).getInt();
    String msg = appelerProcedureSimple(sm_chaines[17]).getString();
    // One signal is enough to throw: code 5 with an empty message throws, and so does code 0 with
    // a non-empty message.
    if (code != 0 || !StringUtils.isEmpty(msg))
    {
      throw new GpwException(code, msg);
    }
  }

  /**
   * Uses launch mode 0; the wrappers that need WDCallback.FLAG_THREAD call appelerProcedure
   * directly.
   */
  static WDObjet appelerProcedureSimple(String _nomProcedure, WDObjet... _params) throws GpwException
  {
    return appelerProcedure(_nomProcedure, 0, _params);
  }

  public static WDObjet fermerSessionGpw(WDObjet _sessionId) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[9], new WDObjet[]{_sessionId});
    }
    finally
    {
      // Because the check sits in finally, it runs whether the call returned or threw. If
      // verifierErreur throws, Java discards the pending return value or exception, and the caller
      // sees only the check's GpwException.
      verifierErreur();
    }
  }

  public static WDObjet verrouillerSessionGpw(WDObjet _sessionId) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[6], new WDObjet[]{_sessionId});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwGerer_APPLI_Deconnexion() throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[21]);
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet ouvrirSessionGpw(WDObjet _fichierGpw, int _typeFenetre) throws GpwException
  {
    try
    {
      // A window type of 0 asks for an automatic choice. It becomes 1 in debug mode or when the
      // boolean debug setting under key sm_chaines[4] is true (default false), and 2 otherwise.
      // For example, 0 outside debug mode with the setting absent becomes 2; any other value
      // passes through unchanged.
      if (_typeFenetre == 0)
      {
        _typeFenetre = (WDApplicationManager.getInstance().isModeDebug() || AppSettings.getBooleanProperty(ConfigScope.DEBUG, sm_chaines[4], false)) ? 1 : 2;
      }
      // The integer is wrapped in WDEntier4 because the procedure arguments are passed as a
      // WDObjet array.
      return appelerProcedure(sm_chaines[5], WDCallback.FLAG_THREAD, new WDObjet[]{_fichierGpw, new WDEntier4(_typeFenetre)});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static void gpwInitInstallation() throws GpwException
  {
    try
    {
      appelerProcedureSimple(sm_chaines[14]);
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwSessionObtenirInfo(WDObjet _sessionId, WDObjet _infoSession) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[18], new WDObjet[]{_sessionId, _infoSession});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwUtilisateurSupprimer(WDObjet _sessionId, WDObjet _nomUtilisateur) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[8], new WDObjet[]{_sessionId, _nomUtilisateur});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwRechercherUtilisateurDepuisNomOuMail(WDObjet _nomFenetre, WDObjet _nomUtilisateur, WDObjet _typeRecherche) throws GpwException
  {
    try
    {
      return appelerProcedure(sm_chaines[20], WDCallback.FLAG_THREAD, new WDObjet[]{_nomFenetre, _nomUtilisateur, _typeRecherche});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwUtilisateurChangerMotDePasse(WDObjet _sessionId, WDObjet _nomNouveauMotDePasse) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[15], new WDObjet[]{_sessionId, _nomNouveauMotDePasse});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet obtenirInfoSession(WDObjet _sessionId) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[19], new WDObjet[]{_sessionId});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwUtilisateurAjouter(WDObjet _sessionId, WDObjet _nomFenetreInformationsUtilisateur, WDGPWUtilisateur _infoUtilisateur) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[10], new WDObjet[]{_sessionId, _nomFenetreInformationsUtilisateur, _infoUtilisateur});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwUtilisateurModifier(WDObjet _sessionId, WDGPWUtilisateur _infoUtilisateur) throws GpwException
  {
    try
    {
      return appelerProcedure(sm_chaines[7], WDCallback.FLAG_THREAD, new WDObjet[]{_sessionId, _infoUtilisateur});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwUtilisateurAssocier(WDObjet _sessionId, WDObjet _nomFenetreAssocierUtilisateur, WDGPWUtilisateur _infoUtilisateur) throws GpwException
  {
    try
    {
      return appelerProcedure(sm_chaines[0], WDCallback.FLAG_THREAD, new WDObjet[]{_sessionId, _nomFenetreAssocierUtilisateur, _infoUtilisateur});
    }
    finally
    {
      verifierErreur();
    }
  }

  public static WDObjet gpwAssocierUtilisateurExterne(WDGPWUtilisateur _informationsUtilisateur) throws GpwException
  {
    try
    {
      return appelerProcedureSimple(sm_chaines[11], new WDObjet[]{_informationsUtilisateur});
    }
    finally
    {
      verifierErreur();
    }
  }

  /**
   * Récupère les paramètres OAuth décrits par la collection GPW.
   */
  public static List<WDGPWOAuthParametres> getListeParametresOAuth() throws GpwException
  {
    List<WDGPWOAuthParametres> liste = new LinkedList<WDGPWOAuthParametres>();
    // The count is checked for a reported error before the loop, so a failure here stops the
    // method before any description is requested.
    int nbParametres = appelerProcedureSimple(sm_chaines[13]).getInt();
    verifierErreur();
    // Indices are 1-based and inclusive: a count of 3 requests descriptions 1, 2 and 3, and a
    // count of 0 or less skips the loop and returns an empty list.
    for (int i = 1; i <= nbParametres; i++)
    {
      String description = appelerProcedureSimple(sm_chaines[12], new WDObjet[]{new WDEntier4(i)}).getString();
      // Checked after each description, so an error on index 2 throws, and the entries already
      // collected are not returned.
      verifierErreur();
      // Champs attendus : identifiant, type, URL d'authentification, nom, client ID
      String[] champs = StringUtils.split(description);
      // A description that splits to null or to fewer than five fields is skipped without error,
      // so the list can be shorter than nbParametres. Fields after the fifth are ignored.
      if (champs != null && champs.length >= 5)
      {
        // The constructor takes the URL before the name, so champs[2] becomes urlAuth and
        // champs[3] becomes nom.
        liste.add(new WDGPWOAuthParametres(ValueConverter.parseLong(champs[0]), ValueConverter.parseInt(champs[1]), champs[2], champs[3], champs[4]));
      }
    }
    return liste;
  }

  // Déchiffre une chaîne par un XOR avec une clé de 5 caractères.
  private static String decoderChaine(char[] _chaine)
  {
    // Works in place on the given array. Character i is XORed with one of five key values chosen
    // by i % 5, so positions 0, 5 and 10 share a key, as do 1, 6 and 11. Running the loop twice
    // restores the input, because XOR is its own inverse.
    int longueur = _chaine.length;
    for (int i = 0; longueur > i; i++)
    {
      char caractere = _chaine[i];
      int cle;
      switch (i % 5)
      {
        case 0:
          cle = 27;
          break;
        case 1:
          cle = 51;
          break;
        case 2:
          cle = 75;
          break;
        case 3:
          cle = 123;
          break;
        default:
          cle = 3;
          break;
      }
      _chaine[i] = (char) (caractere ^ cle);
    }
    // intern() returns the pooled instance, so equal results from different entries are the same
    // String object.
    return new String(_chaine).intern();
  }

  private static char[] preparerChaine(String _chaine)
  {
    // toCharArray returns a new array, so the in-place changes made by decoderChaine never reach
    // the literal.
    char[] caracteres = _chaine.toCharArray();
    // Only a one-character input is changed here, XORed with 3; empty and longer inputs pass
    // through as they are.
    if (caracteres.length == 1)
    {
      caracteres[0] ^= 3;
    }
    return caracteres;
  }
}
