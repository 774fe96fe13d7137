/*
 * Collects form fields under parameter names and turns them into a URL query string. setPage links
 * it to a CommandItem, which appends that string to its command URL. urlEncode percent-encodes
 * text from its UTF-8 bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class QueryParams
{

    public CommandItem page;
    public Hashtable params;

    public QueryParams()
    {
        params = new Hashtable();
    }

    /**
     * writeUTF produces modified UTF-8, where lead bytes below 224 start two-byte sequences and
     * the rest start three-byte ones, so each continuation byte is escaped along with its lead.
     * Letters, digits and . - * _ are kept, a space becomes +, and other ASCII becomes %XX. For
     * example, "a é" gives "a+%c3%a9". writeUTF throws if the encoding exceeds 65535 bytes.
     */
    public static String urlEncode(String s)
        throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        StringBuffer stringbuffer = new StringBuffer();
        dataoutputstream.writeUTF(s);
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytearrayoutputstream.toByteArray());
        // skip the two-byte length prefix written by writeUTF
        bytearrayinputstream.read();
        bytearrayinputstream.read();
        for(int i = bytearrayinputstream.read(); i >= 0; i = bytearrayinputstream.read())
        {
            if(i >= 97 && i <= 122 || i >= 65 && i <= 90 || i >= 48 && i <= 57 || i == 46 || i == 45 || i == 42 || i == 95)
                stringbuffer.append((char)i);
            else
            if(i == 32)
                stringbuffer.append('+');
            else
            if(i < 128)
                appendHexByte(i, stringbuffer);
            else
            if(i < 224)
            {
                appendHexByte(i, stringbuffer);
                appendHexByte(bytearrayinputstream.read(), stringbuffer);
            } else
            if(i < 240)
            {
                appendHexByte(i, stringbuffer);
                appendHexByte(bytearrayinputstream.read(), stringbuffer);
                appendHexByte(bytearrayinputstream.read(), stringbuffer);
            }
        }

        return stringbuffer.toString();
    }

    private static void appendHexByte(int i, StringBuffer stringbuffer)
    {
        // Hex digits are lowercase and padded to two characters, so 10 gives "%0a".
        stringbuffer.append('%');
        if(i < 16)
            stringbuffer.append('0');
        stringbuffer.append(Integer.toHexString(i));
    }

    public QueryParams(String s)
    {
        params = new Hashtable();
    }

    public void put(String s, Object obj)
    {
        params.put(s, obj);
    }

    public void setPage(CommandItem commanditem)
    {
        // Links the two objects both ways, so the CommandItem reads this object's query string on
        // its next -16 key.
        page = commanditem;
        page.params = this;
    }

    public String toQueryString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        // Each entry adds "&name=value", so the result starts with & and the fields follow the
        // Hashtable's enumeration order. Every value must be a FieldItem, and it is encoded with
        // MenuItem.urlEncode.
        Enumeration enumeration = params.keys();
        while(enumeration.hasMoreElements())
        {
            String s = (String)enumeration.nextElement();
            FieldItem formitem = (FieldItem)params.get(s);
            String s1 = "";
            try
            {
                s1 = MenuItem.urlEncode(formitem.getValue());
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            // If encoding failed, s1 stays empty and the name is still appended.
            stringbuffer.append("&").append(s).append("=").append(s1);
        }
        return stringbuffer.toString();
    }
}
