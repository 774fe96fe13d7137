/*
 * A JSON array over a Vector, with index-checked typed getters. JsonObject.parseValue fills it
 * through the package constructor, and toString writes each element with JsonObject.write between
 * brackets, separated by commas.
 */
package unnamed;

import java.util.Vector;

/**
 * A JSON array over a Vector; JsonObject parses it and writes it back.
 */
public final class JsonArray {

	private Vector items;

	public JsonArray() {
		this(new Vector());
	}

	/**
	 * Keeps the given Vector itself, so the parser's items become this array's contents.
	 */
	JsonArray(Vector items) {
		this.items = items;
	}

	public final int size() {
		return items.size();
	}

	/**
	 * Any index outside 0 to size-1 throws JsonException rather than a Vector exception.
	 */
	public final Object get(int index) throws JsonException {
		if (index < 0 || index >= items.size()) {
			throw new JsonException("Index " + index + " out of range");
		}
		return items.elementAt(index);
	}

	public final String getString(int index) throws JsonException {
		return get(index).toString();
	}

	public final JsonObject getObject(int index) throws JsonException {
		Object value = get(index);
		if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		throw new JsonException("Item " + index + " is not an object");
	}

	public final JsonArray getArray(int index) throws JsonException {
		Object value = get(index);
		if (value instanceof JsonArray) {
			return (JsonArray) value;
		}
		throw new JsonException("Item " + index + " is not an array");
	}

	public final void add(Object value) {
		// A null is stored as JsonObject.NULL, so no element is ever null and write can call
		// toString on every one.
		items.addElement(value == null ? JsonObject.NULL : value);
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			JsonObject.write(items.elementAt(i), sb);
		}
		return sb.append(']').toString();
	}
}
