package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class NetException extends WDBaseException {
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
