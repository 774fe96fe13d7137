/*
 * Drives a soft-key option menu with nested sub menus. Collapsed, it shows two labels; expanded,
 * it draws a stack of menu lists and routes navigation keys to the deepest open one. A sub menu
 * counts as open when the command that owns it is marked selected, so currentItem, paint and
 * selectCurrentItem all follow that chain of selected flags down from the root list. Chosen
 * commands go to dispatchCommand, which handles two reserved command ids itself and passes every
 * other value to the listeners.
 */
package unnamed;

import java.util.Vector;

import com.test.ConfigManager;
import dalnerel.controller.GameLoop;
import dalnerel.controller.ScreenCanvas;

public final class OptionMenu {
   private Vector listeners;
   private String text;
   private String infoText;
   private MenuEntry defaultItem;
   private MenuEntry infoItem;
   private ItemList menu;
   /**
    * expanded is true while the menu is open; submenuOpen decides which key selects and which key
    * collapses.
    */
   private boolean expanded;
   private boolean submenuOpen;
   private String selectLabel;
   private String cancelLabel;

   public OptionMenu() {
      this.listeners = new Vector();
      this.text = "";
      this.infoText = "";
      this.expanded = false;
      this.selectLabel = Messages.get("COMMON_SELECT");
      this.cancelLabel = Messages.get("COMMON_CANCEL");
   }

   public final void paint(GraphicsHelper g) {
      if(this.expanded) {
         if(this.submenuOpen) {
            ScreenCanvas.paintSoftKeyLabels(g, this.selectLabel, this.cancelLabel);
            // Lists grow upward from sy, which is 2 pixels above the top of the bottom bar,
            // starting at the left edge.
            int sx = 0;
            int sy = ScreenCanvas.screenHeight - Theme.bottomBarHeight - 2;
            ItemList sub = this.menu;
            int itemHeight = ScreenCanvas.getLabelFont().getLineHeight() + 2;
            // For example, 3 items, an item height of 20 and an sy of 300 give a 66 pixel box
            // running from 234 to 300.
            int menuHeight = sub.getItems().size() * itemHeight + 6;

            // Draw the open menu and each expanded sub menu beside it
            while(sub != null) {
               g.setColor(2236962);
               g.fillRect(sx, sy - menuHeight, sub.getWidth(), menuHeight);
               g.setColor(2236962);
               g.drawRect(sx, sy - menuHeight, sub.getWidth(), menuHeight);
               g.setColor(16160547);
               // This is the highlight bar for the list's index: index 0 of 3, at an item height
               // of 20, starts at 300 - 60 - 4 = 236.
               g.fillRect(sx + 2, sy - (sub.getItems().size() - sub.getIndex()) * itemHeight - 3 - 1, sub.getWidth() - 3, ScreenCanvas.getLabelFont().getLineHeight() + 2);

               for(int iy = 0; iy < sub.getItems().size(); ++iy) {
                  if(sub.getIndex() == iy) {
                     g.setColor(16777215);
                     ScreenCanvas.getLabelFont().drawTextAligned(g, sub.getItems().elementAt(iy).toString(), sx + 3 + 3, sy - (sub.getItems().size() - iy) * itemHeight - 2 - 3 + itemHeight / 2, 6);
                  } else {
                     g.setColor(0);
                     ScreenCanvas.getLabelFont().drawTextAligned(g, sub.getItems().elementAt(iy).toString(), sx + 3 + 3, sy - (sub.getItems().size() - iy) * itemHeight - 2 - 3 + itemHeight / 2, 6);
                  }

                  // Entries that have a sub menu get a ">" at the list's right edge.
                  if(((Command)sub.getItems().elementAt(iy)).getSubMenu() != null) {
                     ScreenCanvas.getLabelFont().drawTextAligned(g, ">", sx + sub.getWidth() - 3, sy - (sub.getItems().size() - iy) * itemHeight - 2 - 3 + itemHeight / 2, 10);
                  }
               }

               // Stop unless the selected entry's sub menu is open.
               if(sub.getSelected().getSubMenu() == null || !sub.getSelected().isSelected()) {
                  break;
               }

               // The next list starts 2 pixels left of the parent's right edge. It is shifted left
               // to fit on screen, but kept at least 5 pixels from the left edge.
               sx = Math.max(5, Math.min(sx + sub.getWidth() - 2, ScreenCanvas.screenWidth - sub.getSelected().getSubMenu().getWidth()));
               // The bottom moves so that the sub menu's top sits about level with the selected
               // row, capped at the top of the bottom bar.
               sy = Math.min(sy - (sub.getItems().size() - sub.getIndex() - sub.getSelected().getSubMenu().getItems().size()) * itemHeight - 2, ScreenCanvas.screenHeight - Theme.bottomBarHeight);
               sub = sub.getSelected().getSubMenu();
               menuHeight = sub.getItems().size() * itemHeight + 6;
            }

         } else {
            ScreenCanvas.paintSoftKeyLabels(g, "H\u1ee7y", "Ch\u1ecdn");
         }
      } else {
         ScreenCanvas.paintSoftKeyLabels(g, this.text, this.infoText);
      }
   }

