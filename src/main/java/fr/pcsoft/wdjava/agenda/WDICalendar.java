/*
 * Converts between appointments (WDRendezVous) and a line-based calendar text made of nested,
 * named components that hold named properties. Parsing reads content lines through
 * ContentLineParser and lets ComponentBuilder nest them between beginKeyword and endKeyword lines.
 * It then turns every Event child of every top-level ICalendar into an appointment. Export goes
 * the other way: each appointment becomes an Event built in propertyOrder, all the Events hang
 * under one ICalendar, and CalendarWriter renders the tree. Name-to-class tables and reflective
 * factory lookup let other code create components and properties by name, while the escaping and
 * list helpers serve the property values.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.env.ProductInfo;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileInfo;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static members; every nested class is a property or component type that the static
 * initializer registers by name.
 */
public class WDICalendar {
  /**
   * Shared constants read by fixed index: 0 replaces an escaped n or N in unescapeText, 1 names
   * the static factory field read by reflection, 2 and 3 are the messages logged when a component
   * or property factory cannot be read, and 4 is the set of characters that escapeText prefixes
   * with a backslash.
   */
  private final static String literals[];
  /**
   * Filled once in the static initializer and only read afterwards, by getComponentClass. That
   * method upper-cases the name first, so a key is reachable only if it contains no lower-case
   * letters.
   */
  private final static HashMap<String,Class<? extends CalendarComponent>> componentClasses=new HashMap<>();
  /**
   * Same shape as componentClasses, for property names; it is read by getPropertyClass.
   */
  private final static HashMap<String,Class<? extends CalendarExtension>> propertyClasses=new HashMap<>();

  /**
   * Converters turn one kind of value to and from its text form through parse and format. They are
   * package-private so the property types can hand them to splitValues and joinValues.
   */
  final static PropertyType<Integer> integerConverter=new IntegerConverter();
  final static PropertyType<String> stringConverter=new StringConverter();
  final static PropertyType<DateValue> dateValueConverter=new DateValueConverter();
  final static PropertyType<TextValue> textValueConverter=new TextValueConverter();
  /**
   * Only RecurrenceRule.getConverter returns this one.
   */
  private final static PropertyType<RepetitionValue> repetitionConverter=new RepetitionConverter();

  /**
   * parseComponents compares these against each line's name, ignoring case, to open or close a
   * component.
   */
  private final static String beginKeyword;
  private final static String separatorKey;
  private final static String endKeyword;

  /**
   * Decodes the byte input in parseEvents and the stream in parseStream, and is the fallback
   * charset for parseFile when PathResolver returns no file info.
   */
  private final static String charsetName;
  static {
    // Each constant here is the result of toKeyChars followed by decodeChars on a literal.
    beginKeyword=decodeChars(toKeyChars(""));
    separatorKey=decodeChars(toKeyChars(""));
    endKeyword=decodeChars(toKeyChars(""));
    charsetName=decodeChars(toKeyChars(""));

    // The helper methods read these entries by position, so inserting or reordering entries
    // changes what each helper uses.
    literals=new String[]{
      decodeChars(toKeyChars("")),
      decodeChars(toKeyChars("")),
      decodeChars(toKeyChars("")),
      decodeChars(toKeyChars("")),
      decodeChars(toKeyChars(""))
    };

    // A component registered here is found by getComponentClass; to be creatable it also needs the
    // static field named by literals[1], which getComponentFactory reads.
    componentClasses.put(decodeChars(toKeyChars("")),ICalendar.class);
    componentClasses.put(decodeChars(toKeyChars("")), Event.class);

    // A new property type needs both an entry here for getPropertyClass and the static field named
    // by literals[1] for getPropertyFactory.
    propertyClasses.put(decodeChars(toKeyChars("")),ProductId.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Uid.class);
    propertyClasses.put(decodeChars(toKeyChars("")),DateStart.class);
    propertyClasses.put(decodeChars(toKeyChars("")),DateEnd.class);
    propertyClasses.put(decodeChars(toKeyChars("")),DateTimeStamp.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Organizer.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Description.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Summary.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Location.class);
    propertyClasses.put(decodeChars(toKeyChars("")),TimezoneId.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Categories.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Priority.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Comment.class);
    propertyClasses.put(decodeChars(toKeyChars("")),Attendee.class);
    propertyClasses.put(decodeChars(toKeyChars("")),RecurrenceRule.class);
  }

