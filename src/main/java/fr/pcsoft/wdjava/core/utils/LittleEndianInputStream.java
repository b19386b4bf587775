package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Ensemble de fonction pour la lecture de données en 
 * format LittleEndian
 * @see LittleEndianOutputStream
 * @see FilterInputStream
 */
public final class LittleEndianInputStream extends FilterInputStream {
	
	private static final String encodingName				= decode(toChars(""));

	/**
	 * Buffer de lecture
	 */
	private byte[] buffer 									= new byte[8];

	/**
	 * @return String chaine lue
	 * @throws IOException erreur d'entrée/sortie
	 */
	public final String readString()
		throws IOException 
	{
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		byte b;
		
		int cb;
		while((cb = this.read()) > 0)
		{
			b = (byte)cb;
			localByteArrayOutputStream.write(b);
		}
		return ValueConverter.decodeString(localByteArrayOutputStream.toByteArray(),
				encodingName);
	}

	/**
	 * Lecture des quartets d'octets
	 * @return int quartets lus
	 * @throws IOException erreur d'entrée/sortie
	 */
	public int readInt()
		throws IOException
	{
		this.readFully(this.buffer, 0, 4);
		byte[] buffer = this.buffer;
		return (buffer[0] & 0xFF) + ((buffer[1] & 0xFF) << 8) + ((buffer[2] & 0xFF) << 16) +
				((buffer[3] & 0xFF) << 24);
	}
	
	public final long readLong()
		throws IOException 
	{
		readFully(buffer, 0, 8);
			byte[] buffer = this.buffer;
			return ((buffer[0] & 0xFFL) + ((buffer[1] & 0xFFL) << 8) + ((buffer[2] & 0xFFL) << 16) +
				((buffer[3] & 0xFFL) << 24) + ((buffer[4] & 0xFFL) << 32) + ((buffer[5] & 0xFFL) << 40) +
				((buffer[6] & 0xFFL) << 48) + ((buffer[7] & 0xFFL) << 56));
    }

	/**
	 * Lecture des octets stockées en format petit boutisme
	 * @param b octets lus
	 * @param off offset dans les données
	 * @param len longueur des données
	 * @throws IOException erreur d'entrée/sortie
	 */
	public void readFully(byte[] b, int off, int len)
		throws IOException 
	{
		if(len >= 0) {
			while(off < len) {
				int count = in.read(b, off, (len - off));
				if(count >= 0) {
					off += count;
				}
				else {
					throw new EOFException();
				}
			}
		}
		else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	/**
	 * Constructeur
	 * @param bytes flux de données
	 * @throws IOException erreur d'entrée/sortie
	 */
	public LittleEndianInputStream(byte[] bytes) throws IOException {
		super(new ByteArrayInputStream(bytes));
		skip(8);
    }

	/**
	 * Lecture d'un octet
	 * @return  byte
	 * @throws IOException erreur d'entrée/sortie
	 */
	public byte readByte()
		throws IOException 
	{
        int i = in.read();
        if(i >= 0){
            return (byte)i;
        }
        throw new EOFException();
	}

	/**
	 * Fonction traitant le cas des booléens
	 * @return Boolean 
	 * @throws IOException erreur d'entrée/sortie
	 */
	public final boolean readBoolean()
		throws IOException 
	{
        int i = in.read();
        if(i >= 0) {
            return i != 0;
        }
        throw new EOFException();
	}

	/**
	 * @param n nombre d'octets à ignorer
	 * @return int nombre d'octets ignorés
	 * @throws IOException erreur d'entrée/sortie
	 */
	public int skipBytes(int n)
		throws IOException 
	{
        int total;
        int skipped;
        for(total = 0; total < n; total += skipped) {
            skipped = (int) in.skip(n - total);
            if(skipped <= 0) {
                break;
            }
        }
        return total;
	}
	
	/**
	 * Fonction lisant les nombres à virgule au format IEEE
	 * @return double 
	 * @throws IOException erreur d'entrée/sortie
	 */
	public final double readDouble()
		throws IOException  
	{
		return Double.longBitsToDouble(readLong());
    }

	private static String decode(char[] pString) {
		char[] mask = new char[]{70,105,21,62,42};
		int i = 0, j = 0, l = pString.length;
		while(l > j) {
			pString[j] = (char)(pString[j] ^ mask[i]);
			j++;
			i = j % 5;
		}
		return new String(pString).intern();
	}

	private static char[] toChars(String pString) {
		char[] res = pString.toCharArray();
		if(res.length == 1) {
			res[0] = (char)(res[0] ^ 42);
		}
		return res;
	}
}
