package fr.pcsoft.wdjava.core.allocation;

/**
 * Factory of a WL type backed by a native object: creates either a new instance or an
 * instance bound to an existing native object.
 *
 * @param <T> created type.
 */
public interface InstanceFactory<T> extends ObjectCreator<T>
{
	/**
	 * Creates an instance bound to an existing native object.
	 *
	 * @param id native identifier of the object.
	 * @return the new instance.
	 */
	T create(long id);

	@Override
	default T createFromHandle(long handle)
	{
		return create(handle);
	}
}
