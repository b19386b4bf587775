/*
 * Delays a continuation task until its predecessors report completion. The executor registers one
 * instance on each unfinished predecessor and seeds doneCount with the number already finished.
 * With bAfterOne, the first completion submits the continuation with that task as its precedent.
 * Otherwise the listener waits until doneCount equals the list size. Any failure cancels the
 * continuation.
 */
package fr.pcsoft.wdjava.task;

import java.util.List;

class ContinuationTaskListener implements TaskListener {
  final ParallelTaskExecutor executor;
  final WDTacheParallele     continuationTask;
  final boolean              bAfterOne;
  final List                 lstPreviousTasks;
  private int                errorCount;
  int                        doneCount;

  @Override
  public void onTaskDone(WDTacheParallele pTache) {
    this.doneCount++;
    if (pTache.hasFailed())
      this.errorCount++;
    // errorCount never decreases, so after one failure every later notification cancels again
    // instead of submitting.
    if (errorCount > 0)
      continuationTask.cancel();
    else if (bAfterOne && doneCount == 1) {
      continuationTask.setPrecedent(pTache);
      executor.submitTask(continuationTask);
    }
    else if (!bAfterOne && doneCount == lstPreviousTasks.size()) {
      continuationTask.setPrecedents(lstPreviousTasks);
      executor.submitTask(continuationTask);
    }
  }

  ContinuationTaskListener(ParallelTaskExecutor pExecutor,
      WDTacheParallele pTache, boolean pAfterOne, List pPrecedent) {
    this.executor = pExecutor;
    this.continuationTask = pTache;
    this.bAfterOne = pAfterOne;
    this.lstPreviousTasks = pPrecedent;
    this.errorCount = 0;
    this.doneCount = 0;
  }

}
