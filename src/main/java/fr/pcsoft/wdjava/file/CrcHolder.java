/*
 * Gives each thread its own CRC32 instance, created on first access.
 */
package fr.pcsoft.wdjava.file;

import java.util.zip.CRC32;

final class CrcHolder
  extends ThreadLocal<CRC32>
{

  @Override
  protected CRC32 initialValue()
  {
      return new CRC32();
  }
}
