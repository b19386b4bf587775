package fr.pcsoft.wdjava.task;

import java.util.concurrent.CountDownLatch;

class CountDownTaskListener
      implements TaskListener
{
  final ParallelTaskExecutor executor;
  final CountDownLatch countDownLatch;
  
  /**
   * Constructeur
   * @param p_executor L'exécuteur des tâches
   * @param p_latch Le CountDownLatch à décrémenter
   */
  CountDownTaskListener(ParallelTaskExecutor p_executor,CountDownLatch p_latch)
  {
    executor= p_executor;
    countDownLatch= p_latch;
  }
  
  @Override
  public void onTaskDone(WDTacheParallele p_tache)
  {
    countDownLatch.countDown();
  }
}
// EOF