  /**
   * Decodes the bytes with charsetName, parses them into top-level calendars, and converts the
   * children returned by getChildren(Event.class) into appointments in document order. If no
   * calendar holds an event, the list is empty. An IOException is rethrown as RendezVousException
   * with only its message, so the original stack trace is lost.
   */
  @SuppressWarnings("unchecked")
  public final static List<WDRendezVous> parseEvents(byte[] pBaData) throws RendezVousException {
    List<WDRendezVous> events=new LinkedList<>();
    try {
      List<ICalendar> arList=parseString(ValueConverter.decodeString(pBaData,charsetName));
      for (ICalendar cal:arList) {
        final List<Event> calendarEvents=cal.getChildren(Event.class);
        for (Event event:calendarEvents) {
          events.add(event.toRendezVous());
        }
      }
    } catch (IOException e) {
      throw new RendezVousException(e.getMessage());
    }
    return events;
  }

  /**
   * Accepts either one appointment or a collection. Elements of a collection that are not
   * appointments are skipped silently, and an argument that is neither still yields a calendar
   * with no events rather than an error.
   */
  public final static String exportToString(WDObjet pWDMereEvent) throws RendezVousException {
    List<WDRendezVous> events=new LinkedList<WDRendezVous>();
    WDRendezVous event=pWDMereEvent.checkType(WDRendezVous.class);
    if (event!=null) {
      events.add(event);
    } else {
      IWDCollection colEvent=pWDMereEvent.checkType(IWDCollection.class);
      if (colEvent!=null) {
        // The total count is narrowed to int, and elements are fetched by index from 0 to that
        // count minus one.
        int nb=(int)colEvent.getNbElementTotal();
        for (int i = 0; i < nb; i++) {
          event=colEvent.getElementByIndice(i).checkType(WDRendezVous.class);
          if (event!=null) {
            events.add(event);
          }
        }
      }
    }
    return exportEvents(events);
  }

  /**
   * Builds one calendar holding one Event per appointment, in list order, and returns its text; an
   * empty list gives a calendar with no events. An IOException while writing becomes a
   * RendezVousException that carries only the message.
   */
  public final static String exportEvents(List<WDRendezVous> pArEvent) throws RendezVousException {
    ICalendar calendar=ICalendar.CREATOR.create();
    for (WDRendezVous event:pArEvent) {
      calendar.addChild(new Event(event));
    }
    CalendarWriter sw=new CalendarWriter(new StringWriter());
    try {
      sw.writeComponent(calendar);
      // Flushing before toString pushes anything CalendarWriter still buffers through to the
      // StringWriter first.
      sw.flush();
      return sw.toString();
    } catch (IOException e) {
      throw new RendezVousException(e.getMessage());
    } finally {
      // Runs on both success and failure; by the time it runs, the returned string has already
      // been built.
      StreamUtils.closeQuietly(sw);
    }
  }

  /**
   * Upper-cases the name before the lookup. An unknown name returns null, and a null name throws
   * NullPointerException.
   */
  public final static Class<? extends CalendarComponent> getComponentClass(String pName) {
    return componentClasses.get(pName.toUpperCase());
  }

  /**
   * Same lookup rules as getComponentClass, applied to the property table.
   */
  public final static Class<? extends CalendarExtension> getPropertyClass(String pName) {
    return propertyClasses.get(pName.toUpperCase());
  }

  /**
   * Reads the stream with charsetName and closes the parser in finally, whether parsing succeeds
   * or throws.
   */
  private final static List<ICalendar> parseStream(InputStream pInputStream) throws IOException {
    ContentLineParser clp=new ContentLineParser(new InputStreamReader(pInputStream,charsetName));
    try {
      return parseComponents(clp);
    } finally {
      StreamUtils.closeQuietly(clp);
    }
  }

  /**
   * Used by parseEvents on already decoded text; the parser is closed in finally even when parsing
   * throws.
   */
  private final static List<ICalendar> parseString(String pDataToParse) throws IOException {
    ContentLineParser clp=new ContentLineParser(new StringReader(pDataToParse));
    try {
      return parseComponents(clp);
    } finally {
      StreamUtils.closeQuietly(clp);
    }
  }

