/*
 * Holds one contact data row: a row id plus two string values, tied to the owning WDContact. A row
 * is built either from a cursor positioned on an existing row or from two strings for a new row,
 * which keeps rowId at -1. newInsertOperation writes both values for a given raw contact id. The
 * setters, reached through the static _access methods, queue an update in the contact's operation
 * list only when the contact already has an id.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.database.cursor.CursorHelper;

class ContactDataRow implements Cloneable {
	protected long rowId = -1;
	private String primaryValue = "";
	private String secondaryValue = "";
	final WDContact contact;
	
	/**
	 * Column names, decoded once when the class loads. Index 0 receives the raw contact id, 2 and
	 * 3 hold the two values, 4 is set to the entry at 1, 5 is the update selection and 6 is the
	 * row id read from a cursor.
	 */
	private static final String[] columnKeys = new String[]{
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed(""))
	};

	
	/**
	 * Returns the builder rather than a built operation, so the caller can add more values or
	 * batch it. The current in-memory values are used, including any set while the contact had no
	 * id.
	 */
	protected ContentProviderOperation.Builder newInsertOperation(long rawId) {
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(columnKeys[0], rawId)
				.withValue(columnKeys[4], columnKeys[1])
				.withValue(columnKeys[2], this.primaryValue)
				.withValue(columnKeys[3], this.secondaryValue);
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same owning contact. The class
	 * implements Cloneable, so the null branch is not reached in practice.
	 */
	public ContactDataRow copy() {
		try {
			return (ContactDataRow) this.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * A null value, which a setter can store, reads back as an empty string.
	 */
	private final String getPrimaryValue() {
		return this.primaryValue == null ? "" : this.primaryValue;
	}

	private final String getSecondaryValue() {
		return this.secondaryValue == null ? "" : this.secondaryValue;
	}

	/**
	 * Setting an equal value does nothing, while a null current value is always replaced. With
	 * contact.id at -1 no operation is queued and the value only reaches storage through
	 * newInsertOperation. With an id of 0 or more, an update selected by rowId is appended.
	 */
	private final void setPrimaryValue(String value) {
		if (this.primaryValue == null || !this.primaryValue.equals(value)) {
			this.primaryValue = value;
			if (contact.id >= 0L) {
				contact.getOperations()
						.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
								.withSelection(columnKeys[5], new String[]{String.valueOf(rowId)})
								.withValue(columnKeys[2], this.primaryValue)
								.build());
			}
		}
	}

	private final void setSecondaryValue(String newValue) {
		if (this.secondaryValue == null || !this.secondaryValue.equals(newValue)) {
			this.secondaryValue = newValue;
			if (contact.id >= 0L) {
				contact.getOperations()
						.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
								.withSelection(columnKeys[5], new String[]{String.valueOf(rowId)})
								.withValue(columnKeys[3], this.secondaryValue)
								.build());
			}
		}
	}

	/**
	 * Reads the same two value columns that newInsertOperation writes, so a stored row
	 * round-trips.
	 */
	private ContactDataRow(WDContact owner, Cursor cursor) {
		this.contact = owner;
		rowId = CursorHelper.getLong(cursor, columnKeys[6]);
		primaryValue = CursorHelper.getString(cursor, columnKeys[2]);
		secondaryValue = CursorHelper.getString(cursor, columnKeys[3]);
	}

	private ContactDataRow(WDContact owner, String primary, String secondary) {
		this.contact = owner;
		this.rowId = -1;
		this.primaryValue = primary;
		this.secondaryValue = secondary;
	}

	/**
	 * The marker argument is ignored; it only gives package code access to the private
	 * constructor.
	 */
	ContactDataRow(WDContact owner, Cursor cursor, AccessMarker marker) {
		this(owner, cursor);
	}

	ContactDataRow(WDContact owner, String primary, String secondary, AccessMarker marker) {
		this(owner, primary, secondary);
	}

	/**
	 * Static bridges that let other classes in the package reach the private getters and setters.
	 */
	static void _access$000(ContactDataRow row, String value) {
		row.setPrimaryValue(value);
	}

	static String _access$100(ContactDataRow row) {
		return row.getPrimaryValue();
	}

	static void _access$200(ContactDataRow row, String value) {
		row.setSecondaryValue(value);
	}

	static String _access$300(ContactDataRow row) {
		return row.getSecondaryValue();
	}

    /**
     * XORs each character with one of five constants chosen by index modulo 5, then interns the
     * result so equal names share one instance.
     */
    private static String decodeString(char[] input) {
        int length = input.length;
        for (int i = 0; length > i; i++) {
            input[i] = (char) (input[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 27 : 83) : 119) : 101) : 75));
        }
        return new String(input).intern();
    }

    /**
     * Only a one-character input is XORed with 0x1b before decoding. Longer inputs are passed
     * through unchanged.
     */
    private static char[] toCharArrayKeyed(String t) {
        char[] chars = t.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1b;
        }
        return chars;
    }
}
