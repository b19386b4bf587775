package fr.pcsoft.wdjava.ui.masque;

/**
 * Display mask of a number, such as "999 999,99" or "+999.9 €": the number of '9' after the decimal
 * separator gives the decimals, a space in the digits groups them by three, '+' shows the sign of
 * positive numbers, and the text around the digits is kept.
 */
public class DisplayMask
{
	private final boolean currency;
	private String prefix = "";
	private String suffix = "";
	private int decimals = -1;
	private char decimalSeparator = '.';
	private boolean grouped = false;
	private boolean plusSign = false;

	/**
	 * @param owner not used.
	 * @param currency true when the mask shows an amount.
	 */
	public DisplayMask(Object owner, boolean currency)
	{
		this.currency = currency;
	}

	public final void setMask(String mask)
	{
		int first = -1, last = -1;
		for(int i = 0; i < mask.length(); i++)
		{
			char c = mask.charAt(i);
			if(c == '9' || c == '+' || ((c == ' ' || c == '.' || c == ',') && first >= 0))
			{
				if(first < 0) first = i;
				last = c == ' ' ? last : i;
			}
			else if(first >= 0)
			{
				break;
			}
		}
		if(first < 0)
		{
			this.prefix = mask;
			return;
		}
		this.prefix = mask.substring(0, first);
		this.suffix = mask.substring(last + 1);
		String digits = mask.substring(first, last + 1);
		this.plusSign = digits.indexOf('+') >= 0;
		int sep = Math.max(digits.lastIndexOf('.'), digits.lastIndexOf(','));
		if(sep >= 0 && sep > digits.lastIndexOf(' '))
		{
			this.decimalSeparator = digits.charAt(sep);
			this.decimals = digits.length() - sep - 1;
			digits = digits.substring(0, sep);
		}
		else
		{
			this.decimals = 0;
		}
		this.grouped = digits.indexOf(' ') >= 0;
	}

	/** @return the number written in <code>value</code>, shown through the mask. */
	public final String apply(String value)
	{
		double number;
		try
		{
			number = Double.parseDouble(value.trim().replace(',', '.'));
		}
		catch(NumberFormatException e)
		{
			return this.prefix + value + this.suffix;
		}
		int places = this.decimals >= 0 ? this.decimals : (this.currency ? 2 : 0);
		String text = java.math.BigDecimal.valueOf(Math.abs(number)).setScale(places, java.math.RoundingMode.HALF_UP).toPlainString();
		String integer = places > 0 ? text.substring(0, text.indexOf('.')) : text;
		StringBuilder out = new StringBuilder();
		if(this.grouped)
		{
			for(int i = 0; i < integer.length(); i++)
			{
				if(i > 0 && (integer.length() - i) % 3 == 0) out.append(' ');
				out.append(integer.charAt(i));
			}
		}
		else
		{
			out.append(integer);
		}
		if(places > 0)
		{
			out.append(this.decimalSeparator).append(text.substring(text.indexOf('.') + 1));
		}
		String sign = number < 0 && new java.math.BigDecimal(text).signum() != 0 ? "-" : (this.plusSign && number > 0 ? "+" : "");
		return this.prefix + sign + out + this.suffix;
	}
}