  /**
   * Uses the charset that PathResolver reports for the file when it returns file info, otherwise
   * charsetName.
   */
  private final static List<ICalendar> parseFile(File pFileToParse) throws IOException {
    String charset=charsetName;
    FileInfo fileInfo=PathResolver.getFileInfo(pFileToParse);
    if (fileInfo!=null) {
      charset=fileInfo.getCharset();
    }
    ContentLineParser clp=new ContentLineParser(new InputStreamReader(new FileInputStream(pFileToParse),charset));
    try {
      return parseComponents(clp);
    } finally {
      StreamUtils.closeQuietly(clp);
    }
  }

  /**
   * Reads one content line at a time into a single ContentLine, reset before each read, until
   * parse returns false; then it returns the builder's result. A beginKeyword line opens a
   * component named by its value. While no component is open, every other line, end lines
   * included, is dropped. Inside a component, an endKeyword line closes the component named by its
   * value, and any other line becomes a property with its parameters. Example: begin A, then X:1,
   * then end A, yields component A holding property X.
   */
  private static List<ICalendar> parseComponents(ContentLineParser pClp) throws IOException {
    ComponentBuilder comps=new ComponentBuilder();
    ContentLine currentLine=new ContentLine();
    while (true) {
      currentLine.reset();
      if (!pClp.parse(currentLine)) {
        return comps.getResult();
      }
      // The version is copied on every line, before the line is interpreted, so the builder sees
      // it as soon as the parser reports it.
      comps.setVersion(pClp.getVersion());
      if (beginKeyword.equalsIgnoreCase(currentLine.name)) {
        comps.beginComponent(currentLine.value);
        continue;
      }
      ICalendar currentComp=comps.getCurrent();
      // Lines outside any open component end up here and are ignored.
      if (currentComp==null) {
        continue;
      } else if (endKeyword.equalsIgnoreCase(currentLine.name)) {
        comps.endComponent(currentLine.value);
        continue;
      } else {
        comps.addProperty(currentLine.name,currentLine.value,currentLine.parameters);
      }
    }
  }

  /**
   * Prefixes each character found in literals[4] with a backslash. Null or empty text comes back
   * unchanged. Text with no such character comes back as the same instance, because the builder is
   * created only at the first match. For xy where y is in the set, the builder starts at i=1
   * holding x, then receives a backslash and y, giving x\y.
   */
  protected static String escapeText(String pText) {
    if (StringUtils.isEmpty(pText)) {
      return pText;
    }
    String delimiters=literals[4];
    int len=pText.length();
    StringBuilder sbResult=null;
    char car;
    for (int i = 0; i < len; ++i) {
      car=pText.charAt(i);
      if (delimiters.indexOf(car)>=0) {
        if (sbResult==null) {
          sbResult=new StringBuilder(pText.length());
          sbResult.append(pText.substring(0,i));
        }
        sbResult.append('\\');
      }
      // Before the first match nothing is copied; the unchanged prefix is added in one substring
      // call when the builder is created.
      if (sbResult!=null) {
        sbResult.append(car);
      }
    }
    return sbResult!=null?sbResult.toString():pText;
  }

  /**
   * A backslash is dropped and the next character is kept literally, except n or N, which become
   * literals[0]. Example a\nb: at i=2 the builder is created holding a, because substring up to
   * i-1 leaves out the backslash; then literals[0] and b are appended. A trailing lone backslash
   * is dropped if an earlier escape exists, but if it is the only one, the text comes back
   * unchanged with the backslash.
   */
  static String unescapeText(String pText) {
    if (StringUtils.isEmpty(pText)) {
      return pText;
    }
    int len=pText.length();
    StringBuilder sbResult=null;
    boolean escapeFound=false;
    char car;
    for (int i = 0; i < len; ++i) {
      car=pText.charAt(i);
      if (escapeFound) {
        if (sbResult==null) {
          sbResult=new StringBuilder(pText.length());
          sbResult.append(pText.substring(0,i-1));
        }
        if (car=='n'||car=='N') {
          sbResult.append(literals[0]);
        } else {
          sbResult.append(car);
        }
        escapeFound=false;
      } else {
        if (car=='\\') {
          escapeFound=true;
        } else if (sbResult!=null) {
          sbResult.append(car);
        }
      }
    }
    return sbResult!=null?sbResult.toString():pText;
  }

