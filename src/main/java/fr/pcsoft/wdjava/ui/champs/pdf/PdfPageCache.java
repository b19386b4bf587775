/*
 * Keeps rendered PDF page images in two priority queues that share one lock, plus a small list of
 * retained pages that has its own monitor. New pages enter the primary queue through add, which
 * first evicts so that the two queues together stay within MAX_ENTRIES. Eviction takes from the
 * secondary queue first. demoteAll therefore marks every current page as a preferred victim, and
 * reuse promotes a matching secondary page back to primary. Every image that is evicted or cleared
 * is recycled.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PageImage;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Cache de pages PDF.
 */
final class PdfPageCache {

	/**
	 * Combined capacity of both queues; retained pages are not counted.
	 */
	private static final int MAX_ENTRIES = 120;
    private static final int MAX_RETAINED = 8;
    private static final PageComparator COMPARATOR = new PageComparator();

    private final Object lock = new Object();
	/**
	 * Both queues use the same comparator, so poll removes whichever entry sorts first under
	 * PageComparator.
	 */
	private final PriorityQueue<PageImage> primaryQueue = new PriorityQueue<PageImage>(MAX_ENTRIES,COMPARATOR);
	private final PriorityQueue<PageImage> secondaryQueue = new PriorityQueue<PageImage>(MAX_ENTRIES,COMPARATOR);
	private final List<PageImage> retainedEntries = new ArrayList<PageImage>();

    public void add(PageImage page) {
		synchronized (lock) {
			// Evicting before the offer keeps the total at or under MAX_ENTRIES: with 100 primary
			// and 20 secondary pages, one secondary page is dropped, and the new page brings the
			// total back to 120.
			evict();
            primaryQueue.offer(page);
			return;
		}
	}

	/**
	 * Libere des elements tant que le cache est plein.<br>
	 */
	private void evict() {
		synchronized (lock) {

			// Secondary pages go first; the primary queue is only trimmed once the secondary queue
			// is empty.
			while (primaryQueue.size() + secondaryQueue.size() >= MAX_ENTRIES && !secondaryQueue.isEmpty()) {
				PageImage removed = secondaryQueue.poll();
				removed.recycle();
			}
			// Si le cache est plein, on supprime le premier <br>
			while (primaryQueue.size() + secondaryQueue.size() >= MAX_ENTRIES && !primaryQueue.isEmpty()) {
				PageImage removed = primaryQueue.poll();
				removed.recycle();
			}
		}
	}

	/**
	 * Efface tous les elements du cache.<br>
	 *
	 */
	public final void clearAll() {
		synchronized (lock) {
			for (PageImage entry : secondaryQueue) {
				entry.recycle();
			}
			secondaryQueue.clear();
			for (PageImage entry : primaryQueue) {
				entry.recycle();
			}
			primaryQueue.clear();
		}
		// The retained list is locked separately from the queues, so it is cleared only after the
		// queue lock has been released.
		synchronized (retainedEntries) {
			for (PageImage entry : retainedEntries) {
				entry.recycle();
			}
			retainedEntries.clear();
		}
	}

	/**
	 * Indique si le cache contient une image de la page etudiee.<br>
	 *
	 * @param pageIndex
	 *            l'index de la page a rechercher.<br>
	 * @param targetPageSize
	 *            la zone de l'image.
	 * @param angle
	 *            l'angle de rotation de l'image.
	 * @return true si une image correspondante a ete trouvee.
	 */
	public boolean reuse(int pageIndex, WDGraphicObjects.RectF targetPageSize,int angle) {
		synchronized (lock) {
            // A page matches on page number and an equal target rectangle. A match in the
            // secondary queue moves back to primary with the new rotation, while a primary match
            // is left untouched and only reported.
            PageImage found = findEntry(secondaryQueue, pageIndex, targetPageSize);
            if (found != null) {
				secondaryQueue.remove(found);
                found.setRotation(angle);
                primaryQueue.offer(found);
				return true;
			}
            return findEntry(primaryQueue, pageIndex, targetPageSize) != null;
		}
	}

    public List<PageImage> snapshot() {
        synchronized (lock) {
            // Builds a new list with secondary entries first, so callers can iterate it outside
            // the lock.
            List<PageImage> entries = new ArrayList<PageImage>(secondaryQueue);
            entries.addAll(primaryQueue);
            return entries;
        }
    }

    public List<PageImage> getRetained() {
        synchronized (retainedEntries) {
            // Returns the internal list itself rather than a copy.
            return this.retainedEntries;
        }
    }

    public void demoteAll() {
        synchronized (lock) {
            // Moves every primary page into the secondary queue, which makes all of them first
            // candidates for eviction.
            secondaryQueue.addAll(primaryQueue);
            primaryQueue.clear();
        }
    }

    public void retain(PageImage page) {
		synchronized (retainedEntries) {

            // The oldest entries are dropped first by removing index 0, keeping at most
            // MAX_RETAINED pages; this runs even when the page turns out to be a duplicate.
            while (retainedEntries.size() >= MAX_RETAINED) {
                PageImage removed = retainedEntries.remove(0);
				removed.recycle();
			}
            // A second image for a page number that is already retained is recycled instead of
            // stored.
            if (isRetained(page.getPageNumber())) {
				page.recycle();
                return;
			}
			retainedEntries.add(page);
		}
	}

    public boolean isRetained(int pageNumber) {
		synchronized (retainedEntries) {
            return findEntry(retainedEntries, pageNumber, null) != null;
		}
	}

    private static PageImage findEntry(Collection<PageImage> source, int pageNumber, WDGraphicObjects.RectF rect) {
        for (PageImage entry : source) {
            // A null rectangle matches any size, which isRetained relies on to look up a page by
            // number alone.
            if (entry.getPageNumber() == pageNumber && (rect == null || entry.getRect().equals(rect))) {
                return entry;
			}
		}
		return null;
	}
	
    public void release() {
        clearAll();
	}

}
