/*
 * Plays item rules through key presses on one game started in startGame: each test resets the
 * ground, inventory and drops with Game.arena, sets map cells and slots directly, waits a counted
 * number of frames, then checks cells, drop counts and slots. Frame counts follow the hardness,
 * drop, tool type and level, and tool speed in the items tables.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Mining, drops, placing, inventory and crafting, played through the keys. */
public class ItemsTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		Game.start();
	}
	
	@Test
	public void miningBreaksABlockAfterItsHardnessAndDropsIt() throws Exception
	{
		Game.arena();
		// Block 9 has hardness 40, drops item 9 and needs no tool level, so 30 frames leave it
		// standing and 50 break it.
		M.map[129][63] = 9;
		Game.cursor(129, 63);
		M.T.keyPressed(Game.FIRE);
		Game.frames(30);
		// Trunk takes 40 toolus by hand, one a frame.
		assertEquals(9, M.map[129][63]);
		assertTrue(M.toolind>=6 && M.toolind<=8);
		Game.frames(20);
		M.T.keyReleased(Game.FIRE);
		assertEquals(0, M.map[129][63]);
		assertEquals(1, Game.drops(9));
		// Stone needs a pick: by hand it breaks but drops nothing.
		M.map[129][63] = 3;
		// Stone's hardness is 60, so 70 frames by hand break it, but it needs tool level 1 to
		// drop.
		Game.hold(Game.FIRE, 70);
		assertEquals(0, M.map[129][63]);
		assertEquals(0, Game.drops(5));
		// A wooden pick breaks it twice as fast, it drops cobblestone and the pick loses a use.
		Game.slot(0, 40, 16);
		M.map[129][63] = 3;
		Game.hold(Game.FIRE, 35);
		assertEquals(0, M.map[129][63]);
		assertEquals(1, Game.drops(5));
		assertEquals(15, M.inv[0].sum_i);
	}
	
	@Test
	public void dropsFallToTheGroundAndArePickedUpIntoTheFirstFreeSlot() throws Exception
	{
		Game.arena();
		Game.slot(0, 5, 3);
		Game.slot(2, 1, 10);
		Game.drop(1, 130*16+4, 50*16);
		Game.frames(25);
		assertEquals(1, Game.drops(1));
		// The drop rests 8 px above stone row 64, whose top is at 64*16 = 1024.
		assertEquals(64*16-8, M.drop[0].y_d);
		Game.hold(Game.RIGHT, 20);
		assertEquals(0, Game.drops(1));
		// Slot 1, the first empty one, takes the item although slot 2 already holds item 1.
		assertEquals(1, M.inv[1].item_i);
		assertEquals(1, M.inv[1].sum_i);
		assertEquals(10, M.inv[2].sum_i);
		assertEquals(3, M.inv[0].sum_i);
	}
	
	@Test
	public void threePlacesTheHeldBlockButNoToolOrOtherItem() throws Exception
	{
		Game.arena();
		Game.slot(0, 4, 5);
		Game.cursor(129, 63);
		Game.tap('3');
		assertEquals(4, M.map[129][63]);
		assertEquals(4, M.inv[0].sum_i);
		Game.slot(0, 40, 16);
		Game.cursor(130, 63);
		// Slot 0 now holds a tool, then a stick, and neither may be placed.
		Game.tap('3');
		Game.slot(0, 32, 4);
		Game.tap('3');
		assertEquals(0, M.map[130][63]);
		assertEquals(4, M.inv[0].sum_i);
	}
	
	@Test
	public void inventorySwapsTwoSlotsAndThrowsOneItem() throws Exception
	{
		Game.arena();
		// One frame to the right makes the player face right for the throw below.
		Game.hold(Game.RIGHT, 1);
		Game.slot(0, 9, 3);
		Game.slot(1, 32, 2);
		Game.tap('1');
		assertEquals(2, M.keymode);
		Game.tap(Game.FIRE);
		Game.tap(Game.RIGHT);
		Game.tap(Game.FIRE);
		assertEquals(32, M.inv[0].item_i);
		assertEquals(2, M.inv[0].sum_i);
		assertEquals(9, M.inv[1].item_i);
		assertEquals(3, M.inv[1].sum_i);
		// Facing right, the item lands 10 px right of the player.
		int x = M.x;
		Game.tap('3');
		assertEquals(2, M.inv[1].sum_i);
		assertEquals(1, Game.drops(9));
		assertEquals(x+10, M.drop[0].x_d);
	}
	
	@Test
	public void craftingTakesTheIngredientsAndGivesTheResult() throws Exception
	{
		Game.arena();
		Game.slot(0, 9, 2);
		Game.tap('2');
		assertEquals(3, M.keymode);
		Game.tap(Game.FIRE);
		Game.frames(2);
		// Recipe 0 turns one trunk into four planks; the planks go to slot 1, the first free slot.
		assertEquals(1, M.inv[0].sum_i);
		assertEquals(4, M.inv[1].item_i);
		assertEquals(4, M.inv[1].sum_i);
		// With no trunk left, the second attempt must make nothing, neither in a slot nor as a
		// drop.
		Game.slot(0, 0, 0);
		Game.tap(Game.FIRE);
		Game.frames(2);
		assertEquals(4, M.inv[1].sum_i);
		assertEquals(0, M.inv[2].sum_i);
		assertEquals(0, Game.drops(4));
	}
}
