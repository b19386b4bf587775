/*
 * Provides a filter row cell for a table that holds a mode button, an editable copy of one
 * column's field and a close button. bindColumn sets the column, which clones the field and may
 * pick a default mode, then sets the mode, which updates the icon and the hint, and finally shows
 * the cell. Each edit reaches onModification and then filter. Mode 1 searches the table, selects
 * the first matching row and completes the typed text. Every other mode passes the text to
 * table.filter. The fields filterText and typedLength hold the filter state, and dismiss,
 * resetFilter and refreshHint clear it.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.data.AccessMode;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutListener;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.saisie.CalendarPopupCapable;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;
import fr.pcsoft.wdjava.ui.champs.repetition.Record;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.popup.OptionPopup;
import fr.pcsoft.wdjava.ui.popup.ValueChangeEvent;
import fr.pcsoft.wdjava.ui.popup.ValueChangeListener;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Cellule de la table utilisée pour filtrer les lignes de la table.
 */
final class TableFilterCell extends TableCellBase implements View.OnClickListener,View.OnFocusChangeListener,ValueChangeListener<ValueChangeEvent>,ChampLayoutListener
{
	/**
	 * The field view gets this id so that clearChamp can find it again with findViewById and
	 * remove it.
	 */
	private static final int FIELD_VIEW_ID=1;
	private ColumnBase column;
	final WDTable table;
	private Champ champ=null;
	private ImageButton modeButton=null;
	private ImageButton closeButton=null;
	/**
	 * Holds how many leading characters of filterText the user typed in mode 1; the characters
	 * after that prefix are ones the search filled in.
	 */
	private int typedLength=0;
	/**
	 * Starts at 0, which matches none of the modes used, so the first setFilterMode call always
	 * updates the icon and the hint.
	 */
	private int filterMode=0;
	private OptionPopup optionPopup=null;
	/**
	 * An empty string means no filter is applied; resetFilter relies on this to decide whether
	 * anything needs undoing.
	 */
	private String filterText="";

	TableFilterCell(WDTable table,Context context)
	{
		super(table,context);
		this.table=table;
		modeButton=new ImageButton(context);
		modeButton.setBackgroundDrawable(null);
		modeButton.setOnClickListener(this);
		closeButton=new ImageButton(context);
		closeButton.setImageDrawable(ResourceLoader.getDrawable(TEXTS[21]));
		closeButton.setBackgroundDrawable(null);
		closeButton.setOnClickListener(this);
		// Both buttons use wrap-content width and full height; createChamp later inserts the field
		// at index 1, between them.
		final LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		addView(modeButton,layoutParams);
		addView(closeButton,layoutParams);
	}

