/*
 * Computes a 16-byte MD4 digest as a MessageDigest engine. Input from either engineUpdate is
 * gathered in a 64-byte buffer. Each time a block is complete, processBlock decodes it into
 * sixteen little-endian words and mixes them into the four-word state through three rounds built
 * from roundF, roundG and roundH. engineDigest appends the 0x80 marker, zero fill and the bit
 * length, writes the state out little-endian and resets, so one instance can hash several messages
 * in turn.
 */
package fr.pcsoft.wdjava.crypto;

import java.security.MessageDigest;

/**
 * MD4 message digest.
 */
public class Md4Digest extends MessageDigest implements Cloneable {
   private static final int BLOCK_SIZE = 64;
   private static final String ALGORITHM = scramble(toChars(""));
   /**
    * Chaining words, updated after each block and written out as the digest.
    */
   private int[] state = new int[4];
   private byte[] buffer = new byte[BLOCK_SIZE];
   /**
    * Scratch space for the current block's words, fully rewritten by each processBlock call.
    */
   private int[] words = new int[16];
   /**
    * Total bytes fed since the last reset; its remainder modulo 64 is how full the buffer is.
    */
   private long byteCount;

   /**
    * The buffer is full once position 63 is written, so the block is processed then; the next byte
    * wraps to index 0 and overwrites it.
    */
   @Override
   public void engineUpdate(byte input) {
      int index = (int)(this.byteCount % BLOCK_SIZE);
      ++this.byteCount;

      try {
         this.buffer[index] = input;
         if (index == 63) {
            this.processBlock(this.buffer, 0);
         }

      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }
   }

   /**
    * Pads so the total length is 8 bytes short of a multiple of 64, then adds the length. After 10
    * bytes, padLength is 46 and 54 padding bytes bring the total to 64. After 60 bytes, 120 - 60 =
    * 60 plus 8 gives 128. Exactly 56 bytes needs 64 + 8, because at least the marker byte must
    * fit.
    */
   @Override
   public byte[] engineDigest() {
      int padLength = (int)(this.byteCount % BLOCK_SIZE);
      byte limit;
      if (padLength < 56) {
         limit = 56;
         padLength = limit - padLength;
      } else {
         limit = 120;
         padLength = limit - padLength;
      }

      byte[] padding = new byte[padLength + 8];
      padding[0] = -128;

      int byteIndex;
      try {
         // message length in bits, little-endian
         for(byteIndex = 0; byteIndex < 8; ++byteIndex) {
            // byteCount is read before the engineUpdate below adds the padding to it, so the
            // encoded length covers only the message.
            padding[padLength + byteIndex] = (byte)((int)(this.byteCount * 8L >>> byteIndex * 8));
         }

         this.engineUpdate(padding, 0, padding.length);
         byte[] digest = new byte[16];
         int wordIndex = 0;

         while(true) {
            try {
               if (wordIndex >= 4) {
                  break;
               }
            } catch (ArrayIndexOutOfBoundsException e) {
               throw e;
            }

            byteIndex = 0;

            while(true) {
               try {
                  if (byteIndex >= 4) {
                     break;
                  }

                  // Each state word is written low byte first into bytes wordIndex*4 to
                  // wordIndex*4+3.
                  digest[wordIndex * 4 + byteIndex] = (byte)(this.state[wordIndex] >>> byteIndex * 8);
                  ++byteIndex;
               } catch (ArrayIndexOutOfBoundsException e) {
                  throw e;
               }
            }

            ++wordIndex;
         }

         // Resetting leaves the instance ready for a new message after the digest is taken.
         this.engineReset();
         return digest;
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }
   }