  /**
   * Formats each value with the converter and places pSeparator between values, never before the
   * first; 1 and 2 with a comma give 1,2. A null or empty list gives the empty string. The
   * separator test looks at the builder's length, so when a leading value formats to empty text,
   * no separator follows it. Separators inside formatted values are not escaped here.
   */
  static <T> String joinValues(List<T> pValue,char pSeparator,PropertyType<T> pConverter) {
    if (pValue==null||pValue.isEmpty()) {
      return "";
    }
    StringBuilder sb=new StringBuilder();
    for (T val:pValue) {
      if (sb.length()>0) {
        sb.append(pSeparator);
      }
      sb.append(pConverter.format(val));
    }
    return sb.toString();
  }

  /**
   * Splits on pSeparator except where it follows a backslash, and passes each segment untrimmed,
   * backslashes still in place, to the converter. With a comma, a,b\,c gives a and b\,c, while
   * a,,b gives two values because empty or whitespace-only segments are skipped. A null text
   * throws NullPointerException at length().
   */
  static <T> List<T> splitValues(String pText,char pSeparator,PropertyType<T> pConverter) {
    List<T> result=new LinkedList<T>();
    int len=pText.length();
    boolean escapeFound=false;
    char car;
    int start=0;
    String segment;
    for (int i=0; i<len; ++i) {
      car=pText.charAt(i);
      if (escapeFound) {
        // The character after a backslash counts as ordinary, so an escaped separator or escaped
        // backslash neither ends nor starts a segment.
        escapeFound=false;
      } else {
        if (car==pSeparator) {
          segment=pText.substring(start,i);
          if (!StringUtils.isEmpty(segment.trim())) {
            result.add(pConverter.parse(segment));
          }
          start=i+1;
        } else if (car=='\\') {
          escapeFound=true;
        }
      }
    }
    // The loop only emits a segment when it meets a separator, so the text after the last
    // separator is handled here.
    segment=pText.substring(start);
    if (!StringUtils.isEmpty(segment.trim())) {
      result.add(pConverter.parse(segment));
    }
    return result;
  }

  // Decodes an obfuscated string constant.
  private static String decodeChars(char[] pChars) {
    for (int i = 0, sz = pChars.length; i < sz; i++) {
      char tmp = pChars[i];
      int key = 0;
      switch (i % 5) {
        case 0:
          key = 35;
          break;
        case 1:
          key = 63;
          break;
        case 2:
          key = 7;
          break;
        case 3:
          key = 57;
          break;
        default:
          key = 27;
          break;
      }
      tmp = (char) (tmp ^ key);
      pChars[i] = tmp;
    }

    return new String(pChars).intern();
  }

  /**
   * A one-character input gets an extra XOR here before decodeChars applies its own key; longer
   * inputs pass through unchanged.
   */
  private static char[] toKeyChars(String pChars) {
    char[] chars=pChars.toCharArray();
    if (chars.length == 1) {
      chars[0]^=0x1b;
    }
    return chars;
  }

  /**
   * Reads the public static field named literals[1] from the given class; get(null) works because
   * the field is static. Any failure, such as a missing or inaccessible field, is logged with
   * literals[2], and null is returned. The cast is unchecked, so a field of the wrong type is not
   * caught here but only where the result is used.
   */
  @SuppressWarnings("unchecked")
  public final static <T extends CalendarComponent> ComponentFactory<T> getComponentFactory(Class<T> pType) {
    try {
      return (ComponentFactory<T>) pType.getField(literals[1]).get(null);
    } catch (Exception e) {
      AssertionReporter.logWithCause(literals[2],e);
    }
    return null;
  }

  /**
   * Same reflective lookup as getComponentFactory, logging literals[3] instead on failure.
   */
  @SuppressWarnings("unchecked")
  public final static <T extends CalendarExtension> ComponentFactory2<T> getPropertyFactory(Class<T> pType) {
    try {
      return (ComponentFactory2<T>) pType.getField(literals[1]).get(null);
    } catch (Exception e) {
      AssertionReporter.logWithCause(literals[3],e);
    }
    return null;
  }

  /**
   * Recurrence property holding a RepetitionValue, converted with repetitionConverter and linked
   * to EWDPropriete.PROP_REPETITION.
   */
  final static class RecurrenceRule extends AbstractSingleValue<RepetitionValue> {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<RecurrenceRule> CREATOR=new RecurrenceRuleFactory();

