package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class WDHF_Manager
  implements HFManagerListener
{

  /**
   * Raises the dispatcher's last error: a Java error when the dispatcher holds an exception,
   * otherwise a WD error in the current call context. A JNI failure while reading that error is
   * passed on to handleJniError.
   */
  public static final void reportError(WDHF dispatcher)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.enableRemote();
    try
    {
      if (dispatcher.hasException())
        WDErreurManager.throwJavaError(dispatcher.getErrorValue(2000),
            dispatcher.getErrorString(1089),
            new String[] { dispatcher.getErrorString(1070) });
      else
        WDErreurManager.throwError(WDAppelContexte.getContexte(), dispatcher.getErrorString(1070), true);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    
  }

  /**
   * A false result from the dispatcher is reported and then still returned. setConnectionParam,
   * setConnectionFlag and setConnectionParams follow the same pattern.
   */
  public static final boolean setOption(WDObjet optname, String optvalue)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = getCheckedConnection(contexte, optname, true);
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.applyOption(connection.getConnectionHandle(), optvalue);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  public static final int getProgress(WDObjet objSrc, WDObjet gauge)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, true);
    // Without a gauge, counting runs with no progress display.
    WDJaugeJNI mj = ((gauge!=null)?WDJaugeJNI.create(gauge):null);
    return source.countRecords(mj);
  }

  /**
   * An already executed query is reinitialized and reused. An unknown query, or one that has not
   * been executed yet, is resolved again.
   */
  public static final boolean executeRequest(WDObjet reqName, String options, int recnum, WDObjet[] values)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    String reqId = reqName.getString();
    HfQuery request = contexte.getQuery(reqId);
    if ((request != null) && (request.isExecuted()))
      request.reinitialize(true);
    else
      request = resolveQuery(contexte, reqName);
    return request.execute(options, recnum, values, false);
  }


  public static final void closeConnection(WDObjet alias)
  {    
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();

    // A null alias also goes through resolveSource and closes a single source.
    if ((alias == null) || (!alias.getString().equals("*")))
    {
      DataSource source = resolveSource(contexte, alias, true);
      source.close();
    }
    else
    {
      // "*" targets every connection
      WDHF dispatcher = null;
      try
      {
        dispatcher = contexte.getConnection();
        dispatcher.disconnect(-1L);
      }
      catch(WDJNIException _exc)
      {
        handleJniError(_exc, dispatcher);
      }      
    }
  }

  public static final boolean setConnectionParam(WDObjet alias, String name, WDObjet value)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = getCheckedConnection(contexte, alias, true);
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.setParam(connection.getConnectionHandle(),name,value);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  public static final int executeCount(WDObjet objSrc, WDObjet objRub, WDObjet gauge)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, true);
    // When objRub is absent, a null field is passed to countValues.
    DataField field = ((objRub!=null)?resolveRubrique(contexte, objRub, false):null);
    WDJaugeJNI mj = ((gauge!=null)?WDJaugeJNI.create(gauge):null);
    return source.countValues(field, mj);
  }

  /**
   * -1 marks failure. It is reported first and then still returned to the caller.
   */
  public static final long findRecordIndex(WDObjet objSrc, WDObjet objRub)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, false);
    DataField field = resolveRubrique(contexte, objRub, false);
    WDHF dispatcher = contexte.getConnection();
    long result = -1;
    try
    {
      result = dispatcher.findIndex(source.getSourceHandle(), field.getFieldHandle());
      if (result == -1)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return result;
  }

  /**
   * The record is bound to the source before reading and loaded only when a record was found. On a
   * miss, the bound record keeps its previous values.
   */
  public static final boolean seekRecord(WDObjet src, WDEnregistrement enreg, long occurrence)
  {
    boolean found = false;
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, src, true);
    if(enreg != null)
      enreg.bind(source);
    found = source.readRecord(occurrence);
    if(found && (enreg != null))
      enreg.load(source.getRecordBuffer(), source);
    return found;
  }

  /**
   * objStruct may be a record, in which case its own source is used, or anything else resolvable
   * as a source.
   */
  public static final boolean setRecordValue(WDObjet objSrc, WDObjet objStruct, String value, String rubMapping, int occurence)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDEnregistrement enreg = (WDEnregistrement) objStruct.checkType(WDEnregistrement.class);
    DataSource source = ((enreg!=null)?enreg.getSource():resolveSource(contexte, objStruct, true));
    return resolveSource(contexte, objSrc, true).assignRecord(source, enreg, value, rubMapping, occurence);
  }

  public static final boolean setConnectionFlag(WDObjet alias, int flag)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = getCheckedConnection(contexte, alias, true);    
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.setFlag(connection.getConnectionHandle(),flag);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * A null objSrc or "*" leaves source null, so 0L is passed as the handle.
   */
  public static final boolean executeStatement(String sqlCmd, WDObjet objSrc, int reserved, boolean ordrebis)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = null;
    if (objSrc != null)
    {
      boolean usecontext = objSrc.getString().equals("*");
      if (!usecontext)
      {
        source = resolveSource(contexte, objSrc, false);
      }
    }
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.executeSql(sqlCmd, (source!=null)?source.getSourceHandle():0L,reserved, ordrebis);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * A record argument supplies its own source. Anything else is resolved by name.
   */
  public static final String getRecordString(WDObjet objSrc, String rubMapping, String mask, int interpretation)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDEnregistrement enreg = (WDEnregistrement) objSrc.checkType(WDEnregistrement.class);
    DataSource source = ((enreg!=null)?enreg.getSource():resolveSource(contexte, objSrc, true));
    return source.formatValue(rubMapping, mask, interpretation);
  }

  /**
   * Flags: 0x80 lists name, provider, server and database separated by tabs; 0x10000 keeps only
   * local connections; 0x20 keeps every connection; 0x40 sorts. With no matches the result is "".
   */
  public static final String listConnections(int params)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();

    StringBuffer ret = new StringBuffer("");

    int i = 0;
    boolean details = ((params & 0x80) == 0x80);

    boolean local = ((params & 0x10000) == 0x10000);
    boolean recent = ((params & 0x20) == 0x20);
    ArrayList invs = new ArrayList ();

    for (Iterator it = contexte.iterateConnections(); it.hasNext();)
    {
      WDHF_Connexion data = (WDHF_Connexion) it.next();

      // without 0x20, keep only local connections (0x10000) or only non-internal ones
      if (!recent && (local ? !data.isLocal() : data.isInternal()))
        continue;
      if (details)
      {
        invs.add(new StringBuffer(data.getName()).
            append("\t").append(data.getProvider()).
            append("\t").append(data.getServer()).
            append("\t").append(data.getDatabase()).
            toString());
      }
      else
        invs.add(data.getName());
    }


    Object[] vs = invs.toArray();

    // Sorts the collected strings in natural String order, which is case-sensitive.
    if ((params & 0x40) == 0x40)
      Arrays.sort(vs);
    final int size = vs.length;
    // Entry 30 of messages goes between items only, never before the first or after the last.
    for (i = 0; i < size; i++)
    {
      if (i > 0)
        ret.append(messages[30]);
      ret.append(vs[i]);
    }

    return ret.toString();
  }

  public static final boolean updateRecord(WDObjet objSrc, WDObjet rubMapping, boolean global, long lastoccurrence)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, true);

    return source.update(resolveRubrique(contexte, rubMapping, true), true, global, lastoccurrence);
  }

  /**
   * An empty info string counts as failure and is reported. "" is returned in that case.
   */
  public static final String getConnectionInfo(WDObjet alias, int infocode)
  {

    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();

    WDHF_Connexion connection = getCheckedConnection(contexte, alias, true);

    WDHF dispatcher = contexte.getConnection();

    String info = "";
    try
    {
      info = dispatcher.getInfo(connection.getConnectionHandle(),infocode);
      if (StringUtils.isEmpty(info))
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return info;
  }


  /**
   * "*" becomes a null source name, which stands for all sources. A marker with non-empty text
   * registers a callback, and anything else registers a simple result. This always returns true
   * and does not call reset(), unlike the other entry points here.
   */
  public static final boolean registerCallback(WDObjet src, int typeEvent, WDMarker marqueProc)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

    String sourceName = null;
    boolean allsrc = false;
    allsrc = src.getString().equals("*");
    sourceName = (allsrc ? null : src.getString());

    HFResult result = null;
    if (marqueProc != null && !StringUtils.isEmpty(marqueProc.toString()))
    {
      result = new HFCallbackResult(typeEvent, sourceName,
          WDCallback.resolveCallbackBool(marqueProc, -1, true));
    }
    else
      result =  new HFSimpleResult(typeEvent, sourceName);

    contexte.addPending(result);
    return true;
  }

  /**
   * An empty connection string unlinks sources to no connection. Otherwise the argument is
   * replaced by the resolved connection object, which later casts rely on.
   */
  public static final boolean unlinkConnection(WDObjet src, WDObjet connection)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    boolean nullLink = connection.getString().equals("");
    if (!nullLink)
    {
      connection = getConnectionOf(contexte, connection);
    }

    DataSource source;
    boolean ok = false;

    if(src.getString().equals("*"))
    {
      source = null;
      ok = true;
      // Relinks every resource in iteration order and stops at the first unavailable one, with ok
      // set to false. Sources before it stay relinked.
      Iterator iter = contexte.iterateResources();
      while (iter.hasNext())
      {
        source = (DataSource) iter.next();
        // stops at the first source that cannot be relinked
        if (!source.isAvailable())
        {
          ok = false;
          break;
        }
        if (nullLink)
          source.assignConnection("");
        else
          source.assignConnection(((WDHF_Connexion) connection).getName());
      }
      // Executed queries are reinitialized even when the loop above stopped early.
      for (iter = contexte.iterateQueries();iter.hasNext();)
      {
        HfQuery query = (HfQuery)iter.next();
        if (query.isExecuted())
          query.reinitialize(true);
      }
    }
    else
    {
      source = resolveSource(contexte, src, true);
      // An unavailable source is left untouched and ok stays false. A named link uses
      // switchConnection, while the empty link uses assignConnection("").
      if (source.isAvailable()
      )
      {
        if (nullLink)
        {
          source.assignConnection("");
        }
        else
          source.switchConnection(((WDHF_Connexion) connection).getName());
        ok = true;
      }
    }
    // The native unlink runs only for a connected WDHF_Connexion. In every other case, including
    // the empty link, the Java-side relinking result is returned.
    if (!connection.isConnexion() || !((WDHF_Connexion) connection).isConnected())
      return ok;

    WDHF dispatcher = null;
    try
    {
      dispatcher = contexte.getConnection();
      if (src.getString().equals("*"))
        ok = dispatcher.unlinkAll(((WDHF_Connexion)connection).getConnectionHandle());
      else
        if (source != null)
          ok = dispatcher.unlinkSource(source.getSourceHandle(), ((WDHF_Connexion)connection).getConnectionHandle());
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  public static final boolean setConnectionParams(WDObjet alias, String params, String user, String password, String resourceId, String local)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = getCheckedConnection(contexte, alias, true);
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.defineConnection(connection.getConnectionHandle(),params,user,password,resourceId,local);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * Only a WDHF_Exception with a known dispatcher goes back through reportError. Any other
   * exception, or a null dispatcher, becomes a fatal error with the exception message appended on
   * a new line.
   */
  public static final void handleJniError(WDJNIException exc, WDHF dispatcher)
  {
    if (exc instanceof WDHF_Exception && dispatcher != null)
      reportError(dispatcher);
    else
      WDErreurManager.throwFatalError(MessageFormatter.format(messages[6], new String[0])+"\n"+exc.getMessage());
  }

  /**
   * Empty text is reported as an error, so an empty field is not distinguished from a failed read.
   */
  public static final String getRecordText(WDObjet objSrc, WDObjet rubMapping)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, false);
    DataField field = resolveRubrique(contexte, rubMapping, false);
    WDHF dispatcher = contexte.getConnection();
    String data = "";
    try
    {
      data = dispatcher.readText(source.getSourceHandle(), field.getFieldHandle());
      if (StringUtils.isEmpty(data))
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return data;
  }

  public static final boolean validateRecords(WDObjet objSrc)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    boolean ret = true;
    if (objSrc.getString().equals("*"))
    {
      // Candidates are gathered before any validate call, so the set is fixed first. Read-only
      // sources and unmodified sources are never validated.
      ArrayList candidats = new ArrayList (contexte.resourceCount());
      for (Iterator i = contexte.iterateResources(); i.hasNext();)
      {
        DataSource source = (DataSource) i.next();
        if (source.isReadOnly() )
          continue;
        if (source.isModified()
        )
          candidats.add(source);
      }
      if (!candidats.isEmpty())
        for (Iterator i = candidats.iterator(); i.hasNext();)
        {
          if (ret &&  !((DataSource) i.next()).validate((WDObjet) null))
            ret = false;
        }
    }
    else
      ret =  resolveSource(contexte, objSrc, true).validate((WDObjet) null);

    return ret;
  }

  /**
   * An empty message counts as failure, just as in getConnectionInfo.
   */
  public static final String getErrorMessage(WDObjet alias)
  {

    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = getCheckedConnection(contexte, alias, true);

    WDHF dispatcher = contexte.getConnection();
    String info = "";
    try
    {
      info = dispatcher.getLastError(connection.getConnectionHandle());
      if (StringUtils.isEmpty(info))
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return info;

  }

  public static final boolean flushRecords(WDObjet objSrc)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    // Both "*" and "" select every resource.
    boolean allresources = objSrc.getString().equals("*");
    if (!allresources)
    {
      allresources = objSrc.getString().equals("");
    }
    boolean ok = true;
    if (allresources)
    {
      for (Iterator it = contexte.iterateResources(); it.hasNext();)
      {
        DataSource source = (DataSource) it.next();
        if (source != null)
        {
          // Only opened sources with pending writes are flushed. A source that is not open is
          // never flushed but is still checked for availability below.
          if (source.isOpened())
          {
            // an open source with nothing to write is skipped entirely
            if (!source.hasPendingWrites())
              continue;
            WDHF dispatcher = source.getHF();
            try
            {
              ok = dispatcher.flush(source.getSourceHandle());
              if (!ok)
                reportError(dispatcher);             
            }
            catch(WDJNIException _exc)
            {
              handleJniError(_exc, dispatcher);
            }
          }
        }
        // Returns false at the first unavailable source while the last flush succeeded, so later
        // sources are not flushed.
        if (ok && !source.isAvailable())
          return false;
      }
    }
    else
    {
      DataSource source = resolveSource(contexte, objSrc, false);
      if (source != null)
      {
        boolean isOpen = false;
        if (source.isOpened()
        )
          isOpen = source.hasPendingWrites();

        if(isOpen)
        {
          WDHF dispatcher = source.getHF();

          try
          {
            ok = dispatcher.flush(source.getSourceHandle());
            if (!ok)
              reportError(source.getHF());
          }
          catch(WDJNIException _exc)
          {
            handleJniError(_exc, dispatcher);
          }
        }
      }
      if (source.isOpened() && !ok)
        ok = false;
      else
        ok = source.isAvailable();
    }
    return ok;
  }



}
