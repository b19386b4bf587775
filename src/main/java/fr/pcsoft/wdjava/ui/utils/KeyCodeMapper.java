/*
 * Translates Android KeyEvent key codes into the virtual key codes held in the constants below,
 * through one static method. The contiguous Android ranges (digits, letters, numeric keypad, F1 to
 * F12) map by offset, Clear and Num Lock by single checks, and the remaining keys through a
 * switch. Codes it doesn't handle give 0. Left and right variants of a modifier share one result.
 */
package fr.pcsoft.wdjava.ui.utils;

public class KeyCodeMapper {

    // Touches de navigation
    private static final int KEY_LEFT   = 0x25;
    private static final int KEY_UP     = 0x26;
    private static final int KEY_RIGHT  = 0x27;
    private static final int KEY_DOWN   = 0x28;

    // Touches de fonction
    private static final int KEY_F1           = 0x70;
    private static final int KEY_PRINT_SCREEN = 0x9a;

    // Lettres A à Z (0x41 à 0x5A)
    // Chiffres 0 à 9 (0x30 à 0x39)
    private static final int KEY_A              = 0x41;
    private static final int KEY_Z              = 0x5a;
    private static final int KEY_ZERO           = 0x30;
    private static final int KEY_NINE           = 0x39;
    private static final int KEY_NUMPAD0        = 0x60;

    // Clavier principal
    private static final int KEY_TAB            = 0x09;
    private static final int KEY_ALT            = 0x12;
    private static final int KEY_PAUSE          = 0x13;
    private static final int KEY_CAPS_LOCK      = 0x14;
    private static final int KEY_ESCAPE         = 0x1b;
    private static final int KEY_SPACE          = 0x20;

    private static final int KEY_BACKSPACE      = 0x08;

    // Navigation spéciale
    private static final int KEY_PAGE_UP        = 0x21;
    private static final int KEY_PAGE_DOWN      = 0x22;
    private static final int KEY_END            = 0x23;
    private static final int KEY_HOME           = 0x24;

    // Modifiers (SHIFT, CTRL, META)
    private static final int KEY_SHIFT          = 0x10;
    private static final int KEY_CONTROL        = 0x11;
    private static final int KEY_META           = 0x20c;

    // Symboles
    private static final int KEY_BACKQUOTE      = 0xc0;
    private static final int KEY_COMMA          = 0x2c;

    // Touches d'action
    private static final int KEY_MINUS          = 0x2d;
    private static final int KEY_DELETE         = 0x2e;
    private static final int KEY_CLEAR          = 0x0c;
    private static final int KEY_BACKSLASH      = 0x5c;
    private static final int KEY_SLASH          = 0x2f;

    private static final int KEY_INSERT         = 0x9b;

    // Caractères spéciaux
    private static final int KEY_PLUS           = 0x209;
    private static final int KEY_NUM_LOCK       = 0x90;
    private static final int KEY_SCROLL_LOCK    = 0x91;

    // Ponctuation
    private static final int KEY_SEMICOLON      = 0x3b;
    private static final int KEY_EQUALS         = 0x3d;
    private static final int KEY_LEFT_BRACKET   = 0x5b;
    private static final int KEY_RIGHT_BRACKET  = 0x5d;
    private static final int KEY_QUOTE          = 0xde;

    /**
     * Private because the class only offers the static mapping.
     */
    private KeyCodeMapper() {}

