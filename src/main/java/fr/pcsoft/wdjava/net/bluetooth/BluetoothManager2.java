/*
 * Manages Bluetooth work for the application on top of BluetoothAdapterManager: device scans,
 * RFCOMM listening and client connections, discoverability requests, and registering socket
 * entries with SocketManager. scanDevices fills the shared devices set, and getDeviceInfo later
 * reads that set by index, so it depends on an earlier scan; onStart stops any discovery and drops
 * the set. The service identifiers given to listenRfcomm and connect first pass through
 * resolveUuid, which swaps known aliases for UUID text before parsing. Messages, separators and
 * aliases all come from the static strings table, which toXorChars and decryptString build when
 * the class loads.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.socket.SocketEntry;
import fr.pcsoft.wdjava.socket.SocketManager;
import fr.pcsoft.wdjava.socket.TcpSocketEntry;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * Every public Bluetooth operation here gets its adapter from the inherited getEnabledAdapter with
 * true; only stopDiscovery passes false and swallows the BluetoothException it may throw.
 */
public class BluetoothManager2 extends BluetoothAdapterManager
{

	/**
	 * The table holds 117 entries, indexed 0 to 116, and each is built by passing a literal
	 * through toXorChars and then decryptString; code reads them by fixed index, so inserting or
	 * removing an entry shifts every later index and breaks the messages and the alias pairs in
	 * resolveUuid.
	 */
	private static final String[] strings = {
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))};
	/**
	 * Created lazily by getInstance and shared from then on.
	 */
	private static BluetoothManager2 instance = null;
	/**
	 * stopDiscovery treats a non-null value as a running discovery, unregisters it from
	 * WDApplicationManager and resets it to null.
	 */
	BroadcastReceiver  discoveryReceiver = null;
	/**
	 * When non-null it is unregistered from the current activity by unregisterStateReceiver, which
	 * also resets it to null.
	 */
	BroadcastReceiver  stateReceiver = null;
	/**
	 * Null until the first scan and again after onStart; scanDevices and getDeviceInfo both number
	 * devices in this set's iteration order, so their indices agree only while the set is
	 * unchanged.
	 */
	Set<BluetoothDevice> devices;

	@Override
	public void onStart()
	{
		super.onStart();
		// Any failure while cancelling is logged with strings[110] and not rethrown, so starting
		// goes on.
		try
		{
			// Annulation de toutes les opérations
			stopDiscovery();
			unregisterStateReceiver();
			// Setting the field to null makes the next scanDevices call allocate a new set.
			if (devices != null)
			{
				devices.clear();
				devices = null;
			}
		}
		catch(Exception e)
		{
			AssertionReporter.logWithCause(strings[110], e);
		}
	}

	/**
	 * Requires an enabled adapter; an alias or UUID that cannot be parsed becomes a
	 * BluetoothException built from strings[107] and the given text, while IOException from the
	 * adapter reaches the caller unchanged.
	 */
	public final BluetoothServerSocket listenRfcomm(String uuid, String name) throws BluetoothException, IOException
	{
		BluetoothServerSocket res = null;
		BluetoothAdapter adapter = getEnabledAdapter(true);
		UUID serviceUuid;
		try
		{
			// Text matching an alias, such as one equal to strings[59] ignoring case, is replaced
			// by its paired entry (strings[35]) before parsing; any other text is parsed as given.
			serviceUuid = UUID.fromString(resolveUuid(uuid));
		}
		catch(IllegalArgumentException e)
		{
			throw new BluetoothException(MessageFormatter.format(strings[107], uuid), e.getMessage());
		}
		res = adapter.listenUsingRfcommWithServiceRecord(name, serviceUuid);
		return res;
	}

	/**
	 * Does nothing when no discovery receiver is set, so it can be called repeatedly, as
	 * scanDevices does in its finally block.
	 */
	final void stopDiscovery()
	{
		if (discoveryReceiver == null)
		{
			return;
		}
		try
		{
			// With Bluetooth turned off the exception is caught here, so the receiver is still
			// unregistered below.
			BluetoothAdapter adapter = getEnabledAdapter(false);
			adapter.cancelDiscovery();
		}
		catch(BluetoothException e)
		{
			// Bluetooth désactivé !
		}
		WDApplicationManager.getInstance().unregisterReceiver(discoveryReceiver);
		discoveryReceiver = null;
	}

	/**
	 * Synchronized so two scans cannot clear and refill the shared devices set at the same time.
	 * Bit 64 of type adds bonded devices, and any type other than exactly 64 also runs discovery:
	 * 64 gives paired devices only, 65 gives paired plus discovered, 1 gives discovered only. The
	 * result lists one record per device, separated by strings[112], with tab-separated fields.
	 */
	public final synchronized String scanDevices(boolean info, int type, int timeout) throws BluetoothException
	{
		if (DeviceUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW))
		{
			try
			{
				// On Marshmallow and later a missing permission surfaces as ClassNameException,
				// which is turned into BluetoothException code 690010.
				WDApplicationManager.getInstance().checkPermissions(false);
			}
			catch(ClassNameException e)
			{
				throw new BluetoothException(690010, e.getMessage());
			}
		}
		String res = ""; //$NON-NLS-1$
		BluetoothAdapter adapter = getEnabledAdapter(true);
		StringBuffer sb = new StringBuffer();
		// The set object is reused between scans, so results from an earlier scan never stay mixed
		// in.
		if (devices == null)
		{
			devices = new HashSet<BluetoothDevice>();
		}
		else
		{
			devices.clear();
		}
		if ((type & 64) == 64)
		{
			Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
			devices.addAll(pairedDevices);
		}
		if (type != 64)
		{
			// The task receives this manager, the type mask and the adapter; execute2 runs it, and
			// this method then reads devices.
			BackgroundTask task = new DiscoveryTask(this, type, adapter);
			try
			{
				task.setFlags(BackgroundTask.FLAG_WAIT_NETWORK);
				// Seconds become milliseconds; a negative product, from a negative timeout or from
				// int overflow beyond about 2147483 seconds, is clamped to 0.
				task.setDelay(Math.max(0, timeout * 1000));// seconds
				task.execute2();
			}
			catch(Exception e)
			{
				throw new BluetoothException(MessageFormatter.format(strings[111], new String[0]), e.getMessage());
			}
			finally
			{
				// Runs on success and on failure alike, so no discovery receiver is left
				// registered after the scan.
				stopDiscovery();
			}
		}
		// This counter is the index that getDeviceInfo accepts for the same device.
		int i = 0;
		for(BluetoothDevice device : devices)
		{
			// The separator goes only between records, so a single device gives no separator and
			// an empty set gives an empty string.
			if (sb.length() > 0)
			{
				sb.append(strings[112]);
			}
			sb.append(i);
			sb.append("\t");
			sb.append(device.getAddress());
			sb.append("\t");
			String name = device.getName();
			// A missing name is written as an empty field so later columns keep their positions.
			if (name == null)
				name = ""; //$NON-NLS-1$
			sb.append(name);
			if (info)
			{
				// ajout des infos optionnelles si demandé
				sb.append("\t");
				sb.append(getDeviceType(device));
				sb.append("\t");
				// Fixed placeholder columns keep the info layout at nine fields per device.
				sb.append(0);// non dispo
				sb.append("\t");
				sb.append(0); // non dispo
				sb.append("\t");
				sb.append(device.getBondState() == BluetoothDevice.BOND_BONDED ? "" : ""); //$NON-NLS-2$
				sb.append("\t");
				sb.append(""); // non dispo //$NON-NLS-1$
				sb.append("\t");
				sb.append(""); // non dispo //$NON-NLS-1$
			}
			i++;
		}
		res = sb.toString();
		return res;
	}

	/**
	 * A null BluetoothClass returns the initial empty string; otherwise each group of
	 * BluetoothClass.Device constants shares one label, and classes that are not listed take the
	 * default branch.
	 */
	private final static String getDeviceType(BluetoothDevice device)
	{
		String res = ""; //$NON-NLS-1$
		BluetoothClass bc = device.getBluetoothClass();
		if (bc == null)
			return res;
		switch(bc.getDeviceClass())
		{
		case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
		case BluetoothClass.Device.COMPUTER_DESKTOP:
		case BluetoothClass.Device.COMPUTER_SERVER:
		case BluetoothClass.Device.COMPUTER_LAPTOP:
		case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
		case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
		case BluetoothClass.Device.COMPUTER_WEARABLE:
			res = ""; //$NON-NLS-1$
			break;
		case BluetoothClass.Device.PHONE_UNCATEGORIZED:
		case BluetoothClass.Device.PHONE_CELLULAR:
		case BluetoothClass.Device.PHONE_CORDLESS:
		case BluetoothClass.Device.PHONE_SMART:
		case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
		case BluetoothClass.Device.PHONE_ISDN:
			res = ""; //$NON-NLS-1$
			break;
		case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
		case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
		case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
		case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
		case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
		case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
		case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
		case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
		case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
		case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
		case BluetoothClass.Device.AUDIO_VIDEO_VCR:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
		case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
			res = ""; //$NON-NLS-1$
			break;
		case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
		case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
		case BluetoothClass.Device.WEARABLE_PAGER:
		case BluetoothClass.Device.WEARABLE_JACKET:
		case BluetoothClass.Device.WEARABLE_HELMET:
		case BluetoothClass.Device.WEARABLE_GLASSES:
			res = ""; //$NON-NLS-1$
			break;
		case BluetoothClass.Device.TOY_UNCATEGORIZED:
		case BluetoothClass.Device.TOY_ROBOT:
		case BluetoothClass.Device.TOY_VEHICLE:
		case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
		case BluetoothClass.Device.TOY_CONTROLLER:
		case BluetoothClass.Device.TOY_GAME:
			res = ""; //$NON-NLS-1$
			break;
		case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
		case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
		case BluetoothClass.Device.HEALTH_THERMOMETER:
		case BluetoothClass.Device.HEALTH_WEIGHING:
		case BluetoothClass.Device.HEALTH_GLUCOSE:
		case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
		case BluetoothClass.Device.HEALTH_PULSE_RATE:
		case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
			res = ""; //$NON-NLS-1$
			break;
		default:
			res = ""; //$NON-NLS-1$
			break;
		}

		return res;
	}

	/**
	 * Compares the input against 52 alias entries, ignoring case, and returns the paired entry for
	 * the first match; input that matches no alias is returned unchanged. uuid must not be null,
	 * since equalsIgnoreCase is called on it.
	 */
	private final static String resolveUuid(String uuid)
	{
		if (uuid.equalsIgnoreCase(strings[59]))
			return strings[35];
		if (uuid.equalsIgnoreCase(strings[102]))
			return strings[36];
		if (uuid.equalsIgnoreCase(strings[92]))
			return strings[25];
		if (uuid.equalsIgnoreCase(strings[49]))
			return strings[53];
		if (uuid.equalsIgnoreCase(strings[96]))
			return strings[90];
		if (uuid.equalsIgnoreCase(strings[103]))
			return strings[11];
		if (uuid.equalsIgnoreCase(strings[80]))
			return strings[62];
		if (uuid.equalsIgnoreCase(strings[98]))
			return strings[81];
		if (uuid.equalsIgnoreCase(strings[43]))
			return strings[23];
		if (uuid.equalsIgnoreCase(strings[95]))
			return strings[55];
		if (uuid.equalsIgnoreCase(strings[52]))
			return strings[69];
		if (uuid.equalsIgnoreCase(strings[39]))
			return strings[44];
		if (uuid.equalsIgnoreCase(strings[71]))
			return strings[15];
		if (uuid.equalsIgnoreCase(strings[13]))
			return strings[97];
		if (uuid.equalsIgnoreCase(strings[82]))
			return strings[19];
		if (uuid.equalsIgnoreCase(strings[88]))
			return strings[66];
		if (uuid.equalsIgnoreCase(strings[29]))
			return strings[12];
		if (uuid.equalsIgnoreCase(strings[26]))
			return strings[57];
		if (uuid.equalsIgnoreCase(strings[79]))
			return strings[101];
		if (uuid.equalsIgnoreCase(strings[4]))
			return strings[31];
		if (uuid.equalsIgnoreCase(strings[68]))
			return strings[85];
		if (uuid.equalsIgnoreCase(strings[40]))
			return strings[106];
		if (uuid.equalsIgnoreCase(strings[51]))
			return strings[7];
		if (uuid.equalsIgnoreCase(strings[38]))
			return strings[6];
		if (uuid.equalsIgnoreCase(strings[45]))
			return strings[89];
		if (uuid.equalsIgnoreCase(strings[10]))
			return strings[28];
		if (uuid.equalsIgnoreCase(strings[86]))
			return strings[58];
		if (uuid.equalsIgnoreCase(strings[20]))
			return strings[37];
		if (uuid.equalsIgnoreCase(strings[63]))
			return strings[33];
		if (uuid.equalsIgnoreCase(strings[16]))
			return strings[78];
		if (uuid.equalsIgnoreCase(strings[34]))
			return strings[74];
		if (uuid.equalsIgnoreCase(strings[24]))
			return strings[17];
		if (uuid.equalsIgnoreCase(strings[70]))
			return strings[54];
		if (uuid.equalsIgnoreCase(strings[105]))
			return strings[27];
		if (uuid.equalsIgnoreCase(strings[93]))
			return strings[48];
		if (uuid.equalsIgnoreCase(strings[87]))
			return strings[72];
		if (uuid.equalsIgnoreCase(strings[73]))
			return strings[30];
		if (uuid.equalsIgnoreCase(strings[50]))
			return strings[42];
		if (uuid.equalsIgnoreCase(strings[91]))
			return strings[64];
		if (uuid.equalsIgnoreCase(strings[32]))
			return strings[46];
		if (uuid.equalsIgnoreCase(strings[56]))
			return strings[47];
		if (uuid.equalsIgnoreCase(strings[100]))
			return strings[65];
		if (uuid.equalsIgnoreCase(strings[94]))
			return strings[104];
		if (uuid.equalsIgnoreCase(strings[21]))
			return strings[22];
		if (uuid.equalsIgnoreCase(strings[83]))
			return strings[84];
		if (uuid.equalsIgnoreCase(strings[9]))
			return strings[3];
		if (uuid.equalsIgnoreCase(strings[60]))
			return strings[8];
		if (uuid.equalsIgnoreCase(strings[67]))
			return strings[18];
		if (uuid.equalsIgnoreCase(strings[14]))
			return strings[75];
		if (uuid.equalsIgnoreCase(strings[61]))
			return strings[5];
		if (uuid.equalsIgnoreCase(strings[77]))
			return strings[99];
		if (uuid.equalsIgnoreCase(strings[41]))
			return strings[76];
		return uuid;
	}

	/**
	 * Synchronized so the isRegistered check and putConnection cannot interleave with another call
	 * to this method. An empty or null address, or one already known to SocketManager, is reported
	 * through WDErreurManager.raiseError; when putConnection fails, the failure becomes a
	 * BluetoothException built from strings[114] and the address.
	 */
	public final synchronized boolean addEntry(String address, String label, String nom_poste) throws BluetoothException
	{
		if (address == null || address.equals("")) //$NON-NLS-1$
		{
			// adresse invalide
			WDErreurManager.raiseError(MessageFormatter.format(strings[113], new String[0]));
		}
		// An address that is already registered is never overwritten.
		if (SocketManager.isRegistered(address))
		{
			// remplacement pas possible : adresse déjà enregistree
			WDErreurManager.raiseError(MessageFormatter.format(strings[115], address));
		}
		try
		{
			SocketManager.putConnection(address, new SocketEntry(label, nom_poste));
			return true;
		}
		catch(Exception e)
		{
			throw new BluetoothException(MessageFormatter.format(strings[114], address), e.getMessage());
		}
	}

	/**
	 * Same checks as addEntry, but stores a TcpSocketEntry built as (nom_poste, label, type), the
	 * reverse of SocketEntry's (label, nom_poste) order, and its failure message strings[116] does
	 * not include the address.
	 */
	public boolean addEntryWithOptions(String address, String label, String nom_poste, int type) throws BluetoothException
	{
		if (address == null || address.equals("")) //$NON-NLS-1$
		{
			// adresse invalide
			WDErreurManager.raiseError(MessageFormatter.format(strings[113], new String[0]));
		}
		if (SocketManager.isRegistered(address))
		{
			// remplacement pas possible : adresse déjà enregistree
			WDErreurManager.raiseError(MessageFormatter.format(strings[115], address));
		}
		try
		{
			SocketManager.putConnection(address, new TcpSocketEntry(nom_poste, label, type));
			return true;
		}
		catch(Exception e)
		{
			throw new BluetoothException(MessageFormatter.format(strings[116], new String[0]), e.getMessage());
		}
	}

	/**
	 * Returns true at once when the scan mode already matches. Only enabling is supported, with
	 * timeout from 1 to 300 inclusive: 120 proceeds, while 0 or 301 throws with strings[0]. Asking
	 * to disable throws with strings[1].
	 */
	public final boolean setDiscoverable(boolean discoverable, int timeout) throws BluetoothException
	{
		boolean res = false;
		if (isDiscoverable() == discoverable)
		{
			// déjà à la valeur demandée
			return true;
		}
		if (discoverable)
		{
			if (timeout >= 1 && timeout <= 300)
			{
				// The state receiver is cleared before the request and again in finally, so none
				// stays registered whether the task succeeds or throws.
				unregisterStateReceiver();
				// demande visibilité
				Activity activity = ActivityManager2.getCurrentActivity();
				BackgroundTask task = new EnableBluetoothTask(this, timeout, activity);
				try
				{
					task.execute2();
				}
				catch(Exception e)
				{
					throw new BluetoothException(MessageFormatter.format(strings[2], new String[0]), e.getMessage());
				}
				finally
				{
					unregisterStateReceiver();
				}
				Integer resultCode = (Integer) task.getResult();
				// Success means the task produced a result code that is not RESULT_CANCELED; a
				// null result counts as failure.
				res = resultCode != null && resultCode != Activity.RESULT_CANCELED;
			}
			else
			{
				// valeur de timeout hors limites
				throw new BluetoothException(MessageFormatter.format(strings[0], new String[0]));
			}
		}
		else
		{
			// désactivation de la visibilité non supportée
			throw new BluetoothException(MessageFormatter.format(strings[1], new String[0]));
		}
		return res;
	}

	/**
	 * The address must pass checkBluetoothAddress, or strings[109] is thrown. Connection first
	 * uses the standard RFCOMM socket for the resolved UUID; if that connect fails, it tries a
	 * socket made by reflection on channel 1, and if that also fails it rethrows the first
	 * IOException.
	 */
	public final BluetoothSocket connect(String address, String s_uuid) throws BluetoothException, IOException
	{
		BluetoothSocket res = null;

		BluetoothAdapter adapter = getEnabledAdapter(true);
		if (BluetoothAdapter.checkBluetoothAddress(address))
		{
			BluetoothDevice device = adapter.getRemoteDevice(address.toUpperCase());
			UUID serviceUuid;
			try
			{
				serviceUuid = UUID.fromString(resolveUuid(s_uuid));
			}
			catch(IllegalArgumentException e)
			{
				throw new BluetoothException(MessageFormatter.format(strings[107], s_uuid), e.getMessage());
			}
			res = device.createRfcommSocketToServiceRecord(serviceUuid);
			try
			{
				res.connect();
			}
			catch(IOException e)
			{
				// Nouvel essai avec une socket obtenue par réflexion
				try
				{
					// The method name comes from strings[108] and must take a single int
					// parameter; 1 is passed as the argument.
					Method method = device.getClass().getMethod(strings[108], new Class[] { int.class });
					res = (BluetoothSocket) method.invoke(device, 1);
					res.connect();
				}
				catch(Exception ex)
				{
					// The original IOException is rethrown instead of ex, so the caller sees the
					// cause of the first failure.
					throw e;
				}
			}
		}
		else
		{
			// adresse invalide
			throw new BluetoothException(MessageFormatter.format(strings[109], new String[0]));
		}
		return res;
	}

	/**
	 * The receiver is unregistered from the current activity, so it must have been registered on
	 * that same activity.
	 */
	private final void unregisterStateReceiver()
	{
		if (stateReceiver != null)
		{
			Activity activity = ActivityManager2.getCurrentActivity();
			activity.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
	}

	/**
	 * Needs devices to be set by an earlier scan. The walk counts from 0 in the same order as
	 * scanDevices, so index 2 selects the third device listed; an index out of range returns an
	 * empty string. Info codes 0, 1, 6 and 64 give address, name, type label and bond marker, and
	 * any other code gives an empty string.
	 */
	public String getDeviceInfo(int index, int info)
	{
		Iterator<BluetoothDevice> it = devices.iterator();
		int compteur = 0;
		BluetoothDevice device = null;
		while(it.hasNext())
		{
			BluetoothDevice candidate = it.next();
			// The loop runs to the end without breaking, but the counter matches index at most
			// once, so at most one device is chosen.
			if (compteur++ == index)
			{
				device = candidate;
			}
		}
		if (device == null)
			return ""; //$NON-NLS-1$
		switch(info)
		{
		case 0:
			return device.getAddress();
		case 1:
			String name = device.getName();
			return name == null ? "" : name; //$NON-NLS-1$
		case 6:
			return getDeviceType(device);
		case 64:
			return device.getBondState() == BluetoothDevice.BOND_BONDED ? "" : ""; //$NON-NLS-2$
		default:
			return ""; //$NON-NLS-1$
		}
	}

	public final boolean isDiscoverable() throws BluetoothException
	{
		// Only SCAN_MODE_CONNECTABLE_DISCOVERABLE counts, and a disabled adapter throws through
		// getEnabledAdapter(true).
		int scanMode = getEnabledAdapter(true).getScanMode();
		return scanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	public final boolean isConnectable() throws BluetoothException
	{
		int scanMode = getEnabledAdapter(true).getScanMode();
		// Either connectable mode counts, so a discoverable adapter is also connectable.
		return scanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE || scanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE;
	}

	public static final BluetoothManager2 getInstance()
	{
		// Creates the instance on the first call; later calls return that same object.
		if (instance == null)
		{
			instance = new BluetoothManager2();
		}
		return instance;
	}

	/**
	 * XORs each char with a key picked by its position modulo 5, namely 38, 117, 62, 40 and 89 for
	 * remainders 0 to 4; for example, index 7 has remainder 2 and uses 62. The array is changed in
	 * place before the String is built.
	 */
	private static String decryptString(char[] chars)
	{
		int l = chars.length;
		for(int i = 0; i < l; i++)
		{
			char c = chars[i];
			int k = i % 5;
			char keyChar;
			switch(k)
			{
			case 1:
				keyChar = 117;
				break;
			case 2:
				keyChar = 62;
				break;
			case 3:
				keyChar = 40;
				break;
			case 4:
				keyChar = 89;
				break;
			case 0:
			default:
				keyChar = 38;
				break;
			}
			chars[i] = (char) (c ^ keyChar);
		}
		// Interning makes equal table entries share one String instance.
		return (new String(chars)).intern();
	}

	/**
	 * Only a one-char string is first XORed with 89, so its char is then XORed with 38 as well in
	 * decryptString; longer or empty strings are returned as their char array unchanged.
	 */
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		int l = chars.length;
		if (l == 1)
		{
			chars[0] = (char) (chars[0] ^ 89);
		}
		return chars;
	}

}
