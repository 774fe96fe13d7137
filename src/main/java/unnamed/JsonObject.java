/*
 * Parses JSON text into nested JsonObject and JsonArray values and writes them back out.
 * parseValue reads the string through a one-element int array used as a shared cursor: next skips
 * every char up to and including space, and recursion handles nesting. The String constructor
 * requires the top value to be an object and takes over its map. put stores NULL in place of null,
 * so the Hashtable never holds a null value. toString writes keys in the Hashtable's enumeration
 * order, which need not match insertion order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A JSON object over a Hashtable, with a small parser and writer. JSON null is held as a
 * NullValue; numbers are held as Integer, Long or Double, true and false as Boolean.
 */
public final class JsonObject {

	static final Object NULL = new NullValue();

	private Hashtable map = new Hashtable();

	public JsonObject() {
	}

	/**
	 * Parsing starts at index 0, and characters after the closing brace are not read.
	 */
	public JsonObject(String source) throws JsonException {
		int[] pos = new int[1];
		Object value = parseValue(source, pos);
		if (!(value instanceof JsonObject)) {
			throw new JsonException("JSON object expected");
		}
		map = ((JsonObject) value).map;
	}

	public final boolean has(String key) {
		return map.containsKey(key);
	}

	/** True for JSON null and for a missing key. */
	public final boolean isNull(String key) {
		Object value = map.get(key);
		return value == null || value instanceof NullValue;
	}

	/**
	 * A key present with JSON null returns the NullValue here, so only a missing key throws.
	 */
	private Object get(String key) throws JsonException {
		Object value = map.get(key);
		if (value == null) {
			throw new JsonException("No value for " + key);
		}
		return value;
	}

	public final String getString(String key) throws JsonException {
		// Non-string values come back as their toString, so 5 gives "5".
		return get(key).toString();
	}

	public final int getInt(String key) throws JsonException {
		return toInt(get(key));
	}

	public final JsonObject getObject(String key) throws JsonException {
		Object value = get(key);
		if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		throw new JsonException(key + " is not an object");
	}

	public final JsonArray getArray(String key) throws JsonException {
		Object value = get(key);
		if (value instanceof JsonArray) {
			return (JsonArray) value;
		}
		throw new JsonException(key + " is not an array");
	}

	public final void put(String key, Object value) throws JsonException {
		if (key == null) {
			throw new JsonException("Null key");
		}
		map.put(key, value == null ? NULL : value);
	}

