package fr.pcsoft.wdjava.ui.champs.image;

/**
 * A control that shows an image (image control, image column of a table): its drawable may be loaded in the
 * background, so long as the control is not released.
 */
public interface ChampImage
{
	boolean isReleased();
}
