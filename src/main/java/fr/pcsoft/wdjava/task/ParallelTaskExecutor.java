/*
 * Runs parallel tasks on a fixed-size thread pool shared through a lazily created singleton.
 * submitTask either queues a task on the pool or posts it to the UI thread when option bit 1 is
 * set. newTaskFor wraps each task in a ParallelTaskFuture so that beforeExecute can attach the
 * worker thread and afterExecute can notify listeners. The listeners multimap, guarded by its own
 * monitor, links each task to the countdown listeners of waitAll and the continuation listeners of
 * continueWith. notifyListeners fires and removes them once a task ends. waitAll may run pending
 * tasks inline on the waiting worker thread to avoid starving the pool.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.TaskWaitException;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.MultiMap;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.thread.ThreadOwner;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ParallelTaskExecutor extends ThreadPoolExecutor {

    /**
     * Used as both the core and the maximum size of the pool at construction; setPoolSize can
     * change both later.
     */
    private static final int                                     POOL_SIZE = 16;
    /**
     * Message texts for raised errors, used by index: 0 for a forbidden wait or run on the main
     * thread, 1 for an already started task, 2 for a missing callback, 3 for a failed awaited
     * task.
     */
    private static final String[]                                STRINGS   = new String[] {
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")) };

    private static ParallelTaskExecutor             instance  = null;
    /**
     * Per-task lists of listeners to call when the task ends. Every read and write happens while
     * holding this object's monitor, so registration cannot race with notification.
     */
    private MultiMap<WDTacheParallele, TaskListener> listeners = new MultiMap<WDTacheParallele, TaskListener>();

    /**
     * @see java.util.concurrent.ThreadPoolExecutor#beforeExecute(java.lang.Thread, java.lang.Runnable)
     */
    @Override
    protected void beforeExecute(final Thread pThread, final Runnable pTask) {
        super.beforeExecute(pThread, pTask);
        // Binds the task to the worker thread before it runs; notifyListeners detaches it after
        // the run.
        if (pTask instanceof ParallelTaskFuture) ((ParallelTaskFuture) pTask).getTask().attachThread(pThread);
    }

    /**
     * Blocks until every given task has finished, or until pTimeout milliseconds pass when
     * pTimeout is positive. Returns whether all tasks completed, and throws TaskWaitException if
     * any of them failed.
     */
    public final boolean waitAll(final WDTacheParallele[] pTaches,
                                 final int pTimeout) throws WDCoreException {
        boolean completed = false;
        boolean done = true;
        final CountDownLatch latch;
        // Holding the listeners lock keeps a task from finishing between the isFinished check and
        // the registration, which would leave the latch one count short forever.
        synchronized (listeners) {
            final int count = pTaches.length;
            latch = new CountDownLatch(count);
            final CountDownTaskListener countDownListener = new CountDownTaskListener(this, latch);
            for (final WDTacheParallele task : pTaches) {
                done = task.isFinished();
                if (done) latch.countDown();
                else {
                    // Waiting on the main thread for a task that must itself run on the main
                    // thread raises error 2940, since that task could never run.
                    if ((task.getOptions() & 1) > 0 && MainThread.isMainThread()) WDErreurManager.raiseErrorWithCode(2940, new String[] { MessageFormatter.format(STRINGS[0], new String[0]) });
                    // On informe la tâche qu'une tâche attend son résultat
                    this.listeners.put(task, countDownListener);
                }
            }
        }
        // A pool thread that owns a task runs the awaited tasks itself when the pool is small (5
        // or fewer core threads) or at least 70% busy. For example, with 16 core threads and 12
        // active, 12 >= 11.2, so the tasks run inline.
        final Thread currentThread = Thread.currentThread();
        final int corePoolSize = getCorePoolSize();
        // Si le thread courant a accès à la tache parallèle au travers de l'interface ThreadOwner
        if (currentThread instanceof ThreadOwner) {
            final WDObjet owner = ((ThreadOwner) currentThread)
                    .getTask();
            if (owner != null) {
                // Optimisation si le nombre de threads disponibles est insuffisant
                if (corePoolSize <= 5 || getActiveCount() >= corePoolSize * 0.7) {
                    // On exécute les tâches directement dans le thread courant
                    for (final WDTacheParallele task : pTaches) {
                        final TaskState state = task.getData();
                        // Tasks that must run on the main thread are skipped here. The task state
                        // lock stops the pool from starting the same task while it is being taken
                        // over.
                        if (state != null && (task.getOptions() & 1) == 0) synchronized (state) {
                            final int status = task.getState();
                            if (status <= WDTacheParallele.STATE_RUNNING && status != WDTacheParallele.STATE_PENDING) {
                                // The queued future is cancelled and removed from the pool queue
                                // so the pool does not run the task a second time after the inline
                                // run.
                                if (state.future != null) {
                                    state.future.cancel(true);
                                    this.remove(state.future);
                                    state.future = null;
                                }
                                ((ParallelTaskThread) currentThread).runTask(task);
                            }
                        }
                    }// Fin du 'for'
                }
            }
        }
        try {
            if (pTimeout > 0) {
                // Returns false if the timeout expires before every task has counted down.
                completed = latch.await((pTimeout), TimeUnit.MILLISECONDS);
            }
            else {
                latch.await();
                completed = true;
            }
            if (completed) {
                for (final WDTacheParallele task : pTaches) {
                    // Failure is checked only once all tasks are done; the first failed task ends
                    // the loop with code 2939.
                    if (task.hasFailed()) throw new TaskWaitException(MessageFormatter.format(STRINGS[3], new String[0]), 2939);
                }
            }
        }
        catch (final InterruptedException e) {}
        // An interrupted wait leaves completed as false, unless a timed wait had already set it.
        return completed;
    }

    public final WDTacheParallele submitTask(final WDTacheParallele pTache) {
        // Both checks run before any scheduling, so a rejected task is never queued. Tasks already
        // past STATE_PENDING cannot be submitted again.
        if (pTache.getCallback() == null) WDErreurManager.raiseError(MessageFormatter.format(STRINGS[2], new String[0]));
        if (pTache.getState() > WDTacheParallele.STATE_PENDING) WDErreurManager.raiseError(MessageFormatter.format(STRINGS[1], new String[0]));
        // Option 1 : la tâche est exécutée dans le thread principal
        if ((pTache.getOptions() & 1) > 0) {
            if (MainThread.isMainThread() && !pTache.isMainThreadAllowed()) WDErreurManager.raiseErrorWithCode(2940, new String[] { MessageFormatter.format(STRINGS[0], new String[0]) });
            // The same newTaskFor wrapper is used for the UI thread, so the UI path gets a
            // ParallelTaskFuture like pool tasks do.
            MainThread.runOnUiThread(this.newTaskFor(pTache));
        }
        else this.submit(pTache);
        return pTache;
    }

    public final WDTacheParallele continueWithDescription(WDTacheParallele[] pTaches,
                                                          final WDDescriptionTacheParallele pDescription,
                                                          boolean bAfterOne) {
        return continueWith(pTaches, new WDTacheParallele(pDescription), bAfterOne);
    }

    public final WDTacheParallele continueWithCall(WDTacheParallele[] pTaches,
                                                   final WDMarker pMarqueur,
                                                   final WDObjet[] pArguments,
                                                   final int pNiveau,
                                                   boolean bAfterOne) {
        return continueWith(pTaches, new WDTacheParallele(pMarqueur, pArguments, pNiveau), bAfterOne);
    }

    /**
     * @see java.util.concurrent.ThreadPoolExecutor#afterExecute(java.lang.Runnable, java.lang.Throwable)
     */
    @Override
    protected void afterExecute(final Runnable pTask, final Throwable pException) {
        super.afterExecute(pTask, pException);
        // Runs on the worker thread after each task, including after tasks that threw, so waiters
        // and continuations are always told.
        if (pTask instanceof ParallelTaskFuture) this.notifyListeners(((ParallelTaskFuture) pTask).getTask());
    }

    void notifyListeners(final WDTacheParallele pTask) {
        synchronized (listeners) {
            final List<TaskListener> taskListeners = listeners.get(pTask);
            if (taskListeners != null) {
                // Listeners run while the listeners lock is held; a ContinuationTaskListener can
                // therefore call submitTask from inside this loop.
                for (final TaskListener listener : taskListeners) listener.onTaskDone(pTask);
                this.listeners.remove(pTask);
            }
            // Detaches even when no listener was registered, undoing the attach done in
            // beforeExecute.
            pTask.detachThread();
        }
    }

    /**
     * @see java.util.concurrent.ThreadPoolExecutor#newTaskFor(java.util.concurrent.Callable)
     */
    @Override
    protected RunnableFuture newTaskFor(final Callable pTask) {
        RunnableFuture future = null;
        // requireNonNull makes a null cast result fail here instead of inside the future.
        if (pTask instanceof WDTacheParallele) future = new ParallelTaskFuture(Objects.requireNonNull((WDTacheParallele) pTask));
        else future = super.newTaskFor(pTask);
        return future;
    }

    /**
     * Registers continuationTask to run after pTaches: after the first one to finish when
     * bAfterOne is set, otherwise after all of them. Predecessors that are already finished are
     * counted now rather than waited on. For example, with three predecessors of which one is
     * finished and bAfterOne unset, doneCount starts at 1, listeners go on the other two, and the
     * listener submits when the count reaches 3.
     */
    public final WDTacheParallele continueWith(final WDTacheParallele[] pTaches,
                                               final WDTacheParallele continuationTask,
                                               boolean bAfterOne) {
        synchronized (listeners) {
            List<WDTacheParallele> lstPreviousTasks = Arrays.<WDTacheParallele> asList(pTaches);
            final ContinuationTaskListener continuationListener = new ContinuationTaskListener(this, continuationTask, bAfterOne, lstPreviousTasks);
            // Marking the continuation as running before any submit keeps it from being taken as a
            // plain pending task while it waits.
            continuationTask.markRunning();
            int finishedCount = 0;
            WDTacheParallele firstFinished = null;
            for (final WDTacheParallele task : lstPreviousTasks) {
                if (task.getCallback() == null) WDErreurManager.raiseError(MessageFormatter.format(STRINGS[2], new String[0]));
                // One failed predecessor cancels the continuation at once, whatever bAfterOne
                // says.
                if (task.hasFailed()) {
                    continuationTask.cancel();
                    return continuationTask;
                }
                if (task.isFinished()) {
                    // Only the first finished task is kept, as the precedent used by the bAfterOne
                    // case.
                    if (finishedCount++ == 0) firstFinished = task;
                    continue;
                }
                this.listeners.put(task, continuationListener);
            }
            continuationListener.doneCount = finishedCount;
            // With bAfterOne and one task already finished, the continuation is submitted now.
            // Listeners are still registered on the unfinished tasks, but their later calls reach
            // doneCount 2 or more and never resubmit.
            if (finishedCount == lstPreviousTasks.size() || (bAfterOne && finishedCount > 0)) {
                if (bAfterOne) continuationTask.setPrecedent(firstFinished);
                else continuationTask.setPrecedents(lstPreviousTasks);
                return submitTask(continuationTask);
            }
            return continuationTask;
        }
    }

    /**
     * Sets both core and maximum size to the new value, with a floor of 1, and returns the
     * previous maximum. The maximum is raised first so core never exceeds it. For example, 16 to 4
     * keeps the maximum at 16, sets core to 4, then lowers the maximum to 4; 16 to 32 sets the
     * maximum to 32 and then core to 32.
     */
    public final int setPoolSize(int pNouvelleTaille) {
        if (pNouvelleTaille < 1) pNouvelleTaille = 1;
        final int previousSize = this.getMaximumPoolSize();
        setMaximumPoolSize(Math.max(getCorePoolSize(), pNouvelleTaille));
        setCorePoolSize(pNouvelleTaille);
        if (this.getMaximumPoolSize() > pNouvelleTaille) {
            setMaximumPoolSize(pNouvelleTaille);
        }
        return previousSize;
    }

    public static final ParallelTaskExecutor getInstance() {
        // Lazily creates the shared executor on first use.
        if (instance == null) instance = new ParallelTaskExecutor();
        return instance;
    }

    private ParallelTaskExecutor() {
        // Keep-alive is 0 and the queue is unbounded, so extra tasks queue instead of being
        // rejected. The application manager gets a shutdown task for this executor.
        super(POOL_SIZE, POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ParallelThreadFactory());
        WDApplicationManager.getInstance().addListener(new ExecutorShutdownTask(this));
    }

    public final WDTacheParallele submitDescription(final WDDescriptionTacheParallele pDescription) {
        return submitTask(new WDTacheParallele(pDescription));
    }

    public final WDTacheParallele submitCall(final WDMarker pMarqueur,
                                             final WDObjet[] pArguments,
                                             final int pNiveau) {
        return submitTask(new WDTacheParallele(pMarqueur, pArguments, pNiveau));
    }

    /**
     * XORs each character in place with a key that cycles through five values by position, then
     * interns the result.
     */
    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c = cs[i];
            int mod = i % 5;
            c = (char) (c ^ (mod == 0 ? 0x78 : mod == 1 ? 0x50 : mod == 2 ? 0x22 : mod == 3 ? 0x49 : 0x5B));
            cs[i] = c;
        }
        return (new String(cs)).intern();
    }

    /**
     * Returns the string's characters; only a one-character input is XORed with the last key.
     */
    private static char[] encodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x5B;
        }
        return cs;
    }

}
