package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.database.hf.HFContext;

import java.util.concurrent.atomic.AtomicInteger;

final class TaskState {
  private static final AtomicInteger idCounter = new AtomicInteger(0);
  private WDCallback                      callback = null;
  private int                             options = 0;
  private WDObjet[]                       args = null;
  ParallelTaskFuture                      future = null;
  private int                             id;
  private boolean                         cancelled = false;
  private Thread                          thread              = null;
  private WDObjet                         result            = null;
  private boolean                         resultSet      = false;
  private HFContext                       hfContext = null;
  
  TaskState(WDCallback pMarqueur, int pNiveau, WDObjet[] pValeurs) {
    super();
    callback = pMarqueur;
    options = pNiveau;
    args = pValeurs;
    id = idCounter.incrementAndGet();
    if ((options & 4)>0 || (options & 2)>0){
      hfContext = ContextManager.getForThread(HFContext.class,(options&2)>0);
    }
  }
  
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
