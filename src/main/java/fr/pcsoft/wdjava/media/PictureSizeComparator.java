/*
 * Orders picture size strings by ascending width, taking the width from the leading digits of the
 * trimmed text: " 640x480" gives 640, and text that does not start with a digit gives 0.
 */
package fr.pcsoft.wdjava.media;

import java.util.Comparator;

/**
 * Trie les tailles de photo ("largeur x hauteur") par largeur croissante.
 */
final class PictureSizeComparator implements Comparator<String>
{
	final CameraController controller;

	PictureSizeComparator(CameraController controller)
	{
		this.controller = controller;
	}

	@Override
	public int compare(String taille1, String taille2)
	{
		return Integer.compare(largeur(taille1), largeur(taille2));
	}

	private static int largeur(String taille)
	{
		int fin = 0;
		String texte = taille.trim();
		while (fin < texte.length() && Character.isDigit(texte.charAt(fin)))
			fin++;
		return fin > 0 ? Integer.parseInt(texte.substring(0, fin)) : 0;
	}
}
