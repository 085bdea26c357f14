/*
 * A timer task that drives the game canvas on each run: it refreshes the canvas, moves the rising
 * hint, moves tiles during play, and times the ready, game-over and you-won phases by counting
 * runs. All these phases share one ticks counter, which is reset when a phase ends. After a
 * game-over or a win, the full-screen ad state is chosen if FullScreenAd holds an image; otherwise
 * rateMe runs.
 */
package MelnoVio;

import java.util.TimerTask;

final  class GameTask extends TimerTask {

    private int ticks=0;
    private int wakeUpTime;
    private int sleepTime;
    private GameCanvas game;
    
    public GameTask(GameCanvas game) {
        this.game = game;
       
        wakeUpTime =20;
        sleepTime = 50;
    }

    public final void run() {
         game.refresh();            

            if (game.hintRising)
            {   
                // The hint rises 2 px per run; once it is above 50 - topBarOffset it jumps back to
                // mid-screen and stops rising.
                if (game.hintY < (50 -  game.topBarOffset)) {
                    game.hintY =  game.screenHeight/2;
                    game.hintRising = false;
                    } 
                    else
                        game.hintY -= 2;
            }
            if (game.isPlaying)
                game.board.moveTiles();
            if (game.readyVisible) {
                // The ready phase lasts 20 runs and then starts play with row 1 selected; the end
                // screens wait 50 runs.
                ticks++;
                if (ticks == wakeUpTime) {
                    game.readyVisible = false;
                    game.selectedRow = 1;
                    game.isPlaying = true;
                    ticks = 0;
                }
            }
            if (game.gameOverShown) {
                ticks++;
                if (ticks == sleepTime) {
                    ticks = 0;
                    if (FullScreenAd.adImage != null)
                    	game.currentState = GameCanvas.STATE_FULL_SCREEN_AD;
                              
                    else
                    	game.rateMe();
                    game.gameOverShown = false;
                }
            }

            if (game.youWonShown) {
                ticks++;
                if (ticks == sleepTime) {
                    ticks = 0;
                      
                    if (FullScreenAd.adImage != null){
                    	game.currentState = GameCanvas.STATE_FULL_SCREEN_AD;
                        }
                    else
                    	game.rateMe();

                    game.youWonShown = false;
                }
            } 
    }
}
