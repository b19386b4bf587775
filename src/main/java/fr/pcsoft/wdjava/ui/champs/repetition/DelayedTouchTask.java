/*
 * Deferred touch handler that, when run, clears the renderer's pending touch, looks up the field
 * at the stored coordinates in the repetition view, and either fires an editable image column's
 * action or reports the touch to the renderer's listener. The coordinates are read from the array
 * when the task runs.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

class DelayedTouchTask implements Runnable {
    final RepeteeRenderer renderer;
    final int touchedIndex;
    final WDAbstractZRRenderer.AbstractRepetitionView repetitionView;
    final int[] position;

    DelayedTouchTask(RepeteeRenderer renderer, WDAbstractZRRenderer.AbstractRepetitionView repetitionView, int[] position, int touchedIndex) {
        this.renderer = renderer;
        this.repetitionView = repetitionView;
        this.position = position;
        this.touchedIndex = touchedIndex;
    }

    @Override
    public void run() {
        // Cleared first so the renderer no longer sees this task as pending, even when no field is
        // found.
        renderer.pendingTouch = null;
        WDAbstractZRRenderer.AbstractRepetitionView view = repetitionView;
        Champ co = view.getChampAt(position[0], position[1]);
        if (co != null) {
            // An image in a table column bypasses the listener and does not mark the touch
            // consumed; nothing happens if its column is not editable.
            if (co instanceof ChampImage && co.getTableColumn()!=null) {
                TableColumn col=co.getTableColumn();
                if(col.isEditable()) {
                    ((UIContext) col).appelPCode(18);
                }
            }else{
                renderer.touchConsumed = true;
                renderer.touchListener.onItemTouched(touchedIndex, repetitionView, co);
            }
        }
    }
}
