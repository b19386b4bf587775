/*
 * Exception for contact operations that carries an optional numeric code. The code stays 0 unless
 * the (int, String) constructor is used.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class ContactException extends WDException {
	private int errorCode = 0;

	public ContactException(String msg) {
		super(msg);
	}

	public ContactException(int code, String msg) {
		super(msg);
		this.errorCode = code;
	}

	public ContactException(String msg, String details) {
		super(msg, details);
	}

	@Override
	public int getErrorCode() {
		return this.errorCode;
	}
}
