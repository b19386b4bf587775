/*
 * Holds a position that can be updated, together with a type and a length that stay fixed once
 * constructed. It also keeps a reference to the MaskedDateTimeField it was given.
 */
package fr.pcsoft.wdjava.ui.masque;

class MaskSlot {
    final MaskedDateTimeField maskedDateTimeField;
    private int currentPosition;
    private int type;
    private int length;

    public MaskSlot(MaskedDateTimeField maskedDateTimeField, String mask, int currentPosition, int type, int length) {
        this.maskedDateTimeField = maskedDateTimeField;
        // The defaults 0, 15 and 0 are overwritten at once by the arguments, so every instance
        // takes its position, type and length from the caller.
        this.currentPosition = 0;
        this.type = 15;
        this.length = 0;
        this.currentPosition = currentPosition;
        this.type = type;
        this.length = length;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getType() {
        return this.type;
    }

    public int getLength() {
        return this.length;
    }
}
