/*
 * A network error that carries an integer code; only the (int, String) constructor sets that code,
 * so the other two constructors leave getCode returning zero.
 */
package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class NetException extends WDException {
    private int code=0;

    public NetException(String message) {
        super(message);
    }

    public NetException(int code,String message) {
        super(message);
        this.code=code;
    }

    public NetException(String code,String message) {
        super(code,message);
    }

    @Override
    public final int getCode() {
        return code;
    }
}
