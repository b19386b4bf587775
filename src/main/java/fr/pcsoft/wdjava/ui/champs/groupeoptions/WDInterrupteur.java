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
	private static final String[]	chaines			= {decrypt(toCipherChars(""))
					,decrypt(toCipherChars(""))
																				};
	protected int									valeurInitiale	= 0;
	protected CompoundButton.OnCheckedChangeListener ecouteurChecked = null;
	private boolean modeSerie = false;

	/**
	 * @param image image of the check mark of the options (one state per part of the image)
	 * @param flag how the image is cut into its states
	 */
	public void setImageCoche(String image, int flag)
	{
		for (int i = 0; i < nbOptions; i++)
		{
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
		if (persistant)
		{
			String v	= "";
			for (int i = 0; i < nbOptions; i++)
			{
				if(options[i].isSelectionnee())
				{
					v += "";
				}
				else
				{
					v += chaines[1];
				}
				if (i < nbOptions - 1)
				{
					v += "";
				}
			}
			PersistManager.getInstance().sauverConfiguration(this,v);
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
			String v	= PersistManager.getInstance().chargerConfiguration(this);
			if (v != null)
			{
				StringTokenizer st	= new StringTokenizer(v,"");
				int i = 0;
				while (st.hasMoreElements())
				{
					String s	= st.nextToken();
					if (i < nbOptions)
					{
						options[i].setValeur(s.equals(""));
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
	public WDInterrupteur(TableColumn c_)
	{
		super(c_);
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
	public void setValeurInitiale(WDObjet v_)
	{
		valeurInitiale	= v_.getInt();
		setValeur(valeurInitiale > 0);
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4(valeurInitiale);
	}

	@Override
	public void setValeurInitiale(int v_)
	{
		valeurInitiale	= v_;
		setValeur(v_ > 0);
	}

	@Override
	public void setValeurInitiale(boolean v_)
	{
		valeurInitiale	= v_?1:0;
		setValeur(v_);
	}

	@Override
	public void raz(boolean redessiner_)
	{
		enCoursAffectation	= true;
		for (int i = 0; i < nbOptions; i++)
		{
			options[i].setValeur(false);
		}
		setValeur(valeurInitiale);
		enCoursAffectation	= false;
	}

	@Override
	public void setValeur(boolean v_)
	{
		this.enCoursAffectation	= true;
		if (nbOptions > 0)
		{
			options[0].setValeur(v_);
		}
		enCoursAffectation	= false;
	}

	@Override
	public void setValeur(WDObjet f_)
	{
		IWDCollection v	= f_.checkType(IWDCollection.class);
		if (v != null)
		{
			enCoursAffectation	= true;
			for (int i = 0, imax = Math.min(nbOptions,(int) v.getNbElementTotal()); i < imax; i++)
			{
				options[i].setValeur(v.getElementByIndice(i).getBoolean());
			}
			enCoursAffectation	= false;
		}
		else
		{
			setValeur(f_.getInt()>0);
		}
	}

	@Override
	public WDObjet getValeur()
	{
		WDObjet r_;
		if (nbOptions > 0)
		{
			if(modeSerie)
			{
				WDObjet[] ar_=new WDObjet[nbOptions];
				for (int i = 0; i <nbOptions; i++)
				{
					ar_[i]=options[i].getValeur();
				}
				r_=new WDSerie(ar_);
			}
			else
			{
				r_=new WDBooleen(options[0].isSelectionnee());
			}
		}
		else
		{
			r_=new WDBooleen(false);
		}
		return r_;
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
		final int i_=super.insertOption(option_,idx_);
		if(valeurInitiale>0 && this.nbOptions==1)
		{
			option_.setValeur(true);
		}
		if(ecouteurChecked!=null)
		{
			option_.getComposant().setOnCheckedChangeListener(ecouteurChecked);
		}
		return i_;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(chaines[0]);
	}

	@Override
	protected ViewGroup creerConteneur()
	{
		if (colonneTable == null)
		{
			return new InterrupteurCanvasView(this,ActivityManager2.getContexte());
		}
		return new RelativeLayout(ActivityManager2.getContexte());
	}

	@Override
	public void positionnerOptions(int[] ar_)
	{
		if (colonneTable == null)
		{
			super.positionnerOptions(ar_);
		}
	}

	/**
	 * Une source de type collection est répartie sur toutes les options.
	 */
	@Override
	public void screenToSource(String src_)
	{
		if (this.nbOptions > 1 && this.liaison instanceof LiaisonMultiple)
		{
			ElementLiaison g_ = ((LiaisonMultiple) this.liaison).getElement(0);
			if (g_ != null && g_.getObjet() instanceof IWDCollection)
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
			a_[i]^=(i%5!=0?i%5!=1?i%5!=2?i%5!=3?0x36:5:118:51:65);
		}
		return new String(a_).intern();
	}
	private static char[] toCipherChars(String s) 
	{
		char[] ar_ = s.toCharArray();
		if (ar_.length == 1) ar_[0] ^= 0x36;
		return ar_;
	}
}
