/*
 * Bluetooth error with an optional numeric code; getCode returns 0 unless the (int, String)
 * constructor set it, and subclasses cannot override it.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.exception.WDJavaException;

public class BluetoothException extends WDJavaException {
	private int code = 0;
	
	public BluetoothException( String msg , String src ) {
		super( msg , src );
	}
	
	public BluetoothException( String msg ) {
		super( msg );
	}	

	public BluetoothException( int c , String message ) {
		super( message );
		code = c;
	}

	@Override
	public final int getCode() {
		return code;
	}
}
