package fr.pcsoft.wdjava.database.hf;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.text.message.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDHFVariableBase;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.Iterator;

/**
 * Static entry points over the current WDHF_Contexte. Most reset the context, resolve the source,
 * field or connection, and then call the native WDHF layer. A WDJNIException is passed to
 * handleJniError and replaced by a neutral result (false, 0, "" or null). A false, zero, empty or
 * null native result is passed to reportError and then returned as is.
 */
public class WDHF_Manager implements HFManagerListener
{
   /**
    * 执行请求：名称是连接名、空或默认连接名时在该连接上执行，否则按请求名执行。
    */
   public static boolean runQuery(String sName, String sOptions)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      if (sName != null)
      {
         WDHF_Connexion connexion = doc.findConnection(sName);

         // A name that matches a connection, is empty, or equals messages[11] is treated as a
         // connection with an empty query text. Any other name becomes the query text with no
         // connection.
         if ((connexion != null) || (sName.equals("")) || (sName.equals(messages[11])))
         {
            return runQueryOnConnection(sName, "", sOptions);
         }
      }

      // A null name never reaches findConnection and runs an empty query text without a
      // connection.
      return runQueryOnConnection(null, sName == null ? "" : sName, sOptions);
   }

   public static final boolean testConnection(String psSource)
   {
      boolean bOk = false;

      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      WDHF wdh = null;

      try
      {
         // 得到连接
         wdh = doc.getConnection();
         // 检测
         bOk = wdh.testConnection(psSource);

         if (!bOk)
         {
            reportError(wdh);
         }
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
      }

      return bOk;
   }

   public static final boolean updateRequest(int idRequete, int confirmationRequise)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      Integer objId = new Integer(idRequete);

      Element elementRequete = null;
      DataSource res = null;

      // 在文档的资源中查找请求
      for (Iterator iResources = doc.iterateResources();iResources.hasNext();)
      {
         res = (DataSource) iResources.next();
         elementRequete = res.getRequestElement(objId);

         if (elementRequete != null) 
         {
            break;
         }
      }
      // 在文档的所有查询中搜索请求
      if (elementRequete == null)
      {
         for (Iterator iter = doc.iterateQueries(); iter.hasNext();)
         {
            res = (HfQuery) iter.next();
            elementRequete = res.getRequestElement(objId);

            if (elementRequete != null)
            {
               break;
            }
         }
      }

      // res still holds the last source visited even when nothing matched, so a non-null res alone
      // does not mean the id was found. Only the pair of checks does.
      if ((elementRequete == null) || (res == null))
      {
         WDErreurManager.raiseError(MessageFormatter.format(messages[10], new String[0]));
      }
      return res.updateRequest(objId, elementRequete,
            confirmationRequise);
   }

   public static final String readValue(WDObjet pSourceData, long nTypeData)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      DataSource resData = resolveSource(doc, pSourceData, true);

      return resData.readValue(nTypeData);
   }

   /**
    * Unlike most entry points, this does not reset the context before querying availability.
    */
   public static final boolean isAvailable()
   {
      boolean bOk = false;

      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      WDHF wdh = null;
      try
      {
         wdh = doc.getConnection();
         bOk = wdh.isAvailable();
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         bOk = false;
      }
      return bOk;
   }

   public static final boolean executeQuery(WDObjet pSource, WDObjet pOperation, long pContext, int nJointure)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      try
      {
         doc.reset();
         
         // 上下文必须大于0。
         if (pContext <= 0)
         {
            WDErreurManager.raiseError(MessageFormatter.format(messages[17], new String[0]));
         }
      }
      catch (WDException e)
      {
         throw e;
      }

      DataSource source = resolveSource(doc, pSource, true);
      DataField champOperation = resolveRubrique(doc, pOperation, true);

      return source.linkField(champOperation, false, true, pContext, nJointure);
   }

   public static final boolean isReady()
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      // getConnection runs outside the try block here, so only the isReady call itself is covered
      // by the WDJNIException handler.
      WDHF wdh = doc.getConnection();

      try
      {
         boolean bOk = wdh.isReady();
         
         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   public static final boolean checkField(WDObjet pSourceData, String pName)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      DataSource resData = getCheckedConnection(doc, pSourceData, false);
      
      WDHF wdh = doc.getConnection();
      
      try
      {
         boolean bOk = wdh.checkField(resData.getHandle(), pName);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   public static final boolean isEmpty(WDObjet pSourceData)
   {
      // No reset is done, and the source is resolved with false.
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      DataSource resData = resolveSource(doc, pSourceData, false);
      
      return resData.isEmpty();
   }

   public static final String readString(WDObjet pSourceData, String pName, long nIDRecord)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      // A connection name takes precedence. The data source is resolved only when no connection
      // matches. pName is used only on the connection path.
      WDHF_Connexion conn = doc.findConnection(pSourceData.getString());
      DataSource resData = null;

      if (conn == null)
      {
         resData = resolveSource(doc, pSourceData, false);
      }
            
      WDHF wdh = doc.getConnection();

      try
      {
         String sValue = null;

         if (conn != null)
         {
            sValue = wdh.readConnectionValue(conn.getHandle(), pName, nIDRecord);
         }
         else
         {
            sValue = wdh.readValue(resData.getHandle(), nIDRecord);
         }

         // An empty or null value can be a real value, so reportError is only asked to check the
         // error state and the value is still returned.
         if (StringUtils.isEmpty(sValue))
         {
            // 如果值为空，则检测是否有错误。
            reportError(wdh);
         }
         
         return sValue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return "";
      }
   }

   public static final boolean isConnected()
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      // The native layer is queried only when the context already reports a connection. Otherwise
      // this returns false without a native call. No reset is done here.
      if (contexte.isConnected())
      {
         WDHF wdh = contexte.getConnection();
         
         try
         {
            return (wdh.isConnected());
         }
         catch (WDJNIException e)
         {
            handleJniError(e, wdh);
         }
      }
      
      return false;
   }

   public static final boolean setProgress(WDObjet pSourceData, WDObjet pDestination, String psDisplayVar, String psJaugeVar, WDObjet pProgress)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      WDHF_Connexion conn = findConnexion(doc, pSourceData, true);
      
      WDHF wdh = doc.getConnection();

      try
      {
         boolean bOk = false;
         
         // A WDHFVariableBase destination is addressed by its integer id, anything else by its
         // name. A gauge wrapper is created only when pProgress is given.
         if (pDestination.checkType(WDHFVariableBase.class) != null)
         {
            bOk = wdh.processById(conn.getHandle(), pDestination.getInt(), psDisplayVar, psJaugeVar, pProgress != null ? WDJaugeJNI.create(pProgress) : null);
         }
         else
         {
            bOk = wdh.processByName(conn.getHandle(), pDestination.getString(), psDisplayVar, psJaugeVar, pProgress != null ? WDJaugeJNI.create(pProgress) : null);
         }

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   public static final boolean setBoolean(WDObjet pSourceData, String pName, boolean bValue)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      WDHF_Connexion conn = findConnexion(doc, pSourceData, true);
      
      WDHF wdh = doc.getConnection();
      
      try
      {
         boolean bOk = wdh.setBoolean(conn.getHandle(), pName, bValue);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   public final static boolean setOption(WDObjet pSourceData, int nOption)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      WDHF_Connexion conn = findConnexion(doc, pSourceData, true);
      WDHF wdh = doc.getConnection();

      try
      {
         boolean bOk = wdh.setOption(conn.getHandle(), nOption);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   /**
    * "*" 表示作用于整个连接，否则作用于指定的数据源。
    */
   public static final boolean setEnabled(WDObjet pSourceData, boolean bEnable)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      // A null source also takes the per-source branch, and resolveSource is called with null.
      if ((pSourceData == null) || (!pSourceData.getString().equals("*")))
      {
         return resolveSource(doc, pSourceData, true).setEnabled(bEnable);
      }
      else
      {
         WDHF wdh = doc.getConnection();
         
         try
         {
            return wdh.setEnabled(bEnable);
         }
         catch (WDJNIException e)
         {
            handleJniError(e, wdh);
            
            // On a native failure, the "*" branch returns true, unlike the other wrappers here,
            // which return false.
            return true;
         }
      }
   }

   public static final boolean flush(WDObjet pSourceData)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      return getConnectionOf(doc, pSourceData).flush(true,
            null);
   }

   public static final boolean deleteRecord(WDObjet pSourceData, long nRecord)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      DataSource source = resolveSource(doc, pSourceData, false);

      return source.deleteRecord(nRecord);
   }

   public static final boolean attachRecord(WDObjet pSourceData, WDObjet pField, int pType)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      DataSource source = resolveSource(doc, pSourceData, true);
      DataField champ = resolveRubrique(doc, pField, true);

      return source.attachField(champ, pType);
   }

   public static final boolean attachRecordWithKey(WDObjet pSourceData, WDObjet pField, WDObjet pKeyColumn, boolean pTypeJoinLeft, long pType)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      DataSource source = resolveSource(doc, pSourceData, true);
      DataField champ = resolveRubrique(doc, pField, true);

      return source.linkFieldWithKey(champ, pKeyColumn, true, pTypeJoinLeft, pType);
   }

   /**
    * "*" 或 null 表示不限定数据源或字段。
    */
   public static final int countRecords(WDObjet pSourceData, WDObjet pField, int psFilterValue)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();
      DataField champ = null;
      DataSource source = null;

      if ((pSourceData != null) && (!pSourceData.getString().equals("*")))
      {
         source = resolveSource(doc, pSourceData, false);
      }
      if (pField != null)
      {
         if (!pField.getString().equals("*"))
         {
            champ = resolveRubrique(doc, pField, false);
         }
      }

      WDHF wdh = doc.getConnection();
      
      try
      {
         // A handle of 0 means no restriction on source or field. It is used when the argument is
         // null or "*".
         long nSourceData = (source != null) ? source.getHandle() : 0;
         long idField = (champ != null) ? champ.getFieldHandle() : 0;

         int nCount = wdh.count(nSourceData, idField, psFilterValue);

         // A count of zero also consults the error state, because the native layer returns zero
         // both for no records and for a failure.
         if (nCount == 0)
         {
            reportError(wdh);
         }

         return nCount;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return 0;
      }
   }

   public static final int insertValue(WDObjet pSourceData, String psFieldName, String piNumRecord, boolean bIsJaugeVisible, String psDataValue, WDObjet pMimeCode)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      WDHF_Connexion conn = findConnexion(doc, pSourceData, true);
      WDHF wdh = doc.getConnection();
      int nCount = 0;

      try
      {
         nCount = wdh.insertValue(conn.getHandle(), psFieldName, piNumRecord, bIsJaugeVisible, psDataValue, pMimeCode != null ? WDJaugeJNI.create(pMimeCode) : null);

         // Zero inserted values is reported and returned as 0, the same value as a native failure.
         if (nCount == 0)
         {
            reportError(wdh);
            
            return 0;
         }
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return 0;
      }
      return nCount;
   }

   public static final boolean attachRecordLink(WDObjet pSourceData, WDObjet pField, boolean pJointLeft, long pJointRight)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      DataSource resData = resolveSource(doc, pSourceData, true);
      DataField champ = resolveRubrique(doc, pField, true);

      // The link always uses context 1, and pJointRight is passed as the join type.
      return resData.linkField(champ, false, pJointLeft, 1L, pJointRight);
   }

   public final static boolean getOption(WDObjet pSourceData, int nOption)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      WDHF_Connexion conn = findConnexion(doc, pSourceData, true);

      WDHF wdh = doc.getConnection();

      try
      {
         boolean bOk = wdh.getOption(conn.getHandle(), nOption);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return false;
      }
   }

   public static final boolean searchRecord(WDObjet pSource, String psRubriqueName, String pKey, String nCaseSensitive, int iBeginRow)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      DataSource resData = resolveSource(doc, pSource, false);

      return resData.search(psRubriqueName, pKey, nCaseSensitive, iBeginRow, false);
   }

   public static final String exportText(WDObjet pSourceData, String pColumnsName, String pCriteria, int nDelimitationMode)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      DataSource source = getCheckedConnection(doc, pSourceData, false);
      WDHF wdh = doc.getConnection();

      try
      {
         String psFullColumnsName = pColumnsName;

         // An empty or null column list is passed through untouched. Only a non-empty one goes
         // through PathResolver.
         if (!StringUtils.isEmpty(psFullColumnsName))
         {
            // 非空时解析为完整路径。
            psFullColumnsName = PathResolver.resolve(pColumnsName).getPath();
         }

         String sValue = wdh.exportText(source.getHandle(), psFullColumnsName, pCriteria, nDelimitationMode);

         // Only null counts as failure here. An empty export string is returned without an error
         // check.
         if (sValue == null)
         {
            reportError(wdh);
         }

         return sValue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return "";
      }
   }

   public static final String getDescription(WDObjet pSourceData)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();
      WDHF_Connexion connection = null;
      
      if (pSourceData != null)
      {
         connection = findConnexion(doc, pSourceData, true);
      }
      
      WDHF wdh = doc.getConnection();
      
      try
      {
         // Without a source, handle 0 is passed and the description is for the context's
         // connection. On a native failure this returns null, not "".
         long htHfConnection = connection != null ? connection.getHandle() : 0;
         
         String sVAlue = wdh.getDescription(htHfConnection);

         if (sVAlue == null)
         {
            reportError(wdh);
         }

         return sVAlue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return null;
      }
   }

   public static final boolean checkLink(WDObjet pSourceData, WDObjet pField, int nLinkId)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      DataSource source = null;
      DataField champ = null;

      if (!pSourceData.getString().equals("*"))
      {
         source = resolveSource(doc, pSourceData, false);
      }
      if (pField != null)
      {
         if (!pField.getString().equals("*"))
         {
            champ = resolveRubrique(doc, pField, false);
         }
      }

      WDHF wdh = doc.getConnection();
      
      try
      {
         // As in countRecords, "*" or a null field gives a 0 handle, meaning any source or any
         // field.
         long idSource = (source != null) ? source.getHandle() : 0;
         long idChamp = (champ != null) ? champ.getFieldHandle() : 0;

         boolean bValue = wdh.checkLink(idSource, idChamp, nLinkId);

         if (!bValue)
         {
            reportError(wdh);
         }

         return bValue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return false;
      }
   }

   public final static boolean hasOption(WDObjet pSourceData, String psOption)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      WDHF_Connexion connection = findConnexion(doc, pSourceData, true);
      WDHF wdh = doc.getConnection();

      try
      {
         boolean b = wdh.hasOption(connection.getHandle(), psOption);
         
         if (!b)
         {
            reportError(wdh);
         }
         
         return b;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   public static final boolean isDirty()
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();
      WDHF wdh = doc.getConnection();

      try
      {
         boolean b = wdh.isDirty();

         if (!b)
         {
            reportError(wdh);
         }

         return b;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);

         return false;
      }
   }

   public static final boolean linkWithKey(WDObjet pSourceData, WDObjet pField, WDObjet pKeyColumn, boolean pTypeJoinLeft, long pExpType)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      // Worked values for the flag rewrite below: 0x80003 (524291) has bit 0x80000 set and becomes
      // 0x3, while 0x3 lacks it and becomes 0x1003 (4099). 524288 is 0x80000 and 4096 is 0x1000.
      doc.reset();

      // 已有 0x80000 标志时去掉它，否则加上 0x1000。
      long lExpType = ((pExpType & 0x80000L) == 524288L) ? (pExpType - 524288L) : (pExpType + 4096L);

      DataSource resData = resolveSource(doc, pSourceData, true);
      DataField champ = resolveRubrique(doc, pField, true);

      return resData.linkFieldWithKey(champ, pKeyColumn, true, pTypeJoinLeft, lExpType);
   }

   /**
    * "*" 表示解除所有链接。
    */
   public static final boolean removeLink(WDObjet pSourceData, WDObjet pField)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();

      doc.reset();

      DataField champ = null;
      // A null champ from "*" asks unlink to remove every link.
      if (!pField.getString().equals("*"))
      {
         champ = resolveRubrique(doc, pField, false);
      }
      // A WDEnregistrement record is unlinked directly and always reports true. Any other source
      // is resolved and reports the result of its own unlink.
      WDEnregistrement pSource = pSourceData != null ? pSourceData.checkType(WDEnregistrement.class) : null;
      if (pSource != null)
      {
         pSource.unlink(champ);
         
         return true;
      }
      else 
      {
         return resolveSource(doc, pSourceData, true).unlink(champ);
      }
   }

   public static final String[] listFields(WDObjet pSourceData, String psFields)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      DataSource resData = getCheckedConnection(doc, pSourceData, false);
      
      WDHF wdh = doc.getConnection();

      try
      {
         // A native failure yields null, so callers must handle a null array.
         return wdh.listFields(resData.getHandle(), psFields);
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return null;
      }
   }

   /**
    * 解析字段；为 null 时使用默认源。
    */
   public static DataField resolveRubrique(WDHF_Contexte pDoc, WDObjet pRubrique, boolean bReset)
   {
      WDObjet pConcreteRubRique;

      if (pRubrique == null)
      {
         pConcreteRubRique = getDefaultSource(pDoc);
      }
      else
      {
         pConcreteRubRique = pRubrique;
      }

      DataField champ = null;

      // A value that is already a field is used as is. Anything else is looked up by name with
      // findStatement, which may give null.
      if (pConcreteRubRique.isRubrique())
      {
         champ = (DataField) pConcreteRubRique;
      }
      else
      {
         champ = findStatement(pDoc, pConcreteRubRique.getString());
      }

      // Preparation runs only when a field was found and bReset is set. A null field is returned
      // unprepared.
      if ((champ != null) && (bReset))
      {
         try
         {
            champ.getSource().prepareField(champ);
         }
         catch (WDException e)
         {
            throw e;
         }
        
      }

      return champ;
   }

   public static final String readMessageText(WDObjet pSourceData, String psCodeMimeDestination, String psStatutConnexion, String psComposantMessage, String psIdMessage, int nBodyPartID)
   {
      WDHF_Contexte doc = WDHF_Contexte.getCurrent();
      doc.reset();

      WDHF_Connexion conn = findConnexion(doc, pSourceData, true);
      WDHF wdh = doc.getConnection();
      String sText;

      try
      {
         sText = wdh.readMessageText(conn.getHandle(), psCodeMimeDestination, psStatutConnexion, psComposantMessage, psIdMessage, nBodyPartID);

         // An empty body can be legitimate, so the error state is checked but the text is returned
         // regardless.
         if (StringUtils.isEmpty(sText))
         {
            // 如果值为空，则检测是否有错误。
            reportError(wdh);
         }
         return sText;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return "";
      }
   }
   
   public static boolean checkExists(WDObjet pSourceData)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();
      
      DataSource res;
      
      try
      {
         res = resolveSource(contexte, pSourceData, false);
      }
      catch (WDException e)
      {
         // 无法解析数据源时视为存在。
         return true;
      }
      
      return res.exists();
   }
}
