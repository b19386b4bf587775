package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Failure of the HF engine itself: its error stays in the engine, where
 * {@link WDHF_Manager#reportError(WDHF)} reads it.
 */
public class WDHF_Exception extends WDJNIException {

	public WDHF_Exception(String message, String details) {
		super(message, details);
	}
}
