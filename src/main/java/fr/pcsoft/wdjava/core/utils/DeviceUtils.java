/*
 * Static Android helpers for platform answers, logging, SDK checks, device identifiers, storage
 * and memory sizes, vibration and device-model tests. Most methods reach the system through the
 * WDApplicationManager singleton for context, resources, permissions and services. Most string
 * constants are read by index from STRINGS, which is filled once when the class loads, so indices
 * must match that array's order. Logging goes through the private logByLevel, and isEmulator keeps
 * its answer in emulatorCache after the first call.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {

	/**
	 * Built at class initialization: each entry goes through unpack and then decode. The rest of
	 * the class reads entries only by position, so reordering or inserting entries shifts every
	 * index used below.
	 */
	private static final String[] STRINGS = {
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")), decode(unpack("")),
		decode(unpack("")), decode(unpack("")), decode(unpack(""))
	};

	// Cached result of isEmulator()
	private static Boolean emulatorCache = null;

   public static final boolean isDesktop()
   {
	  return false;
   }

   public static boolean isAndroid()
   {
	  return true;
   }

   public static fr.pcsoft.wdjava.core.application.PlatformType getPlatform()
   {
	  return fr.pcsoft.wdjava.core.application.PlatformType.ANDROID;
   }

   /**
    * True only for a QWERTY hardware keyboard; twelve-key and no-key configurations return false.
    * The current configuration is read on each call, so the answer follows a keyboard being
    * attached or removed.
    */
   public static boolean isHardwareKeyboard()
   {
	  return fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance()
		  .getResources()
		  .getConfiguration().keyboard == android.content.res.Configuration.KEYBOARD_QWERTY;
   }
   
   /**
    * Rewrites the array in place, XORing each character with one of five fixed keys chosen by its
    * index modulo 5, so position 5 reuses the key of position 0. The result is interned.
    */
   private static String decode(char[] s)
	{
		int i;
		int sLength = s.length;
		for (i = 0; sLength>i; i++) {
			char c = s[i];
			switch (i%5) {
			case 0: {
				c^= 0x47;
				break;
			}
			case 1: {
				c^= 0x21;
				break;
			}
			case 2: {
				c^= 0xa;
				break;
			}
			case 3: {
				c^= 0x5d;
				break;
			}
			default: {
				c^= 0xe;
				break;
			}
			}
			s[i] = c;
		}
		return new String(s).intern();
	}

	/**
	 * A one-character input gets an extra XOR with its own key before decode; longer inputs pass
	 * through unchanged. toCharArray returns a new array, so decode's in-place changes leave t
	 * untouched.
	 */
	private static char[] unpack(String t)
	{
		char[] ca = t.toCharArray();
		if(ca.length==1)
		{
			ca[0]^= 0xe;
		}
		return ca;
	}

	public static String getOsVersionString()
   {
	  // Prefixes the Build release string with a fixed label from STRINGS.
	  return STRINGS[35]+ getOsVersion();
   }

   public final static void logInfo(String _sMessage)
   {
	  logByLevel(_sMessage, Log.INFO);
   }

   public final static void logError(String _sMessage)
   {
	  logByLevel(_sMessage,Log.ERROR);
   }

   public final static void logDebug(String _sMessage)
   {
	  logByLevel(_sMessage,Log.DEBUG);
   }

   public final static void logAssert(String _sMessage)
   {
	  logByLevel(_sMessage,Log.ASSERT);
   }

   public final static int getSdkVersion()
   {
	  return Build.VERSION.SDK_INT;
   }

   public final static boolean isSdkAtMost(int _iMaxValue)
   {
	  // Both bounds are inclusive: on SDK 26, isSdkAtMost(26) and isSdkAtLeast(26) are both true.
	  return getSdkVersion() <= _iMaxValue;
   }

   public final static boolean isSdkAtLeast(int _iMinValue)
   {
	  return getSdkVersion() >= _iMinValue;
   }

   /**
    * @param _iMinVersion version minimale de la machine Java, en chiffres (180 pour 1.8.0)
    * @return vrai si la machine Java qui exécute l'application a au moins cette version
    */
   public final static boolean checkVersion(int _iMinVersion)
   {
	  // The property falls back to "0" when absent, which gives version 0. Splitting on runs of
	  // non-digits keeps only the numeric parts, so "1.8.0" becomes 1, 8, 0.
	  String[] parts = System.getProperty("java.version", "0").split("[^0-9]+");
	  int iVersion = 0;
	  int iFacteur = 100;
	  // Only the first three parts count, weighted 100, 10 and 1, so "1.8.0" gives 100 + 80 + 0 =
	  // 180. An empty part, from a leading non-digit, adds nothing but still uses up a weight.
	  for (int i = 0; i < parts.length && i < 3; i++)
	  {
		 if (parts[i].length() > 0)
		 {
			iVersion += Integer.parseInt(parts[i]) * iFacteur;
		 }
		 iFacteur /= 10;
	  }
	  return iVersion >= _iMinVersion;
   }

   public final static boolean isVersionAtLeast(fr.pcsoft.wdjava.core.version.AndroidVersion _version)
   {
	  return isSdkAtLeast(_version.getNumero());
   }

   public final static boolean isAndroidNougatOrLater()
   {
	  // Compares the value returned by UiUtils.getVersion with 7.0, not the SDK level that
	  // isSdkAtLeast uses.
	  return fr.pcsoft.wdjava.ui.utils.UiUtils.getVersion()>= 7.0;
   }

   private final static void logByLevel(String _sMessage, int _iLevel)
   {
	  // Every line is tagged with the application name, and a null message is logged as an empty
	  // string.
	  String sTag = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getApplicationName();

	  _sMessage = _sMessage==null?"":_sMessage;
	  // Each Android level maps to its matching Log call. ASSERT has no shorthand method, so it
	  // goes through println.
	  switch(_iLevel)
	  {
	  case Log.ERROR:
	  {
		 Log.e(sTag,_sMessage);
		 break;
	  }
	  case Log.DEBUG:
	  {
		 Log.d(sTag,_sMessage);
		 break;
	  }
	  case Log.VERBOSE:
	  {
		 Log.v(sTag, _sMessage);
		 break;
	  }
	  case Log.INFO:
	  {
		 Log.i(sTag, _sMessage);
		 break;
	  }
	  case Log.WARN:
	  {
		 Log.w(sTag, _sMessage);
		 break;
	  }
	  case Log.ASSERT:
	  {
		 Log.println(Log.ASSERT, sTag,_sMessage);
		 break;
	  }
	  default:
	  {
		 // Unknown level: report it, then log as verbose
		 AssertionReporter.fail(STRINGS[44]);
		 Log.v(sTag, _sMessage);
	  }
	  }
   }

   public static void logByLevel(int _iLevel,String _sMessage)
   {
	  // Maps the caller's own level numbers, not Android's: 2 logs debug, 3 logs assert, 4 logs
	  // error, and every other value, including 1, logs info.
	  switch(_iLevel)
	  {
	  case 2:
	  {
		 logDebug(_sMessage);
		 break;
	  }
	  case 3:
	  {
		 logAssert(_sMessage);
		 break;
	  }
	  case 4:
	  {
		 logError(_sMessage);
		 break;
	  }
	  default:
	  {
		 logInfo(_sMessage);
	  }
	  }
   }

   public final static String getDeviceId()throws fr.pcsoft.wdjava.core.exception.WDCoreException
   {
	  String sResult = null;

	  try
	  {
		 // Requests the permission in STRINGS[43] before reading the identifier. A
		 // ClassNameException from this request is rethrown as WDCoreException with the same
		 // message.
		 fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(new String[] { STRINGS[43] });

		 TelephonyManager telManager = (TelephonyManager) fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getSystemService(STRINGS[42]);
		 // A null TelephonyManager gives an empty string rather than null.
		 if(telManager==null)
		 {
		    sResult = "";
		 }
		 else
		 {
			// From Oreo on, getImei is used; earlier releases use getDeviceId.
			boolean bOreoVersion = DeviceUtils.isVersionAtLeast(fr.pcsoft.wdjava.core.version.AndroidVersion.OREO);
            sResult = bOreoVersion ? telManager.getImei() : telManager.getDeviceId();
		 }
	  }
	  catch(fr.pcsoft.wdjava.core.application.ClassNameException e)
	  {
		 throw new fr.pcsoft.wdjava.core.exception.WDCoreException(e.getMessage());
	  }

	  return sResult;
   }

   public final static String getAndroidId()
   {
	  String sResult = "";

	  ContentResolver cr = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContentResolver();
	  // Without a content resolver, or when the setting is absent, the result is an empty string,
	  // never null.
	  if(cr!=null)
	  {
		 sResult = Settings.System.getString(cr, STRINGS[1]);
		 if(sResult==null)
		 {
			sResult = "";
		 }
	  }

	  return sResult;
   }

   public static int getUiMode()
   {
	  // Only the night bits of uiMode are kept and then remapped: undefined gives -1, not-night
	  // gives 2 and night gives 1. Any other value gives -1 and reports an assertion.
	  int iUIModeType = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
	  switch(iUIModeType)
	  {
	  case Configuration.UI_MODE_NIGHT_UNDEFINED:
	  {
		 iUIModeType = -1;
		 break;
	  }
	  case Configuration.UI_MODE_NIGHT_NO:
	  {
		 iUIModeType = 2;
		 break;
	  }
	  case Configuration.UI_MODE_NIGHT_YES:
	  {
		 iUIModeType = 1;
		 break;
	  }
	  default:
	  {
		 iUIModeType = -1;
		 AssertionReporter.fail(STRINGS[34]);
	  }
	  }
	  return iUIModeType;
   }

   public static final int LOG_WARN = 4;

   public static final int LOG_VERBOSE = 3;

   public static final int LOG_DEBUG = 2;

   public static final int LOG_INFO = 1;

   public final static String getOsVersion()
   {
	  return Build.VERSION.RELEASE;
   }

   public final static int getPid()
   {
	  return android.os.Process.myPid();
   }

   public static long getTotalStorageSize()
   {
	  // Measures the data partition. From JELLY_BEAN_MR2 the long getters are used; older releases
	  // use int getters, widened to long before multiplying. For example, 1,000,000 blocks of 4096
	  // bytes give 4,096,000,000.
	  StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
	  long blockSize = Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
	  long totalBlocks = Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockCountLong() : statFs.getBlockCount();
	  return totalBlocks*blockSize;
   }

   public static long getAvailableStorage()
   {
	  StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
	  long blockSize = Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
	  // Same calculation as getTotalStorageSize, but it counts only the available blocks.
	  long availableBlocks = Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
	  return availableBlocks*blockSize;
   }

   public final static void vibrate(int _iDuration)
   {
	  // A single-element array, so vibratePattern takes its one-shot branch.
	  vibratePattern(new long[] { _iDuration });
   }

   public final static void vibratePattern(long[] _tpVibrationPattern)
   {
	  fr.pcsoft.wdjava.core.application.WDApplicationManager app = fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance();
	  // Returns silently when the permission in STRINGS[5] is not granted, so the caller gets no
	  // error either way.
	  if(app.getContext().checkCallingOrSelfPermission(STRINGS[5])!= PackageManager.PERMISSION_GRANTED)
	  {
		 return;
	  }
	  Vibrator v = (Vibrator) app.getSystemService(STRINGS[6]);
	  if(v!=null)
	  {
		 // A single value is a duration in milliseconds. Longer arrays are played as an on/off
		 // pattern, and -1 means the pattern does not repeat. An empty array also takes the
		 // pattern branch.
		 if(_tpVibrationPattern.length == 1)
		 {
			v.vibrate(_tpVibrationPattern[0]);
		 }
		 else
		 {
			v.vibrate(_tpVibrationPattern,-1);
		 }
	  }
   }

   @Deprecated
   public final static int getExternalStorageLevel()
   {

	  String state = Environment.getExternalStorageState();

	  // Two specific states from STRINGS map to 1 and 2; any other state gives 0.
	  if (STRINGS[3].equals(state))
	  {
		 return 1;
	  }
	  else if (STRINGS[2].equals(state))
	  {
		 return 2;
	  }
	  else
	  {
		 return 0;
	  }
   }

   public final static File getExternalStorageDirectory()throws fr.pcsoft.wdjava.file.FileException{

	  // From Marshmallow on, storage permissions are requested first. A ClassNameException becomes
	  // a FileException that carries its message.
	  if(isVersionAtLeast(fr.pcsoft.wdjava.core.version.AndroidVersion.MARSHMALLOW))
	  {
		 try
		 {
		    fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().requestPermissions(
			    new String[] { STRINGS[7],STRINGS[8] } );
		 }
		 catch(fr.pcsoft.wdjava.core.application.ClassNameException e)
		 {
			throw new fr.pcsoft.wdjava.file.FileException(101794,e.getMessage());
		 }
	  }

	  File fdReturn = Environment.getExternalStorageDirectory();

	  return fdReturn;
   }


   /**
    * Returns the size in bytes of the external storage.
    *
    * @param _iType 4 for the total size, any other value for the available space
    * @return the size in bytes, or 0 if the external storage does not exist
    */
   @SuppressWarnings( "deprecation" )
   public final static long getStorageSize(int _iType)throws fr.pcsoft.wdjava.file.FileException{
	  // Getting the directory may throw FileException. A null or missing directory gives 0.
	  File ss = getExternalStorageDirectory();

	  if(ss!=null && ss.exists()){

		 StatFs stat = new StatFs(ss.getPath());
		 long statSize;
		 int blockSize;

		 // Both branches use the int block size; only the block count differs between total (type
		 // 4) and available space. For example, 1000 available blocks of 4096 bytes return
		 // 4,096,000.
		 if(_iType == 4){
			statSize = stat.getBlockCount();
			blockSize = stat.getBlockSize();
		 }
		 else{
			statSize = stat.getAvailableBlocks();
			blockSize = stat.getBlockSize();
		 }

		 return statSize * blockSize;
	  }
	  return 0;
   }

   public final static void checkPlayServices()throws fr.pcsoft.wdjava.core.exception.WDCoreException
   {
	  int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
		  fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContext() );

	  // Any status other than SUCCESS is an error. A user-resolvable error is shown through
	  // confirmBox, and the method returns normally if that call returns true. Every other case
	  // throws WDCoreException with the error text and the status code.
	  if(playServicesStatus != ConnectionResult.SUCCESS)
	  {
		 String sError = GoogleApiAvailability.getInstance().getErrorString(playServicesStatus);
		 if(GoogleApiAvailability.getInstance().isUserResolvableError(playServicesStatus))
		 {
			if(fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager.getInstance().confirmBox(playServicesStatus,sError))
			{
			   return;
			}
		 }
		 throw new fr.pcsoft.wdjava.core.exception.WDCoreException(sError,playServicesStatus);
	  }
   }

   public final static long getTotalMemory()
   {
	  long lResult = 0;
	  // From JELLY_BEAN on, the total comes from ActivityManager.MemoryInfo; older releases parse
	  // the first line of a text file instead.
	  if(isVersionAtLeast(fr.pcsoft.wdjava.core.version.AndroidVersion.JELLY_BEAN))
	  {

		 ActivityManager activityManager = (ActivityManager) fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getSystemService(STRINGS[45]);
		 ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

		 activityManager.getMemoryInfo(mi);
		 lResult = mi.totalMem;
	  }
	  else
	  {
		 String sPath = STRINGS[47];
		 String sEntry;
		 BufferedReader oBuffer = null;
		 try
		 {
		    FileReader oReader = new FileReader(sPath);  
		    oBuffer = new BufferedReader(oReader, 8192);
		    sEntry = oBuffer.readLine();

		    // The line is split by STRINGS[46], and the second token is read as kilobytes: a token
		    // of 512000 gives 524,288,000 bytes. Each token is also logged at info level with the
		    // line as tag.
		    String[] sWords = sEntry.split(STRINGS[46]);  
		    for (String word : sWords)
		    {
			   Log.i(sEntry,word + "\t");
		    }

		    lResult = Integer.valueOf(sWords[1]).intValue()* 1024;
		    oBuffer.close();
		 }
		 catch(IOException e)
		 {
		    // Rien
		 }
		 finally
		 {
		    // Runs on every exit path, including exceptions other than IOException that propagate.
		    // After an IOException the result stays 0.
		    StreamUtils.closeQuietly(oBuffer);
		 }
	  }
	  return lResult;
   }

   public static final boolean isEmulator()
   {
	  // The first call computes the answer and caches it; later calls only read emulatorCache, so
	  // a later change to the property is not seen.
	  if(emulatorCache==null)
	  {
		 // Reads a system-scope property, with STRINGS[39] as the default, and lowercases it. A
		 // value that begins with STRINGS[39] or equals STRINGS[38] decides true without reading
		 // any file.
		 String sSecurity = fr.pcsoft.wdjava.core.application.AppSettings.getProperty(
			 fr.pcsoft.wdjava.core.application.ConfigScope.SYSTEM,
			 STRINGS[41],STRINGS[39]
		 ).toLowerCase();
		 if(sSecurity.startsWith(STRINGS[39]) || sSecurity.equals(STRINGS[38]) )
		 {
			emulatorCache = Boolean.TRUE;
		 }
		 else
		 {
			// Set to false before scanning, so a missing file or a read error still leaves a
			// definite cached answer.
			emulatorCache = Boolean.FALSE;

			File fProcCpuinfo = new File(STRINGS[40]);

			if (fProcCpuinfo.exists()) {
			   BufferedReader coreReader = null;
			   try {
			      coreReader = new BufferedReader(new FileReader(fProcCpuinfo));
			      String sLine;
			      while ((sLine=coreReader.readLine()) != null) {
				     sLine = sLine.toLowerCase();
				     // Lines are lowercased first. The first line that starts with STRINGS[37] and
				     // contains STRINGS[39] sets true and stops the scan.
				     if(sLine.startsWith(STRINGS[37]) && sLine.contains(STRINGS[39]))
				     {
					    emulatorCache = Boolean.TRUE;
					    break;
				     }
			      }
			   }
			   catch(IOException e)
			   {
			      // A read failure is logged, and the cached value stays false.
			      AssertionReporter.logWithCause(STRINGS[36],e);  
			   } finally {
			      if(coreReader!=null){
			         try
			         {
					    coreReader.close();
			         }
			         catch(IOException e){
			         }
			      }
			   }
			}
		 }
	  }
	  return emulatorCache.booleanValue();
   }

   public static final String getDeviceName()
   {
	  // Joins brand, product and device into one string; isDeviceType(PIXEL) compares against this
	  // combined string.
	  return new StringBuffer().append(Build.BRAND).append("")
		  .append( Build.PRODUCT).append("")
		  .append( Build.DEVICE)
		  .toString();
   }

   public static final String getDeviceClassName()
   {
	  return getDeviceClass(getSdkVersion());
   }

   public static final String getDeviceClass(int _iAndroidVersionNumber)
   {
	  final String sClass;
	  // Maps an SDK level to a label from STRINGS, with several levels sharing one label: 24 and
	  // 25 both give STRINGS[25]. Any level below 3 or above 29 gives STRINGS[22].
	  switch (_iAndroidVersionNumber)
	  {
	  case 3:
	  {
		 sClass = STRINGS[27]; break;
	  }
	  case 4:
	  {
		 sClass = STRINGS[29]; break;
	  }
	  case 5:
	  case 6:
	  case 7:
	  {
		 sClass = STRINGS[24]; break;
	  }
	  case 8:
	  {
		 sClass = STRINGS[30]; break;
	  }
	  case 9:
	  case 10:
	  {
		 sClass = STRINGS[33]; break;
	  }
	  case 11:
	  case 12:
	  case 13:
	  {
		 sClass = STRINGS[20]; break;
	  }
	  case 14:
	  case 15:
	  {
		 sClass = STRINGS[21]; break;
	  }
	  case 16:
	  case 17:
	  case 18:
	  {
		 sClass = STRINGS[18]; break;
	  }
	  case 19:
	  case 20:
	  {
		 sClass = STRINGS[26]; break;
	  }
	  case 21:
	  case 22:
	  {
		 sClass = STRINGS[19]; break;
	  }
	  case 23:
	  {
		 sClass = STRINGS[31]; break;
	  }
	  case 24:
	  case 25:
	  {
		 sClass = STRINGS[25]; break;
	  }
	  case 26:
	  case 27:
	  {
		 sClass = STRINGS[23]; break;
	  }
	  case 28:
	  {
		 sClass = STRINGS[28]; break;
	  }
	  case 29:
	  {
		 sClass = STRINGS[32]; break;
	  }
	  default:
	  {
		 sClass = STRINGS[22]; break;
	  }
	  }
	  return sClass;
   }

   public static final boolean isDeviceType(DeviceType _deviceType)
   {
	  boolean bResult = false;
	  // Most cases compare Build.MODEL, and some also Build.BRAND, against fixed strings. A type
	  // with no case here returns false.
	  switch (_deviceType)
	  {
	  case PIXEL :
	  {
		 bResult = getDeviceName().equals(STRINGS[15]);
		 break;
	  }
	  case OCULUS_GO :
	  {
		 bResult = Build.MODEL.equals(STRINGS[9]);
		 break;
	  }
	  case OCULUS_QUEST :
	  {
		 bResult = Build.MODEL.equals(STRINGS[17]);
		 break;
	  }
	  case OCULUS_QUEST2 :
	  {
		 bResult = Build.MODEL.equals(STRINGS[12]);
		 break;
	  }
	  case OCULUS_RIFT :
	  {
		 bResult = Build.MODEL.equals(STRINGS[11]) && Build.BRAND.equals(STRINGS[14]);
		 break;
	  }
	  case DAYDREAM_RIFT_S :
	  {
		 bResult = Build.MODEL.equals(STRINGS[10]) && Build.BRAND.equals(STRINGS[16]);
		 break;
	  }
	  case DAYDREAM_WIFI :
	  {
		 bResult = Build.MODEL.equals(STRINGS[13]) && Build.BRAND.equals(STRINGS[14]);
		 break;
	  }
	  }
	  return bResult;
   }

   // Checks the primary CPU ABI of the device
   public static final boolean isCpuAbiMatching()
   {
	  // From Lollipop on, only the first, primary entry of SUPPORTED_ABIS is checked, as a
	  // substring match; older releases check CPU_ABI the same way.
	  if(isVersionAtLeast(fr.pcsoft.wdjava.core.version.AndroidVersion.LOLLIPOP))
	  {
		 return Build.SUPPORTED_ABIS[0].contains(STRINGS[4]);
	  }
	  return Build.CPU_ABI.contains(STRINGS[4]);
   }

   // Tells whether a given class can be loaded
   public static final boolean isClassPresent()
   {
	  boolean bResult = false;
	  try
	  {
		 // Class.forName also initializes the class when it is found. Only ClassNotFoundException
		 // is caught, so other loading errors propagate.
		 Class.forName(STRINGS[0]);
		 bResult = true;
	  }
	  catch(ClassNotFoundException e)
	  {
	  }
	  return bResult;
   }
}
