package fr.pcsoft.wdjava.core.utils;

/**
 * Modèles d'appareils reconnus par {@link DeviceUtils#isDeviceType(DeviceType)}.
 */
public enum DeviceType
{
	PIXEL,
	OCULUS_GO,
	OCULUS_QUEST,
	OCULUS_QUEST2,
	OCULUS_RIFT,
	DAYDREAM_RIFT_S,
	DAYDREAM_WIFI,
	KINDLE_FIRE,
	GALAXY_SII,
	GALAXY_S4
}
