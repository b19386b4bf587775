package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ChainableContext;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.database.hf.descriptor.ExtendedDescriptor;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * The HF context of a project or a thread: its analysis, connections, files, queries and last
 * error. Made by {@link WDHF_Contexte#CREATOR}.
 */
public interface HFContext extends ChainableContext {

	/**
	 * The factory a missing HF context is made by ({@link fr.pcsoft.wdjava.core.context.WDAppelContexte#getContext(Class)}).
	 */
	fr.pcsoft.wdjava.core.context.ContextFactory<WDHF_Contexte> CREATOR = WDHF_Contexte.CREATOR;

	/**
	 * Opens the analysis of the project (its description of files and items).
	 */
	void open(String analysis, String password);

	/**
	 * @return the path of the loaded analysis.
	 */
	String getPath();

	boolean isLoaded();

	/**
	 * Loads the description of the analysis at the path, under the label.
	 */
	void loadXml(String path, String label);

	/**
	 * Closes the context: its connections, files, queries and engine.
	 */
	void close();

	/**
	 * @see #close()
	 */
	void release();

	/**
	 * @return the identifier of the context in the engine.
	 */
	long getId();

	long getRemoteId();

	/**
	 * @return the engine of the context, made on first use.
	 */
	WDHF getConnection();

	/**
	 * Adds a file (or query) of the analysis to the context.
	 */
	void putResource(DataSource source);

	/**
	 * Reports the last error of the engine, after a call that failed.
	 */
	void reportError(WDHF engine);

	/**
	 * Reports a failure of the engine itself.
	 */
	void handleJniError(WDJNIException exception, WDHF engine);

	/**
	 * @return the name of the analysis.
	 */
	String getName();

	ExtendedDescriptor createDescriptor5(String first, String second, String third, String fourth, String fifth);

	ExtendedDescriptor createQuery(String first, String second);

	ExtendedDescriptor createDescriptor8(String first, String second, String third, String fourth, String fifth,
			String sixth, String seventh, String eighth);

	ExtendedDescriptor parseDescriptor(String definition);

	boolean evaluate(int operator, WDObjet first, WDObjet second);

	/**
	 * @return the information of hErreurInfo.
	 */
	String getInfo(int info);

	HFContext duplicate(boolean partial);

	DatabaseObject getDatabaseObject(String name, HFObjectType type);
}
