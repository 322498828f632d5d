import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under the jobs: tools, stack caps, placing, recipes, modes and jumping. */
public class RulesTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		Game.start();
	}
	
	@Test
	public void aBlockDropsOnlyForTheRightToolTypeAndLevel() throws Exception
	{
		Game.arena();
		Game.cursor(129, 63);
		// An axe on stone works at hand speed, uses itself up and drops nothing.
		Game.slot(0, 44, 16);
		M.map[129][63] = 3;
		Game.hold(Game.FIRE, 70);
		assertEquals(0, M.map[129][63]);
		assertEquals(15, M.inv[0].sum_i);
		// A wooden pick is below iron ore's level.
		Game.slot(0, 40, 16);
		M.map[129][63] = 17;
		Game.hold(Game.FIRE, 50);
		assertEquals(0, M.map[129][63]);
		// An axe cuts a trunk at two toolus a frame, in half the time a hand needs.
		Game.slot(0, 44, 16);
		M.map[129][63] = 9;
		Game.hold(Game.FIRE, 25);
		assertEquals(0, M.map[129][63]);
		assertEquals(0, Game.drops(5));
		assertEquals(0, Game.drops(17));
		assertEquals(1, Game.drops(9));
	}
	
	@Test
	public void aDropWaitsWhileEveryMatchingStackIsFull() throws Exception
	{
		Game.arena();
		for(int k=0;k<36;++k)	Game.slot(k, 1, 64);
		Game.drop(1, M.x, M.y+8);
		Game.frames(3);
		assertEquals(1, Game.drops(1));
		Game.slot(20, 1, 63);
		Game.frames(3);
		assertEquals(0, Game.drops(1));
		assertEquals(64, M.inv[20].sum_i);
	}
	
	@Test
	public void threeDoesNotPlaceIntoAFullCellOrFromAnEmptySlot() throws Exception
	{
		Game.arena();
		M.map[129][63] = 9;
		Game.slot(0, 4, 5);
		Game.cursor(129, 63);
		Game.tap('3');
		assertEquals(9, M.map[129][63]);
		Game.slot(0, 4, 0);
		Game.cursor(130, 63);
		Game.tap('3');
		assertEquals(0, M.map[130][63]);
		assertEquals(0, M.inv[0].sum_i);
	}
	
	@Test
	public void aRecipeNeedsEveryIngredientFromAnySlot() throws Exception
	{
		Game.arena();
		Game.slot(3, 4, 5);
		Game.tap('2');
		Game.tap(Game.RIGHT);
		Game.tap(Game.RIGHT);
		assertEquals(2, M.invcur);
		// The wooden pick wants 3 planks and 2 sticks.
		Game.tap(Game.FIRE);
		Game.frames(2);
		assertEquals(0, Game.drops(40));
		assertEquals(5, M.inv[3].sum_i);
		Game.slot(7, 32, 3);
		Game.tap(Game.FIRE);
		Game.frames(2);
		assertEquals(2, M.inv[3].sum_i);
		assertEquals(1, M.inv[7].sum_i);
		assertEquals(40, M.inv[0].item_i);
		assertEquals(16, M.inv[0].sum_i);
	}
	
	@Test
	public void modeKeysToggleAndGridCursorsStayInTheirGrids() throws Exception
	{
		Game.arena();
		Game.tap('1');
		Game.tap(Game.UP);
		Game.tap(Game.LEFT);
		assertEquals(0, M.invcur);
		M.invcur = 35;
		Game.tap(Game.DOWN);
		Game.tap(Game.RIGHT);
		assertEquals(35, M.invcur);
		Game.tap('1');
		assertEquals(0, M.keymode);
		Game.tap('2');
		M.invcur = 23;
		Game.tap(Game.DOWN);
		Game.tap(Game.RIGHT);
		assertEquals(23, M.invcur);
		Game.tap(Game.UP);
		assertEquals(17, M.invcur);
		Game.tap('2');
		assertEquals(0, M.keymode);
		// 0 from the inventory returns to walking too.
		Game.tap('1');
		Game.tap('0');
		assertEquals(0, M.keymode);
	}
	
	@Test
	public void fireInTheAirDoesNotJumpAgain() throws Exception
	{
		Game.arena();
		int y = M.y, top = y;
		Game.hold(Game.FIRE, 1);
		M.T.keyPressed(Game.FIRE);
		for(int k=0;k<4;++k)
		{
			Game.frames(1);
			top = Math.min(top, M.y);
		}
		M.T.keyReleased(Game.FIRE);
		for(int k=0;k<20;++k)
		{
			Game.frames(1);
			top = Math.min(top, M.y);
		}
		assertEquals(y-21, top);
		assertEquals(y, M.y);
	}
}
