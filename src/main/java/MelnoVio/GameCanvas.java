/*
 * Drives the game's play screen. The constructor loads and scales its images once, and play state
 * sits mostly in static flags. Keys, taps and drags become a pending move code for the Board, or
 * undo, menu, shop and ad actions. startGame resets state and starts a Timer that runs GameTask
 * with a 1 ms delay and period. paint draws according to currentState and hands the result and
 * full-screen ad states to ResultScreen and FullScreenAd. Undo credits and the best score persist
 * through SettingsStore, and ad images and links arrive through the AdListener callbacks and are
 * stored on MenuScreen.
 */
package MelnoVio;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdData;
import unnamed.AdListener;
import unnamed.Board;

public final class GameCanvas extends Canvas implements AdListener
{
	/**
	 * Small system font shared by every instance, used for the credits count, score, best score
	 * and merge hint.
	 */
	private static Font scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
	private String maxScoreText = "";

	public static int screenHeight = Config.screenHeight;
	public static int screenWidth = Config.screenWidth;
	/**
	 * State codes that paint, keyPressed and pointerPressed branch on.
	 */
	private static int STATE_PLAY = 1, STATE_RESULT = 2;
	public static int STATE_FULL_SCREEN_AD = 3;
	public static int currentState = STATE_PLAY;

	/**
	 * Board's place in the vertical focus order: row 0 is the strip at the top of the screen and
	 * boardRow + 1 the strip at the bottom.
	 */
	private int boardRow = 1;
	int selectedRow = 1;
	/**
	 * Bounds that selectedRow wraps between, set once in the constructor from adSlotVisible.
	 */
	private int minRow, maxRow;
	private static boolean[] adSlotVisible = { true, true };
	/**
	 * False while the canvas size differs from Config's size; paint and the key and pointer-press
	 * handlers then do nothing else.
	 */
	private boolean orientationOk = true;
	public static boolean readyVisible = false;
	public static boolean gameOverShown = false;

	private static boolean tutorialVisible = false; 
	public static boolean youWonShown = false;
	public static boolean isPlaying = false;

	private Image gameBackground;
	private Image adFallbackImage;

	private static Image readyImage;
	private static Image gameOverImage;
	private static Image pauseImage;
	public static Image menuBackground;
	private static Image youWonImage;

	/**
	 * Vertical shift for the top bar and ad strips: 15 on screens under 320 high, so items drawn
	 * at y 50 move up to y 35.
	 */
	public static int topBarOffset=0;
	public static int score = 0, bestScore = 0;
	private Timer gameTimer;

	private FullScreenAd fullScreenAd;
	ApplicationMidlet midlet;
	private ResultScreen resultScreen;

	/**
	 * Shorter and longer screen sides, passed to FullScreenAd.loadImages.
	 */
	private int minSide = 0, maxSide = 0;
	private Image helpPageOne ;
	private Image helpPageTwo;

	private Sprite backboardSprite;
	private Sprite backpanelSprite;
	Board board; 

	/**
	 * Keys 2, 8, 4 and 6 set this to 1, 2, 3 and 4, and a key or pointer release clears it to 0.
	 */
	public int pendingMove = 0;

	public Image scoreIcon;
	private Image bestIcon;
	private Image undoIcon;

	private int credits;
	/**
	 * Y of the "+merge" hint. Half the canvas height is its resting value, and paint skips the
	 * hint there.
	 */
	public int hintY = 0;
	public boolean hintRising = false;
	private Image shopIcon;
	private boolean shopOverlayVisible = false;
	/**
	 * Undo attempts since startGame. Key 5 acts only while this is 0.
	 */
	public int undoCount = 0;

	/**
	 * Drag reference point, moved after each emitted step so that one long drag can send several
	 * moves.
	 */
	private int dragStartX;
	private int dragStartY;

	protected final void sizeChanged(int w, int h) {
		// Any size other than Config's marks the orientation as unsupported, and returning to
		// exactly that size clears the mark.
		if ((w == Config.screenWidth) && (h == Config.screenHeight)) {
			orientationOk = true;
		} else {
			orientationOk = false;
		}
	}

