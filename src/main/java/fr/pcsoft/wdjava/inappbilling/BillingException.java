/*
 * Defines the billing error type, which carries an integer error code and, when built from a code,
 * adds a localized explanation to the caller's message. A switch on the code picks that
 * explanation from a static table of texts. The table is decoded once, at class load, by a
 * position-based XOR routine and resolved through MessageFormatter.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class BillingException extends WDException {
	
	public BillingException(String msg, String extraInformation ) {
		super(msg, extraInformation);
	}

	/**
	 * Indexes into this table are chosen only by getMessageForCode, where entry 4 is the fallback.
	 * The static initializer decodes every entry before any constructor can read the table.
	 */
	private static final String[] EXCEPTION_STRINGS = new String[] {
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
	} ;
	
	public static final int ERROR_CODE_690016 = 690016 ;
	public static final int ERROR_CODE_690017 = 690017 ;
	public static final int ERROR_CODE_690018 = 690018 ;
	public static final int ERROR_CODE_690019 = 690019 ;
	public static final int ERROR_CODE_690020 = 690020 ;
	public static final int ERROR_CODE_690021 = 690021 ;
	public static final int ERROR_CODE_690022 = 690022 ;
	public static final int ERROR_CODE_690023 = 690023 ;
	public static final int ERROR_CODE_690024 = 690024 ;
	public static final int ERROR_CODE_690025 = 690025 ;

	/**
	 * Stays 0 for the two string-only constructors; only the code-based constructor records a code
	 * here.
	 */
	private int errorCode = 0 ;

	/**
	 * Codes 690023 and 690024 share entry 8. Code 690016 has no case of its own, so it falls to
	 * the default entry 4, like any value outside the listed constants.
	 */
	private static final String getMessageForCode( final int nCodeErreur ) {
		switch( nCodeErreur ) {
		case ERROR_CODE_690019 : return MessageFormatter.getMessage( EXCEPTION_STRINGS[6] ) ;
		case ERROR_CODE_690017 : return MessageFormatter.getMessage( EXCEPTION_STRINGS[1] ) ;
		case ERROR_CODE_690023 :
		case ERROR_CODE_690024 :
							return MessageFormatter.getMessage( EXCEPTION_STRINGS[8] ) ;
		case ERROR_CODE_690018 : return MessageFormatter.getMessage( EXCEPTION_STRINGS[2] ) ;
		case ERROR_CODE_690022 : return MessageFormatter.getMessage( EXCEPTION_STRINGS[7] ) ;
		case ERROR_CODE_690025 : return MessageFormatter.getMessage( EXCEPTION_STRINGS[3] ) ;
		case ERROR_CODE_690020 : return MessageFormatter.getMessage( EXCEPTION_STRINGS[5] ) ;
		case ERROR_CODE_690021 : return MessageFormatter.getMessage( EXCEPTION_STRINGS[0] ) ;
		default: return MessageFormatter.getMessage( EXCEPTION_STRINGS[4] ) ;
		}
	}

	
	public BillingException( String message, int nCodeErreur ) {
		// The result is the caller's message, a newline, then the looked-up text; for example,
		// code 690019 gives message + "\n" + the text of entry 6.
		super( message + '\n' + getMessageForCode( nCodeErreur ) ) ;
		errorCode = nCodeErreur ;
	}

	public BillingException(String message) {
		super(message);
	}
	
	@Override
	public int getErrorCode() {
		return errorCode ;
	}

	/**
	 * Only a one-character input is XORed with 0x24 here, before xorDecode XORs it again; longer
	 * inputs pass through unchanged, and an empty input gives an empty array.
	 */
	private static char[] toCharBuffer( final String chaine ) {
		final char[] retValue = chaine.toCharArray() ;
		if( retValue.length == 1 ) {
			retValue[0] = (char)(retValue[0]^ 0x24) ;
		}
		return retValue ;
	}

	// Dechiffrement des chaines constantes
	private static String xorDecode( final char[] chaine ) {
		final int longueur = chaine.length ;
		// Each character is XORed with a key chosen by its position modulo 5; for example, index 7
		// gives 7 % 5 = 2 and so uses key 4, and the key cycle repeats every five characters. The
		// decoded text is interned, so equal strings share one pooled instance.
		for(int i=0;longueur>i;i++) {
			switch( i % 5 ) {
			case 0: chaine[i] = (char)(10^chaine[i]) ;break ;
			case 1: chaine[i] = (char)(10^chaine[i]) ;break ;
			case 2: chaine[i] = (char)(4^chaine[i]) ;break ;
			case 3: chaine[i] = (char)(19^chaine[i]) ;break ;
			case 4: chaine[i] = (char)(36^chaine[i]) ;break ;
			}
		}
		return new String(chaine).intern() ;
	}
}
