/*
 * Pool worker thread that records which parallel task it is running and keeps per-task execution
 * state: context, held locks and cleanup hooks. assignTask resets this state for a new task and
 * releaseTask clears it once the same task ends. runTask lets a worker that is waiting in waitAll
 * run another task inline: it saves its own state, runs the task's future through the executor's
 * before and after hooks, then restores the saved state.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.thread.ManagedThread;
import fr.pcsoft.wdjava.thread.ThreadCleanup;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelTaskThread extends ManagedThread{

  /**
   * Texts by index: 0 is the thread name prefix, 1 is the assertion message in releaseTask.
   */
  private static final String[] STRINGS = new String[] { decodeString(encodeChars("")), decodeString(encodeChars("")) };
  /**
   * Gives each new worker a sequence number, padded to 3 digits by the constructor.
   */
  private static final AtomicInteger threadCounter = new AtomicInteger(1);
  private WDTacheParallele           currentTask          = null;
  
  /**
   * The saved fields are restored after the nested run. Without that, the inner task's assignTask
   * and releaseTask would leave this thread without the outer task's context.
   */
  public final void runTask(WDTacheParallele pTache){
    // Préservation du contexte d'execution du thread courant
    ContextManager savedContext = context;
    WDTacheParallele savedTask = currentTask;
    LinkedList savedLocks = heldLocks;
    List<ThreadCleanup> savedCleanupHooks = cleanupHooks;
    // On récupère l'état de la tâche qui porte sa Future
    TaskState state = pTache.getData();
    // A task that has never been submitted has no future yet, so one is created through the
    // executor's newTaskFor.
    if (state.future==null){
      // On en crée une si nécessaire
      ParallelTaskExecutor.getInstance().newTaskFor(pTache);
    }
    Throwable error = null;
    try {
      // Calling the executor hooks by hand attaches the thread and, afterwards, notifies
      // listeners, just as a pool-run task would.
      ParallelTaskExecutor.getInstance().beforeExecute(this,state.future);
      // Et on éxécute la tâche
      state.future.run();
    } catch (Throwable e) {
      error = e;
    }
    // Runs even when the future threw, so waiters and continuations of the inline task are still
    // told.
    ParallelTaskExecutor.getInstance().afterExecute(state.future,error);

    // Puis on restaure le contexte d'éxécution du thread
    currentTask = savedTask;
    context = savedContext;
    heldLocks = savedLocks;
    cleanupHooks = savedCleanupHooks;
  }
  
  /**
   * The fields are set to null instead of cleared because runTask may hold references to the outer
   * task's objects.
   */
  public final void assignTask(WDTacheParallele pTache){
    currentTask = pTache;
    context = null;
    heldLocks = null;
    cleanupHooks = null;
  }
  
  /**
   * Only acts when pTache is the current task; a mismatch is reported through the assertion and
   * otherwise ignored.
   */
  final void releaseTask(WDTacheParallele pTache){
    AssertionReporter.assertSame(currentTask,pTache,STRINGS[1]);
    if (pTache==currentTask){
      currentTask = null;
      releaseResources();
      if (this.context!=null){
        this.context.clear();
        this.context = null;
      }
      if (this.heldLocks!=null){
        this.heldLocks.clear();
        this.heldLocks = null;
      }
      if (this.cleanupHooks!=null){
        this.cleanupHooks.clear();
        this.cleanupHooks = null;
      }
    }
  }
  
  public ParallelTaskThread(Runnable pCode){
    super(STRINGS[0]+ValueConverter.padLeft(threadCounter.getAndIncrement(),3),pCode);
  }

  @Override
  protected void runBody() throws InvocationTargetException {
    // The pool's Runnable is executed through ManagedThread.runDirect.
    runDirect();
  }

  @Override
  public WDObjet getTask() {
    return currentTask;
  }

  /**
   * Pas d'utilisation.
   * @see fr.pcsoft.wdjava.thread.ManagedThread#clear()
   */
  @Override
  public void clear(){
    // Unsupported; state is reset through clearState instead.
    throw new UnsupportedOperationException();
  }

  @Override
  public synchronized void clearState() {
    super.clearState();
    currentTask = null;
  }

  @Override
  public boolean setLevel(int pNiveauPriorite) {
    throw new UnsupportedOperationException();
  }

  
  private static String decodeString(char[] cs){
    int length = cs.length;
    for(int i = 0;length>i;i++){
      char c = cs[i];
      int mod=i%5;
      c = (char) (c^(mod==0?0x30:mod==1?0x78:mod==2?0x3A:mod==3?0x45:0x55));
      cs[i] = c;
    }
    return (new String(cs)).intern();
  }

  private static char[] encodeChars(String s){
    char[] cs = s.toCharArray();
    if (cs.length == 1){
      cs[0]^=0x55;
    }
    return cs;
  }

  
}
