import org.microemu.app.Headless;

/**
 * Starts the game as the host does, FW under MicroEmulator's Headless runner, and drives it
 * through M.T's key events, waiting for the frames of M.R()'s loop.
 */
public class Game
{
	public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	
	public static void start() throws Exception
	{
		Headless.main(new String[] {"--appclassloader", "system", "FW"});
		// The loop starts once the tables are loaded; proc_fps then stamps every frame.
		for(int k=0;M.time==0;++k)
		{
			if(k>6000)	throw new AssertionError("the game loop did not start");
			Thread.sleep(5);
		}
		frames(2);
	}
	
	public static void frames(int n) throws Exception
	{
		for(int k=0;k<n;++k)
		{
			int t = M.time;
			for(int l=0;M.time==t;++l)
			{
				if(l>2000)	throw new AssertionError("no frame for 10 s");
				Thread.sleep(5);
			}
		}
	}
	
	// One press, taken once by keyhandler(), then released.
	public static void tap(int key) throws Exception
	{
		M.T.keyPressed(key);
		frames(2);
		M.T.keyReleased(key);
		frames(1);
	}
	
	public static void hold(int key, int n) throws Exception
	{
		M.T.keyPressed(key);
		frames(n);
		M.T.keyReleased(key);
		frames(1);
	}
	
	// Level ground: columns 112..143 are air down to row 63 and stone from row 64; the player
	// stands on it at column 128 in walking mode, with an empty inventory and no drops.
	public static void arena() throws Exception
	{
		M.keymode = 0;
		M.invslot = 0;
		for(int k=112;k<=143;++k)
		{
			for(int l=0;l<=126;++l)	M.map[k][l] = l<64?0:3;
		}
		for(int k=0;k<36;++k)	slot(k, 0, 0);
		for(int k=0;k<256;++k)	M.drop[k].item_d = 0;
		M.vely = 0;
		M.x = 2052;
		M.y = 64*16-32;
		frames(3);
	}
	
	public static void slot(int k, int item, int sum)
	{
		M.inv[k].sum_i = 0;
		M.inv[k].item_i = item;
		M.inv[k].sum_i = sum;
	}
	
	// Fills a free drop slot, position first so the loop never sees a drop in its old place.
	public static void drop(int item, int x, int y)
	{
		for(int k=0;k<256;++k)
		{
			if(M.drop[k].item_d==0)
			{
				M.drop[k].x_d = x;
				M.drop[k].y_d = y;
				M.drop[k].vel_d = 0;
				M.drop[k].item_d = item;
				return;
			}
		}
	}
	
	public static int drops(int item)
	{
		int n = 0;
		for(int k=0;k<256;++k)	if(M.drop[k].item_d==item)	++n;
		return n;
	}
	
	// The cursor mode on, the cursor moved to a cell by its own keys.
	public static void cursor(int cx, int cy) throws Exception
	{
		if(M.keymode!=1)	tap('0');
		while(M.curx<cx)	tap(RIGHT);
		while(M.curx>cx)	tap(LEFT);
		while(M.cury<cy)	tap(DOWN);
		while(M.cury>cy)	tap(UP);
	}
}
