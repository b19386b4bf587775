/*
 * Describes one layout candidate, made of flags, a size in pixels, an optional display size and an
 * orientation mode, and decides which of two candidates suits a display better. AgencementManager
 * adds candidates through addItem and folds its list through pickBetter, keeping the winner of
 * each pair, then looks up the winner's index.
 */
package fr.pcsoft.wdjava.ui.champs.agencement;

public class AgencementCandidate {
   private static final int FLAG_FIXED = 32;
   private static final int FLAG_LARGER = 16;
   private static final int FLAG_SHRINK = 128;
   private static final int FLAG_ORIENTATION = 256;
   private static final int FLAG_PREFERRED = 64;
   private static final int FLAG_NO_SCALE = 512;
   private static final int FLAG_NONE = 0;
   public static final int MODE_NONE = 0;
   public static final int MODE_LANDSCAPE = 1;
   public static final int MODE_STRETCH = 2;
   public static final int MODE_FIT = 2;
   public static final int MODE_EXACT = 1;
   /**
    * Starts at 64, the preferred bit, but the constructor always overwrites it with the given
    * flags.
    */
   private int flags = FLAG_PREFERRED;
   private int width = 0;
   private int height = 0;
   private int displayWidth = 0;
   private int displayHeight = 0;
   private int mode = 0;

   public final void release() {
   }

   public AgencementCandidate(int flags, int width, int height, int displayWidth, int displayHeight, int mode) {
      this.flags = flags;
      this.width = width;
      this.height = height;
      // Mode 1 swaps the two display dimensions
      if (mode == 1) {
         this.displayWidth = displayHeight;
         this.displayHeight = displayWidth;
      } else {
         this.displayWidth = displayWidth;
         this.displayHeight = displayHeight;
      }

      this.mode = mode;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   /**
    * Applies its tests in a fixed order and returns at the first one that separates the two
    * candidates: the preference flag, then orientation, then whether the size fits the display,
    * then area and shape.
    */
   public AgencementCandidate pickBetter(AgencementCandidate other, int displayX, int displayY, int comparisonFlags) {
      // A preferred candidate (flag 64 or no flags) wins over a non-preferred one
      if (this.flags != 0 || other.flags != 0) {
         boolean thisPreferred = (this.flags & FLAG_PREFERRED) == FLAG_PREFERRED || this.flags == 0;
         boolean otherPreferred = (other.flags & FLAG_PREFERRED) == FLAG_PREFERRED || other.flags == 0;
         if (thisPreferred && !otherPreferred) {
            return this;
         }

         if (!thisPreferred && otherPreferred) {
            return other;
         }
      }

      // A square display counts as landscape.
      boolean portrait = displayX < displayY;
      // Orientation matching, unless disabled by flag 1
      if ((comparisonFlags & 1) == 0) {
         // Mode 0 matches only a portrait display, mode 1 only a landscape one, and mode 2 matches
         // either. With a 1280x800 display, for example, a mode 0 candidate here loses to a mode 2
         // one.
         boolean thisPortrait = this.mode == 2 && portrait || this.mode == 0;
         boolean otherPortrait = other.mode == 2 && portrait || other.mode == 0;
         if (portrait == otherPortrait && portrait != thisPortrait) {
            return other;
         }

         if (portrait != otherPortrait && portrait == thisPortrait) {
            return this;
         }
      }

      int thisWidth;
      int thisHeight;
      int otherWidth;
      int otherHeight;
      // With bit 2 set, each positive display dimension replaces the matching plain dimension on
      // its own. AgencementManager then measures against the screen size instead of the host's
      // display size.
      if ((comparisonFlags & 2) == 2) {
         if (this.displayWidth > 0) {
            thisWidth = this.displayWidth;
         } else {
            thisWidth = this.width;
         }

         if (this.displayHeight > 0) {
            thisHeight = this.displayHeight;
         } else {
            thisHeight = this.height;
         }

         if (other.displayWidth > 0) {
            otherWidth = other.displayWidth;
         } else {
            otherWidth = other.width;
         }

         if (other.displayHeight > 0) {
            otherHeight = other.displayHeight;
         } else {
            otherHeight = other.height;
         }
      } else {
         thisWidth = this.width;
         thisHeight = this.height;
         otherWidth = other.width;
         otherHeight = other.height;
      }

      // A candidate fits when both dimensions are within the display. For an 800x1280 display,
      // 720x1200 fits and 1080x1920 doesn't, so the first candidate wins.
      boolean thisFits = thisWidth <= displayX && thisHeight <= displayY;
      boolean otherFits = otherWidth <= displayX && otherHeight <= displayY;
      if (otherFits && !thisFits) {
         return other;
      } else if (!otherFits && thisFits) {
         return this;
      } else {
         // This point is reached only when both candidates fit or neither does.
         int thisArea = thisWidth * thisHeight;
         int otherArea = otherWidth * otherHeight;
         if (otherFits && otherArea > thisArea) {
            return other;
         }

         // this wins when both fit and this is larger, when other's shape doesn't match the
         // display, or when this's shape does. A candidate whose width equals its height counts as
         // portrait. Otherwise other wins, for example when both fit with equal areas and only
         // other matches the display's shape.
         if (otherFits && thisArea != otherArea || portrait != (otherWidth <= otherHeight) || portrait == (thisWidth <= thisHeight)) {
            return this;
         }

         return other;
      }
   }
}
