/*
 * Manages Bluetooth Low Energy for the app runtime as a lazily created singleton: it scans for
 * peripherals, opens and closes GATT connections, and runs reads, writes and notification changes
 * on them. Scan results reach a user callback through onLeScan, and that callback can stop the
 * scan by returning false; otherwise a main-thread timer posted by startScan ends it. Connections
 * started with connect register a per-device callback in connectCallbacks and route events to one
 * shared GattCallback, while open BluetoothGatt handles are looked up in gatts. Reads and writes
 * run as DeviceTask operations, and each first checks that the device has a GATT handle and no
 * unfinished task in the shared operations list.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.thread.MainThread;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class BluetoothLeManager
				extends
				BluetoothAdapterManager
				implements
				BluetoothAdapter.LeScanCallback			
{	
	/**
	 * Parsed with UUID.fromString in setNotification, so it must hold valid UUID text; the
	 * descriptor found under it receives ENABLE_NOTIFICATION_VALUE.
	 */
	public static final String		CLIENT_CONFIG_UUID										= decryptString(toXorChars(""));	
	
	/**
	 * Message keys and feature or service names, read by index throughout the class, so reordering
	 * entries changes which text each call uses.
	 */
	private static final String[]	strings													= new String[] {
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars("")),
		decryptString(toXorChars(""))
	};
								
	/**
	 * Cached by obtainAdapter; stopScan reads this field directly and skips stopLeScan while it is
	 * still null.
	 */
	private BluetoothAdapter		adapter;
	/**
	 * True from a started scan until stopScan; startScan checks it to end a running scan before
	 * starting a new one.
	 */
	private boolean					scanning												= false;
	private WDCallback				scanCallback											= null;
	
	WDCallback											stateCallback			= null;
	
	/**
	 * Runnable posted by startScan with the scan timeout; stopScan removes it from the main
	 * handler and nulls it, so an old timer does not outlive its scan.
	 */
	private Runnable												scanTimeoutTask											= null;					
	/**
	 * One GATT event handler shared by every connectGatt call, so per-device routing depends on
	 * the maps keyed by device or address.
	 */
	GattCallback gattHelper=new GattCallback(this);
	
	/**
	 * A device counts as connected here only while it has an entry; isConnected, getGatt and
	 * ensureNotConnecting all rely on that. Created in the constructor and emptied by onStart.
	 */
	Map<BluetoothDevice,BluetoothGatt>	gatts;
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Every pending operation is failed with the disconnect message, so no caller keeps
		// waiting on a connection that is about to be closed.
		synchronized (operations)
		{
			for (DeviceTask op : operations)
			{
				op.fail(new BluetoothException(MessageFormatter.format(strings[2], new String[0])));
			}
		}
		// Each GATT handle is closed and then forgotten, so isConnected reports false for all
		// devices afterwards.
		if(gatts!=null&&!gatts.isEmpty())
		{							
			for (BluetoothGatt gatt:gatts.values())
			{
				gatt.close();
			}
			gatts.clear();
		}
	}
		
	
	/**
	 * Checks only the local gatts map, not the system link state; getConnectionState queries
	 * BluetoothManager instead.
	 */
	public final boolean isConnected(BluetoothDevice p_device)
	{		
		return gatts!=null&&gatts.get(p_device)!=null;
	}
	
	/**
	 * Accepts either a peripheral object or an address string; the address path needs an enabled
	 * adapter. The callback is stored per device before connectGatt, and autoConnect true lets
	 * Android complete the link when the device becomes reachable.
	 */
	public final void connect(WDObjet p_address, WDMarker p_Callback)
		throws BluetoothException
	{
		BluetoothDevice deviceToConnect=null;
		WDBTLEPeripherique peripherique=null;
		
		if((peripherique=p_address.checkType(WDBTLEPeripherique.class))!=null)
		{
			deviceToConnect=peripherique.getDevice();
		}
		else
		{
			String address=p_address.getString();
			// A malformed address is reported through WDErreurManager before getRemoteDevice is
			// reached.
			if(!BluetoothAdapter.checkBluetoothAddress(address))
			{
				WDErreurManager.raiseError(MessageFormatter.format(strings[3], new String[0]));				
			}
			BluetoothAdapter adapter=getEnabledAdapter(false);			

			deviceToConnect=adapter.getRemoteDevice(address);
		}
		if(deviceToConnect==null)
		{
			WDErreurManager.raiseError(MessageFormatter.format(strings[4], new String[0]));
		}
	
		WDCallback callback = WDCallback.resolveCallbackSimple(p_Callback, -1);
		// Created on first connect; a second connect to the same device replaces the stored
		// callback.
		if(connectCallbacks==null)
		{
			connectCallbacks=new HashMap<BluetoothDevice,WDCallback>();
		}		
		synchronized (connectCallbacks)
		{
			connectCallbacks.put(deviceToConnect, callback);
		}						
		Context context = WDApplicationManager.getInstance().getContext();
		deviceToConnect.connectGatt(context,true,gattHelper);		
	}

	
	/**
	 * Does nothing unless a GATT handle is recorded. Fails unfinished ConnectOperation tasks for
	 * the device, clears its connect callback, then removes the handle before disconnecting so
	 * isConnected turns false at once.
	 */
	public final void disconnect(WDBTLEPeripherique p_peripherique)
	{
		BluetoothDevice device = p_peripherique.getDevice();
		if(device==null||!isConnected(device))
		{
			return ;
		}
		synchronized (operations)
		{
			if(operations!=null&&!operations.isEmpty())
			{			
				for (DeviceTask operation : operations)
				{
					if( operation instanceof ConnectOperation && !operation.isFinished() && operation.getDevice().equals(device))
					{						
						operation.fail(new BluetoothException(MessageFormatter.format(strings[2], new String[0])));						
					}
				}				
			}
		}
				
		if(connectCallbacks!=null)
		{
			synchronized (connectCallbacks)
			{
				WDCallback callback = connectCallbacks.remove(device);
				if(callback!=null)
				{
					callback.clear();
				}
			}			
		}			
		BluetoothGatt gatt = getGatt(device);
		if ( gatt!=null )
		{
			gatts.remove(device);
			gatt.disconnect();
		}
	}
	
	
	final BluetoothGatt getGatt(BluetoothDevice p_device)
	{
		return gatts!=null?gatts.get(p_device):null;
	}

	
	/**
	 * Connects through a ConnectOperation flagged with FLAG_TIMEOUT and returns at once if a
	 * handle already exists. A second unfinished connect to the same device is refused. p_priority
	 * is passed unchanged to setDelay.
	 */
	public final void connectPeripheral(WDBTLEPeripherique p_peripheral, int p_priority)
		throws BluetoothException
	{		
		BluetoothDevice device = p_peripheral.getDevice();				
		if(device==null)
		{
			WDErreurManager.raiseError(MessageFormatter.format(strings[4], new String[0]));									
		}
		if( isConnected(device) )
		{
			return ;
		}				
		synchronized (operations)
		{
			if(operations!=null&&!operations.isEmpty())
			{			
				for (DeviceTask operation : operations)
				{
					if( operation instanceof ConnectOperation && !operation.isFinished() && operation.getDevice().equals(device))
					{						
						throw new BluetoothException(MessageFormatter.format(strings[22], new String[0]));						
					}
				}				
			}
		}
				
		ConnectOperation operation=new ConnectOperation(this,device);		
		try
		{
			operation.setFlags(BackgroundTask.FLAG_TIMEOUT);
			operation.setDelay(p_priority);
			operation.execute2();		
		}
		catch (Exception e)
		{
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException)e;
			}
			else
			{
				// Message is built from two table entries followed by the cause's own message.
				throw new BluetoothException(MessageFormatter.format(strings[20], new String[0])+strings[21]+e.getMessage());
			}
		}
	}	
	
	
	/**
	 * Called by the adapter for each advertisement during the scan; the scan record is dropped and
	 * only device and signal strength are forwarded.
	 */
	@Override
	public void onLeScan(BluetoothDevice p_device, int p_rssi, byte[] p_scanRecord)
	{
		notifyScanResult(p_device, p_rssi);
	}
	
	private void notifyScanResult(BluetoothDevice p_device, int p_rssi)
	{
		if( scanCallback != null )
		{
			// Callback receives two arguments: a new peripheral wrapper and the RSSI as a 4-byte
			// integer.
			WDObjet ret = scanCallback.execute(
							2,
							new WDObjet[]{new WDBTLEPeripherique(p_device),
							new WDEntier4(p_rssi)});
			// Le callback peut renvoyer Faux pour interrompre le scan
			if( ret != null && !ret.isVoid() && !ret.getBoolean() )
			{
				stopScan();
			}
		}
	}
	
	/**
	 * Per-device connect callbacks, locked on the map itself whenever changed.
	 */
	Map<BluetoothDevice,WDCallback> connectCallbacks;
	
	
	/**
	 * Notification callbacks keyed by device address directly followed by characteristic UUID,
	 * with no separator, so one device keeps a separate callback per characteristic.
	 */
	Map<String,WDCallback> notifyCallbacks;
	

	
	/**
	 * Enabling stores the callback, switches local delivery on and writes
	 * ENABLE_NOTIFICATION_VALUE to the client configuration descriptor when the characteristic has
	 * one; without it only the local switch changes. Disabling clears the callback and switches
	 * delivery off without writing the descriptor. A device without a GATT handle gets a
	 * BluetoothException.
	 */
	public final void setNotification(WDBTLECaracteristique p_characteristic, boolean p_enabled, WDMarker p_callback)
		throws BluetoothException
	{
		BluetoothGattCharacteristic characteristic = p_characteristic.getCharacteristic();
		BluetoothDevice device = p_characteristic.getDevice();	
		if(device==null)
		{
			WDErreurManager.raiseError(MessageFormatter.format(strings[0], new String[0]));						
		}
		BluetoothGatt gatt = gatts.get(device);
		if(gatt!=null)
		{
			String key=device.getAddress()+characteristic.getUuid();
			if(p_enabled)
			{			
				WDCallback callback = WDCallback.resolveCallbackSimple(p_callback, -1);
				
				if(notifyCallbacks==null)
				{
					notifyCallbacks=new HashMap<String,WDCallback>();
				}					
				notifyCallbacks.put(key, callback);						
				
				gatt.setCharacteristicNotification(characteristic, true);
				BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));		
				if(descriptor!=null)
				{						
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(descriptor);
				}
			}
			else
			{
				if(notifyCallbacks!=null)
				{
					WDCallback callback = notifyCallbacks.remove(key);
					if(callback!=null)
					{
						callback.clear();
					}
				}
				gatt.setCharacteristicNotification(characteristic, false);
			}						
		}
		else
		{
			throw new BluetoothException(MessageFormatter.format(strings[1], new String[0]));	
		}
	}	

	
	/**
	 * Shared task list, locked on itself whenever iterated; an unfinished task for a device blocks
	 * reads and writes on it, and an unfinished ConnectOperation blocks another connect.
	 */
	List<DeviceTask> operations =new LinkedList<DeviceTask>();		
	
	/**
	 * On Marshmallow and later, checks runtime permissions and, for apps targeting SDK 23 or
	 * above, requires the hardware layer to be enabled. Timeouts below one second become one, e.g.
	 * 0 gives a 1000 ms timer. Any running scan is stopped and the old callback cleared, so one
	 * scan and one callback exist at a time.
	 */
	public final synchronized void startScan(int p_timeout, WDMarker p_callback)
		throws BluetoothException
	{						
		if(DeviceUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW))
		{	
			try
			{
				WDApplicationManager.getInstance().checkPermissions(false);
			}
			catch (ClassNameException e)
			{
				// Permission failure keeps its message and uses the fixed error code 690010.
				throw new BluetoothException(690010,e.getMessage());
			}						
			int sdkVersion = WDApplicationManager.getInstance().getApplicationInfo(false).targetSdkVersion;
			
			if(sdkVersion>=23&&!HardwareLayerManager.getInstance().isEnabled())
			{
				throw new BluetoothException(MessageFormatter.format(strings[14], new String[0]));			
			}	
		}		
		if( p_timeout < 1 )
		{
			p_timeout = 1;
		}		
		if( scanning )
		{
			stopScan();
		}		
		if( scanCallback != null )
		{
			scanCallback.clear();
		}		
		scanCallback = WDCallback.resolveCallbackSimple(p_callback, -1);
		getEnabledAdapter(true).
			startLeScan(this);
		scanning = true;		
		scanTimeoutTask = new RunnableDelegate(this);
		// Seconds converted to milliseconds, e.g. 10 gives 10000.
		MainThread.getHandler().
		postDelayed(scanTimeoutTask, p_timeout * 1000);
	}
	
	/**
	 * Returns at once when no scan runs, so repeated calls are harmless. Cancels the timer, stops
	 * the adapter scan and drops the callback; startScan and notifyScanResult both call it.
	 */
	public final synchronized void stopScan()
	{
		if( !scanning )
		{
			return ;
		}
		
		if( scanTimeoutTask != null )
		{
			MainThread.getHandler().
			removeCallbacks(scanTimeoutTask);
			scanTimeoutTask = null;
		}
		
		// The assertion reports a null adapter, but execution continues and the null check below
		// skips stopLeScan.
		AssertionReporter.assertNotNull(adapter,strings[19]);	
		if (adapter!=null)
		{
			adapter.stopLeScan(this);		
		}
		scanning = false;
		if( scanCallback != null )
		{
			scanCallback.clear();
			scanCallback = null;
		}
	}
	
	/**
	 * Obtains and caches the parent's adapter; the system feature check runs only while the cache
	 * is still empty.
	 */
	@Override
	protected BluetoothAdapter obtainAdapter()
			throws BluetoothException
	{	
		if(adapter==null)
		{
			adapter=super.obtainAdapter();			
			if(adapter!=null&&!WDApplicationManager.getInstance().getPackageManager().hasSystemFeature(strings[16]))
			{
				throw new BluetoothException(MessageFormatter.format(strings[17], new String[0]));
			}
		}
		return adapter;
	}

	
	/**
	 * Queries the system BluetoothManager for the GATT profile link state; any state other than
	 * connected, including connecting, maps to DISCONNECTED_STATE, as do a null device and a
	 * missing service.
	 */
	public final int getConnectionState(WDBTLEPeripherique p_peripheral)
	{
		BluetoothDevice device = p_peripheral.getDevice();
		if(device==null)
		{
			return DISCONNECTED_STATE;
		}
		BluetoothManager manager=(BluetoothManager)WDApplicationManager.getInstance().getSystemService(strings[15]);		
		return manager!=null&&manager.getConnectionState(device, BluetoothGatt.GATT)==BluetoothGatt.STATE_CONNECTED?CONNECTED_STATE:DISCONNECTED_STATE;
	}

	
	/**
	 * Synchronized with the other read and write methods, so only one of them runs through this
	 * manager at a time. Passes 1 to CharacteristicOperation, where writes pass 2, and returns the
	 * bytes it collected.
	 */
	public final synchronized byte[] readCharacteristic(WDBTLECaracteristique p_characteristic)
			throws BluetoothException
	{
		final BluetoothDevice device = p_characteristic.getDevice();
		ensureNotConnecting(device);
		CharacteristicOperation operation=new CharacteristicOperation(this,device,p_characteristic.getCharacteristic(),1);
		try
		{
			operation.execute2();
		}
		catch (Exception e)
		{
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException)e;
			}
			else
			{
				throw new BluetoothException(e.getMessage());
			}
		}		
		return operation.getResult();
	}
	
	/**
	 * Precondition for every read and write: the device is non-null, has a GATT handle and has no
	 * unfinished task of any kind, so GATT requests to one device never overlap.
	 */
	private final void ensureNotConnecting(final BluetoothDevice p_device)
		throws BluetoothException
	{
		if(p_device==null)
		{
			WDErreurManager.raiseError(MessageFormatter.format(strings[0], new String[0]));									
		}
		
		BluetoothGatt gatt = gatts.get(p_device);
		if(gatt==null)
		{
			throw new BluetoothException(MessageFormatter.format(strings[1], new String[0]));														
		}
		
		synchronized (operations)
		{
			if(operations!=null&&!operations.isEmpty())
			{			
				for (DeviceTask operation : operations)
				{
					if( !operation.isFinished() && operation.getDevice().equals(p_device))
					{						
						throw new BluetoothException(MessageFormatter.format(strings[18], new String[0]));
					}
				}				
			}
		}
	}
	
	/**
	 * The value is placed on the descriptor object before the task runs; nothing is returned.
	 */
	public final synchronized void writeDescriptor(WDBTLEDescripteur p_descriptor, byte[] p_value)
			throws BluetoothException
	{
		final BluetoothDevice device = p_descriptor.getDevice();
		ensureNotConnecting(device);
		BluetoothGattDescriptor descriptor = p_descriptor.getDescriptor();
		descriptor.setValue(p_value);
		DescriptorOperation operation=new DescriptorOperation(this,device,descriptor,2);
		try
		{
			operation.execute2();
		}
		catch (Exception e)
		{
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException)e;
			}
			else
			{
				throw new BluetoothException(e.getMessage());
			}
		}		
	}
	
	public final synchronized byte[] readDescriptor(WDBTLEDescripteur p_descriptor)
			throws BluetoothException
	{
		final BluetoothDevice device = p_descriptor.getDevice();	
		ensureNotConnecting(device);
		DescriptorOperation operation=new DescriptorOperation(this,device,p_descriptor.getDescriptor(),1);
		try
		{
			operation.execute2();
		}
		catch (Exception e)
		{
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException)e;
			}
			else
			{
				throw new BluetoothException(e.getMessage());
			}
		}		
		return operation.getResult();
	}	


	/**
	 * Sets the value on the characteristic before the task runs and, unlike writeDescriptor,
	 * returns the operation result.
	 */
	public final synchronized byte[] writeCharacteristic(
		WDBTLECaracteristique p_characteristic, byte[] p_value)
		throws BluetoothException		
	{
		final BluetoothDevice device = p_characteristic.getDevice();
		ensureNotConnecting(device);
		BluetoothGattCharacteristic characteristic = p_characteristic.getCharacteristic();
		characteristic.setValue(p_value);
		CharacteristicOperation operation=new CharacteristicOperation(this,device,characteristic,2);
		try
		{
			operation.execute2();
		}
		catch (Exception e)
		{
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException)e;
			}
			else
			{
				throw new BluetoothException(e.getMessage());
			}
		}		
		return operation.getResult();
	}	

	
	/**
	 * Private, so instances come only from getInstance; gatts is created here and stays non-null.
	 */
	private BluetoothLeManager()
	{
		super();		
		gatts=new HashMap<BluetoothDevice,BluetoothGatt>();				
	}
	
	
	/**
	 * Values returned by getConnectionState.
	 */
	private static final int CONNECTED_STATE=1;
	private static final int DISCONNECTED_STATE=2;
	
	/**
	 * A BluetoothException leaves -1, so the callback still runs and receives -1 when the state
	 * could not be read.
	 */
	public final void requestState(WDMarker p_callback)
	{
		int retour=-1;	

		try
		{					 
			retour=getState2();
		}
		catch (BluetoothException e)
		{
			
		}	

		WDCallback.callWith(p_callback, 1, 2, new WDObjet[]{new WDEntier4(retour)});
	}
		
	/** Libellé d'un statut GATT, pour le suivi des opérations ({@link GattCallback}). */
	final String getMessageEtat(int p_state)
	{
		return getStateMessage(p_state);
	}

	// Libellé associé à un code d'état ou de statut GATT
	private final String getStateMessage(int p_state)
	{
		// Codes not listed, including success, map to an empty string.
		switch( p_state )
		{			
			case BluetoothGatt.GATT_INVALID_OFFSET:
				return strings[5];
			case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
				return strings[10];
			case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
				return strings[11];				
			case BluetoothGatt.GATT_FAILURE:
				return strings[13];
			case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
				return strings[6];
			case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
				return strings[12];
			case BluetoothGatt.GATT_READ_NOT_PERMITTED:
				return strings[9];
			case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
				return strings[7];
			case BluetoothGatt.GATT_CONNECTION_CONGESTED:
				return strings[8];				
			default:				
				return "";
		}		
	}
	
	
	public final void setStateCallback(WDMarker p_callback)
	{
  	if(stateCallback!=null)
		{
  		stateCallback.clear();
		}
  	// The old callback is cleared before replacement so only the latest stays active.
  	stateCallback=WDCallback.resolveCallbackSimple(p_callback, -1);		
	}


	private static BluetoothLeManager instance=null;
	
	/**
	 * Lazy singleton without locking; the first call creates the instance and its gatts map.
	 */
	public static final BluetoothLeManager getInstance()
	{
		if (instance==null)
		{
			instance=new BluetoothLeManager();
		}
		return instance;
	}
	
	// Déchiffre une chaîne masquée par XOR avec une clé cyclique de 5 valeurs
	private static String decryptString(char[] p_chars)
	{
		for (int i = 0; i < p_chars.length; i++)
		{
			int key;
			// Key cycles with period five, e.g. position 7 uses the key of case 7 % 5 = 2.
			switch (i % 5)
			{
				case 0:
					key = 36;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 119;
					break;
			}
			p_chars[i] = (char) (p_chars[i] ^ key);
		}
		// Interned, so equal decoded texts share one String instance.
		return new String(p_chars).intern();
	}
	
	/**
	 * Only one-character input changes here, its single char XORed with 0x77 before decryptString
	 * applies the cyclic key.
	 */
	private static char[] toXorChars(String p_string)
	{
		char[] chars = p_string.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x77;
		}
		return chars;
	}
}
