package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.MainThread;

import java.util.concurrent.FutureTask;

/**
 * Future associé à une tâche parallèle
 */
public final class ParallelTaskFuture extends FutureTask<WDObjet>
{
  final WDTacheParallele task;

  @Override
  public void run()
  {
    boolean l_bMainThread = MainThread.isMainThread();
    if(l_bMainThread)
    {
      ParallelTaskExecutor.getInstance().beforeExecute(Thread.currentThread(),this);
      MainThread.setCurrentTask(task);
    }
    try
    {
      super.run();
      if(l_bMainThread)
      {
        ParallelTaskExecutor.getInstance().afterExecute(this,null);
      }
    }
    catch(Throwable t)
    {
      if(l_bMainThread)
      {
        ParallelTaskExecutor.getInstance().afterExecute(this,t);
      }
    }
    finally
    {
      if(l_bMainThread)
      {
        // Restoration du contexte
        MainThread.setCurrentTask(null);
      }
    }
  }

  /**
   * Constructeur
   * @param p_task La tâche associée
   */
  public ParallelTaskFuture(WDTacheParallele p_task)
  {
    super(p_task);
    task= p_task;

    // Associe le future à la tâche afin que cette dernière puisse éventuellement l'annuler
    synchronized(task.taskData)
    {
      task.taskData.future= this;
    }
  }
  
  /**
   * @return La tâche associée
   */
  public final WDTacheParallele getTask()
  {
    return task;
  }
  
}
// EOF
