package fr.pcsoft.wdjava.beacon;

/**
 * La procédure de rappel d'une zone de détection n'existe plus (application relancée sans elle) : la détection de
 * cette zone est arrêtée.
 */
class CallbackNotFoundException extends Exception
{
	CallbackNotFoundException()
	{
		super();
	}
}
