package fr.pcsoft.wdjava.ui.champs.natif;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * View of a native view container control: the control's code creates the native view in it (event 1153) the
 * first time the container is shown.
 */
class ConteneurNatifView extends FrameLayout
{
	final WDChampConteneurNatif champ;
	private boolean vueNativeCreee = false;

	ConteneurNatifView(WDChampConteneurNatif champ, Context context)
	{
		super(context);
		this.champ = champ;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if( !vueNativeCreee && !champ.isReleased() )
		{
			vueNativeCreee = true;
			champ.appelPCode(1153);
		}
	}
}