    RecurrenceRule() {
    }

    /**
     * Only a WDRepetition changes the value; any other object leaves the current value untouched.
     */
    @Override
    public void setFromObject(final WDObjet pWDObjet) {
      WDRepetition rep=pWDObjet.checkType(WDRepetition.class);
      if (rep!=null) {
        setValue(new RepetitionValue(rep));
      }
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    @Override
    protected RepetitionValue createDefault() {
      return new RepetitionValue();
    }

    /**
     * Empty means no value at all; a default RepetitionValue still counts as present.
     */
    @Override
    public boolean isEmpty() {
      return value==null;
    }

    protected RecurrenceRule(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_REPETITION;
    }

    @Override
    protected PropertyType<RepetitionValue> getConverter() {
      return repetitionConverter;
    }

    /**
     * The repetition is built from the parent's start date, so the appointment is left unchanged
     * if any of these is missing: the property link, the value, the parent, its DateStart, or the
     * built repetition. Otherwise PROP_AVECREPETITION is set to true before the repetition itself.
     * Because the start date is read from the parent rather than from the appointment, the order
     * in which extensions are applied does not matter here.
     */
    @Override
    protected void applyRepetition(WDObjet pRep) {
      EWDPropriete property=getProperty();
      if (property!=null) {
        RepetitionValue rValue=getValue();
        if (rValue!=null) {
          CalendarComponent parent=getParent();
          if (parent!=null) {
            DateStart start=parent.getExtension(DateStart.class);
            if (start!=null) {
              WDRepetition rep=rValue.toRepetition(start.getValue());
              if (rep!=null) {
                pRep.setProp(EWDPropriete.PROP_AVECREPETITION,true);
                pRep.setProp(property,rep);
              }
            }
          }
        }
      }
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Same position-keyed XOR as the outer decodeChars, with this class's own five keys; the
      // array is overwritten and the result interned.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 68; break;
          case 1: key = 87; break;
          case 2: key = 71; break;
          case 3: key = 74; break;
          default: key = 16; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    /**
     * Applies the extra single-character XOR before this class's decodeChars runs.
     */
    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x10;
      }
      return chars;
    }
  }

  /**
   * Free-text property linked to EWDPropriete.PROP_NOTE.
   */
  final static class Comment extends TextProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Comment> CREATOR=new CommentFactory();

