/*
 * Background task that holds a route request URL and a coordinate factory; work passes them to a
 * RouteResultHandler, which reports back through the two static helpers that store a result or an
 * exception on the task for CarteChamp to read.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class RouteRequestTask extends BackgroundTask {

    final CarteChamp        carte;
    final StringBuilder     url;
    final CoordinateFactory factory;

    RouteRequestTask(CarteChamp carte, StringBuilder url, CoordinateFactory factory) {
        this.carte = carte;
        this.url = url;
        this.factory = factory;
    }

    @Override
    protected void work() {
        new RouteResultHandler(this).fetchRoute(url.toString(), factory);
    }

    // Accès depuis le gestionnaire de réponse aux méthodes protégées de la tâche
    static void transmettreErreur(RouteRequestTask tache, Exception e) {
        tache.setException(e);
    }

    static void transmettreResultat(RouteRequestTask tache, Object resultat) {
        tache.setResult(resultat);
    }

}
