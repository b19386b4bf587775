/*
 * Keeps an ordered list of tags and checks every insertion. insertTag refuses a tag whose text and
 * display text are both empty, a tag whose text is already used (unless duplicates are allowed)
 * and a tag the listener vetoes. addTag, appendTag, the text overload of insertTag and putTag all
 * go through insertTag, and every removal goes through removeTag, which detaches the listener and
 * notifies it. Positions are 0-based here, while putTag takes a 1-based index and the removeTagAt
 * error message shows one.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;

public class TagList {
	private static final String[] MESSAGES = {
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars(""))};
	/**
	 * Set to null by release.
	 */
	private ArrayList<Tag2> tags = new ArrayList<Tag2>();
	private TagListener listener = null;
	/**
	 * Read only by insertTag. When it is false, no two tags added through insertTag share the same
	 * text.
	 */
	private boolean allowDuplicates = false;

	/**
	 * Returns the position actually used. Before insertion it is clamped into 0..count: with 3
	 * tags, -5 becomes 0 and 9 becomes 3, an append. The empty and duplicate checks run before the
	 * listener is attached, so a tag refused for those reasons is never wired to the listener.
	 */
	public final int insertTag(int _nPosition, Tag2 _tag) throws TagInputException {
		if (StringUtils.isEmpty(_tag.getText())&&StringUtils.isEmpty(_tag.getDisplayText())) {
			throw new TagInputException(MessageFormatter.formatMessage(MESSAGES[0], new String[0]));
		} else {
			if (!allowDuplicates) {
				// Duplicates are detected on getText() only, through findTag's comparison; the
				// display text is ignored.
				Tag2 _tag2 = findTag(_tag.getText());
				if (_tag2 != null) {
					throw new TagConflictException(_tag2, _tag);
				}
			}

			if (_nPosition < 0) {
				_nPosition = 0;
			}
			int _nCount = getCount();
			if (_nPosition > _nCount) {
				_nPosition = _nCount;
			}

			if (listener != null) {

				// The listener is set on the tag before the veto, so onTagChangeRequested sees a
				// wired tag. A vetoed tag keeps that listener even though it is not added.
				_tag.setListener(listener);

				if (!listener.onTagChangeRequested(_tag, _nPosition)) {
					throw new TagInputException(MessageFormatter.formatMessage(MESSAGES[1], new String[0]));
				}

			}
			tags.add(_nPosition, _tag);
			return _nPosition;
		}
	}

	/**
	 * Puts a token at a position given as a WL index (1 for the first): it replaces the token there, or goes
	 * after the last one.
	 */
	public final void putTag(int index, Tag2 _tag) throws TagInputException {
		int pos = ValueConverter.decrementPositive(index);
		// The old tag is read before removal so it can be put back. When pos is out of range this
		// is null and nothing is removed, and insertTag then clamps pos, which appends past the
		// end.
		Tag2 _oldTag = getTag(pos);
		if (pos >= 0 && pos < getCount()) {
			removeTagAt(pos);
		}
		try {
			insertTag(pos, _tag);
		} catch (TagInputException e) {
			// the token refused leaves the one it was to replace
			if (_oldTag != null) {
				// Restoring goes through insertTag's checks and listener again. If this call
				// throws, its exception propagates instead of e.
				insertTag(pos, _oldTag);
			}
			throw e;
		}
	}

	/**
	 * Only the list and the listener reference are dropped. Tags are not detached one by one, and
	 * the listener is not told of any removal.
	 */
	public final void release() {
		if (tags != null) {
			tags.clear();
			tags = null;
		}
		listener = null;
	}

	/**
	 * Every tag already in the list gets the new listener, so all tags share one. Passing null
	 * detaches them all.
	 */
	public final void setListener(TagListener tagListener) {
		listener = tagListener;
		if (!tags.isEmpty()) {
			for (Tag2 _tag : tags) {
				_tag.setListener(tagListener);
			}
		}
	}

	public final Tag2 getTag(int pos) {
		if (pos >= 0 && pos < tags.size()) {
			return tags.get(pos);
		}
		return null;
	}

	public final int addTag(String _strText, String _strDisplayText) throws TagInputException {
		return appendTag(new Tag2(_strText, _strDisplayText,false));
	}

	public final int appendTag(Tag2 _tag) throws TagInputException {
		return insertTag(getCount(), _tag);
	}

	public final int insertTag(int pos, String _strText, String _strDisplayText) throws TagInputException {
		return insertTag(pos, new Tag2(_strText, _strDisplayText,false));
	}

	public final boolean removeTagByText(String _strText) throws TagInputException
	{
		Tag2 _tag = findTag(_strText);
		if(_tag != null)
		{
			return removeTag(_tag);
		}
		throw new TagInputException(MessageFormatter.formatMessage(MESSAGES[3], _strText));
	}

	/**
	 * Linear scan that returns the first tag whose text compares equal under StringUtils.compare
	 * with option 20, or null when none does.
	 */
	public final Tag2 findTag(String _strText)
	{
		for(int _nIndex=0,_nCount = getCount();_nIndex<_nCount;_nIndex++)
		{
			Tag2 _tag = tags.get(_nIndex);
			if( StringUtils.compare(_strText, _tag.getText(),20) == 0)
			{
				return _tag;
			}
		}
		return null;
	}

	public final int indexOf(Tag2 _tag) {
		return tags.indexOf(_tag);
	}

	/**
	 * ArrayList.remove matches with equals. The listener is notified only when a tag was actually
	 * removed. The tag's own listener is cleared only if it is this list's listener, so a tag
	 * wired to another listener keeps it.
	 */
	public final boolean removeTag(Tag2 _tag)
	{
		if( tags.remove(_tag))
		{
			if(listener != null)
			{
				if( _tag.getListener() == listener)
				{
					_tag.setListener(null);
				}
				listener.onTagRemoved(_tag);
			}
			return true;
		}
		return false;
	}

	public final void removeTagAt(int pos) throws TagInputException {
		// The short-circuit keeps tags.get from running on an out-of-range position. The error
		// message reports the position converted back to a 1-based index.
		if(pos >= 0&&pos < getCount()&&removeTag(tags.get(pos)))
			return;
		throw new TagInputException(MessageFormatter.formatMessage(MESSAGES[2], String.valueOf(ValueConverter.incrementPositive(pos))));
	}

	public final void removeAll() {
		// Walks from the end so a removal never shifts an index not yet visited. Each tag goes
		// through removeTag, so the listener hears about every one.
		for(int _nIndex = tags.size()-1;_nIndex>=0;_nIndex--)
		{
			removeTag(tags.get(_nIndex));
		}
		tags.clear();
	}

	public final void setAllowDuplicates(boolean _bAllow) {
		allowDuplicates = _bAllow;
	}

	public final boolean isAllowDuplicates() {
		return allowDuplicates;
	}

	public final int getCount() {
		return tags.size();
	}

	// Decodes an obfuscated string with a rotating XOR key.
	private static String decrypt(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4d;
		}
		return chars;
	}
}