   /**
    * Works either on the internal buffer or directly on caller input at the given offset, which
    * must have 64 bytes available.
    */
   private void processBlock(byte[] block, int offset) {
      int wordIndex = 0;

      int regA;
      int regB;
      int regC;
      int regD;
      try {
         // decode 16 little-endian words
         while(wordIndex < 16) {
            regA = block[offset++] & 255;
            regB = regA | (block[offset++] & 255) << 8;
            regC = regB | (block[offset++] & 255) << 16;
            regD = regC | (block[offset++] & 255) << 24;
            this.words[wordIndex++] = regD;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }

      // Three rounds of 16 steps. roundF takes the words in order, roundG by columns (0, 4, 8, 12,
      // then 1, 5, and so on), and roundH in the order 0, 8, 4, 12, 2, 10 and onward. The four
      // registers rotate roles at each step, so argument order matters.
      regA = this.state[0];
      regB = this.state[1];
      regC = this.state[2];
      regD = this.state[3];
      regA = this.roundF(regA, regB, regC, regD, this.words[0], 3);
      regD = this.roundF(regD, regA, regB, regC, this.words[1], 7);
      regC = this.roundF(regC, regD, regA, regB, this.words[2], 11);
      regB = this.roundF(regB, regC, regD, regA, this.words[3], 19);
      regA = this.roundF(regA, regB, regC, regD, this.words[4], 3);
      regD = this.roundF(regD, regA, regB, regC, this.words[5], 7);
      regC = this.roundF(regC, regD, regA, regB, this.words[6], 11);
      regB = this.roundF(regB, regC, regD, regA, this.words[7], 19);
      regA = this.roundF(regA, regB, regC, regD, this.words[8], 3);
      regD = this.roundF(regD, regA, regB, regC, this.words[9], 7);
      regC = this.roundF(regC, regD, regA, regB, this.words[10], 11);
      regB = this.roundF(regB, regC, regD, regA, this.words[11], 19);
      regA = this.roundF(regA, regB, regC, regD, this.words[12], 3);
      regD = this.roundF(regD, regA, regB, regC, this.words[13], 7);
      regC = this.roundF(regC, regD, regA, regB, this.words[14], 11);
      regB = this.roundF(regB, regC, regD, regA, this.words[15], 19);
      regA = this.roundG(regA, regB, regC, regD, this.words[0], 3);
      regD = this.roundG(regD, regA, regB, regC, this.words[4], 5);
      regC = this.roundG(regC, regD, regA, regB, this.words[8], 9);
      regB = this.roundG(regB, regC, regD, regA, this.words[12], 13);
      regA = this.roundG(regA, regB, regC, regD, this.words[1], 3);
      regD = this.roundG(regD, regA, regB, regC, this.words[5], 5);
      regC = this.roundG(regC, regD, regA, regB, this.words[9], 9);
      regB = this.roundG(regB, regC, regD, regA, this.words[13], 13);
      regA = this.roundG(regA, regB, regC, regD, this.words[2], 3);
      regD = this.roundG(regD, regA, regB, regC, this.words[6], 5);
      regC = this.roundG(regC, regD, regA, regB, this.words[10], 9);
      regB = this.roundG(regB, regC, regD, regA, this.words[14], 13);
      regA = this.roundG(regA, regB, regC, regD, this.words[3], 3);
      regD = this.roundG(regD, regA, regB, regC, this.words[7], 5);
      regC = this.roundG(regC, regD, regA, regB, this.words[11], 9);
      regB = this.roundG(regB, regC, regD, regA, this.words[15], 13);
      regA = this.roundH(regA, regB, regC, regD, this.words[0], 3);
      regD = this.roundH(regD, regA, regB, regC, this.words[8], 9);
      regC = this.roundH(regC, regD, regA, regB, this.words[4], 11);
      regB = this.roundH(regB, regC, regD, regA, this.words[12], 15);
      regA = this.roundH(regA, regB, regC, regD, this.words[2], 3);
      regD = this.roundH(regD, regA, regB, regC, this.words[10], 9);
      regC = this.roundH(regC, regD, regA, regB, this.words[6], 11);
      regB = this.roundH(regB, regC, regD, regA, this.words[14], 15);
      regA = this.roundH(regA, regB, regC, regD, this.words[1], 3);
      regD = this.roundH(regD, regA, regB, regC, this.words[9], 9);
      regC = this.roundH(regC, regD, regA, regB, this.words[5], 11);
      regB = this.roundH(regB, regC, regD, regA, this.words[13], 15);
      regA = this.roundH(regA, regB, regC, regD, this.words[3], 3);
      regD = this.roundH(regD, regA, regB, regC, this.words[11], 9);
      regC = this.roundH(regC, regD, regA, regB, this.words[7], 11);
      regB = this.roundH(regB, regC, regD, regA, this.words[15], 15);
      // Adding the block result into the state chains each block to those before it; int overflow
      // wraps modulo 2^32, which the mixing relies on.
      this.state[0] += regA;
      this.state[1] += regB;
      this.state[2] += regC;
      this.state[3] += regD;
   }

   /**
    * Names the engine with ALGORITHM and loads the initial state.
    */
   public Md4Digest() {
      super(ALGORITHM);
      this.engineReset();
   }

   @Override
   public void engineUpdate(byte[] input, int offset, int length) {
      try {
         // Rejects ranges outside the array; the long arithmetic keeps offset + length from
         // overflowing int and slipping past the check.
         if (offset < 0 || length < 0 || (long)offset + (long)length > (long)input.length) {
            throw new ArrayIndexOutOfBoundsException();
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }

      // byteCount is advanced up front, while bufferIndex still reflects the bytes held before
      // this call.
      int bufferIndex = (int)(this.byteCount % BLOCK_SIZE);
      this.byteCount += (long)length;
      int partLength = BLOCK_SIZE - bufferIndex;
      int processed = 0;
      // For example, with 10 bytes buffered and 150 new ones, 54 bytes complete the buffer. One
      // 64-byte block is then processed straight from input (bytes 54 to 117), and the last 32
      // bytes go to buffer index 0.
      if (length >= partLength) {
         System.arraycopy(input, offset, this.buffer, bufferIndex, partLength);
         this.processBlock(this.buffer, 0);
         processed = partLength;

         // The condition holds while at least 64 input bytes remain.
         while(processed + BLOCK_SIZE - 1 < length) {
            this.processBlock(input, processed + offset);
            processed += BLOCK_SIZE;
         }

         bufferIndex = 0;
      }

      // keep the remaining bytes for the next block
      if (processed < length) {
         try {
            System.arraycopy(input, processed + offset, this.buffer, bufferIndex, length - processed);
         } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
         }
      }

   }

   /**
    * this() resets first, then the state, buffer and count are copied as separate arrays so
    * neither digest affects the other. words is not copied because processBlock rewrites it before
    * use.
    */
   private Md4Digest(Md4Digest other) {
      this();
      this.state = other.state.clone();
      this.buffer = other.buffer.clone();
      this.byteCount = other.byteCount;
   }

   /**
    * Loads the four fixed starting state words and empties the count and the buffer.
    */
   @Override
   public void engineReset() {
      this.state[0] = 1732584193;
      this.state[1] = -271733879;
      this.state[2] = -1732584194;
      this.state[3] = 271733878;
      this.byteCount = 0L;

      for(int index = 0; index < BLOCK_SIZE; ++index) {
         try {
            this.buffer[index] = 0;
         } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
         }
      }

   }