    Comment() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_NOTE;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected Comment(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Cycles through its own five keys by index modulo 5, overwriting the array.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 106; break;
          case 1: key = 97; break;
          case 2: key = 50; break;
          case 3: key = 58; break;
          default: key = 106; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x6a;
      }
      return chars;
    }
  }

  /**
   * Integer property linked to EWDPropriete.PROP_IMPORTANCE.
   */
  final static class Priority extends IntegerProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Priority> CREATOR=new PriorityFactory();

    Priority() {
      super();
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_IMPORTANCE;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected Priority(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    /**
     * Clamps to the range 0 to 9 before storing, so 12 becomes 9 and -3 becomes 0. A null argument
     * throws NullPointerException on unboxing at the first comparison.
     */
    @Override
    public void setValue(Integer pValue) {
      if (pValue<0) {
        pValue=0;
      } else if (pValue>9) {
        pValue=9;
      }
      super.setValue(pValue);
    }

    @Override
    public void setFromObject(final WDObjet pWDObjet) {
      // Goes through the clamping setValue, so an out-of-range appointment value is stored at the
      // nearest bound.
      setValue(pWDObjet.getInt());
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Position-keyed XOR with this class's five keys; the array is overwritten and the result
      // interned.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 72; break;
          case 1: key = 124; break;
          case 2: key = 14; break;
          case 3: key = 126; break;
          default: key = 121; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x79;
      }
      return chars;
    }
  }

  /**
   * String-list property linked to EWDPropriete.PROP_CATEGORIE.
   */
  final static class Categories extends AbstractStringList {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Categories> CREATOR=new CategoriesFactory();

    Categories() {
      super();
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_CATEGORIE;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected Categories(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Same XOR scheme as the other helpers, with this class's key cycle.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 20; break;
          case 1: key = 102; break;
          case 2: key = 103; break;
          case 3: key = 110; break;
          default: key = 113; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x71;
      }
      return chars;
    }
  }

  /**
   * Text property linked to EWDPropriete.PROP_FUSEAUHORAIRE.
   */
  final static class TimezoneId extends TextProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<TimezoneId> CREATOR=new TimezoneIdFactory();

    TimezoneId() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_FUSEAUHORAIRE;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected TimezoneId(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // XORs in place, choosing the key by index modulo 5.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 125; break;
          case 1: key = 65; break;
          case 2: key = 16; break;
          case 3: key = 19; break;
          default: key = 1; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=1;
      }
      return chars;
    }
  }

  /**
   * Text property linked to EWDPropriete.PROP_LIEU.
   */
  final static class Location extends TextProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Location> CREATOR=new LocationFactory();

    Location() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_LIEU;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected Location(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Position-keyed XOR over the array, which is overwritten.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 8; break;
          case 1: key = 126; break;
          case 2: key = 7; break;
          case 3: key = 75; break;
          default: key = 39; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x27;
      }
      return chars;
    }
  }

  /**
   * Text property linked to EWDPropriete.PROP_TITRE; unlike most siblings, its no-argument
   * constructor is public.
   */
  final static class Summary extends TextProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Summary> CREATOR=new SummaryFactory();

    public Summary() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_TITRE;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected Summary(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Same position-keyed XOR, with this class's keys.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 95; break;
          case 1: key = 55; break;
          case 2: key = 49; break;
          case 3: key = 39; break;
          default: key = 122; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x7a;
      }
      return chars;
    }
  }

  /**
   * Text property linked to EWDPropriete.PROP_CONTENU.
   */
  final static class Description extends TextProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Description> CREATOR=new DescriptionFactory();

    Description() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_CONTENU;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected Description(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // XORs each character with the key for its index modulo 5.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 84; break;
          case 1: key = 74; break;
          case 2: key = 80; break;
          case 3: key = 58; break;
          default: key = 38; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x26;
      }
      return chars;
    }
  }

  /**
   * Contact property linked to EWDPropriete.PROP_INVITE. Event handles attendees apart from every
   * other property, in both directions, through one combined invite string.
   */
  final static class Attendee extends ContactProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Attendee> CREATOR=new AttendeeFactory();

    Attendee() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_INVITE;
    }

    /**
     * Builds an attendee straight from a name and an e-mail, through ContactProperty.
     */
    public Attendee(String pName,String pEMail) {
      super(pName,pEMail);
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Same in-place XOR scheme, with this class's key cycle.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 116; break;
          case 1: key = 83; break;
          case 2: key = 22; break;
          case 3: key = 6; break;
          default: key = 102; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x66;
      }
      return chars;
    }
  }

  /**
   * Contact property linked to EWDPropriete.PROP_AUTEUR.
   */
  final static class Organizer extends ContactProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Organizer> CREATOR=new OrganizerFactory();

    Organizer() {
    }

    public Organizer(String pName,String pEMail) {
      super(pName,pEMail);
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_AUTEUR;
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Position-keyed XOR with this class's keys; the result is interned.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 101; break;
          case 1: key = 114; break;
          case 2: key = 125; break;
          case 3: key = 71; break;
          default: key = 56; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x38;
      }
      return chars;
    }
  }

  /**
   * Date-time property with no appointment counterpart. The Event constructor never fills it from
   * the appointment, so it is added only if a freshly created instance is already non-empty.
   */
  final static class DateTimeStamp extends DateTimeProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<DateTimeStamp> CREATOR=new DateTimeStampFactory();

    DateTimeStamp() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return null;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected DateTimeStamp(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // XORs the array in place with a five-key cycle.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 1; break;
          case 1: key = 107; break;
          case 2: key = 19; break;
          case 3: key = 50; break;
          default: key = 50; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x32;
      }
      return chars;
    }
  }

  /**
   * End-date property linked to EWDPropriete.PROP_DATEFIN; for all-day appointments the Event
   * constructor strips its time part.
   */
  final static class DateEnd extends DateTimeProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<DateEnd> CREATOR=new DateEndFactory();

    public DateEnd() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_DATEFIN;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected DateEnd(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Same XOR scheme, using this class's keys.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 3; break;
          case 1: key = 30; break;
          case 2: key = 47; break;
          case 3: key = 95; break;
          default: key = 55; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x37;
      }
      return chars;
    }
  }

  /**
   * Start-date property linked to EWDPropriete.PROP_DATEDEBUT. On import, a start without a time
   * marks the appointment as all-day, and RecurrenceRule reads this property from the parent
   * component.
   */
  final static class DateStart extends DateTimeProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<DateStart> CREATOR=new DateStartFactory();

    DateStart() {
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_DATEDEBUT;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    protected DateStart(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Position-keyed XOR over the array, which is overwritten.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 22; break;
          case 1: key = 14; break;
          case 2: key = 111; break;
          case 3: key = 95; break;
          default: key = 24; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x18;
      }
      return chars;
    }
  }

  /**
   * Text property linked to EWDPropriete.PROP_ID.
   */
  final static class Uid extends TextProperty {

    public final static String propertyName;
    static {
      propertyName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory2<Uid> CREATOR=new UidFactory();

    Uid() {
    }

    /**
     * Gives a new id from a random UUID string; the Event constructor uses it when the appointment
     * has no id.
     */
    public final static Uid createNew() {
      Uid me=new Uid();
      me.setValue(UUID.randomUUID().toString());
      return me;
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    @Override
    protected EWDPropriete getProperty() {
      return EWDPropriete.PROP_ID;
    }

    protected Uid(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Same in-place XOR with this class's five keys.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 69; break;
          case 1: key = 42; break;
          case 2: key = 56; break;
          case 3: key = 62; break;
          default: key = 90; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x5a;
      }
      return chars;
    }
  }

  /**
   * Text property with no appointment counterpart, whose value can come from createNew.
   */
  final static class ProductId extends TextProperty {

    /**
     * Pattern that createNew passes to StringUtils.format with the product version as its only
     * argument.
     */
    private static final String formatString;
    public static final String propertyName;
    static {
      formatString=decodeChars(toKeyChars(""));
      propertyName=decodeChars(toKeyChars(""));
    }

    public static final ComponentFactory2<ProductId> CREATOR=new ProductIdFactory();

    /**
     * Builds the value from formatString and ProductInfo.getVersion().
     */
    public static final ProductId createNew() {
      ProductId me=new ProductId();
      me.setValue(StringUtils.format(formatString,new String[]{ProductInfo.getVersion()}));
      return me;
    }

    ProductId() {
    }

    protected ProductId(String pName,Parameters pParameters) {
      super(pName,pParameters);
    }

    @Override
    protected String getPropertyName() {
      return propertyName;
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // XORs in place with the key for each index modulo 5.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 109; break;
          case 1: key = 109; break;
          case 2: key = 82; break;
          case 3: key = 6; break;
          default: key = 36; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x24;
      }
      return chars;
    }

    /**
     * A null link means the Event constructor never fills this property from an appointment.
     */
    @Override
    protected EWDPropriete getProperty() {
      return null;
    }
  }

  /**
   * Component for one appointment, built from an appointment on export and turned back into one on
   * import.
   */
  final static class Event extends CalendarComponent {

    /**
     * Placed between attendee strings when toRendezVous joins them into one invite value.
     */
    private final static String separator;
    public final static String componentName;
    static {
      separator=decodeChars(toKeyChars(""));
      componentName=decodeChars(toKeyChars(""));
    }

    // Order in which the properties are written for an event.
    @SuppressWarnings("rawtypes")
    private final static Class[] propertyOrder={
      Uid.class,
      DateStart.class,
      DateEnd.class,
      DateTimeStamp.class,
      Organizer.class,
      Description.class,
      Summary.class,
      Location.class,
      Categories.class,
      Priority.class,
      Comment.class,
      Attendee.class,
      RecurrenceRule.class};

    public static final ComponentFactory<Event> CREATOR=new EventFactory();

    /**
     * Lets every extension except attendees apply itself to a new appointment, and a DateStart
     * without a time marks the appointment as all-day. Attendees are handled afterwards: each
     * one's toString, joined by separator, is stored in PROP_INVITE. An event with no attendees
     * leaves PROP_INVITE unset.
     */
    @SuppressWarnings("unchecked")
    public final WDRendezVous toRendezVous() {
      WDRendezVous event=new WDRendezVous();
      Class type;
      for (CalendarExtension prop:extensions.getAll()) {
        type=prop.getClass();
        if (type!=Attendee.class) {
          prop.applyRepetition(event);
          if (type==DateStart.class) {
            DateStart start=(DateStart) prop;
            if (!start.getValue().hasTime()) {
              event.setProp(EWDPropriete.PROP_JOURNEEENTIERE,true);
            }
          }
        }
      }
      List<CalendarExtension> attendees=extensions.getList(Attendee.class);
      if (attendees!=null&&!attendees.isEmpty()) {
        StringBuilder sb=new StringBuilder();
        for (CalendarExtension att:attendees) {
          if (sb.length()>0) {
            sb.append(separator);
          }
          sb.append(att.toString());
        }
        event.setProp(EWDPropriete.PROP_INVITE,sb.toString());
      }
      return event;
    }

    /**
     * Builds extensions in propertyOrder. The invite string is split with StringUtils.split, and
     * each piece is parsed as a TextValue into its own Attendee. Every other type is created
     * through its factory and, when it has a property link, filled from the appointment. Empty
     * properties are dropped, except that a missing id is replaced by a fresh random Uid, so every
     * Event built here carries a Uid.
     */
    @SuppressWarnings("unchecked")
    public Event(WDRendezVous pIcsEvt) {
      super(null);
      for (Class type:propertyOrder) {
        if (type==Attendee.class) {
          String attendees=pIcsEvt.getProp(EWDPropriete.PROP_INVITE).getString();
          if (!StringUtils.isEmpty(attendees)) {
            List<String> events=java.util.Arrays.asList(StringUtils.split(attendees));
            for (String param:events) {
              Attendee att=new Attendee();
              att.setValue(textValueConverter.parse(param));
              addExtension(att);
            }
          }
        } else {
          CalendarExtension prop=getPropertyFactory(type).create();
          EWDPropriete property=prop.getProperty();
          if (property!=null) {
            if (property==EWDPropriete.PROP_REPETITION) {
              // Repetition is copied only when PROP_AVECREPETITION is true; otherwise the type is
              // skipped before it can be added.
              if (!pIcsEvt.getProp(EWDPropriete.PROP_AVECREPETITION).getBoolean()) {
                continue;
              }
            }
            prop.setFromObject(pIcsEvt.getProp(property));
            // For all-day appointments, start and end keep only year, month and day, so they
            // become dates without a time.
            if (pIcsEvt.isAllDay()&&(type==DateStart.class||type==DateEnd.class)) {
              DateTimeProperty dateProp=(DateTimeProperty) prop;
              DateValue dateValue=dateProp.getValue();
              if (dateValue.hasTime()) {
                dateProp.setValue(new DateValue(dateValue.getYear(),dateValue.getMonth(),dateValue.getDay()));
              }
            }
          }
          if (!prop.isEmpty()) {
            addExtension(prop);
          } else if (type==Uid.class) {
            addExtension(Uid.createNew());
          }
        }
      }
    }

    @Override
    public String getName() {
      return componentName;
    }

    /**
     * Builds an Event without copying any appointment.
     */
    Event() {
      super(null);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // Same position-keyed XOR, using this class's keys.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 70; break;
          case 1: key = 39; break;
          case 2: key = 17; break;
          case 3: key = 118; break;
          default: key = 68; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x44;
      }
      return chars;
    }
  }

  /**
   * Top-level component: parseEvents reads Event children from it, and exportEvents creates one
   * through CREATOR and adds an Event for each appointment.
   */
  final static class ICalendar extends CalendarComponent {

    public final static String componentName;
    static {
      componentName=decodeChars(toKeyChars(""));
    }

    public final static ComponentFactory<ICalendar> CREATOR=new ICalendarFactory();

    ICalendar() {
      super(null);
    }

    @Override
    public String getName() {
      return componentName;
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(char[] pChars) {
      // XORs the array in place with this class's five-key cycle and interns the result.
      for (int i = 0; i < pChars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: key = 41; break;
          case 1: key = 15; break;
          case 2: key = 37; break;
          case 3: key = 49; break;
          default: key = 109; break;
        }
        pChars[i] = (char) (pChars[i] ^ key);
      }
      return new String(pChars).intern();
    }

    private static char[] toKeyChars(String pChars) {
      char[] chars=pChars.toCharArray();
      if (chars.length == 1) {
        chars[0]^=0x6d;
      }
      return chars;
    }
  }
}
