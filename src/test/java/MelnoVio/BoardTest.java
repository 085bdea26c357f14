package MelnoVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.Board;

public class BoardTest {

    private GameCanvas game;
    private Board board;
    private int[][] tiles;

    @Before
    public void newBoard() throws Exception {
        game = Host.play();
        GameCanvas.isPlaying = false;
        board = new Board(game);
        tiles = (int[][]) Host.get(board, "tiles");
    }

    private void lay(int... cells) {
        for (int i = 0; i < 16; i++) {
            tiles[i / 4][i % 4] = cells[i];
        }
    }

    // A key held down for a few ticks of the game, then released
    private void move(int direction) {
        game.pendingMove = direction;
        for (int i = 0; i < 4; i++) {
            board.moveTiles();
        }
        game.pendingMove = 0;
        board.endMove();
    }

    private int sum() {
        int sum = 0;
        for (int i = 0; i < 16; i++) {
            sum += tiles[i / 4][i % 4];
        }
        return sum;
    }

    @Test
    public void tilesMoveAndMergeInEachDirectionThenATileIsAdded() {
        int[][] ends = { { 0, 1 }, { 3, 1 }, { 1, 0 }, { 1, 3 } };
        for (int direction = 1; direction <= 4; direction++) {
            int score = GameCanvas.score;
            if (direction <= 2) {
                lay(0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0);
            } else {
                lay(0, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            }
            move(direction);
            assertEquals(4, tiles[ends[direction - 1][0]][ends[direction - 1][1]]);
            assertEquals(score + 4, GameCanvas.score);
            assertEquals(6, sum());
        }
    }

    @Test
    public void onlyAMoveThatChangesTheBoardAddsATile() {
        lay(2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        move(3);
        assertEquals(2, sum());
        move(4);
        assertEquals(4, sum());
    }

    @Test
    public void undoGivesBackTheBoardBeforeTheLastMoveWithNoNewTile() {
        int[][] before = { { 2, 0, 0, 4 }, { 0, 8, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 2 } };
        for (int direction = 1; direction <= 4; direction++) {
            for (int i = 0; i < 4; i++) {
                System.arraycopy(before[i], 0, tiles[i], 0, 4);
            }
            move(direction);
            game.undoCount = 1;
            board.undo();
            board.endMove();
            assertArrayEquals(before, tiles);
            game.undoCount = 0;
        }
    }

    @Test
    public void aFullBoardEndsTheGameAndA2048TileWins() throws Exception {
        FullScreenAd.adImage = null;
        lay(2, 4, 8, 16, 32, 64, 128, 256, 2, 4, 8, 16, 32, 64, 128, 256);
        board.moveCount = 1;
        board.endMove();
        assertTrue(GameCanvas.gameOverShown);
        Host.until(() -> GameCanvas.currentState == 2);
        lay(1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        move(3);
        assertTrue(GameCanvas.youWonShown);
        Host.until(() -> !GameCanvas.youWonShown);
    }
}
