/*
 * Holds the dashboard's widget configurations in an ordered list and can save and restore their
 * placement as text. serialize writes one entry per widget and load reads the entries back by
 * position. Removals, updates and reloads are reported to an optional DashboardHost listener. A
 * failed load puts back copies of the configurations taken before it started.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

public class WidgetStore {
   /**
    * Insertion order is the widget index used by getWidget, indexOf and load. The list is set to
    * null by reset.
    */
   private ArrayList<WidgetConfig> widgets = new ArrayList<WidgetConfig>();
   DashboardHost listener = null;

   public WidgetStore() {
      super();
   }

   /**
    * Removes the widgets one at a time through the iterator. The listener hears about each widget
    * after it has left the list.
    */
   public final void removeAll() {
      Iterator<WidgetConfig> i = widgets.iterator();
      WidgetConfig config;
      while (i.hasNext()) {
         config = i.next();
         i.remove();
         if (listener != null) {
            listener.onWidgetRemoved(config);
         }
      }
   }

   /**
    * Each line of the state is one widget, with fields name, column, row, width, height, flags and
    * visibility. Line i updates the widget at index i. A null or empty state does nothing and
    * fires no listener call.
    */
   public final void load(String state) throws WidgetException {
      if (!StringUtils.isEmpty(state)) {
         state = StringUtils.normalize(state);
         int nb = widgets.size();

         // au cas où si jamais ça merde en route !
         ArrayList<WidgetConfig> widgetsBack = new ArrayList<WidgetConfig>(nb);
         for (WidgetConfig widget : widgets) {
            widgetsBack.add(widget.copy());
         }
         boolean bOk = false;
         try {
            String[] widgetsString = StringUtils.splitLines(state);
            WidgetConfig config = null;
            String name;
            int column, row, locationFlag, width, height, flags;
            boolean bVisible;
            for (int i = 0, length = widgetsString.length; i < length; i++) {
               state = widgetsString[i];
               String[] params = StringUtils.splitFields(state);
               try {

                  name = getField(params, 0);
                  // Column and row accept -1 to 1000, width and height 0 to 1000, flags any
                  // non-negative int, and visibility only 0 or 1. Any value outside its range
                  // raises ParseException.
                  column = parseIntField(params, 1, -1, 1000);
                  row = parseIntField(params, 2, -1, 1000);
                  width = parseIntField(params, 3, 0, 1000);
                  height = parseIntField(params, 4, 0, 1000);
                  flags = parseIntField(params, 5, 0, Integer.MAX_VALUE);
                  bVisible = parseIntField(params, 6, 0, 1) > 0;
                  config = getWidget(i);
                  if (config == null) {
                     // When there are more lines than widgets, the extra lines are ignored. The
                     // load still counts as a success.
                     break;
                  }
                  // The stored name must match the name on the line according to
                  // StringUtils.compare with 20 as the third argument. Otherwise a WidgetException
                  // with messages[0] is raised.
                  if (StringUtils.compare(config.getName(), name, 20) != 0) {
                     // nom inacceptable
                     throw new WidgetException(this, MessageFormatter
                           .format(messages[0]));
                  }
                  config.setRow(row);
                  config.setColumn(column);
                  config.setHeight(height);
                  config.setWidth(width);
                  config.setFlags(flags);
                  config.setVisible(bVisible);
                  if (listener != null) {
                     listener.onWidgetUpdated(config);
                  }
               } catch (ParseException e) {
                  // The error text gives the line and the field index, taken from the
                  // ParseException offset and passed through ValueConverter.incrementPositive.
                  throw new WidgetException(
                        this,
                        MessageFormatter.format(messages[1],
                              state,
                              String.valueOf(ValueConverter.incrementPositive(e
                                    .getErrorOffset()))));
               }
            }

            bOk = true;
         } finally {
            if (bOk) {
               if (listener != null) {
                  listener.onLayoutChanged();
               }
            } else {
               widgets = widgetsBack;
            }
         }

      }
   }

   /**
    * Writes the fields in the same order that load reads them, separated by tabs, with visibility
    * written as 1 or 0. Entries are separated by messages[3]. An empty store gives an empty
    * string.
    */
   public final String serialize() {
      StringBuilder widgetState = new StringBuilder();
      for (WidgetConfig config : widgets) {
         if (widgetState.length() > 0) {
            widgetState.append(messages[3]);
         }
         widgetState.append(config.getName());
         widgetState.append("\t");
         widgetState.append(config.getColumn());
         widgetState.append("\t");
         widgetState.append(config.getRow());
         widgetState.append("\t");
         widgetState.append(config.getWidth());
         widgetState.append("\t");
         widgetState.append(config.getHeight());
         widgetState.append("\t");
         widgetState.append(config.getFlags());
         widgetState.append("\t");
         widgetState.append(config.isVisible() ? 1 : 0);
      }
      return widgetState.toString();
   }

   /**
    * Fails with a ParseException whose error offset is the field index, both when the field is
    * absent and when it is out of [min, max]. For example, a width of 1001 fails with offset 3.
    */
   private int parseIntField(String[] fields, int idxField, int min, int max)
         throws ParseException {
      int value = 0;
      if (fields.length > idxField) {
         value = ValueConverter.parseInt(fields[idxField]);
         if (min <= value && value <= max) {
            return value;
         }
         // --> Erreur de format
      }
      throw new ParseException(messages[4], idxField);
   }

   /**
    * Renvoie la chaine contenue dans le champ #idxField. Lève une
    * ParseException si #idxField dépasse la taille de #fields.
    * 
    * @param fields
    *           les champs d'une ligne, séparés par une tabulation
    * @param idxField
    *           désigne le n° du champs qu'il faut lire
    * @return String
    */
   private String getField(String[] fields, int idxField)
         throws ParseException {
      if (fields.length > idxField) {
         return fields[idxField];
      }
      throw new ParseException(messages[2], idxField);
   }

   /**
    * Appends at the end of the list without notifying the listener. Each parameter is replaced by
    * its getClone() result inside the caller's own array, and a null element would throw
    * NullPointerException.
    */
   public final WidgetConfig addWidget(String name, String label,
         WDObjet... parameters) {
      WidgetConfig widgetConfig = new WidgetConfig(this);

      widgetConfig.setName(name);
      widgetConfig.setLabel(label);
      int idx = 0;
      for (int length = parameters.length; idx < length; idx++) {
         parameters[idx] = parameters[idx].getClone();
      }
      widgetConfig.setParameters(parameters);
      widgets.add(widgetConfig);
      return widgetConfig;
   }

   /**
    * After reset the list is null, so every other method that touches it, such as size or
    * addWidget, throws NullPointerException.
    */
   public void reset() {
      if (widgets != null) {
         for (WidgetConfig widget : widgets) {
            widget.reset();
         }
         widgets.clear();
         widgets = null;
      }
   }

   /**
    * The listener is notified even when the configuration was not in the list.
    */
   public final void removeWidget(WidgetConfig widgetConfig) {
      widgets.remove(widgetConfig);
      if (listener != null) {
         listener.onWidgetRemoved(widgetConfig);
      }
   }

   /**
    * Returns null for any index outside 0 to size-1. load uses this null to stop early.
    */
   public final WidgetConfig getWidget(int index) {
      if (index >= 0 && index < widgets.size()) {
         return widgets.get(index);
      }
      return null;
   }

   public void setListener(DashboardHost listener) {
      this.listener = listener;
   }

   public final int countVisible() {
      int nb = 0;
      for (WidgetConfig config : widgets) {
         if (config.isVisible()) {
            nb++;
         }
      }
      return nb;

   }

   public final int indexOf(WidgetConfig config) {
      return widgets.indexOf(config);
   }

   public final int size() {
      return widgets.size();
   }

   public final int countHidden() {
      return size() - countVisible();
   }

   /**
    * Text table used by position: 0 for a name mismatch, 1 for a line parse error, 2 for a missing
    * field, 3 as the entry separator in serialize, and 4 for an invalid integer.
    */
   private static final String[] messages;
   static {
      messages = new String[] { xorDecode(stringToChars("")),
            xorDecode(stringToChars("")),
            xorDecode(stringToChars("")),
            xorDecode(stringToChars("")),
            xorDecode(stringToChars("")) };
   }

   private static String xorDecode(char[] source) {
      for (int i = 0, len = source.length; len > i; i++) {
         source[i] ^= (char) getKey(i % 5);
      }
      return new String(source).intern();
   }

   private static int getKey(int i) {
      switch (i) {
         case 0:
            return 0x1a;
         case 2:
            return 0x79;
         case 1:
            return 0x72;
         case 3:
            return 0x75;
      }
      return 0x16;
   }

   private static char[] stringToChars(String code) {
      char[] s = code.toCharArray();
      if (s.length == 1) {
         s[0] ^= 0x16;
      }
      return s;
   }
}
