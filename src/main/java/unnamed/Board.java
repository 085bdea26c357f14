package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Board {
	private MelnoVio.GameCanvas game;
	private Sprite boardSprite;
	private Sprite tileSprite;
	private int [][] tiles= new int [4][4];
	public int[] mergeCount=new int[4];//count merged tiles in each row or column
	public boolean spawnAllowed=false;//flag when a new tile is allowed
	private int[][] previousTiles = new int [4][4];
	public int moveCount=0;
	private boolean[][] occupied = new boolean [4][4];
	public int lastMerge =0;
	public int moveStep=0, moveDirection=0;
	public boolean settled=true;
	//constructor
	public Board(MelnoVio.GameCanvas game){
		this.game=game;
	}
	/**
	 * Reset tile array to inital, clears the board array, spawns a tile
	 */
	public final void reset(){
		for (int a=0;a<4;a++){
			for(int b=0;b<4;b++){//iterating through rows
				tiles[a][b]=0;			
				occupied [a][b]=false;
			}
		}
	mergeCount=new int[4];
	spawnAllowed=true;
	moveCount=0;
	lastMerge=0;
	spawnTile();	
	}
	/**
	 * Spawns a tile in a random empty space on the board, or in the same space if undo was used.
	 */
	public final void spawnTile(){
		// While undoCount is nonzero no tile is added, so an undone board is shown without a fresh
		// spawn; a move in any direction sets undoCount back to 0.
		if (game.undoCount!=0){
			return;
		}
		else{
			int startA=randomInt(0,4), startB=randomInt(0,4);//each cell is tried once, from a random one on
			for (int a =0;a<4;a++){
				for(int b=0;b<4;b++){//iterating through rows
					int spawnA= (startA+a)%4;
					int spawnB= (startB+b)%4;
					if (tiles[spawnA][spawnB]==0&& spawnAllowed==true){
						double randomI=randomInt(0,1);
						if (randomI<0.90){
							tiles[spawnA][spawnB]=2;
							spawnAllowed=false;
						}
						else{
							tiles[spawnA][spawnB]=4;	
							spawnAllowed=false;
						}
						}
					{
						int occupiedCount=0;
						boolean mergeable=false;
						//after every pick counts the occupied cells; a full board with no equal neighbours ends the game
						for(int x=0;x<4;x++){
							for(int y=0;y<4;y++){
								if (tiles[x][y]==0){
									occupied[x][y]=false;
								}
								else{
									occupied[x][y]=true;
								}
								// Only right and down neighbours are compared, and x<3 and y<3
								// keep the index in range. Two empty cells also count as equal,
								// but then the board cannot be full, so the game-over test is
								// unaffected.
								mergeable|=x<3&&tiles[x][y]==tiles[x+1][y]||y<3&&tiles[x][y]==tiles[x][y+1];
								if (occupied[x][y]==true){
									occupiedCount++;
									System.out.println("count"+occupiedCount);
									// A count of 16 is only reached at cell [3][3], after every
									// neighbour pair has been compared.
									if (occupiedCount==16&&!mergeable){
										game.showGameOver();
										return;
									}
								}
							}
						}

						
					}
				}
			}
		}
	}
	/**
	 * Returns a random value below interval.
	 * The first parameter is not used.
	 */
	private static int randomInt(int from, int interval){
		return Math.abs(new Random().nextInt())%interval;
		

	}
	public final void setSprites(Sprite bSprite, Sprite tSprite){
		boardSprite=bSprite;
		tileSprite=tSprite;
	}
	/**
	 * Draws the game grid
	 * 
	 * g game graphics object
	 */
	public final void paintBoard(Graphics g){
		boardSprite.setFrame(0);
		// Centres the board, shifted down by half the score icon's height.
		boardSprite.setPosition(MelnoVio.GameCanvas.screenWidth/2-boardSprite.getWidth()/2
				, MelnoVio.GameCanvas.screenHeight/2-boardSprite.getHeight()/2+game.scoreIcon.getHeight()/2);
		boardSprite.paint(g);
		// Tiles are indexed [row][column]. Each cell advances by the tile sprite's size, so that
		// size must match the board's cells. The frame is log2(value)-1, for example 64 uses frame
		// 5. A 0 or any unlisted value draws nothing.
		int holdY=boardSprite.getY();
		for(int indexY=0;indexY<4;indexY++){				
			int holdX=boardSprite.getX();
			for(int indexX=0;indexX<4;indexX++){
				if(tiles[indexY][indexX]==2){ // 2 tile
					tileSprite.setFrame(0);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==4){ // 4 tile
					tileSprite.setFrame(1);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==8){ // 8 tile
					tileSprite.setFrame(2);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==16){ // 16 tile
					tileSprite.setFrame(3);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==32){ // 32 tile
					tileSprite.setFrame(4);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==64){ // 64 tile
					tileSprite.setFrame(5);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==128){ // 128 tile
					tileSprite.setFrame(6);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==256){    // 256 tile
					tileSprite.setFrame(7);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==512){ // 512 tile
					tileSprite.setFrame(8);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==1024){ // 1024 tile
					tileSprite.setFrame(9);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
				else if(tiles[indexY][indexX]==2048){ // 2048 tile
					tileSprite.setFrame(10);
					tileSprite.setPosition(holdX,holdY);
					tileSprite.paint(g);
				}
			
				holdX+=tileSprite.getWidth();// sets the x position of the sprite
			}
			//sets Y position of sprite
			holdY+=tileSprite.getHeight();
		}
	}
	public final void undo(){
		// Only tile values are restored, from the snapshot moveTiles takes at the first step of a
		// move.
		for (int a=3;a>=0;a--){
			for(int b=3;b>=0;b--){
				tiles[a][b]=previousTiles[a][b];
			}
		}
	}
	/**
	 * Ends a move: spawns a tile if the move changed the board and starts the counts again
	 */
	public final void endMove(){
		boolean changed=false;
		for(int a=0;a<4;a++){
			for(int b=0;b<4;b++){//compares with the board saved before the move
				// A tile is spawned only when the board differs from the snapshot, so a move that
				// changes nothing adds no tile.
				changed|=tiles[a][b]!=previousTiles[a][b];
			}
		}
		if(moveCount>0&&changed){
			spawnAllowed=true;
			spawnTile();
		}
		moveCount=0;
		// Per-move merge limits start again. The <=1 test allows up to two merges per row or
		// column in one move.
		mergeCount=new int[4];
	}
	/**
	 * Controls how tiles move 
	 * 
	 * 
	 */
	public final void moveTiles(){
		// The win is detected on the call after a merge reaches 2048.
		if(lastMerge>=2048){
			game.showYouWon();
		}
		// Each call shifts tiles at most one cell, so a move needs repeated calls. moveCount stays
		// above 0 until endMove, which keeps later calls from overwriting the snapshot.
		if(moveCount==0&&game.pendingMove!=0){//saves the whole board before the move's first step
			for(int a=0;a<4;a++){
				System.arraycopy(tiles[a],0,previousTiles[a],0,4);
			}
		}
			if (game.pendingMove==1){//up
				// Clearing undoCount lets endMove's spawnTile add a tile after this move.
				game.undoCount=0;
				for(int axisY=0;axisY<4;axisY++){				
					for(int axisX=0;axisX<4;axisX++){
						//moves into the cell above if it is empty, otherwise merges equal tiles
						if(axisY>0&&tiles[axisY-1][axisX]==0){// move
							tiles[axisY-1][axisX]=tiles[axisY][axisX];
							tiles[axisY][axisX]=0;
							moveCount++;
						}
						else if(axisY>0&&tiles[axisY][axisX]==tiles[axisY-1][axisX]&&mergeCount[axisX]<=1){// merge
							moveCount++;
							tiles[axisY-1][axisX]=2*tiles[axisY-1][axisX];
							lastMerge=tiles[axisY-1][axisX];
							// The score grows by the merged value, for example two 8s add 16.
							MelnoVio.GameCanvas.score+=lastMerge;
							game.hintRising=true;
							tiles[axisY][axisX]=0;
							mergeCount[axisX]++;
						}
					}
				}
			}
			if (game.pendingMove==2){//down
				game.undoCount=0;
				// The loop runs bottom-up so a tile moved down is not visited again in the same
				// call.
				for(int axisY=3;axisY>=0;axisY--){				
					for(int axisX=3;axisX>=0;axisX--){
						//moves into the cell below if it is empty, otherwise merges equal tiles
						if(axisY>=0&&axisY<3&&tiles[axisY+1][axisX]==0){// move
							tiles[axisY+1][axisX]=tiles[axisY][axisX];
							tiles[axisY][axisX]=0;
							moveCount++;
						}
						else if(axisY>=0&&axisY<3&&tiles[axisY][axisX]==tiles[axisY+1][axisX]&&mergeCount[axisX]<=1){// merge
							tiles[axisY+1][axisX]=2*tiles[axisY+1][axisX];
							lastMerge=tiles[axisY+1][axisX];
							MelnoVio.GameCanvas.score+=lastMerge;
							game.hintRising=true;
							tiles[axisY][axisX]=0;
							mergeCount[axisX]++;
							moveCount++;
						}
					}
					
				}
				
			}
			if (game.pendingMove==3){// left
				game.undoCount=0;
				for(int axisY=0;axisY<4;axisY++){				
					for(int axisX=0;axisX<4;axisX++){
						//only columns with a neighbour to the left can move
						if(axisX>0){
							//moves into the cell to the left if it is empty, otherwise merges equal tiles
							if(tiles[axisY][axisX-1]==0){// move
								tiles[axisY][axisX-1]=tiles[axisY][axisX];
								tiles[axisY][axisX]=0;
								moveCount++;
							
							}
							else if(tiles[axisY][axisX]==tiles[axisY][axisX-1]&&mergeCount[axisY]<=1){// merge
								tiles[axisY][axisX-1]=2*tiles[axisY][axisX-1];
								lastMerge=tiles[axisY][axisX-1];
								MelnoVio.GameCanvas.score+=lastMerge;
								game.hintRising=true;
								tiles[axisY][axisX]=0;
								mergeCount[axisY]++;
								moveCount++;
							
						}
						

					}
				}
			}
		}
			if (game.pendingMove==4){// right
				game.undoCount=0;
				for(int axisY=3;axisY>=0;axisY--){			
					for(int axisX=3;axisX>=0;axisX--){
						//only columns with a neighbour to the right can move
						if(axisX>=0&&axisX<3){
							//moves into the cell to the right if it is empty, otherwise merges equal tiles
							if(tiles[axisY][axisX+1]==0){// move
								tiles[axisY][axisX+1]=tiles[axisY][axisX];
								tiles[axisY][axisX]=0;
								moveCount++;
								
							}
							else if(tiles[axisY][axisX]==tiles[axisY][axisX+1]&&mergeCount[axisY]<=1){// merge
								tiles[axisY][axisX+1]=2*tiles[axisY][axisX+1];
								lastMerge=tiles[axisY][axisX+1];
								MelnoVio.GameCanvas.score+=lastMerge;
								game.hintRising=true;
								tiles[axisY][axisX]=0;
								mergeCount[axisY]++;
								moveCount++;
								
							}
						}
					}
				}
			}
	}
	
}
