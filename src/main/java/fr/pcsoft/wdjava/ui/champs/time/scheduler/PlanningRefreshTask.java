/*
 * Runnable that refreshes the planning body with refresh then refreshAll and clears
 * planningLayout.pendingRefresh; on a released planning it returns early and leaves that field
 * untouched.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class PlanningRefreshTask implements Runnable {
    final PlanningLayout planningLayout;

    @Override
    public void run() {
        if (planningLayout.planning.isReleased()) {
            return;
        }
        planningLayout.body.refresh();
        planningLayout.body.refreshAll();
        planningLayout.pendingRefresh = null;
    }

    PlanningRefreshTask(PlanningLayout planningLayout) {
        this.planningLayout = planningLayout;
    }
}
