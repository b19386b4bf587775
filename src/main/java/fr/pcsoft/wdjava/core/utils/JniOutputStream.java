package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.OutputStream;

public final class JniOutputStream extends OutputStream
{
   private long handle;

   /**
    * Constructeur.
    * @param wjHandle_ le handle natif transmis à chaque écriture.
    */
   public JniOutputStream( long wjHandle_ )
   {
      handle = wjHandle_;
   }

   /**
    * {@inheritDoc}
    * Les octets sont écrits via JNI dans le tampon désigné par le handle.
    */
   @Override
   public void write( byte[] buffer_, int offset_, int length_ ) throws IOException
   {
      try
      {
         WDJNIHelper.writeToHandle( handle, buffer_, offset_, length_ );
      }
      catch( WDJNIException e_ )
      {
         throw new IOException( e_.getMessage() );
      }
   }

   /**
    * Met l'octet dans un tableau puis délègue à {@link #write(byte[], int, int)}.
    */
   @Override
   public void write( int b_ ) throws IOException
   {
      write( new byte[] { (byte)b_ }, 0, 1 );
   }
}
