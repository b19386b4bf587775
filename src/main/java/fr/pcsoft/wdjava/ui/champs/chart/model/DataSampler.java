package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Reduced copy of the values of a series kept while they are drawn at a given width; released as soon
 * as a value of the series changes.
 */
public class DataSampler
{
	private double[] samples;

	public DataSampler(double[] samples)
	{
		this.samples = samples;
	}

	public final double[] getSamples()
	{
		return this.samples;
	}

	public final void release()
	{
		this.samples = null;
	}
}
