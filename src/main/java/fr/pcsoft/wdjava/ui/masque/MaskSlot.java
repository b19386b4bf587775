package fr.pcsoft.wdjava.ui.masque;

class MaskSlot {
    final MaskedDateTimeField maskedDateTimeField;
    private int currentPosition;
    private int length;
    private int insertionPosition;

    public MaskSlot(MaskedDateTimeField maskedDateTimeField, String mask, int currentPosition, int length, int insertionPosition) {
        this.maskedDateTimeField = maskedDateTimeField;
        this.currentPosition = 0;
        this.length = 15;
        this.insertionPosition = 0;
        this.currentPosition = currentPosition;
        this.length = length;
        this.insertionPosition = insertionPosition;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getLength() {
        return this.length;
    }

    public int getInsertionPosition() {
        return this.insertionPosition;
    }
}
