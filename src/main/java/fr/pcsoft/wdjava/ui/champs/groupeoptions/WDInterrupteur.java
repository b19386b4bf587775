/*
 * Switch field made of one or more boolean options. The first option alone carries the field's
 * scalar value, except while screenToSource runs against a bound collection, when getValeur
 * returns a WDSerie holding every option's value. The setters raise enCoursAffectation around
 * programmatic changes. The initial value is kept as an int, and any positive value means on.
 * Persistence stores one entry per option and restores them in order. A standalone field draws in
 * an InterrupteurCanvasView; inside a table column it uses a plain RelativeLayout and skips option
 * positioning.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.liaison.ElementLiaison;
import fr.pcsoft.wdjava.core.liaison.LiaisonMultiple;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.persist.PersistManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

import java.util.StringTokenizer;

public class WDInterrupteur
		extends GroupeOptions
{
	/**
	 * Built once when the class loads. Index 0 is passed to MessageFormatter.getMessage for the
	 * type name, and index 1 is the entry saved for an unselected option.
	 */
	private static final String[]	chaines			= {decrypt(toCipherChars(""))
					,decrypt(toCipherChars(""))
																				};
	/**
	 * Any positive value counts as on. getValeurInitiale returns it as a WDEntier4, so true is
	 * reported as 1.
	 */
	protected int									valeurInitiale	= 0;
	/**
	 * Created by both constructors through initialiser and attached to each inserted option. It is
	 * cleared by release, after which newly inserted options get no listener.
	 */
	protected CompoundButton.OnCheckedChangeListener ecouteurChecked = null;
	/**
	 * True only for the duration of screenToSource, where it switches getValeur to the series
	 * form.
	 */
	private boolean modeSerie = false;

	/**
	 * @param image image of the check mark of the options (one state per part of the image)
	 * @param flag how the image is cut into its states
	 */
	public void setImageCoche(String image, int flag)
	{
		for (int i = 0; i < nbOptions; i++)
		{
			// The image is loaded inside the loop, once per option. An option without a component,
			// or a failed load, is left unchanged.
			final android.graphics.drawable.Drawable coche = fr.pcsoft.wdjava.core.resources.ResourceLoader.loadDrawable(image);
			if (coche != null && options[i].getComposant() != null)
			{
				options[i].getComposant().setButtonDrawable(coche);
			}
		}
	}
	
	/**
	 * Sauvegarde l'état de chaque option.
	 */
	@Override
	public void sauverValeur()
	{
		// A non-persistent field saves nothing.
		if (persistant)
		{
			String configuration	= "";
			for (int i = 0; i < nbOptions; i++)
			{
				if(options[i].isSelectionnee())
				{
					configuration += "";
				}
				else
				{
					configuration += chaines[1];
				}
				// The separator is appended only between entries, so n options produce n-1
				// separators.
				if (i < nbOptions - 1)
				{
					configuration += "";
				}
			}
			PersistManager.getInstance().sauverConfiguration(this,configuration);
		}
	}

	/**
	 * Restaure l'état de chaque option sauvegardé par {@link #sauverValeur()}.
	 */
	@Override
	public boolean restaurerValeur()
	{
		if (persistant)
		{
			// Returns false when the field is not persistent or nothing was saved. When a
			// configuration exists it returns true even if its entry count differs from nbOptions.
			String configuration	= PersistManager.getInstance().chargerConfiguration(this);
			if (configuration != null)
			{
				StringTokenizer st	= new StringTokenizer(configuration,"");
				int i = 0;
				while (st.hasMoreElements())
				{
					String etat	= st.nextToken();
					// Entries beyond nbOptions are counted but ignored. If there are fewer entries
					// than options, the remaining options keep their current state.
					if (i < nbOptions)
					{
						options[i].setValeur(etat.equals(""));
					}
					i++;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Constructeur de <code>WDInterrupteur.java</code>.<br>
	 */
	public WDInterrupteur(TableColumn colonne_)
	{
		super(colonne_);
		initialiser();
	}

	/**
	 * Constructeur de <code>WDInterrupteur.java</code>.<br>
	 */
	public WDInterrupteur()
	{
		initialiser();
	}

	@Override
	public void setValeurInitiale(WDObjet valeur_)
	{
		// For example, 2 is stored as 2 and switches the first option on; 0 or a negative value
		// switches it off.
		valeurInitiale	= valeur_.getInt();
		setValeur(valeurInitiale > 0);
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4(valeurInitiale);
	}

	@Override
	public void setValeurInitiale(int valeur_)
	{
		valeurInitiale	= valeur_;
		setValeur(valeur_ > 0);
	}

	@Override
	public void setValeurInitiale(boolean valeur_)
	{
		// Stored as 1 or 0 so that getValeurInitiale reports an integer.
		valeurInitiale	= valeur_?1:0;
		setValeur(valeur_);
	}

	@Override
	public void raz(boolean redessiner_)
	{
		enCoursAffectation	= true;
		// Every option is cleared first, then the initial value is applied back to the first
		// option.
		for (int i = 0; i < nbOptions; i++)
		{
			options[i].setValeur(false);
		}
		setValeur(valeurInitiale);
		enCoursAffectation	= false;
	}

	@Override
	public void setValeur(boolean valeur_)
	{
		this.enCoursAffectation	= true;
		// With no options the call only toggles the flag.
		if (nbOptions > 0)
		{
			options[0].setValeur(valeur_);
		}
		enCoursAffectation	= false;
	}

	@Override
	public void setValeur(WDObjet valeur_)
	{
		IWDCollection collection	= valeur_.checkType(IWDCollection.class);
		if (collection != null)
		{
			enCoursAffectation	= true;
			// Element i goes to option i for min(nbOptions, element count) items. With 3 options,
			// a 5-element collection sets only the first three, while a 2-element collection
			// leaves the third option unchanged.
			for (int i = 0, imax = Math.min(nbOptions,(int) collection.getNbElementTotal()); i < imax; i++)
			{
				options[i].setValeur(collection.getElementByIndice(i).getBoolean());
			}
			enCoursAffectation	= false;
		}
		else
		{
			// For a non-collection value, any value whose integer form is positive means on.
			setValeur(valeur_.getInt()>0);
		}
	}

	@Override
	public WDObjet getValeur()
	{
		WDObjet valeur_;
		if (nbOptions > 0)
		{
			// In series mode each option contributes its own value. Otherwise only the first
			// option's selection is returned. A field with no options reports false.
			if(modeSerie)
			{
				WDObjet[] valeurs_=new WDObjet[nbOptions];
				for (int i = 0; i <nbOptions; i++)
				{
					valeurs_[i]=options[i].getValeur();
				}
				valeur_=new WDSerie(valeurs_);
			}
			else
			{
				valeur_=new WDBooleen(options[0].isSelectionnee());
			}
		}
		else
		{
			valeur_=new WDBooleen(false);
		}
		return valeur_;
	}

	private final void initialiser()
	{
		ecouteurChecked = new EcouteurCoche(this);
	}

	@Override
	public void release()
	{
		super.release();
		ecouteurChecked = null;
	}

	/**
	 * Méthode insertOption.<br>
	 * 
	 * @param option_ OptionChamp
	 * @param idx_ index
	 * @return index.
	 */
	@Override
	protected int insertOption(OptionChamp option_, final int idx_)
	{
		final int indice_=super.insertOption(option_,idx_);
		// nbOptions is read after super.insertOption, so this test matches the first option added
		// when the initial value is positive.
		if(valeurInitiale>0 && this.nbOptions==1)
		{
			option_.setValeur(true);
		}
		// The listener is attached only after the initial state is set, so that preset is applied
		// before the listener is in place.
		if(ecouteurChecked!=null)
		{
			option_.getComposant().setOnCheckedChangeListener(ecouteurChecked);
		}
		return indice_;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(chaines[0]);
	}

	@Override
	protected ViewGroup creerConteneur()
	{
		// A field outside a table column draws its options on a custom canvas view.
		if (colonneTable == null)
		{
			return new InterrupteurCanvasView(this,ActivityManager2.getContexte());
		}
		return new RelativeLayout(ActivityManager2.getContexte());
	}

	@Override
	public void positionnerOptions(int[] rectangles_)
	{
		// Inside a table column the option rectangles are ignored.
		if (colonneTable == null)
		{
			super.positionnerOptions(rectangles_);
		}
	}

	/**
	 * Une source de type collection est répartie sur toutes les options.
	 */
	@Override
	public void screenToSource(String src_)
	{
		// Series mode requires more than one option and a first bound element that holds a
		// collection.
		if (this.nbOptions > 1 && this.liaison instanceof LiaisonMultiple)
		{
			ElementLiaison element_ = ((LiaisonMultiple) this.liaison).getElement(0);
			if (element_ != null && element_.getObjet() instanceof IWDCollection)
			{
				modeSerie = true;
			}
		}
		try
		{
			super.screenToSource(src_);
		}
		finally
		{
			// Reset in finally, even if the base call throws, so later getValeur calls return the
			// first option's boolean again.
			modeSerie = false;
		}
	}

	/**
	 * Déchiffre une chaîne de la classe.
	 */
	private static String decrypt(char[] a_)
	{
		final int imax_=a_.length;
		for(int i=0;imax_>i;i++)
		{
			// The key cycles with the index modulo 5: 65, 51, 118, 5, then 0x36. The result is
			// interned, so equal strings share one instance.
			a_[i]^=(i%5!=0?i%5!=1?i%5!=2?i%5!=3?0x36:5:118:51:65);
		}
		return new String(a_).intern();
	}
	private static char[] toCipherChars(String s) 
	{
		char[] ar_ = s.toCharArray();
		// Only a single-character array is XORed, with 0x36; longer arrays pass through unchanged.
		if (ar_.length == 1) ar_[0] ^= 0x36;
		return ar_;
	}
}
