/*
 * Reads and writes one element of a JniCollection, addressed by integer position. Reads go through
 * getRefProxy: the collection's mode picks a WDJNIHelper accessor, and the result is wrapped in a
 * cached WD value that is refreshed on each read rather than reallocated. Writes use the same mode
 * to turn the incoming value into a Java primitive, string or byte array, and push it to the
 * native side through a typed setValeur overload. JNI failures are reported to WDErreurManager
 * rather than thrown. release discards the cached wrapper.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@SuppressWarnings("synthetic-access")
class ElementProxy extends WDBaseProxy {
    /**
     * Owning collection; its owner handle, its own handle and its indexed flag go with nIndex into
     * every native call.
     */
    final JniCollection jniCollection;
    final int           nIndex;

    ElementProxy( JniCollection collection, int nIndex ) {
        jniCollection = collection;
        this.nIndex = nIndex;
    }

    /**
     * Wrapper built on the first successful read, in whichever branch the mode selects, and then
     * reused so repeated reads overwrite the same object.
     */
    private WDObjet cachedValue;

    @Override
    public WDObjet getRefProxy() {
        // Le genre de valeur de la collection choisit l'accès JNI à utiliser
        switch( jniCollection._nModeCollection() ) {
            case 2:
                try {
                    int nValeur = WDJNIHelper.f( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex );

                    if( cachedValue == null ) {
                        cachedValue = new WDEntier4();
                    }

                    cachedValue.setValeur( nValeur );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                    // On a native failure the error is reported and null is returned; any cached
                    // wrapper keeps the value from the previous read.
                    return null;
                }
                break;
            case 3:
                try {
                    long lValue = WDJNIHelper.a( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex );

                    if( cachedValue == null ) {
                        cachedValue = new WDEntier8();
                    }

                    cachedValue.setValeur( lValue );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                    return null;
                }
                break;
            case 5:
                try {
                    double dValue = WDJNIHelper.i( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex );

                    if( cachedValue == null ) {
                        cachedValue = new WDReel();
                    }

                    cachedValue.setValeur( dValue );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                    return null;
                }
                break;
            case 7:
                // Mode 7 holds element objects identified by a native long identifier rather than
                // plain values.
                long nValue = 0;
                try {
                    nValue = WDJNIHelper.d( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex );

                    // The cached object is kept only while it wraps the identifier now returned.
                    // For example, a cached identifier of 42 against a fresh 43 makes
                    // createElement build a new object. The cast relies on cachedValue having been
                    // created by this branch.
                    if( cachedValue == null || ( (JniIdentified) cachedValue ).getIdentifiantJNI() != nValue ) {
                        cachedValue = jniCollection.createElement( nValue );
                    }
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                    return null;
                }
                break;
            case 4:
                try {
                    boolean bValeur = WDJNIHelper.e( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex );

                    if( cachedValue == null ) {
                        cachedValue = new WDBooleen();
                    }

                    cachedValue.setValeur( bValeur );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                    return null;
                }
                break;
            case 6:
                try {
                    byte tabValue[] = WDJNIHelper.g( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex );

                    if( cachedValue == null ) {
                        cachedValue = new WDBuffer();
                    }

                    cachedValue.setValeur( tabValue );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                    return null;
                }
                break;
            // Any mode not listed above, including unknown ones, is read as a string.
            default:
                try {
                    String strValeur = WDJNIHelper.c( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex );

                    if( cachedValue == null ) {
                        cachedValue = new WDChaine();
                    }

                    cachedValue.setValeur( strValeur );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                    return null;
                }
                break;
        }
        // The same instance is returned on every call, so a caller holding it sees later reads
        // change its value.
        return cachedValue;
    }

    @Override
    public void setValeur( WDObjet value ) {
        switch( jniCollection._nModeCollection() ) {
            case 2:
                setValeur( value.getInt() );
                break;
            case 3:
                setValeur( value.getLong() );
                break;
            case 4:
                setValeur( value.getBoolean() );
                break;
            case 5:
                setValeur( value.getDouble() );
                break;
            case 6:
                setValeur( value.getDonneeBinaire() );
                break;
            case 7:
                // An object carrying a native identifier is stored by that identifier. Any other
                // value is copied into the element object currently held at this position,
                // obtained through getRefProxy.
                final JniIdentified identified = value.checkType( JniIdentified.class );

                if( identified != null ) {
                    try {
                        WDJNIHelper.c( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex, identified.getIdentifiantJNI() );
                    } catch( WDJNIException exception ) {
                        WDErreurManager.handleException( exception );
                    }
                }
                else {
                    getRefProxy().setValeur( value );
                }
                break;
            default:
                setValeur( value.getString() );
                break;
        }
    }

    /**
     * Each typed setter writes straight through JNI and leaves cachedValue alone; the next
     * getRefProxy call brings it back in line with the native value.
     */
    @Override
    public void setValeur( boolean bValue ) {
        try {
            WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex, bValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( int nValue ) {
        try {
            WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex, nValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( long lValue ) {
        try {
            WDJNIHelper.d( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex, lValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( double dValue ) {
        try {
            WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex, dValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( String strValue ) {
        try {
            WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex, strValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( byte[] tabValue ) {
        try {
            WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), nIndex, tabValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    /**
     * Releases the cached wrapper and clears it, so the next read builds a fresh one.
     */
    @Override
    public void release() {
        if( cachedValue != null ) {
            cachedValue.release();
            cachedValue = null;
        }
    }
}
