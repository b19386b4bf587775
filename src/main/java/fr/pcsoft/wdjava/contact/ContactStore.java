package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Contacts;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.ValueConverter;

/**
 * Classe permettant d'accéder à la liste des contacts du répertoire
 * téléphonique. 
 *
 */
public class ContactStore extends ContactBase {

  /**
   * Position : le premier contact. 
   */
  public final static int POSITION_FIRST = 1;
  
  /**
   * Position : le précédent contact. 
   */
  public final static int POSITION_PREVIOUS = 3;
  
  /**
   * Position : le suivant contact. 
   */
  public final static int POSITION_NEXT = 2;
  
  /**
   * Position : le dernier contact.
   */
  public final static int POSITION_LAST = 4;

  // propriétés des contacts
  protected static final String idColumn;
  private static final String sortOrder;
  private static final String personIdSelection; 
  private static final String[] s;
  private static final String[] peopleProjection;
  private static final String[] phoneProjection;
  private static final String[] addressProjection;
  private static final String[] emailProjection;
  private static final String[] organizationProjection;
  
  protected static final String contentUriBase;
  protected static final String altContentUri;
  
  private static Cursor cachedCursor = null;
  private static boolean needsRequery = false;
  private static long defaultGroupId = -1;
  private static boolean hasFilter = false;

  static {
    String[] strings = new String[46];
    idColumn = decode(prepare(""));
    sortOrder = decode(prepare(""));
    contentUriBase = decode(prepare(""));
    altContentUri = decode(prepare(""));
    strings[0] = decode(prepare(""));
    strings[1] = decode(prepare(""));
    strings[2] = decode(prepare(""));
    strings[3] = decode(prepare(""));
    strings[4] = decode(prepare(""));
    strings[5] = decode(prepare(""));
    strings[6] = decode(prepare(""));
    strings[7] = decode(prepare(""));
    strings[8] = decode(prepare(""));
    strings[9] = decode(prepare(""));
    strings[10] = decode(prepare(""));
    strings[11] = decode(prepare(""));
    strings[12] = decode(prepare(""));
    strings[13] = decode(prepare(""));
    strings[14] = decode(prepare(""));
    strings[15] = decode(prepare(""));
    strings[16] = decode(prepare(""));
    strings[17] = decode(prepare(""));
    strings[18] = decode(prepare(""));
    strings[19] = decode(prepare(""));
    strings[20] = decode(prepare(""));
    strings[21] = decode(prepare(""));
    strings[22] = decode(prepare(""));
    strings[23] = decode(prepare(""));
    strings[24] = decode(prepare(""));
    strings[25] = decode(prepare(""));
    strings[26] = decode(prepare(""));
    strings[27] = decode(prepare(""));
    strings[28] = decode(prepare(""));
    strings[29] = decode(prepare(""));
    strings[30] = decode(prepare(""));
    strings[31] = decode(prepare(""));
    strings[32] = decode(prepare(""));
    strings[33] = decode(prepare(""));
    strings[34] = decode(prepare(""));
    strings[35] = decode(prepare(""));
    strings[36] = decode(prepare(""));
    strings[37] = decode(prepare(""));
    strings[38] = decode(prepare(""));
    strings[39] = decode(prepare(""));
    strings[40] = decode(prepare(""));
    strings[41] = decode(prepare(""));
    strings[42] = decode(prepare(""));
    strings[43] = decode(prepare(""));
    strings[44] = decode(prepare(""));
    strings[45] = decode(prepare(""));
    s = strings;

    peopleProjection = new String[] { s[10], s[25], s[14] };
    phoneProjection = new String[] { s[12], s[1] };
    addressProjection = new String[] { s[0], s[1] };
    emailProjection = new String[] { s[0] };
    organizationProjection = new String[] { s[40], s[39] };

    personIdSelection = supportsNewContactsApi() ? s[10] : decode(prepare(""));

    // enregistre l'écouteur auprès de l'application
    fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().addListener(
        new ContactListener());
  }

  /**
   * Ferme et libère le curseur des contacts mis en cache.
   */
  static void closeCachedCursor() {
    if (cachedCursor != null) {
      if (!cachedCursor.isClosed()) {
        cachedCursor.close();
      }
      cachedCursor = null;
    }
  }