    /**
     * Convert an Android keyCode to a virtual key code.
     * @param androidKeyCode Android keyCode value
     * @return corresponding virtual key code, or 0 if not handled
     */
    public static int toVirtualKey(int androidKeyCode) {
        // vk is assigned on every path. The ranges are tested first, so the switch sees only codes
        // outside them.
        int vk;
        // KEYCODE_0..KEYCODE_9 (7 to 16) become 0x30..0x39. Example: KEYCODE_5 = 12 gives 12 - 7 +
        // 0x30 = 0x35.
        if (androidKeyCode >= 0x7 && androidKeyCode <= 0x10) {
            vk = (androidKeyCode - 0x7) + KEY_ZERO;
        } else if (androidKeyCode >= 0x1d && androidKeyCode <= 0x36) {
            // KEYCODE_A..KEYCODE_Z (29 to 54) become 0x41..0x5A. Example: KEYCODE_C = 31 gives 31
            // - 29 + 0x41 = 0x43.
            vk = (androidKeyCode - 0x1d) + KEY_A;
        } else if (androidKeyCode >= 0x90 && androidKeyCode <= 0x99) {
            // Numeric keypad 0 to 9 (144 to 153) count up from KEY_NUMPAD0. Example:
            // KEYCODE_NUMPAD_3 = 147 gives 0x63.
            vk = (androidKeyCode - 0x90) + KEY_NUMPAD0;
        } else if (androidKeyCode >= 0x83 && androidKeyCode <= 0x8e) {
            // F1..F12 (131 to 142) become 0x70..0x7B. Example: KEYCODE_F5 = 135 gives 135 - 131 +
            // 0x70 = 0x74.
            vk = (androidKeyCode - 0x83) + KEY_F1;
        } else if (androidKeyCode == 0x1c) {
            // KEYCODE_CLEAR (28) here and KEYCODE_NUM_LOCK (143) just below are single codes
            // beside the ranges.
            vk = KEY_CLEAR;
        } else if (androidKeyCode == 0x8f) {
            vk = KEY_NUM_LOCK;
        }
        else
            switch (androidKeyCode) {
                // Arrow keys: KEYCODE_DPAD_UP, DOWN, LEFT and RIGHT are 19 to 22.
                case 19:
                    vk = KEY_UP;
                    break;
                case 20:
                    vk = KEY_DOWN;
                    break;
                case 21:
                    vk = KEY_LEFT;
                    break;
                case 22:
                    vk = KEY_RIGHT;
                    break;
                case 55:
                    vk = KEY_COMMA;
                    break;
                case 56:
                    vk = KEY_DELETE;
                    break;
                // Left and right Alt (57, 58) give one code, and so do the Shift, Ctrl and Meta
                // pairs below.
                case 57:
                case 58:
                    vk = KEY_ALT;
                    break;
                case 59:
                case 60:
                    vk = KEY_SHIFT;
                    break;
                case 61:
                    vk = KEY_TAB;
                    break;
                case 62:
                    vk = KEY_SPACE;
                    break;
                // KEYCODE_ENTER (66) has no named constant here and is returned as the literal 13.
                case 66:
                    vk = 13;
                    break;
                case 67:
                    // KEYCODE_DEL (67) is the backspace key.
                    vk = KEY_BACKSPACE;
                    break;
                case 68:
                    vk = KEY_BACKQUOTE;
                    break;
                case 69:
                    vk = KEY_MINUS;
                    break;
                case 70:
                    vk = KEY_EQUALS;
                    break;
                case 71:
                    vk = KEY_LEFT_BRACKET;
                    break;
                case 72:
                    vk = KEY_RIGHT_BRACKET;
                    break;
                case 73:
                    vk = KEY_BACKSLASH;
                    break;
                case 74:
                    vk = KEY_SEMICOLON;
                    break;
                case 75:
                    vk = KEY_QUOTE;
                    break;
                case 76:
                    vk = KEY_SLASH;
                    break;
                case 92:
                    // KEYCODE_PAGE_UP and KEYCODE_PAGE_DOWN are 92 and 93.
                    vk = KEY_PAGE_UP;
                    break;
                case 93:
                    vk = KEY_PAGE_DOWN;
                    break;
                case 111:
                    vk = KEY_ESCAPE;
                    break;
                case 112:
                    vk = KEY_DELETE;
                    break;
                case 113:
                case 114:
                    vk = KEY_CONTROL;
                    break;
                case 115:
                    vk = KEY_CAPS_LOCK;
                    break;
                case 116:
                    vk = KEY_SCROLL_LOCK;
                    break;
                case 117:
                case 118:
                    vk = KEY_META;
                    break;
                case 120:
                    // KEYCODE_SYSRQ (120) maps to KEY_PRINT_SCREEN, and KEYCODE_BREAK (121) maps
                    // to KEY_PAUSE.
                    vk = KEY_PRINT_SCREEN;
                    break;
                case 121:
                    vk = KEY_PAUSE;
                    break;
                case 122:
                    // KEYCODE_MOVE_HOME and KEYCODE_MOVE_END are 122 and 123.
                    vk = KEY_HOME;
                    break;
                case 123:
                    vk = KEY_END;
                    break;
                case 124:
                    // KEYCODE_INSERT (124) gives -1, which differs from the 0 returned for
                    // unmapped codes.
                    vk = -1;
                    break;
                default:
                    // Any other code, negative ones included, yields 0.
                    vk = 0;
                    break;
            }
        return vk;
    }
}
