package fr.pcsoft.wdjava.print;

/**
 * Option d'impression : un code et un libellé.
 */
public final class PrintOption {
	
	/**
	 * Constructeur.
	 * @param pCode Code de l'option
	 * @param pLabel Libellé de l'option
	 */
	public PrintOption( int pCode, String pLabel ) {
		code = pCode;
		label = pLabel;
	}

	/**
	 * Retourne le libellé de l'option
	 * @return Libellé de l'option
	 */
	public final String getLabel(){
		return label;
	}
	
	/**
	 * Retourne le code de l'option
	 * @return Code de l'option.
	 */
	public final int getCode() {
		return code;
	}

	private String label;
	private int code;
	
}
