package fr.pcsoft.wdjava.core;

/**
 * Bit operations on int values: a bit is named by its index (0 = lowest), a flag by its mask.
 */
public final class BitUtils
{
	private BitUtils()
	{
	}

	/**
	 * @return <code>value</code> with the bit of index <code>bit</code> set (<code>set</code> true) or cleared
	 */
	public static int setBit(int value, int bit, boolean set)
	{
		return set ? value | (1 << bit) : value & ~(1 << bit);
	}

	/**
	 * @return true if the bit of index <code>bit</code> is set in <code>value</code>
	 */
	public static boolean isBitSet(int value, int bit)
	{
		return (value & (1 << bit)) != 0;
	}

	/**
	 * @return true if every bit of the mask <code>flag</code> is set in <code>value</code>
	 */
	public static boolean isFlagSet(int value, int flag)
	{
		return (value & flag) == flag;
	}

	/**
	 * @return <code>value</code> with every bit of the mask <code>flag</code> set (<code>set</code> true) or cleared
	 */
	public static int setFlag(int value, int flag, boolean set)
	{
		return set ? value | flag : value & ~flag;
	}
}
