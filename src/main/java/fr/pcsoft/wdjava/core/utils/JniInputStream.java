/*
 * Reads bytes through JNI from the native buffer named by a handle; JNI errors become IOExceptions
 * carrying their message.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Flux lu via JNI dans le tampon natif désigné par un handle (pendant de {@link JniOutputStream}).
 */
public final class JniInputStream extends InputStream
{
   private final long handle;

   public JniInputStream( long wjHandle_ )
   {
      handle = wjHandle_;
   }

   @Override
   public int read( byte[] buffer_, int offset_, int length_ ) throws IOException
   {
      try
      {
         return WDJNIHelper.readFromHandle( handle, buffer_, offset_, length_ );
      }
      catch( WDJNIException e_ )
      {
         throw new IOException( e_.getMessage() );
      }
   }

   @Override
   public int read() throws IOException
   {
      byte[] b = new byte[1];
      // Masking with 0xFF gives 0..255, so byte 0xFF is not mistaken for end of stream; any count
      // other than 1 yields -1.
      return read( b, 0, 1 ) == 1 ? b[0] & 0xFF : -1;
   }
}
