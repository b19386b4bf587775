package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * {@link AppSettings} Classe contenant des informations chargées depuis le fichier de configuration du projet
 */
public class AppSettings {

	public static final String stringG = decodeString(prepareChars(""));

	public static final String stringB = decodeString(prepareChars(""));

	public static final String stringC = decodeString(prepareChars(""));

	public static final String stringO = decodeString(prepareChars(""));

	public static final String stringI = decodeString(prepareChars(""));

	public static final String stringU = decodeString(prepareChars(""));

	public static final String stringH = decodeString(prepareChars(""));

	public static final String stringE = decodeString(prepareChars(""));

	public static final String stringD = decodeString(prepareChars(""));

	public static final String stringC2 = decodeString(prepareChars(""));

	public static final String stringP = decodeString(prepareChars(""));

	public static final String stringJ = decodeString(prepareChars(""));

	public static final String stringF = decodeString(prepareChars(""));

	public static final String stringD2 = decodeString(prepareChars(""));

	public static final String stringH2 = decodeString(prepareChars(""));

	public static final String stringG2 = decodeString(prepareChars(""));

	public static final String stringS = decodeString(prepareChars(""));

	public static final String stringQ2 = decodeString(prepareChars(""));

	public static final String stringE2 = decodeString(prepareChars(""));

	public static final String stringJ2 = decodeString(prepareChars(""));

	public static final String stringM = decodeString(prepareChars(""));

	public static final String stringY = decodeString(prepareChars(""));

	public static final String stringL = decodeString(prepareChars(""));

	public static final String stringF2 = decodeString(prepareChars(""));

	public static final String stringX = decodeString(prepareChars(""));

	public static final String stringN = decodeString(prepareChars(""));

	public static final String stringA = decodeString(prepareChars(""));

	public static final String stringZ = decodeString(prepareChars(""));

	public static final String stringB2 = decodeString(prepareChars(""));

	public static final String stringK = decodeString(prepareChars(""));

	public static final String stringR = decodeString(prepareChars(""));

	public static final String stringI2 = decodeString(prepareChars(""));

	public static final String stringT = decodeString(prepareChars(""));

	public static final String stringW = decodeString(prepareChars(""));

	public static final String stringA2 = decodeString(prepareChars(""));

	private static final String[] propertyKeys = new String[]{decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
	, decodeString(prepareChars("")), decodeString(prepareChars(""))};

	private static HashMap<ConfigScope, Properties> propertiesCache = new HashMap<>();

	/**
	 * Retourne la valeur d'une propriété de type chaîne de caractères
	 * 
	 * @param configScope scope de chargement de configuration
	 * @param propertyName le nom de la propriété
	 * @param defaultValue la valeur par défaut
	 * @return la valeur de la propriété si celle-ci est différente de {@code null} sinon {@code defaultValue}
	 */
	public static String getProperty(ConfigScope configScope, String propertyName, String defaultValue) {
		String value = null;
		Properties properties = loadProperties(configScope);
		if (properties != null) {
			value = properties.getProperty(propertyName);
		}
		return value != null ? value : defaultValue;
	}

	/**
	 * Retourne la valeur d'une propriété de type {@link Boolean}
	 * 
	 * @param configScope scope de chargement de configuration
	 * @param propertyName le nom de la propriété
	 * @param defaultValue la valeur par défaut
	 * @return vrai si la valeur de la propriété fait partie des valeurs reconnues comme vraies, faux si elle
	 *         fait partie des valeurs reconnues comme fausses, sinon {@code defaultValue}
	 */
	public static boolean getBooleanProperty(ConfigScope configScope, String propertyName, boolean defaultValue) {
		String value = null;
		Properties properties = loadProperties(configScope);
		if (properties != null) {
			value = properties.getProperty(propertyName);
		}
		if (value != null) {
			value = value.toLowerCase();
			if (value.equals("") || value.equals(propertyKeys[10]) || value.equals("") || value
					.equals(propertyKeys[9]) || value.equals(propertyKeys[12]) || value.equals(propertyKeys[6])) {
				return true;
			}
			if (value.equals("") || value.equals(propertyKeys[11]) || value.equals(propertyKeys[8])
					|| value.equals(propertyKeys[5]) || value.equals(propertyKeys[7])) {
				return false;
			}
		}
		return defaultValue;
	}

	/**
	 * Retourne la valeur d'une propriété de type {@link Integer}.
	 * <p>
	 * Une exception est déclenchée dans le journal si la valeur de la clé est indiquée mais n'est pas au bon format
	 * 
	 * @param configScope scope de chargement de configuration
	 * @param propertyName le nom de la propriété
	 * @param defaultValue la valeur par défaut
	 * @return la valeur de la propriété si celle-ci est différente de {@code null} sinon {@code defaultValue}
	 */
	public static int getIntProperty(ConfigScope configScope, String propertyName, int defaultValue) {
		Properties properties = loadProperties(configScope);
		String value = null;
		if (properties != null) {
			value = properties.getProperty(propertyName);
		}
		if (value != null) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// La valeur n'est pas au bon format dans le properties.
				AssertionReporter.logWithCause(propertyKeys[4], e);
				return 0;
			}
		}
		return defaultValue;
	}

	/**
	 * Charge si besoin en mémoire les propriétés à partir d'un fichier de propriétés des ressources de l'application
	 * 
	 * @param configScope scope de chargement de configuration
	 * @return un {@link Properties} contenant les clé/valeur du fichier de propriétés
	 */
	private static final Properties loadProperties(ConfigScope configScope) {
		if (configScope == ConfigScope.SYSTEM) {
			return System.getProperties();
		}

		Properties properties = propertiesCache.get(configScope);
		if (properties == null) {
			properties = new Properties();
			InputStream inputStream = null;
			try {
				String folder = DeviceUtils.getPlatform() == PlatformType.ANDROID ? propertyKeys[3] : propertyKeys[1];

				inputStream = AppSettings.class.getClassLoader().getResourceAsStream(propertyKeys[0] + folder + "" + configScope.getFileName());
				if (inputStream != null) {
					properties.load(inputStream);
					propertiesCache.put(configScope, properties);

				}
			} catch (IOException e) {
				// Impossible de charger le fichier
				AssertionReporter.logWithCause(propertyKeys[2], e);
			} finally {
				StreamUtils.closeQuietly((Closeable) inputStream);
			}
		}
		return properties;
	}

	private static char[] prepareChars(String s) {
		char[] temp = s.toCharArray();
		if (temp.length == 1) {
			temp[0] = (char) (temp[0] ^ 1);
		}
		return temp;
	}

	// Décode la chaîne par un XOR dont la clé dépend de la position du caractère
	private static String decodeString(char[] chars) {
		for (int i = 0, max = chars.length; max > i; i++) {
			int decode = chars[i];
			switch (i % 5) {
				case 0 :
					decode ^= 73;
					break;
				case 1 :
					decode ^= 3;
					break;
				case 2 :
					decode ^= 7;
					break;
				case 3 :
					decode ^= 50;
					break;
				default :
					decode ^= 1;
					break;
			}
			chars[i] = (char) decode;
		}
		return new String(chars).intern();
	}
}
