package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.file.FileCopier;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;

import java.io.File;
import java.io.IOException;

public class CryptoHelper2 {
	private static final String defaultKey;
	private static final String[] messages = new String[10];
	public static final int MODE_PLAIN = 0, MODE_CIPHER = 1, MODE_KEYED = 2;
	
	static {
		messages[0] = decode(toChars(""));
		messages[1] = decode(toChars(""));
		messages[2] = decode(toChars(""));
		messages[3] = decode(toChars(""));
		messages[4] = decode(toChars(""));
		messages[5] = decode(toChars(""));
		messages[6] = decode(toChars(""));
		messages[7] = decode(toChars(""));
		messages[8] = decode(toChars(""));
		messages[9] = decode(toChars(""));
		defaultKey = decode(toChars(""));
	}

   /**
	* Encrypt an input file and save the result in a file.
	*
 	* @param sourceFile The file path of the clear file.
 	* @param destinationFile The file path of the processed file.
 	* @param encryptionKey The encryption key (Ignored for plain Method).
 	* @param method - The transform required for encryption.
	*/
	public static void encryptFile(String sourceFile, String destinationFile, String encryptionKey, int method) throws CryptoException, FileException {
		validateArgs(encryptionKey, method);

		File file = PathResolver.getFile(sourceFile);
		if(!file.exists()) {
			throw new FileException(
				fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[3], sourceFile),
				fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[2])
			);
		}
		if(method == MODE_PLAIN) {
			FileCopier.copyFile(sourceFile, destinationFile, 0, true, false);
			return;
		}

		File fileDest = PathResolver.getFile(destinationFile);
		try {
			CryptoTransform ct = createTransform(method, encryptionKey);
			if(ct == null) {
				return;
			}
			ct.encrypt(file, fileDest);
		}
		catch (Exception e) {
			String msg = "";
			if(e instanceof IOException) {
				msg = fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[1]);
			}
			throw new CryptoException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[7]), msg);
		}
	}

   /**
	* Decrypt an input file and save the result in a file.
	*
 	* @param sourceFile The file path of the encrypted file.
 	* @param destinationFile The file path of the clear file.
 	* @param encryptionKey The encryption key (Ignored for plain Method).
 	* @param method - The transform required for encryption.
	*/
	public static void decryptFile(String sourceFile, String destinationFile, String encryptionKey, int method) throws CryptoException, FileException {
		validateArgs(encryptionKey, method);
		
		File file = PathResolver.getFile(sourceFile);
		if(!file.exists()) {
			throw new FileException(
				fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[3], sourceFile),
				fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[2])
			);
		}
		if(method == MODE_PLAIN) {
			FileCopier.copyFile(sourceFile, destinationFile, 0, true, false);
			return;
		}

		File fileDest = PathResolver.getFile(destinationFile);
		try {
			CryptoTransform ct = createTransform(method, encryptionKey);
			if(ct == null) {
				return;
			}
			ct.decrypt(file, fileDest);
		}
		catch (Exception e) {
			String msg = "";
			if(e instanceof IOException) {
				msg = fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[1]);
			}
			throw new CryptoException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[0]), msg);
		}
	}
  
   /**
	* Returns the byte array corresponding to the byte array passed as a parameter that is encrypted.
	*
 	* @param original The binary contents to be encoded.
 	* @param encryptionKey The encryption key (Ignored for plain Method).
 	* @param method - The transform required for encryption.
 	* @return The encoded array of bytes as passed as parameter by the origin
 	* @throws CryptoException Throws an exception if the key/algorithm is invalid
	*/
	public static byte[] encrypt(byte[] original, String encryptionKey, int method) throws CryptoException {
		validateArgs(encryptionKey, method);
		
		byte[] arrayOfResult = null;
		if (original.length == 0) {
			return original;
		}

		CryptoTransform ct = createTransform(method, encryptionKey);
		if(ct == null) {
			return new byte[0];
		}
		try {
			arrayOfResult = ct.encrypt(original);
		}
		catch (Exception e) {
			throw new CryptoException(e.getMessage());
		}

		return arrayOfResult;
	}

   /**
	* Returns the byte array corresponding to the byte array passed as a parameter that is decrypted.
	*
 	* @param encoded The binary contents to be decoded.
 	* @param encryptionKey The encryption key (Ignored for plain Method).
 	* @param method - The transform required for decryption.
 	* @return The decoded array of bytes
 	* @throws CryptoException Throws an exception if the key/algorithm is invalid
	*/
	public static byte[] decrypt(byte[] encoded, String encryptionKey, int method) throws CryptoException {
		validateArgs(encryptionKey, method);

		if (encoded.length == 0) {
			return encoded;
		}

		CryptoTransform ct = createTransform(method, encryptionKey);
		if(ct == null) {
			return new byte[0];
		}
		try {
			return ct.decrypt(encoded);
		}
		catch (Exception e) {
			throw new CryptoException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[6]));
		}
	}
	
	private static void validateArgs(String encryptionKey, int method) throws CryptoException {
		if(encryptionKey.equals("") && method != MODE_PLAIN) {
			throw new CryptoException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[5]));
		}
		if(method < 0 || method > 2) {
			throw new CryptoException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[4]));
		}
	}

   /**
	* Decodes the buffer with the default key.
	* 
	* @param in The binary data to be decoded
	* @return The decoded data, or an empty array on failure
	*/
	public static byte[] decrypt(byte[] in) {
		if (in.length == 0) {
			return in;
		}

		KeyedCipherTransform ct = new KeyedCipherTransform(defaultKey);
		byte[] result = new byte[0];

		try {
			result = ct.decrypt(in);
		}
		catch (Exception e) {
			fr.pcsoft.wdjava.core.debug.AssertionReporter.logWithCause(messages[9], e);
		}
		return result;
	}

	/**
	* This function encrypts the buffer passed by parameter by using the default key.
	* @param in The binary contents to be encoded
	* @return The encoded array of bytes, or an empty array on failure
	*/
	public static byte[] encrypt(byte[] in) {
		if (in.length == 0) {
			return in;
		}

		KeyedCipherTransform ct = new KeyedCipherTransform(defaultKey);
		byte[] result = new byte[0];
		try {
			result = ct.encrypt(in);
		}
		catch (Exception e) {
			fr.pcsoft.wdjava.core.debug.AssertionReporter.logWithCause(messages[8], e);
		}

		return result;
	}

	private static CryptoTransform createTransform(int type, String encryptionKey) {
		CryptoTransform ct = null;
		switch(type) {
			case MODE_PLAIN: {
				ct = new PlainTransform();
				break;
			}
			case MODE_KEYED: {
				if(encryptionKey.equals("")) {
					return null;
				}
				ct = new KeyedCipherTransform(encryptionKey);
				break;
			}
			default: {
				if(encryptionKey.equals("")) {
					return null;
				}
				ct = new CipherTransform(encryptionKey);
				break;
			}
		}
		return ct;
	}
	
	// ENCODE-DECODE
	private static String decode(char[] str) {
		for(int i=0,len=str.length;i<len;i++) {
			switch(i%5) {
				case 0: str[i] ^= 102; break;
				case 1: str[i] ^= 95; break;
				case 2: str[i] ^= 50; break;
				case 3: str[i] ^= 83; break;
				default:str[i] ^= 124;
			}
		}
		return new String(str).intern();
	}
	
	private static char[] toChars(String encoded) {
		char[] str = encoded.toCharArray();
		if(str.length == 1) {
			str[0] ^= 124;
		}
		return str;
	}
}
