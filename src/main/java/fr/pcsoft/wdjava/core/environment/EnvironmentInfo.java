package fr.pcsoft.wdjava.core.environment;

import android.os.Build;

/**
 * Description de l'environnement d'exécution (ExeInfo) : système, version du système et appareil.
 */
public final class EnvironmentInfo
{
	private EnvironmentInfo()
	{
	}

	/**
	 * @return "Android &lt;version&gt; (API &lt;niveau&gt;) - &lt;fabricant&gt; &lt;modèle&gt;"
	 */
	public static String getInfo()
	{
		return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ") - " + Build.MANUFACTURER + " " + Build.MODEL;
	}
}
