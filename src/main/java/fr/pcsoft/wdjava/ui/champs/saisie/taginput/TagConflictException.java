/*
 * Exception thrown when a tag being added has the same text as a tag already in the list
 * (TagList.insertTag throws it when duplicates are not allowed). It keeps both tags so a handler
 * can reach the one already present and the one refused, and its message is MESSAGE filled with
 * the refused tag's text.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public final class TagConflictException extends TagInputException {
	private Tag2 newTag;
	 private Tag2 existingTag;

	public Tag2 getExistingTag() {
		return this.existingTag;
	}

	/**
	 * Package-private, so only code in this package creates it. currentTag is the tag already in
	 * the list, and the new tag's getText() is the single argument of the message.
	 */
	TagConflictException(Tag2 currentTag, Tag2 newTag) {
		super(MessageFormatter.formatMessage(MESSAGE, new String[] { newTag
				.getText() }));
		this.newTag = newTag;
		existingTag = currentTag;
	}

	 public final Tag2 getNewTag() {
		return newTag;
	}

	private static final String MESSAGE = decrypt(toChars(""));

	// Decodes an obfuscated string with a rotating XOR key.
	private static String decrypt(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x60;
		}
		return chars;
	}
}
