package fr.pcsoft.wdjava.core.application;

/**
 * Etats successifs de l'application, dans l'ordre de son cycle de vie : l'application compare les
 * états par leur rang (lancée, en cours d'exécution, en cours d'arrêt).
 */
enum AppState
{
	NOT_LAUNCHED,
	STARTING,
	BACKGROUND,
	FOREGROUND,
	TERMINATING,
	CRASHED
}
