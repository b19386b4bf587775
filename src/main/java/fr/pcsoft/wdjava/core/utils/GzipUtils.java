package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	public final static byte[] gzip(byte[] data) {
		// Quoi qu'il arrive => si les donnees à compresser sont nulles => on retourne les donnees en l'etat ...
		if (data == null || data.length == 0)
			return data;
		ByteArrayOutputStream dest = new ByteArrayOutputStream(data.length / 2);
		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(dest);
			gos.write(data);
			dest.flush();
		} catch (Exception e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(gos);
			StreamUtils.closeQuietly(dest);
		}

		return dest.toByteArray();
	}

	public final static byte[] gunzip(byte[] data) {
		
		// Quoi qu'il arrive => si les donnees à decompresser sont nulles => on retourne les donnees en l'etat ...
		if (data == null || data.length == 0)
			return data;
		ByteArrayInputStream sourceIn = new ByteArrayInputStream(data);
		ByteArrayOutputStream dest = new ByteArrayOutputStream(data.length) ;
		GZIPInputStream gis = null;
		try {
			gis = new GZIPInputStream(sourceIn);
			byte[] readData = new byte[4096];
			int nbReadData ;
			while (true) {
				nbReadData = gis.read(readData);
				if (nbReadData > 0)
					dest.write(readData, 0, nbReadData);
				else 
					break;
			}
			dest.flush();
			return dest.toByteArray();
		} catch (Exception e) {
			return null;
		}finally {
			StreamUtils.closeQuietly(dest);
			StreamUtils.closeQuietly((Closeable) gis);
		}
	}
}
