package fr.pcsoft.wdjava.ui.champs.rating;

final class RatingState
{
	public final boolean setDisplayValue(float _fValeur)
	{
		if (displayValue != _fValeur)
		{
			if (_fValeur < 0f)
			{
				_fValeur = 0f;
			}
			else if (_fValeur > 1f)
			{
				_fValeur = 1f;
			}
			displayValue = _fValeur;
			return true;
		}
		return false;
	}

	public final boolean setValue(float _fValeur)
	{
		try
		{
			if (value == _fValeur)
			{
				return false;
			}
			if (_fValeur < 0f)
			{
				_fValeur = 0f;
			}
			else if (_fValeur > 1f)
			{
				_fValeur = 1f;
			}
			value = _fValeur;
		}
		finally
		{
			displayValue = value;
		}
		return true;
	}

	/*
	 * Getter
	 */

	/**
	 * Retourne la valeur.
	 * 
	 * @return Value with possible values from 0.0 to 1.0.
	 */
	public final float getValue()
	{
		return value;
	}

	/**
	 * Retourne la valeur d'affichage.
	 * 
	 * @return Value with possible values from 0.0 to 1.0.
	 */
	public final float getDisplayValue()
	{
		return displayValue;
	}

	/**
	 * Return true if value are different.
	 */
	public final boolean isChanged()
	{
		return value != displayValue;
	}

	private float	value			= 0;
	private float	displayValue	= 0;
}
