package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.api.WDAPITacheParallele;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauRow;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.thread.ThreadOwner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

@WDTypeAlias(nom = "T\u00e2cheParall\u00e8le")
@LinkedAPI(classe = WDAPITacheParallele.class)
public class WDTacheParallele    extends WDObjetPOO
                     implements Callable<WDObjet>,TaskHandle
{
  public static final  ObjectCreator<WDTacheParallele> CREATOR = new WDTacheParalleleFactory();

  /** Identifiant d'état : non commencée */
  public static final int STATE_NONE = 0;
  /** Identifiant d'état : assignée à un thread */
  public static final int STATE_THREAD_ASSIGNED   = 3;
  public static final int STATE_RUNNING  = 2;
  /** Identifiant d'état : en attente d'exécution */
  public static final int STATE_PENDING  = 1;
  public static final int STATE_SCHEDULED  = 1;
  /** Identifiant d'état : terminée */
  public static final int STATE_DONE   = 4;
  /** Identifiant d'état : annulée alors qu'un thread lui est assigné */
  public static final int STATE_CANCELLED_RUNNING   = 5;
  /** Identifiant d'état : annulée */
  public static final int STATE_CANCELLED   = 6;

  public static final int STATE_STARTED   = 2;
  /** Identifiant d'état : terminée */
  public static final int STATE_COMPLETED= 4;

  // Chaînes masquées, décodées au chargement de la classe
  private static final String[] STRINGS = {decode(toChars("")),
                                           decode(toChars("")), decode(toChars("")), decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars("")), decode(toChars("")), decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars("")),
                                           decode(toChars(""))};

  /**
   * Propriétés supportées par le type
   */
  public static final EWDPropriete[] SUPPORTED_PROPERTIES = {EWDPropriete.PROP_ANNULEE,
                                                             EWDPropriete.PROP_ETAT,
                                                             EWDPropriete.PROP_IDENTIFIANT,
                                                             EWDPropriete.PROP_TERMINEE,
                                                             EWDPropriete.PROP_VALEURRENVOYEE};

  TaskState             taskData= null;

  /**
   * Constructeur
   * @param p_marker Procédure à exécuter
   */
  public WDTacheParallele(WDMarker p_marker)
  {
    this(p_marker,null,0);
  }

  /**
   * Constructeur
   * @param p_marker Procédure à exécuter
   * @param p_tabParametres Paramètres à passer à la procédure
   */
  public WDTacheParallele(WDMarker p_marker,
                          WDObjet[] p_tabParametres)
  {
    this(p_marker,p_tabParametres,0);
  }

  /**
   * Constructeur
   * @param p_marker Procédure à exécuter
   * @param p_tabParametres Paramètres à passer à la procédure
   * @param p_nPriorite Priorité de la tâche
   */
  public WDTacheParallele(WDMarker p_marker,
                          WDObjet p_tabParametres[],
                          int     p_nPriorite)
  {
    WDCallback l_callback = WDCallback.resolveCallbackSimple(p_marker,p_tabParametres != null ? p_tabParametres.length : 0);
    if(p_tabParametres != null)
    {
      // résolution des paramètres en mode non bloquant
      WDParametre.traiterParametreTraitementNonBloquant(p_tabParametres);
    }
    taskData= new TaskState(l_callback,p_nPriorite,p_tabParametres);
  }

  /**
   * Constructeur à partir d'une description de tâche parallèle
   * @param p_objDescription La description de la tâche parallèle
   */
  public WDTacheParallele(WDObjet p_objDescription)
  {
    WDDescriptionTacheParallele l_data= p_objDescription.checkType(WDDescriptionTacheParallele.class);
    if(l_data != null)
    {
      // Création du callback
      WDCallback l_callback= l_data.getCallback();
      int l_nPriority= l_data.getPriorite();

      // Parametres
      WDObjet l_tabParameters[]= null;
      int l_nNbParam= l_data.getNbParametres();
      if(l_nNbParam > 0)
      {
        l_tabParameters= new WDObjet[l_nNbParam];
        TableauRow l_tabData= l_data.getParametres();
        for (int l_nParam = 0; l_nParam <l_nNbParam; l_nParam++)
        {
          l_tabParameters[l_nParam]= l_tabData.getElementByIndice(l_nParam).getValeur();
        }
      }
  
      // construction du data de la tâche
      taskData = new TaskState(l_callback,l_nPriority,l_tabParameters);
    }
  }

  /**
   * Constructeur par défaut
   */
  public WDTacheParallele()
  {
  }

  @Override
  public WDObjet call() throws Exception
  {
    try
    {
      if(taskData != null)
      {
        // Exécution procedure
        try
        {
          return taskData.callback.execute(WDCallback.FLAG_IGNORE_ERRORS,taskData.args);
        }
        catch(ThreadDeath e)
        {
          synchronized(taskData)
          {
            if(taskData.future != null) { taskData.future.cancel(true); }
          }
        }
      }
    }
    catch(Exception e)
    {
      throw e;
    }
    return new WDVoid();
  }

 @Override
  public boolean equals(Object p_objet)
  {
    // On commence par la reflexivité
    if(this == p_objet)
    {
      return true;
    }

    if(p_objet instanceof WDTacheParallele)
    {
      // c'est la référence qui fait foi.
      return ((WDTacheParallele)p_objet).taskData == taskData;

    }

    return false;
  }


  /**
   * Affectation d'une propriété
   * @param p_propriete La propriété
   * @param p_objValeur Valeur de la propriété
   */
  @Override
  public void setProp(EWDPropriete p_propriete, WDObjet p_objValeur)
  {
    // Détermination de la propriété
    switch(p_propriete)
    {
      case PROP_ANNULEE:
      case PROP_TERMINEE:
      case PROP_ETAT:
      case PROP_IDENTIFIANT:
      case PROP_VALEURRENVOYEE: {WDErreurManager.signalerErreur(MessageFormatter.getMessage(STRINGS[7]
          ,p_propriete.getNom())); return;}
    }
    super.setProp(p_propriete,p_objValeur);
  }

  /**
   * Lecture d'une propriété
   * @param p_propriete La propriété
   */
  @Override
  public WDObjet getProp(EWDPropriete p_propriete)
  {
    // Détermination de la propriété
    switch(p_propriete)
    {
      case PROP_ANNULEE: return new WDBooleen(isCancelled());
      case PROP_TERMINEE: return new WDBooleen(getState() == STATE_COMPLETED);
      case PROP_ETAT: return new WDEntier4(getState());

      case PROP_IDENTIFIANT: return new WDEntier4(getTaskId());
      case PROP_VALEURRENVOYEE: return getResult();

      case __PROP_MA_TACHE_PARALLELE_PRECEDENTE:
      case __PROP_MES_TACHES_PARALLELES_PRECEDENTES:
      {
        // pré-analyse des précédentes
        if(taskData == null || taskData.precedent == null)
        {
          WDErreurManager.signalerErreur(MessageFormatter.getMessage(STRINGS[1]));
        }
        if(taskData.precedent instanceof IWDCollection)
        {
          if(p_propriete== EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE)
          {
            if(((IWDCollection)taskData.precedent).getNbElementTotal() > 1)
            {
              WDErreurManager.signalerErreur(MessageFormatter.getMessage(STRINGS[0]));
              return null;
            }
            return ((IWDCollection)taskData.precedent).getElementByIndice(0);
          }
          return taskData.precedent;
        }
        if(p_propriete == EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES)
        {
          // on crée un tableau à partir de l'objet
          taskData.precedent= new WDTableauSimple(Arrays.asList(new WDObjet[]{taskData.precedent}),new PrecedentElementFactory());
        }
        return taskData.precedent;
      }
    }

    // On passe au parent.
    return super.getProp(p_propriete);
  }

  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.signalerErreur(MessageFormatter.getMessage(STRINGS[10],getNomType()));
    return null;
  }

  @Override
  public WDObjet getClone()
  {
    return (WDTacheParallele)super.getClone();
  }
          
  @Override
  public void setValeur(WDObjet p_objValeur)
  {
    WDTacheParallele l_tache= p_objValeur.checkType(WDTacheParallele.class);
    if(l_tache != null)
    {
      taskData= l_tache.taskData;
    }
    else
    {
      super.setValeur(p_objValeur);
    }
  }
    
  @Override
  public String getNomType()
  {
    return MessageFormatter.getTexte(STRINGS[2]);
  }
  
  @Override
  public void razVariable()
  {
  }
  
  @Override
  public int getTypeVar()
  {
    return 2057;
  }
  
  @Override
  public int hashCode()
  {
    if(taskData != null)
    {
      return taskData.hashCode();
    }
    return super.hashCode();
  }
  
  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  @Override
  public HFContext getHFContext()
  {
    if(taskData != null)
    {
      if(taskData.hfContext == null)
      {
        taskData.hfContext= ContextManager.getForThread(HFContext.class,true);
      }
      return taskData.hfContext;
    }
    return null;
  }

  public final int getTaskId()
  {
    return taskData != null ? taskData.getId() : 0;
  }

  public final int getTaskNumber()
  {
    return taskData != null ? taskData.getId() : 0;
  }

  public final boolean isRunning()
  {
    return taskData != null ? taskData.running : false;
  }

  /**
   * Renvoie l'état de la tâche
   */
  public final int getState()
  {
    return computeState();
  }

  /**
   * Indique si la tâche a été annulée
   */
  public final boolean isCancelled()
  {
    int l_nState= getState();
    return l_nState == STATE_CANCELLED || l_nState == STATE_CANCELLED_RUNNING;
  }

  /**
   * Indique si la tâche est terminée et n'est plus attachée à un thread
   */
  public final boolean isReleasable()
  {
    if(taskData != null)
    {
      synchronized(taskData)
      {
        return getState() > STATE_THREAD_ASSIGNED && (taskData.thread == null);
      }
    }
    return false;
  }

  /**
   * Attend la fin de la tâche et renvoie son résultat
   * @return La valeur retournée par la procédure.
   */
  public final WDObjet getResult()
  {
    WDCallback l_callback= taskData != null ? taskData.callback : null;
    if(l_callback == null)
    {
      WDErreurManager.signalerErreur(MessageFormatter.getMessage(STRINGS[3]));
      return null;
    }

    int l_nState;
    FutureTask<?> l_future;
    synchronized(taskData)
    {
      l_nState= computeState();
      l_future= taskData.future;
    }

    if(l_nState == STATE_NONE)
    {
      WDErreurManager.signalerErreur(MessageFormatter.getMessage(STRINGS[6]));
    }
    else if(l_nState == STATE_CANCELLED_RUNNING || l_nState == STATE_CANCELLED)
    {
      WDErreurManager.signalerErreurNumero(2939, new String[]{MessageFormatter.getMessage(STRINGS[5])});
    }
    else
    {
      AssertionReporter.assertNotNull(l_future,STRINGS[4]);

      // sinon on se rend après avoir récupéré l'info
      try
      {
        return (WDObjet) l_future.get();
      }
      catch(CancellationException e)
      {
        WDErreurManager.signalerErreurNumero(2939, new String[]{MessageFormatter.getMessage(STRINGS[5])});
      }
      catch(Exception e)
      {
        WDErreurManager.signalerException(e);
      }
    }
    return null;
  }

  /**
   * Calcul de l'état de la tâche
   */
  private final int computeState()
  {
    if(taskData == null)
    {
      return STATE_NONE;
    }

    int l_nRet= STATE_NONE;
    synchronized(taskData)
    {
      if(taskData.future != null)
      {
        if(taskData.future.isCancelled()) { l_nRet= STATE_CANCELLED; }
        else if(taskData.future.isDone()) { l_nRet= STATE_COMPLETED; }
        else if(taskData.thread != null) { l_nRet= STATE_THREAD_ASSIGNED; }
        else if(taskData.running)
        {
          l_nRet= STATE_PENDING;
        }
        else
        {
          l_nRet= STATE_RUNNING;
        }
      }

      // Prise en compte de l'annulation
      if(taskData.cancelled)
      {
        if(l_nRet <= STATE_PENDING)
        {
          l_nRet= STATE_CANCELLED;
        }
        else if(l_nRet == STATE_THREAD_ASSIGNED)
        {
          l_nRet= STATE_CANCELLED_RUNNING;
        }
      }
      else if(l_nRet == STATE_NONE && taskData.running)
      {
        // etat en attente
        l_nRet= STATE_PENDING;
      }
    }

    return l_nRet;
  }

  /**
   * Annule la tâche
   */
  public final void cancel()
  {
    if(taskData != null)
    {
      synchronized(taskData)
      {
        if(taskData.callback == null)
        {
          WDErreurManager.signalerErreur(MessageFormatter.getMessage(STRINGS[3]));
        }

        // si la tâche est déjà terminée alors on zap
        int l_nState= getState();
        if(l_nState > STATE_THREAD_ASSIGNED)
        {
          return;
        }

        // on marque la tâche comme annulée
        taskData.cancelled= true;

        if(l_nState <= STATE_STARTED)
        {
          // pas encore lancée : elle ne le sera plus
          if(taskData.future != null) { taskData.future.cancel(false); }
          ParallelTaskExecutor.getInstance().notifyListeners(this);
        }
      }
    }
  }

  public final void markRunning()
  {
    if (taskData != null)
    {
      taskData.running = true;
    }
  }

  public final WDCallback getCallback()
  {
    return taskData != null ? taskData.callback : null;
  }

  /**
   * @return les options (niveau) de la tâche : 1 = exécutée dans le thread principal, 2 et 4 = avec un contexte HF
   */
  public final int getOptions()
  {
    return taskData != null ? taskData.options : 0;
  }

  /**
   * Indique si la tâche est terminée (exécutée ou annulée avant son exécution)
   */
  public final boolean isFinished()
  {
    int l_nState= getState();
    return l_nState == STATE_COMPLETED || l_nState == STATE_CANCELLED;
  }

  /**
   * Indique si la tâche a échoué : annulée ou terminée sur une erreur
   */
  public final boolean hasFailed()
  {
    if(taskData == null)
    {
      return false;
    }
    FutureTask<?> l_future;
    synchronized(taskData)
    {
      if(taskData.cancelled)
      {
        return true;
      }
      l_future= taskData.future;
    }
    if(l_future == null || !l_future.isDone())
    {
      return false;
    }
    try
    {
      l_future.get();
      return false;
    }
    catch(Exception e)
    {
      return true;
    }
  }

  /**
   * Indique si la tâche peut être lancée dans le thread principal depuis le thread principal :
   * c'est le cas d'une continuation, lancée à la fin de ses tâches précédentes
   */
  public final boolean isMainThreadAllowed()
  {
    return taskData != null && taskData.running;
  }

  @Override
  public EWDPropriete[] getSupportedProperties()
  {
    return SUPPORTED_PROPERTIES;
  }

  /**
   * Associe un thread à la tâche
   * @param p_thread Le thread qui exécute la tâche
   */
  final void attachThread(Thread p_thread)
  {
    if(taskData != null)
    {
      synchronized(taskData)
      {
        AssertionReporter.assertNull(taskData.thread,STRINGS[8]);
        taskData.thread= p_thread;

        if(p_thread instanceof ParallelTaskThread)
        {
          ((ParallelTaskThread)p_thread).assignTask(this);
        }
        

        AssertionReporter.assertNotInstance(p_thread,ParallelTaskThread.class,STRINGS[9]);
        
        // Si la tâche possède un context HF alors ajout de cette donnée au contexte
        // du thread assigné
        if(taskData.hfContext != null && (p_thread instanceof ThreadOwner))
        {
          ((ThreadOwner)p_thread).getContextManager().register(taskData.hfContext);
          taskData.hfContext= null;
        }
      }
    }
  }

  /**
   * Détache le thread associé à la tâche
   */
  final void detachThread()
  {
    if(taskData != null)
    {
      // On détache le thread
      synchronized(taskData)
      {
        Thread l_thread= taskData.thread;

        if((l_thread instanceof ParallelTaskThread))
        {
          ((ParallelTaskThread)l_thread).releaseTask(this);
          taskData.hfContext= null;
        }

        taskData.thread= null;
                        
        if(taskData.hfContext != null)
        {
          // Libération du context HF
          taskData.hfContext.release();
          taskData.hfContext= null;
        }
      }
    }
  }

  /**
   * Mémorise la tâche précédente
   * @param p_tache La tâche précédente
   */
  void setPrecedent(WDTacheParallele p_tache)
  {
    if(taskData != null)
    {
      AssertionReporter.assertNull(taskData.precedent,STRINGS[11]);
      taskData.precedent= p_tache;
    }
  }

  /**
   * Mémorise les tâches précédentes
   * @param p_vTaches Les tâches précédentes
   */
  void setPrecedents(List<WDTacheParallele> p_vTaches)
  {
    if(taskData != null)
    {
      AssertionReporter.assertNull(taskData.precedent,STRINGS[11]);
      taskData.precedent= new WDTableauSimple(p_vTaches,new PrecedentElementFactory());
    }
  }

  @Override
  public void release()
  {
    if(taskData != null)
    {
      taskData.release();
    }
  }

  public final TaskState getData()
  {
    return taskData;
  }

  private static String decode(char[] p_tabChars)
  {
    int l_nLength = p_tabChars.length;
    for (int l_nIndex = 0; l_nLength > l_nIndex; l_nIndex++)
    {
      char l_char = p_tabChars[l_nIndex];
      int l_nKeyIndex = l_nIndex % 5;
      p_tabChars[l_nIndex] = (char) (l_char ^ (l_nKeyIndex != 0 ? l_nKeyIndex != 1 ? l_nKeyIndex != 2 ? l_nKeyIndex != 3 ? 8 : 16 : 101 : 99 : 114));
    }
    return new String(p_tabChars).intern();
  }

  private static char[] toChars(String p_sValue)
  {
    char[] l_tabChars = p_sValue.toCharArray();
    if (l_tabChars.length == 1)
    {
      l_tabChars[0] ^= 8;
    }
    return l_tabChars;
  }
}
// EOF
