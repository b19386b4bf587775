package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;

import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Configure WiFi access points.
 */
public class WifiConfigManager {

	private static final String[] TEXTS = {
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars(""))
	};

	/**
	 * State change callback function.
	 */
	static WDCallback callback = null;

	private static final int MAX_PRIORITY = 99999;

	static
	{
		// Registers the application listener.
		WDApplicationManager.getInstance().addListener( new WifiAppListener() );
	}
	
	/**
	 * Returns the list of configuration profiles on the device (id, SSID and security type).
	 *
	 * @return the list of configuration profiles
	 */
	public static final String getConfiguredNetworks() throws WifiException {
		WifiManager wifiManager = getWifiManager();

		if ( !wifiManager.isWifiEnabled() ) {
			throw new WifiException(MessageFormatter.format(TEXTS[12]));
		}

		StringBuffer sResult = new StringBuffer();

		List<WifiConfiguration> aNetworks = wifiManager.getConfiguredNetworks();
		Collections.sort(aNetworks, new NetworkListComparator() );

		for (WifiConfiguration network: aNetworks) {
			if ( sResult.length() > 0 ) {
				sResult.append(TEXTS[11]);
			}

			sResult
				.append(network.networkId)
				.append("\t")
				.append( stripQuotes(network.SSID))
				.append("\t")
				.append(getSecurityType(network));
		}

		return sResult.toString();
	}

	private static final WifiConfiguration findByNetworkId(WifiManager wifiManager, int iNetworkId)
	{
		List<WifiConfiguration> aNetworks = wifiManager.getConfiguredNetworks();
		if ( aNetworks != null ) {
			for (WifiConfiguration network: aNetworks) {
				if ( network.networkId == iNetworkId ) {
					return network;
				}
			}
		}

		return null;
	}

	/**
	 * Configures a new wireless access point profile with the designated security.
	 * The created profile will be temporary unless committed to the device.
	 *
	 * @param sSsid Network name.
	 * @param sBssid The ID of the access point. <br>If sBssid is not empty, the connection will be established
	 *               only with an access point of this ID.
	 * @param sSecurityType Security type.
	 * @param sSecurityKey The WiFi security network key.
	 * @param bAutoValidate .T. if the configuration profile is saved immediately on the device, .F. otherwise.
	 * @return the index of the configuration profile
	 */
	public static final int addNetwork(String sSsid, String sBssid, String sSecurityType, String sSecurityKey, boolean bAutoValidate) throws WifiException {
		WifiManager wifiManager = getWifiManager();
		if ( sBssid.equals("") ) {
			sBssid = null;
		}

		if ( !wifiManager.isWifiEnabled() ) {
			throw new WifiException(MessageFormatter.format(TEXTS[12]));
		}

		// Check if configuration exists.
		WifiConfiguration wifiSettings = findNetwork(wifiManager, sSsid, sBssid, sSecurityType);
		if ( wifiSettings != null ) {
			return wifiSettings.networkId;
		}
		else {
			wifiSettings = new WifiConfiguration();
			wifiSettings.SSID = quote(sSsid);
			wifiSettings.BSSID = sBssid;
			wifiSettings.hiddenSSID = true;

			configureSecurity(wifiSettings, sSecurityType, sSecurityKey );

			// Add the profile.
			int iNetworkId = wifiManager.addNetwork(wifiSettings);
			if ( iNetworkId >= 0 ) {
				if ( bAutoValidate ) {
					wifiManager.saveConfiguration();

					if ( findNetwork(wifiManager, sSsid, sBssid, sSecurityType) == null ) {
						throw new WifiException(MessageFormatter.format(TEXTS[23]));
					}
				}

				return iNetworkId;
			}
			else {
				throw new WifiException(MessageFormatter.format(TEXTS[23]));
			}
		}
	}

	private static final void configureSecurity( WifiConfiguration wifiSettings, String sSecurityType, String sSecurityKey ) throws WifiException
	{
		boolean bConnectionKey = sSecurityKey != null && !sSecurityKey.equals("");
		wifiSettings.allowedAuthAlgorithms.clear();
		wifiSettings.allowedGroupCiphers.clear();
		wifiSettings.allowedKeyManagement.clear();
		wifiSettings.allowedPairwiseCiphers.clear();
		wifiSettings.allowedProtocols.clear();

		if ( sSecurityType.equals(TEXTS[4]) 
		|| sSecurityType.equals(TEXTS[6]) ) {
			wifiSettings.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiSettings.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiSettings.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiSettings.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiSettings.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiSettings.allowedProtocols.set(sSecurityType.equals(TEXTS[6]) ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA);
			if ( !bConnectionKey ) {
				// A key is required with pre-shared key management
				throw new WifiException(MessageFormatter.format(TEXTS[13]));
			}
		}
		else if ( sSecurityType.equals(TEXTS[7]) ) {
			if ( bConnectionKey ) {
				int iKeyLength = sSecurityKey.length();

				boolean bHexKey = StringUtils.isHexadecimal(sSecurityKey);
				if ( bHexKey && 10 != iKeyLength && 26 != iKeyLength && 58 != iKeyLength ) {
					bHexKey = false;
				}

				wifiSettings.wepKeys[0] = bHexKey ? sSecurityKey : quote(sSecurityKey);
			}
			wifiSettings.wepTxKeyIndex = 0;
			wifiSettings.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiSettings.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wifiSettings.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wifiSettings.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiSettings.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		}
		else if ( sSecurityType.equals(TEXTS[8])
		|| sSecurityType.equals(TEXTS[10]) ) {
			wifiSettings.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiSettings.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			if ( bConnectionKey ) {
				wifiSettings.preSharedKey = quote(sSecurityKey);
			}
			wifiSettings.allowedKeyManagement.set(sSecurityType.equals(TEXTS[8]) ? WifiConfiguration.KeyMgmt.WPA_EAP : WifiConfiguration.KeyMgmt.IEEE8021X);
		}
		else if ( sSecurityType.equals(TEXTS[9]) ) {
			wifiSettings.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		else {
			throw new WifiException(MessageFormatter.format(TEXTS[17],sSecurityType));
		}

		if ( bConnectionKey ) {
			setSecurityKey(wifiSettings, sSecurityType, sSecurityKey );
		}
	}


	/**
	 * Configures and activates a custom Wi-Fi connection profile.
	 *
	 * @param sIndex Index of the profile to activate.
	 *               <br> Note: the index can be retrieved by the getConfiguredNetworks() or addNetwork() functions.
	 * @param sSecurityKey Key to connect to the network, or an empty string to keep the current key.
	 */
	public static final void connect(String sIndex, String sSecurityKey) throws WifiException {
		WifiManager wifiManager = getWifiManager();
		if ( !wifiManager.isWifiEnabled() ) {
			throw new WifiException(MessageFormatter.format(TEXTS[12]));
		}

		// Retrieves the existing configuration.
		WifiConfiguration wifiSettings = findByNetworkId(wifiManager, ValueConverter.parseInt(sIndex));

		if ( wifiSettings != null ) {
			// Update security key
			if ( sSecurityKey != null && !sSecurityKey.equals("") ) {
				setSecurityKey(wifiSettings, null, sSecurityKey);

				int iResult = wifiManager.updateNetwork(wifiSettings);
				if ( iResult == -1 ) {
					throw new WifiException(MessageFormatter.format(TEXTS[21]));
				}
			}

			// Save previous priority
			int iPriorityBackup = wifiSettings.priority;
			int iNetworkId = wifiSettings.networkId;

			// Most recently defined network has the highest priority
			WifiConfiguration largestSettings = getHighestPriorityNetwork(wifiManager);
			if ( (largestSettings != null && largestSettings != wifiSettings) || wifiSettings.priority == 0 ) {
				int iPriority = ((largestSettings != null) ? largestSettings.priority : 0) + 1;

				if ( iPriority > MAX_PRIORITY ) {
					iPriority = reprioritizeNetworks(wifiManager);
					wifiSettings = findNetwork(wifiManager, wifiSettings.SSID, wifiSettings.BSSID, null);

					if ( wifiSettings == null ) {
						throw new WifiException (MessageFormatter.format(TEXTS[21]));
					}
				}

				wifiSettings.priority = iPriority;
				iNetworkId = wifiManager.updateNetwork(wifiSettings);
				if ( iNetworkId == -1 ) {
					throw new WifiException (MessageFormatter.format(TEXTS[21]));
				}
			}

			boolean isEnabled = wifiManager.enableNetwork(iNetworkId, false);
			if ( !isEnabled ) {
				wifiSettings.priority = iPriorityBackup;
				throw new WifiException(MessageFormatter.format(TEXTS[21]));
			}


			isEnabled =  wifiManager.saveConfiguration();
			if ( !isEnabled ) {
				wifiSettings.priority = iPriorityBackup;
				throw new WifiException (MessageFormatter.format(TEXTS[21]));
			}

			wifiSettings = findNetwork( wifiManager, wifiSettings.SSID, wifiSettings.BSSID, null );

			if ( wifiSettings == null ) {
				throw new WifiException (MessageFormatter.format(TEXTS[21]));
			}

			iNetworkId = wifiSettings.networkId;

			// Connection to the configuration.
			reconnectPending = true;
			isEnabled = wifiManager.enableNetwork(iNetworkId, true);
			if ( !isEnabled ) {
				throw new WifiException (MessageFormatter.format(TEXTS[21]));
			}

			isEnabled = wifiManager.reassociate();
			if ( !isEnabled ) {
				throw new WifiException (MessageFormatter.format(TEXTS[21]));
			}
		}
		else {
			throw new WifiException (MessageFormatter.format(TEXTS[18],sIndex));
		}
	}

	private static final void setSecurityKey(WifiConfiguration wifiSettings, String sSecurityType, String sSecurityKey) throws WifiException
	{
		if ( sSecurityType == null || sSecurityType.equals("") ) {
			sSecurityType = getSecurityType(wifiSettings);
		}

		if ( sSecurityType.equals(TEXTS[4]) 
		|| sSecurityType.equals(TEXTS[6]) ) {
			// Note: even in hexadecimal it is always a string
			int iKeyLen = sSecurityKey.length();
			boolean bIsHex = StringUtils.isHexadecimal(sSecurityKey);
			// Pass phrase of 8 to 63 characters, or 64 hexadecimal characters
			if ( iKeyLen < 8 || (iKeyLen > 63 && !(bIsHex && iKeyLen == 64)) ) {
				throw new WifiException (MessageFormatter.format(TEXTS[13]));
			}

			if ( bIsHex && iKeyLen != 64 ) {
				bIsHex = false;
			}

			wifiSettings.preSharedKey = bIsHex ? sSecurityKey : quote(sSecurityKey);
		}
		else if ( sSecurityType.equals(TEXTS[7]) ) {
			boolean bIsHex = StringUtils.isHexadecimal(sSecurityKey);

			int iKeyLen = sSecurityKey.length();
			if ( bIsHex && 10 != iKeyLen && 26 != iKeyLen && 58 != iKeyLen ) {
				bIsHex = false;
			}

			wifiSettings.wepKeys[0] = bIsHex ? sSecurityKey : quote(sSecurityKey);
		}
		else if ( sSecurityType.equals(TEXTS[8])
		|| sSecurityType.equals(TEXTS[10]) ) {
			wifiSettings.preSharedKey = quote(sSecurityKey);
		}
	}

	private static final String getSecurityType(WifiConfiguration wifi) {
		// WEP is based on IEEE 802.11
		if ( wifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) ) {
			if ( !wifi.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP)
			&& !wifi.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP)
			&& (wifi.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40)
			|| wifi.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104)) ) {
				return TEXTS[7];
			}
			return (wifi.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED))?TEXTS[7]:TEXTS[9];
		}
		else if ( wifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ) {
			return TEXTS[8];
		}
		else if ( wifi.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) ) {
			return TEXTS[10];
		}
		else if ( wifi.allowedProtocols.get(WifiConfiguration.Protocol.RSN) ) {
			return TEXTS[6];
		}
		else if ( wifi.allowedProtocols.get(WifiConfiguration.Protocol.WPA) ) {
			return TEXTS[4];
		}

		AssertionReporter.fail2(TEXTS[5]);

		// @default or safe type
		return TEXTS[9];
	}

	/**
	 * Deduces the security type from the capabilities of a scan result.
	 */
	static final String getScanSecurityType(ScanResult result) {
		String sCapabilities = result.capabilities.toUpperCase();
		if ( sCapabilities.contains(TEXTS[7]) ) {
			return TEXTS[7];
		}
		if ( sCapabilities.contains(TEXTS[4]) ) {
			if ( !sCapabilities.contains(TEXTS[8]) && !sCapabilities.contains(TEXTS[14])
			&& !sCapabilities.contains(TEXTS[15]) && !sCapabilities.contains(TEXTS[16]) ) {
				if ( sCapabilities.contains(TEXTS[6]) ) {
					return TEXTS[6];
				}
				return TEXTS[4];
			}
			return TEXTS[8];
		}
		if ( sCapabilities.contains(TEXTS[10]) ) {
			return TEXTS[10];
		}
		return TEXTS[9];
	}

	/**
	 * Returns information on the current connection Wi-Fi.
	 *
	 * @param iConnectionInfo Combination of flags indicating the information to return.
	 * @return information on the connection to the Wi-Fi.
	 */
	public static final String getConnectionInfo(int iConnectionInfo) throws WifiException
	{
		if ( DeviceUtils.isVersionAtLeast(AndroidVersion.OREO_MR1) ) {
			try {
				WDApplicationManager.getInstance().checkPermissions(false);
			}
			catch (ClassNameException e) {
				throw new WifiException(690010, e.getMessage());
			}
		}

		WifiManager wifiManager = getWifiManager();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		
		// Retrieve the record state.
		SupplicantState state = null;
		NetworkInfo.DetailedState nState = NetworkInfo.DetailedState.DISCONNECTED;
		if ( wifiInfo != null ) {
			state = wifiInfo.getSupplicantState();
			nState = WifiInfo.getDetailedStateOf(state);
		}
		
		if ( nState != NetworkInfo.DetailedState.CONNECTED 
		&& nState != NetworkInfo.DetailedState.CONNECTING
		&& nState != NetworkInfo.DetailedState.OBTAINING_IPADDR ) {
			throw new WifiException (MessageFormatter.format(TEXTS[20]));
		}
		
		// Processes the connected case.
		StringBuffer sbResult = new StringBuffer();
		
		// Add SSID?
		if ( (iConnectionInfo&1) == 1 )
		{
			sbResult.append( stripQuotes(wifiInfo.getSSID()) );
		}
		
		// Add BBSID?
		if ( (iConnectionInfo&2) == 2 ) {
			if ( sbResult.length() > 0 ) {
				sbResult.append( TEXTS[11] );
			}
			
			sbResult.append( wifiInfo.getBSSID() );
		}
		
		// Add IP adress?
		if ( (iConnectionInfo&4) == 4 ) {
			if ( sbResult.length() > 0 ) {
				sbResult.append( TEXTS[11] );
			}
			
			sbResult.append( Formatter.formatIpAddress(wifiInfo.getIpAddress()) );
		}
		
		// Add MAC adress?
		if ( (iConnectionInfo&8) == 8 ) {
			if ( sbResult.length() > 0 ) {
				sbResult.append( TEXTS[11] );
			}
			
			sbResult.append( wifiInfo.getMacAddress() );
		}
		
		// Add speed?
		if ( (iConnectionInfo&16) == 16 ) {
			if ( sbResult.length() > 0 ) {
				sbResult.append( TEXTS[11] );
			}

			sbResult.append( wifiInfo.getLinkSpeed() );
		}
		
		// Add network number?
		if ( (iConnectionInfo&32) == 32 ) {
			if ( sbResult.length() > 0 ) {
				sbResult.append( TEXTS[11] );
			}
			
			WifiConfiguration wifiSettings = findNetwork( wifiManager, wifiInfo.getSSID(), wifiInfo.getBSSID(), null );
			sbResult.append( (wifiSettings != null)?String.valueOf(wifiSettings.networkId):"" );
		}
		
		return sbResult.toString();
	}

	private static final WifiConfiguration getHighestPriorityNetwork(WifiManager wifiManager) {
		WifiConfiguration wifiResult = null;
		
		for ( WifiConfiguration wifiCurrent: wifiManager.getConfiguredNetworks() ) {
			if ( wifiResult == null || wifiCurrent.priority > wifiResult.priority ) {
				wifiResult = wifiCurrent;
			}
		}
		return wifiResult;
	}

	/**
	 * Removes a wireless access point profile from the configuration of the device.
	 *
	 * @param sSsid The ID of the profile to remove.<br>
	 *              Note: the index can be retrieved by the getConfiguredNetworks() or addNetwork() function
	 */
	public static final void removeNetwork(String sSsid) throws WifiException {
		WifiManager wifiManager = getWifiManager();

		int iNetwork = ValueConverter.parseInt(sSsid);
		
		// Removes from the configurations.
		WifiConfiguration wifiSettings = findByNetworkId(wifiManager, iNetwork);
		if ( wifiSettings == null ) {
			throw new WifiException (MessageFormatter.format(TEXTS[18],sSsid));
		}

		if ( !wifiManager.removeNetwork(iNetwork) || !wifiManager.saveConfiguration() ) {
			throw new WifiException (MessageFormatter.format(TEXTS[19]));
		}
	}
	
	/**
	 * Starts Wi-Fi scanning.
	 *
	 * @param iNbTry Number of attempts to run the scan.
	 * @return the scan results.
	 */
	public static final String scan(int iNbTry) throws WifiException {
		if ( DeviceUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW) ) {
			try {
				WDApplicationManager.getInstance().checkPermissions(false);
			}
			catch (ClassNameException e) {
				throw new WifiException(690010, e.getMessage());
			}
		}

		StringBuffer sbResult = null;
		WifiManager wifiManager = getWifiManager();

		if ( !wifiManager.isWifiEnabled() ) {
			throw new WifiException(MessageFormatter.format(TEXTS[12]));
		}

		WifiScanTask scanTask = new WifiScanTask(wifiManager);
		try {
			scanTask.setInterval(3);
			scanTask.setMaxWait(Math.max(0, iNbTry * 10));
			scanTask.execute();
		}
		catch (Exception e)
		{
			throw new WifiException (MessageFormatter.format(TEXTS[22]), e.getMessage());
		}
		finally
		{
			unregisterScanReceiver();
		}
		
		sbResult = (StringBuffer)scanTask.getResult();
		
		return ((sbResult!=null)?sbResult.toString():"");
	}

	/**
	 * Unregisters the scan receiver.
	 */
	static final void unregisterScanReceiver()
	{
		if ( scanReceiver!=null )
		{
			WDApplicationManager.getInstance().getContext().unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}


	/**
	 * Search receiver.
	 */
	static BroadcastReceiver scanReceiver = null;

	static final WifiConfiguration findNetwork(WifiManager wifiManager, String sSsid, String sBssid, String sSecurityType) {
		List<WifiConfiguration> aNetworks = wifiManager.getConfiguredNetworks();

		for (WifiConfiguration wifiConfig: aNetworks) {
			if ( wifiConfig.SSID != null && wifiConfig.SSID.equalsIgnoreCase(quote(sSsid))
			// Match access point?
			&& (wifiConfig.BSSID == null || sBssid == null || wifiConfig.BSSID.equalsIgnoreCase(TEXTS[0]) || wifiConfig.BSSID.equalsIgnoreCase(sBssid))
			// Match security type?
			&& (sSecurityType == null || getSecurityType(wifiConfig).equalsIgnoreCase(sSecurityType))
			) {
				return wifiConfig;
			}
		}

		return null;
	}

	static final void disableAllNetworks(WifiManager wifiManager) {
		if ( wifiManager != null ) {
			for ( WifiConfiguration wifiConfig : wifiManager.getConfiguredNetworks() ) {
				wifiManager.enableNetwork(wifiConfig.networkId, false);
			}
		}
	}
		
	/**
	 * Returns the current Wi-Fi state.
	 *
	 * @return the Wi-Fi state
	 */
	public static final int getWifiState2() throws WifiException {
		WifiManager wifiManager = getWifiManager();
		return convertWifiState(wifiManager.getWifiState());
	}

	private static final int reprioritizeNetworks(WifiManager wifiManager)
	{
		//Reprioritize the network list.
		List<WifiConfiguration> aNetworks = wifiManager.getConfiguredNetworks();
		Collections.sort(aNetworks, new PriorityComparator());

		int iRetour = 0;
		for ( WifiConfiguration wifi: aNetworks ) {
			wifi.priority = ++iRetour;
			wifiManager.updateNetwork(wifi);
		}

		wifiManager.saveConfiguration();

		return iRetour;
	}


	private static final String stripQuotes(String sString) {
		if ( sString != null && !sString.equals("") ) {
			if( sString.startsWith("") && sString.endsWith("") ) {
				return sString.substring(1, sString.length() - 1);
			}
		}
		else {
			sString = "";
		}
		return sString;
	}

	private static final String quote(String sString) {
		if ( sString != null && !sString.equals("") ) {
			if ( !sString.startsWith("") || !sString.endsWith("") ) {
				sString = ""+sString+"";
			}
		}
		else {
			sString = "";
		}

		return sString;
	}

	/**
	 * Enables or disables Wi-Fi on the mobile device.
	 *
	 * @param bEnable State to apply.
	 * @return The new state of the device Wi-Fi.
	 */
	public static final int setWifiEnabled(boolean bEnable) throws WifiException {
		WifiManager wifiManager = getWifiManager();
		int iState = wifiManager.getWifiState();
		if ( bEnable && iState != WifiManager.WIFI_STATE_ENABLED && iState != WifiManager.WIFI_STATE_ENABLING ) {
			wifiManager.setWifiEnabled(true);
		}
		if ( !bEnable && iState != WifiManager.WIFI_STATE_DISABLED && iState != WifiManager.WIFI_STATE_DISABLING ) {
			wifiManager.setWifiEnabled(false);
		}

		return convertWifiState(wifiManager.getWifiState());
	}

	/**
	 * Converts a WifiManager state to the state returned to the application.
	 */
	static int convertWifiState(int iState) {
		switch (iState) {
			case WifiManager.WIFI_STATE_DISABLED:
				return 4;
			case WifiManager.WIFI_STATE_DISABLING:
				return 3;
			case WifiManager.WIFI_STATE_ENABLED:
				return 1;
			case WifiManager.WIFI_STATE_ENABLING:
				return 2;
		}

		return -1;
	}

	/**
	 * Indicates whether a connection was forced with a configuration.<br>
	 * The configured networks are then enabled again on release.<br>
	 */
	private static boolean reconnectPending = false;

	static final void release()
	{
		unregisterStateReceiver();
		unregisterScanReceiver();

		if ( reconnectPending ) {
			try {
				WifiManager wifiManager = getWifiManager();
				disableAllNetworks(wifiManager);
			}
			catch (Exception ignored) {
			}
		}
	}

	/**
	 * Sets a callback function to receive notifications of changes in Wi-Fi status.
	 *
	 * @param rfCallbackWiFi Callback procedure.
	 *                       Pass an empty string to remove the callback in the application.
	 */
	public static final void setCallback( WDMarker rfCallbackWiFi ) throws WifiException {
		if ( rfCallbackWiFi.toString().equals("") ) {
			unregisterStateReceiver();
		}
		else {
			callback = WDCallback.resolveCallbackBool(rfCallbackWiFi,-1,true);

			// Send events Wi-Fi connections.
			if ( wifiStateReceiver == null ) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(TEXTS[1]);

				wifiStateReceiver = new WifiStateReceiver();
				WDApplicationManager.getInstance().getContext().registerReceiver(wifiStateReceiver,intentFilter);
			}
		}
	}

	/**
	 * State change receiver.
	 */
	private static BroadcastReceiver wifiStateReceiver = null;

	private static final void unregisterStateReceiver()
	{
		if ( wifiStateReceiver != null )
		{
			WDApplicationManager.getInstance().getContext().unregisterReceiver( wifiStateReceiver );
			wifiStateReceiver = null;
		}

		callback = null;
	}

	/**
	 * Retrieves the WifiManager service.
	 *
	 * @return the service
	 */
	static final WifiManager getWifiManager() throws WifiException {
		WifiManager wifiManager = (WifiManager) WDApplicationManager.getInstance().getSystemService(TEXTS[2]);
		if ( wifiManager != null ) {
			return wifiManager;
		}
		
		throw new WifiException (MessageFormatter.format(TEXTS[3]));
	}
	
	/**
	 * Decodes an obfuscated string.
	 * 
	 * @param tabCars Array of characters of the obfuscated text
	 * @return The decoded string.
	 */
	private static String decryptChars( char[] tabCars)
	{
		final int l = tabCars.length;
		int c = 0;
		for (int i = 0; i < l; i++) {
			switch ( i%5 )
			{
				case 0: c = 19; break;
				case 1: c = 25; break;
				case 2: c = 22; break;
				case 3: c = 91; break;
				case 4: c = 20; break;
			}
			tabCars[i] ^= c;
		}
		return new String(tabCars).intern();
	}

	/**
	 * Converts an obfuscated string to the characters to decode.
	 * 
	 * @param sCarsXor Obfuscated text
	 * @return The characters to decode
	 */
	private static char[] toXorChars(String sCarsXor)
	{
		char[] tabCars = sCarsXor.toCharArray();
		if (tabCars.length == 1) {
			tabCars[0] = (char)( (int)tabCars[0]^20 );
		}
		return tabCars;
	}
}
