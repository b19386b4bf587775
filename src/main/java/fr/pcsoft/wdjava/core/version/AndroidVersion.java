package fr.pcsoft.wdjava.core.version;

/**
 * Versions d'Android, chacune avec son niveau d'API.
 */
public enum AndroidVersion {
	DONUT(4),
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	JELLY_BEAN_MR2(18),
	KIT_KAT(19),
	LOLLIPOP(21),
	LOLLIPOP_MR1(22),
	MARSHMALLOW(23),
	OREO(26),
	OREO_MR1(27),
	PIE(28),
	ANDROID10(29);

	private final int numero;

	AndroidVersion(int numero) {
		this.numero = numero;
	}

	/**
	 * Le niveau d'API Android de la version.
	 */
	public int getNumero() {
		return numero;
	}
}
