/*
 * Holds the current theme's image URLs, colour and name, converts them to JSON, and loads the
 * header background image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import com.test.ConfigManager;
import dalnerel.controller.ScreenCanvas;

public final class ThemeConfig {
   public String backgroundImageUrl = "";
   public int backgroundColorImage = 0;
   public String titleImageUrl = "";
   public String titleDetailImageUrl = "";
   public String themeName = "";

   public final JsonObject toJsonObject() {
      JsonObject jsonObject = new JsonObject();

      try {
         // The name sits at the top level under "vtheme". The image settings go in a nested
         // "theme" object, with the colour written as a decimal string.
         jsonObject.put("vtheme", this.themeName);
         JsonObject themeJson = new JsonObject();
         themeJson.put("bg_img", this.backgroundImageUrl);
         themeJson.put("bg_cl_img", "" + this.backgroundColorImage);
         themeJson.put("ti_img", this.titleImageUrl);
         themeJson.put("ti_de_img", this.titleDetailImageUrl);
         jsonObject.put("theme", themeJson);
      } catch (JsonException e) {
         e.printStackTrace();
      }

      return jsonObject;
   }

   public static Image loadHeaderBackground() {
      // Uses the title image from the theme in ConfigManager, and falls back to the bundled
      // default header image when that load returns null.
      Image titleImage = ChannelItem.loadImage(ConfigManager.instance.theme.titleImageUrl, true);
      if(titleImage == null) {
         try {
            titleImage = Image.createImage("/df_head_bg.png");
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      try {
         return Theme.scaleImage(titleImage, 1, ScreenCanvas.screenWidth, 20);
      } catch (IOException e) {
         e.printStackTrace();
         // A scaling failure returns null rather than an unscaled image.
         return null;
      }
   }
}
