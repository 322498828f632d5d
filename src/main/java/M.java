/*
 * Runs a tile-based sandbox game on a MIDP GameCanvas. R() allocates every table, loads textures
 * and generates a 256x128 tile world. It then loops forever: it reads keys, applies physics,
 * collects drops and draws into the off-screen image I, which paint() copies to the screen. Nearly
 * all state lives in static fields that every method reads and writes directly. Tile ids in map
 * are passed to the items lookups for textures, mining time and drops, and those tables are loaded
 * before the loop starts. Key events only set keyhit and keyheld; keyhandler() reads them once per
 * frame and dispatches on keymode to walking, a block cursor, the inventory or the crafting grid.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{
	public static M T;//this canvas
	/**
	 * Off-screen frame that every drawing method paints into; paint() only copies it to the
	 * display.
	 */
	public static Image I;
	/**
	 * Graphics of I, used by all drawing methods.
	 */
	public static Graphics G;
	public static Random RNG;
	
	public static int keyhit, keyheld;
	/**
	 * counters[0] serves as the loop index of R()'s allocation loops.
	 */
	public static int counters[];
	
	/**
	 * x and y are the player's top-left pixel for an 8x32 box, with y growing downward, and vely
	 * is positive upward. pos is the facing, 0 left and 1 right, and curx, cury are the cursor
	 * tile. jmp is -1 while standing, which allows a jump, and fall becomes -1 once gravity
	 * applies. keymode picks 0 walk, 1 cursor, 2 inventory and 3 crafting.
	 */
	public static int x, y, camx, camy, pos, curx,cury, velx, vely, acc, jmp, fall, key, keymode, seed;
	/**
	 * Tile ids indexed map[column][row]: 256x128 tiles of 16 px, so the world is 4096x2048 px; 0
	 * is an empty cell.
	 */
	public static int map[][];
	/**
	 * Cave scratch grid: gencave() leaves 0 on carved cells and -1 elsewhere.
	 */
	public static int mask[][];
	
	/**
	 * tex and item are indexed through items.get_block(0, id) and items.get_item(1, id); the 8
	 * variants hold the same tiles at 8x8 for drops.
	 */
	public static Image tex[];
	public static Image tex8[];
	public static Image item[];
	public static Image item8[];
	public static Image back[];
	/**
	 * plr[pos] is drawn, so index 0 faces left and 1 right.
	 */
	public static Image plr[];
	/**
	 * gui[0] cursor frame, gui[1] hotbar strip, gui[2] inventory panel, gui[3] swap-source marker,
	 * gui[4] crafting panel.
	 */
	public static Image gui[];
	/**
	 * Ten mining progress frames chosen by toolind.
	 */
	public static Image tue[];
	
	/**
	 * invslot is the hotbar selection 0..8, invcur the cursor in the inventory or crafting grid,
	 * invcur2 the source of a pending swap. invst counts fire presses of a swap.
	 */
	public static int invslot, invcur, invcur2, invst;
	/**
	 * 36 slots; the first nine form the hotbar.
	 */
	public static Slot inv[];
	
	/**
	 * 256 ground items; item_d 0 marks a free entry.
	 */
	public static Drop drop[];
	
	/**
	 * toolus counts mining progress on the cursor tile; toolind is the crack frame derived from
	 * it.
	 */
	public static int toolus, toolind;
	/**
	 * del1 and del2 drive the frame limiter, dt, time and fps the frame timing; deb is 0 or -1 and
	 * switches the debug text.
	 */
	public static int del1, del2, dt, time, fps, deb;
	
	/**
	 * Passing false keeps key events flowing to keyPressed and keyReleased.
	 */
	public M()
	{
		super(false);
		setFullScreenMode(true);
	}
	
	/**
	 * The screen is only ever refreshed from I, which the loop has finished drawing before it
	 * calls repaint().
	 */
	public void paint(Graphics g)
	{
		g.drawImage(I, 0, 0, g.TOP | g.LEFT);
	}
	
	public void run()
	{
		try
		{
			R();
		}
		catch(Exception ex)
		{
			// An exception ends the game loop: report it and end the MIDlet, not leave it frozen.
			ex.printStackTrace();
			FW.fw.destroyApp(true);
		}
	}
	
	/**
	 * Synchronized on the canvas so keyhandler()'s read-and-clear of keyhit cannot interleave with
	 * a new press.
	 */
	public synchronized void keyPressed(int k)
	{
		keyhit = k;
		keyheld = k;
	}
	
	public void keyReleased(int k)
	{
		// Any release clears keyheld, even with another key still down.
		keyheld = 0;
	}
	
	/**
	 * Multiplies seed with 32-bit overflow; dividing by -2 and taking abs keeps the result in
	 * 0..2^30, so rnd(mod) is never negative.
	 */
	public static int rand() throws Exception
	{
		seed *= 1103515245;
		return Math.abs(seed/-2);
	}
	
	public static void srand(int i) throws Exception
	{
		seed = i;
	}
	
	public static int rnd(int mod) throws Exception
	{
		return rand()%mod;
	}
	
	public static int rnd_pr(int p, int t, int f) throws Exception
	{
		// Returns t when the roll rnd(101) in 0..100 is at most p, so the chance is (p+1)/101;
		// rnd_pr(30, 1, 0) gives 1 about 31% of the time.
		return (((p < rnd(101))?0:-1)!=0)?t:f;
	}
	
	/**
	 * A step of -1, 0 or 1 for the cave walk.
	 */
	public static int rnd_min() throws Exception
	{
		return rnd(3)-1;
	}
	
	/**
	 * Shows a status message during generation: tiles background.png over I, centres str in white
	 * and forces an immediate repaint. The >= bounds add one more tile so a partial 16 px tile
	 * still covers the right and bottom edges.
	 */
	public static void geninfo(String str) throws Exception
	{
		int k = 0, l = 0;
		Image background = Image.createImage("/background.png");
		for(k=0;I.getWidth()/16>=k;++k)
		{
			for(l=0;I.getHeight()/16>=l;++l)
			{
				G.drawImage(background, k*16, l*16, G.TOP | G.LEFT);
			}
		}
		G.setColor(255, 255, 255);
		G.drawString(str, I.getWidth()/2-G.getFont().stringWidth(str)/2,
							I.getHeight()/2-G.getFont().getHeight()/2, G.TOP | G.LEFT);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(1);
	}
	
	/**
	 * Carves one 64x64 cave into mask: a random walk from cell 33,33 marks each visited cell 0
	 * until it steps outside, then single -1 cells with carved cells on both left and right are
	 * carved too.
	 */
	public static void gencave() throws Exception
	{
		int k = 0, l = 0;
		for(k=0;63>=k;++k)
		{
			for(l=0;63>=l;++l)
				mask[k][l] = -1;
		}
		// Random walk from the centre until it leaves the mask
		k = (63+1)/2+1;
		l = (63+1)/2+1;
		// Conditions are written as (c?0:-1)!=0, which is true when c is false, and & of such
		// terms is true only when every c is false; here the walk goes on while k and l both lie
		// in 0..63.
		while((((k<0)?0:-1)&(k>63?0:-1)&(l<0?0:-1)&(l>63?0:-1))!=0)
		{
			k+=rnd_min();
			l+=rnd_min();
			if((((k<0)?0:-1)&(k>63?0:-1)&(l<0?0:-1)&(l>63?0:-1))!=0)
			{
				mask[k][l] = 0;
			}
		}
		// Scanning by increasing k lets a cell just carved count as the left neighbour of the next
		// one.
		for(k=1;k<=62;++k)
		{
			for(l=1;l<=62;++l)
			{
				if((((mask[k][l]!=-1)?0:-1)&((mask[k-1][l]!=0)?0:-1)&((mask[k+1][l]!=0)?0:-1))!=0)
				{
					mask[k][l] = 0;
				}
			}
		}
	}
	
	/**
	 * Fills map from the top. Rows 0..62 are air, a ragged surface of id 1 sits in rows 63..65,
	 * solid 1 runs to 72, a ragged switch to 3 sits in 73..75 and 3 runs to 126. Then come
	 * clusters, surface topping, four caves, decorations and a bottom row of 6, in that order.
	 * Each pass reads what earlier ones wrote.
	 */
	public static void genworld() throws Exception
	{
		int k = 0, l = 0, dx = 0, dy = 0;
		geninfo("Generation World");
		for(k=0;255>=k;++k)
		{
			for(l=0;127>=l;++l)
				map[k][l] = 0;
		}
		for(k=0;255>=k;++k)
		{
			// A cell under a filled one is always filled, so the surface is continuous; a column
			// has rows 63 to 65 all empty only with chance 70*10*1/101^3, about 0.07%.
			map[k][63] = rnd_pr(30, 1, 0);
			map[k][64] = ((map[k][63]!=0?0:-1)!=0)?rnd_pr(90, 1, 0):1;
			map[k][65] = ((map[k][64]!=0?0:-1)!=0)?rnd_pr(99, 1, 0):1;
		}
		for(k=0;255>=k;++k)
		{
			for(l=66;72>=l;++l)
				map[k][l] = 1;
		}
		for(k=0;255>=k;++k)
		{
			// Each of rows 73..75 is 3 with chance 31/101, 91/101 and 100/101, else 1; the rows
			// are rolled independently, so 1 can sit under 3.
			map[k][73] = rnd_pr(30, 3, 1);
			map[k][74] = rnd_pr(90, 3, 1);
			map[k][75] = rnd_pr(99, 3, 1);
		}
		for(k=0;255>=k;++k)
		{
			for(l=76;126>=l;++l)
				map[k][l] = 3;
		}
		// Scatter block clusters underground
		for(k=0;255>=k;++k)
		{
			// A hit, at 6/101 per cell, rolls each cell of the 3x3 block at k..k+2, l..l+2 to 18
			// with chance 51/101 and keeps the old id otherwise. Writes stop short of column 255
			// and row 126.
			for(l=75;126>=l;++l)
			{
				if(((rnd_pr(5, 1, 0)!=1)?0:-1)!=0)
				{
					for(dx=0;2>=dx;++dx)
					{
						for(dy=0;2>=dy;++dy)
							if(((k+dx>=255?0:-1)&(l+dy>=126?0:-1))!=0)
								map[k+dx][l+dy] = rnd_pr(50, 18, map[k+dx][l+dy]);
					}
					// This changes the column from inside the row loop: the remaining rows of this
					// pass are tested at the new column, and the outer ++k then moves one further.
					k+=3;
				}
			}
		}
		// The same pattern places 17, 16, 20 and 19 with their own hit and cell chances; later
		// passes overwrite earlier ones where clusters overlap.
		for(k=0;255>=k;++k)
		{
			for(l=75;126>=l;++l)
			{
				if(((rnd_pr(4, 1, 0)!=1)?0:-1)!=0)
				{
					for(dx=0;2>=dx;++dx)
					{
						for(dy=0;2>=dy;++dy)
							if(((k+dx>=255?0:-1)&(l+dy>=126?0:-1))!=0)
								map[k+dx][l+dy] = rnd_pr(40, 17, map[k+dx][l+dy]);
					}
					k+=3;
				}
			}
		}
		for(k=0;255>=k;++k)
		{
			// 16 starts at row 95 and 20 and 19 at row 113, so they lie deeper.
			for(l=95;126>=l;++l)
			{
				if(((rnd_pr(3, 1, 0)!=1)?0:-1)!=0)
				{
					for(dx=0;2>=dx;++dx)
					{
						for(dy=0;2>=dy;++dy)
							if(((k+dx>=255?0:-1)&(l+dy>=126?0:-1))!=0)
								map[k+dx][l+dy] = rnd_pr(25, 16, map[k+dx][l+dy]);
					}
					k+=3;
				}
			}
		}
		for(k=0;255>=k;++k)
		{
			for(l=113;126>=l;++l)
			{
				if(((rnd_pr(2, 1, 0)!=1)?0:-1)!=0)
				{
					for(dx=0;2>=dx;++dx)
					{
						for(dy=0;2>=dy;++dy)
							if(((k+dx>=255?0:-1)&(l+dy>=126?0:-1))!=0)
								map[k+dx][l+dy] = rnd_pr(40, 20, map[k+dx][l+dy]);
					}
					k+=3;
				}
			}
		}
		for(k=0;255>=k;++k)
		{
			for(l=113;126>=l;++l)
			{
				if(((rnd_pr(1, 1, 0)!=1)?0:-1)!=0)
				{
					for(dx=0;2>=dx;++dx)
					{
						for(dy=0;2>=dy;++dy)
							if(((k+dx>=255?0:-1)&(l+dy>=126?0:-1))!=0)
								map[k+dx][l+dy] = rnd_pr(20, 19, map[k+dx][l+dy]);
					}
					k+=3;
				}
			}
		}
		// Clusters of random size
		for(k=0;255>=k;++k)
		{
			// The loop bounds call rnd(5) again on every test, so each cluster's width and each of
			// its columns' heights vary, up to 5x5, with 91/101 of covered cells set to 8.
			for(l=64;126>=l;++l)
			{
				if(((rnd_pr(2, 1, 0)!=1)?0:-1)!=0)
				{
					for(dx=0;rnd(5)>=dx;++dx)
					{
						for(dy=0;rnd(5)>=dy;++dy)
							if(((k+dx>=255?0:-1)&(l+dy>=126?0:-1))!=0)
								map[k+dx][l+dy] = rnd_pr(90, 8, map[k+dx][l+dy]);
					}
					k+=3;
				}
			}
		}
		for(k=0;255>=k;++k)
		{
			for(l=64;126>=l;++l)
			{
				// Same shape, filling 1 back into the deeper layers from row 64.
				if(((rnd_pr(1, 1, 0)!=1)?0:-1)!=0)
				{
					for(dx=0;rnd(5)>=dx;++dx)
					{
						for(dy=0;rnd(5)>=dy;++dy)
							if(((k+dx>=255?0:-1)&(l+dy>=126?0:-1))!=0)
								map[k+dx][l+dy] = rnd_pr(90, 1, map[k+dx][l+dy]);
					}
					k+=3;
				}
			}
		}
		// A 1 in rows 63..65 with air above becomes 2, topping the surface.
		for(k=0;255>=k;++k)
		{
			if((((map[k][62]!=0)?0:-1)&((map[k][63]!=1)?0:-1))!=0)	map[k][63] = 2;
			if((((map[k][63]!=0)?0:-1)&((map[k][64]!=1)?0:-1))!=0)	map[k][64] = 2;
			if((((map[k][64]!=0)?0:-1)&((map[k][65]!=1)?0:-1))!=0)	map[k][65] = 2;
		}
		// Cave
		gencave();
		// Four caves are cut into 64x64 windows starting at columns 0, 63, 127 and 191 and row 63,
		// reaching down to row 126; column 255 lies outside every window.
		for(k=0;63>=k;++k)
		{
			for(l=0;63>=l;++l)
			{
				if(((mask[k][l]!=0)?0:-1)!=0)	map[k][63+l] = 0;
			}
		}
		gencave();
		for(k=0;63>=k;++k)
		{
			for(l=0;63>=l;++l)
			{
				if(((mask[k][l]!=0)?0:-1)!=0)	map[63+k][63+l] = 0;
			}
		}
		gencave();
		for(k=0;63>=k;++k)
		{
			for(l=0;63>=l;++l)
			{
				if(((mask[k][l]!=0)?0:-1)!=0)	map[127+k][63+l] = 0;
			}
		}
		gencave();
		for(k=0;63>=k;++k)
		{
			for(l=0;63>=l;++l)
			{
				if(((mask[k][l]!=0)?0:-1)!=0)	map[191+k][63+l] = 0;
			}
		}
		// Decorations on top of the surface
		for(k=0;255>=k;++k)
		{
			// Above a 2 with air on top, the air cell gets 22 or 23 with chance 8/101, 51/101 of
			// those being 22.
			if((((map[k][62]!=0)?0:-1)&((map[k][63]!=2)?0:-1))!=0)
			{
				if(((rnd_pr(7, 1, 0)!=1)?0:-1)!=0)	map[k][62] = rnd_pr(50, 22, 23);
			}
			if((((map[k][63]!=0)?0:-1)&((map[k][64]!=2)?0:-1))!=0)
			{
				if(((rnd_pr(7, 1, 0)!=1)?0:-1)!=0)	map[k][63] = rnd_pr(50, 22, 23);
			}
			if((((map[k][64]!=0)?0:-1)&((map[k][65]!=2)?0:-1))!=0)
			{
				if(((rnd_pr(7, 1, 0)!=1)?0:-1)!=0)	map[k][64] = rnd_pr(50, 22, 23);
			}
		}
		// Trees grow only where row 63 is 1 or 2, at chance 31/101 per column: a trunk of 9 in
		// rows 60..62 and a crown of 21, three wide in rows 58..59 with one cell at 57. Columns
		// 1..254 keep k-1 and k+1 inside the map. Trees overwrite whatever is there, including the
		// decoration just placed.
		for(k=1;254>=k;++k)
		{
			if((((rnd_pr(30, 1, 0)!=1)?0:-1)&(((map[k][62+1]!=1?0:-1)|(map[k][62+1]!=2?0:-1))))!=0)
			{
				map[k][62  ] = 9;
				map[k][62-1] = 9;
				map[k][62-2] = 9;
				map[k  ][62-3] = 21;
				map[k-1][62-3] = 21;
				map[k+1][62-3] = 21;
				map[k  ][62-4] = 21;
				map[k-1][62-4] = 21;
				map[k+1][62-4] = 21;
				map[k  ][62-5] = 21;
			}
		}
		// Air above 3 or 1 in rows 64..125 gets 24 or 25 with chance 8/101; stopping at 125 keeps
		// l+1 inside the map.
		for(k=0;255>=k;++k)
		{
			for(l=64;125>=l;++l)
			{
				if((((map[k][l]!=0)?0:-1)&(((map[k][l+1]!=3?0:-1)|(map[k][l+1]!=1?0:-1))))!=0)
				{
					if(((rnd_pr(7, 1, 0)!=1)?0:-1)!=0)	map[k][l] = rnd_pr(50, 24, 25);
				}
			}
		}
		// A full row of 6 along the bottom, which also gives getply() a solid cell in column 128.
		for(k=0;255>=k;++k)	map[k][127] = 6;
	}
	
	/**
	 * Finds the first non-empty cell of column 128 and returns the y that stands the 32 px body on
	 * it: row k gives (k-2)*16, ending at k*16. For example row 63 gives 976.
	 */
	public static int getply() throws Exception
	{
		int k = 0;
		for(k=0;127>=k;++k)
		{
			if(((map[128][k]==0)?0:-1)!=0)
			{
				return (k-2)*16;
			}
		}
		return 0;
	}
	
	public static void newworld() throws Exception
	{
		// Seeded from the clock, so each run builds a different world.
		seed = (int)System.currentTimeMillis();
		srand(seed);
		genworld();
		// 2052 centres the 8 px wide player in column 128, which spans 2048..2063.
		x = 4096/2+4;
		y = getply();
	}
	
	/**
	 * dt is the time since the previous call. On the first call time is still 0, so that dt is the
	 * truncated clock and not a frame length. After that maxfps() keeps frames at least 30 ms
	 * apart.
	 */
	public static void proc_fps() throws Exception
	{
		dt = (int)System.currentTimeMillis()-time;
		time = (int)System.currentTimeMillis();
		fps = 1000/dt;
	}
	
	/**
	 * Busy-waits until 30 ms have passed since del1, then restarts the interval; this caps the
	 * loop at about 33 frames per second, with all work since the last call counted in.
	 */
	public static void maxfps() throws Exception
	{
		do
		{
			del2 = (int)System.currentTimeMillis();
		}
		while(((del2-del1<30)?0:-1)==0);
		del1 = (int)System.currentTimeMillis();
	}
	
	public static void loadtexture() throws Exception
	{
		int k = 0, l = 0, tile = 0;
		Image src = Image.createImage("/terrain.png");
		// Terrain
		tile = 0;
		for(k=0;2>=k;++k)
		{
			for(l=0;15>=l;++l)
			{
				tex[tile] = Lib_canvas.rotate_image_from_image(src, l*16, k*16, 16, 16, 0);
				tex8[tile] = Lib_canvas.resize_image(Lib_canvas.rotate_image_from_image(src, l*16, k*16, 16, 16, 0), 8, 8);
				// tile counts row-major, so the tile at column l, row k gets index k*16+l. Three
				// rows fill all 48 tex slots and five rows all 80 item slots. The 8x8 copies are
				// used for drops.
				++tile;
			}
		}
		src = Image.createImage("/items.png");
		tile = 0;
		for(k=0;4>=k;++k)
		{
			for(l=0;15>=l;++l)
			{
				item[tile] = Lib_canvas.rotate_image_from_image(src, l*16, k*16, 16, 16, 0);
				item8[tile] = Lib_canvas.resize_image(Lib_canvas.rotate_image_from_image(src, l*16, k*16, 16, 16, 0), 8, 8);
				++tile;
			}
		}
		// The other sheets are cut at fixed offsets: two 16x16 wall tiles, two 8x32 player frames,
		// the cursor, the 168x21 hotbar, the marker at 16,0, ten crack frames along y 40 and two
		// 176x90 panels.
		src = Image.createImage("/back.png");
		back[0] = Lib_canvas.rotate_image_from_image(src, 0, 0, 16, 16, 0);
		back[1] = Lib_canvas.rotate_image_from_image(src, 16, 0, 16, 16, 0);
		src = Image.createImage("/char.png");
		plr[0] = Lib_canvas.rotate_image_from_image(src, 0, 0, 8, 32, 0);
		plr[1] = Lib_canvas.rotate_image_from_image(src, 24, 0, 8, 32, 0);
		src = Image.createImage("/gui.png");
		gui[0] = Lib_canvas.rotate_image_from_image(src, 0, 0, 16, 16, 0);
		gui[1] = Lib_canvas.rotate_image_from_image(src, 0, 16, 168, 21, 0);
		gui[3] = Lib_canvas.rotate_image_from_image(src, 16, 0, 16, 16, 0);
		for(k=0;9>=k;++k)
		{
			tue[k] = Lib_canvas.rotate_image_from_image(src, 16*k, 40, 16, 16, 0);
		}
		src = Image.createImage("/inventory.png");
		gui[2] = Lib_canvas.rotate_image_from_image(src, 0, 0, 176, 90, 0);
		src = Image.createImage("/craft.png");
		gui[4] = Lib_canvas.rotate_image_from_image(src, 0, 0, 176, 90, 0);
	}
	
	/**
	 * Tests the 8x32 player box against cells above 0 at three heights on each side: top, y+15 and
	 * bottom. A 32 px box spans up to three rows; for example y = 8 gives rows 0, 1 and 2. Returns
	 * -1 on any hit and 0 otherwise, and also 0 whenever the box reaches outside the map.
	 */
	public static int coll() throws Exception
	{
		int c = 0;
		int lx = 0, ly = 0, rx = 0, hy = 0, ry = 0;
		lx = x/16;
		ly = y/16;
		rx = (x+7)/16;
		hy = (y+15)/16;
		ry = (y+31)/16;
		// Java division truncates toward zero, so an x or y from -15 to -1 still maps to tile 0
		// and passes this test.
		if(((lx<0?0:-1)&(rx>255?0:-1)&(ly<0?0:-1)&(ry>127?0:-1))!=0)
		{
			c = (((map[lx][ly]<=0?0:-1)|(map[rx][ly]<=0?0:-1)|(map[lx][hy]<=0?0:-1)|(map[lx][ry]<=0?0:-1)|(map[rx][hy]<=0?0:-1)|(map[rx][ry]<=0?0:-1))!=0)?-1:0;
		}
		return c;
	}
	
	/**
	 * The same test for a drop's 8x8 box at its four corners, since 8 px spans at most two cells
	 * each way.
	 */
	public static int drop_coll(int id) throws Exception
	{
		int c = 0;
		int lx = 0, ly = 0, rx = 0, ry = 0;
		lx = drop[id].x_d/16;
		ly = drop[id].y_d/16;
		rx = (drop[id].x_d+7)/16;
		ry = (drop[id].y_d+7)/16;
		if(((lx<0?0:-1)&(rx>255?0:-1)&(ly<0?0:-1)&(ry>127?0:-1))!=0)
		{
			c = (((map[lx][ly]<=0?0:-1)|(map[rx][ly]<=0?0:-1)|(map[lx][ry]<=0?0:-1)|(map[rx][ry]<=0?0:-1))!=0)?-1:0;
		}
		return c;
	}
	
	/**
	 * Puts a mined block with id above 0 into the first free entry; if all 256 are in use, nothing
	 * spawns.
	 */
	public static void createdrop(int block, int ix, int iy) throws Exception
	{
		int k = 0;
		if((block<=0?0:-1)!=0)
			for(k=0;255>=k;++k)
		{
			if(((drop[k].item_d!=0)?0:-1)!=0)
			{
				// Stores get_block(3, block), not the block id; createdrop_c stores the id as given.
				drop[k].item_d = items.get_block(3, block);
				drop[k].x_d = ix;
				drop[k].y_d = iy;
				drop[k].vel_d = 0;
				return;
			}
		}
	}
	
	/**
	 * The same search for a ready item id, used for crafted and thrown items.
	 */
	public static void createdrop_c(int id, int ix, int iy) throws Exception
	{
		int k = 0;
		if((id<=0?0:-1)!=0)
			for(k=0;255>=k;++k)
		{
			if(((drop[k].item_d!=0)?0:-1)!=0)
			{
				drop[k].item_d = id;
				drop[k].x_d = ix;
				// A drop thrown past a world edge is kept inside it, where it lands and can be
				// picked up.
				if((drop[k].x_d>=0?0:-1)!=0)	drop[k].x_d = 0;
				if((drop[k].x_d<=4096-8?0:-1)!=0)	drop[k].x_d = 4096-8;
				drop[k].y_d = iy;
				drop[k].vel_d = 0;
				return;
			}
		}
	}
	
	/**
	 * Collects each drop whose 8x8 box overlaps the player's 8x32 box, one unit per drop. The
	 * first slot counting below items.get_item(2, id) that holds the same id or is empty wins, so
	 * an empty slot 0 beats a matching stack in slot 5. A drop that fits nowhere stays on the
	 * ground.
	 */
	public static void getdrop() throws Exception
	{
		int k = 0, l = 0;
		for(k=0;255>=k;++k)
		{
			if(((drop[k].item_d<=0?0:-1)&((x+8<=drop[k].x_d?0:-1)&(x>=drop[k].x_d+8?0:-1)&(y+32<=drop[k].y_d?0:-1)&(y>=drop[k].y_d+8?0:-1)))!=0)
				for(l=0;35>=l;++l)
			{
				if(((inv[l].sum_i>=items.get_item(2, drop[k].item_d)?0:-1)&((inv[l].item_i!=drop[k].item_d?0:-1)|(inv[l].sum_i>=1?0:-1)))!=0)
				{
					inv[l].item_i = drop[k].item_d;
					++inv[l].sum_i;
					drop[k].item_d = 0;
					break;
				}
			}
		}
	}
	
	/**
	 * Only kind 0 items, the ones drawn from tex, get past the first test. One is placed into an
	 * empty cell, which takes the item id itself; draw() maps that id to a texture through
	 * items.get_block(0).
	 */
	public static void setblock(int bx, int by) throws Exception
	{
		 if(((items.get_item(0, inv[invslot].item_i)==0)?0:-1)!=0)	return;
		 if(((map[bx][by]!=0)?0:-1)!=0)
			if(((inv[invslot].item_i<=0?0:-1)&(inv[invslot].sum_i<=0?0:-1))!=0)
			{
				map[bx][by] = inv[invslot].item_i;
				--inv[invslot].sum_i;
			}
	}
	
	/**
	 * Draws 36 slots as 4 rows of 9 on an 18 px pitch, with rows after the first 4 px lower. For
	 * example slot 20 is row 2, column 2, drawn at sx+44, sy+48. Counts show only above 1.
	 */
	public static void drawinv() throws Exception
	{
		int k = 0, l = 0, si = 0, sx = 0, sy = 0;
		sx = I.getWidth()/2-gui[2].getWidth()/2;
		sy = I.getHeight()/2-gui[2].getHeight()/2;
		G.drawImage(gui[2], sx, sy, G.TOP | G.LEFT);
		for(k=0;3>=k;++k)
		{
			for(l=0;8>=l;++l)
			{
				int gap = (((k<=0)?0:-1)!=0)?4:0;
				if((inv[si].sum_i<=0?0:-1)!=0)
				{
					if(((items.get_item(0, inv[si].item_i)!=0)?0:-1)!=0)
					{
						G.drawImage(tex[items.get_block(0, inv[si].item_i)], sx+8+l*2+l*16, sy+8+k*2+k*16+gap, G.TOP | G.LEFT);
					}
					else if((items.get_item(0, inv[si].item_i)<=0?0:-1)!=0)
					{
						G.drawImage(item[items.get_item(1, inv[si].item_i)], sx+8+l*2+l*16, sy+8+k*2+k*16+gap, G.TOP | G.LEFT);
					}
				}
				if((inv[si].sum_i<=1?0:-1)!=0)
				{
					G.setColor(255, 255, 255);
					G.drawString(""+inv[si].sum_i, sx+8+l*2+l*16, sy+8+k*2+k*16+gap, G.TOP | G.LEFT);
				}
				++si;
			}
		}
		int row = 0, col = 0, gap = 0;
		row = invcur/9;
		col = invcur-(row*9);
		gap = ((row<=0?0:-1)!=0)?4:0;
		G.drawImage(gui[0], sx+8+col*2+col*16, sy+8+row*2+row*16+gap, G.TOP | G.LEFT);
		// Fire raises invst to 1, which records the cursor slot as the source and moves to 2. The
		// next fire gives 3, which swaps id and count between cursor and source and resets invst.
		// Swapping a slot with itself changes nothing.
		if((invst!=1?0:-1)!=0)	{invcur2 = invcur;++invst;}
		else if((invst!=3?0:-1)!=0)
		{
			si = inv[invcur].item_i;
			inv[invcur].item_i = inv[invcur2].item_i;
			inv[invcur2].item_i = si;
			si = inv[invcur].sum_i;
			inv[invcur].sum_i = inv[invcur2].sum_i;
			inv[invcur2].sum_i = si;
			invst = 0;
		}
		// While a swap is pending, gui[3] marks its source slot.
		if((invst<=0?0:-1)!=0)
		{
			row = invcur2/9;
			col = invcur2-(row*9);
			gap = ((row<=0?0:-1)!=0)?4:0;
			G.drawImage(gui[3], sx+8+col*2+col*16, sy+8+row*2+row*16+gap, G.TOP | G.LEFT);
		}
	}
	
	/**
	 * Shows the 24 recipes as 4 rows of 6 by output. For the selected recipe invcur it shows up to
	 * four ingredients in a 2x2 grid at sx+129 and the output with its count at sx+138, sy+66.
	 */
	public static void drawcraft() throws Exception
	{
		int k = 0, l = 0, si = 0, sx = 0, sy = 0;
		sx = I.getWidth()/2-gui[4].getWidth()/2;
		sy = I.getHeight()/2-gui[4].getHeight()/2;
		G.drawImage(gui[4], sx, sy, G.TOP | G.LEFT);
		int rec = 0;
		for(k=0;3>=k;++k)
			for(l=0;5>=l;++l)
		{
			if((items.get_craft(2, rec, -1)<=0?0:-1)!=0)
			{
				if(((items.get_item(0, items.get_craft(2, rec, -1))!=0)?0:-1)!=0)
				{
					G.drawImage(tex[items.get_block(0, items.get_craft(2, rec, -1))], sx+8+l*2+l*16, sy+10+k*2+k*16, G.TOP | G.LEFT);
				}
				else if((items.get_item(0, items.get_craft(2, rec, -1))<=0?0:-1)!=0)
				{
					G.drawImage(item[items.get_item(1, items.get_craft(2, rec, -1))], sx+8+l*2+l*16, sy+10+k*2+k*16, G.TOP | G.LEFT);
				}
			}
			++rec;
		}
		si = 0;
		for(k=0;1>=k;++k)
			for(l=0;1>=l;++l)
		{
			if(((items.get_item(0, items.get_craft(0, invcur, si))!=0)?0:-1)!=0)
			{
				G.drawImage(tex[items.get_block(0, items.get_craft(0, invcur, si))], sx+129+l*2+l*16, sy+10+k*2+k*16, G.TOP | G.LEFT);
			}
			else if((items.get_item(0, items.get_craft(0, invcur, si))<=0?0:-1)!=0)
			{
				G.drawImage(item[items.get_item(1, items.get_craft(0, invcur, si))], sx+129+l*2+l*16, sy+10+k*2+k*16, G.TOP | G.LEFT);
			}
			G.setColor(255, 255, 255);
			if((items.get_craft(1, invcur, si)<=1?0:-1)!=0)
			{
				G.drawString(""+items.get_craft(1, invcur, si), sx+129+l*2+l*16, sy+10+k*2+k*16, G.TOP | G.LEFT);
			}
			++si;
		}
		if(((items.get_item(0, items.get_craft(2, invcur, -1))!=0)?0:-1)!=0)
		{
			G.drawImage(tex[items.get_block(0, items.get_craft(2, invcur, -1))], sx+138, sy+66, G.TOP | G.LEFT);
		}
		else if((items.get_item(0, items.get_craft(2, invcur, -1))<=0?0:-1)!=0)
		{
			G.drawImage(item[items.get_item(1, items.get_craft(2, invcur, -1))], sx+138, sy+66, G.TOP | G.LEFT);
		}
		if((items.get_craft(3, invcur, -1)<=1?0:-1)!=0)
		{
			G.drawString(""+items.get_craft(3, invcur, -1), sx+138, sy+66, G.TOP | G.LEFT);
		}
		int row = 0, col = 0;
		row = invcur/6;
		col = invcur-(row*6);
		G.drawImage(gui[0], sx+8+col*2+col*16, sy+10+row*2+row*16, G.TOP | G.LEFT);
	}
	
	/**
	 * Crafts the selected recipe when each ingredient is held by one slot with at least the needed
	 * count; stacks are not combined. Products are spawned as drops at the player, which getdrop()
	 * can collect when game() runs.
	 */
	public static void createcraft() throws Exception
	{
		int k = 0, l = 0, m = 0;
		int ls[] = new int[4];
		for(k=0;3>=k;++k)
		{
			// An ingredient id of 0 or less ends the recipe's list.
			if((items.get_craft(0, invcur, k)>0?0:-1)!=0)	break;
			for(l=0;35>=l;++l)
			{
				if(((inv[l].item_i!=items.get_craft(0, invcur, k)?0:-1)&(inv[l].sum_i<items.get_craft(1, invcur, k)?0:-1))!=0)
				{
					ls[k] = l;
					break;
				}
				ls[k] = -1;
			}
		}
		// ls holds the slot chosen for each ingredient, -1 when none qualified.
		if(ls[0]>-1&ls[1]>-1&ls[2]>-1&ls[3]>-1)
		{
			for(m=1;items.get_craft(3, invcur, -1)>=m;++m)	createdrop_c(items.get_craft(2, invcur, -1), x, y);
			for(k=0;3>=k;++k)
			{
				inv[ls[k]].sum_i = inv[ls[k]].sum_i-items.get_craft(1, invcur, k);
			}
		}
	}
	
	/**
	 * Draws in layers: sky, then walls and tiles of the visible cells, drops, player, cursor,
	 * hotbar with counts, crack frame and the selected-slot marker.
	 */
	public static void draw() throws Exception
	{
		int k = 0, l = 0, sx = 0;
		G.setColor(0, 255, 255);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		// The camera centres on x+4, y+4 and is then clamped so the view stays inside the
		// 4096x2048 px world.
		camx = x+4-I.getWidth()/2;
		camy = y+4-I.getHeight()/2;
		if((camx>=0?0:-1)!=0)	camx = 0;
		if((camx<=4096-I.getWidth()?0:-1)!=0)	camx = 4096-I.getWidth();
		if((camy>=0?0:-1)!=0)	camy = 0;
		if((camy<=2048-I.getHeight()?0:-1)!=0)	camy = 2048-I.getHeight();
		int ix = 0, iy = 0, wx = 0, wy = 0;
		ix = camx/16;
		iy = camy/16;
		wx = (camx+I.getWidth())/16;
		wy = (camy+I.getHeight())/16;
		// The tile range can reach one cell past the screen edge, so it is clamped to the map too.
		if((ix>=0?0:-1)!=0)	ix = 0;
		if((iy>=0?0:-1)!=0)	iy = 0;
		if((wx<=255?0:-1)!=0)	wx = 255;
		if((wy<=127?0:-1)!=0)	wy = 127;
		for(k=ix;wx>=k;++k)
		{
			for(l=iy;wy>=l;++l)
			{
				// Empty cells and ids 22..26 get a wall first, so decorations sit in front of it.
				// Rows 65..73 use back[0], rows from 74 use back[1], and rows 64 and above show
				// sky.
				if((((map[k][l]!=0)?0:-1)|((map[k][l]<22?0:-1)&(map[k][l]>26?0:-1)))!=0)
				{
					if(((l<=64?0:-1)&(l>=74?0:-1))!=0)
					{
						G.drawImage(back[0], k*16-camx, l*16-camy, G.TOP | G.LEFT);
					}
					else if((l<74?0:-1)!=0)
					{
						G.drawImage(back[1], k*16-camx, l*16-camy, G.TOP | G.LEFT);
					}
				}
				if((map[k][l]<=0?0:-1)!=0)	G.drawImage(tex[items.get_block(0, map[k][l])], k*16-camx, l*16-camy, G.TOP | G.LEFT);
			}
		}
		for(k=0;255>=k;++k)
		{
			if((drop[k].item_d<=0?0:-1)!=0)
			{
				if(((items.get_item(0, drop[k].item_d)!=0)?0:-1)!=0)
				{
					G.drawImage(tex8[items.get_block(0, drop[k].item_d)], drop[k].x_d-camx, drop[k].y_d-camy, G.TOP | G.LEFT);
				}
				else if((items.get_item(0, drop[k].item_d)<=0?0:-1)!=0)
				{
					G.drawImage(item8[items.get_item(1, drop[k].item_d)], drop[k].x_d-camx, drop[k].y_d-camy, G.TOP | G.LEFT);
				}
			}
		}
		G.drawImage(plr[pos], x-camx, y-camy, G.TOP | G.LEFT);
		sx = I.getWidth()/2-gui[1].getWidth()/2;
		if((keymode!=1?0:-1)!=0)	G.drawImage(gui[0], curx*16-camx, cury*16-camy, G.TOP | G.LEFT);
		G.drawImage(gui[1], sx, 0, G.TOP | G.LEFT);
		for(k=0;8>=k;++k)
		{
			if((inv[k].sum_i<=0?0:-1)!=0)
			{
				if(((items.get_item(0, inv[k].item_i)!=0)?0:-1)!=0)
				{
					G.drawImage(tex[items.get_block(0, inv[k].item_i)], (k*16)+sx+(k*2)+4, 1, G.TOP | G.LEFT);
				}
				else if((items.get_item(0, inv[k].item_i)<=0?0:-1)!=0)
				{
					G.drawImage(item[items.get_item(1, inv[k].item_i)], (k*16)+sx+(k*2)+4, 1, G.TOP | G.LEFT);
				}
			}
			if((inv[k].sum_i<=1?0:-1)!=0)
			{
				G.setColor(255, 255, 255);
				G.drawString(""+inv[k].sum_i, (k*16)+sx+(k*2)+4, 1, G.TOP | G.LEFT);
			}
		}
		// The crack shows while mining is under way, toolind is 0..8 and the cursor cell is solid.
		if(((toolus<=0?0:-1)&(toolind>=9?0:-1)&(map[curx][cury]<=0?0:-1))!=0)	G.drawImage(tue[toolind], curx*16-camx, cury*16-camy, G.TOP | G.LEFT);
		G.drawImage(gui[0], (invslot*16)+sx+(invslot*2)+4, 1, G.TOP | G.LEFT);
	}
	
	/**
	 * Called each frame while fire is held in cursor mode. With a tool whose get_tool(0) equals
	 * the cell's get_block(4), toolus grows by get_tool(3), else by 1. The cell breaks on the
	 * first call that finds toolus at or above get_block(1). For example, a value of 3 bare-handed
	 * takes four calls: 1, 2, 3, then the break.
	 */
	public static void usetools() throws Exception
	{
		// A drop appears when get_block(5) is 0, or when the matching tool's get_tool(2) is at
		// least get_block(5). Otherwise the cell is cleared with no drop. Breaking with a kind 1
		// item takes one from its slot's count.
		if(((toolus<items.get_block(1, map[curx][cury])?0:-1)&(map[curx][cury]<=0?0:-1))!=0)
		{
			if(((items.get_item(0, inv[invslot].item_i)!=1)?0:-1)!=0)
			{
				if((items.get_tool(0, inv[invslot].item_i)!=items.get_block(4, map[curx][cury])?0:-1)!=0)
				{
					if((items.get_tool(2, inv[invslot].item_i)<items.get_block(5, map[curx][cury])?0:-1)!=0)
					{
						createdrop(map[curx][cury], curx*16+4, cury*16+4);
					}
				}
				else if(((items.get_block(5, map[curx][cury])!=0)?0:-1)!=0)
				{
					createdrop(map[curx][cury], curx*16+4, cury*16+4);
				}
			}
			else if(((items.get_block(5, map[curx][cury])!=0)?0:-1)!=0)
			{
				createdrop(map[curx][cury], curx*16+4, cury*16+4);
			}
			map[curx][cury] = 0;
			toolus = 0;
			if(((items.get_item(0, inv[invslot].item_i)!=1)?0:-1)!=0)	inv[invslot].sum_i = inv[invslot].sum_i-1;
		}
		if(((items.get_item(0, inv[invslot].item_i)!=1)?0:-1)!=0)
		{
			if((items.get_tool(0, inv[invslot].item_i)!=items.get_block(4, map[curx][cury])?0:-1)!=0)
			{
				toolus = toolus+items.get_tool(3, inv[invslot].item_i);
			}
			else	++toolus;
		}
		else	++toolus;
		// Here toolus is above 0 and at most the cell's value, so that value is at least 1 and the
		// division cannot see zero. For example 7 of 20 gives 700/20 = 35, then 3.
		if(((toolus<=0?0:-1)&(toolus>items.get_block(1, map[curx][cury])?0:-1))!=0)
		{
			toolind = ((toolus*100)/items.get_block(1, map[curx][cury]))/10;
		}
		// A full bar would give 10, one past the last of the ten frames.
		if((toolind<10?0:-1)!=0)	toolind = 9;
	}
	
	public static void keyhandler() throws Exception
	{
		// keyhit is consumed once, so mode keys act once per press. keyheld stays set while held and
		// drives walking, jumping and mining.
		// Taken under the canvas's lock, so a press that keyPressed() stores in between is not lost.
		synchronized(T)
		{
			key = keyhit;
			keyhit = 0;
		}
		// KEYS - 0, 1, 2, #, *, 7
		if((key!=Canvas.KEY_NUM0?0:-1)!=0)
		{
			// 0 toggles between walk and cursor mode and takes inventory or crafting back to
			// walking; the cursor starts on the tile at the player's top-left.
			if((keymode!=0?0:-1)!=0)	keymode = 1;
			else	keymode = 0;
			curx = x/16;
			cury = y/16;
		}
		if((key!=Canvas.KEY_NUM1?0:-1)!=0)
		{
			// 1 and 2 toggle inventory and crafting mode from any other mode; entering or leaving
			// resets the cursor and, for the inventory, a pending swap.
			if(((keymode==2)?0:-1)!=0)	keymode = 2;
			else	keymode = 0;
			invst = 0;
			invcur = 0;
		}
		if((key!=Canvas.KEY_NUM2?0:-1)!=0)
		{
			if(((keymode==3)?0:-1)!=0)	keymode = 3;
			else	keymode = 0;
			invcur = 0;
		}
		if((key!=Canvas.KEY_POUND?0:-1)!=0)
		{
			++invslot;
			// # and * move the hotbar selection, clamped to 0..8.
			if((invslot<=8?0:-1)!=0)	invslot = 8;
		}
		if((key!=Canvas.KEY_STAR?0:-1)!=0)
		{
			--invslot;
			if((invslot>=0?0:-1)!=0)	invslot = 0;
		}
		// ~ flips deb between 0 and -1, the value the loop tests.
		if((key!=Canvas.KEY_NUM7?0:-1)!=0)	deb = ~deb;// Draw info
		// END KEYS
		if((keymode!=0?0:-1)!=0)
		{
			key = keyheld;
			if((key!=-5?0:-1)!=0)
			{
				// A jump starts only when phyhandler() has marked the player as standing. Gravity
				// is applied before each move, so vely 7 rises 6+5+4+3+2+1 = 21 px.
				if((jmp!=-1?0:-1)!=0)
				{
					vely = 7;
					jmp = 0;
					fall = -1;
				}
			}
			if((key!=-3?0:-1)!=0)
			{
				// Each velx = 2 px step is undone if the new box overlaps a solid cell; pos also
				// picks the side items are thrown to.
				x = x-velx;
				pos = 0;
				if(((coll()==0)?0:-1)!=0)	x = x+velx;
			}
			if((key!=-4?0:-1)!=0)
			{
				x = x+velx;
				pos = 1;
				if(((coll()==0)?0:-1)!=0)	x = x-velx;
			}
		}
		else if((keymode!=1?0:-1)!=0)
		{
			// The cursor moves one tile per press, clamped to the map.
			if((key!=(-1)?0:-1)!=0)
			{
				--cury;
				if((cury>=0?0:-1)!=0)	cury = 0;
			}
			if((key!=(-2)?0:-1)!=0)
			{
				++cury;
				if((cury<=127?0:-1)!=0)	cury = 127;
			}
			if((key!=(-3)?0:-1)!=0)
			{
				--curx;
				if((curx>=0?0:-1)!=0)	curx = 0;
			}
			if((key!=(-4)?0:-1)!=0)
			{
				++curx;
				if((curx<=255?0:-1)!=0)	curx = 255;
			}
			if((key!=Canvas.KEY_NUM3?0:-1)!=0)	setblock(curx, cury);
			
			// Mining progress resets whenever keyheld is not fire, which includes after any key
			// release.
			key = keyheld;
			if((key!=-5?0:-1)!=0)	usetools();
			else	toolus = 0;
		}
		else if((keymode!=2?0:-1)!=0)
		{
			if((key!=(-1)?0:-1)!=0)
			{
				// Cursor on a 9-wide grid of 36 slots: vertical moves step by 9, and any move
				// leaving 0..35 is undone. Left and right step through the index, so 9 goes left
				// to 8 at the end of the row above.
				invcur = invcur-9;
				if((invcur>=0?0:-1)!=0)	invcur = invcur+9;
			}
			if((key!=(-2)?0:-1)!=0)
			{
				invcur = invcur+9;
				if((invcur<=35?0:-1)!=0)	invcur = invcur-9;
			}
			if((key!=(-3)?0:-1)!=0)
			{
				--invcur;
				if((invcur>=0?0:-1)!=0)	invcur = invcur+1;
			}
			if((key!=(-4)?0:-1)!=0)
			{
				++invcur;
				if((invcur<=35?0:-1)!=0)	invcur = invcur-1;
			}
			if((key!=(-5)?0:-1)!=0)
			{
				++invst;
			}
			// NUM3 throws one item from the cursor slot 10 px to the side the player faces.
			if(((key!=Canvas.KEY_NUM3?0:-1)&(inv[invcur].sum_i<=0?0:-1))!=0)
			{
				if(((pos!=0)?0:-1)!=0)
				{
					createdrop_c(inv[invcur].item_i, x-10, y+4);
					--inv[invcur].sum_i;
				}
				else
				{
					createdrop_c(inv[invcur].item_i, x+10, y+4);
					--inv[invcur].sum_i;
				}
			}
		}
		// Cursor on a 6-wide grid of 24 recipes, with the same undo on leaving 0..23; fire crafts
		// the selected recipe.
		if((keymode!=3?0:-1)!=0)
		{
			if((key!=(-1)?0:-1)!=0)
			{
				invcur = invcur-6;
				if((invcur>=0?0:-1)!=0)	invcur = invcur+6;
			}
			if((key!=(-2)?0:-1)!=0)
			{
				invcur = invcur+6;
				if((invcur<=23?0:-1)!=0)	invcur = invcur-6;
			}
			if((key!=(-3)?0:-1)!=0)
			{
				--invcur;
				if((invcur>=0?0:-1)!=0)	invcur = invcur+1;
			}
			if((key!=(-4)?0:-1)!=0)
			{
				++invcur;
				if((invcur<=23?0:-1)!=0)	invcur = invcur-1;
			}
			if((key!=(-5)?0:-1)!=0)
			{
				createcraft();
			}
		}
	}
	
	/**
	 * Moves the player by vely, where positive is up, then pushes the box out of any overlap one
	 * pixel at a time. When falling it pushes up and marks the player as standing; when rising or
	 * still it pushes down and ends the rise. Gravity stops at -16, so one frame's fall is at most
	 * one 16 px tile.
	 */
	public static void phyhandler() throws Exception
	{
		int k = 0;
		// fall starts at 0 and becomes -1 the first frame the player is clear; after that gravity
		// always applies.
		if((fall!=-1?0:-1)!=0)
		{
			if((vely<=-16?0:-1)!=0)	vely = vely-acc;
			y = y-vely;
		}
		// Standing works by falling: each frame vely becomes -1, y grows by 1, the overlap is
		// pushed back up by 1 and jmp is set to -1 again.
		if((coll()!=-1?0:-1)!=0)
		{
			while((coll()!=-1?0:-1)!=0)
			{
				if((vely>=0?0:-1)!=0)
				{
					--y;
					jmp = -1;
				}
				else
				{
					++y;
					vely = 0;
					jmp = 0;
				}
			}
			vely = 0;
		}
		else	fall = -1;
		// Drops fall the same way, without the standing flag; the push-out stops once the box is
		// clear or reaches outside the map, where drop_coll() reports 0.
		for(k=0;255>=k;++k)
		{
			if((drop[k].item_d==0?0:-1)!=0)
			{
				if((drop[k].vel_d<=-16?0:-1)!=0)	drop[k].vel_d = drop[k].vel_d-acc;
				drop[k].y_d = drop[k].y_d-drop[k].vel_d;
				if((drop_coll(k)!=-1?0:-1)!=0)
				{
					while((drop_coll(k)!=-1?0:-1)!=0)
					{
						if((drop[k].vel_d>=0?0:-1)!=0)	--drop[k].y_d;
						else	++drop[k].y_d;
					}
					drop[k].vel_d = 0;
				}
			}
		}
	}
	
	/**
	 * Collects drops, then keeps x in 0..4086, so the box's right edge is at most 4093.
	 */
	public static void game() throws Exception
	{
		getdrop();
		if((x>=0?0:-1)!=0)	x = 0;
		if((x+8<=4096-2?0:-1)!=0)	x = 4096-10;
	}
	
	/**
	 * Builds all state, then runs the game loop, which only an exception leaves.
	 */
	public static void R() throws Exception
	{
		RNG = new Random();
		
		counters = new int[25];
		keyhit = keyheld = x = y = camx = camy = pos = curx = cury = velx = vely = acc = jmp = fall = key = keymode = seed = 0;
		map = new int[256][128];
		mask = new int[64][64];
		tex = new Image[48];
		counters[0] = 0;
		// Each image table starts filled with 1x1 images until loadtexture() replaces them.
		do
		{
			tex[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=47);
		tex8 = new Image[48];
		counters[0] = 0;
		do
		{
			tex8[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=47);
		item = new Image[80];
		counters[0] = 0;
		do
		{
			item[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=79);
		item8 = new Image[80];
		counters[0] = 0;
		do
		{
			item8[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=79);
		back = new Image[2];
		counters[0] = 0;
		do
		{
			back[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=1);
		plr = new Image[2];
		counters[0] = 0;
		do
		{
			plr[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=1);
		gui = new Image[5];
		counters[0] = 0;
		do
		{
			gui[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=4);
		tue = new Image[10];
		counters[0] = 0;
		do
		{
			tue[counters[0]] = Image.createImage(1, 1);
			++counters[0];
		}
		while(counters[0]<=9);
		invslot = invcur = invcur2 = invst = 0;
		inv = new Slot[36];
		counters[0] = 0;
		do
		{
			inv[counters[0]] = new Slot();
			++counters[0];
		}
		while(counters[0]<=35);
		drop = new Drop[256];
		counters[0] = 0;
		do
		{
			drop[counters[0]] = new Drop();
			++counters[0];
		}
		while(counters[0]<=255);
		toolus = toolind = del1 = del2 = dt = time = fps = deb = 0;
		
		// Textures load before newworld(), and the items tables after it but before the loop,
		// whose draw() looks up tile ids in them.
		loadtexture();
		
		// newworld() seeds again from the clock.
		srand((int)System.currentTimeMillis());
		
		newworld();
		
		// Walking moves 2 px per frame; gravity takes 1 from vely each frame.
		velx = 2;
		acc = 1;
		
		del1 = (int)System.currentTimeMillis();
		
		items.loadtools();
		items.loaditems();
		items.loadblocks();
		items.loadcraft();
		
		for(;;)
		{
			proc_fps();
			
			// Logic
			keyhandler();
			phyhandler();
			game();
			
			// Render
			draw();
			if(((keymode!=2)?0:-1)!=0)	drawinv();
			if(((keymode!=3)?0:-1)!=0)	drawcraft();
			G.setColor(255, 255, 255);
			G.drawString("V6.op", 0, I.getHeight()-G.getFont().getHeight(), G.TOP | G.LEFT);
			if((deb!=-1?0:-1)!=0)
			{
				G.setColor(0, 0, 0);
				// X and CURX are shown relative to column 128, where the player spawns.
				G.drawString("X:"+(x/16-128), 0, 0, G.TOP | G.LEFT);
				G.drawString("Y:"+y/16, 0, 16, G.TOP | G.LEFT);
				G.drawString("CURX:"+(curx-128), 0, 32, G.TOP | G.LEFT);
				G.drawString("CURY:"+cury, 0, 48, G.TOP | G.LEFT);
				G.drawString("FPS:"+fps, 0, 64, G.TOP | G.LEFT);
				G.drawString("mode:"+keymode, 0, 80, G.TOP | G.LEFT);
			}
			
			maxfps();
			T.repaint();
			T.serviceRepaints();
			
			// Sleep
			Thread.sleep(1);
		}
	}
}
