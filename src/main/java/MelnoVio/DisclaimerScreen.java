/*
 * Shows a scrolling-free block of disclaimer text, wrapped to the screen width, with a back icon
 * in the bottom-right corner and optional yellow divider bars next to the ad strips. drawText
 * re-wraps and paints the whole text on every call. handleTap maps touches to the same actions as
 * handleCommand. Tapping the top or bottom 50-pixel strip opens the ad URL through the owner's
 * midlet. Tapping the back icon switches the owner's currentView back to its mainView.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerScreen
{
    int height = Config.screenHeight;
    private int width = Config.screenWidth;
    /**
     * Loop cursor and baseline kept as fields, but both are reset at the start of each drawText
     * call.
     */
    private int lineIndex;
    private int textY;
   private String disclaimerText = "This app is for fun and entertainment based on Viking Jump. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
   private String[] lines;
   private Font font;
   private MenuScreen owner;

   public DisclaimerScreen(MenuScreen owner) {
      this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
      this.owner = owner;
   }

   final void drawText(Graphics g) {
      g.setColor(255, 255, 255);
      // Wrapping runs on every frame, so changing disclaimerText or the width takes effect on the
      // next draw.
      this.lines = wrapText(this.disclaimerText, this.font, this.width);
      // Text starts 5 pixels below the divider bar at 50 - topBarOffset, so it clears the top ad
      // strip.
      this.textY = 55 - GameCanvas.topBarOffset;
      this.lineIndex = 0;
      g.setFont(this.font);

      while(this.lineIndex < this.lines.length) {
         g.drawString(this.lines[this.lineIndex], 2, this.textY, 0);
         this.textY += this.font.getHeight();
         ++this.lineIndex;
      }

      // A divider is only drawn when the matching ad image has loaded; any exception while drawing
      // the bars is ignored so the back icon is still painted.
      try {
         if(MenuScreen.topAdImage != null) {
            g.setColor(246, 234, 46);
            g.fillRect(0, 50 - GameCanvas.topBarOffset, this.width, 2);
         }

         if(MenuScreen.bottomAdImage != null) {
            g.setColor(246, 234, 46);
            g.fillRect(0, this.height - 50 - 2 + GameCanvas.topBarOffset, this.width, 2);
         }
      } catch (Exception e) {
      }

      g.drawImage(ImageUtil.backIcon, this.width - ImageUtil.backIcon.getWidth(), this.height - ImageUtil.backIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
   }

   protected final void handleCommand(int command) {
		switch(command) {
         case -7:
            this.owner.currentView = this.owner.mainView;
            return;
         case -5:
            // If platformRequest throws, control falls through to the empty default branch, so the
            // view does not change.
            try {
               this.owner.midlet.platformRequest(MenuScreen.topAdUrl);
               return;
            } catch (Exception e) {
               System.out.println("Add");
            }
         default:
      }
   }

    protected final void handleTap( int x, int y ) {
        // Both conditions cover the bottom 50-pixel strip minus the back-icon corner, so a tap on
        // the icon falls through to the last branch instead of opening the ad.
        if( ( x > 0 && x < width && y > height - 50 && y < height - ImageUtil.backIcon.getHeight() )
                || ( x > 0 && x < width - ImageUtil.backIcon.getWidth() && y > height - 50 &&  y < height ) ) {
            handleCommand( -5 );

        } else if( x > 0 && x < width && y > 0 && y < 50 ) {
            handleCommand( -5 );

        } else if( x > width - ImageUtil.backIcon.getWidth() && y > height - ImageUtil.backIcon.getHeight() ) {
            this.owner.currentView = this.owner.mainView;
        }
    }

   /**
    * Splits text at spaces into lines no wider than width, measured with font; a single word wider
    * than width still gets its own line and is never split. A space followed by "!" forces a line
    * break, and that "!" is skipped. With space width 5 and width 100, words of width 40, 40 and
    * 40 give 40, then 85, which fits, then 130, which does not, so the first line is the first two
    * words and the third word starts a new line at 40. Empty text yields an empty array.
    */
   public static String[] wrapText(String text, Font font, int width) {
      String ch = "";
      String newCh = "!";
      Vector vector = new Vector();
      StringBuffer sbuffer = new StringBuffer();
      int lastIndex = 0;

      int index = text.indexOf(' ');

      // With no space at all, the whole text is treated as one word and the loop runs once.
      if(index == -1) {
         index = text.length();
      }

      int lineLength = 0;
      int spaceLength = font.stringWidth(" ");

      while(index != -1) {
         String word = text.substring(lastIndex, index);
         if(index < text.length() - 3) {
            ch = text.substring(index + 1, index + 2);
         }

         ch.trim();
         int wordLength = font.stringWidth(word);
         lineLength += wordLength;
         if(sbuffer.length() > 0) {
            lineLength += spaceLength;
         }

         if(sbuffer.length() > 0 && lineLength > width || newCh.equalsIgnoreCase(ch)) {
            if(newCh.equalsIgnoreCase(ch)) {
               sbuffer.append(word);
            }

            vector.addElement(sbuffer.toString());
            sbuffer.setLength(0);
            if(!newCh.equalsIgnoreCase(ch)) {
               sbuffer.append(word);
            }

            lineLength = wordLength;
         } else {
            if(sbuffer.length() > 0) {
               sbuffer.append(' ');
            }

            sbuffer.append(word);
         }

         // The last word ends at text.length(), so the loop stops here instead of searching again.
         if(index == text.length()) {
            break;
         }

         if(newCh.equalsIgnoreCase(ch)) {
            lastIndex = index + 2;
         } else {
            lastIndex = index + 1;
         }

         index = text.indexOf(' ', lastIndex);
         if(index == -1) {
            index = text.length();
         }
      }

      if(sbuffer.length() > 0) {
         vector.addElement(sbuffer.toString());
      }

      String[] wrapped = new String[vector.size()];
      vector.copyInto(wrapped);
      return wrapped;
   }
}
