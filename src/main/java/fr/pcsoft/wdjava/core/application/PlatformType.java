package fr.pcsoft.wdjava.core.application;

/**
 * Plate-forme d'exécution du framework (cf. DeviceUtils.getPlatform()).
 */
public enum PlatformType
{
	ANDROID
}
