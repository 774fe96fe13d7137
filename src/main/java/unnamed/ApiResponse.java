/*
 * Parses one JSON reply object into public fields, all in the constructor. The status block is
 * read first because its code decides whether the data block is read at all. Ads are read only
 * when there is no status message, and promotion is read on its own. The raw object stays in json
 * for any other keys.
 */
package unnamed;

public final class ApiResponse {
   public String statusCodeText;
   public int statusCode;
   public JsonObject json;
   public ApiInfo statusMessage;
   public ApiInfo adsInfo;
   public MenuItem promotion;
   public JsonObject data;
   public JsonArray item;
   public String link;
   public String type;

   public ApiResponse(JsonObject jsonObject) {
      // These defaults remain when the reply has no status block: empty code text and code -1.
      this.statusCodeText = "";
      this.statusCode = -1;
      this.json = jsonObject;

      try {
         JsonObject status;
         if(jsonObject.has("status")) {
            status = jsonObject.getObject("status");
            this.statusCodeText = status.getString("code").trim();
            this.statusCode = Integer.parseInt(this.statusCodeText);
            if(status.has("message") && !"".equals(status.getString("message").trim())) {
               this.statusMessage = new ApiInfo(status);
            }
         }

         // A non-blank status message takes precedence, so the ads block is skipped.
         if(this.statusMessage == null && !jsonObject.isNull("ads")) {
            status = jsonObject.getObject("ads");
            System.out.println("--------------ADS_--------------------------");
            if(status != null) {
               this.adsInfo = new ApiInfo(status);
            }
         }

         if(jsonObject.has("promotion")) {
            status = jsonObject.getObject("promotion");
            System.out.println("--------------PROMO--------------------------");
            this.promotion = new MenuItem(status);
         }

         // Data fields are filled only for code 0, so with no status block the -1 default skips
         // them.
         if(this.statusCode == 0 && jsonObject.has("data")) {
            this.data = jsonObject.getObject("data");
            JsonObject e;
            if(this.data.has("item")) {
               e = this.data;
               this.item = e.getArray("item");
            }

            if(this.data.has("link")) {
               this.link = this.data.getString("link");
            }

            if(this.data.has("type")) {
               this.type = this.data.getString("type");
            }
         }
      } catch (JsonException e) {
         System.out.println("ERROR parsing JSON Object");
         e.printStackTrace();
      }

   }
}
