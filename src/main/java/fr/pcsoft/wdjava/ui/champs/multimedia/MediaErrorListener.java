/*
 * Reports playback errors from Android's MediaPlayer to the owning LecteurMedia. Unless that
 * player is set to ignore errors, it passes a CodedResult to the player's failure handler and then
 * stops playback. The CodedResult pairs a formatted message with the player's error code. The
 * message template is built once, when the class loads.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.media.MediaPlayer;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.media.CodedResult;

/**
 * Listener des erreurs de lecture des médias.
 */
class MediaErrorListener implements MediaPlayer.OnErrorListener {
  private static final String messageTemplate;
  final LecteurMedia outer;

  /**
   * Both branches return true, which tells MediaPlayer the error was handled, so it does not go on
   * to call its completion listener; the _iExtra detail is not passed on.
   */
  @Override
  public boolean onError(MediaPlayer _oPlayer, int _iCode, int _iExtra) {
    if (outer.isErreurIgnoree())
      return true;

    outer._executerCodeKO(new CodedResult(MessageFormatter.formatMessage(messageTemplate, new String[0]), _iCode));
    // Playback is stopped only after the failure handler has run.
    outer.arreter();
    return true;
  }

  MediaErrorListener(LecteurMedia outer) {
    this.outer = outer;
  }

  /**
   * Each char is XORed in place with one of five key values, chosen by its position modulo 5, and
   * the interned String of the result is returned.
   */
  private static String decryptChars(char[] rawBuffer) {
    int bufferLength = rawBuffer.length;

    for (int i = 0; i < bufferLength; i++) {
      char currentChar;
      switch (i % 5) {
        case 0:
          currentChar = (char) 123;
          break;
        case 1:
          currentChar = (char) 69;
          break;
        case 2:
          currentChar = (char) 23;
          break;
        case 3:
          currentChar = (char) 57;
          break;
        default:
          currentChar = (char) 109;
      }

      rawBuffer[i] = (char) (rawBuffer[i] ^ currentChar);
    }

    return new String(rawBuffer).intern();
  }

  /**
   * Only a one-char string is changed, by XOR with 109; strings of any other length come back as
   * their chars unchanged.
   */
  private static char[] prepareKey(String key) {
    char[] keyChars = key.toCharArray();
    if (keyChars.length == 1) {
      keyChars[0] = (char) (keyChars[0] ^ 109);
    }
    return keyChars;
  }

  static {
    messageTemplate = decryptChars(prepareKey(""));
  }
}
