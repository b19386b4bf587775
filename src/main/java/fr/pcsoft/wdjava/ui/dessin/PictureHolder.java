package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

/**
 * A WL value that holds a picture (an Image variable, an image in memory): the functions that take any image
 * (gImage…) read its pixels through it.
 */
public interface PictureHolder
{
	/**
	 * @return the picture held, null if there is none
	 */
	Picture getPicture();
}
