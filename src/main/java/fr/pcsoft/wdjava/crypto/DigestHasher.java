package fr.pcsoft.wdjava.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * DigestHasher class use messag digest for performing a "one way" transformation.
 */
class DigestHasher extends Transformer {
	
	private static final String customAlgorithm = decode(toChars(""));
	private MessageDigest digest = null;

   /**
	* Constructor
	* @param algorithm Name of algorithm chosen by user.
	* @throws NoSuchAlgorithmException
	*/
	public DigestHasher(String algorithm) throws NoSuchAlgorithmException {
		super(algorithm);
		// for this algorithm, we load our own implementation.
		if(algorithm.equals(customAlgorithm)) {
			digest = new Md4Digest();
		}
		else {
			digest = MessageDigest.getInstance(algorithm);
		}
	}

   /**
	* Transform plain text into a hash using the specified algorithm
	*/
	@Override
	public byte[] transform(byte[] plain) {
		digest.reset();
		return digest.digest(plain);
	}
	
	// ENCODE-DECODE
	private static String decode(char[] str) {
		for(int i=0,len=str.length;i<len;i++) {
			switch(i%5) {
				case 0: str[i] ^= 38; break;
				case 1: str[i] ^= 54; break;
				case 2: str[i] ^= 1; break;
				case 3: str[i] ^= 96; break;
				default: str[i] ^= 17;
			}
		}
		return new String(str).intern();
	}
	
	private static char[] toChars(String encoded) {
		char[] str = encoded.toCharArray();
		if(str.length == 1) {
			str[0] ^= 17;
		}
		return str;
	}
}
