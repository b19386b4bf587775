package fr.pcsoft.wdjava.ui.champs.agencement;

import android.graphics.Point;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.ArrayList;

public final class AgencementManager extends ArrayList<AgencementCandidate> {
   AgencementHost host = null;
   private static final String INDEX_ERROR_MESSAGE = decode(toChars(""));
   private int defaultIndex = -1;
   private int currentIndex = -1;

   public final void refresh() {
      int bestIndex = this.computeIndex();
      boolean changed = false;
      if (this.currentIndex >= 0) {
         changed = this.setIndex(bestIndex);
      } else {
         changed = true;
         if (bestIndex == this.defaultIndex) {
            this.currentIndex = bestIndex;
         } else {
            this.setIndex(bestIndex);
         }
      }

      if (changed) {
         MainThread.post2(new AgencementNotifier(this));
      }

   }

   public AgencementManager(AgencementHost host) {
      this.host = host;
   }

   public final void setDefaultIndex(int defaultIndex) {
      this.defaultIndex = defaultIndex;
   }

   public static final AgencementManager fromComponent(UIContext component) {
      while (component != null) {
         AgencementHost host = component.getObjOrParentOfType(AgencementHost.class);
         if (host == null) {
            break;
         }

         AgencementManager manager = host.getAgencementManager();
         if (manager != null) {
            return manager;
         }

         // A host without a manager: go on searching from its parent
         if (component == host) {
            component = component.getPere();
            continue;
         }

         component = (UIContext)host;
      }

      return null;
   }

   public final int computeIndex() {
      int count = this.size();
      if (count == 0) {
         return -1;
      } else {
         Point displaySize;
         int flags = this.host.getAgencementComparisonFlags();
         if ((flags & 2) == 2) {
            displaySize = HardwareLayerManager.getInstance().getScreenSize(true);
         } else {
            displaySize = new Point();
            this.host.getDisplaySize(displaySize);
         }

         AgencementCandidate best = this.get(0);

         for (int i = 1; i < count; ++i) {
            best = best.pickBetter(this.get(i), displaySize.x, displaySize.y, flags);
         }

         return this.indexOf(best);
      }
   }

   public final void addItem(int flags, int width, int height, int displayWidth, int displayHeight, int referenceDpi, int mode) {
      int widthPx = DisplayUtils.toPx(width, this.host.getDisplayUnit());
      int heightPx = DisplayUtils.toPx(height, this.host.getDisplayUnit());
      int densityDpi = DisplayUtils.getDensityDpi();
      if (displayHeight > 0) {
         displayHeight = (int)Math.floor((double)displayHeight * ((double)densityDpi / (double)referenceDpi));
      }

      if (displayWidth > 0) {
         displayWidth = (int)Math.floor((double)displayWidth * ((double)densityDpi / (double)referenceDpi));
      }

      this.add(new AgencementCandidate(flags, widthPx, heightPx, displayWidth, displayHeight, mode));
   }

   public final boolean setIndex(int index) {
      if (index < 0 || index >= this.size()) {
         WDErreurManager.raiseError(MessageFormatter.formatMessage(INDEX_ERROR_MESSAGE, new String[]{String.valueOf(ValueConverter.incrementPositive(this.currentIndex)), this.host.getName()}));
      }

      int previousIndex = this.currentIndex;
      if (previousIndex != index) {
         AgencementCandidate previous = null;
         if (previousIndex >= 0) {
            previous = this.get(previousIndex);
         }

         this.currentIndex = index;
         this.host.onAgencementChanged(previous, this.get(this.currentIndex), this.currentIndex);
         return true;
      } else {
         return false;
      }
   }

   public final void releaseAndClear() {
      for (AgencementCandidate candidate : this) {
         candidate.release();
      }

      this.clear();
   }

   public final int getIndex() {
      return this.currentIndex == -1 ? this.defaultIndex : this.currentIndex;
   }

   public final AgencementCandidate getDefaultItem() {
      return this.defaultIndex < 0 ? null : this.get(this.defaultIndex);
   }

   private static String decode(char[] chars) {
      int length = chars.length;

      for (int i = 0; length > i; ++i) {
         char current = chars[i];
         char key = '\u0000';
         switch (i % 5) {
         case 0:
            key = 'c';
            break;
         case 1:
            key = '\"';
            break;
         case 2:
            key = 'u';
            break;
         case 3:
            key = 'J';
            break;
         default:
            key = '>';
         }

         chars[i] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 62);
      }

      return chars;
   }
}
