/*
 * Font base class: subclasses supply the measuring and drawing of single strings. The shared code
 * here breaks text into lines that fit a pixel width, and draws or measures stacks of those lines.
 * wrapText and wrapTextKeepBreaks build the line vectors, and drawLinesSpaced, drawLines and
 * getBlockHeight consume them.
 */
package unnamed;

import java.util.Vector;

public abstract class TextLayout {
   public abstract int measureWidth(String text);

   public abstract int getLineHeight();

   public abstract void drawText(GraphicsHelper g, String text, int x, int y);

   public abstract void drawTextAligned(GraphicsHelper g, String text, int x, int y, int anchor);

   /**
    * Only space and newline separate words; tabs and other whitespace stay inside words.
    */
   private static boolean isBreakChar(char c) {
      return c == 32 || c == 10;
   }

   /**
    * Each pass builds one line from beg: first the whole first word, then further words while the
    * text from beg still fits. A line ended by the end of the text or by a newline drops the
    * spaces before it, and the newline is consumed. For example, with 6 pixel characters and a
    * width of 30, "hello world" gives "hello", because "hello " measures 36, and then "world".
    */
   public final Vector wrapText(String source, int width) {
      Vector lines = new Vector();
      int pos = 0;

      while(pos < source.length()) {
         int beg = pos;
         int end = pos;

         int pxLen;
         for(; pos < source.length() && !isBreakChar(source.charAt(pos)); ++pos) {
            ;
         }

         int sType;
         if((pxLen = this.measureWidth(source.substring(beg, pos))) > width) {
            // A single word wider than the line: cut it character by character
            do {
               --pos;
            } while((pxLen -= this.measureWidth(String.valueOf(source.charAt(pos)))) > width);

            // For example, with a width of 20 and 6 pixel characters, "abcdefgh" measures 48 and
            // is cut back to "abc" at 18, so the next line starts at "d".
            end = pos;
         } else {
            boolean der = false;

            do {
               int sb = pos;

               while(pos < source.length() && source.charAt(pos) == 32) {
                  ++pos;
               }

               if(pos == source.length()) {
                  end = sb;
                  der = true;
               } else {
                  switch(source.charAt(pos)) {
                  case '\n':
                     end = sb;
                     ++pos;
                     der = true;
                     break;
                  default:
                     // Trailing spaces count toward the width. If they overflow it, the line ends
                     // before them and the next line starts after them.
                     if(this.measureWidth(source.substring(beg, pos)) > width) {
                        end = sb;
                        der = true;
                     }
                     break;
                  }
               }

               if(!der) {
                  sType = pos;

                  do {
                     ++pos;
                  } while(pos < source.length() && !isBreakChar(source.charAt(pos)));

                  // If the next word does not fit, the line ends just before it and keeps the
                  // spaces that preceded it. The next pass starts at that word.
                  if(this.measureWidth(source.substring(beg, pos)) > width) {
                     end = sType;
                     pos = sType;
                     der = true;
                  }
               }
            } while(!der);
         }

         lines.addElement(source.substring(beg, end));
      }

      return lines;
   }

   /**
    * Uses the same breaking rules as wrapText; the only difference is the newLine flag used below.
    */
   public final Vector wrapTextKeepBreaks(String source, int width) {
      Vector lines = new Vector();
      int pos = 0;

      while(pos < source.length()) {
         boolean newLine = false;
         int beg = pos;
         int end = pos;

         int pxLen;
         for(; pos < source.length() && !isBreakChar(source.charAt(pos)); ++pos) {
            ;
         }

         int sType;
         if((pxLen = this.measureWidth(source.substring(beg, pos))) > width) {
            do {
               --pos;
            } while((pxLen -= this.measureWidth(String.valueOf(source.charAt(pos)))) > width);

            end = pos;
         } else {
            boolean der = false;

            do {
               int sb = pos;

               while(pos < source.length() && source.charAt(pos) == 32) {
                  ++pos;
               }

               if(pos == source.length()) {
                  end = sb;
                  der = true;
               } else {
                  switch(source.charAt(pos)) {
                  case '\n':
                     end = sb;
                     ++pos;
                     der = true;
                     newLine = true;
                     break;
                  default:
                     if(this.measureWidth(source.substring(beg, pos)) > width) {
                        end = sb;
                        der = true;
                     }
                     break;
                  }
               }

               if(!der) {
                  sType = pos;

                  do {
                     ++pos;
                  } while(pos < source.length() && !isBreakChar(source.charAt(pos)));

                  if(this.measureWidth(source.substring(beg, pos)) > width) {
                     end = sType;
                     pos = sType;
                     der = true;
                  }
               }
            } while(!der);
         }

         lines.addElement(source.substring(beg, end));
         // An explicit line break is kept as an empty entry
         if(newLine) {
            lines.addElement(new String(""));
         }
      }

      return lines;
   }

   public final int drawLines(GraphicsHelper g, Vector lines, int x, int y, int lineHeight) {
      int yOffset = y;

      for(int i = 0; i < lines.size(); ++i) {
         String ln = (String)lines.elementAt(i);
         this.drawText(g, ln, x, yOffset);
         yOffset += lineHeight;
      }

      // Returns the block height: n font lines plus n - 1 gaps of lineHeight minus the font
      // height. For example, 3 lines at a font height of 12 and a lineHeight of 15 give 36 + 6 =
      // 42. With no lines, it returns the font height minus lineHeight.
      return lines.size() * this.getLineHeight() + (lines.size() - 1) * (lineHeight - this.getLineHeight());
   }

   public final void drawLinesSpaced(GraphicsHelper g, Vector lines, int x, int y, int lineHeight, int anchor) {
      int yOffset = y;

      for(int i = 0; i < lines.size(); ++i) {
         String ln = (String)lines.elementAt(i);
         // Empty entries, such as those from wrapTextKeepBreaks, advance only half a line and are
         // not drawn.
         if("".equals(ln)) {
            yOffset += lineHeight / 2;
         } else {
            this.drawTextAligned(g, ln, x, yOffset, anchor);
            yOffset += lineHeight;
         }
      }

   }

   /**
    * Uses the same height formula as drawLines, without drawing anything.
    */
   public final int getBlockHeight(Vector lines, int lineHeight) {
      return lines.size() * this.getLineHeight() + (lines.size() - 1) * (lineHeight - this.getLineHeight());
   }
}
