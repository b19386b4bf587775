package fr.pcsoft.wdjava.core.types;

/**
 * Unités de durée, avec leur longueur en millisecondes.
 */
public enum DateUnit
{
	MILLISECOND( 1L ),
	CENTISECOND( 10L ),
	SECOND( 1000L ),
	MINUTE( 60000L ),
	HOUR( 3600000L ),
	DAY( 86400000L );

	private final long millis;

	DateUnit( long millis )
	{
		this.millis = millis;
	}

	/**
	 * Longueur de l'unité en millisecondes.
	 */
	public long getMillis()
	{
		return millis;
	}
}
