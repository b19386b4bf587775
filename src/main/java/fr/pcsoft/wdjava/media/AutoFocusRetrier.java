/*
 * Keeps a camera refocusing in a loop on the main thread. The constructor posts this object to the
 * main-thread handler with a 2000 ms delay, run() starts an autofocus with this object as
 * callback, and every onAutoFocus result posts the next attempt whether or not focus succeeded.
 * stop() cancels focus, removes pending posts and clears active, so later runs and reschedules do
 * nothing.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.thread.MainThread;

final class AutoFocusRetrier implements Camera.AutoFocusCallback, Runnable {
 private static final String[] decodedStrings = {decodeString(stringToChars("")), decodeString(stringToChars(""))};
 
 private static final long FOCUS_RETRY_DELAY_MS = 2000;
 
 private boolean active;
 
 private final Camera camera;
 
 public AutoFocusRetrier(Camera camera) {
  this.camera = camera;
  active = true;
  scheduleFocus();
 }
 
 // Plans the next autofocus attempt while the retrier is active.
 private final void scheduleFocus() {
  try {
   if (active)
  		 MainThread.getHandler().postDelayed(this, FOCUS_RETRY_DELAY_MS);
	  return;
  } finally {
  }
 }
 
 @Override
 public synchronized void onAutoFocus(boolean success, Camera focusedCamera) {
  // The success flag is ignored; a failed focus is retried the same way as a good one.
  scheduleFocus();
 }
 
 synchronized void stop() {
  try {
   camera.cancelAutoFocus();
  } catch (RuntimeException ex) {
   AssertionReporter.logWithCause(decodedStrings[1], ex);
  }
  MainThread.getHandler().removeCallbacks(this);
  // Any run already dequeued still checks active, so it starts no new autofocus after stop.
  active = false;
 }
 
 @Override
 public void run() {
  if (active) {
   try {
    // If this throws, onAutoFocus is never called, so nothing reschedules and the loop ends after
    // the log.
    camera.autoFocus(this);
   } catch (RuntimeException ex) {
    AssertionReporter.logWithCause(decodedStrings[0], ex);
   }
  }
 }
 
 private static String decodeString(char[] c) {
  for(int i = 0, l = c.length; l > i; ++i)
   c[i] ^= i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 113 : 15) : 69) : 58) : 67;
  return new String(c).intern();
 }
 
 private static char[] stringToChars(String str) {
  char[] c = str.toCharArray();
  if (c.length == 1)
   c[0] ^= 113;
  return c;
 }
}
