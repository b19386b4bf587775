package fr.pcsoft.wdjava.core.application;

import java.util.Locale;

/**
 * Portée d'un réglage d'AppSettings : chaque portée a son fichier de propriétés dans les ressources de
 * l'application ; SYSTEM désigne les propriétés système.
 */
public enum ConfigScope
{
	APP,
	DEBUG,
	GPW,
	SYSTEM,
	TLM;

	/**
	 * @return le nom du fichier de propriétés de la portée.
	 */
	public String getFileName()
	{
		return name().toLowerCase(Locale.ROOT) + ".properties";
	}
}
