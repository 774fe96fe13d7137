package unnamed;

import dalnerel.controller.Renderer;

public final class ItemBar extends Widget {
   private TextLayout font;
   private BarItem[] items;
   private int[] itemX;
   private int backgroundColor;

   public ItemBar(ItemBarConfig itemBarConfig) {
      this.font = Renderer.getTextLayout();
      this.backgroundColor = -1;
      this.items = itemBarConfig.items;
      this.weight = itemBarConfig.weight;
      this.backgroundColor = itemBarConfig.backgroundColor;
      if("white".equals(itemBarConfig.backgroundName)) {
         this.font = Renderer.getSecondaryTextLayout();
      }

   }

   public final void layout() {
      this.height = this.font.getLineHeight() + (Ui.padding << 1);
      this.itemX = new int[this.items.length];
      int maxLines = 0;
      int xAcc = 0;

      // Each item takes a percentage of the screen width and is centred in its share
      for(int i = 0; i < this.items.length; ++i) {
         int w = Renderer.screenWidth * this.items[i].percent / 100;
         this.items[i].lines = Renderer.getTextLayout().wrapText(this.items[i].text, Renderer.screenWidth - (Ui.margins.top + Ui.margins.bottom + w));
         if(maxLines < this.items[i].lines.size()) {
            maxLines = this.items[i].lines.size();
         }

         this.itemX[i] = xAcc + w / 2;
         xAcc += w;
      }

      this.font.getLineHeight();
   }

   public final void paint(Painter g, boolean state) {
      if(this.backgroundColor != -1) {
         g.setColor(this.backgroundColor);
         g.fillRect(0, this.y, Renderer.screenWidth, this.height);
      }

      if(this.focused) {
         this.paintFocusRing(g, this.height);
      }

      for(int i = 0; i < this.items.length; ++i) {
         if(this.items[i].lines.size() > 1) {
            this.font.drawLines(g, this.items[i].lines, this.itemX[i], this.y + Ui.margins.spacing, this.font.getLineHeight());
         } else {
            this.font.drawTextAligned(g, this.items[i].text, this.itemX[i], this.y + Ui.margins.spacing, 17);
         }
      }

      g.setColor(12632256);
      g.drawLine(0, this.y + this.height, Renderer.screenWidth, this.y + this.height);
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
