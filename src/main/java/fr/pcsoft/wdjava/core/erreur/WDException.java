package fr.pcsoft.wdjava.core.erreur;

/**
 * Exception WLangage : une erreur déclenchée par le framework (message, détails, code) qu'un contexte
 * appelant peut intercepter (bloc CAS EXCEPTION) ou signaler. Elle porte aussi les valeurs que renvoie
 * une fonction WLangage en échec (faux, 0, chaîne vide).
 */
public class WDException extends RuntimeException {

	/** Exception (erreur fatale) en cours de traitement, oubliée en fin de bloc CAS EXCEPTION. */
	private static volatile WDException exceptionEnCours = null;

	private String	details		= "";
	private int		code		= 0;
	private boolean	fatale		= false;

	public WDException() {
		this("");
	}

	public WDException(String message) {
		super(message != null ? message : "");
	}

	public WDException(String message,String details) {
		this(message);
		this.details = details != null ? details : "";
	}

	public WDException(String message,int code) {
		this(message);
		this.code = code;
	}

	public WDException(String message,Throwable cause) {
		super(message != null ? message : "",cause);
	}

	/**
	 * Oublie l'exception en cours (fin d'un bloc CAS EXCEPTION).
	 */
	public static void reset() {
		exceptionEnCours = null;
	}

	/**
	 * L'exception (erreur fatale) en cours de traitement, null si aucune.
	 */
	public static WDException getExceptionEnCours() {
		return exceptionEnCours;
	}

	static void setExceptionEnCours(WDException e) {
		exceptionEnCours = e;
	}

	/**
	 * Les détails techniques de l'erreur ("" s'il n'y en a pas).
	 */
	public String getDetails() {
		return details;
	}

	public String getExtraInformation() {
		return getDetails();
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return getCode();
	}

	/**
	 * Le type (la famille) de l'erreur, 0 par défaut.
	 */
	public int getErrorType() {
		return 0;
	}

	final WDException setCode(int code) {
		this.code = code;
		return this;
	}

	/**
	 * Une exception fatale est une erreur déclenchée (non récupérable par la fonction qui l'intercepte) :
	 * elle remonte jusqu'au contexte qui la traite.
	 */
	public final boolean isFatale() {
		return fatale;
	}

	final WDException setFatale(boolean fatale) {
		this.fatale = fatale;
		return this;
	}

	// Valeurs renvoyées par une fonction WLangage en échec.

	public boolean getResult() {
		return getBooleanResult();
	}

	public boolean getReturnValue() {
		return getBooleanResult();
	}

	public boolean getBooleanResult() {
		return false;
	}

	public int getIntResult() {
		return 0;
	}

	public int getResultCode() {
		return getIntResult();
	}

	public double getDoubleResult() {
		return 0.0;
	}

	public String getStringResult() {
		return "";
	}

	public boolean getDefaultBoolean() {
		return getBooleanResult();
	}

	public int getDefaultInt() {
		return getIntResult();
	}

	public long getDefaultLong() {
		return getIntResult();
	}

	public String getDefaultString() {
		return getStringResult();
	}
}
