package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileInfo;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.file.TrackedInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Ensemble de fonctions utilitaires pour la gestion des entrées-sorties
 */
public class StreamUtils {

	/**
	 * Liste des messages d'erreurs utilisés par la classe
	 */
	private static final String[] errorMessages 			= new String[]{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	/**
	 * Effectue la lecture complete d'un flux de données texte
	 * @param stream flux de données
	 * @return String données lues
	 * @throws IOException erreur lors de la lecture des données
	 */
	public static final String readText(InputStream stream)
		throws IOException
	{
		StringBuilder result = new StringBuilder();

		if(stream != null) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(stream));
				String line;
				while((line = reader.readLine()) != null) {
					result.append(line);
				}
			}
			finally {
				closeQuietly(reader);
			}
		}
		return result.toString();
	}

	/**
	 * Fonction permettant de clôturer sans lever d'exception
	 * @param closeable flux de données clôturable
	 */
	public static final void closeQuietly(Closeable closeable) {
		if(closeable != null) {
			try {
				closeable.close();
			}
			catch(IOException e) {
				AssertionReporter.logWithCause(errorMessages[4],e);
			}
		}
	}

	/**
	 * Fonction qui determine la position de la recherche de la sous chaine dans un flux de données
	 * @param stream flux de données
	 * @param value chaine que l'on souhaite rechercher
	 * @param offset offset dans le flux des données à partir duquel la recherche se fait
	 * @return long index de la chaine à partir du déplacement d'origine
	 * @throws IOException erreur entrée/sortie
	 */
	public static final long indexOfBytes(final InputStream stream,
								   final byte[] value,
								   long offset)
		throws IOException 
	{
		if(offset > 0) {
			long l0 = stream.skip(offset);
			if(l0 < offset) {
				return -1;
			}
		}
	
		int i, j, i0, j0, len = value.length;
		int fail[] = new int[len + 1];
		fail[0] = -1;
		i = 0;
		j = -1;
		while(i < len) {
			while((j >= 0) && (value[i] != value[j])) {
				j = fail[j];
			}
			i++;
			j++;
			fail[i] = j;
		}
		i0 = 0;
		j0 = 0;
		do {
			i0 = stream.read();
			if(i0 == -1) {
				return -1;
			}
			else {
				offset++;
			}
			while((j0 >= 0) && ((byte) i0 != value[j0])) {
				j0 = fail[j0];
			}
			j0++;
		} while(j0 != len);
		return offset - len;
	}

	/**
	 * Ouvre un flux de lecture sur un fichier ou une ressource
	 * @param obj fichier ou chemin à ouvrir
	 * @param fileInfos reçoit les informations du fichier si non null
	 * @return InputStream flux de données ouvert
	 * @throws FileException erreur lors de l'ouverture
	 */
	public static final InputStream openInputStream(Object obj, ValueHolder<FileInfo> fileInfos)
		throws FileException 
	{
		InputStream inputStream = null;
		File file = null;
		String path = null;
		try {
			if(obj instanceof File) {
				file = (File)obj;
				path = file.getPath();
			}
			else {
				path = obj.toString();
				inputStream = ResourceLoader.openStream(path);
				if(inputStream == null) {
					file = PathResolver.resolveFile(path);
				}
			}
			if(file != null) {
				if(!file.exists()) {
					throw new FileException(MessageFormatter.format(errorMessages[3], file.toString()),
											MessageFormatter.format(errorMessages[2]));
				}
				long length = file.length();
				if(length > Integer.MAX_VALUE) {
					throw new FileException(errorMessages[0]);
				}
				if(length <= 0) {
					length = 0x01L;
				}
				inputStream = new BufferedInputStream(new FileInputStream(file), length > 0x2000L ? 0x2000 : (int)length);
			}
			if(fileInfos != null) {
				inputStream = new TrackedInputStream(inputStream);
				((TrackedInputStream)inputStream).analyze();
				fileInfos.setValue(((TrackedInputStream)inputStream).getFileInfo());
			}
		}
		catch(IOException e) {
			throw new FileException(MessageFormatter.format(errorMessages[1],path),e.getMessage());
		}
		return inputStream;
	}

	/**
	 * Recopie la flux de données dans un fichier
	 * @param stream flux de données 
	 * @param file fichier de destination
	 * @throws IOException erreur d'entrée sortie
	 */
	public static final void copyToFile(InputStream stream, File file)
			throws IOException 
	{
		BufferedOutputStream outputStream = null;
		try
		{
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			
			int readed; 
			byte[] b = new byte[0xFFC];
			while((readed = stream.read(b)) >= 0) {
				outputStream.write(b, 0 , readed);
			}
			outputStream.flush();
		}
		finally
		{
			closeQuietly(stream);
			closeQuietly(outputStream);
		}
	}
	
	/**
	 * Fonction effectuant la recopie des données provenant d'une flux de données sous forme d'un tableau d'octets.
	 * @param stream flux de données
	 * @return byte[] contenu du flux de données
	 * @throws IOException erreur d'entrée sortie
	 */
	public static final byte[] readBytes(InputStream stream)
			throws IOException 
	{
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(stream.available());
			
			int readed; 
			byte[] b = new byte[0xFFC];
			while((readed = stream.read(b)) >= 0) {
				outputStream.write(b, 0 , readed);
			}
			return outputStream.toByteArray();
		}
		finally
		{
			closeQuietly(stream);
		}
	}

	private static String decode(char[] pString) {
		char[] mask = new char[]{5,82,30,54,98};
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
			res[0] = (char)(res[0] ^ 98);
		}
		return res;
	}
}
