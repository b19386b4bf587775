package fr.pcsoft.wdjava.core.application;

/**
 * Collection de procédures d'un projet Android : la base des collections générées.
 */
public abstract class WDCollProcAndroid extends WDCollProc
{
}
