package fr.pcsoft.wdjava.notification;

/**
 * Objet notification (voir {@link WDNotification}) : c'est le type d'objet qu'un thread persistant garde associé
 * (ThreadPersistant).
 */
public interface WDObjetBase
{
}
