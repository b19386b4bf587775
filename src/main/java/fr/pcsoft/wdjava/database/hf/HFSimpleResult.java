package fr.pcsoft.wdjava.database.hf;

/**
 * An error registered without a procedure: the automatic handling is off and the function gives
 * its error back (action 0).
 */
public class HFSimpleResult extends HFResult {

	public HFSimpleResult(int type, String name) {
		super(type, name);
	}

	@Override
	public int getAction() {
		return 0;
	}
}
