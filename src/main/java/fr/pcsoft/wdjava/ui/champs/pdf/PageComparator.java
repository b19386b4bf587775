/*
 * Orders PageImage objects by ascending rotation; for example rotations 90 and 0 give 1, and equal
 * rotations give 0.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PageImage;

import java.util.Comparator;

final class PageComparator implements Comparator<PageImage> {
  public int compare(PageImage o1, PageImage o2) {
    int r1 = o1.getRotation();
    int r2 = o2.getRotation();
    return (r1==r2) ? 0:((r1>r2) ? 1:-1);
  }
}
