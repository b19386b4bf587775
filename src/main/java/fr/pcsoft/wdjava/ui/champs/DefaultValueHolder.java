package fr.pcsoft.wdjava.ui.champs;

public class DefaultValueHolder implements ValueHolder 
{

	private int value = 0;
	
	@Override
	public void setKind(int type){}

	@Override
	public boolean isEnabled(){return false;}

	@Override
	public int getValue(){return value;}

	@Override
	public void setValue(int rang)
	{
		value = rang;
	}

	@Override
	public int getPosition(){return 0;}

	@Override
	public void setPosition(int rang){}

	@Override
	public int getSize(){return 0;}

	@Override
	public int getKind(){return 0;}

	@Override
	public void setStart(int rang){}

	/**
	 * A selection range keeps its start, end and cursor (SelectionRange); this holder has none.
	 */
	public int getStart(){return 0;}

	public int getEnd(){return 0;}

	public void setEnd(int rang){}

	public int getCursor(){return 0;}

	public void setCursor(int rang){}

	@Override
	public void setEnabled(boolean b){}

	/**
	 * A holder of an on/off state keeps it; this one has none.
	 */
	public void setState(boolean state){}

	public boolean getState(){return false;}
}
