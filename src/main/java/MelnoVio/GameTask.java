package MelnoVio;

import java.util.TimerTask;

final  class GameTask extends TimerTask {

    private int n1k=0;
    private int wakeUpTime;
    private int sleepTime;
    private GameCanvas game;
    
    public GameTask(GameCanvas ge) {
        game = ge;
       
        wakeUpTime =20;
        sleepTime = 50;
    }

    public final void run() {
         game.refresh();            

            if (game.endGameFlag)
            {   
                if (game.hintY < (50 -  game.topBarOffset)) {
                    game.hintY =  game.screenHeight/2;
                    game.endGameFlag = false;
                    } 
                    else
                        game.hintY -= 2;
            }
            if (game.isPlaying)
                game.board.moveTiles();
            if (game.readyVisible) {
                n1k++;
                if (n1k == wakeUpTime) {
                    game.readyVisible = false;
                    game.selectedRow = 1;
                    game.isPlaying = true;
                    n1k = 0;
                }
            }
            if (game.gameOverShown) {
                n1k++;
                if (n1k == sleepTime) {
                    n1k = 0;
                    if (FullScreenAd.adImage != null)
                    	game.currentState = GameCanvas.STATE_FULL_SCREEN_AD;
                              
                    else
                    	game.rateMe();
                    game.gameOverShown = false;
                }
            }

            if (game.youWonShown) {
                n1k++;
                if (n1k == sleepTime) {
                    n1k = 0;
                      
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
