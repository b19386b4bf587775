package fr.pcsoft.wdjava.ui.drawing;

/**
 * A view that draws itself straight into any canvas: a snapshot of it is taken by drawing it into a bitmap
 * rather than through its drawing cache.
 */
public interface DirectDrawView
{
}