	public GameCanvas(ApplicationMidlet midlet) {
		setFullScreenMode(true);
		
		if(screenHeight<320)
		{
			topBarOffset = 15;
		}
		else
		{
			topBarOffset = 0;
		}

		if (screenWidth < screenHeight) {
			minSide = screenWidth;
			maxSide = screenHeight;
		} else {
			minSide = screenHeight;
			maxSide = screenWidth;
		}

		this.midlet = midlet;
		resultScreen = new ResultScreen(this, midlet);
		fullScreenAd = new FullScreenAd(midlet);
		board = new Board(this);

		// A non-empty stored value other than "true" means credits already exist, so they are read
		// back. A missing value or "true" seeds 3 credits and writes the flag as "false".
		String isPurchased = SettingsStore.read("2048purchase");
		if (isPurchased != null && isPurchased.length() != 0 && (isPurchased.equals("true") == false)) {
			loadCredits();
		} else {
			this.credits = 3;
			SettingsStore.write("2048credits", "" + this.credits);
			SettingsStore.write("2048purchase", "false");
			System.out.println("FIRST TIME ");
		}

		try {
			// The menu background and both help pages are scaled to getHeight, while
			// gameBackground below uses Config's screenHeight. Each failed load is swallowed and
			// leaves its field null.
			Image tmp = Image.createImage("/res/item/background/bg.png");
			tmp = ImageUtil.scale(tmp, screenWidth, getHeight());
			menuBackground = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/background/help.png");
			tmp = ImageUtil.scale(tmp, screenWidth, getHeight());
			helpPageOne = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/background/help1.png");
			tmp = ImageUtil.scale(tmp, screenWidth, getHeight());
			helpPageTwo = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/gameObjects/coin.png");
			tmp = ImageUtil.scale(tmp, (int) (0.08333333333333331 * screenWidth),(int) (0.0625 * screenHeight));
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/decorator/ready.png");
			// Banners are scaled to the width times just under 5/6 by a quarter of the height,
			// e.g. 200x80 on a 240x320 screen.
			tmp = ImageUtil.scale(tmp, (int) (0.8333333333333334 * screenWidth),(int) (0.25 * screenHeight));
			readyImage = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/decorator/gameover.png");
			tmp = ImageUtil.scale(tmp, (int) (0.8333333333333334 * screenWidth),(int) (0.25 * screenHeight));
			gameOverImage = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/decorator/youwon.png");
			tmp = ImageUtil.scale(tmp, (int) (0.8333333333333334 * screenWidth),(int) (0.25 * screenHeight));
			youWonImage = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/decorator/pause.png");
			tmp = ImageUtil.scale(tmp, (int) (0.8333333333333334 * screenWidth),(int) (0.25 * screenHeight));
			pauseImage = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/add.png");
			// The fallback ad banner is full width and a fixed 50 pixels high, matching the
			// 50-pixel strips that paint reserves at the top and bottom.
			tmp = ImageUtil.scale(tmp, screenWidth, 50);
			adFallbackImage = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/background/bg.png");
			tmp = ImageUtil.scale(tmp, screenWidth, screenHeight);
			gameBackground = tmp;
			tmp = null;
		} catch (Exception e) {
		}
		try {
			Image tmp = Image.createImage("/res/item/gameObjects/score.png");
			// The constant is just under 1/6 and the cast truncates, so on 240x320 the score and
			// best icons come out 39x30.
			tmp = ImageUtil.scale(tmp, (int) (0.16666666666666663 * screenWidth),(int) (0.09375 * screenHeight));
			scoreIcon = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/gameObjects/shop.png");
			tmp = ImageUtil.scale(tmp, screenWidth,(int) (0.25 * screenHeight));
			shopIcon = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/gameObjects/best.png");
			tmp = ImageUtil.scale(tmp, (int) (0.16666666666666663 * screenWidth),(int) (0.09375 * screenHeight));
			bestIcon = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		try {
			Image tmp = Image.createImage("/res/item/gameObjects/undo.png");
			// Three quarters of the icon size: on 240x320 the width gives 29.99… and truncates to
			// 29, and the height gives 30.
			tmp = ImageUtil.scale(tmp, (int) (0.16666666666666663 * screenWidth * 0.75),(int) (0.125 * screenHeight * 0.75));
			undoIcon = tmp;
			tmp = null;
		} catch (Exception e) {
		}

		// Both sprites must exist before board.setSprites receives them.
		initBackpanel();
		initBackboard();

		board.setSprites(backboardSprite, backpanelSprite);
		fullScreenAd.loadImages(minSide, maxSide);

		orientationOk = true;
		// With both strips shown, minRow is 0 and maxRow is boardRow + 1 = 2, so focus cycles
		// through rows 0, 1, 2.
		if (adSlotVisible[0]) {
			minRow = 0;
		} else {
			minRow = 1;
		}
		if (adSlotVisible[1]) {
			maxRow = boardRow + 1;
		} else {
			maxRow = boardRow;
		}
		// Runs after adFallbackImage, which both callbacks use, has been loaded. The banner result
		// returns through adsReceived or adsReceivedError.
		new AdData(midlet, Config.appId, screenWidth, 50, this, Config.appStore, "false").requestAd();
	}

	/**
	 * Resets every play flag so a round starts with the tutorial showing, reloads the best score
	 * and resets the board. A timer is created only if none exists, so repeated calls do not stack
	 * timers.
	 */
	final void startGame() {
		currentState = STATE_PLAY;
		gameOverShown = false;
		readyVisible= false;
		selectedRow = 1;
		tutorialVisible = true;
		isPlaying = false;
		hintRising = false;
		hintY = this.getHeight() / 2;
		shopOverlayVisible = false;
		undoCount=0;
		youWonShown=false;

		// loading best score
		maxScoreText = SettingsStore.read("MAXscore");
		// Empty text sets the best score to 0, and unparsable text leaves bestScore at its
		// previous value.
		if (maxScoreText.length() == 0) {
			bestScore = 0;
		} else {
			try {
				bestScore = Integer.parseInt(maxScoreText);
			} catch (Exception e) {
			}
		}
		score = 0;
		board.reset();

		// pointerReleased cancels the timer and nulls it, which lets the next startGame create a
		// fresh one.
		if (null == gameTimer) {
			gameTimer = new Timer();
			gameTimer.schedule(new GameTask(this), 1, 1);
		}
	}

	/**
	 * Clearing isPlaying makes paint show the pause banner when the canvas is shown again.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		isPlaying = false;
	}

	/**
	 * A negative count spends credits. The new total is written and then read back through
	 * loadCredits.
	 */
	public final void addCredits(int noOfCredits) {
		credits += noOfCredits;
		SettingsStore.write("2048credits", "" + credits);
		loadCredits();
	}

	private void loadCredits() {
		String creditsText = SettingsStore.read("2048credits");
		// Empty text, "0" or "50" leave the in-memory count unchanged. Any other value must parse
		// as an integer, or NumberFormatException propagates.
		if (creditsText.length() != 0 && !creditsText.equals("0") && !creditsText.equals("50")) {
			credits = Integer.parseInt(creditsText);
		}
	}

	public static void clearPurchase() {
		SettingsStore.write("2048purchase", "false");
	}

	/**
	 * The image is scaled to 11 tile widths and cut into 11 frames of one tile each. On 240x320 a
	 * tile is 45, so the strip is 495x45 with 45x45 frames.
	 */
	private void initBackpanel() {
		try {
			int column = 11;
			Image img = Image.createImage("/res/item/gameObjects/backpanel.png");
			int width = (int) (GameCanvas.screenWidth * 0.1875);
			width = width * column;
			int height = (int) (GameCanvas.screenHeight * 0.140625);
			
			img = ImageUtil.scale(img, width, height);
			backpanelSprite = new Sprite(img, img.getWidth() / column, img.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-frame sprite at 3/4 of the width by 9/16 of the height, 180x180 on a 240x320 screen.
	 */
	private void initBackboard() {
		try {
			Image img = Image.createImage("/res/item/gameObjects/backboard.png");
			int width = (int) (GameCanvas.screenWidth * .75);
			int height = (int) (GameCanvas.screenHeight * .5625);			
			img = ImageUtil.scale(img, width, height);

			backboardSprite = new Sprite(img, img.getWidth(), img.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layers, bottom to top: background, then the board and top bar while playing or after the
	 * game ends, then one overlay chosen in order tutorial, ready, pause, game over, won, then the
	 * ad strips and the corner image.
	 */
	public final void paint(Graphics g) {
		if (orientationOk == false) {
			isPlaying = false;
			paintOrientationMsg(g, this.getWidth(), this.getHeight());
			return;
		} 
		drawBackground(g);

		if (currentState == STATE_PLAY) {
			if (isPlaying||gameOverShown || youWonShown) {
				drawBackground(g);
				board.paintBoard(g);

				// The best score rises live as the score passes it, but it is saved only in
				// showGameOver and showYouWon.
				if (bestScore < score) {
					bestScore = score;
				}

				g.setFont(scoreFont);
				g.setColor(82, 82, 82);
				// The top bar is laid out right to left in multiples of the best icon width w.
				// With w = 39 on a 240-wide screen, the undo icon starts at 240 - 136 = 104.
				g.drawImage(undoIcon, (getWidth() - ((7 * bestIcon.getWidth()) / 2)), (50 - GameCanvas.topBarOffset), (Graphics.TOP | Graphics.LEFT));
							
				g.drawString(" x" + credits, (getWidth() - ((7 * bestIcon.getWidth()) / 2) + (scoreFont.getHeight() / 2)), (50 - GameCanvas.topBarOffset + undoIcon.getHeight() / 4), Graphics.TOP | Graphics.LEFT);				
				g.setColor(255, 255, 255);
								
				g.drawImage(scoreIcon, (getWidth() - ((3 * bestIcon.getWidth()) / 2)), (50 - GameCanvas.topBarOffset), (Graphics.RIGHT | Graphics.TOP));
				g.drawString("" + score, (getWidth() - ((2 * bestIcon.getWidth()))), (50 - GameCanvas.topBarOffset + (scoreIcon.getHeight() / 2)), Graphics.TOP | Graphics.HCENTER);
				
				if (hintY != getHeight() / 2) {
					g.setColor(152, 138, 126);
					g.drawString("+" + board.lastMerge, (getWidth() / 2), (hintY), Graphics.TOP | Graphics.HCENTER);
				}
				
				g.setColor(255, 255, 255);
				g.drawImage(bestIcon, (getWidth()), (50 - GameCanvas.topBarOffset), (Graphics.RIGHT | Graphics.TOP));
				g.drawString("" + 	bestScore, (getWidth() - (bestIcon.getWidth() / 2)), (50 - GameCanvas.topBarOffset + (scoreIcon.getHeight() / 2)), Graphics.TOP | Graphics.HCENTER);
				if (shopOverlayVisible == true) {
					g.drawImage(shopIcon, (getWidth() / 2), (getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
				}
			}			

			// The help page shown depends on whether ImageUtil.toggleA equals toggleB.
			if (tutorialVisible) {
				if (ImageUtil.toggleA == ImageUtil.toggleB) {
					g.drawImage(helpPageTwo, 0, 0, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(helpPageOne, 0, 0, Graphics.LEFT | Graphics.TOP);
				}				
			} else if (readyVisible) {
				// Offset by gameOverImage's height, which equals readyImage's since both were
				// scaled to the same size.
				g.drawImage(readyImage, screenWidth / 2, (screenHeight / 2) - (gameOverImage.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
			} else if (!readyVisible && !isPlaying && !gameOverShown && !youWonShown) {
				g.drawImage(pauseImage, screenWidth / 2, (screenHeight / 2) - (pauseImage.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
			} else if (gameOverShown) {
				g.drawImage(gameOverImage, screenWidth / 2, (screenHeight / 2) - (gameOverImage.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
			} 
			else if (youWonShown) {
				g.drawImage(youWonImage, screenWidth / 2, (screenHeight / 2) - (gameOverImage.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
			} 
			g.setColor(255, 255, 255);

			try {
				/*
				 * painting the 2 ads.
				 */
				if (selectedRow == 0) {
					g.setColor(246, 234, 46);
					g.fillRect(0, 50 - GameCanvas.topBarOffset, MenuScreen.topAdImage.getWidth(), 2);
				}
				if (selectedRow == boardRow + 1) {
					g.setColor(246, 234, 46);
					g.fillRect(0, (screenHeight - 50) - 2 + GameCanvas.topBarOffset, MenuScreen.bottomAdImage.getWidth(), MenuScreen.bottomAdImage.getHeight());
				}

				if (adSlotVisible[0])
					g.drawImage(MenuScreen.bottomAdImage, 0, 50 - GameCanvas.topBarOffset, Graphics.LEFT | Graphics.BOTTOM);

				if (adSlotVisible[1])
					g.drawImage(MenuScreen.topAdImage, 0, (screenHeight - 50) + GameCanvas.topBarOffset, Graphics.LEFT | Graphics.TOP);

			} catch (Exception e) {
			}

			// Placed at the bottom right corner. pointerReleased treats a release over this area
			// as a request for the menu.
			g.drawImage(ImageUtil.cornerAdImage, screenWidth - ImageUtil.cornerAdImage.getWidth(), screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		} else if (currentState == STATE_RESULT) {
			resultScreen.drawResults(g);
		} else if (currentState == STATE_FULL_SCREEN_AD) {
			fullScreenAd.paint(g);
		}
	}

	private void drawBackground(Graphics g) {
		g.drawImage(gameBackground, screenWidth / 2, (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Vibrates, stops play and saves the score as the best when it ties or beats it. paint then
	 * draws the game-over banner over the board.
	 */
	public final void showGameOver() {
		Display.getDisplay(midlet).vibrate(100);

		gameOverShown = true;
		isPlaying = false;

		if (score >= bestScore) {
			bestScore = score;
			SettingsStore.write("MAXscore", "" + bestScore);
		}
	}
	/**
	 * Same steps as showGameOver, but it raises the won flag.
	 */
	public final void showYouWon() {
		Display.getDisplay(midlet).vibrate(100);

		youWonShown = true;
		isPlaying = false;

		if (score >= bestScore) {
			bestScore = score;
			SettingsStore.write("MAXscore", "" + bestScore);
		}
	}

	final void rateMe() {
		midlet.checkRateMe();
		currentState = STATE_RESULT;
	}

	/**
	 * serviceRepaints blocks until the queued paint finishes, so callers continue only after the
	 * new frame is drawn.
	 */
	public final void refresh() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Number keys only record pendingMove; the move itself is applied elsewhere from that value.
	 * Every handled state ends in refresh, including keys that no case matches.
	 */
	protected final void keyPressed(int k) {
		if (orientationOk == false) {
			return;
		}
		if (currentState == STATE_PLAY) {
			switch (k) {
			case Canvas.KEY_NUM2:
				pendingMove = 1;
				break;
			case Canvas.KEY_NUM4:
				pendingMove = 3;
				break;
			case Canvas.KEY_NUM6:
				pendingMove = 4;
				break;
			case Canvas.KEY_NUM5:
				// Only the first press per game counts. With no credits it opens the shop overlay
				// instead, and undoCount still rises, so later presses do nothing.
				if (undoCount == 0) {
					if (credits <= 0) {
						shopOverlayVisible = true;
					} else {
						addCredits(-1);
						board.undo();
					}
					undoCount++;
				}
				break;

			// navigation key down
			case -2:
				selectedRow++;
				if (selectedRow != boardRow) {
					isPlaying = false;
				}

				if (selectedRow == boardRow) {
					isPlaying = true;
				}

				if (selectedRow > maxRow) {
					selectedRow = minRow;
				}
				break;

			// navigation key up
			case -1:
				selectedRow--;
				if (selectedRow != boardRow) {
					isPlaying = false;
				}

				if (selectedRow == boardRow) {
					isPlaying = true;
				}

				if (selectedRow < minRow) {
					selectedRow = maxRow;
				}
				break;

			case Canvas.KEY_NUM8:
				pendingMove = 2;
				break;
			// select key
			case -5:
				pressAction();
				break;

			// right soft key
			case -7:
				if (shopOverlayVisible) {
					shopOverlayVisible = false;
					isPlaying = true;

				} else {
					isPlaying = false;
					midlet.StartMenuScreen();
				}
				break;
			// left soft key
			case -6:
				midlet.showShop();
				break;

			}

		} else if (currentState == STATE_RESULT) {
			resultScreen.handleCommand(k);
		} else if (currentState == STATE_FULL_SCREEN_AD) {
			fullScreenAd.handleKey(k);
		}

		refresh();
	}

	/**
	 * Releasing any key but 5 during play clears the pending move, resets the board's move fields
	 * and then calls endMove.
	 */
	protected final void keyReleased(int keyCode) {
		if (orientationOk == false) {
			return;
		}
		if (isPlaying) {
			if (keyCode != Canvas.KEY_NUM5) {
				pendingMove = 0;
				board.moveStep = 0;
				board.settled = true;
				board.moveDirection = 0;
				board.endMove();
			}
		}
	}

	/**
	 * Selecting either ad row pauses and opens the ad link. On the board, the first press turns
	 * the tutorial into the ready banner, and later presses start play.
	 */
	private void pressAction() {

		if (selectedRow == 0) {
			isPlaying = false;
			openAdLink();
		} else if (selectedRow == boardRow + 1) {
			isPlaying = false;
			openAdLink();
		} else {
			if (tutorialVisible) {
				tutorialVisible = false;
				readyVisible = true;
			} else
				isPlaying = true;
		}
	}

	/**
	 * Taps reuse the key actions. The undo icon area sends key 5, the shop overlay's halves send
	 * -6 and -7, and taps in the top or bottom strip left of the corner image select that ad row.
	 * Other taps focus the board, dismiss the tutorial or record the drag start.
	 */
	protected final void pointerPressed(int x, int y) {
		if (orientationOk == false) {
			return;
		}
		if (currentState == STATE_PLAY) {
			if (isPlaying) {
				if (x > getWidth() - ((7 * bestIcon.getWidth()) / 2) && x < getWidth() - ((5 * bestIcon.getWidth()) / 2)&& y > (50 - topBarOffset) && y < ((50 - topBarOffset) + undoIcon.getHeight())) {
					keyPressed(Canvas.KEY_NUM5);
				}
			}
			if (shopOverlayVisible == true) {
				if ((x > 0) && x < ((getWidth() / 2)) - 2 && y > ((getHeight() / 2) - (shopIcon.getHeight() / 2)) && y < ((getHeight() / 2) + (shopIcon.getHeight() / 2))) {
					keyPressed(-6);
				} else if ((x > ((getWidth() / 2)) + 2) && x < (getWidth()) && y > ((getHeight() / 2) - (shopIcon.getHeight() / 2)) && y < ((getHeight() / 2) + (shopIcon.getHeight() / 2))) {
					keyPressed(-7);
				}
			}

			if (x < ((screenWidth - ImageUtil.cornerAdImage.getWidth())) && y < 50 - GameCanvas.topBarOffset) {
				System.out.println("Top ADS");
				selectedRow = 0;
				pressAction();
			} else if (x < ((screenWidth - ImageUtil.cornerAdImage.getWidth())) && y > ((screenHeight - 50) + GameCanvas.topBarOffset)) {
				System.out.println("Bottom ADS");
				selectedRow = boardRow + 1;
				pressAction();
			} else {
				selectedRow = 1;
				if (tutorialVisible) {
					tutorialVisible = false;
					readyVisible = true;
				} else if (isPlaying) {
					dragStartX = x;
					dragStartY = y;
				}

				if (!tutorialVisible) {
					isPlaying = true;
				}
			}
			this.refresh();
		} else if (currentState == STATE_RESULT) {
			resultScreen.handleTap(x, y);
		} else if (currentState == STATE_FULL_SCREEN_AD) {
			fullScreenAd.handlePointerPressed(x, y);
		}
	}

	/**
	 * A release over the corner image below the bottom strip stops and drops the timer before
	 * opening the menu. Otherwise, during active play, it ends the current move as keyReleased
	 * does.
	 */
	protected final void pointerReleased(int x, int y) {
		if (orientationOk == false) {
			return;
		}
		if (x > ((screenWidth - ImageUtil.cornerAdImage.getWidth())) && y > ((screenHeight - 50) + GameCanvas.topBarOffset)) {
			isPlaying = false;
			if (gameTimer != null) {
				gameTimer.cancel();
				gameTimer = null;
			}
			midlet.StartMenuScreen();

		} else if (isPlaying && !shopOverlayVisible && !tutorialVisible) {
			if (!readyVisible && !gameOverShown&&!youWonShown) {
				pendingMove = 0;
				board.moveStep = 0;
				board.moveDirection = 0;
				board.settled = true;
				board.endMove();
			}
		}
	}

	/**
	 * Each 25-pixel travel along an axis sends one move, e.g. a drag from x 100 to 74 sends key 4
	 * and moves the reference to 74. Both axes are checked, so one diagonal event can send two
	 * moves.
	 */
	protected final void pointerDragged(int x, int y) {
		if (isPlaying && !shopOverlayVisible && !tutorialVisible) {
			if (!readyVisible && !gameOverShown && !youWonShown) {
				if ((x > 0) && (x < (getWidth())) && (y > ((50 - (GameCanvas.topBarOffset / 4)))) && (y < (getHeight() - 50 + GameCanvas.topBarOffset))) {
					int dragGap = 25;
					if (dragStartX - x >= dragGap) {
						keyPressed(KEY_NUM4);
						dragStartX = x;
					}
					if (dragStartX - x <= -dragGap) {
						keyPressed(KEY_NUM6);
						dragStartX = x;
					}

					if (dragStartY - y >= dragGap) {
						
						keyPressed(KEY_NUM2);
						dragStartY = y;
					}

					if (dragStartY - y <= -dragGap) {
						keyPressed(KEY_NUM8);
						dragStartY = y;
					}
				}
			}
		}
	}

	/**
	 * Expects the image at index 0 and the link at index 1, and gives both strips that same pair.
	 * A null image is replaced by adFallbackImage with the built-in link.
	 */
	public final void adsReceived(Vector imagesUrl) {
		MenuScreen.topAdImage = (Image) imagesUrl.elementAt(0);
		MenuScreen.topAdUrl = (String) imagesUrl.elementAt(1);
		MenuScreen.bottomAdImage = (Image) imagesUrl.elementAt(0);
		MenuScreen.bottomAdUrl = (String) imagesUrl.elementAt(1);
		if (MenuScreen.topAdImage == null) {
			MenuScreen.topAdImage = adFallbackImage;
			MenuScreen.topAdUrl = "http://www.studio.example/";
		}
		if (MenuScreen.bottomAdImage == null) {
			MenuScreen.bottomAdImage = adFallbackImage;
			MenuScreen.bottomAdUrl = "http://www.studio.example/";
		}
		refresh();
	}

	/**
	 * Both strips get the fallback image and link. No repaint is requested here, so they appear on
	 * the next paint.
	 */
	public final void adsReceivedError(int errorCode) {
		try {
			MenuScreen.topAdImage = MenuScreen.bottomAdImage = adFallbackImage;
			MenuScreen.topAdUrl = "http://www.studio.example/";
			MenuScreen.bottomAdUrl = "http://www.studio.example/";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands topAdUrl to platformRequest, and any exception is ignored, so a failed request leaves
	 * the game as it was.
	 */
	private void openAdLink() {
		try {
			midlet.platformRequest(MenuScreen.topAdUrl);
		} catch (Exception e) {
		}
	}

	private void paintOrientationMsg(final Graphics g, int width, int height) {
		g.setColor(25, 25, 25);
		g.fillRect(0, 0, width, height);
		g.setColor(255, 255, 255);
		g.drawString("screen orientation change", width / 2, 55, Graphics.TOP | Graphics.HCENTER);
		g.drawString("is not supported", width / 2, 75, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Please switch back to", width / 2, 95, Graphics.TOP | Graphics.HCENTER);
		g.drawString("previous screen orientation", width / 2, 115, Graphics.TOP | Graphics.HCENTER);
	}
}
