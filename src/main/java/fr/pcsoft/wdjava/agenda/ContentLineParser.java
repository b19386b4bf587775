/*
 * Reads one logical iCalendar content line per parse call and splits it into a name, optional
 * parameters and a raw value, which it stores in the ContentLine passed in. A single pass over the
 * characters unescapes backslash and caret sequences and tracks double-quoted sections; several
 * rules change when the detected version is V1_0. Between calls the parser keeps the detected
 * version and a stack of open block names. When a line named LABELS[0] arrives while LABELS[2]
 * appears exactly once in that stack, as its top entry, and ICalendarVersion.get recognises the
 * value, the version is recorded and the next line is parsed at once, so that line never reaches
 * the caller.
 */
package fr.pcsoft.wdjava.agenda;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.utils.LineReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Analyseur d'une ligne dans un contenu iCalendar.
 */
final class ContentLineParser
    extends LineReader {
    /**
     * Index use below: 0 is the name that triggers the version switch, 1 and 3 are names that open
     * and close blocks, 2 is the block the version line must sit in, and 4 is appended for newline
     * escapes.
     */
    private static final String[] LABELS =
        new String[] {
            decode(encode("")), decode(encode("")), decode(encode("")),
            decode(encode("")), decode(encode(""))
        };

    /**
     * Null until a version line is accepted; the escape rules compare only against V1_0, so null
     * behaves like any other version.
     */
    private ICalendarVersion version = null;

    /**
     * Upper-cased values of the block-opening lines still open, innermost last.
     */
    private final List<String> openBlocks =
        new ArrayList<String>();

    public ContentLineParser(Reader reader) {
        super(reader);
    }

    public final ICalendarVersion getVersion() {
        return this.version;
    }

    /**
     * XORs each character in place with a mask chosen by its index modulo 5, then interns the
     * result.
     */
    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= '~';
                    break;
                case 1:
                    c ^= ')';
                    break;
                case 2:
                    c ^= 'n';
                    break;
                case 3:
                    c ^= 24;
                    break;
                default:
                    c ^= 'p';
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * Changes only a one-character input.
     */
    private static char[] encode(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 'p';
        }
        return chars;
    }

    /**
     * Returns false only at end of input. Otherwise it fills line, or throws
     * ICalendarParseException with the raw content and line number when the line has no unquoted,
     * unescaped ':'.
     */
    public boolean parse(ContentLine line) throws IOException,
        ICalendarParseException {
        String valueStr, nameStr = null, value = null;
        String content = readLine();
        if (content == null) {
            return false;
        }
        StringBuilder bld = new StringBuilder();
        int index, length;
        final int count = content.length();
        char c = 0, prev = 0;
        // True inside a double-quoted section (outside V1_0), where ';', ':' and ',' are kept as
        // literal characters.
        boolean within = false;
        // Name of the parameter being read; it is set at the first '=' and cleared once that
        // parameter's value ends at ';' or ':'.
        String param = null;
        Parameters parameters = null;
        parsing:
        for (index = 0; count > index; index++) {
            c = content.charAt(index);
            // A nonzero prev means the previous character was a pending '\\' or '^'; this
            // character completes the escape and prev is then cleared.
            if (prev != 0) {
                switch (prev) {
                    case '\\':
                        switch (c) {
                            case 'N':
                            case 'n':
                                // Unrecognised pairs keep both characters, so "\\t" stays as two
                                // characters, while "\\\\" gives one backslash.
                                bld.append(LABELS[4]);
                                break;
                            case '\\':
                                bld.append(c);
                                break;
                            case '"':
                                // Hors version 1.0, la guillemet peut être échappée.
                                if (this.version != ICalendarVersion.V1_0) {
                                    bld.append(c);
                                } else {
                                    bld.append(prev).append(c);
                                }
                                break;
                            case ';':
                                // En version 1.0, le point-virgule peut être échappé.
                                if (this.version == ICalendarVersion.V1_0) {
                                    bld.append(c);
                                } else {
                                    bld.append(prev).append(c);
                                }
                                break;
                            default:
                                bld.append(prev).append(c);
                        }
                        break;
                    case '^':
                        // Séquences d'échappement par caret : '^^', '^n' et '^\''.
                        switch (c) {
                            case 'n':
                                bld.append(LABELS[4]);
                                break;
                            case '^':
                                bld.append(c);
                                break;
                            case '\'':
                                // A caret followed by an apostrophe stands for a double quote.
                                bld.append('"');
                                break;
                            default:
                                bld.append(prev).append(c);
                        }
                        break;
                }
                prev = 0;
            } else {
                switch (c) {
                    case '^':
                        // Le caret n'échappe pas en version 1.0.
                        if (this.version != ICalendarVersion.V1_0) {
                            prev = c;
                        } else {
                            bld.append(c);
                        }
                        break;
                    // Outside quotes, the first separator ends the property name and each later
                    // one ends a parameter value.
                    case ';':
                    case ':':
                        if (within) {
                            bld.append(c);
                            break;
                        }
                        if (nameStr == null) {
                            nameStr = bld.toString();
                        } else {
                            valueStr = bld.toString();
                            if (this.version == ICalendarVersion.V1_0) {
                                valueStr = StringUtils.normalizeValue(valueStr);
                            }
                            if(parameters==null) {
                                parameters = new Parameters();
                            }
                            // param is null when the value had no '=': for "N;X:v", the ';' sets
                            // nameStr to "N", then ':' adds (null, "X").
                            parameters.add(param, valueStr);
                            param = null;
                        }
                        bld.setLength(0);
                        // Everything after this first ':' is kept raw, with no unescaping; a
                        // trailing ':' gives an empty value.
                        if (c == ':') {
                            length = content.length();
                            if (index < length - 1) {
                                value =
                                    content.substring(
                                        index + 1,
                                        length);
                            } else {
                                value = "";
                            }
                            // Le reste de la ligne est la valeur.
                            break parsing;
                        }
                        break;
                    // The comma ends one value of a multi-valued parameter and param stays set:
                    // "A;X=1,2:v" adds (X,1) at the comma, then (X,2) at ':'.
                    case ',':
                        if (!within && this.version != ICalendarVersion.V1_0) {
                            if(parameters==null) {
                                parameters = new Parameters();
                            }
                            parameters.add(param, bld.toString());
                            bld.setLength(0);
                        } else {
                            bld.append(c);
                        }
                        break;
                    case '=':
                        // Only the first '=' names the parameter; later ones are literal, so
                        // "X=a=b" gives the value "a=b".
                        if (param == null) {
                            param = bld.toString();
                            if (this.version == ICalendarVersion.V1_0) {
                                param = StringUtils.normalizeKey(param);
                            }
                            bld.setLength(0);
                        } else {
                            bld.append(c);
                        }
                        break;
                    case '"':
                        // The quote marks themselves are dropped outside V1_0 and kept in V1_0.
                        if (this.version != ICalendarVersion.V1_0) {
                            within = !within;
                        } else {
                            bld.append(c);
                        }
                        break;
                    default:
                        bld.append(c);
                        break;
                    // A backslash starts an escape in every version, unlike the caret.
                    case '\\':
                        prev = c;
                }
            }
        }
        if (nameStr == null || value == null) {
            throw new ICalendarParseException(
                content,
                this.getLineNumber());
        }
        // An opening line pushes its upper-cased value. A closing line removes the last matching
        // entry and everything opened after it, so unclosed inner blocks are dropped as well; a
        // closing line with no match changes nothing.
        if (LABELS[1].equalsIgnoreCase(nameStr)) {
            this.openBlocks.add(value.toUpperCase());
        } else if (LABELS[3]
            .equalsIgnoreCase(nameStr)) {
            int position = this.openBlocks
                .lastIndexOf(value.toUpperCase());
            if (position >= 0) {
                this.openBlocks.subList(
                    position,
                    this.openBlocks.size())
                    .clear();
            }
        } else if (LABELS[0]
            .equalsIgnoreCase(nameStr)) {
            int position =
                this.openBlocks.indexOf(LABELS[2]);
            if (position >= 0
                && position == this.openBlocks
                .lastIndexOf(LABELS[2])
                &&
                position == this.openBlocks.size() - 1) {
                ICalendarVersion version =
                    ICalendarVersion.get(value);
                if (version != null) {
                    this.version = version;
                    // Parses the next line under the new version; if the input ends there, the
                    // call returns false.
                    return this.parse(line);
                }
            }
        }
        line.name = nameStr;
        line.value = value;
        line.parameters = parameters;
        return true;
    }
}
