/*
 * Posted task that updates the sticky header positions, passing true only when the pending state
 * is 2. It then resets the pending state to 0.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class PendingUpdateRunnable implements Runnable
{
	final StickyRuptureLayout owner;

	PendingUpdateRunnable(StickyRuptureLayout _owner)
	{
		this.owner=_owner;
	}

	@Override public void run()
	{
		this.owner.renderer.stickyHeader.updateHeaderPositions(StickyRuptureLayout.getPendingState(this.owner)==2);
		StickyRuptureLayout.setPendingState(this.owner,0);
	}
}
