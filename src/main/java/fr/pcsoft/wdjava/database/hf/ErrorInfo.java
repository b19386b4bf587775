/*
 * Holds one HF error: a code and message, a native code, system and server codes and messages, and
 * a detail text, all set by a constructor. copy gives a separate object with the same values, and
 * release clears two of the texts.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * The last HF error of a context: what hErreurInfo gives back.
 */
public class ErrorInfo implements Cloneable {
	private int code;
	private String message;
	private int nativeCode;
	private String systemCode;
	private String systemMessage;
	private String detail;
	private String serverCode;
	private String serverMessage;

	public ErrorInfo(int code, String message, String detail) {
		// Delegates with native code 0 and empty system and server texts, so only the code,
		// message and detail come from the caller.
		this(code, message, 0, "", "", detail, "", "");
	}

	public ErrorInfo(int code, String message, int nativeCode, String systemCode, String systemMessage, String detail,
			String serverCode, String serverMessage) {
		this.code = code;
		// Each text is stored the same way: null becomes "". The text getters therefore never
		// return null until release runs.
		this.message = message != null ? message : "";
		this.nativeCode = nativeCode;
		this.systemCode = systemCode != null ? systemCode : "";
		this.systemMessage = systemMessage != null ? systemMessage : "";
		this.detail = detail != null ? detail : "";
		this.serverCode = serverCode != null ? serverCode : "";
		this.serverMessage = serverMessage != null ? serverMessage : "";
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * @return the state of the error, its code.
	 */
	public int getStatus() {
		// Reads the same single code field as getCode, so the two always agree.
		return this.code;
	}

	public String getMessage() {
		return this.message;
	}

	public int getNativeCode() {
		return this.nativeCode;
	}

	public String getSystemCode() {
		return this.systemCode;
	}

	public String getSystemMessage() {
		return this.systemMessage;
	}

	public String getDetail() {
		return this.detail;
	}

	public String getServerCode() {
		return this.serverCode;
	}

	public String getServerMessage() {
		return this.serverMessage;
	}

	public ErrorInfo copy() {
		try {
			// A field-by-field copy; sharing the String fields leaves the copy independent, as
			// strings are immutable. The class implements Cloneable, so this call does not throw,
			// and the catch branch builds the same copy by hand.
			return (ErrorInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			return new ErrorInfo(this.code, this.message, this.nativeCode, this.systemCode, this.systemMessage, this.detail,
					this.serverCode, this.serverMessage);
		}
	}

	public void release() {
		// Clears only the message and detail: afterwards getMessage and getDetail return null,
		// while the codes and the other texts stay readable.
		this.message = null;
		this.detail = null;
	}
}
