package fr.pcsoft.wdjava.database.hf;

/**
 * What a context does on an HF error of one type for one file (null name: every file), as
 * registered by hSurErreur: {@link #getAction()} is the action code answered to the engine.
 */
public abstract class HFResult {
	private final int type;
	private final String name;

	protected HFResult(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return this.type;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * @return the action code answered to the engine for the error.
	 */
	public abstract int getAction();
}
