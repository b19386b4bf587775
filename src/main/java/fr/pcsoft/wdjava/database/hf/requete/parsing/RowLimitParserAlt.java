/*
 * Produces the row-limit clause for a query description. For type 1, the count comes from a
 * parameter's SQL or from the literal record count and follows sqlParts[0]. Types 3 and 4 are
 * refused with sqlParts[1], and the superclass handles the rest.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.types.WDObjetBase;

public class RowLimitParserAlt extends SqlCodeGenerator {
	/**
	 * Built once by the static block and shared by all instances; neither element is changed
	 * afterwards.
	 */
	private static final String[] sqlParts;
	static {
		sqlParts = new String[] { xorDecode(toXorBuffer("")), xorDecode(toXorBuffer("")) };
	}

	public RowLimitParserAlt(final WDObjetBase context) {
		super(context);
	}

	@Override
	public String getLimitClause(final WDDescRequeteWDR.Limit limit) throws WDInvalidSQLException {
		String clause = null;
		switch (limit.getType()) {
			case 1:
				checkClause(limit);

				final WDDescRequeteWDR.Parametre paramNbEnregs = limit.getParamNbEnregs();
				String count;
				if (paramNbEnregs != null) {
					count = paramNbEnregs.getCodeSQL(this);
					if (StringUtils.isEmpty(count)) {
						// Returning null here skips building any clause when the parameter gives
						// no SQL text.
						return null;
					}
				}
				else {
					count = String.valueOf(limit.getNbEnregs());
				}
				clause = sqlParts[0] + count;
				break;
			case 3:
			case 4:
				throw new WDInvalidSQLException(sqlParts[1]);
			default:
				clause = super.getLimitClause(limit);
				break;
		}
		return clause;
	}

	// Decodes a string with a rotating five-character XOR key.
	private static String xorDecode(final char[] buffer) {
		final int len = buffer.length;
		// The array is changed in place, with key slot i % 5, so index 7 uses 0x36.
		for (int i = 0; len > i; i++) {
			switch (i % 5) {
				case 0:
					buffer[i] ^= 0x007F;
					break;
				case 1:
					buffer[i] ^= 0x0048;
					break;
				case 2:
					buffer[i] ^= 0x0036;
					break;
				case 3:
					buffer[i] ^= 0x0079;
					break;
				default:
					buffer[i] ^= 0x0046;
					break;
			}
		}
		return new String(buffer).intern();
	}

	private static char[] toXorBuffer(final String buffer) {
		final char[] b = buffer.toCharArray();
		if (b.length == 1) {
			// A single-character array is XORed with 0x46 here and with 0x7F in xorDecode, a net
			// mask of 0x39.
			b[0] ^= 0x0046;
		}
		return b;
	}
}
