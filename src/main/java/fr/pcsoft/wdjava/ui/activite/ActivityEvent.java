package fr.pcsoft.wdjava.ui.activite;

/**
 * The events of a window's activity that its listeners receive ({@link ActivityListener}).
 */
public enum ActivityEvent
{
	CREATE,
	START,
	RESUME,
	PAUSE,
	STOP,
	DESTROY,
	FINISH,
	NEW_INTENT,
	CONFIGURATION_CHANGED,
	SAVE_INSTANCE_STATE,
	LOW_MEMORY,
	ACTIVITY_RESULT,
	BACK_PRESSED,
	SELECT_OPTION
}
