/*
 * Mutable per-task record: callback, option bits, arguments, the pool future, the bound thread,
 * the result, an HF database context and the precedent task. Its fields are package-visible for
 * direct use by the task classes. release drops every reference, and the HF context is freed with
 * it.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.database.hf.HFContext;

import java.util.concurrent.atomic.AtomicInteger;

final class TaskState {
  /**
   * Shared across all tasks, so ids start at 1 and are unique within the process.
   */
  private static final AtomicInteger idCounter = new AtomicInteger(0);
  WDCallback                              callback = null;
  int                                     options = 0;
  WDObjet[]                               args = null;
  ParallelTaskFuture                      future = null;
  private int                             id;
  boolean                                 cancelled = false;
  Thread                                  thread              = null;
  private WDObjet                         result            = null;
  private boolean                         resultSet      = false;
  HFContext                               hfContext = null;
  /** Tâche (ou tableau des tâches) dont cette tâche est la continuation */
  WDObjet                                 precedent = null;
  /** Tâche en attente (continuation qui attend ses tâches précédentes) */
  boolean                                 running = false;
  
  TaskState(WDCallback pMarqueur, int pNiveau, WDObjet[] pValeurs) {
    super();
    callback = pMarqueur;
    options = pNiveau;
    args = pValeurs;
    id = idCounter.incrementAndGet();
    // When option bit 2 or 4 is set, the HF context for the creating thread is captured now, so
    // the task can use it later on another thread. Bit 2 is also passed as the boolean argument to
    // getForThread.
    if ((options & 4)>0 || (options & 2)>0){
      hfContext = ContextManager.getForThread(HFContext.class,(options&2)>0);
    }
  }
  
  /**
   * @return l'identifiant de la tâche
   */
  final int getId() {
    return id;
  }

      /**
       * Drops references so a finished task holds no callback, arguments, future, thread or
       * result. The HF context is released before its reference is cleared. Cancelled state, id
       * and options are kept.
       */
      void release(){
        this.callback = null;
        this.args = null;
        this.future = null;
        if (this.hfContext!=null){
          this.hfContext.release();
          this.hfContext = null;
        }
        this.thread = null;
        this.result = null;
      }
  
  
}
