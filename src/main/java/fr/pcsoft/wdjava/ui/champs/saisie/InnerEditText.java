/*
 * EditText counterpart of the auto-complete view that routes drawing, focus, detach, back-key and
 * context-menu handling to the owning ChampSaisie. Unlike that view, every setText here raises
 * settingText. Its blank-as-space rule also ignores isMiseABlancSiZero.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;

class InnerEditText extends EditText
{
	final ChampSaisie champSaisie;
	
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
	public void setText( CharSequence text, BufferType type )
	{
		// the view's own constructor shows its first text before the field is known
		if( champSaisie == null )
		{
			super.setText( text, type );
			return;
		}
		boolean oldSetText = champSaisie.settingText;
		// Set for every change, since a plain EditText performs no completion; finally restores
		// the earlier value.
		champSaisie.settingText = true;
		try
		{
			// Empty text is shown as a single space for these input types when blank is not allowed
			if( ( text.equals( "" ) && !champSaisie.blankAllowed &&
				( champSaisie.typeSaisie == 1
					|| champSaisie.typeSaisie == 4
					|| champSaisie.typeSaisie == 7 ) ) )
				text = " ";

			super.setText( text, type );
		}
		finally
		{
			champSaisie.settingText = oldSetText;
		}
	}
	@Override
	protected void onDraw( Canvas canvas )
	{	
		// The field-painted background is used only when there is no background drawable and tag
		// input is off.
		if( getBackground() == null 
				&& champSaisie.backgroundPainter != null && !champSaisie.isTagInputEnabled() )
		{
			champSaisie.backgroundPainter.drawInViewWithPath( canvas, this, null );
		}
		
		super.onDraw( canvas );	
	}
	
	@Override
	protected void onCreateContextMenu( ContextMenu menu )
	{
		// When disabled, no context menu is built at all.
		if( !champSaisie.contextMenuEnabled )
		{
			return;
		}
		super.onCreateContextMenu( menu );
	}
	
	@Override
	public boolean onCheckIsTextEditor()
	{
		return super.onCheckIsTextEditor();
	}
	
	@Override
	public boolean onKeyPreIme( int keyCode, KeyEvent event )
	{
		// With clearFocusOnBack set, Back drops focus before the IME handles the key, and the
		// event still goes on to super.
		if( champSaisie.clearFocusOnBack 
				&& keyCode == KeyEvent.KEYCODE_BACK)
		{
			clearFocus();
		}
		
		return super.onKeyPreIme( keyCode, event );
	}

	@Override
	public void onStartTemporaryDetach()
	{
		super.onStartTemporaryDetach();
		champSaisie.temporarilyDetached = true;
	}

	@Override
	protected void onFocusChanged( boolean focused, int direction, Rect previouslyFocusedRect )
	{	
		// The detach callbacks toggle temporarilyDetached, so focus changes during a temporary
		// detach are not reported to the field.
		if( !champSaisie.temporarilyDetached )
			champSaisie.handleFocusChange( focused );
 
		super.onFocusChanged( focused, direction, previouslyFocusedRect );	
	}	
	
	InnerEditText( ChampSaisie champSaisie, Context context )
	{
		super( context );
		this.champSaisie = champSaisie;
	}	
}
