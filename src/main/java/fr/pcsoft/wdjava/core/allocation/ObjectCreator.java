package fr.pcsoft.wdjava.core.allocation;

/**
 * Factory of a WL type: creates a new empty instance of the type it stands for
 * (the static {@code CREATOR} field of the types).
 *
 * @param <T> created type.
 */
public interface ObjectCreator<T>
{
	/**
	 * Creates a new instance.
	 *
	 * @return the new instance.
	 */
	T create();

	/**
	 * Creates an instance bound to an existing native object.
	 * Only the creators of types backed by a native object support it.
	 *
	 * @param handle native handle of the object.
	 * @return the new instance.
	 */
	default T createFromHandle(long handle)
	{
		throw new UnsupportedOperationException();
	}
}
