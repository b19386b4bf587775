/*
 * Reads and writes one named entry of a JniCollection, in the same way ElementProxy does by index,
 * with mode-dependent native accessors and a cached wrapper reused across reads. Unlike
 * ElementProxy, a failed read does not return early. It falls through to the final check, which
 * reports a formatted error only when no read has ever filled the cache. getProp answers PROP_VIDE
 * and PROP_PLEIN straight from the native side. The message key is computed once at class
 * initialisation by the two XOR helpers at the bottom.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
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
class NamedValueProxy extends WDBaseProxy {
    /**
     * Built once when the class loads, by passing the literal through toXorChars and then
     * decryptChars.
     */
    private static final String lookupKey = decryptChars( toXorChars( "" ) );
    final JniCollection         jniCollection;
    /**
     * Key of the entry inside the collection; it is passed with the collection handles into every
     * native call.
     */
    final String                strName;

    NamedValueProxy( JniCollection collection, String strName ) {
        jniCollection = collection;
        this.strName = strName;
    }

    private WDObjet cachedValue;

    @Override
    public WDObjet getRefProxy() {
        // Le genre de valeur de la collection choisit l'accès JNI à utiliser
        switch( jniCollection._nModeCollection() ) {
            case 2:
                try {
                    int nValeur = WDJNIHelper.g( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName );

                    if( cachedValue == null ) {
                        cachedValue = new WDEntier4();
                    }

                    cachedValue.setValeur( nValeur );
                } catch( WDJNIException exception ) {
                    // No early return here. On a first read, cachedValue stays null and the check
                    // after the switch also reports an error. On a later read, the previous cached
                    // value is returned unchanged.
                    WDErreurManager.handleException( exception );
                }
                break;
            case 3:
                try {
                    long lValue = WDJNIHelper.h( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName );

                    if( cachedValue == null ) {
                        cachedValue = new WDEntier8();
                    }

                    cachedValue.setValeur( lValue );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                }
                break;
            case 5:
                try {
                    double dValue = WDJNIHelper.a( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName );

                    if( cachedValue == null ) {
                        cachedValue = new WDReel();
                    }

                    cachedValue.setValeur( dValue );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                }
                break;
            case 7:
                long nValue = 0;
                try {
                    nValue = WDJNIHelper.i( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName );
                    // Keeps the cached element only while its native identifier matches the one
                    // just read; otherwise createElement builds a new one. The cast relies on the
                    // cache having been filled by this branch.
                    if( cachedValue == null || ( (JniIdentified) cachedValue ).getIdentifiantJNI() != nValue ) {
                        cachedValue = jniCollection.createElement( nValue );
                    }
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                }
                break;
            case 4:
                try {
                    boolean bValeur = WDJNIHelper.d( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName );

                    if( cachedValue == null ) {
                        cachedValue = new WDBooleen();
                    }

                    cachedValue.setValeur( bValeur );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                }
                break;
            case 6:
                try {
                     byte tabValue[] = WDJNIHelper.j( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName );

                    if( cachedValue == null ) {
                        cachedValue = new WDBuffer();
                    }

                    cachedValue.setValeur( tabValue );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                }
                break;
            default :
                try {
                    String strValeur = WDJNIHelper.e( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName );

                    if( cachedValue == null ) {
                        cachedValue = new WDChaine();
                    }

                    cachedValue.setValeur( strValeur );
                } catch( WDJNIException exception ) {
                    WDErreurManager.handleException( exception );
                }
                break;
        }

        // Null here means no read has ever succeeded for this proxy.
        if( cachedValue == null ) {
            WDErreurManager.handleError( MessageFormatter.formatMessage( lookupKey ) );
        }

        return cachedValue;
    }

    @Override
    public void setValeur( WDObjet value ) {
        // Converts the value to the Java type of the collection's mode and delegates to the
        // matching typed setter.
        switch( jniCollection._nModeCollection() ) {
            case 2:
                setValeur( value.getInt() );
                break;
            case 3:
                setValeur( value.getLong() );
                break;
            case 5:
                setValeur( value.getDouble() );
                break;
            case 4:
                setValeur( value.getBoolean() );
                break;
            case 6:
                setValeur( value.getDonneeBinaire() );
                break;
            case 7:
                // Objects carrying a native identifier are stored by identifier. Other values are
                // copied into the current element object obtained through getRefProxy.
                final JniIdentified identified = value.checkType( JniIdentified.class );

                if( identified != null ) {
                    try {
                        WDJNIHelper.d( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName, identified.getIdentifiantJNI() );
                    } catch( WDJNIException exception ) {
                        WDErreurManager.handleException( exception );
                    }
                }
                else {
                    getRefProxy().setValeur( value );
                }
                break;
            default :
                setValeur( value.getString() );
                break;
        }
    }

    @Override
    public WDObjet getProp( EWDPropriete eProp ) {
        try {
            switch( eProp ) {
                case PROP_VIDE:
                    return new WDBooleen( WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName ) );
                case PROP_PLEIN:
                    return new WDBooleen( !WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName ) );
            }
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
            return null;
        }
        return super.getProp( eProp );
    }

    /**
     * The typed setters write directly through JNI and do not touch cachedValue; the next read
     * refreshes it.
     */
    @Override
    public void setValeur( double dValue ) {
        try {
            WDJNIHelper.a( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName, dValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( long lValue ) {
        try {
            WDJNIHelper.a( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName, lValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( int nValue ) {
        try {
            WDJNIHelper.b( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName, nValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( String strValue ) {
        try {
            WDJNIHelper.a( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName, strValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( byte[] tabValue ) {
        try {
            WDJNIHelper.a( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName, tabValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    @Override
    public void setValeur( boolean bValue ) {
        try {
            WDJNIHelper.a( jniCollection.owner.handle, jniCollection.getHandle(), jniCollection.isIndexed(), strName, bValue );
        } catch( WDJNIException exception ) {
            WDErreurManager.handleException( exception );
        }
    }

    /**
     * Releases the cached wrapper and clears it, so the next read rebuilds it.
     */
    @Override
    public void release() {
        if( cachedValue != null ) {
            cachedValue.release();
            cachedValue = null;
        }
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, cycling 0x6A, 0x7F,
     * 0x31, 0x3A, 0x26. For example, index 7 gives 7 % 5 = 2 and uses 0x31. The input array is
     * mutated and the result is interned.
     */
    private static String decryptChars( char[] tabChars ) {
        final int nCount = tabChars.length;
        for( int i = 0; nCount > i; i++ ) {
            final char cCurrent = tabChars[i];
            tabChars[i] = (char) ( cCurrent ^ ( ( i % 5 == 0 ) ? 0x6A : ( i % 5 == 1 ) ? 0x7F : ( i % 5 == 2 ) ? 0x31 : ( i % 5 == 3 ) ? 0x3A : 0x26 ) );
        }
        return new String( tabChars ).intern();
    }

    /**
     * Copies the string to a char array. Only a single-char input is XORed with 0x26 first;
     * combined with index 0's 0x6A in decryptChars, that char ends up XORed with 0x4C. Longer
     * inputs pass through unchanged.
     */
    private static char[] toXorChars( String strValue ) {
        char[] chars = strValue.toCharArray();
        if( chars.length == 1 ) {
            chars[0] = (char) ( chars[0] ^ ( (int) 0x26 ) );
        }
        return chars;
    }
}