   @Override
   public Object clone() {
      return new Md4Digest(this);
   }

   /**
    * Round H step: XOR of the three other registers, plus the word and a fixed constant, then a
    * left rotation. The >>> and << pair rotates; with shift 3, for example, the top 3 bits move to
    * the bottom.
    */
   private int roundH(int value, int x, int y, int z, int word, int shift) {
      int result = value + (z ^ y ^ x) + word + 1859775393;
      return result >>> 32 - shift | result << shift;
   }

   /**
    * Round F step: takes the bits of y where x is set and the bits of z elsewhere, adds the word,
    * then rotates left by shift; no constant is added in this round.
    */
   private int roundF(int value, int x, int y, int z, int word, int shift) {
      int result = value + (~x & z | y & x) + word;
      return result >>> 32 - shift | result << shift;
   }

   /**
    * Round G step: bitwise majority of x, y and z, plus the word and a fixed constant, rotated
    * left by shift.
    */
   private int roundG(int value, int x, int y, int z, int word, int shift) {
      int result = value + (x & (y | z) | y & z) + word + 1518500249;
      return result >>> 32 - shift | result << shift;
   }

   /**
    * Same per-position XOR decoding as in CryptoHelper, with this class's own masks; used only for
    * ALGORITHM.
    */
   private static String scramble(char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char current = chars[index];
         byte mask = 47;
         switch(index % 5) {
         case 0:
            mask = 89;
            break;
         case 1:
            mask = 111;
            break;
         case 2:
            mask = 1;
            break;
         case 3:
            mask = 87;
         }

         chars[index] = (char)(current ^ mask);
         ++index;
      }

      return (new String(chars)).intern();
   }

   /**
    * Single-character inputs get an extra XOR before scramble; all others pass through unchanged.
    */
   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ '/');
      }

      return chars;
   }
}
