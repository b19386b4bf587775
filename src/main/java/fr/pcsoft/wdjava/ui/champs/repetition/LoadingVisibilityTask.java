/*
 * Runnable that shows or hides the renderer's loading view when run, so the change can be
 * scheduled as a task.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class LoadingVisibilityTask implements Runnable {
    final RepeteeRenderer renderer;
    final boolean visible;

    LoadingVisibilityTask(RepeteeRenderer renderer, boolean visible) {
        this.renderer = renderer;
        this.visible = visible;
    }

    @Override
    public void run() {
        renderer.setLoadingViewVisible(visible);
    }
}
