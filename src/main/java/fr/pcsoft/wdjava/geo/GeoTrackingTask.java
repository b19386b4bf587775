/*
 * Runnable tied to one TrackingSession; each run calls two WDGeoTracking helpers, with the fixed
 * MESSAGE text and then 10.0f, and finally hands the owner to TrackingSession._access$200.
 */
package fr.pcsoft.wdjava.geo;

class GeoTrackingTask implements Runnable
{
	final TrackingSession owner;

	private static final String MESSAGE=decode(prepare(""));

	GeoTrackingTask(TrackingSession lOwner)
	{
		owner=lOwner;
	}

	@Override
	public void run()
	{
		WDGeoTracking.access$000(MESSAGE,new String[0]);
		WDGeoTracking.access$100(10.0f);
		TrackingSession._access$200(owner);
	}

	/**
	 * Décode une chaîne masquée.
	 */
	private static String decode(char[] bArray)
	{
		// XORs each character with one of five keys, chosen by its index modulo 5, keeping the
		// length.
		for(int b=0,len=bArray.length;len>b;b++)
		{
			bArray[b]=(char)(bArray[b]^((b%5==0)?0x29:(b%5==1)?0x7f:(b%5==2)?0x3d:(b%5==3)?0x49:0x2));
		}
		return (new String(bArray)).intern();
	}
	private static char[] prepare(String s)
	{
		char[] chars=s.toCharArray();
		
		if(chars.length== 1)
		{
			chars[0]=(char)(chars[0]^2);
		}

		return(chars);
	}

}
