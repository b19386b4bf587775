/*
 * Edits a row by overlaying a single container of cloned editable fields onto the row being
 * edited. The clones are made once in the constructor and hidden. bindView saves or stops the
 * previous edit, moves the container into the new row's container and refreshes the renderer. It
 * calls the zone's code only when the edited row changes. Ending an edit moves the focus back to
 * the zone, hides every clone and detaches the container.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer.AbstractRepetitionView;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public class RepeteeOverlayEditor extends AbstractRepeteeSelection
{
	public ChampView containerView=null;

	public RepeteeOverlayEditor(WDZoneRepetee _zone)
	{
		super(_zone);
		this.containerView=new RenderingGuardLayout(this,ActivityManager2.getCurrentActivity());
		addEditableChamps();
	}

	private final void addEditableChamps()
	{
		// Expects an empty container, since cloning is done only once, from the constructor.
		AssertionReporter.assertEqual(this.containerView.getChildCount(),0L,decodedString);
		Iterator<Champ> champs=this.zone.getChampIterator();
		while(champs.hasNext())
		{
			Champ champ = champs.next();
			if (champ.isChampEditableDansZR()) {
				// Fields whose clone is null are skipped. Each clone's container view is added and
				// then hidden until a field is edited.
				Champ copy = champ.cloneChampForZR(true, true);
				if (null != copy) {
					this.containerView.addView(copy.getCompConteneur());
					copy.appliquerVisibilite(false);
				}
			}
		}
	}

	@Override protected void bindView(int position, AbstractRepetitionView view, final Champ champ)
	{
		// Same row and same field does nothing. Same row with another field saves the current one
		// and keeps the edit going. Any other row stops the edit first.
		boolean bInEdition=hasSelection();
		boolean bSelectionChanged=true;
		if(bInEdition)
		{
			if(position==this.selectedPosition)
			{
				if(this.editedChamp==champ)
				{
					return;
				}
				else
				{
					saveEdition(false);
				}
			}
			else
			{
				stopEdition();
			}
		}
		// Si l'item a été échangé alors on peut le container être toujours dans la même vue et surtout 
		// il peut rester toujours en contact avec le hierachique de vues...
		ViewGroup containerParent=(ViewGroup)this.containerView.getParent();
		ViewGroup parent=view.getContainer();
		// A container that already belongs to this row's container stays in place. In that case
		// the selection counts as changed only if no edit was running, so switching fields in the
		// same row does not call appelPCode. Otherwise the container is moved here at full size.
		if(containerParent!=parent)
		{
			if(containerParent!=null)
			{
				containerParent.removeView(this.containerView);
			}
			view.getContainer().addView(this.containerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else
		{
			bSelectionChanged=!bInEdition;
		}
		this.selectedPosition=position;
		this.editedChamp=champ;
		this.zone.getRenderer().refreshEdition(bSelectionChanged);
		selectCurrentItem();
		// On n'appelle le PCode que si on change d'élément de la vue d'édition.
		if(bSelectionChanged)
		{
			this.zone.appelPCode(19);
		}
	}

	/**
	 * Hides every clone, then removes the container from its parent if it has one.
	 */
	private final void detachContainer()
	{
		int count=0;
		int size=this.containerView.getChildCount();
		while(count<size)
		{
			this.containerView.getChildAt(count).setVisibility(View.INVISIBLE);
			count++;
		}
		ViewParent parent=this.containerView.getParent();
		if(parent!=null)
		{
			((ViewGroup)parent).removeView(this.containerView);
		}
	}

	@Override protected void endEdition(boolean _bRefreshContent)
	{
		// On s'assure que le composant qui avait le focus ne l'a plus.
		if(null!=getView() && getView().findFocus()!=null)
		{
			// Donne le focus au composant principal du Repetée.
			this.zone.getCompPrincipal().requestFocus();
		}
		super.endEdition(_bRefreshContent);
		detachContainer();
	}

	@Override protected void saveEdition(boolean _bRefreshContent)
	{
		// The clone of the edited field is hidden before the parent saves.
		if(editedChamp!=null)
		{
			editedChamp.getCloneForEdition().appliquerVisibilite(false);
		}
		super.saveEdition(_bRefreshContent);
	}

	@Override public void onSelectionChanged(int index, int position)
	{
		super.onSelectionChanged(index, position);
		stopEdition();
		getView().measure(index+View.MeasureSpec.EXACTLY,View.MeasureSpec.EXACTLY+position);
		getView().layout(0,0,index,position);
	}

	@Override public void getBounds(Rect r)
	{
		// The rect stays at zero when there is no edited field or clone. Otherwise the parents are
		// climbed up to the enclosing repetition row, and the clone's container rect is given
		// relative to that row.
		r.set(0, 0, 0, 0);
		if(null==this.editedChamp)
		{
			return;
		}
		Champ clone=this.editedChamp.getCloneForEdition();
		if(null==clone)
		{
			return;
		}
		View conteneur=clone.getCompConteneur();
		ViewGroup parent=(ViewGroup)conteneur.getParent();
		while(null!=parent && !(parent instanceof AbstractRepetitionView) && parent instanceof ViewGroup)
		{
			parent=(ViewGroup)parent.getParent();
		}
		if(null!=parent)
		{
			int pos[]=new int[]{0,0};
			ViewUtils.getRelativePosition(conteneur, pos, parent);
			r.left = pos[0];
			r.top = pos[1];
			r.right = pos[0] + conteneur.getWidth();
			r.bottom = pos[1] + conteneur.getHeight();
		}
		
	}

	@Override public int getItemCount()
	{
		// A single edited item, which EditableRepetitionView.bindIndex checks before stopping the
		// edit.
		return 1;
	}

	@Override public View getView()
	{
		return this.containerView;
	}

	// Décode les chaînes chiffrées par XOR.
	private static String decodeString(char p_chars[]) {
        int i = 0;
        for (int j = p_chars.length; j > i; i++) {
            p_chars[i] = (char) (p_chars[i] ^ (i%5==0?18:i%5==1?69:i%5==2?36:i%5==3?28:9));
        }

        return (new String(p_chars)).intern();
    }

    private static char[] stringToChars(String p_string) {
        char ac[]=p_string.toCharArray();
        if(ac.length == 1){ac[0]=(char) (ac[0] ^ 9);}
        return ac;
    }

    private static final String decodedString = decodeString(stringToChars(""));
}
