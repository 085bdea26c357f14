/*
 * Exercises Board directly, without key events. Each test writes values into the board's private
 * tiles array, reached by reflection, then calls moveTiles and endMove much as the running game
 * does. Score, gameOverShown and youWonShown are static on GameCanvas and carry over between
 * tests, so score checks compare against the value read before the move.
 */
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
        // The field's array itself comes back, not a copy, so writes made through lay and reads
        // made after a move both act on the live board.
        tiles = (int[][]) Host.get(board, "tiles");
    }

    /**
     * Cells go row by row: value i lands in row i / 4 and column i % 4, so cells[5] is row 1,
     * column 1. At least 16 values are needed.
     */
    private void lay(int... cells) {
        for (int i = 0; i < 16; i++) {
            tiles[i / 4][i % 4] = cells[i];
        }
    }

    // A key held down for a few ticks of the game, then released
    private void move(int direction) {
        game.pendingMove = direction;
        // Four calls stand for a key held over several ticks. Clearing pendingMove before endMove
        // matches a key release.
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
        // This is the expected merged cell, as row and column, for directions 1 to 4. The vertical
        // pair at (1,1) and (2,1) ends at (0,1) for 1 and (3,1) for 2. The horizontal pair at
        // (1,1) and (1,2) ends at (1,0) for 3 and (1,3) for 4.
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
            // The merged 4 plus one added tile of 2 gives 6.
            assertEquals(6, sum());
        }
    }

    @Test
    public void everyRowOrColumnMergesItsOwnPairsInOneMove() {
        // A row of 2,2,2,2 yields two merges of 4, and each other line yields one merge, so the
        // score rises by 8 + 8 + 16 + 4 = 36.
        int[][] lines = { { 2, 2, 2, 2 }, { 4, 4, 0, 0 }, { 8, 8, 0, 0 }, { 2, 2, 0, 0 } };
        for (int direction = 1; direction <= 4; direction++) {
            for (int i = 0; i < 16; i++) {
                // k picks the line and p the place along it. For even directions p is reversed, so
                // each line's first value sits at the edge the tiles move toward. For directions 1
                // and 2, p is a row and k a column. Example: direction 2 with i = 0 puts
                // lines[0][0] in row 3, column 0.
                int k = i / 4, p = direction % 2 == 0 ? 3 - i % 4 : i % 4;
                tiles[direction <= 2 ? p : k][direction <= 2 ? k : p] = lines[k][i % 4];
            }
            int score = GameCanvas.score;
            move(direction);
            assertEquals(score + 36, GameCanvas.score);
        }
    }

    @Test
    public void aNewTileFindsAnyEmptyCellAndOnlyABoardWithNoMergeLeftEndsTheGame() {
        for (int i = 0; i < 96; i++) {
            for (int j = 0; j < 16; j++) {
                // The first 16 rounds fill the board with 2s, so merges remain. The other 80
                // rounds use a checkerboard of 4 and 8, since (j / 4 + j) % 2 has the parity of
                // row plus column, so no neighbours match.
                tiles[j / 4][j % 4] = i < 16 ? 2 : 4 << (j / 4 + j) % 2;
            }
            // Cell i % 16 is emptied, so every cell is the hole once in each cycle of 16.
            tiles[i % 16 / 4][i % 4] = 0;
            GameCanvas.gameOverShown = false;
            board.spawnAllowed = true;
            board.spawnTile();
            // With one empty cell, the new tile has only that cell to go to, and it must be a 2.
            // Next to 4s and 8s that 2 merges with nothing, so game over is expected from round 16
            // on.
            assertEquals(2, tiles[i % 16 / 4][i % 4]);
            assertEquals(i >= 16, GameCanvas.gameOverShown);
        }
        GameCanvas.gameOverShown = false;
        boolean[] landed = new boolean[16];
        // Across 300 resets, every one of the 16 cells must receive a tile at least once.
        for (int i = 0; i < 300; i++) {
            board.reset();
            for (int j = 0; j < 16; j++) {
                landed[j] |= tiles[j / 4][j % 4] != 0;
            }
        }
        for (int j = 0; j < 16; j++) {
            assertTrue("cell " + j, landed[j]);
        }
    }

    @Test
    public void onlyAMoveThatChangesTheBoardAddsATile() {
        // A lone 2 at the top left cannot move in direction 3, so the board and the sum stay at 2.
        // Direction 4 shifts it and adds a 2, making 4.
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
            // One undo is allowed here and taken away again below, so later directions start with
            // none.
            game.undoCount = 1;
            board.undo();
            board.endMove();
            // The whole board is compared, so the tile added after the move must be gone as well.
            assertArrayEquals(before, tiles);
            game.undoCount = 0;
        }
    }

    @Test
    public void aFullBoardEndsTheGameAndA2048TileWins() throws Exception {
        FullScreenAd.adImage = null;
        // No cell equals its neighbour in any row or column, so no merge is left. Setting
        // moveCount to 1 makes endMove treat this as a finished move.
        lay(2, 4, 8, 16, 32, 64, 128, 256, 2, 4, 8, 16, 32, 64, 128, 256);
        board.moveCount = 1;
        board.endMove();
        assertTrue(GameCanvas.gameOverShown);
        Host.until(() -> GameCanvas.currentState == 2);
        // The two 1024s merge into 2048 when moved in direction 3.
        lay(1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        move(3);
        assertTrue(GameCanvas.youWonShown);
        Host.until(() -> !GameCanvas.youWonShown);
    }
}
