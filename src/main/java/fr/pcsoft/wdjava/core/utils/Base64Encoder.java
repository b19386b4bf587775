/*
 * Encodes a byte array into standard Base64 text with '=' padding, returned as ASCII bytes. encode
 * reads the input in chunks into a 1024-byte buffer and turns each complete 3-byte group into four
 * table characters through the four index helpers. It then moves the leftover bytes to the front
 * of the buffer for the next read. Once the input ends, the switch writes the last partial group.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Base64Encoder
{
	/**
	 * Maps each 6-bit value 0-63 to its character: 0-25 are 'A'-'Z', 26-51 'a'-'z', 52-61 '0'-'9',
	 * 62 '+' and 63 '/'; the static block below fills it once, its counter p ending at exactly 64.
	 */
	private static byte[] ENCODE_TABLE;
	static
	{
		int p = 0;
		ENCODE_TABLE = new byte[64];
		for (char i = 'A'; i <= 'Z'; i++) ENCODE_TABLE[p++] = (byte)i;
		for (char i = 'a'; i <= 'z'; i++) ENCODE_TABLE[p++] = (byte)i;
		for (char i = '0'; i <= '9'; i++) ENCODE_TABLE[p++] = (byte)i;
		ENCODE_TABLE[p++] = (byte)'+';
		ENCODE_TABLE[p++] = (byte)'/';
	}
	private static final char PAD_CHAR = '=';

	public static byte[] encode(byte[] in) throws IOException {
	    
	    ByteArrayInputStream inputStream = new ByteArrayInputStream(in);
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

	    try
	    {
		    byte[] buffer = new byte[1024];
	
		    int totalBuffer = 0;
	
	
	        while(true)
	        {
	            int nextValue = inputStream.read(buffer, totalBuffer,buffer.length - totalBuffer);
	
	
	            // read returns -1 once the input is used up, which ends the loop and leaves
	            // totalBuffer holding the count of unencoded tail bytes.
	            if(nextValue <= 0) {
	                break;
	            }
	            else if(nextValue >= 3) {
	                totalBuffer += nextValue;
	                int i = 0;
	                while(i + 3 <= totalBuffer)
	                {
	                    int first = firstIndex(buffer, i);
	                    int second = secondIndex(buffer, i);
	                    int third = thirdIndex(buffer, i);
	                    int fourth = fourthIndex(buffer, i);
	
	                    outputStream.write(ENCODE_TABLE[first]);
	                    outputStream.write(ENCODE_TABLE[second]);
	                    outputStream.write(ENCODE_TABLE[third]);
	                    outputStream.write(ENCODE_TABLE[fourth]);
	
	                    i += 3;
	                }
	                // Copies the 0-2 unencoded bytes to the front and zero-fills the rest, so the
	                // padded cases below, which read buf[1] and buf[2], get zeros for the missing
	                // bits; e.g. 5 buffered bytes leave i=3 and move bytes 3-4 to 0-1.
	                for(int j = 0; j < 3; j ++)
	                {
	                    int offset = i + j;
	                    buffer[j] = totalBuffer > offset ? buffer[offset] : (byte) 0x00;
	                }
	                totalBuffer = totalBuffer - i;
	            }
	            else {
	                totalBuffer += nextValue;
	            }
	        }
	
	
	        switch (totalBuffer)
	        {
	            case 0 : break;
	            // One byte gives two characters and two pads: 'M' (0x4D) yields indices 19 and 16,
	            // so "TQ==".
	            case 1 :
	                outputStream.write(ENCODE_TABLE[firstIndex(buffer, 0)]);
	                outputStream.write(ENCODE_TABLE[secondIndex(buffer, 0)]);
	                outputStream.write(PAD_CHAR);
	                outputStream.write(PAD_CHAR);
	                break;
	            case 2 :
	                outputStream.write(ENCODE_TABLE[firstIndex(buffer, 0)]);
	                outputStream.write(ENCODE_TABLE[secondIndex(buffer, 0)]);
	                outputStream.write(ENCODE_TABLE[thirdIndex(buffer, 0)]);
	                outputStream.write(PAD_CHAR);
	                break;
	            case 3 :
	                outputStream.write(ENCODE_TABLE[firstIndex(buffer, 0)]);
	                outputStream.write(ENCODE_TABLE[secondIndex(buffer, 0)]);
	                outputStream.write(ENCODE_TABLE[thirdIndex(buffer, 0)]);
	                outputStream.write(ENCODE_TABLE[fourthIndex(buffer, 0)]);
	                break;
	        }
	
	        return outputStream.toByteArray();
	    }
	    finally
	    {
	        inputStream.close();
	        outputStream.close();
	    }

	}

	private static final int firstIndex(byte[] buf, int after)
	{
	    // (1<<8)-4 is 252 (0xFC), keeping the top six bits of the first byte; the mask also drops
	    // the sign extension of the Java byte before the shift.
	    return (buf[after]&((1<<8)-4))>>2;
	}

	private static final int secondIndex(byte[] buf, int after1)
	{
	    int after = after1;
	    // The low two bits of the first byte become bits 4-5, joined with the high four bits of
	    // the second byte.
	    return ((buf[after]&3)<<4) | ((buf[after+1]&240)>>>4);
	}

	private static final int thirdIndex(byte[] buf, int after1)
	{
	    int after = after1;
	    // The low four bits of the second byte become bits 2-5, joined with the top two bits of
	    // the third byte.
	    return ((buf[after+1]&15)<<2) | ((buf[after+2]&192)>>>6);
	}

	private static final int fourthIndex(byte[] buf, int after)
	{
	    return buf[after+2]&63;
	}
}
