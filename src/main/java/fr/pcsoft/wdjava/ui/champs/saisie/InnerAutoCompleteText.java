/*
 * AutoCompleteTextView that passes its text, drawing, focus, detach, back-key and context-menu
 * events to the owning ChampSaisie, which holds the flags it reads. setText raises
 * ChampSaisie.settingText while the text changes. The boolean setText overload uses suppressFilter
 * to mark that its change skips filtering. Focus changes reach the field only while the view is
 * not temporarily detached, which the detach callbacks track.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

class InnerAutoCompleteText extends AutoCompleteTextView
{
	private boolean suppressFilter = false;
	final ChampSaisie champSaisie;
	
	@Override
	public void setText( CharSequence text, BufferType type )
	{
		// the view's own constructor shows its first text before the field is known
		if( champSaisie == null )
		{
			super.setText( text, type );
			return;
		}
		boolean oldSetText = champSaisie.settingText;
		// True for any change made outside completion, and for a completion set with filtering
		// off. For example, picking a suggestion with filtering on leaves it false.
		champSaisie.settingText = !isPerformingCompletion() || suppressFilter;
		try
		{
			// Empty text is shown as a single space for these input types when blank is not allowed
			if( ( text.equals( "" ) && !champSaisie.blankAllowed &&
				( champSaisie.typeSaisie == 1
				|| champSaisie.typeSaisie == 4
				|| champSaisie.typeSaisie == 7 )
					&& !champSaisie.isMiseABlancSiZero() ) )
				text = " ";

			super.setText( text, type );
		}
		finally
		{
			// Restores the earlier value even if super.setText throws, so nested calls keep the
			// outer flag.
			champSaisie.settingText = oldSetText;
		}
	}
	
	@Override
	public void onFinishTemporaryDetach()
	{
		super.onFinishTemporaryDetach();
		champSaisie.temporarilyDetached = false;
	}
	
	@Override
	public void draw( Canvas canvas )
	{
		champSaisie.onEditTextBeforeDraw( this, canvas );
		super.draw( canvas );
	}
	
	@Override
	protected void onCreateContextMenu( ContextMenu menu )
	{
		if( !champSaisie.contextMenuEnabled )
		{
			return;
		}
		super.onCreateContextMenu( menu );
	}
	
	
	@Override
	public void setText( CharSequence text, boolean filter )
	{
		// Holds only for this call: finally resets it even when super.setText throws.
		suppressFilter = !filter;
		try
		{
			super.setText( text, filter );
		}
		finally
		{
			suppressFilter = false;
		}
	}
	
	@Override
	public boolean onKeyPreIme( int keyCode, KeyEvent event )
	{
		if( champSaisie.clearFocusOnBack 
				&& keyCode == KeyEvent.KEYCODE_BACK)
		{
			clearFocus();
		}
		
		return super.onKeyPreIme( keyCode, event );
	}
			
	@Override
	public void showDropDown()
	{
		// The list opens only when the typed length reaches the threshold with auto-completion on,
		// or whenever forceDropDown is set. For example, with threshold 2 and text "a", nothing
		// shows unless forced.
		if( ( champSaisie.editText.getText().length() >= getThreshold() && champSaisie.autoCompleteEnabled )
				|| champSaisie.forceDropDown )
		{
			super.showDropDown();
		}
	}
	
	@Override
	public boolean onCheckIsTextEditor()
	{
		return super.onCheckIsTextEditor();
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{	
		// The field paints its own background path only when the view has no background drawable
		// and tag input is off.
		if( getBackground() == null 
				&& champSaisie.backgroundPainter != null && !champSaisie.isTagInputEnabled() )
		{
			champSaisie.backgroundPainter.drawInViewWithPath( canvas, this, null );
		}
		
		super.onDraw( canvas );	
	}
	
	@Override
	protected void replaceText( CharSequence text )
	{
		super.replaceText( text );
		// Tags are rebuilt after a chosen suggestion replaces the text.
		if( champSaisie.isTagInputEnabled() )
			champSaisie.refreshTags();
	}

	@Override
	public void onStartTemporaryDetach()
	{
		super.onStartTemporaryDetach();
		champSaisie.temporarilyDetached = true;
	}

	@Override
	public boolean enoughToFilter()
	{
		return super.enoughToFilter();
	}
	
	@Override
	protected void onFocusChanged( boolean focused, int direction, Rect previouslyFocusedRect )
	{	
		// Skipped while detached, so a detach and reattach is not passed to the field as a focus
		// loss and gain.
		if( !champSaisie.temporarilyDetached )
			champSaisie.handleFocusChange( focused );
 
		super.onFocusChanged( focused, direction, previouslyFocusedRect );					
	}	
	
	InnerAutoCompleteText( ChampSaisie champSaisie, Context context )
	{
		super( context );
		this.champSaisie = champSaisie;
	}	
}
