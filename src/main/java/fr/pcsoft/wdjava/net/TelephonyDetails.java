/*
 * Turns the mobile data network type reported by TelephonyManager into a short technology name,
 * for example NETWORK_TYPE_LTE into "LTE".
 */
package fr.pcsoft.wdjava.net;

import android.telephony.TelephonyManager;

/**
 * Nom de la technologie radio du réseau de données mobile (GPRS, EDGE, UMTS, LTE...), "" si elle est inconnue.
 */
final class TelephonyDetails
{
	private TelephonyDetails()
	{
	}

	static String describe(TelephonyManager telephony)
	{
		// The network type is read on each call, so the name follows the current network.
		switch (telephony.getNetworkType())
		{
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "UMTS";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "CDMA";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "EVDO_0";
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "EVDO_A";
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return "EVDO_B";
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "1xRTT";
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "HSDPA";
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "HSUPA";
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "HSPA";
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				// Android reports HSPA+ as the HSPAP network type; the name uses the usual "HSPA+"
				// spelling.
				return "HSPA+";
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "iDEN";
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return "eHRPD";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "LTE";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "NR";
			default:
				// Any type without a case here, including an unknown network type, gives "" rather
				// than an error.
				return "";
		}
	}
}
