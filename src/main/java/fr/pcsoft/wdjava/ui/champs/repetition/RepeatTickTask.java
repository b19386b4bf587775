/*
 * Shrinks the renderer's row cache by one step each time the window stops. The cache margin is
 * halved while it is above 1, then the soft cache is released. Finally the cache manager is
 * destroyed and the zone repainted.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

class RepeatTickTask extends WindowCallbacks {
    final CachingZRRenderer renderer;

    @Override
    public void onStop() {
        if (renderer.cacheManager != null) {
            // on divise la marge du cache tant qu'elle est supérieure à 1...
            if (renderer.cacheMargin>1) {
                // A margin of 8 drops to 4, 2, then 1 over three stops; integer division never
                // takes it below 1. The cache is cleared so updateCacheRange rebuilds under the
                // smaller margin.
                renderer.cacheMargin/=2;
                renderer.cacheManager.clearAll();
                renderer.updateCacheRange();
            } else {
                if (renderer.cacheManager.hasSoftCache()) {
                    renderer.cacheManager.releaseSoftCache();
                    renderer.updateCacheRange();
                } else {
                    // sinon on supprime le cache
                    if (renderer.cacheManager != null) {
                        renderer.cacheManager.destroy();
                        // A null manager makes drawing fall back to rendering rows directly.
                        renderer.cacheManager=null;
                    }
                    renderer.zoneRepetee.repeindreChamp();
                }
            }
        }
        
    }

    RepeatTickTask(CachingZRRenderer renderer) {
        this.renderer=renderer;
    }
}
