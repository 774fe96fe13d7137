package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** JSON parse/print round trip, the readers' rules and the parse errors. */
public class JsonTest
{
	private static final String TEXT = "a\"b\\c/\n\t\r\b\f\u0001 Về trang chủ";

	@Test
	public void printedJsonParsesBackToTheSameValues() throws Exception
	{
		JsonObject built = new JsonObject();
		built.put("text", TEXT);
		built.put("n", -42);
		built.put("none", (Object) null);
		JsonArray list = new JsonArray();
		list.add("x");
		list.add(new JsonObject("{\"deep\":[true,false,null,{}],\"big\":12345678901,\"d\":1.5e3}"));
		list.add(new JsonArray());
		built.put("list", list);

		JsonObject back = new JsonObject(built.toString());
		assertEquals(TEXT, back.getString("text"));
		assertEquals(-42, back.getInt("n"));
		assertTrue(back.has("none") && back.isNull("none"));
		JsonArray l = back.getArray("list");
		assertEquals(3, l.size());
		assertEquals("x", l.getString(0));
		assertEquals(0, l.getArray(2).size());
		JsonObject inner = l.getObject(1);
		assertEquals("12345678901", inner.getString("big"));
		assertEquals(1500.0, Double.parseDouble(inner.getString("d")), 0);
		assertEquals("[true,false,null,{}]", inner.getArray("deep").toString());
		// printing again gives text that still parses to the same document
		assertEquals(TEXT, new JsonObject(back.toString()).getString("text"));
	}

	@Test
	public void readersFollowTheResponseRules() throws Exception
	{
		JsonObject o = new JsonObject(" {\"status\":{\"code\":\"0\",\"message\":null},\"version\":1,\"h\":\"36\",\"s\":\"\\u00e9\"} ");
		JsonObject status = o.getObject("status");
		assertEquals("0", status.getString("code"));
		assertTrue(status.isNull("message"));
		assertTrue("a missing key reads as null", status.isNull("link"));
		assertFalse(status.has("link"));
		assertEquals("a number reads as its text", "1", o.getString("version"));
		assertEquals("a numeric string reads as int", 36, o.getInt("h"));
		assertEquals("é", o.getString("s"));
	}

	private interface Call
	{
		void run() throws JsonException;
	}

	private static void throwsJson(String what, Call c)
	{
		try
		{
			c.run();
			fail("no JsonException: " + what);
		}
		catch (JsonException expected)
		{
		}
	}

	@Test
	public void badJsonAndWrongTypesThrowJsonException() throws Exception
	{
		String[] bad = { "", "[1]", "\"x\"", "{a:1}", "{\"a\" 1}", "{\"a\":}", "{\"a\":\"x", "{\"a\":1",
				"{\"a\":tru}", "{\"a\":-}", "{\"a\":1 2}", "{\"a\":[1 2]}", "{\"a\":[,1]}", "{\"a\":1,,\"b\":2}",
				"{\"a\":\"\\u12\"}", "<html>Error</html>" };
		for (final String s : bad)
			throwsJson(s, () -> new JsonObject(s));
		final JsonObject o = new JsonObject("{\"o\":{},\"a\":[],\"s\":\"x\"}");
		throwsJson("array as object", () -> o.getObject("a"));
		throwsJson("object as array", () -> o.getArray("o"));
		throwsJson("text as int", () -> o.getInt("s"));
		throwsJson("missing key", () -> o.getString("missing"));
		throwsJson("index out of range", () -> o.getArray("a").get(0));
	}
}
