package unnamed;

/**
 * A message block of a response ("status" or "ads"): its text and the optional image, link,
 * phone and code that come with it.
 */
public final class ApiInfo {
	public String text = "";
	public String image;
	public String link;
	public String phone;
	public String code;

	public ApiInfo(JsonObject info) {
		try {
			if (info.has("message")) {
				text = info.getString("message");
			}
			if (info.has("image")) {
				image = info.getString("image");
			}
			if (info.has("link")) {
				link = info.getString("link");
			}
			if (info.has("phone")) {
				phone = info.getString("phone");
			}
			if (info.has("code")) {
				code = info.getString("code");
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}
}
