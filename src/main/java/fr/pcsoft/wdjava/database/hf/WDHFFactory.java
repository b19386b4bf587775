package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.natif.WDHFSQLite;

import java.io.File;

/**
 * Makes the HF engine of a context, over the data of its analysis in the application's files
 * directory.
 */
public final class WDHFFactory {

	private WDHFFactory() {
	}

	public static WDHF create(HFContext context) {
		String name = context.getName();
		File directory = WDApplicationManager.getInstance().getExecutableDirectory();
		return new WDHFSQLite(new File(directory, (StringUtils.isEmpty(name) ? "hf" : name) + ".db"));
	}
}