	public final void put(String key, int value) throws JsonException {
		put(key, new Integer(value));
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer("{");
		Enumeration keys = map.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (sb.length() > 1) {
				sb.append(',');
			}
			quote(key, sb);
			sb.append(':');
			write(map.get(key), sb);
		}
		return sb.append('}').toString();
	}

	/**
	 * Long and Double are narrowed by a cast, so 3.9 gives 3. Anything else is parsed from its
	 * trimmed text, so " 42 " gives 42.
	 */
	private static int toInt(Object value) throws JsonException {
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		}
		if (value instanceof Long) {
			return (int) ((Long) value).longValue();
		}
		if (value instanceof Double) {
			return (int) ((Double) value).doubleValue();
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			throw new JsonException("Not a number: " + value);
		}
	}

	/**
	 * Strings are quoted and escaped. Every other value, including nested objects and arrays,
	 * writes its own toString.
	 */
	static void write(Object value, StringBuffer sb) {
		if (value instanceof String) {
			quote((String) value, sb);
		} else {
			sb.append(value.toString());
		}
	}

	static void quote(String s, StringBuffer sb) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
			case '\\':
				sb.append('\\').append(c);
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			default:
				if (c < ' ') {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = hex.length(); k < 4; k++) {
						sb.append('0');
					}
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/**
	 * Returns the next char above space and leaves the cursor just past it. It throws if only
	 * whitespace remains.
	 */
	private static char next(String s, int[] pos) throws JsonException {
		while (pos[0] < s.length()) {
			char c = s.charAt(pos[0]++);
			if (c > ' ') {
				return c;
			}
		}
		throw new JsonException("Unexpected end of JSON");
	}

	/**
	 * Inside braces every key must be quoted. Because the loop rechecks c after a comma, a
	 * trailing comma before } is accepted. Duplicate keys keep the last value.
	 */
	static Object parseValue(String s, int[] pos) throws JsonException {
		char c = next(s, pos);
		if (c == '{') {
			JsonObject obj = new JsonObject();
			c = next(s, pos);
			while (c != '}') {
				if (c != '"') {
					throw new JsonException("Key expected at " + pos[0]);
				}
				String key = parseString(s, pos);
				if (next(s, pos) != ':') {
					throw new JsonException("':' expected at " + pos[0]);
				}
				obj.map.put(key, parseValue(s, pos));
				c = next(s, pos);
				if (c == ',') {
					c = next(s, pos);
				} else if (c != '}') {
					throw new JsonException("',' or '}' expected at " + pos[0]);
				}
			}
			return obj;
		}
		if (c == '[') {
			Vector items = new Vector();
			c = next(s, pos);
			while (c != ']') {
				// Steps the cursor back over the char just read, so the recursive call reads it as
				// the element's first char.
				pos[0]--;
				items.addElement(parseValue(s, pos));
				c = next(s, pos);
				if (c == ',') {
					c = next(s, pos);
				} else if (c != ']') {
					throw new JsonException("',' or ']' expected at " + pos[0]);
				}
			}
			return new JsonArray(items);
		}
		if (c == '"') {
			return parseString(s, pos);
		}
		// A bare word starts at the char already consumed and runs to the next delimiter or
		// whitespace.
		int start = pos[0] - 1;
		while (pos[0] < s.length() && ",:]} \t\r\n".indexOf(s.charAt(pos[0])) < 0) {
			pos[0]++;
		}
		String word = s.substring(start, pos[0]);
		if (word.equals("true")) {
			return Boolean.TRUE;
		}
		if (word.equals("false")) {
			return Boolean.FALSE;
		}
		if (word.equals("null")) {
			return NULL;
		}
		try {
			// A '.', 'e' or 'E' makes a Double. Otherwise the word is parsed as a long and kept as
			// an Integer when it fits: "123" gives an Integer, and "3000000000" gives a Long.
			if (word.indexOf('.') >= 0 || word.indexOf('e') >= 0 || word.indexOf('E') >= 0) {
				return Double.valueOf(word);
			}
			long n = Long.parseLong(word);
			if (n == (int) n) {
				return new Integer((int) n);
			}
			return new Long(n);
		} catch (NumberFormatException e) {
			throw new JsonException("Bad value " + word);
		}
	}

	/**
	 * Starts just after the opening quote and ends past the closing one. Escapes without a case
	 * here, such as \" \\ \/, keep the char after the backslash.
	 */
	private static String parseString(String s, int[] pos) throws JsonException {
		StringBuffer sb = new StringBuffer();
		while (true) {
			if (pos[0] >= s.length()) {
				throw new JsonException("Unterminated string");
			}
			char c = s.charAt(pos[0]++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\') {
				if (pos[0] >= s.length()) {
					throw new JsonException("Unterminated string");
				}
				c = s.charAt(pos[0]++);
				switch (c) {
				case 'n':
					c = '\n';
					break;
				case 'r':
					c = '\r';
					break;
				case 't':
					c = '\t';
					break;
				case 'b':
					c = '\b';
					break;
				case 'f':
					c = '\f';
					break;
				case 'u':
					try {
						// Reads exactly 4 hex digits. A short or bad run throws from substring or
						// parseInt and is reported as a bad escape.
						c = (char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16);
					} catch (Exception e) {
						throw new JsonException("Bad escape at " + pos[0]);
					}
					pos[0] += 4;
					break;
				default:
					break;
				}
			}
			sb.append(c);
		}
	}
}
