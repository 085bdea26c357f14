/*
 * Draws the scrolling help text for the menu, handles its keys and touches, and provides
 * readRecord, a static reader that returns a record store's first record. paint wraps the text
 * again on every call and advances scrollOffset, so the owner's repeated paints make the text
 * scroll by itself. The back key or the back icon sets the owner's currentView to mainView, and
 * taps on the ad bars open MenuScreen.topAdUrl.
 */
package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HelpScreen {

    private MenuScreen owner;
    int screenHeight;
    private int screenWidth;
    private String[] helpLines;
    private String helpText;
    private Font helpFont;

    private int lineIndex, textY, scrollOffset = 0;

    public HelpScreen(MenuScreen owner) {
        screenHeight = Config.screenHeight;
        screenWidth = Config.screenWidth;
        helpText="How to use application : !1. Launch application by clicking the app ico n. ! 2. Select start game to begi n. ! 3. Swipe or press 2,8,4,6 and 5 keys to move tiles and undo moves.";
        helpFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.owner = owner;
    }

    final void paint(Graphics g) {
        helpLines = DisclaimerScreen.wrapText(helpText, helpFont, screenWidth);
        // Text starts 55 px down, below the 50 px top bar. The clip keeps it between the bars; for
        // example, with height 400 and topBarOffset 0 the visible band is y 55 to 345.
        textY = 50 + 5;
        lineIndex = 0;
        g.setFont(helpFont);
        g.setColor(255, 255, 255);
        g.setClip(0, 50 + 5 - GameCanvas.topBarOffset, screenWidth, screenHeight - 2*(50 + 5 - GameCanvas.topBarOffset));
        while (lineIndex < helpLines.length) {
            g.drawString(helpLines[lineIndex], 2, textY - scrollOffset, 0);
            textY += helpFont.getHeight();
            lineIndex++;
        }
        // While the text runs past the bottom bar, it scrolls 5 px per paint. Once its end rises
        // above the clip top, the offset resets to 0 and the text loops.
        if (textY > screenHeight - 50 + GameCanvas.topBarOffset) {
            scrollOffset += 5;
            if (textY - scrollOffset < 50 + 5 - GameCanvas.topBarOffset) {
                scrollOffset = 0;
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        try{
        	 if(MenuScreen.topAdImage !=null ){
                 g.setColor(246, 234, 46);
                 g.fillRect(0, 50 -GameCanvas.topBarOffset, screenWidth, 2);
        	 }
             
             if(MenuScreen.bottomAdImage !=null){
                 g.setColor(0, 0, 0);
                 g.fillRect(0, screenHeight - 50 + GameCanvas.topBarOffset - 2, screenWidth, 2);
        	 }
        }catch(Exception e){}
        
        g.drawImage(ImageUtil.backIcon, screenWidth - ImageUtil.backIcon.getWidth(), screenHeight - ImageUtil.backIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7:
                owner.currentView = owner.mainView;
                return;

            case -5:
            	
            	 try {
                 	owner.midlet.platformRequest(MenuScreen.topAdUrl);
                 } catch (Exception ex) {
                 	System.out.println("Add");
                 }
            case -6:
            case -1:
            case -2:
                break;
        }
    }

    protected final void handlePointerPressed(int x, int y) {
        // Taps on the bottom bar outside the back-icon corner, or on the top 50 px, act like key
        // -5; a tap in the back-icon corner returns to the main view.
        if (
                ((x > 0) && (x < screenWidth) && (y > (screenHeight - 50)) && (y < screenHeight - ImageUtil.backIcon.getHeight()))
                || ((x > 0) && (x < screenWidth - ImageUtil.backIcon.getWidth()) && (y > screenHeight - 50) && (y < screenHeight))) {// bottom bar
            handleKey(-5);
        } else if (((x > 0) && (x < screenWidth) && (y > (0)) && (y < 50))) {// top bar
            handleKey(-5);
        } else if ((x > screenWidth - ImageUtil.backIcon.getWidth()) && (y > screenHeight - ImageUtil.backIcon.getHeight())) {
            owner.currentView = owner.mainView;
        }
    }

    /**
     * Leaves owner and the sizes unset, so paint and the handlers need the other constructor.
     */
    public HelpScreen() {
    }

    /**
     * Opens the store, creating it if absent, and returns the first enumerated record. It returns
     * null when the store is empty or a store error occurs, and it closes the store whenever the
     * store was opened. Enumeration order is not fixed, so callers keep one record per store.
     */
    public static byte[] readRecord(String recStore) {
        RecordStore rs = null;
        RecordEnumeration re = null;

        byte[] retVal = null;

        try {
            rs = RecordStore.openRecordStore(recStore, true);

            if (rs.getNumRecords() > 0) {
                re = rs.enumerateRecords(null, null, false);

                try {
                    if (re.hasNextElement()) {

                        retVal = re.nextRecord();
                    }

                } finally {

                    re.destroy();
                }
            }

        } catch (RecordStoreException re_ex) {

        } finally {

            if (rs != null) {

                try {

                    rs.closeRecordStore();

                } catch (RecordStoreException re_ex) {
                }
            }
        }

        return retVal;
    }

}
