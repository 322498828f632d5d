/*
 * Runs a 2D block game on a MIDP GameCanvas, with a 256 by 128 tile world of 16 px cells, a player
 * that walks, jumps and falls, and blocks that break into pickable drops and can be placed again
 * from a 36-slot inventory. run() calls R(), which sets up state, loads images, fills map from
 * worldgen and then loops forever through keyhandler, phyhandler, game, draw and drawinv, caps the
 * frame rate and repaints. All state is in static fields shared by these methods. The key
 * callbacks write keyhit and keyheld on the event thread, and keyhandler reads them each frame.
 * keymode picks what the direction keys do: walk, move a block cursor or move an inventory cursor.
 * I, G and T must be assigned before run(), because R and paint read them.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
	public static Random RNG;
	// back buffer shown by paint()
	public static Image I;
	// canvas that gets repainted every frame
	public static M T;
	// graphics the frame is drawn into
	public static Graphics G;
	// last pressed key, consumed by keyhandler()
	public static int keyhit;
	// key currently held down
	public static int keyheld;
	// loop counters
	public static int[] counters;
	public static int camx;
	public static int acc;
	public static int camy;
	public static int pos;
	public static int curx;
	public static int cury;
	public static int fx;
	/**
	 * -1 turns on gravity in phyhandler. A jump sets it, and so does any frame on which the player
	 * overlaps no block.
	 */
	public static int fall;
	/**
	 * 256 drop slots. A slot whose item_d is 0 is free: createdrop fills it and getdrop clears it
	 * on pickup.
	 */
	public static Drop[] drop;
	public static int del1;
	/**
	 * Holds 0 or -1, and key 7 flips it to show the debug text.
	 */
	public static int deb;
	public static int del2;
	public static int dt;
	public static int fps;
	public static int fy;
	/**
	 * Becomes -1 only when phyhandler pushes a falling player up out of a block, and only then can
	 * the fire key start a jump.
	 */
	public static int jmp;
	public static Image[] gui;
	public static int invslot;
	public static int invcur;
	/**
	 * Four rows of nine slots. Slots 0 to 8 are also the hotbar that draw shows and that setblock
	 * takes from.
	 */
	public static Slot[] inv;
	public static int invcur2;
	/**
	 * Swap step raised by fire in inventory mode: at 1 drawinv records invcur2, and at 3 it swaps
	 * the two slots and resets to 0.
	 */
	public static int invst;
	public static int key;
	/**
	 * 0 walks the player, 1 moves the block cursor and 2 moves the inventory cursor. Keys 0 and 1
	 * switch between them.
	 */
	public static int keymode;
	/**
	 * Indexed [column][row], so the world is 4096 by 2048 px. 0 is empty, and a positive value
	 * also indexes tex.
	 */
	public static int map[][];
	public static Image[] plr;
	public static int n_r;
	public static int n_g;
	public static int n_b;
	public static Image sun;
	public static Image tex[];
	public static Image tex8[];
	public static int time;
	public static int velx;
	/**
	 * A positive value moves the player up, because phyhandler subtracts it from y.
	 */
	public static int vely;
	public static int x;
	public static int y;

	/**
	 * Passing false to GameCanvas keeps normal keyPressed/keyReleased delivery, which is what
	 * keyhit and keyheld rely on.
	 */
	public M() {
		super(false);
		this.setFullScreenMode(true);
	}

	public void paint(Graphics g) {
		g.drawImage(I, 0, 0, g.TOP | g.LEFT);
	}

	public void run() {
		try {
			R();
		} catch (Exception e) {
			// An exception ends the game loop: report it and end the MIDlet, not leave it frozen.
			e.printStackTrace();
			FW.fw.destroyApp(true);
		}
	}

	/**
	 * keyhit is a one-shot press that keyhandler clears each frame. keyheld stays set while the
	 * key is held, for continuous walking.
	 */
	public synchronized void keyPressed(int keyCode) {
		keyhit = keyCode;
		keyheld = keyCode;
	}

	/**
	 * Any release clears keyheld, so when two keys are held, letting go of one stops both.
	 */
	public void keyReleased(int keyCode) {
		keyheld = 0;
	}

	public static void newworld() throws Exception {
		randoms.srand((int) System.currentTimeMillis());
		worldgen.genworld();
		int a = 0;
		while (true) {
			if (255 >= a) {
				int b = 0;
				while (true) {
					if (127 >= b) {
						map[a][b] = worldgen.getblock(a, b);
						b += 1;
						continue;
					}
					b = 0;
					break;
				}
				a += 1;
				continue;
			}
			a = 0;
			break;
		}
		// 2048 is the left edge of column 128, the middle column of the world, and 4 px is added
		// to it.
		x = 2048 + 4;
		y = worldgen.getply();
	}

	public static void proc_fps() throws Exception {
		// Times are cut to int, but the int difference still gives the elapsed milliseconds for
		// short intervals.
		dt = (int) System.currentTimeMillis() - time;
		time = (int) System.currentTimeMillis();
		fps = 1000 / dt;

	}

	public static void maxfps() throws Exception {
		while (true) {
			del2 = (int) System.currentTimeMillis();
			// Busy-waits until 30 ms have passed since del1, which caps the loop near 33 frames a
			// second. del1 is then reset to the end of the wait.
			if ((del2 - del1 < 30 ? 0 : -1) == 0) {
				continue;
			}
			break;
		}
		del1 = (int) System.currentTimeMillis();
	}

	public static void loadtexture() throws Exception {
		int row = 0;
		int col = 0;
		int tile = 0;
		Image src = Image.createImage("/terrain.png");
		// terrain.png is a 16x16 grid of 16 px tiles, so the tile at row 2, column 3 becomes
		// tex[35]. tex8 holds the same tile shrunk to 8x8 for drawn drops.
		while (true) {
			if (15 >= row) {
				col = 0;
				while (true) {
					if (15 >= col) {
						tex[tile] = Lib_canvas.rotate_image_from_image(src, col * 16,
								row * 16, 16, 16, 0);
						tex8[tile] = Lib_canvas.resize_image(Lib_canvas
								.rotate_image_from_image(src, col * 16, row * 16,
										16, 16, 0), 8, 8);
						tile += 1;
						col += 1;
						continue;
					}
					col = 0;
					break;
				}
				row += 1;
				continue;
			}
			row = 0;
			break;
		}
		// loads player sprites
		src = Image.createImage("/char.png");
		// plr[0] is shown after walking left and plr[1] after walking right, because keyhandler
		// sets pos to match.
		plr[0] = Lib_canvas.rotate_image_from_image(src, 0, 0, 8, 32, 0);
		plr[1] = Lib_canvas.rotate_image_from_image(src, 24, 0, 8, 32, 0);
		// end of loading player sprites
		src = Image.createImage("/gui.png");
		gui[0] = Lib_canvas.rotate_image_from_image(src, 0, 0, 16, 16, 0);
		// The 162 px strip is nine 18 px hotbar cells, which matches the slot pitch used in draw.
		gui[1] = Lib_canvas.rotate_image_from_image(src, 0, 48, 162, 18, 0);
		sun = Lib_canvas.resize_image(Image.createImage("/sun.png"), I.getWidth() / 8, I.getWidth() / 8);

		src = Image.createImage("/inventory.png");
		// gui[2] is the panel that drawinv centres, and gui[3] marks the slot picked for a swap.
		gui[2] = Lib_canvas.rotate_image_from_image(src, 0, 0, 176, 86, 0);
		gui[3] = Lib_canvas.rotate_image_from_image(src, 16, 86, 16, 16, 0);
	}

	// returns -1 when the 8x32 player box overlaps a non-empty block
	public static int coll() throws Exception {
		int result = 0;
		int x1 = 0;
		int x2 = 0;
		int y1 = 0;
		int y2 = 0;
		int y3 = 0;
		// Tests six points: the left and right edges (x and x+7) at the top, middle and bottom
		// rows (y, y+15, y+31). For x=20 and y=40 that is column 1 twice and rows 2, 3 and 4.
		x1 = x / 16;
		y1 = y / 16;
		x2 = (x + 7) / 16;
		y2 = (y + 15) / 16;
		y3 = (y + 31) / 16;
		// When a point falls outside the map the result stays 0, so the world edges don't block
		// here, and game() clamps x instead.
		if (((x1 < 0 ? 0 : -1) & (x2 > 255 ? 0 : -1) & (y1 < 0 ? 0 : -1) & (y3 > 127 ? 0
				: -1)) != 0) {
			if (((map[x1][y1] <= 0 ? 0 : -1) | (map[x2][y1] <= 0 ? 0 : -1) | (map[x1][y2] <= 0 ? 0
					: -1) | (map[x1][y3] <= 0 ? 0 : -1) | (map[x2][y2] <= 0 ? 0
					: -1) | (map[x2][y3] <= 0 ? 0 : -1)) != 0) {
				result = -1;
			} else {
				result = 0;
			}
		}
		return result;
	}

	public static void createdrop(int item_d, int x_d, int y_d) throws Exception {
		int xx = 0;
		// Item 0 makes no drop. The first free slot takes the item, and with all 256 slots in use
		// nothing is stored.
		if ((item_d <= 0 ? 0 : -1) != 0) {
			xx = 0;
			while (true) {
				if (255 >= xx) {
					if ((drop[xx].item_d != 0 ? 0 : -1) != 0) {
						drop[xx].item_d = item_d;
						drop[xx].x_d = x_d;
						drop[xx].y_d = y_d;
						break;
					}
					xx += 1;
					continue;
				}
				xx = 0;
				break;
			}
		}
	}

	public static void getdrop() throws Exception {
		int d = 0;
		int xx = 0;
		d = 0;
		while (true) {
			if (255 >= d) {
				// Pickup needs the 8 by 32 player box and the 8 by 8 drop box to overlap on both
				// axes.
				if ((drop[d].item_d <= 0 ? 0 : -1) != 0
						&& ((x + 8 <= drop[d].x_d ? 0 : -1)
								& (x >= drop[d].x_d + 8 ? 0 : -1)
								& (y + 32 <= drop[d].y_d ? 0 : -1) & (y >= drop[d].y_d + 8 ? 0
								: -1)) != 0) {
					xx = 0;
					while (true) {
						if (35 >= xx) {
							// The first slot that holds fewer than 64 and either has the same item
							// or is empty takes the drop. With no such slot the drop stays in the
							// world.
							if (((inv[xx].sum_i >= 64 ? 0 : -1) != 0)
									&& ((inv[xx].item_i != drop[d].item_d ? 0
											: -1) | (inv[xx].sum_i >= 1 ? 0
											: -1)) != 0) {
								inv[xx].item_i = drop[d].item_d;
								inv[xx].sum_i = inv[xx].sum_i + 1;
								drop[d].item_d = 0;
								break;
							}
							xx += 1;
							continue;
						}
						xx = 0;
						break;
					}
				}
				d += 1;
				continue;
			}
			d = 0;
			break;
		}
	}

	public static void setblock(int bx, int by) throws Exception {
		// A block goes only into an empty cell, and only when the selected hotbar slot has a
		// positive item and count. item_i is kept when the count reaches 0.
		if ((map[bx][by] != 0 ? 0 : -1) != 0) {
			if ((inv[invslot].item_i <= 0 ? 0 : -1 &(inv[invslot].sum_i <= 0 ? 0
					: -1)) != 0) {
				map[bx][by] = inv[invslot].item_i;
				inv[invslot].sum_i = inv[invslot].sum_i - 1;

			}
		}

	}

	public static void drawinv() throws Exception {
		int a = 0;
		int b = 0;
		int slot = 0;
		int fx = 0;
		int fy = 0;
		// The panel is centred. Each cell is 18 px, a 16 px icon plus a 2 px gap, after an 8 px
		// margin, so slot 10 (row 1, column 1) sits at fx+26, fy+26.
		fx = I.getWidth() / 2 - gui[2].getWidth() / 2;
		fy = I.getHeight() / 2 - gui[2].getHeight() / 2;
		G.drawImage(gui[2], fx, fy, G.TOP | G.LEFT);
		a = 0;
		while (true) {
			if (3 >= a) {
				b = 0;
				while (true) {
					if (8 >= b) {
						if (((inv[slot].item_i <= 0 ? 0 : -1) & (inv[slot].sum_i <= 0 ? 0
								: -1)) != 0) {
							G.drawImage(tex[inv[slot].item_i], fx
									+ 8 + (b * 2) + (b * 16), fy + 8 + (a * 2)
									+ (a * 16), G.TOP | G.LEFT);
						}
						if ((inv[slot].sum_i <= 1 ? 0 : -1) != 0) {
							G.setColor(255,255,255);
							G.drawString(""+inv[slot].sum_i, fx+ 8 + (b * 2) + (b * 16), fy + 8 + (a * 2)
									+ (a * 16), G.TOP | G.LEFT);
						}
						slot += 1;
						b += 1;
						continue;
					}
					b = 0;
					break;
				}
				a += 1;
				continue;
			}
			a = 0;
			break;
		}
		// Row and column come from the 9-wide index, so invcur 20 gives row 2, column 2.
		a=invcur/9;
		b=(invcur-(a*9));
		G.drawImage(gui[0], fx+ 8 + (b * 2) + (b * 16), fy + 8 + (a * 2)
				+ (a * 16), G.TOP | G.LEFT);
		// Each fire press raises invst. At 1 the cursor slot becomes the source and invst moves on
		// to 2, so this runs only once. At 3 the item and count are swapped with the slot under
		// the cursor.
		if((invst!=1?0:-1)!=0){
			invcur2=invcur;
			invst++;
		}else if((invst!=3?0:-1)!=0){
			slot=inv[invcur].item_i;
			inv[invcur].item_i=inv[invcur2].item_i;
			inv[invcur2].item_i=slot;
			
			slot=inv[invcur].sum_i;
			inv[invcur].sum_i=inv[invcur2].sum_i;
			inv[invcur2].sum_i=slot;
			
			invst=0;
		}
		if((invst<=0?0:-1)!=0){
			a=invcur2/9;
			b=(invcur2-(a*9));
			G.drawImage(gui[3], fx+ 8 + (b * 2) + (b * 16), fy + 8 + (a * 2)
					+ (a * 16), G.TOP | G.LEFT);
		}
	}

	public static void draw() throws Exception {
		int a = 0;
		int b = 0;
		int c = 0;
		int d = 0;
		int fx = 0;
		int fy = 0;
		int slot = 0;
		G.setColor(0, 255, 255);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		// Centres the view on the player's x+4, y+4, then clamps it so that it stays inside the
		// 4096 by 2048 px world.
		camx = x + 4 - I.getWidth() / 2;
		camy = y + 4 - I.getHeight() / 2;
		if ((camx >= 0 ? 0 : -1) != 0) {
			camx = 0;
		}
		if ((camx <= 4096 - I.getWidth() ? 0 : -1) != 0) {
			camx = 4096 - I.getWidth();
		}
		if ((camy >= 0 ? 0 : -1) != 0) {
			camy = 0;
		}
		if ((camy <= 2048 - I.getHeight() ? 0 : -1) != 0) {
			camy = 2048 - I.getHeight();
		}
		// The range of tiles that touch the screen, cut to the map bounds. It includes the edge
		// tiles that are only partly visible.
		a = camx / 16;
		b = camy / 16;
		c = (camx + I.getWidth()) / 16;
		d = (camy + I.getHeight()) / 16;
		if ((a >= 0 ? 0 : -1) != 0) {
			a = 0;
		}
		if ((b >= 0 ? 0 : -1) != 0) {
			b = 0;
		}
		if ((c <= 255 ? 0 : -1) != 0) {
			c = 255;
		}
		if ((d <= 127 ? 0 : -1) != 0) {
			d = 127;
		}
		while (true) {
			if (c >= a) {
				int row = b;
				while (true) {
					if (d >= row) {
						if ((map[a][row] <= 0 ? 0 : -1) != 0) {
							G.drawImage(tex[map[a][row]], (a * 16)
									- camx, (row * 16) - camy, G.TOP | G.LEFT);

						}
						row += 1;
						continue;
					}
					break;
				}
				a += 1;
				continue;
			}
			a = 0;
			break;
		}
		// draw drops
		a = 0;
		while (true) {
			if (255 >= a) {
				if ((drop[a].item_d <= 0 ? 0 : -1) != 0) {
					G.drawImage(tex8[drop[a].item_d], drop[a].x_d
							- camx, drop[a].y_d - camy, G.TOP | G.LEFT);
				}
				a += 1;
				continue;
			}
			a = 0;
			break;
		}
		// draw player
		G.drawImage(plr[pos], x - camx, y - camy, G.TOP | G.LEFT);
		fx = I.getWidth() / 2 - gui[1].getWidth() / 2;
		fy = 0;
		
		if((keymode!=1?0:-1)!=0){
			G.drawImage(gui[0], (curx*16)-camx, (cury*16)-camy, G.TOP | G.LEFT);
		}
		
		G.drawImage(gui[1], fx, fy, G.TOP | G.LEFT);

		slot = 0;
		while (true) {
			if (8 >= slot) {
				if (((inv[slot].item_i <= 0 ? 0 : -1) & (inv[slot].sum_i <= 0 ? 0
						: -1)) != 0) {
					// Hotbar slot n sits at fx + 18n + 1, so slot 2 is at fx+37, in line with the
					// cells of gui[1].
					G.drawImage(tex[inv[slot].item_i],
							(slot * 16) + fx + (slot * 2) + 1, fy + 1, G.TOP | G.LEFT);
					if ((inv[slot].sum_i <= 1 ? 0 : -1) != 0) {
						G.setColor(255,255,255);
						G.drawString(""+inv[slot].sum_i, (slot * 16) + fx + (slot * 2) + 1
								, fy + 1, G.TOP | G.LEFT);
					}
				}
				slot += 1;
				continue;
			}
			slot = 0;
			break;
		}
		G.drawImage(gui[0], (invslot * 16) + fx + (invslot * 2) + 1, fy
				+ 1, G.TOP | G.LEFT);
	}

	public static void keyhandler() throws Exception {
		// Taken under the canvas's lock, so a press that keyPressed() stores in between is not lost.
		synchronized (T) {
			key = keyhit;
			keyhit = 0;
		}

		// Key 0 switches between walking and cursor mode, and from inventory mode it returns to
		// walking. It also puts the cursor on the tile at the player's top-left.
		if ((key != Canvas.KEY_NUM0 ? 0 : -1) != 0) {
			if((keymode!=0?0:-1)!=0){
				keymode=1;
			}else{
				keymode=0;
			}
			curx=x/16;
			cury=y/16;
		}
		// Key 1 opens the inventory from either other mode and closes it back to walking. It
		// always resets the cursor and any swap in progress.
		if ((key != Canvas.KEY_NUM1 ? 0 : -1) != 0) {
			if((keymode==2?0:-1)!=0){
				keymode=2;
			}else{
				keymode=0;
			}
			invst=0;
			invcur=0;
		}
		if ((key != Canvas.KEY_POUND ? 0 : -1) != 0) {
			invslot++;
			if ((invslot <= 8 ? 0 : -1) != 0) {
				invslot = 8;
			}
		}
		if ((key != Canvas.KEY_STAR ? 0 : -1) != 0) {
			invslot--;
			if ((invslot >= 0 ? 0 : -1) != 0) {
				invslot = 0;
			}
		}
		if ((key != Canvas.KEY_NUM7 ? 0 : -1) != 0) {
			// XOR with all ones turns 0 into -1 and -1 back into 0.
			deb = deb ^ 0xffffffff;
		}
		if((keymode!=0?0:-1)!=0){
			
		// Walking reads the held key, so a move repeats every frame. Cursor and inventory modes
		// read the one-shot press, so each press moves once.
		key = keyheld;
		if ((key != -5 ? 0 : -1) != 0) {
			// A jump starts only when grounded. With vely 7 and acc 1, phyhandler lifts the player
			// 6+5+4+3+2+1 = 21 px before the fall begins.
			if ((jmp != -1 ? 0 : -1) != 0) {
				vely = 7;
				jmp = 0;
				fall = -1;
			}
		}
		if ((key != -3 ? 0 : -1) != 0) {
			// Each step moves velx px and is undone if it ends inside a block, so a wall simply
			// stops the player.
			x = x - velx;
			pos = 0;
			if (coll() != 0) {
				x = x + velx;
			}
		}
		if ((key != -4 ? 0 : -1) != 0) {
			x = x + velx;
			pos = 1;
			if (coll() != 0) {
				x = x - velx;
			}
		}
		}else if((keymode!=1?0:-1)!=0){
			if ((key != -1 ? 0 : -1) != 0) {
				cury--;
				if ((cury>=0?0:-1)!=0) {
					cury=0;
				}
			}
			if ((key != -2 ? 0 : -1) != 0) {
				cury++;
				if ((cury<=127?0:-1)!=0) {
					cury=127;
				}
			}
			if ((key != -3 ? 0 : -1) != 0) {
				curx--;
				if ((curx>=0?0:-1)!=0) {
					curx=0;
				}
			}
			if ((key != -4 ? 0 : -1) != 0) {
				curx++;
				if ((curx<=255?0:-1)!=0) {
					curx=255;
				}
			}
			if ((key != -5 ? 0 : -1) != 0) {
				// Breaking turns the block's value into a drop placed at a 4 px offset inside its
				// cell, which centres the 8 px drop. An empty cell makes no drop.
				createdrop(map[curx][cury],(curx*16)+4,(cury*16)+4);
				map[curx][cury]=0;
			}
			if ((key != Canvas.KEY_NUM3 ? 0 : -1) != 0) {
				setblock(curx,cury);
			}
		}
		else if((keymode!=2?0:-1)!=0){
			// Moves the cursor over 0 to 35 and undoes any step that would leave that range. Left
			// and right wrap onto the neighbouring row, so left from 9 gives 8.
			if ((key != -1 ? 0 : -1) != 0) {
				invcur-=9;
				if ((invcur>=0?0:-1)!=0) {
					invcur+=9;
				}
			}
			if ((key != -2 ? 0 : -1) != 0) {
				invcur+=9;
				if ((invcur<=35?0:-1)!=0) {
					invcur-=9;
				}
			}
			if ((key != -3 ? 0 : -1) != 0) {
				invcur--;
				if ((invcur>=0?0:-1)!=0) {
					invcur++;
				}
			}
			if ((key != -4 ? 0 : -1) != 0) {
				invcur++;
				if ((invcur<=35?0:-1)!=0) {
					invcur--;
				}
			}
			
			if ((key != -5 ? 0 : -1) != 0) {
				invst++;
			}
		}
			
		
	}

	public static void phyhandler() throws Exception {
		// vely drops by acc each frame but never below -16, and y moves by -vely, so one frame's
		// fall is at most 16 px, one tile.
		if ((fall != -1 ? 0 : -1) != 0) {
			if ((vely <= -16 ? 0 : -1) != 0) {
				vely = vely - acc;
			}
			y = y - vely;
		}

		// On overlap the player moves 1 px at a time until free. A falling player moves up and is
		// marked grounded. A rising or still player moves down, which stops the upward motion.
		if ((coll() != -1 ? 0 : -1) != 0) {
			while ((coll() != -1 ? 0 : -1) != 0) {
				if ((vely >= 0 ? 0 : -1) != 0) {
					y--;
					jmp = -1;
				} else {
					y++;
					vely = 0;
					jmp = 0;
				}
			}
			vely = 0;
		} else {
			fall = -1;
		}
	}

	public static void game() throws Exception {
		getdrop();
		// Keeps x within 0 to 4086, so the 8 px wide player's right edge stays at or before 4094.
		if ((x >= 0 ? 0 : -1) != 0) {
			x = 0;
		}
		if ((x + 8 <= 4094 ? 0 : -1) != 0) {
			x = 4094 - 8;
		}

	}

	/**
	 * Creates 1x1 placeholder images before loading so every image slot is non-null. Each loop
	 * over counters[0] runs inclusively through the last index.
	 */
	public static void R() throws Exception {
		RNG = new Random();
		counters = new int[25];

		keyhit = 0;
		keyheld = 0;
		x = 0;
		y = 0;
		camx = 0;
		camy = 0;
		pos = 0;
		curx = 0;
		cury = 0;
		fx = 0;
		fy = 0;
		velx = 0;
		vely = 0;
		acc = 0;
		jmp = 0;
		fall = 0;
		key = 0;
		keymode=0;
		map = new int[256][128];
		// tex and tex8 hold one image for each of the 256 tiles of the 16 by 16 terrain sheet.
		tex = new Image[256];
		counters[0] = 0;
		while (true) {
			{
				tex[counters[0]] = Image.createImage(1, 1);
			}
			if ((!(counters[0] <= 255 - 1)) == true)
				break;
			(counters[0])++;
		}
		tex8 = new Image[256];
		counters[0] = 0;
		while (true) {
			{
				tex8[counters[0]] = Image.createImage(1, 1);
			}
			if ((!(counters[0] <= 255 - 1)) == true)
				break;
			(counters[0])++;
		}
		sun = Image.createImage(1, 1);
		plr = new Image[2];
		counters[0] = 0;
		while (true) {
			{
				plr[counters[0]] = Image.createImage(1, 1);
			}
			if ((!(counters[0] <= 1 - 1)) == true)
				break;
			(counters[0])++;
		}
		gui = new Image[4];
		counters[0] = 0;
		while (true) {
			{
				gui[counters[0]] = Image.createImage(1, 1);
			}
			if ((!(counters[0] <= 3 - 1)) == true)
				break;
			(counters[0])++;
		}
		invslot=0;
		invcur=0;
		invcur2=0;
		invst=0;
		inv = new Slot[36];
		counters[0] = 0;
		while (true) {
			{
				inv[counters[0]] = new Slot();
			}
			if ((!(counters[0] <= 35 - 1)) == true)
				break;
			(counters[0])++;
		}
		drop = new Drop[256];
		counters[0] = 0;
		while (true) {
			{
				drop[counters[0]] = new Drop();
			}
			if ((!(counters[0] <= 255 - 1)) == true)
				break;
			(counters[0])++;
		}
		del1 = 0;
		del2 = 0;
		dt = 0;
		time = 0;
		fps = 0;
		deb = 0;
		n_r = 0;
		n_g = 0;
		n_b = 0;

		loadtexture();

		randoms.srand((int) System.currentTimeMillis());

		newworld();
		velx = 2;
		acc = 1;

		del1 = (int) System.currentTimeMillis();
		// The order of each frame: input, then the physics that acts on that input, then drop
		// pickup and clamping, then drawing into G. drawinv paints over the world, and
		// serviceRepaints waits until paint has shown I.
		while (true) {

			proc_fps();
			keyhandler();
			phyhandler();
			game();
			draw();
			if((keymode!=2?0:-1)!=0){
				drawinv();
			}
			
			G.setColor(255,255,255);
			G.drawString("V3", 0,I.getHeight()-G.getFont().getHeight(), G.TOP | G.LEFT);
			if ((deb != -1 ? 0 : -1) != 0) {
				G.setColor(0, 0, 0);
				// Column 128 is shown as 0, so the starting column reads X:0.
				G.drawString("X:" + (x / 16 - 128), 0, 0, G.TOP | G.LEFT);
				G.drawString("Y:" + (y / 16), 0, 16, G.TOP | G.LEFT);
				G.drawString("CURX:" + (curx - 128), 0, 16 * 2, G.TOP | G.LEFT);
				G.drawString("CURY:" + (cury), 0, 16 * 3, G.TOP | G.LEFT);
				G.drawString("FPS:" + (fps), 0, 16 * 4, G.TOP | G.LEFT);
				G.drawString("mode:" + (keymode), 0, 16 * 5, G.TOP | G.LEFT);
			}
			maxfps();
			T.repaint();
			T.serviceRepaints();
			Thread.sleep(1);
		}
	}

}
