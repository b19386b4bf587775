/*
 * At class load, the static block uses the thread's context class loader to load a class, read a
 * public static field of it as bridgeInstance, then load a second class and look up its public
 * method taking a CharSequence and an instance of the first class. Success sets available; a null
 * loader leaves the defaults, and any exception resets all three fields.
 */
package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ReflectionBridge
{
	private static boolean available = false;
	private static Method bridgeMethod = null;
	private static Object bridgeInstance = null;

	static
	{
		try
		{
			Thread currentThread = Thread.currentThread();
			ClassLoader loader = currentThread.getContextClassLoader();
			if(loader != null)
			{
				Class bridgeClass = loader.loadClass(decrypt(toChars("")));
				Field instanceField = bridgeClass.getField(decrypt(toChars("")));
				bridgeInstance = instanceField.get(null);

				Class methodOwnerClass = loader.loadClass(decrypt(toChars("")));
				Method loadedMethod = methodOwnerClass.getMethod(decrypt(toChars("")), new Class[]{CharSequence.class, bridgeClass});
				bridgeMethod = loadedMethod;
				available =true;
			}
		}
		catch(Exception ex)
		{
			available = false;
			bridgeMethod = null;
			bridgeInstance = null;

		}
	}

	/**
	 * The private constructor keeps the class from being instantiated; it has only static state.
	 */
	private ReflectionBridge()
	{
	}

	
	private static String decrypt(char[] chars)
	{
		for(int i = 0, s = chars.length; s>i; i++)
		{
			chars[i] = (char) ((int)chars[i] ^ (i%5==0?12:i%5==1?57:i%5==2?54:i%5==3?25:124));
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String chars)
	{
		char[] t = chars.toCharArray();
		if(t.length==1)
		{
			t[0] ^= 124;
		}
		return t;
	}
}
