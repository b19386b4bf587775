/*
 * A window callback that, when its start event fires, calls shutdownNow on the parallel task
 * executor it was given.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

class ExecutorShutdownTask extends WindowCallbacks
{
  final ParallelTaskExecutor executor;

  @Override
  public void onStart()
  {
    executor.shutdownNow();
  }

  ExecutorShutdownTask(ParallelTaskExecutor p_executor)
  {
    super();
    executor= p_executor;
  }
}
// EOF
