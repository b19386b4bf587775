/*
 * Writes ints, longs, doubles, booleans, bytes, strings and byte arrays to a wrapped stream, least
 * significant byte first. The constructor writes a header before any other data: an optional
 * offset plus 8, then a length. Strings are sent as UTF-8 with a length prefix, and byte arrays
 * with two length prefixes. Both can be cut to a maximum size, and they return false when that
 * happens.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class LittleEndianOutputStream extends FilterOutputStream implements DataWriter {

	/**
	 * Scratch array for writeLong, allocated once in the constructor so each long goes out in a
	 * single write call.
	 */
	private byte[] buffer;

	@Override
	public final void writeInt(int integer) throws IOException {
		// Low byte first: 0x12345678 is written as 0x78, 0x56, 0x34, 0x12.
		int one = integer & 0xFF;
		int two = (integer >>> 8) & 0xFF;
		int three = (integer >>> 16) & 0xFF;
		int four = (integer >>> 24) & 0xFF;
		out.write(one);
		out.write(two);
		out.write(three);
		out.write(four);
	}

	@Override
	public final void writeLong(long pLong) throws IOException {
        buffer[0] = (byte)((int)pLong);
        buffer[1] = (byte)((int)(pLong >>> 8));
        buffer[2] = (byte)((int)(pLong >>> 16));
        buffer[3] = (byte)((int)(pLong >>> 24));
        buffer[4] = (byte)((int)(pLong >>> 32));
        buffer[5] = (byte)((int)(pLong >>> 40));
        buffer[6] = (byte)((int)(pLong >>> 48));
        buffer[7] = (byte)((int)(pLong >>> 56));
        out.write(buffer, 0, 8);
	}

	/**
	 * With offset 16 and length 100 the header is the ints 24 then 100; a negative offset writes
	 * only the length.
	 */
	public LittleEndianOutputStream(OutputStream out, int offset, int length) throws IOException {
		super(out);
		buffer = new byte[8];
		if(offset >= 0) {
			writeInt(offset + 8);
		}
		writeInt(length);
	}

	@Override
	public final boolean writeString(String pString, int maxStringLength) throws IOException {
        byte[] b = pString.getBytes(StandardCharsets.UTF_8);
        int l = b.length;
        boolean allWritten = true;
        // Zero or a negative limit means no limit; a 10-byte string with limit 4 writes the int 4
        // and the first 4 bytes, then returns false.
        if(maxStringLength <= 0 || l <= maxStringLength) {
            writeInt(l);
        }
        else {
            writeInt(maxStringLength);
            byte[] newB = new byte[maxStringLength];
            System.arraycopy(b, 0, newB, 0, maxStringLength);
            b = newB;
            allWritten = false;
        }
        write(b);
        return allWritten;
    }

	@Override
	public boolean writeBytes(byte[] pByteArray, int maxStringLength) throws IOException {
		int l = pByteArray.length;
		// La longueur totale est écrite avant la longueur effectivement écrite
		writeInt(l);
		boolean allWritten = true;
		// With 10 bytes and limit 4 this writes the ints 10 and 4, then 4 bytes, and returns
		// false.
		if(maxStringLength <= 0 || l <= maxStringLength) {
		    writeInt(l);
		}
		else {
            writeInt(maxStringLength);
		    l = maxStringLength;
		    allWritten = false;
		}
	    out.write(pByteArray, 0, l);
		return allWritten;
	}

	@Override
	public final void writeByte(int pByte) throws IOException {
		out.write(pByte);
	}

	/**
	 * Passes offset -1, so the header holds only the length int.
	 */
	public LittleEndianOutputStream(OutputStream out, int length) throws IOException {
		this(out, -1, length);
	}

	@Override
	public final void writeBoolean(boolean pBoolean) throws IOException {
		writeByte(pBoolean ? 1 : 0);
	}

	@Override
	public final void writeDouble(double pDouble) throws IOException {
		writeLong(Double.doubleToLongBits(pDouble));
	}

}
