package fr.pcsoft.wdjava.ui.image.drawable;

/**
 * A drawable that draws at any size without loss (a vector image): the controls size it to their room
 * instead of scaling its bitmap.
 */
public interface ScalableDrawable
{
}
