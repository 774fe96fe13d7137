/*
 * Data record for one menu entry read from a JSON object: id, title and icon come from the top
 * level, while url and type come from its nested action object. The static urlEncode turns a
 * string into form-encoded text for use in URLs.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MenuItem {
	public String itemId;
	public String type;
	public String url;
	public String title;
	public String icon;
	
	public MenuItem(JsonObject requestObject) {
		itemId = "";
		type = "";
		url = "";
		title = "";
		icon = "";
		// Fields start as empty strings, so absent keys read as "". On a JsonException the error
		// is printed and any fields filled before it are kept.
		try {
			if(requestObject.has("id")) {
				itemId = requestObject.getString("id");
			}
			if(requestObject.has("title")) {
				title = requestObject.getString("title");
			}
			if(requestObject.has("icon")) {
				icon = requestObject.getString("icon");
			}

			JsonObject action = requestObject.getObject("action");
			if(action.has("url")) {
				url = action.getString("url");
			}
			if(action.has("type")) {
				type = action.getString("type");
			}
		}
		catch (JsonException e) {
			System.out.println("ERROR parsing JSON Object");
			e.printStackTrace();
		}
	}
	/**
	 * Leaves every field null, unlike the JSON constructor.
	 */
	public MenuItem()
	{
		
	}
	
	 public static String urlEncode(String data) throws IOException {
	        // Encode the string as modified UTF-8 bytes
	        ByteArrayOutputStream byteOutputStream =
	            new ByteArrayOutputStream();
	        DataOutputStream dataOutputStream =
	            new DataOutputStream(byteOutputStream);
	        StringBuffer encoded = new StringBuffer();
	        // writeUTF emits a two-byte length before the modified UTF-8 bytes, and the two reads
	        // below discard it; writeUTF throws if the encoding exceeds 65535 bytes.
	        dataOutputStream.writeUTF(data);
	        ByteArrayInputStream inputStream =
	            new ByteArrayInputStream(byteOutputStream.toByteArray());

	        // Skip the length header added by the DataOutputStream
	        inputStream.read();
	        inputStream.read();

	        // URLEncode
	        for (int current = inputStream.read();
		         current >= 0;
		         current = inputStream.read()) {
	            // Letters, digits and . - * _ pass through, a space becomes '+', and every other
	            // byte becomes %xx. A lead byte below 0xe0 takes one continuation byte and one
	            // below 0xf0 takes two. Example: é is C3 A9, which gives %c3%a9.
	            if ((current >= 'a' && current <= 'z') ||
	                (current >= 'A' && current <= 'Z') ||
	                (current >= '0' && current <= '9') ||
	                (current == '.' || current == '-' ||
	                 current == '*' || current == '_')) {
		        encoded.append((char) current);
	            } else if (current == ' ') {
		        encoded.append('+');
	            } else if (current < 0x80) {
		        appendHexByte(current, encoded);
	            } else if (current < 0xe0) {
		        appendHexByte(current, encoded);
		        appendHexByte(
				      inputStream.read(),
				      encoded);
	            } else if (current < 0xf0) {
		        appendHexByte(current, encoded);
		        appendHexByte(
				      inputStream.read(),
				      encoded);
		        appendHexByte(
				      inputStream.read(),
				      encoded);
	            }
	        }

	        return encoded.toString();
	    }

	    private static void appendHexByte(int value, StringBuffer buffer) {
	        buffer.append('%');
	        // Pads to two lowercase hex digits, so 10 gives %0a.
	        if (value < 16) buffer.append('0');
	        buffer.append(Integer.toHexString(value));
	    }


}