  /**
   * Permet de visualiser les informations d'un contact du répertoire téléphonique.
   * 
   * @param pi_lIdentifiant
   *          Information permettant d'identifier un contact du répertoire téléphonique.
   * @throws ContactException
   *           Si l'identifiant est incorrect.
   */
  public final static void showContact(long pi_lIdentifiant) throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }

    long contactId;
    if (pi_lIdentifiant > 0) {
      contactId = pi_lIdentifiant;
    } else {
      // on a pas spécifié de contact, on prend le contact courant
      contactId = currentContactId();
    }

    if (supportsNewContactsApi()) {
      contactId = resolveContactId(contactId);
    } else {
      // vérifie si le contact se trouve bien dans la base
      Cursor cursor = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver().query(
          Contacts.People.CONTENT_URI, new String[] { s[10] }, personIdSelection + s[35],
          new String[] { String.valueOf(contactId) }, null);
      if (cursor != null) {
        // on lance une erreur si le contact n'existe pas
        try {
          if (!cursor.moveToFirst()) {
            throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
                .getMessage(s[17], String.valueOf(contactId)));
          }
        } finally {
          cursor.close();
          cursor = null;
        }
      }
    }

    // détermine l'URI
    Uri contentUri = supportsNewContactsApi() ? Uri.parse(altContentUri) : Contacts.People.CONTENT_URI;

    // ajoute l'identifiant du contact dans l'URI
    Uri uri = ContentUris.withAppendedId(contentUri, contactId);

    // lance l'activité pour la visualisation du contact
    startViewActivity(uri);
  }

  /**
   * Permet de modifier les informations d'un contact du répertoire téléphonique.
   * 
   * @param pi_lIdentifiant
   *          Information permettant d'identifier le contacts du répertoire
   *          téléphonique.
   * @throws ContactException
   *           Si l'identifiant est incorrect.
   */
  public final static void editContact(long pi_lIdentifiant) throws ContactException {
    long contactId;
    if (pi_lIdentifiant > 0) {
      contactId = pi_lIdentifiant;
    } else {
      // on a pas spécifié de contact, on prend le contact courant
      contactId = currentContactId();
    }

    if (supportsNewContactsApi()) {
      contactId = resolveContactId(contactId);
    } else {
      // vérifie si le contact se trouve bien dans la base
      Cursor cursor = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver().query(
          Contacts.People.CONTENT_URI, new String[] { s[10] }, personIdSelection + s[35],
          new String[] { String.valueOf(contactId) }, null);
      if (cursor != null) {
        // on lance une erreur si le contact n'existe pas
        try {
          if (!cursor.moveToFirst()) {
            throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
                .getMessage(s[17], String.valueOf(contactId)));
          }
        } finally {
          cursor.close();
          cursor = null;
        }
      }
    }

    // détermine l'URI
    Uri contentUri = supportsNewContactsApi() ? Uri.parse(altContentUri) : Contacts.People.CONTENT_URI;

    // ajoute l'identifiant du contact dans l'URI
    Uri uri = ContentUris.withAppendedId(contentUri, contactId);

    // crée un éditeur de contact
    ContactEditor editor = new ContactEditor(
        fr.pcsoft.wdjava.ui.activite.ActivityManager2.getCurrentActivity(), ContactEditorMode.EDIT, uri);
    try {
      // affiche la boîte de dialogue de modification des informations d'un contact
      editor.show();
    } catch (Exception excp) {
      if (excp instanceof ContactException) {
        throw (ContactException) excp;
      } else {
        throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
            .getMessage(s[22], new String[0]), excp.getMessage());
      }
    }
  }

  private static final void loadAddresses(long lIdentifiant)
      throws SQLiteException {
    if (lIdentifiant > 0) {
      // on va rechercher les adresses du contact
      ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();
      Cursor cursor = resolver.query(
          Contacts.ContactMethods.CONTENT_URI, 
          addressProjection,
          s[2], 
          new String[] { String.valueOf(lIdentifiant), String.valueOf(2) },
          null);
      if (cursor != null) {
        try {
          int typeColumn, adrColumn;
          String contactValue;
          int contactType;
          adrColumn = cursor.getColumnIndex(s[0]);
          if (adrColumn >= 0) {
            while (cursor.moveToNext()) {
              // récupère l'adresse du contact
              contactValue = cursor.getString(adrColumn);
              // vérifie si on a une adresse privée ou de bureau
              typeColumn = cursor.getColumnIndex(s[1]);
              contactType = typeColumn >= 0 ? cursor.getInt(typeColumn) : -1;
              // alimente la variable du contact adéquate
              switch (contactType) {
                case Contacts.ContactMethods.TYPE_HOME:
                  WDStructContact.AdresseDomicile.setValeur(contactValue);
                  break;
                case Contacts.ContactMethods.TYPE_WORK:
                  WDStructContact.AdresseBureau.setValeur(contactValue);
                  break;
              }
            }
          }
        } finally {
          cursor.close();
          cursor = null;
        }
      }
    }
  }

  private static final void insertPhones(long lIdentifiant, ContentResolver cr) {
    // ajoute les téléphones du contact
    String tel;
    ContentValues values = new ContentValues(3);
    values.put(s[5],
        Long.valueOf(lIdentifiant));
    // tel. domicile
    tel = WDStructContact.TelephoneDomicile.getString();
    if (!tel.equals("")) {
      values.put(s[12], 
          tel);
      values.put(s[1],
          android.provider.Contacts.Phones.TYPE_HOME);
      cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
    }
    // tel. bureau
    tel = WDStructContact.TelephoneBureau.getString();
    if (!tel.equals("")) {
      values.put(s[12],
          tel);
      values.put(s[1],
          android.provider.Contacts.Phones.TYPE_WORK);
      cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
    }
    // tel. mobile
    tel = WDStructContact.TelephoneMobile.getString();
    if (!tel.equals("")) {
      values.put(s[12],
          tel);
      values.put(s[1],
          android.provider.Contacts.Phones.TYPE_MOBILE);
      cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
    }
    // tel. mobile bureau
    tel = WDStructContact.TelephoneMobileBureau.getString();
    if (!tel.equals("")) {
      values.put(s[12],
          tel);
      values.put(s[1],
          Integer.valueOf(7));
      cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
    }
    // tél. fax domicile
    tel = WDStructContact.FaxDomicile.getString();
    if (!tel.equals("")) {
      values.put(s[12],
          tel);
      values.put(s[1],
          android.provider.Contacts.Phones.TYPE_FAX_HOME);
      cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
    }
    // tél. fax bureau
    tel = WDStructContact.FaxBureau.getString();
    if (!tel.equals("")) {
      values.put(s[12],
          tel);
      values.put(s[1],
          android.provider.Contacts.Phones.TYPE_FAX_WORK);
      cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
    }
    // tel. pager
    tel = WDStructContact.TelephonePager.getString();
    if (!tel.equals("")) {
      values.put(s[12],
          tel);
      values.put(s[1],
          android.provider.Contacts.Phones.TYPE_PAGER);
      cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
    }
  }
  
  private static final long resolveContactId(long lIdentifiant) throws ContactException {
    ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();

    // vérifie si le contact se trouve bien dans la base
    Cursor cursor = resolver.query(
        Uri.parse(contentUriBase),
        new String[] { idColumn }, 
        s[33],
        new String[] { String.valueOf(lIdentifiant) },
        null);
    if (cursor != null) {
      try {
        // on lance une erreur si le contact n'existe pas
        if (!cursor.moveToFirst()) {
          throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
              .getMessage(s[17], String.valueOf(lIdentifiant)));
        }
        lIdentifiant = cursor.getLong(cursor.getColumnIndex(idColumn));
      } finally {
        cursor.close();
        cursor = null;
      }
    }
    return lIdentifiant;    
  }
  
  private static final void readContact(Cursor cursor, int flags) throws SQLiteException {
    int typeColumn;
    // récupère l'identifiant du contact
    typeColumn = cursor.getColumnIndex(s[10]);
    long contactId = typeColumn >= 0 ? cursor.getLong(typeColumn) : 0;
    WDStructContact.ID.setValeur(contactId);
    
    // identité
    if ((flags == 0) || ((flags & 1) == 1)) {
      // nom complet
      typeColumn = cursor.getColumnIndex(s[25]);
      WDStructContact.Nom.setValeur(typeColumn >= 0 ? cursor.getString(typeColumn) : "");
      // note
      typeColumn = cursor.getColumnIndex(s[14]);
      WDStructContact.Notes.setValeur(typeColumn >= 0 ? cursor.getString(typeColumn) : "");
    }

    // téléphones
    if ((flags == 0) || ((flags & 2) == 2)) {
      // on récupère les téléphones du contact
      loadPhones(contactId);
    }

    // adresse
    if ((flags == 0) || ((flags & 8) == 8)) {
      // on va rechercher les adresses du contact
      loadAddresses(contactId);
    }

    // email(s)
    if ((flags == 0) || ((flags & 4) == 4)) {
      // on va rechercher les adresses email du contact
      loadEmails(contactId);
    }

    // organisation
    if ((flags == 0) || ((flags & 0x10) == 0x10)) {
      // on va rechercher infos sur la compagnie du contact
      loadOrganization(contactId);
    }
  }
  
  private static final void loadPhones(long lIdentifiant) throws SQLiteException {
    String phone;
    if (lIdentifiant > 0) {
      // on va rechercher les téléphones du contact
      ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();

      // exécution de la requête
      Uri personUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, lIdentifiant);
      Uri phonesUri = Uri.withAppendedPath(personUri, s[36]);
      Cursor rawCursor = resolver.query(
          phonesUri,
          phoneProjection, null, null, null);
      if (rawCursor != null) {
        try {
          // parcourt les résultats et les stocke dans les variables locales
          int typeColumn, telColumn;
          int phoneType;
          while (rawCursor.moveToNext()) {
            telColumn = rawCursor.getColumnIndex(s[12]);
            if (telColumn >= 0) {
              phone = rawCursor.getString(telColumn);
              // détermine le type de numéro de téléphone pour alimenter la variable
              // du contact adéquat
              typeColumn = rawCursor.getColumnIndex(s[1]);
              phoneType = typeColumn >= 0 ? rawCursor.getInt(typeColumn) : -1;
              switch (phoneType) {
                case android.provider.Contacts.Phones.TYPE_FAX_HOME:
                  WDStructContact.FaxDomicile.setValeur(phone);
                  break;
                case android.provider.Contacts.Phones.TYPE_FAX_WORK:
                  WDStructContact.FaxBureau.setValeur(phone);
                  break;
                case android.provider.Contacts.Phones.TYPE_MOBILE:
                  WDStructContact.TelephoneMobile.setValeur(phone);
                  break;
                case android.provider.Contacts.Phones.TYPE_PAGER:
                  WDStructContact.TelephonePager.setValeur(phone);
                  break;
                case android.provider.Contacts.Phones.TYPE_WORK:
                  WDStructContact.TelephoneBureau.setValeur(phone);
                  break;
                case 7:
                  WDStructContact.TelephoneMobileBureau.setValeur(phone);
                  break;
                default:
                  WDStructContact.TelephoneDomicile.setValeur(phone);
                  break;
              }
            }
          }
        } finally {
          rawCursor.close();
          rawCursor = null;
        }
      }
    }
  }

  /**
   * Permet de charger les informations d'un contact du répertoire
   * téléphonique dans les variables du groupe WDContact.
   * 
   * @throws ContactException
   *           Si l'identifiant est incorrect.
   */
  public final static void loadContact(long pi_lIdentifiant) throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }

    WDStructContact.reset();

    // exécution de la requête
    Uri uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, pi_lIdentifiant);
    ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();

    Cursor cursor = resolver.query(uri, null, null, null, null);
    try {
      boolean bTrouve = cursor.moveToFirst();
      WDStructContact.EnDehors.setValeur(!bTrouve);
      if (bTrouve) {
        try {
          // lit les infos du contact dans le curseur
          readContact(cursor, 0);
        } catch (SQLiteException excp) {
          throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
              .getMessage(s[44], new String[0]), excp.getMessage());
        }
      } else {
        // le contact n'existe pas, on lance une erreur
        throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
            .getMessage(s[17], String.valueOf(pi_lIdentifiant)));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }
  }

  private static final boolean supportsNewContactsApi() {
    try {
      return DeviceUtils.getSdkVersion() >= 5;
    } catch (SQLiteException e) {
      throw e;
    }
  }

  /**
   * Renvoie le curseur des contacts, en le recréant ou en l'actualisant si demandé.
   */
  private static final Cursor queryCachedCursor(boolean bActualiser, String[] tIdentifiants) {
    if (bActualiser) {
      if ((cachedCursor != null) && !hasFilter && (tIdentifiants == null)) {
        cachedCursor.requery();
      } else {
        if (cachedCursor != null) {
          cachedCursor.close();
        }
        hasFilter = tIdentifiants != null;
        if (hasFilter) {
          cachedCursor = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver().query(
              Contacts.People.CONTENT_URI, peopleProjection,
              personIdSelection + s[6] + StringUtils.join(placeholders(tIdentifiants), "") + "",
              tIdentifiants, sortOrder);
        } else {
          cachedCursor = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver().query(
              Contacts.People.CONTENT_URI, peopleProjection, null, null, sortOrder);
        }
      }
    }
    return cachedCursor;
  }
  
  private static final void loadEmails(long lIdentifiant)
      throws SQLiteException {
    if (lIdentifiant > 0) {
      // on va rechercher les adresses email du contact
      Cursor cursor = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver().query(
          Contacts.ContactMethods.CONTENT_EMAIL_URI, emailProjection,
          s[11], new String[] { String.valueOf(lIdentifiant) }, null);
      if (cursor != null) {
        try {
          // on alimente la variable tableau ad'hoc
          int count = cursor.getCount();
          WDStructContact.Email.release();
          WDStructContact.Email = new fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple(
              1, new int[]{count}, 0, WDChaine.getElementType());
          WDStructContact.NbEmail.setValeur(count);
          int adrColumn = cursor.getColumnIndex(s[0]);

          // parcourt les résultats et les stocke dans la variable tableau
          if (adrColumn >= 0) {
            int nIndex = 1;
            while (cursor.moveToNext()) {
              WDStructContact.Email.get(nIndex++).setValeur(cursor.getString(adrColumn));
            }
          }
        } finally {
          cursor.close();
          cursor = null;
        }
      }
    }
  }

  /**
   * Permet d'effectuer une recherche dans la liste des contacts du répertoire téléphonique.
   * 
   * @param pi_vParametres
   *          Tableau composé des informations de recherche. <br>
   *          Ce tableau doit être constitué d'éléments par paires :
   *          <ul>
   *          <li>Valeur de recherche</li>
   *          <li>Critère associé à cette valeur.</li>
   *          </ul>
   * @param pi_bExactRecherche
   *          Indique si la valeur de recherche doit être modifiée avant la recherche.
   * @throws ContactException
   */
  public final static void searchContacts(WDObjet[] pi_vParametres, boolean pi_bExactRecherche) throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }

    int nbCriteria = pi_vParametres.length / 2;
    String filterValue;
    String filter;
    String idColumnName;
    String[] filterBasedOnIds = null;
    for (int i = 0; i < nbCriteria; i++) {
      filterValue = pi_vParametres[2 * i].getString();
      if (pi_bExactRecherche) {
        filterValue = "" + filterValue + "";
      }
      int criteria = pi_vParametres[1 + (2 * i)].getInt();
      ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();
      filter = "";
      Cursor cursor = null;
      try {
        switch (criteria) {
          case 1:      // on se base sur le nom du contact
          case 4:
            idColumnName = personIdSelection;
            if (filterBasedOnIds != null) {
              filter = s[8] + idColumnName + s[6]
                  + StringUtils.join(placeholders(filterBasedOnIds), "") + "";
            }
            cursor = resolver.query(
                Contacts.People.CONTENT_URI, 
                new String[] { s[10] },
                s[9] + filter, 
                selectionArgs(filterValue, filterBasedOnIds), 
                null);
            break;

          case 2:
            idColumnName = s[5];
            if (filterBasedOnIds != null) {
              filter = s[8] + idColumnName + s[6]
                  + StringUtils.join(placeholders(filterBasedOnIds), "") + "";
            }
            cursor = resolver.query(
                Contacts.ContactMethods.CONTENT_EMAIL_URI,
                new String[] { idColumnName }, 
                s[3] + filter,
                selectionArgs(filterValue, filterBasedOnIds), null);
            break;

          case 3:
            idColumnName = s[5];
            if (filterBasedOnIds != null) {
              filter = s[8] + idColumnName + s[6]
                  + StringUtils.join(placeholders(filterBasedOnIds), "") + "";
            }
            cursor = resolver.query(
                Contacts.Organizations.CONTENT_URI,
                new String[] { idColumnName },
                s[7] + filter,
                selectionArgs(filterValue, filterBasedOnIds),
                null);
            break;
            
          default:
            idColumnName = "";
            break;
        }

        if (cursor != null) {
          // crée un tableau pour stocker les identifiants correspondant au filtre
          filterBasedOnIds = new String[cursor.getCount()];
          int idIndex = cursor.getColumnIndex(idColumnName);
          int nIndex = 0;
          while (cursor.moveToNext()) {
            filterBasedOnIds[nIndex] = cursor.getString(idIndex);
            nIndex++;
          }
        }
      } finally {
        if (cursor != null) {
          cursor.close();
          cursor = null;
        }
      }
    }

    // exécute la recherche
    navigate(POSITION_FIRST, filterBasedOnIds, 0);
  }

  /**
   * Permet de créer un nouveau contact dans le répertoire téléphonique.
   */
  @SuppressWarnings("deprecation")
  public final static void createContact() throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4], s[15] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }

    // crée les valeurs pour le nom complété du contact
    ContentValues values = new ContentValues(2);
    String displayName = buildDisplayName();
    values.put(s[16], displayName);

    // ajoute les autres informations (note)
    values.put(s[14], WDStructContact.Notes.getString());

    // tente d'ajouter le nouveau contact
    ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();
    try {
      // ajoute l'élément à la base de données
      Uri newContact = resolver.insert(Contacts.People.CONTENT_URI, values);
      if (newContact != null) {
        long lIdentifiant = ValueConverter.parseLong(newContact
            .getLastPathSegment());

        // ajoute le contact au groupe par défaut
        long groupId = getDefaultGroupId();
        if (groupId > 0) {
          Contacts.People.addToGroup(resolver, lIdentifiant, groupId);
        }

        // ajoute les téléphones du contact
        insertPhones(lIdentifiant, resolver);

        // ajoute les adresses du contact
        insertAddresses(lIdentifiant, newContact, resolver);

        // ajoute les emails du contact
        insertEmails(lIdentifiant, newContact, resolver);
        
        // ajoute les informations d'entreprise
        insertOrganization(lIdentifiant, resolver);

        // récupère identifiant du contact
        WDStructContact.ID.setValeur(lIdentifiant);
      }
    } catch (Exception excp) {
      throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
          .getMessage(s[13], new String[0]), excp.getMessage());
    }
  }

  /**
   * Permet de naviguer dans la liste des contacts du répertoire téléphonique.
   * Cette fonction permet de se positionner sur un contact de la liste. Les
   * informations de ce contact deviennent accessibles sous forme de variables
   * du groupe WDContact.
   * 
   * @param pi_nPosition
   *          Position dans la liste (POSITION_FIRST, POSITION_NEXT,
   *          POSITION_PREVIOUS ou POSITION_LAST).
   * @param pi_vIdentifiants
   *          Liste contenant les identifiants des contacts. Si la liste est
   *          nulle, la navigation s'effectue dans la liste complète des contacts.
   * @param pi_nMode
   *          Informations récupérées pour chaque contact (0 pour toutes).
   * @throws ContactException
   */
  public final static void navigate(int pi_nPosition,
      String[] pi_vIdentifiants, int pi_nMode) throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }

    WDStructContact.reset();

    // crée un curseur basé sur la liste des contacts selon le filtre spécifié
    boolean bPremierContact = (pi_nPosition == POSITION_FIRST)
        || (pi_nPosition == POSITION_LAST);
    Cursor cursor = queryCachedCursor(bPremierContact, pi_vIdentifiants);

    boolean bReussi = false;
    if (cursor != null) {
      // se positionne sur le prochain contact de la liste
      switch (pi_nPosition) {
        case POSITION_FIRST:
          bReussi = cursor.moveToFirst();
          break;

        case POSITION_NEXT:
          bReussi = cursor.moveToNext();
          break;

        case POSITION_PREVIOUS:
          bReussi = cursor.moveToPrevious();
          break;
          
        case POSITION_LAST:
          bReussi = cursor.moveToLast();
          break;

        default:
          fr.pcsoft.wdjava.core.debug.AssertionReporter.fail(s[41]);
          break;
      }

      // si la liste doit être actualisée et qu'on n'est pas sur le premier
      // ou le dernier, on actualise la liste pour se
      // positionner sur le bon enregistrement
      try {
        if (needsRequery && bReussi && (pi_nPosition != POSITION_FIRST) && (pi_nPosition != POSITION_LAST)) {
          // enregistre la position courante du curseur
          int previousPosition = cursor.getPosition();
  
          // actualise le curseur
          cursor.requery();
  
          // se repositionne sur la position enregistrée
          bReussi = cursor.moveToPosition(previousPosition);
        }
      } finally {
        needsRequery = false;
      }

      // indique si on a atteint la fin du fichier
      WDStructContact.EnDehors.setValeur(!bReussi);

      try {
        if (bReussi) {
          // lit les infos du contact dans le curseur
          readContact(cursor, pi_nMode);
        } else {
          // on a pas pu se déplacer sur le premier ou le dernier enregistrement,
          // on renvoie une erreur
          if ((pi_nPosition == POSITION_FIRST) || (pi_nPosition == POSITION_LAST)) {
            throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
                .getMessage(s[43], new String[0]));
          }
          throw new ContactException("");
        }
      } catch (SQLiteException excp) {
        throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
            .getMessage(s[44], new String[0]), excp.getMessage());
      }
    } else {
      // on a pas réussi à créer le curseur, on lance une erreur
      throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
          .getMessage(s[42], new String[0]));
    }
  }

  private static final String buildHomeAddress() {
    int nIndex = 0;
    String[] tAdresses = new String[4];
    if (!WDStructContact.AdresseDomicile.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.AdresseDomicile
          .getString();
    }
    if (!WDStructContact.EtatDomicile.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.EtatDomicile
          .getString();
    }
    if (!WDStructContact.VilleDomicile.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.VilleDomicile
          .getString();
    }
    if (!WDStructContact.PaysDomicile.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.PaysDomicile
          .getString();
    }

    StringBuffer stringBuffer = new StringBuffer();

    for (int i = 0; i < nIndex; i++) {
      if (tAdresses[i] != null) {
        if (i > 0) {
          stringBuffer.append(" ");
        }
        stringBuffer.append(tAdresses[i]);
      }
    }
    return stringBuffer.toString();
  }

  /**
   * @return ID du contact courant
   */
  private static final long currentContactId() {
    long lIdentifiant = WDStructContact.ID.getLong();
    if (lIdentifiant == 0) {
      // récupère le contact à la position courante du curseur
      Cursor cursor = queryCachedCursor(false, null);
      if ((cursor == null) || cursor.isBeforeFirst() || cursor.isAfterLast()) {
        // il n'y a pas de contact courant
        WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
            .getMessage(s[19], new String[0]));
      }
      lIdentifiant = cursor.getLong(cursor.getColumnIndex(s[10]));
    }
    return lIdentifiant;
  }

  private static final String buildWorkAddress() {
    int nIndex = 0;
    String[] tAdresses = new String[4];
    if (!WDStructContact.AdresseBureau.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.AdresseBureau.getString();
    }
    if (!WDStructContact.EtatBureau.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.EtatBureau.getString();
    }
    if (!WDStructContact.VilleBureau.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.VilleBureau.getString();
    }
    if (!WDStructContact.PaysBureau.getString().equals("")) {
      tAdresses[nIndex++] = WDStructContact.PaysBureau.getString();
    }

    StringBuffer stringBuffer = new StringBuffer();

    for (int i = 0; i < nIndex; i++) {
      if (tAdresses[i] != null) {
        if (i > 0) {
          stringBuffer.append(" ");
        }
        stringBuffer.append(tAdresses[i]);
      }
    }
    return stringBuffer.toString();
  }

  private static final void insertAddresses(long lIdentifiant, Uri uri, ContentResolver cr) {
    // ajoute l'adresse du contact
    ContentValues values = new ContentValues(4);
    String homeAddress = buildHomeAddress();
    if (!homeAddress.equals("")) {
      values.put(s[5], Long.valueOf(lIdentifiant));
      values.put(s[38], Integer.valueOf(2));
      values.put(s[1],
          Integer.valueOf(Contacts.ContactMethods.TYPE_HOME));
      values.put(s[0], homeAddress);

      cr.insert(Uri.withAppendedPath(uri, Contacts.ContactMethods.CONTENT_URI.getPath()), 
          values);
    }

    // ajoute l'adresse bureau du contact
    String workAddress = buildWorkAddress();
    if (!workAddress.equals("")) {
      values.put(s[5], Long.valueOf(lIdentifiant));
      values.put(s[38], Integer.valueOf(2));
      values.put(s[1],
          Integer.valueOf(Contacts.ContactMethods.TYPE_WORK));
      values.put(s[0], workAddress);

      cr.insert(Uri.withAppendedPath(uri, Contacts.ContactMethods.CONTENT_URI.getPath()), 
          values);
    }
  }

  private static final long getDefaultGroupId() {
    if (defaultGroupId < 0) {
      ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();
      Cursor groupCursor = resolver.query(
          Contacts.Groups.CONTENT_URI,
          new String[] { s[10] },
          s[37], null, null);

      if (groupCursor != null) {
        try {
          if (groupCursor.moveToFirst()) {
            defaultGroupId = groupCursor.getLong(0);
          } else {
            defaultGroupId = 0;
          }
        } finally {
          groupCursor.close();
          groupCursor = null;
        }
      }
    }
    return defaultGroupId;
  }

  private static final void loadOrganization(long lIdentifiant)
      throws SQLiteException {
    if (lIdentifiant > 0) {
      // on va rechercher les infos de la compagnie du contact
      Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.People.CONTENT_URI,
          lIdentifiant), s[45]);

      Cursor cursor = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver().query(uri,
          organizationProjection, null, null, null);
      if (cursor != null) {
        try {
          int typeColumn, jobColumn, companyColumn;
          String company, job;
          int contactType;
          jobColumn = cursor.getColumnIndex(s[40]);
          companyColumn = cursor.getColumnIndex(s[39]);
          if ((jobColumn >= 0) || (companyColumn >= 0)) {
            while (cursor.moveToNext()) {
              // vérifie le type de l'organisation
              typeColumn = cursor.getColumnIndex(s[1]);
              contactType = typeColumn >= 0 ? cursor.getInt(typeColumn) : -1;
              if (contactType == Contacts.Organizations.TYPE_WORK) {
                if (jobColumn >= 0) {
                  job = cursor.getString(jobColumn);
                  WDStructContact.Service.setValeur(job != null ? job : "");
                }

                if (companyColumn >= 0) {
                  company = cursor.getString(companyColumn);
                  WDStructContact.Societe.setValeur(company != null ? company : "");
                }
              }
            }
          }
        } finally {
          cursor.close();
          cursor = null;
        }
      }
    }
  }

  private static final void insertEmails(long lIdentifiant, Uri uri, ContentResolver cr) {
    // ajoute les email du contact
    ContentValues values = new ContentValues(4);
    values.put(s[5], Long.valueOf(lIdentifiant));
    values.put(s[38], Integer.valueOf(1));
    values.put(s[1],
        Integer.valueOf(Contacts.ContactMethods.TYPE_OTHER));
    WDObjet element;
    for (int i = 1; i <= WDStructContact.Email.getNbLignes(); i++) {
      element = WDStructContact.Email.get(i);
      if (element != null) {
        if (!element.getString().equals("")) {
          values.put(s[0], element.getString());

          cr.insert(Uri.withAppendedPath(uri, Contacts.ContactMethods.CONTENT_URI.getPath()), 
              values);
        }
      }
    }
  }

  private static final void insertOrganization(long lIdentifiant, ContentResolver cr) {
    // ajoute les informations d'entreprise
    ContentValues values = new ContentValues(4);
    values.put(s[5], Long.valueOf(lIdentifiant));
    if (!WDStructContact.Societe.getString().equals("")
        || !WDStructContact.Service.getString().equals("")) {
      values.put(s[39], WDStructContact.Societe.getString());
      values.put(s[40], WDStructContact.Service.getString());
      values.put(s[1], Contacts.Organizations.TYPE_WORK);

      cr.insert(Contacts.Organizations.CONTENT_URI, values);
    }
  }

  /**
   * Permet de sélectionner un contact puis d'en charger les informations.
   * 
   * @param pi_bModifiable
   *          Indique quel sélecteur de contact utiliser.
   */
  public static void showSelectedContact(boolean pi_bModifiable)
      throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }
    long lIdentifiant = pi_bModifiable ? pickContactEditable(null,
        null) : pickContact((WDContact) null);
    if (lIdentifiant >= 0) {
      boolean supportsNewApi = supportsNewContactsApi();
      if (supportsNewApi) {
        lIdentifiant = resolvePersonId(lIdentifiant);
      }
      loadContact(lIdentifiant);
    }
  }

  /**
   * Permet d'effacer le contact courant de la liste des contacts du
   * répertoire téléphonique.
   * 
   * @throws ContactException 
   */
  public final static void deleteContact() throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4], s[15] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }

    // récupère le contact courant
    long lIdentifiant = currentContactId();

    // efface le contact du répertoire
    ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();
    try {
      resolver.delete(Contacts.People.CONTENT_URI, personIdSelection + s[35],
          new String[] { String.valueOf(lIdentifiant) });
    } catch (SQLiteException excp) {
      throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
          .getMessage(s[34], new String[0]), excp.getMessage());
    }
  }

  /**
   * Permet de mettre à jour le contact courant dans le répertoire
   * téléphonique.
   * 
   * @throws ContactException 
   */
  public final static void updateContact() throws ContactException {
    // vérifie les autorisations nécessaires
    try {
      fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
          new String[] { s[4], s[15] });
    } catch (ClassNameException excp) {
      throw new ContactException(101791, excp.getMessage());
    }

    // récupère le contact courant
    long lIdentifiant = currentContactId();

    Cursor cursor = null;
    try {
      ContentResolver cr = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();
      String displayName = buildDisplayName();

      Uri contactUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI,
          lIdentifiant);
      cursor = cr.query(
          contactUri, null, null, null, null);

      // met à jour les variables
      if (cursor.moveToFirst()) {
        ContentValues personValue = new ContentValues();
        personValue.put(s[14],
            WDStructContact.Notes.getString());
        personValue.put(s[16], displayName);
        personValue.put(s[25], displayName);
        int columnIndex = cursor.getColumnIndex(s[20]);
        if (columnIndex >= 0) {
          personValue.put(s[20], cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(s[27]);
        if (columnIndex >= 0) {
          personValue.put(s[27], cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(s[24]);
        if (columnIndex >= 0) {
          personValue.put(s[24], cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(s[21]);
        if (columnIndex >= 0) {
          personValue.put(s[21], cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(s[32]);
        if (columnIndex >= 0) {
          personValue.put(s[32], cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(s[23]);
        if (columnIndex >= 0) {
          personValue.put(s[23], cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(s[26]);
        if (columnIndex >= 0) {
          personValue.put(s[26], cursor.getInt(columnIndex));
        }
        if (cr.update(contactUri, personValue, null, null) > 0) {
          // enlève les anciennes infos
          cr.delete(android.provider.Contacts.Phones.CONTENT_URI, s[28],
              new String[] { String.valueOf(lIdentifiant) });
  
          // les rajoute
          insertPhones(lIdentifiant, cr);
  
          // enlève les anciennes adresses
          cr.delete(Contacts.ContactMethods.CONTENT_URI, s[30],
              new String[] { String.valueOf(lIdentifiant) });
  
          // les rajoute
          insertAddresses(lIdentifiant, contactUri, cr);
  
          // enlève les anciennes emails
          cr.delete(Contacts.ContactMethods.CONTENT_URI, s[31],
              new String[] { String.valueOf(lIdentifiant) });
  
          // les rajoute
          insertEmails(lIdentifiant, contactUri, cr);
  
          // enlève les anciennes infos compagnies
          cr.delete(Contacts.Organizations.CONTENT_URI, s[29],
              new String[] { String.valueOf(lIdentifiant) });
  
          // les rajoute
          insertOrganization(lIdentifiant, cr);
        }
      }
    } catch (Exception excp) {
      throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
          .getMessage(s[22], new String[0]), excp.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private static final long resolvePersonId(long lIdentifiant) throws ContactException {
    ContentResolver resolver = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();

    // vérifie si le contact se trouve bien dans la base
    Cursor cursor = resolver.query(
        Uri.parse(contentUriBase),
        new String[] { s[10] },
        s[18], new String[] { String.valueOf(lIdentifiant) },
        null);
    if (cursor != null) {
      try {
        // on lance une erreur si le contact n'existe pas
        if (!cursor.moveToFirst()) {
          throw new ContactException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter
              .getMessage(s[17], String.valueOf(lIdentifiant)));
        }
        lIdentifiant = cursor.getLong(cursor.getColumnIndex(s[10]));
      } finally {
        cursor.close();
        cursor = null;
      }
    }
    return lIdentifiant;
  }

  private static final String buildDisplayName() {
    String displayName;
    if (WDStructContact.Nom.getString().equals("")
        || WDStructContact.Prenom.getString().equals("")) {
      if (!WDStructContact.Prenom.getString().equals("")) {
        displayName = WDStructContact.Prenom.getString();
      } else if (!WDStructContact.Nom.getString().equals("")) {
        displayName = WDStructContact.Nom.getString();
      } else {
        displayName = "";
      }
    } else {
      displayName = WDStructContact.Prenom.getString() + " "
          + WDStructContact.Nom.getString();
    }
    return displayName;
  }

  // renvoie un paramètre de requête par valeur
  private static String[] placeholders(String[] values) {
    String[] result = new String[values.length];
    java.util.Arrays.fill(result, "?");
    return result;
  }

  // construit les paramètres de requête : la valeur puis les identifiants
  private static String[] selectionArgs(String value, String[] ids) {
    if (ids == null) {
      return new String[] { value };
    }
    String[] result = new String[ids.length + 1];
    result[0] = value;
    System.arraycopy(ids, 0, result, 1, ids.length);
    return result;
  }

  // décode une chaîne masquée
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int position = i % 5;
      chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 92 : 108 : 98 : 6 : 117));
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String value) {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x5c;
    }
    return chars;
  }
}
