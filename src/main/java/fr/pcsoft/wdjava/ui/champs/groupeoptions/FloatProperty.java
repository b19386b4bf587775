/*
 * Exposes a SwitchView's position as a named Float property, reading it through
 * SwitchView.getPosition and writing it through SwitchView.updatePosition.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.util.Property;

 final class FloatProperty extends Property<SwitchView,Float>
{
	FloatProperty(Class<Float> p_class,String p_name)
	{
		super(p_class,p_name);
	}

	@Override
	public Float get(SwitchView p_obj)
	{
		return SwitchView.getPosition(p_obj);
	}

	@Override
	public void set(SwitchView p_obj,Float p_value)
	{
		 SwitchView.updatePosition(p_obj,p_value);
	}
}
