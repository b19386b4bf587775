/*
 * Serializes a value for a debugger into one string. It writes a flag for whether the value can be
 * evaluated, its binary or text form capped at MAX_SIZE with a truncation flag, and then its type
 * info, all re-encoded as ISO-8859-1 text. attach marks the debugger as present and switches
 * WDAssert checks on, after which stop raises and swallows a StopException.
 */
package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.LittleEndianOutputStream;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class WDDbg {

	private static final int FLAG_SHORT = 1;
	private static final int FLAG_BINARY = 2;
	/**
	 * Cap passed to both writeBytes and writeString: 200 * 1024 = 204800.
	 */
	private static final int MAX_SIZE = 200 * 1024;
	private static final String logTag = decrypt(prepareChars(""));
	public static final String tag = decrypt(prepareChars(""));

	private static boolean attached = false;

	
	/**
	 * Returns null when dbgValue yields null or any step throws; the exception goes to
	 * AssertionReporter.logWithCause, which writes it only if that class's own switch is on.
	 */
	public static String eval(WDObjet fd, int flags) {
		try {
			final WDObjet valeur = fd.dbgValue();
			if (valeur != null) {
				final ByteArrayOutputStream bas = new ByteArrayOutputStream();
					final LittleEndianOutputStream was = new LittleEndianOutputStream(bas, -1, 1);
					final boolean evaluable = valeur.isDbgEvaluable();
					was.writeBoolean(evaluable);
					if (evaluable) {
						// stays true unless the value was written in full
						boolean incomplete = true;
						// FLAG_BINARY wins over FLAG_SHORT: flags 3 sends raw bytes and ignores
						// the short request, while flags 1 sends the short text form.
						if ((flags & FLAG_BINARY) > 0) {
							if (was.writeBytes(valeur.getDonneeBinaire(), MAX_SIZE))
								incomplete = false;
						} else {
							if (was.writeString(valeur.toDbgString((flags & FLAG_SHORT) > 0), MAX_SIZE))
								incomplete = false;
						}
						was.writeBoolean(incomplete);
					}
					
					// Type info is written whether or not the value is evaluable, so it always
					// follows the optional payload.
					valeur.dbgWriteInfoType(was);
					return ValueConverter.decodeString(StringUtils.encodeBytes(bas.toByteArray()), StandardCharsets.ISO_8859_1.name());
			}
		} catch (final Exception e) {
			AssertionReporter.logWithCause(logTag, e);
		}
		return null;
	}
	
	
	public static void attach() {
		attached = true;
		WDAssert.setAssertionActive(true);
	}

	public static void stop() {
		if (isAttached()) {
			// raised and caught at once, execution goes on
			try {
				throw new StopException();
			} catch (StopException e) {
				return;
			}
		}
	}

	public static boolean isAttached() {
		return attached;
	}
	
	private static String decrypt(char[] enc){
		int len=enc.length;
		for(int i=0;len>i;i++){
			int k=i%5;
			enc[i]^=(k==0?32:k==1?19:k==2?39:k==3?60:98);
		}return new String(enc).intern();
	}
	private static char[] prepareChars(String str){
		char[] ar=str.toCharArray();
		if(ar.length==1){
			ar[0]^=98;
		}
		return ar;
	}

	public static final class StopException extends RuntimeException {
		
	}
}
