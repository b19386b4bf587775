package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * A control that shows an internal window (internal window control, sliding menu…).
 */
public interface InternalWindowHost
{
	/**
	 * @return the internal window loaded in the control, or null
	 */
	WDFenetreInterne getFenetreInterneChargee();
}
