package fr.pcsoft.wdjava.ui.champs.pdf;

/**
 * Classe de description d'une plage de pages PDF
 */
public final class PageRange2 {

	/**
	 * Index de la page de debut.<br>
	 */
	private int m_startIndex = -1;

	/**
	 * Index de la premiere position de selection dans la page de debut.<br>
	 */
	private int m_startOffset = -1;

	/**
	 * Index de la page de fin.<br>
	 */
    private int m_endIndex = -1;

	/**
	 * Index de la derniere position de selection dans la page de fin.<br>
	 */
	private int m_endOffset = -1;

	/**
	 * Listener notifie des changements de la plage.<br>
	 */
    private StatusListener listener = null;

	public final void setRange(int startIndex,int startOffset,int endIndex,int endOffset) {
		if(startIndex>=0 && startIndex<=endIndex
				&& startOffset>=0 && (startOffset<=endOffset || startIndex!=endIndex) ) {
			m_startIndex = startIndex;
			m_startOffset = startOffset;
			m_endIndex = endIndex;
			m_endOffset = endOffset;
            if(listener!=null) {
                listener.updateSelection();
            }
		}
	}

	public final boolean hasRange() {
		return m_startIndex>=0 && (m_endIndex>m_startIndex || m_endOffset-m_startOffset+1>0);
	}

	public final void clearRange() {
		if(!hasRange()) {
			return;
		}
		m_startOffset = m_startIndex = m_endIndex = m_endOffset = -1;
		if(listener!=null) {
            listener.updateSelection();
        }
	}

	public final boolean contains(int pageIndex) {
		return pageIndex>=m_startIndex && pageIndex<=m_endIndex;
	}

	public final int getStartOffset() {
		return this.m_startOffset;
	}

	public final int getEndIndex() {
		return this.m_endIndex;
	}

    public final void setListener(StatusListener listener) {
		this.listener = listener;
	}

	public final int getEndOffset() {
		return this.m_endOffset;
	}

    public void removeListener() {
		listener = null;
	}

	public final int getStartIndex() {
		return this.m_startIndex;
	}

}
