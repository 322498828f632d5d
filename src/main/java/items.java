/**
 * Block, item, tool and recipe tables that M reads. R() calls the four loaders once, after the
 * world is made; each fills its table in code.
 */
public class items
{
	public static int block[][];
	public static int item[][];
	public static int tool[][];
	public static int craft[][];
	
	// Per block id 0..47, by f: 0 tex[] index, 1 hardness in toolus, 3 dropped item id (0 drops
	// nothing), 4 tool type that mines it, 5 tool level it needs to drop (0: any tool or hand).
	public static void loadblocks() throws Exception
	{
		int k = 0, id = 0;
		// id, hardness, drop, tool type, tool level. 1 pick, 2 axe, 3 shovel.
		int rows[][] = {
			{1, 20, 1, 3, 0},		// dirt
			{2, 20, 1, 3, 0},		// grass
			{3, 60, 5, 1, 1},		// stone
			{4, 30, 4, 2, 0},		// planks
			{5, 60, 5, 1, 1},		// cobblestone
			{6, 1000000, 0, 1, 9},	// bottom row, never broken in play
			{8, 20, 8, 3, 0},		// gravel
			{9, 40, 9, 2, 0},		// tree trunk
			{16, 90, 16, 1, 3},
			{17, 80, 17, 1, 2},		// iron ore
			{18, 60, 33, 1, 1},		// coal ore
			{19, 100, 34, 1, 3},	// diamond ore
			{20, 90, 35, 1, 3},		// ruby ore
			{21, 5, 0, 2, 0},		// tree crown
			{22, 1, 22, 0, 0},
			{23, 1, 23, 0, 0},
			{24, 1, 24, 0, 0},
			{25, 1, 25, 0, 0},
			{26, 1, 26, 0, 0}		// torch
		};
		block = new int[48][6];
		for(k=0;47>=k;++k)	block[k][0] = k;
		for(k=0;k<rows.length;++k)
		{
			id = rows[k][0];
			block[id][1] = rows[k][1];
			block[id][3] = rows[k][2];
			block[id][4] = rows[k][3];
			block[id][5] = rows[k][4];
		}
	}
	
	// Per item id 0..63, by f: 0 kind (0 block, 1 tool, 2 other), 1 item[] index, 2 stack cap.
	public static void loaditems() throws Exception
	{
		int k = 0, id = 0;
		// id, kind, item[] index
		int rows[][] = {
			{32, 2, 0},		// stick
			{33, 2, 1},		// coal
			{34, 2, 2},		// diamond
			{35, 2, 3},		// ruby
			{40, 1, 16},	// wooden pick
			{41, 1, 17},	// stone pick
			{42, 1, 18},	// iron pick
			{43, 1, 19},	// diamond pick
			{44, 1, 20},	// wooden axe
			{45, 1, 21}		// wooden shovel
		};
		item = new int[64][3];
		// Items 0..26 are the blocks themselves.
		for(k=0;26>=k;++k)	item[k][2] = 64;
		for(k=0;k<rows.length;++k)
		{
			id = rows[k][0];
			item[id][0] = rows[k][1];
			item[id][1] = rows[k][2];
			item[id][2] = 64;
		}
	}
	
	// Per tool item id, by f: 0 type, 2 level, 3 toolus a frame on a block of its type.
	public static void loadtools() throws Exception
	{
		int k = 0;
		// id, type, level, speed
		int rows[][] = {
			{40, 1, 1, 2},
			{41, 1, 2, 3},
			{42, 1, 3, 4},
			{43, 1, 4, 6},
			{44, 2, 1, 2},
			{45, 3, 1, 2}
		};
		tool = new int[64][4];
		for(k=0;k<rows.length;++k)
		{
			tool[rows[k][0]][0] = rows[k][1];
			tool[rows[k][0]][2] = rows[k][2];
			tool[rows[k][0]][3] = rows[k][3];
		}
	}
	
	// Recipes 0..23: up to four ingredients as item id and count, then result id and count.
	public static void loadcraft() throws Exception
	{
		int k = 0, l = 0;
		int rows[][] = {
			{9, 1, 0, 0, 0, 0, 0, 0, 4, 4},			// wood: planks
			{4, 2, 0, 0, 0, 0, 0, 0, 32, 4},		// planks: sticks
			{4, 3, 32, 2, 0, 0, 0, 0, 40, 16},		// wooden pick
			{5, 3, 32, 2, 0, 0, 0, 0, 41, 32},		// stone pick
			{17, 3, 32, 2, 0, 0, 0, 0, 42, 48},		// iron pick
			{34, 3, 32, 2, 0, 0, 0, 0, 43, 64},		// diamond pick
			{4, 3, 32, 2, 0, 0, 0, 0, 44, 16},		// wooden axe
			{4, 1, 32, 2, 0, 0, 0, 0, 45, 16},		// wooden shovel
			{33, 1, 32, 1, 0, 0, 0, 0, 26, 4}		// torches
		};
		craft = new int[24][10];
		for(k=0;k<rows.length;++k)
		{
			for(l=0;9>=l;++l)	craft[k][l] = rows[k][l];
		}
	}
	
	public static int get_block(int f, int id) throws Exception
	{
		return block[id][f];
	}
	
	public static int get_item(int f, int id) throws Exception
	{
		return item[id][f];
	}
	
	public static int get_tool(int f, int id) throws Exception
	{
		return tool[id][f];
	}
	
	// k picks the ingredient for f 0 (id) and 1 (count); f 2 (result id) and 3 (count) ignore it.
	public static int get_craft(int f, int r, int k) throws Exception
	{
		if(f<2)	return craft[r][k*2+f];
		return craft[r][6+f];
	}
}
