/*
 * Shows the best and current score over the menu background, with ad strips at the top and bottom
 * and a back icon in the bottom-right corner. Score lines stack upward from the vertical middle.
 * With height 320 and font height 12, the lines start at 124, 136, 148 and 160. Tapping or
 * activating the bottom or top ad area opens the ad URL. Back, by command -7 or by tapping the
 * icon, returns to the menu through the midlet.
 */
package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ResultScreen
{
    private GameCanvas scene;
    /**
     * Starts at 1 and nothing in this class changes it, so only the bottom highlight branch runs.
     */
    private int selection = 1;
    /**
     * Both ad slots start visible and no code here hides them.
     */
    private boolean[] adSlotVisible = {
        true, true
    };
     private ApplicationMidlet midlet ;
    private int height = Config.screenHeight;
    private int width=Config.screenWidth;
    private int offsetY = 0; 
     private Font font = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL );

    public ResultScreen( GameCanvas scene,ApplicationMidlet midlet ) {
        this.scene = scene;
        this.midlet = midlet;
    }

    final void drawResults( Graphics g ) {
        g.drawImage( GameCanvas.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT );
        g.setFont( font );
        g.setColor( 0, 0, 0 );
        g.drawString( "Your Best Score is :", width / 2, height / 2 - ( 3 * font.getHeight() ), Graphics.TOP | Graphics.HCENTER );
        g.drawString( "" + GameCanvas.bestScore, width / 2, height / 2 - ( 2 * font.getHeight() ), Graphics.TOP | Graphics.HCENTER );
        g.drawString( "Your Current Score is :", width / 2, height / 2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER );
        g.drawString( "" + GameCanvas.score, width / 2, height / 2, Graphics.TOP | Graphics.HCENTER );
        g.drawString( "Press Back to Play Again", width / 2, height - 50 - 2 * font.getHeight(), Graphics.TOP | Graphics.HCENTER );
         // If the ad images are not loaded, the resulting exception is swallowed, the rest of the
         // ad drawing is skipped, and the back icon is still drawn.
         try
        {
            if( selection == 0 ) 
            {
                g.setColor( 246, 234, 46 );
                g.fillRect( 0, 50-GameCanvas.topBarOffset, MenuScreen.topAdImage.getWidth(), 2 );
            }

            if( selection == 1 ) 
            {
                g.setColor( 246, 234, 46 );
                g.fillRect( 0, height-50-2+GameCanvas.topBarOffset, MenuScreen.bottomAdImage.getWidth(), MenuScreen.bottomAdImage.getHeight() );
            }
            if( adSlotVisible[ 0 ] ) 
            {
                // Anchored at its bottom edge, so this image ends at the 50-pixel line and sits in
                // the top strip.
                g.drawImage( MenuScreen.topAdImage, 0, 50-GameCanvas.topBarOffset, Graphics.BOTTOM | Graphics.LEFT );
            }

            if( adSlotVisible[ 1 ] ) 
            {
                g.drawImage( MenuScreen.topAdImage, 0, height-50+GameCanvas.topBarOffset, Graphics.TOP | Graphics.LEFT );
            }
        }
catch( Exception ex ) {
        	}
        g.drawImage( ImageUtil.backIcon,width-ImageUtil.backIcon.getWidth(),height-ImageUtil.backIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Only -5, which opens the ad URL and ignores failures, and -7, which returns to the menu, do
     * anything; every other command is a no-op.
     */
    protected final void handleCommand( int command ) {
          switch(command)
          {
             default:
             {
             }
             break;
              
             case -2:
             {
             }
             break;
              
             case -1:
             {
             }
             break;
              
             case -6:
             {
             
                    
             }
             break;
             
             case -5:
             {
                    try {
                       scene.midlet.platformRequest( MenuScreen.topAdUrl );
                    } catch( Exception ex ) {
                    }
             }
             break;
           case -7:
           {
            midlet.StartMenuScreen();
           }break;
       }
    }
    
     protected final void handleTap( int x, int y ) {
        // The back icon is tested first, so its corner never triggers the ad.
        if( x> width-ImageUtil.backIcon.getWidth()&& y>height-ImageUtil.backIcon.getHeight() ) {
            midlet.StartMenuScreen();

        }else if( ( x > 0 && x < width-ImageUtil.backIcon.getWidth() && y > height-50 && y < height-ImageUtil.backIcon.getHeight() )
            || ( x > 0 && x < width-ImageUtil.backIcon.getWidth() && y > height-50  && y < height ) ) {
            handleCommand( -5 );

        } else if( x > 0 && x < width && y > 0 && y < 50 ) {
            handleCommand( -5 );

        } 
    }
}