	/**
	 * Affiche les options de filtre adaptées à la colonne.
	 */
	public void refreshPopupItems()
	{
		// Does nothing until both the popup and the column are set.
		if(optionPopup!=null&&column!=null)
		{
			// With a direct-access source binding, every item listed here is hidden whatever the
			// column type.
			if(table.sourceBinding!=null&&table.sourceBinding.getAccessMode()==AccessMode.DIRECT_ACCESS)
			{
				optionPopup.getItemView(31979).setVisibility(View.GONE);
				optionPopup.getItemView(31980).setVisibility(View.GONE);
				optionPopup.getItemView(31981).setVisibility(View.GONE);
				optionPopup.getItemView(31000).setVisibility(View.GONE);
				optionPopup.getItemView(31983).setVisibility(View.GONE);
				optionPopup.getItemView(31984).setVisibility(View.GONE);
				optionPopup.getItemView(31985).setVisibility(View.GONE);
				optionPopup.getItemView(31986).setVisibility(View.GONE);
				optionPopup.getItemView(31987).setVisibility(View.GONE);
				optionPopup.getItemView(31988).setVisibility(View.GONE);
				optionPopup.getItemView(31989).setVisibility(View.GONE);
			}
			else
				if(column.isWithNumericValues())
				{
					optionPopup.getItemView(31979).setVisibility(View.GONE);
					optionPopup.getItemView(31980).setVisibility(View.GONE);
					optionPopup.getItemView(31981).setVisibility(View.GONE);
					optionPopup.getItemView(31000).setVisibility(View.GONE);
					optionPopup.getItemView(31983).setVisibility(View.GONE);
					optionPopup.getItemView(31984).setVisibility(View.GONE);
					optionPopup.getItemView(31985).setVisibility(View.GONE);
					optionPopup.getItemView(31986).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31987).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31988).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31989).setVisibility(View.VISIBLE);
				}
				else
				{
					optionPopup.getItemView(31979).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31980).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31981).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31000).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31983).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31984).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31985).setVisibility(View.VISIBLE);
					optionPopup.getItemView(31986).setVisibility(View.GONE);
					optionPopup.getItemView(31987).setVisibility(View.GONE);
					optionPopup.getItemView(31988).setVisibility(View.GONE);
					optionPopup.getItemView(31989).setVisibility(View.GONE);
				}
		}
	}

	@Override
	public final void dismiss()
	{
		// Only a cell that is shown runs the teardown, but column is cleared in every case.
		if(isShown())
		{
			// The filter is reset before the field is removed, so the table filter is cleared
			// while champ still exists.
			resetFilter();
			View compPrincipal=champ!=null?champ.getCompPrincipal():null;
			// The soft keyboard is hidden only when the field is an EditText that currently has
			// focus.
			if(compPrincipal!=null&&compPrincipal.hasFocus()&&compPrincipal instanceof EditText)
				ViewUtils.hideSoftKeyboard();
			super.dismiss();
			clearChamp();
			if(column!=null)
			{
				// The column's view in the table is invalidated so it redraws once the filter cell
				// has closed.
				final View columnView=table.tableView.getColumnView(column);
				if(columnView!=null)
					columnView.invalidate();
			}	
		}	
		column=null;
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release()
	{
		if(champ!=null)
		{
			champ.release();
			champ=null;
		}	
		closeButton=null;
		modeButton=null;
		column=null;
		if(optionPopup!=null)
		{
			optionPopup.release();
			optionPopup=null;
		}	
	}	

	public void resetFilter()
	{
		// Only an applied filter is undone: the field is emptied and filter("") runs, which in
		// modes other than 1 passes an empty text to table.filter.
		if(!filterText.equals(""))
		{
			if(champ!=null)
				champ.setValeur("");

			filter("");
		}	
		typedLength=0;
		filterText="";
	}	

	@Override
	public void onModification(Champ pObj)
	{
		if(pObj==champ)
		{
			String valeur;
			// Outside mode 1, a calendar-capable field converts a valid date (input type 2) or
			// time (type 3) to its integer form. An invalid value, or any other type, uses the
			// displayed string.
			if(champ instanceof CalendarPopupCapable&&filterMode!=1)
			{
				int typeSaisie=champ.getTypeSaisie().getInt();
				switch(typeSaisie)
				{
					case 2:
					{
						final WDDate date=new WDDate(champ.getValeur());
						valeur=date.isValid()?String.valueOf(date.getInt()):champ.getString();
					}
					break;

					case 3:
					{
						final WDHeure heure=new WDHeure(champ.getValeur());
						valeur=heure.isValid()?String.valueOf(heure.getInt()):champ.getString();
					}
					break;

					default:
					{
						valeur=champ.getString();
					}
				}	
			}	
			else
				valeur=champ.getString();

			filter(valeur);
		}	
	}

	public void bindColumn(ColumnBase newColumn,int newFilterMode)
	{
		// The column is set before the mode, so that the hint built by setFilterMode uses the new
		// column's title.
		setColumn(newColumn);
		setFilterMode(newFilterMode);
		// The cell is placed right after the filter anchor view, or at index 0 when the table has
		// no anchor.
		show(table.tableView.getFilterAnchorView()!=null?table.tableView.indexOfChild(table.tableView.getFilterAnchorView())+1:0);
	}

	/**
	 * Renvoie le filtre utilise
	 *
	 * @param ignorerEnd si vrai, ne renvoie que la partie du filtre saisie par l'utilisateur
	 * @return le filtre demandé
	 */
	final String getFilterText(boolean ignorerEnd)
	{
		String text=filterText;
		if(ignorerEnd)
			text=typedLength>0?text.substring(0,typedLength):"";
		return text;
	}

	final ColumnBase getColumn()
	{
		return column;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onFocusChange(View view,boolean hasFocus)
	{
		// Losing focus closes the cell, which also resets the filter.
		if(!hasFocus)
			dismiss();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onPreferredSizeChanged(Champ pChamp,int width,int height)
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onSizeChanged(Champ pChamp,int oldw,int oldh,int cell)
	{

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onVisibilityChanged(Champ pChamp,boolean isVisible)
	{


	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onPositionChanged(Champ pChamp,int newLeft,int newTop,int newRight)
	{

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean onBackPressed()
	{
		// Back closes the cell and returns true to report that the event was handled.
		dismiss();
		return true;
	}

	private final void createChamp(ColumnBase newColumn)
	{
		clearChamp();
		// The clone can be null, in which case no field is added and the cell shows only its two
		// buttons.
		champ=newColumn.getChamp().cloneChampForZR(true,false);
		if(champ!=null)
		{
			final View pComp=champ.getCompPrincipal();
			final ChampSaisie champTexte=champ.checkType(ChampSaisie.class);
			if(champTexte!=null)
			{
				// A ChampSaisie's main component is used as an EditText; its frame and padding are
				// removed so the text sits inside the cell.
				final EditText editText=(EditText)pComp;
				editText.setTextColor(getTextColor());
				editText.setBackgroundDrawable(null);
				ViewUtils.setAlignment(editText,1);
				ViewUtils.setTextPadding(editText,0);
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				// The IME flag is OR-ed in, so the DONE action set just above is kept.
				editText.setImeOptions(editText.getImeOptions()|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				editText.setSingleLine();
				// A numeric keyboard is forced only for a numeric column without an input mask, so
				// a mask can still control what is typed.
				if(newColumn.isWithNumericValues()&&!champTexte.isAvecMasqueDeSaisie())
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}	
			champ.addChampListener(this);
			pComp.setOnKeyListener(this);
			// An EditText fills the cell height and any other component gets the table's cell
			// height; weight 1 gives the field all the width the buttons leave.
			final LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,pComp instanceof EditText?LinearLayout.LayoutParams.MATCH_PARENT:table.getCellHeight());
			layoutParams.weight=1.0F;
			pComp.setId(FIELD_VIEW_ID);
			// Index 1 places the field between the mode button at index 0 and the close button.
			addView(pComp,1,layoutParams);
		}	
	}

	/**
	 * Entries are used by index: 21 for the close icon, 0 to 5 for the mode icons, and 6 to 20 for
	 * the hint patterns.
	 */
	private static final String[]	 TEXTS	=	{
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	@Override
	public final void onClick(View view)
	{
		if(view==closeButton)
			dismiss();
		else
		{
			ImageButton button=modeButton;
		}
	}

	final void setColumn(ColumnBase newColumn)
	{
		// Rebinding the same column does nothing, so the current mode and filter are kept.
		if(newColumn!=column)
		{
			createChamp(newColumn);
			final ColumnBase previousColumn=column;
			// A default mode is chosen only for the first column or when numeric-ness changes, and
			// mode 1 is never replaced. For example, moving from a text column in mode 31980 to a
			// numeric column switches to 31978.
			if(previousColumn==null||newColumn.isWithNumericValues()!=previousColumn.isWithNumericValues())
			{
				if(newColumn.isWithNumericValues())
				{
					if(filterMode!=1)
						setFilterMode(31978);
				}	
				else
					if(filterMode!=1)
						setFilterMode(31980);
			}	
			column=newColumn;
			// refreshHint also resets any filter that was built against the previous column.
			refreshHint();
			if(champ!=null)
				ViewUtils.showKeyboard(champ.getCompPrincipal());
		}	
	}

	public final int getFilterMode()
	{
		return filterMode;
	}

	public final void setFilterMode(int newFilterMode)
	{
		// Setting the current mode again is a no-op: the hint is not refreshed and the filter is
		// not reset.
		if(filterMode!=newFilterMode)
		{
			filterMode=newFilterMode;
			// Any mode without its own case gets the icon TEXTS[2].
			switch(newFilterMode)
			{
				case 1:
				{
					modeButton.setImageDrawable(ResourceLoader.getDrawable(TEXTS[5]));
				}
				break;

				case 31978:
				{
					modeButton.setImageDrawable(ResourceLoader.getDrawable(TEXTS[0]));
				}
				break;

				case 31988:
				{
					modeButton.setImageDrawable(ResourceLoader.getDrawable(TEXTS[1]));
				}
				break;

				case 31986:
				{
					modeButton.setImageDrawable(ResourceLoader.getDrawable(TEXTS[4]));
				}
				break;

				case 31982:
				{
					modeButton.setImageDrawable(ResourceLoader.getDrawable(TEXTS[3]));
				}
				break;

				default:
				{
					modeButton.setImageDrawable(ResourceLoader.getDrawable(TEXTS[2]));
				}
			}	
			refreshHint();
		}	
	}

	private void clearChamp()
	{
		// The view is removed by its id rather than through champ, so a stale view goes away even
		// if champ is already null.
		View view=findViewById(FIELD_VIEW_ID);
		if(view!=null)
			removeView(view);
		if(champ!=null)
		{
			champ.release();
			champ=null;
		}	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onValueChanged(ValueChangeEvent pParam)
	{
		// A value picked in the popup follows the same path as typing, through applyValue.
		applyValue(pParam.getValue());
	}

	private final void setIndication(String indication)
	{
		if(champ!=null&&champ instanceof ChampSaisie)
			champ.setProp(EWDPropriete.PROP_INDICATION,indication);
	}

	private final void refreshHint()
	{
		if(column!=null)
		{
			String hint;
			String title=column.getTitle();
			// Mode 1 formats TEXTS[19] with the title. Every other listed mode formats its own
			// pattern with no arguments and nests the result, with the title, in TEXTS[14].
			// Unlisted modes get an empty hint.
			switch(filterMode)
			{
				case 1:
				{
					hint=MessageFormatter.format(TEXTS[19],title);
				}
				break;

				case 31000:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[17],new String[]
							{
							}),title);
				}
				break;

				case 31978:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[20],new String[]
							{
							}),title);
				}
				break;

				case 31979:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[9],new String[]
							{
							}),title);
				}
				break;

				case 31980:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[6],new String[]
							{
							}),title);
				}
				break;

				case 31981:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[13],new String[]
							{
							}),title);
				}
				break;

				case 31982:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[12],new String[]
							{
							}),title);
				}
				break;

				case 31983:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[16],new String[]
							{
							}),title);
				}
				break;

				case 31984:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[7],new String[]
							{
							}),title);
				}
				break;

				case 31985:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[18],new String[]
							{
							}),title);
				}
				break;

				case 31986:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[8],new String[]
							{
							}),title);
				}
				break;

				case 31987:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[10],new String[]
							{
							}),title);
				}
				break;

				case 31988:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[15],new String[]
							{
							}),title);
				}
				break;

				case 31989:
				{
					hint=MessageFormatter.format(TEXTS[14],MessageFormatter.format(TEXTS[11],new String[]
							{
							}),title);
				}
				break;

				default:
				{
					hint="";
				}
			}	
			setIndication(hint);
		}	
		// The filter is reset even when there is no column, so every mode change clears the
		// previous filter.
		resetFilter();
	}

	/**
	 * Applique la valeur saisie dans l'objet cellule sur le composant.
	 *
	 * @param pValue valeur à appliquer à la colonne
	 */
	final void applyValue(String pValue)
	{
		if(champ!=null)
		{
			// onModification is called directly after setValeur, so a programmatic value is
			// filtered the same way as typed text.
			champ.setValeur(pValue);
			onModification(champ);
		}	
	}

	/**
	 * Applique le filtre sur le champ courant.
	 *
	 * @param pValue valeur du filtre a appliquer sur la table
	 */
	public void filter(String pValue)
	{
		// Filtering is ignored unless the cell is visible and bound to a column.
		if(getVisibility()==View.VISIBLE&&column!=null)
		{
			if(filterMode==1)
			{
				final int length=pValue.length();
				// A search runs only when the text is non-empty, has changed and is not shorter
				// than the typed prefix. For example, deleting "Par" back to "Pa" skips the
				// search, so the deleted part is not filled in again.
				if(!StringUtils.isEmpty(pValue)&&!filterText.equals(pValue)&&typedLength<=length)
				{
					filterText=pValue;
					final WDAttributZR attribut=column.getAttibuteForValue();
					final int index=table.chercherElementSurAttribut(attribut,pValue,0,1);
					// A found index must be greater than 0 before the row is selected and the text
					// is completed.
					if(index>0)
					{
						table.setValeur(index);
						ChampSaisie champTexte;
						if((champTexte=champ.checkType(ChampSaisie.class))!=null&&!champTexte.isAvecMasqueDeSaisie())
						{
							EditText pEditText=(EditText)champ.getCompPrincipal();
							Record item;
							if((item=table.getItemCourant())!=null)
							{
								String itemValue=item.getAttributeValue(attribut.getIndiceAttribut()).getString();
								// For example, if "Pa" is typed and the row holds "Paris", the
								// edit text becomes its current content plus "ris". The selection
								// then covers from 2 to the end, so the next keystroke replaces
								// the filled-in part.
								if(itemValue.startsWith(pValue))
									itemValue=pEditText.getText()+itemValue.substring(length);
								HtmlConverter.setText(pEditText,itemValue);
								final int textLength=pEditText.getText().length();
								// The check keeps both selection bounds inside the text after
								// HtmlConverter has rewritten it.
								if(textLength>=length&&length>=0)
									pEditText.setSelection(length,textLength);
							}	
						}	
					}	
				}	
				// When the table's selection mode is SANS_SELECTION, a FilterCellTask for this
				// cell is posted to the main thread handler.
				if(table.selection.getMode()==SelectionModel.SANS_SELECTION)
					MainThread.getHandler().post(new FilterCellTask(this));
				// typedLength is updated even when no search ran, so the next call compares
				// against the latest typed length.
				typedLength=length;
			}	
			else
			{
				filterText=pValue;
				// Every mode other than 1 sends the column, the mode and the whole text to
				// table.filter with false, and does no completion.
				table.filter(column,filterMode,filterText,false);
			}	
		}	

	}

	/**
	 * Each character is XORed in place with a key picked by its position modulo 5, and the result
	 * is interned.
	 */
	private static String decode(char[] chars)
	{
		int length=chars.length;
		for(int index=0;length>index;index++)
		{
			final char current=chars[index];
			final int key=index%5;
			chars[index]=(char)(current^(key!=0?key!=1?key!=2?key!=3?111:76:125:27:22));
		}	
		return new String(chars).intern();
	}

	/**
	 * Only a one-character input gets an extra XOR with 111 before decode; longer or empty inputs
	 * are returned unchanged.
	 */
	private static char[] toChars(String value)
	{
		char[] chars=value.toCharArray();
		if(chars.length == 1)
			chars[0]^=111;
		return chars;
	}


}
