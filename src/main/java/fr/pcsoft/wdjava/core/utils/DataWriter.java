/*
 * Contract for writing numbers, booleans, single bytes, strings and byte arrays; each write may
 * throw IOException, and the string and byte-array writes take a minimum length and return a
 * boolean.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;

public interface DataWriter {
	 void writeDouble(final double value) throws IOException;
	 void writeInt(final int value) throws IOException;
	 void writeLong(final long value) throws IOException;

	 void writeBoolean(boolean value) throws IOException;

	 boolean writeString(String chaine2, int longMin) throws IOException;
	 boolean writeBytes(byte[] b, int longMin) throws IOException;
	 void writeByte(final int value) throws IOException;
}
