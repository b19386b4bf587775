/*
 * Runs its target on a worker thread, then posts the result handler to the main-thread handler so
 * that the handler runs only after the target has returned. If the target throws, super.run
 * propagates the exception and the post is skipped.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.thread.MainThread;

final class ResultPostThread extends Thread {

	final Runnable resultPostHandler ;

	ResultPostThread( Runnable target, Runnable resultPostHandler ) {
		super( target ) ;
		this.resultPostHandler = resultPostHandler ;
	}

	@Override
	public void run() {
		super.run();
		MainThread.getHandler().post( resultPostHandler ) ;
	}
}
