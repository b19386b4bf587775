package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class HmacHasher extends Transformer {
    private static final String emptyKeyMessage = decode(toChars(""));
    private Mac mac = null;
    private byte[] key = null;

    /**
     * Calculate the token of plain bytes for Hmac transform
     *
     * @param plain plain data
     * @return Token value
     */
    @Override
    public byte[] transform(byte[] plain) {
        // reset the mac object.
        mac.reset();

        // return the doFinal.
        return mac.doFinal(plain);
    }

    /**
     * Private constructor
     *
     * @param hmacName Type of Hmac
     * @throws NoSuchAlgorithmException
     */
    private HmacHasher(String hmacName) throws NoSuchAlgorithmException {
        super(hmacName);
        mac = Mac.getInstance(hmacName);
    }

    /**
     * Constructor
     *
     * @param hmacName Type of Hmac
     * @param key      Key of Hmac
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public HmacHasher(String hmacName, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        this(hmacName);
        setKey(key);
    }

    /**
     * Set a key
     *
     * @param key
     * @throws InvalidKeyException
     */
    public void setKey(byte[] key) throws InvalidKeyException {
        // if non-null condition is true.
        if (key != null) {
            // and if we already has a key.
            if (this.key != null) {
                // and the new key is same as the old one.
                if (Arrays.equals(key, this.key)) {
                    // we return
                    return;
                }
            }
        }

        // if new value is not valid.
        if (key == null || key.length == 0) {
            // we register an error.
            WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(emptyKeyMessage));
        }

        // save the new key into this.
        this.key = key;
        // set the key into the mac.
        mac.init(new SecretKeySpec(key, getName()));
    }

    // ENCODE-DECODE
    private static String decode(char[] str) {
        for (int i = 0, len = str.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    str[i] ^= 44;
                    break;
                case 1:
                    str[i] ^= 5;
                    break;
                case 2:
                    str[i] ^= 64;
                    break;
                case 3:
                    str[i] ^= 55;
                    break;
                default:
                    str[i] ^= 112;
            }
        }
        return new String(str).intern();
    }

    private static char[] toChars(String encoded) {
        char[] str = encoded.toCharArray();
        if (str.length == 1) {
            str[0] ^= 112;
        }
        return str;
    }
}
