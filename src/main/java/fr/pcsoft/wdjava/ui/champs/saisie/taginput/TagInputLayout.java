package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.FlowLayout;
import fr.pcsoft.wdjava.ui.champs.FlowLayoutParams;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class TagInputLayout
	extends FlowLayout
	implements TagListener
{
	TagList tagList;
	EditText editText;
	TagListener2 tagListener= null;
	Tag2 selectedTag= null;
	private int currentDownKeyCode= 0;
	private String separators= null;
	boolean editable= false;
	private Cadre cadreBackground= null;
	Cadre overlay= null;
	int tagTextColor= -1;
	int selectedTagColor= -16777215;
	String removeIconName= null;

	private void invalidateTag(Tag2 pTag)
	{
		View vue= findTagView(pTag);
		if(vue!=null)
		{
			vue.invalidate();
		}
	}

	/**
	 * Sets whether the tags are editable and passes the state to every tag view.
	 * 
	 * @param pEditable True if the tags are editable.
	 */
	public final void setEditable(boolean pEditable)
	{
		if(editable!=pEditable)
		{
			editable= pEditable;
			for(int i= 0,imax= getChildCount();imax>i;++i)
			{
				View view= getChildAt(i);
				if(view instanceof TagView)
				{
					((TagView)view).setRemoveButtonVisible(pEditable);
				}
			}
		}
	}
	public final boolean selectNext()
	{
		if(selectedTag!=null)
		{
			TagView currentView= findTagView(selectedTag);
			if(currentView!=null)
			{
				int index= indexOfChild(currentView);
				for(int i= index+1,imax= getChildCount();imax>i;++i)
				{
					View view= getChildAt(i);
					if(view instanceof TagView)
					{
						selectTag(((TagView)view).getTag());
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Sets the text of the widget.
	 * 
	 * @throws IllegalArgumentException If the text contains a separator.
	 */
	public final void setText(String pText)
	{
		boolean invalidText= false;
		if(StringUtils.isEmpty(pText)==false)
		{
			if(pText.contains(encodedStrings[0])==true)
			{
				invalidText= true;
			}
			else if(StringUtils.isEmpty(separators)==false)
			{
				for(int i= 0,imax= pText.length();imax>i;++i)
				{
					if(separators.indexOf(pText.charAt(i))>=0)
					{
						invalidText= true;
						break;
					}
				}
			}
		}
		if(invalidText)
		{
			throw new IllegalArgumentException();
		}
		clearSelection();
		editText.setText(pText);
		editText.setSelection(editText.getText().length());
	}
	/**
	 * Handles a key press.
	 * 
	 * @param pKeyCode The key code of the key.
	 * @param pUnicodeChar The Unicode character of the key, 0 if none.
	 * 
	 * @return True if the event was dealt with in this method and should not
	 *         be passed to the parent view, false otherwise.
	 */
	public final boolean handleKey(int pKeyCode,int pUnicodeChar)
	{
		boolean consume= false;
		switch(pKeyCode)
		{
			case KeyEvent.KEYCODE_DEL:
			{
				int count= tagList.getCount();
				if(count>0)
				{
					Tag2 editAfterRemoval= null;
					boolean setAtEnd= false;
					if(getSelectedTag()!=null)
					{
						editAfterRemoval= getSelectedTag();
						setAtEnd= true;
					}
					else
					{
						if((editText.getSelectionStart()==editText.getSelectionEnd())&&
								(editText.getSelectionStart()==0))
						{
							editAfterRemoval= tagList.getTag(count-1);
						}
					}

					if(editAfterRemoval!=null)
					{
						if(editable)
						{
							MainThread.runOnUiThread(new RemoveTagSelectPreviousTask(this,editAfterRemoval,setAtEnd));
						}
						consume= true;
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_FORWARD_DEL:
			{
				Tag2 tag= getSelectedTag();
				if(tag!=null)
				{
					if(editable)
					{
						MainThread.runOnUiThread(new RemoveTagSelectNextTask(this,tag));
					}
					consume= true;
				}
				break;
			}
			case KeyEvent.KEYCODE_ESCAPE:
			{
				clearSelection();
				consume= true;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				if(getSelectedTag()!=null)
				{
					if(selectNext()==false)
					{
						clearSelection();
						editText.setSelection(0);
					}
					consume= true;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				if(getSelectedTag()==null)
				{
					if((editText.getSelectionStart()==editText.getSelectionEnd())&&
							(editText.getSelectionStart()==0))
					{
						TagList toSelect= tagList;
						selectTag(toSelect.getTag(toSelect.getCount()-1));
						consume= true;
					}
				}
				else
				{
					consume= selectPrevious();
				}
				break;
			}
			case KeyEvent.KEYCODE_NUMPAD_ENTER:
			case KeyEvent.KEYCODE_ENTER:
			{
				if(pKeyCode==KeyEvent.KEYCODE_ENTER)
				{
					// Let the completion popup handle Enter when one of its items is selected
					if((editText instanceof AutoCompleteTextView)
						&&((AutoCompleteTextView)editText).isPopupShowing()
						&&((AutoCompleteTextView)editText).getListSelection()!=android.widget.ListView.INVALID_POSITION)
					{
						break;
					}
				}
				String text= editText.getText().toString();
				int separatorIndex= editText.getSelectionEnd();
				if((text.length()>0)&&(separatorIndex>0))
				{
					String remainingText= "";
					if(separatorIndex<text.length())
					{
						remainingText= text.substring(separatorIndex);
						text= text.substring(0,separatorIndex);
					}
					Tag2 tag= new Tag2(text,true);
					MainThread.runOnUiThread(new SetInputTextTask(this,tag,remainingText));
				}
				consume= true;
				break;
			}
			case KeyEvent.KEYCODE_TAB:
			{
				break;
			}
			default:
			{
				if(selectedTag!=null)
				{
					consume= true;
				}
				else if((StringUtils.isEmpty(separators)==false)&&
						(pUnicodeChar!=0))
				{
					int separatorIndex= separators.indexOf(pUnicodeChar);
					if(separatorIndex>=0)
					{
						String text= editText.getText().toString();
						String remainingText= "";
						int curPos= editText.getSelectionEnd();
						if((text.length()>0)&&(curPos>0))
						{
							if(curPos<text.length())
							{
								remainingText= text.substring(curPos);
								text= text.substring(0,curPos);
							}
							Tag2 tag= new Tag2(text,true);
							MainThread.runOnUiThread(new SetInputTextTask(this,tag,remainingText));
						}
						consume= true;
					}
				}
				break;
			}
		}
		return consume;
	}
	public final boolean selectPrevious()
	{
		if(selectedTag!=null)
		{
			TagView currentView= findTagView(selectedTag);
			if(currentView!=null)
			{
				for(int i= indexOfChild(currentView)-1;i>=0;--i)
				{
					View view= getChildAt(i);
					if(view instanceof TagView)
					{
						selectTag(((TagView)view).getTag());
						return true;
					}
				}
			}
		}
		return false;
	}
	@Override
	public void onTagRemoved(Tag2 tag)
	{
		TagView currentView= findTagView(tag);
		if(currentView!=null)
		{
			removeView(currentView);
		}
		if(selectedTag==tag)
		{
			clearSelection();
		}
		if(tagListener!=null)
		{
			tagListener.onTagRemoved(tag);
		}
	}
	public TagInputLayout(Context context,EditText textInput)
	{
		super(context);
		editText= textInput;
		FlowLayoutParams params= new FlowLayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		params.expand= true;
		params.minWidth= DisplayUtils.toPx(100f,DisplayUtils.UNIT_DP);
		addView(editText,params);
		setCornerRadius(DisplayUtils.CORNER_RADIUS);
		editText.setBackgroundDrawable(null);
		editText.setPadding(0,0,0,0);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusableInTouchMode(true);
		editText.setOnFocusChangeListener(
				new FocusChangeWrapper(this));
		setAddStatesFromChildren(true);
		setClickable(true);
	}
	/**
	 * Finds the view in this viewgroup associated with a specified tag.
	 * 
	 * @param pTag The tag to find the associated view for.
	 * 
	 * @return The view associated with the tag, null if none exists.
	 */
	public final TagView findTagView(Tag2 pTag)
	{
		for(int i= 0,imax= getChildCount();imax>i;++i)
		{
			View view= getChildAt(i);
			if((view instanceof TagView)&&
					(((TagView)view).getTag()==pTag))
			{
				return (TagView)view;
			}
		}
		return null;
	}
	@Override
	public boolean onTagChangeRequested(Tag2 tag,int index)
	{
		if(tagListener!=null)
		{
			if(tagListener.onTagPreDisplay(tag)==false)
			{
				return false;
			}
		}
		TagView tagView= new TagView(
			this,
			getContext(),
			tag);
		addView(tagView,index);
		if(tagListener!=null)tagListener.onTagPostDisplay(tag);
		if(tag.isEditable()&&isScrollable())
		{
			if(index>=tagList.getCount())
			{
				MainThread.getHandler().post(new ScrollTagIntoViewTask(this,tagView));
			}
		}
		return true;
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean handled= false;
		int keyCode= event.getKeyCode();
		int action= event.getAction();
		if(action==KeyEvent.ACTION_UP)
		{
			if(currentDownKeyCode==keyCode)
			{
				handled= true;
				currentDownKeyCode= 0;
			}
		}
		else if(action==KeyEvent.ACTION_DOWN)
		{
			if(handleKey(keyCode,event.getUnicodeChar())==true)
			{
				currentDownKeyCode= keyCode;
				handled= true;
			}
		}
		if(handled==false)
		{
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	private static final String[] encodedStrings= {
		xorDecode(prepareChars("")),
		xorDecode(prepareChars(""))
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if(event.getActionMasked()==MotionEvent.ACTION_DOWN)
		{
			int x= (int)event.getX();
			int y= (int)event.getY();
			// A touch on the edit text drops the tag selection
			if((editText.getLeft()<=x)&&
					(editText.getTop()<=y)&&
					(editText.getRight()>=x)&&
					(editText.getBottom()>=y))
			{
				clearSelection();
			}
		}
		return super.onInterceptTouchEvent(event);
	}
	/**
	 * Sets the list associated with this tag view.
	 * 
	 * @param list The tag list to set for this view.
	 */
	public final void setTagList(TagList list)
	{
		tagList= list;
		tagList.setListener(this);
		if(ViewCompat.isLaidOut(this))
		{
			requestLayout();
		}
	}
	/**
	 * Sets the text colour of the tags that have none of their own.
	 * 
	 * @param color The color to set.
	 */
	public final void setTagTextColor(int color)
	{
		tagTextColor= color;
	}
	/**
	 * Sets the background colour of the selected tag.
	 * 
	 * @param color The color to set.
	 */
	public final void setSelectedTagColor(int color)
	{
		selectedTagColor= color;
	}
	/**
	 * Gets the separators to use between tags.
	 * 
	 * @return The separator string.
	 */
	public final String getSeparators()
	{
		return separators;
	}
	/**
	 * Sets the listener to use for tag-related events.
	 * 
	 * @param listener The listener to set for tag events.
	 */
	public final void setTagListener(TagListener2 listener)
	{
		tagListener= listener;
	}
	/**
	 * Plays the tag animation on the view of a tag.
	 * 
	 * @param tag The tag to animate.
	 */
	public final void animateTag(Tag2 tag)
	{
		View currentView= findTagView(tag);
		if(currentView!=null)
		{
			int id= ResourceLoader.getResourceId(encodedStrings[1]);
			if(id>0)
			{
				currentView.startAnimation(
					AnimationUtils.loadAnimation(currentView.getContext(),id));
			}
		}
	}
	@Override
	protected boolean onRequestFocusInDescendants(int direction,Rect previouslyFocusedRect)
	{
		try
		{
			return editText.requestFocus(
				direction,
				previouslyFocusedRect);
		}
		finally
		{
			editText.post(
				new RestoreEditFocusTask(this));
		}
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		if((getBackground()==null)&&(cadreBackground!=null))
		{
			cadreBackground.drawInViewAndPath(
				canvas,
				this,
				null);
		}
		super.onDraw(canvas);
	}
	/**
	 * Sets the image of the tags' remove button.
	 * 
	 * @param removeIconName The image name to set.
	 */
	public final void setRemoveIconName(String removeIconName)
	{
		this.removeIconName= removeIconName;
	}
	/**
	 * Selects a tag and notifies the listener.
	 * 
	 * @param tag The tag to select.
	 */
	public final void selectTag(Tag2 tag)
	{
		if((tag!=null)&&(isSelected(tag)==false))
		{
			if(selectedTag!=null)
			{
				invalidateTag(selectedTag);
			}
			selectedTag= tag;
			editText.setCursorVisible(false);
			invalidateTag(selectedTag);
			if(tagListener!=null)
			{
				tagListener.onTagSelected(
					findTagView(tag));
			}
		}
	}
	@Override
	public void onTagChanged(Tag2 tag)
	{
		View view= findTagView(tag);
		if(view!=null)
		{
			((TagView)view).bindTag(tag);
		}
	}
	public final void clear()
	{
		tagList= null;
		editText= null;
		tagListener= null;
		selectedTag= null;
		if(cadreBackground!=null)
		{
			cadreBackground.release();
			cadreBackground= null;
		}
		if(overlay!=null)
		{
			overlay.release();
			overlay= null;
		}
		removeIconName= null;
	}
	public final Tag2 getSelectedTag()
	{
		return selectedTag;
	}
	public final boolean isSelected(Tag2 tag)
	{
		return selectedTag==tag;
	}
	public final void clearSelection()
	{
		if(selectedTag!=null)
		{
			invalidateTag(selectedTag);
		}
		selectedTag= null;
		if(editText.isClickable())
		{
			editText.setCursorVisible(true);
		}
	}
	public final boolean isEditable()
	{
		return editable;
	}
	/**
	 * @param pOverlay the overlay to set
	 */
	public final void setOverlay(Cadre pOverlay)
	{
		overlay= pOverlay;
	}
	/**
	 * @param separatorString the separatorString to set
	 */
	public final void setSeparators(String separatorString)
	{
	  this.separators= separatorString;
	}
	@Override
	public void setEnabledState(boolean pEnabled)
	{
		super.setEnabledState(pEnabled);
		setEditable(pEnabled);
	}
	public final void selectTagAt(int index)
	{
		selectTag(tagList.getTag(index));
	}
	/**
	 * Decodes a string with a XOR key cycling over 5 values.
	 *
	 * @param data The encoded characters.
	 * @return The decoded string.
	 */
	private static String xorDecode(char[] data) {
		for(int position = 0, size = data.length ; size > position ; ++position) {
			final int xorCode;
			switch( position % 5 ) {
				case 0:
					xorCode = 72;
					break;
				case 1:
					xorCode = 64;
					break;
				case 2:
					xorCode = 107;
					break;
				case 3:
					xorCode = 106;
					break;
				default:
					xorCode = 96;
			}
			final char currentChar = data[ position ];
			data[ position ] = (char)(currentChar ^ xorCode);
		}
		return new String(data).intern();
	}
	/**
	 * Converts an encoded string to characters before decoding; a single
	 * character string gets an extra XOR.
	 *
	 * @param chaineObfuscated The encoded string.
	 * @return The encoded characters.
	 */
	private static char[] prepareChars(String chaineObfuscated) {
		final char[] data = chaineObfuscated.toCharArray();
		if( data.length == 1 ) {
			data[ 0 ] ^= 0x60;
		}
		return data;
	}
}