   public final boolean handleKey(int keyCode) {
      if(!this.expanded) {
         // Key -32 opens the menu at its first entry, or fires the default item when there is no
         // menu with entries.
         if(keyCode == -32) {
            if(this.menu != null && this.menu.getItems().size() > 0) {
               this.submenuOpen = true;
               this.menu.setIndex(0);
               this.expanded = true;
            } else if(this.defaultItem != null) {
               this.dispatchCommand(this.defaultItem);
            }

            return true;
         } else if(keyCode == -64) {
            if(this.infoItem != null) {
               this.dispatchCommand(this.infoItem);
            }

            return true;
         } else {
            return false;
         }
      } else {
         ItemList subMenu;
         switch(keyCode) {
         case -32:
            if(this.submenuOpen) {
               this.selectCurrentItem();
            } else {
               this.expanded = false;
            }

            return true;
         case -16:
            this.selectCurrentItem();
            return true;
         // Opens the current entry's sub menu at its first entry; an entry without a sub menu is
         // left alone.
         case -8:
            Command command1 = this.currentItem();
            if(command1.getSubMenu() != null) {
               command1.getSubMenu().setIndex(0);
               command1.setSelected(true);
            }

            return true;
         case -4:
            Command command2 = this.currentItem();
            command2.getTarget();
            return true;
         // Steps the index of the current entry's target list and wraps around: with 3 entries, -2
         // moves index 2 to 0, and -1 moves 0 to 2.
         case -2:
            subMenu = this.currentItem().getTarget();
            if(subMenu.getIndex() < subMenu.getItems().size() - 1) {
               subMenu.setIndex(subMenu.getIndex() + 1);
            } else {
               subMenu.setIndex(0);
            }

            return true;
         case -1:
            subMenu = this.currentItem().getTarget();
            if(subMenu.getIndex() > 0) {
               subMenu.setIndex(subMenu.getIndex() - 1);
            } else {
               subMenu.setIndex(subMenu.getItems().size() - 1);
            }

            return true;
         case -64:
            if(this.submenuOpen) {
               this.expanded = false;
            } else {
               this.selectCurrentItem();
            }

            return true;
         default:
            return false;
         }
      }
   }

   /**
    * An entry with a sub menu opens it. A leaf entry first clears the selected flags on the chain
    * that led to it, so the menu next opens with all sub menus closed. It is then dispatched and
    * the menu collapses.
    */
   private void selectCurrentItem() {
      Command command = this.currentItem();
      if(command.getSubMenu() != null) {
         command.getSubMenu().setIndex(0);
         command.setSelected(true);
      } else {
         Command cmd;
         if(this.submenuOpen) {
            for(cmd = this.menu.getSelected(); cmd.getSubMenu() != null && cmd.isSelected(); cmd = cmd.getSubMenu().getSelected()) {
               cmd.setSelected(false);
            }
         } else {
            for(cmd = ((ItemList)null).getSelected(); cmd.getSubMenu() != null && cmd.isSelected(); cmd = cmd.getSubMenu().getSelected()) {
               cmd.setSelected(false);
            }
         }

         this.dispatchCommand(command);
         this.expanded = false;
      }
   }

   private void dispatchCommand(Object value) {
      Event event = new Event(value);
      BasePopup dialog;
      Screen screen;
      // -99 asks for exit confirmation, -999 is handled by the config manager
      if(event.getValue() instanceof Command && ((Command)event.getValue()).getCommandId() == -99) {
         screen = GameLoop.instance.getScreenManager().getCurrentScreen();
         dialog = ScreenCanvas.newMenuEntryWithFlags("B\u1ea1n \u0111\u00e3 s\u1eed d\u1ee5ng " + ConfigManager.instance.bytesRead / 1024 / 2 + "Kb. B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n tho\u00e1t kh\u00f4ng?", screen, "C\u00f3", "exit", "Kh\u00f4ng", "close", 1);
         screen.setDialog(dialog);
      } else if(event.getValue() instanceof Command && ((Command)event.getValue()).getCommandId() == -999) {
         ConfigManager.instance.openDefaultItem();
      } else {
         // All other values reach every listener, in the order the listeners were added.
         for(int i = 0; i < this.listeners.size(); ++i) {
            ((CommandListener)this.listeners.elementAt(i)).onCommand(event);
         }
      }

   }

   /**
    * Starts at the root list's selected entry and descends while that entry has a sub menu marked
    * open. It returns the selected entry of the deepest open list.
    */
   private Command currentItem() {
      Command cmd;
      if(this.submenuOpen) {
         for(cmd = this.menu.getSelected(); cmd.getSubMenu() != null && cmd.isSelected(); cmd = cmd.getSubMenu().getSelected()) {
            ;
         }
      } else {
         for(cmd = ((ItemList)null).getSelected(); cmd.getSubMenu() != null && cmd.isSelected(); cmd = cmd.getSubMenu().getSelected()) {
            ;
         }
      }

      return cmd;
   }

   public final void addListener(CommandListener listener) {
      this.listeners.addElement(listener);
   }

   /**
    * A menu with entries shows the fixed menu label; otherwise the default item's label is shown,
    * or nothing.
    */
   public final void setMenu(ItemList menu) {
      this.menu = menu;
      if(this.menu != null && this.menu.getItems().size() > 0) {
         this.text = "T\u00f9y ch\u1ecdn";
      } else if(this.defaultItem != null) {
         this.text = this.defaultItem.getLabel();
      } else {
         this.text = "";
      }

   }

   public final void setDefaultItem(MenuEntry menuItem) {
      this.defaultItem = menuItem;
      if(this.defaultItem == null) {
         this.text = "";
      }

      // The default item's label is shown only when there is no menu or the menu is empty; a menu
      // with entries keeps the menu label.
      if(this.defaultItem != null && (this.menu == null || this.menu != null && this.menu.getItems().size() == 0)) {
         this.text = menuItem.getLabel();
      } else if(this.menu != null && this.menu.getItems().size() > 0) {
         this.text = "T\u00f9y ch\u1ecdn";
      }

   }

   /**
    * The right label follows the info item and is cleared when the info item is null.
    */
   public final void setInfoItem(MenuEntry menuItem) {
      this.infoItem = menuItem;
      if(this.infoItem != null) {
         this.infoText = menuItem.getLabel();
      } else {
         this.infoText = "";
      }

   }
}
