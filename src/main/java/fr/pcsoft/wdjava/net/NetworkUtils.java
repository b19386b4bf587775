/*
 * Static helpers for resolving host names and addresses, cutting selected parts out of a URL,
 * splitting a query string into a map, building a basic-auth value and reading the local IP and a
 * system property. A static block fills the fallback constants and a private string table by
 * running each stored literal through decodeChars. The methods read that table by fixed position,
 * so the order of its entries must be kept. The lookups catch resolution failures and return an
 * empty string or a table entry instead of throwing.
 */
package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {
    public static final String HOST_FALLBACK;
    public static final String ADDRESS_FALLBACK;
    /**
     * Filled in the static block. Entry 0 prefixes the auth value, 1 is passed to both
     * ValueConverter calls in buildBasicAuth, 2 is the local IP fallback, 3 is compiled as the URL
     * pattern and 4 names the system property read.
     */
    private static final String[] strings;
    /**
     * Bit values for filterUrlParts. Each selects one pattern group: 1→2, 2→4, 4→5, 8→6, 16→8,
     * 32→10, 64→12, 128→13, 256→16, 512→18.
     */
    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;
    public static final int FLAG_512 = 512;
    public static final int FLAG_32 = 32;
    public static final int FLAG_16 = 16;
    public static final int FLAG_4 = 4;
    public static final int FLAG_2 = 2;
    public static final int FLAG_8 = 8;
    public static final int FLAG_256 = 256;
    public static final int FLAG_1 = 1;

    /**
     * XORs each char in place with a key that cycles every five positions, then builds and interns
     * the result. The caller's array is overwritten.
     */
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            // For example, position 7 gives 7 % 5 = 2, so the third key is used.
            int keyIndex = i % 5;
            char key;
            if (keyIndex == 0) {
                key = 39;
            } else if (keyIndex == 1) {
                key = 72;
            } else if (keyIndex == 2) {
                key = 85;
            } else if (keyIndex == 3) {
                key = 44;
            } else {
                key = 107;
            }
            chars[i] = (char) ((c ^ key));
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-char input gets an extra XOR with the fifth key before decodeChars runs; empty
     * and longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 107;
        }
        return chars;
    }

    static {
        HOST_FALLBACK = decodeChars(toXorChars("")).intern();
        ADDRESS_FALLBACK = decodeChars(toXorChars("")).intern();
        String[] tempStrings = {
            decodeChars(toXorChars("")).intern(),
            decodeChars(toXorChars("")).intern(),
            decodeChars(toXorChars("")).intern(),
            decodeChars(toXorChars("")).intern(),
            decodeChars(toXorChars("")).intern()
        };
        strings = tempStrings;
    }

    /**
     * A null or "" host resolves the local machine. An UnknownHostException or SecurityException
     * makes the method return "".
     */
    public static final String getHostName(String host) {
        String hostName="";
        try {
            InetAddress address=null;
            // Only an exact empty string counts as missing; a host of spaces still goes to
            // getByName.
            if(host!=null&&!host.equals(""))
                address=InetAddress.getByName(host);
            else
                address=InetAddress.getLocalHost();

            if(address!=null)
                hostName=address.getHostName();
        } catch (UnknownHostException ignored) {
        } catch (SecurityException ignored) {
        }
        return hostName;
    }

    /**
     * The whole url must match the pattern from strings[3]; otherwise the result is "". The
     * selected groups are appended in the fixed bit order below, whatever order the caller
     * combined the flags in. For example, flags 3 (1|2) appends group 2, then group 4, with no
     * separator. The pattern is recompiled on every call.
     */
    public static final String filterUrlParts(String url, int flags) {
        StringBuilder urlPart=new StringBuilder();
        Pattern pattern= Pattern.compile(strings[3]);
        Matcher matcher=pattern.matcher(url);
        if(matcher.matches()) {
            if ((flags&FLAG_1)>0) {
                String spart=matcher.group(2);
                // Groups that StringUtils.isEmpty reports as empty add nothing, so a missing part
                // just shortens the result.
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_2)>0) {
                String spart=matcher.group(4);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_4)>0) {
                String spart=matcher.group(5);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_8)>0) {
                String spart=matcher.group(6);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_16)>0) {
                String spart=matcher.group(8);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_32)>0) {
                String spart=matcher.group(10);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_64)>0) {
                String spart=matcher.group(12);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_128)>0) {
                String spart=matcher.group(13);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_256)>0) {
                String spart=matcher.group(16);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
            if ((flags&FLAG_512)>0) {
                String spart=matcher.group(18);
                if(!StringUtils.isEmpty(spart)) {
                    urlPart.append(spart);
                }
            }
        }
        return urlPart.toString();
    }

    /**
     * Adds each piece of the query to the caller's map, which is not cleared first. A later piece
     * with the same name overwrites the earlier one. An empty query returns without touching the
     * map.
     */
    public static final void parseQuery(String query,Map<String,String> queryMap) {
        if(StringUtils.isEmpty(query))
            return;
        String[] queryParts=StringUtils.split(query,"");
        for(String qpart:queryParts) {
            int pos= qpart.indexOf('=');
            String name=qpart;
            String value=null;
            // Splits at the first '=' only. "a=b=c" stores a→"b=c". A piece with no '=', or one
            // that starts with '=', such as "=x", is stored whole as the name with a null value.
            if(pos>0) {
                name= qpart.substring(0,pos);
                value= qpart.substring(pos+1);
            }
            queryMap.put(name,value);
        }
    }

    /**
     * Returns the address of the local host, or the strings[2] entry when the local host cannot be
     * resolved.
     */
    public static final String getLocalIp() {
        String result;
        try {
            result=InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ignored) {
            result=strings[2];
        }
        return result;
    }

    public static final String buildBasicAuth(String login,String passwd) {
        StringBuffer signature=new StringBuffer();
        // A null login or password becomes empty, so the joined text always contains the ':'
        // separator.
        signature.append(login==null?"":login).append(':').append(passwd==null?"":passwd);
        // The text is encoded with ValueConverter using strings[1], passed through
        // StringUtils.encode, decoded back with the same strings[1] entry, and then prefixed with
        // strings[0].
        return strings[0]+ValueConverter.decodeString(StringUtils.encode(ValueConverter.encodeString(signature.toString(),strings[1])),strings[1]);
    }

    /**
     * A null or "" host is replaced by the local host name. The result is the address at index
     * among all resolved addresses. An index out of range, such as 2 when two addresses exist,
     * gives "". Only UnknownHostException is caught here.
     */
    public static final String getHostAddressAt(String host,int index) {
        String result="";
        try {
            if(host==null || host.equals(""))
                host= InetAddress.getLocalHost().getHostName();

            InetAddress[] list= InetAddress.getAllByName(host);
            if(index>=0 && index<list.length) {
                result=list[index].getHostAddress();
            }
        } catch (UnknownHostException ignored) {
        }
        return result;
    }
    public static final String getSystemProperty() {
        try {
            // System.getProperty returns null when the property is unset. Any exception gives "".
            return System.getProperty(strings[4]);
        } catch (Exception e) {
            return "";
        }
    }
}
