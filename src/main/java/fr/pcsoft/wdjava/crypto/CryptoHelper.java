/*
 * Performs symmetric encryption and decryption through the standard Cipher API, and forwards
 * certificate signing, signature checks, trusted-certificate registration, random bytes and
 * settings to native functions. encryptBytes and decryptBytes both call createCipher, which builds
 * an algorithm/mode/padding transformation from the integer codes. They also call makeKey, which
 * fits the key to the length getKeyLength gives. In CBC mode the encrypted output carries the IV
 * ahead of the ciphertext, and decryption splits it back off. Native calls go through WDJNIHelper
 * or WDCryptoJNI, and the certificate methods turn an UnsatisfiedLinkError into WDJNIException.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
   /**
    * Algorithm, mode and padding codes form separate groups whose values overlap (MODE_ECB and
    * PADDING_STANDARD are both 1, like ALGORITHM_AES_128), so a code only means something in its
    * own parameter position.
    */
   public static final int ALGORITHM_AES_128 = 1;
   public static final int MODE_ECB = 1;
   public static final int MODE_CBC = 2;
   public static final int ALGORITHM_AES_256 = 4;
   public static final int PADDING_STANDARD = 1;
   public static final int PADDING_ZERO = 2;
   public static final int ALGORITHM_DES = 2;
   public static final int ALGORITHM_TRIPLE_DES = 3;
   /**
    * Shared table of transformation parts, algorithm names and message keys, decoded once at class
    * load by scramble; entries are picked by index throughout the class, so their order must not
    * change.
    */
   private static final String[] MESSAGES = new String[]{scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars("")), scramble(toChars(""))};

   /**
    * Reverses encryptBytes with the same key, algorithm, mode and padding codes. Any failure while
    * initialising or running the cipher becomes a CryptoException: a bad key gets its own message,
    * and everything else gets a generic decryption message.
    */
   public static final byte[] decryptBytes(byte[] data, byte[] key, int algorithm, int mode, int padding) throws CryptoException {
      Cipher cipher = createCipher(algorithm, mode, padding);

      try {
         if (mode != MODE_ECB) {
            // the IV is stored in front of the encrypted data
            int blockSize = cipher.getBlockSize();

            // The input must hold the IV plus at least one byte of ciphertext: with a 16-byte
            // block, a 16-byte input is rejected, while a 48-byte one splits into a 16-byte IV and
            // 32 bytes of ciphertext. Because this throw sits inside the try, the generic catch
            // below rewraps it with the decryption message.
            if (blockSize >= data.length) {
               throw new CryptoException(MessageFormatter.getMessage(MESSAGES[13], new String[0]));
            }

            byte[] iv = new byte[blockSize];
            byte[] encrypted = new byte[data.length - blockSize];
            System.arraycopy(data, 0, iv, 0, blockSize);
            System.arraycopy(data, blockSize, encrypted, 0, encrypted.length);
            data = encrypted;
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, makeKey(key, algorithm), ivSpec);
         } else {
            // ECB takes no IV, so the whole input is ciphertext.
            cipher.init(Cipher.DECRYPT_MODE, makeKey(key, algorithm));
         }

         return cipher.doFinal(data);
      } catch (InvalidKeyException e) {
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[11], new String[0]), e.getMessage());
      } catch (Exception e) {
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[14], new String[0]), e.getMessage());
      }
   }

   /**
    * Passes the object's binary content and the two option strings to a native function;
    * useDefault picks the variant without flags, otherwise flags is passed too. Native failures
    * propagate unchanged as WDJNIException.
    */
   public static byte[] signObject(WDObjet object, String firstOption, String secondOption, int flags, boolean useDefault) throws WDJNIException {
      try {
         return useDefault ? WDJNIHelper.callBinaryFunction(10, 463, object.getDonneeBinaire(), firstOption, secondOption) : WDJNIHelper.callBinaryFunctionWithInt(10, 460, object.getDonneeBinaire(), firstOption, secondOption, flags);
      } catch (WDJNIException e) {
         throw e;
      }
   }

   /**
    * Checks a signature over data natively, sending both the file paths and the bytes read from
    * them. A null chainPaths means no chain contents are read, and an empty certificatePath skips
    * reading the certificate and passes null bytes. File read errors escape as FileException.
    */
   public static final int verifySignature(byte[] data, byte[] signature, String certificatePath, String option, String[] chainPaths, int flags) throws WDJNIException, FileException {
      try {
         byte[][] chainContents = null;
         if (chainPaths != null) {
            // chainContents[i] holds the bytes of chainPaths[i], so the two arrays stay parallel
            // for the native call.
            chainContents = new byte[chainPaths.length][];

            try {
               for(int index = 0; index < chainPaths.length; ++index) {
                  chainContents[index] = FileHelper.readBytes(chainPaths[index], null);
               }
            } catch (UnsatisfiedLinkError e) {
               throw e;
            }
         }

         byte[] certificate = null;

         boolean noCertificate;
         try {
            noCertificate = StringUtils.isEmpty(certificatePath);
         } catch (UnsatisfiedLinkError e) {
            throw e;
         }

         if (!noCertificate) {
            certificate = FileHelper.readBytes(certificatePath, null);
         }

         return WDCryptoJNI.jniCertificatVerifieSignatureBuffer(data, signature, certificatePath, certificate, option, chainPaths, chainContents, flags);
      } catch (UnsatisfiedLinkError e) {
         throw new WDJNIException(MESSAGES[17], e);
      }
   }

   /**
    * Encrypts data and, in CBC mode, returns the IV followed by the ciphertext so decryptBytes can
    * recover it. Key errors and all other cipher failures are wrapped in CryptoException with
    * separate messages.
    */
   public static final byte[] encryptBytes(byte[] data, byte[] key, int algorithm, int mode, int padding) throws CryptoException {
      Cipher cipher = createCipher(algorithm, mode, padding);

      try {
         // No IV is supplied, so in CBC mode the cipher provider generates one, which is read back
         // with getIV after doFinal.
         cipher.init(Cipher.ENCRYPT_MODE, makeKey(key, algorithm));
         int size;
         if (padding == PADDING_ZERO) {
            // pad with zeros up to a multiple of the block size
            size = cipher.getBlockSize();
            int length = data.length;
            if (length % size != 0) {
               // Rounds the length up to the next block multiple: 20 bytes with a 16-byte block
               // becomes ceil(20/16)*16 = 32, and the last 12 bytes stay zero. A length that is
               // already a multiple, including 0, is left as is.
               size = (int)Math.ceil((double)length / (double)size) * size;
               byte[] padded = new byte[size];
               System.arraycopy(data, 0, padded, 0, length);
               data = padded;
            }
         }

         data = cipher.doFinal(data);
         byte[] iv = cipher.getIV();
         // the IV is stored in front of the encrypted data
         if (iv != null && mode != MODE_ECB) {
            size = data.length;
            byte[] result = new byte[iv.length + size];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(data, 0, result, iv.length, size);
            data = result;
         }

         return data;
      } catch (InvalidKeyException e) {
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[11], new String[0]), e.getMessage());
      } catch (Exception e) {
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[10], new String[0]), e.getMessage());
      }
   }

   /**
    * Reads the certificate file and hands its path and its bytes, together with the data, to the
    * native signer. File errors escape as FileException, and a missing native library becomes
    * WDJNIException.
    */
   public static final byte[] signCertificate(byte[] data, String certificatePath, String option, int flags) throws WDJNIException, FileException {
      try {
         return WDCryptoJNI.jniCertificatSigneBuffer(data, certificatePath, FileHelper.readBytes(certificatePath, null), option, flags);
      } catch (UnsatisfiedLinkError e) {
         throw new WDJNIException(MESSAGES[12], e);
      }
   }

   /**
    * Builds the key object under the algorithm name. For example, a 10-byte key for AES-128 is
    * padded to 16 bytes with six zeros, and a 40-byte key for AES-256 keeps its first 32 bytes. An
    * unknown algorithm code fails in getKeyLength before the key is touched.
    */
   private static final SecretKey makeKey(byte[] key, int algorithm) throws CryptoException {
      int keyLength = getKeyLength(algorithm);
      int length = key.length;
      // truncate or zero-extend the key to the algorithm's key length
      if (length != keyLength) {
         byte[] resized = new byte[keyLength];
         System.arraycopy(key, 0, resized, 0, Math.min(keyLength, length));
         key = resized;
      }

      return new SecretKeySpec(key, getAlgorithmName(algorithm));
   }

   /**
    * Builds the transformation string as name/mode/padding, taking each part from MESSAGES, and
    * asks Cipher for an instance. Unknown mode or padding codes throw before any lookup. A
    * transformation the platform lacks is reported as an algorithm or a padding error, depending
    * on the exception.
    */
   private static final Cipher createCipher(int algorithm, int mode, int padding) throws CryptoException {
      StringBuilder transformation = new StringBuilder();
      String algorithmName = getAlgorithmName(algorithm);

      transformation.append(algorithmName);
      transformation.append('/');
      if (mode == MODE_ECB) {
         transformation.append(MESSAGES[3]);
      } else {
         if (mode != MODE_CBC) {
            throw new CryptoException(MessageFormatter.getMessage(MESSAGES[0], new String[0]));
         }

         transformation.append(MESSAGES[4]);
      }

      transformation.append('/');
      if (padding == PADDING_STANDARD) {
         transformation.append(MESSAGES[5]);
      } else {
         if (padding != PADDING_ZERO) {
            throw new CryptoException(MessageFormatter.getMessage(MESSAGES[1], new String[0]));
         }

         transformation.append(MESSAGES[6]);
      }

      try {
         return Cipher.getInstance(transformation.toString());
      } catch (NoSuchAlgorithmException e) {
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[2], new String[0]), e.getMessage());
      } catch (NoSuchPaddingException e) {
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[1], new String[0]), e.getMessage());
      }
   }

   /**
    * Both AES codes share one name; the key length from getKeyLength is what tells 128 from 256
    * bits.
    */
   private static final String getAlgorithmName(int algorithm) throws CryptoException {
      switch(algorithm) {
      case ALGORITHM_AES_128:
      case ALGORITHM_AES_256:
         return MESSAGES[9];
      case ALGORITHM_DES:
         return MESSAGES[8];
      case ALGORITHM_TRIPLE_DES:
         return MESSAGES[7];
      default:
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[2], new String[0]));
      }
   }

   /**
    * Forwards the setting code and value to a native function and returns its integer result.
    */
   public static int getCryptoSetting(int setting, int value) throws WDJNIException {
      return WDJNIHelper.callIntFunction(10, 458, setting, value);
   }

   /**
    * Loads the certificate from a resource path and registers it natively. If the stream cannot be
    * opened, or reading fails (the IOException is only logged), the native call still runs with
    * the path and null contents.
    */
   public static boolean addTrustedCertificate(String path) throws WDJNIException {
      try {
         byte[] content = null;
         InputStream stream = ResourceLoader.openStream(path);
         if (stream != null) {
            try {
               content = StreamUtils.readBytes(stream);
            } catch (IOException e) {
               AssertionReporter.logWithCause(MESSAGES[15], e);
            }
         }

         return WDCryptoJNI.jniCertificatDeConfianceAjouteBuffer(path, content);
      } catch (UnsatisfiedLinkError e) {
         throw new WDJNIException(MESSAGES[16], e);
      }
   }

   public static boolean isCryptoEnabled() throws WDJNIException {
      return WDJNIHelper.callBooleanFunction(10, 465);
   }

   /**
    * Key sizes in bytes: 16 for AES-128, 32 for AES-256, 8 for DES and 24 for Triple DES; makeKey
    * resizes every key to this length.
    */
   private static final int getKeyLength(int algorithm) throws CryptoException {
      switch(algorithm) {
      case ALGORITHM_AES_128:
         return 16;
      case ALGORITHM_DES:
         return 8;
      case ALGORITHM_TRIPLE_DES:
         return 24;
      case ALGORITHM_AES_256:
         return 32;
      default:
         throw new CryptoException(MessageFormatter.getMessage(MESSAGES[2], new String[0]));
      }
   }

   /**
    * Returns size bytes produced by a native function.
    */
   public static byte[] getRandomBytes(int size) throws WDJNIException {
      return WDJNIHelper.callBinaryFunctionFromInt(10, 457, size);
   }

   /**
    * Same dispatch as signObject but through the checking functions, with useDefault selecting the
    * variant without flags.
    */
   public static byte[] checkObject(WDObjet object, String firstOption, String secondOption, int flags, boolean useDefault) throws WDJNIException {
      try {
         return useDefault ? WDJNIHelper.callBinaryFunction(10, 462, object.getDonneeBinaire(), firstOption, secondOption) : WDJNIHelper.callBinaryFunctionWithInt(10, 459, object.getDonneeBinaire(), firstOption, secondOption, flags);
      } catch (WDJNIException e) {
         throw e;
      }
   }

   /**
    * Decodes an entry by XOR-ing each character with a mask picked by its position modulo 5, where
    * positions 4, 9 and so on use the default mask. The result is interned, so equal entries share
    * one instance.
    */
   private static String scramble(char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char current = chars[index];
         byte mask = 64;
         switch(index % 5) {
         case 0:
            mask = 72;
            break;
         case 1:
            mask = 11;
            break;
         case 2:
            mask = 81;
            break;
         case 3:
            mask = 49;
         }

         chars[index] = (char)(current ^ mask);
         ++index;
      }

      return (new String(chars)).intern();
   }

   /**
    * Single-character inputs get an extra XOR before scramble; longer or empty inputs pass through
    * unchanged.
    */
   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ '@');
      }

      return chars;
   }
}
