package fr.pcsoft.wdjava.core.application;

import android.app.admin.DeviceAdminReceiver;

/**
 * Receveur d'administration de l'appareil de l'application : le composant que le propriétaire de
 * l'appareil autorise à épingler l'application (mode kiosque).
 */
public class WDDeviceAdminReceiver extends DeviceAdminReceiver
{
}
