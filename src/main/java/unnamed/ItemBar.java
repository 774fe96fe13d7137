/*
 * Shows several columns side by side in a list row. Each column takes a percentage of the screen
 * width, and its wrapped title is centred in that share. layout must run before paint, because it
 * fills itemX and each column's lines and sets the row height. The row also draws an optional
 * background fill, the focus highlight and a bottom separator.
 */
package unnamed;

import dalnerel.controller.ScreenCanvas;

public final class ItemBar extends ListItem {
   private TextLayout font;
   private Column[] items;
   private int[] itemX;
   private int backgroundColor;

   public ItemBar(RowData itemBarConfig) {
      this.font = ScreenCanvas.getMainFont();
      this.backgroundColor = -1;
      this.items = itemBarConfig.columns;
      this.focusable = itemBarConfig.focusable;
      this.backgroundColor = itemBarConfig.background;
      // A config font of "white" selects the label font; any other value keeps the main font.
      if("white".equals(itemBarConfig.font)) {
         this.font = ScreenCanvas.getLabelFont();
      }

   }

   public final void layout() {
      // The base height is one line plus padding above and below; extra wrapped lines are added
      // after the loop.
      this.height = this.font.getLineHeight() + (Theme.rowPadding << 1);
      this.itemX = new int[this.items.length];
      int maxLines = 0;
      int xAcc = 0;

      // Each item takes a percentage of the screen width and is centred in its share
      for(int i = 0; i < this.items.length; ++i) {
         int w = ScreenCanvas.screenWidth * this.items[i].width / 100;
         this.items[i].lines = ScreenCanvas.getMainFont().wrapText(this.items[i].title, w - (Theme.margins.left + Theme.margins.right));
         if(maxLines < this.items[i].lines.size()) {
            maxLines = this.items[i].lines.size();
         }

         // With a screen width of 240 and column widths of 25 and 75, the shares are 60 and 180
         // and the centres are 30 and 150.
         this.itemX[i] = xAcc + w / 2;
         xAcc += w;
      }

      this.height += Math.max(0, maxLines - 1) * this.font.getLineHeight();
   }

   public final void paint(GraphicsHelper g, boolean state) {
      // A background colour of -1 means no fill is drawn.
      if(this.backgroundColor != -1) {
         g.setColor(this.backgroundColor);
         g.fillRect(0, this.y, ScreenCanvas.screenWidth, this.height);
      }

      if(this.focused) {
         this.paintFocus(g, this.height);
      }

      for(int i = 0; i < this.items.length; ++i) {
         if(this.items[i].lines.size() > 1) {
            this.font.drawLinesSpaced(g, this.items[i].lines, this.itemX[i], this.y + Theme.margins.top, this.font.getLineHeight(), 17);
         } else {
            this.font.drawTextAligned(g, this.items[i].title, this.itemX[i], this.y + Theme.margins.top, 17);
         }
      }

      g.setColor(12632256);
      g.drawLine(0, this.y + this.height, ScreenCanvas.screenWidth, this.y + this.height);
   }

   public final void onFocusGained() {
      System.out.println("vo focus");
      this.focused = true;
   }

   public final void onFocusLost() {
      System.out.println("mat me focus");
      this.focused = false;
   }
}
