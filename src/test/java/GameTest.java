/*
 * Starts the game once for the class through Game.start, snapshots the start position, the ground
 * row under column 128 and the bottom row before any test changes the map, then checks walking,
 * jumping, hotbar keys, the cursor and the debug toggle by pressing keys and reading fields. Most
 * tests rebuild level ground with Game.arena first, since all of them share one running game.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game as FW starts it: world, walking, hotbar, cursor and debug keys. */
public class GameTest
{
	/**
	 * Taken in startGame because arena later overwrites the position and columns 112..143.
	 */
	static int startX, startY, ground;
	static int bottom[] = new int[256];
	
	@BeforeClass
	public static void startGame() throws Exception
	{
		Game.start();
		startX = M.x;
		startY = M.y;
		// Empty body: counts down from row 0 while the cell is air, leaving the first solid row.
		for(ground=0;M.map[128][ground]==0;++ground);
		for(int k=0;k<256;++k)	bottom[k] = M.map[k][127];
	}
	
	@Test
	public void startGeneratesTheWorldAndRunsFrames() throws Exception
	{
		for(int k=0;k<256;++k)	assertEquals(6, bottom[k]);
		assertEquals(2052, startX);
		// Two rows above the ground, in pixels: with ground at row 64 this is (64-2)*16 = 992, the
		// same y that arena sets.
		assertEquals((ground-2)*16, startY);
		int t = M.time;
		Game.frames(3);
		assertNotEquals(t, M.time);
		assertTrue(M.fps>0);
	}
	
	@Test
	public void walkAndJump() throws Exception
	{
		Game.arena();
		Game.hold(Game.RIGHT, 10);
		assertTrue(M.x>2052);
		assertEquals(1, M.pos);
		Game.hold(Game.LEFT, 3);
		assertEquals(0, M.pos);
		// A wall of two blocks just right of the player stops it.
		int wall = M.x/16+1;
		M.map[wall][62] = M.map[wall][63] = 3;
		Game.hold(Game.RIGHT, 10);
		// From x 2052, wall is 2052/16+1 = 129, so the player stops at 129*16-8 = 2056.
		assertEquals(wall*16-8, M.x);
		int x = M.x;
		Game.hold(Game.RIGHT, 5);
		assertEquals(x, M.x);
		// Fire jumps from the ground, 21 px up, and gravity brings the player back.
		int y = M.y, top = y;
		// Pressed and released by hand rather than with hold, so y can be sampled every frame and
		// the highest point kept in top.
		M.T.keyPressed(Game.FIRE);
		for(int k=0;k<20;++k)
		{
			Game.frames(1);
			top = Math.min(top, M.y);
		}
		M.T.keyReleased(Game.FIRE);
		assertEquals(y-21, top);
		Game.frames(20);
		assertEquals(y, M.y);
	}
	
	@Test
	public void hashAndStarPickTheHotbarSlotWithinZeroToEight() throws Exception
	{
		Game.arena();
		// Ten taps from slot 0 would pass 8, so this checks the slot stops there.
		for(int k=1;k<=10;++k)	Game.tap('#');
		assertEquals(8, M.invslot);
		Game.tap('*');
		assertEquals(7, M.invslot);
		for(int k=1;k<=10;++k)	Game.tap('*');
		assertEquals(0, M.invslot);
	}
	
	@Test
	public void zeroTogglesTheCursorWhichStopsAtTheMapEdge() throws Exception
	{
		Game.arena();
		Game.tap('0');
		assertEquals(1, M.keymode);
		assertEquals(M.x/16, M.curx);
		assertEquals(M.y/16, M.cury);
		Game.tap(Game.RIGHT);
		Game.tap(Game.DOWN);
		assertEquals(M.x/16+1, M.curx);
		assertEquals(M.y/16+1, M.cury);
		// Placed next to the corner directly; of each pair of taps, the second checks the cursor
		// is held at the edge.
		M.curx = 1;
		M.cury = 126;
		Game.tap(Game.LEFT);
		Game.tap(Game.LEFT);
		Game.tap(Game.DOWN);
		Game.tap(Game.DOWN);
		assertEquals(0, M.curx);
		assertEquals(127, M.cury);
		M.curx = 254;
		M.cury = 1;
		Game.tap(Game.RIGHT);
		Game.tap(Game.RIGHT);
		Game.tap(Game.UP);
		Game.tap(Game.UP);
		assertEquals(255, M.curx);
		assertEquals(0, M.cury);
		// Arrows move the cursor, not the player, and 0 returns to walking.
		assertEquals(2052, M.x);
		Game.tap('0');
		assertEquals(0, M.keymode);
		Game.hold(Game.RIGHT, 3);
		assertTrue(M.x>2052);
	}
	
	@Test
	public void sevenFlipsTheDebugLines() throws Exception
	{
		int deb = M.deb;
		Game.tap('7');
		// Bitwise complement, so a second tap must restore the first value.
		assertEquals(~deb, M.deb);
		Game.tap('7');
		assertEquals(deb, M.deb);
	}
}
