/*
 * Makes each pool thread a ParallelTaskThread, which waitAll needs in order to run tasks inline.
 */
package fr.pcsoft.wdjava.task;

import java.util.concurrent.ThreadFactory;

final class ParallelThreadFactory implements ThreadFactory {
  @Override
  public Thread newThread(Runnable r) {
    return new ParallelTaskThread(r);
  }
}
