/*
 * Contract for an input mask that a field queries. It supplies the mask text and placeholder text
 * for a given field, checks text through two boolean tests, and reports a maximum length and a
 * format name. It extends MaskCallback and also declares a set of integer option constants, each
 * named after its own value.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

public interface MaskSource extends MaskCallback {

	/**
	 * Each constant's value equals the number in its name. OPTION_21 is written in hex (0x15 is
	 * 21), and the two negative values spell their sign as MINUS.
	 */
	public final static int OPTION_52 = 52;

	public final static int OPTION_43 = 43;

	public final static int OPTION_28 = 28;

	public final static int OPTION_4 = 4;

	public final static int OPTION_33 = 33;

	public final static int OPTION_29 = 29;

	public final static int OPTION_27 = 27;

	public final static int OPTION_64 = 64;

	public final static int OPTION_3 = 3;

	public final static int OPTION_36 = 36;

	public final static int OPTION_12 = 12;

	public final static int OPTION_21 = 0x15;

	public final static int OPTION_41 = 41;

	public final static int OPTION_44 = 44;

	public final static int OPTION_55 = 55;

	public final static int OPTION_62 = 62;

	public final static int OPTION_19 = 19;

	public final static int OPTION_54 = 54;

	public final static int OPTION_14 = 14;

	public final static int OPTION_13 = 13;

	public final static int OPTION_34 = 34;

	public final static int OPTION_MINUS_2 = -2;

	public final static int OPTION_58 = 58;

	public final static int OPTION_61 = 61;

	public final static int OPTION_11 = 11;

	public final static int OPTION_15 = 15;

	public final static int OPTION_17 = 17;

	public final static int OPTION_40 = 40;

	public final static int OPTION_59 = 59;

	public final static int OPTION_23 = 23;

	public final static int OPTION_37 = 37;

	public final static int OPTION_63 = 63;

	public final static int OPTION_53 = 53;

	public final static int OPTION_26 = 26;

	public final static int OPTION_10 = 10;

	public final static int OPTION_39 = 39;

	public final static int OPTION_32 = 32;

	public final static int OPTION_MINUS_1 = -1;

	public final static int OPTION_22 = 22;

	public final static int OPTION_16 = 16;

	public final static int OPTION_38 = 38;

	public final static  int OPTION_57 = 57;

	public final static int OPTION_60 = 60;

	public final static int OPTION_45 = 45;

	public final static int OPTION_56 = 56;

	public final static int OPTION_2 = 2;

	public final static int OPTION_49 = 49;

	public final static int OPTION_9 = 9;

	public final static int OPTION_7 = 7;

	public final static int OPTION_20 = 20;

	public final static int OPTION_47 = 47;

	public final static int OPTION_50 = 50;

	public final static int OPTION_25 = 25;

	public final static int OPTION_51 = 51;

	public final static int OPTION_42 = 42;

	public final static int OPTION_0 = 0;

	public final static int OPTION_1 = 1;

	public final static int OPTION_5 = 5;

	public final static int OPTION_31 = 31;

	public final static int OPTION_8 = 8;

	public final static int OPTION_6 = 6;

	public final static int OPTION_48 = 48;

	public final static int OPTION_30 = 30;

	public final static int OPTION_24 = 24;

	public final static int OPTION_35 = 35;

	public final static int OPTION_46 = 46;

	public final static int OPTION_18 = 18;

	/**
	 * These two getters take the field, so an implementation can vary its result per field.
	 */
	public String getMaskText(EditableField field);

	public String getPlaceholderText(EditableField field);

	/**
	 * Both checks take only the text, without a field.
	 */
	public boolean isValidInput(String text);

	public boolean isValidPartial(String text);

	public int getMaxLength2();

	public String getFormatName();

}
