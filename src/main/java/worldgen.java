/*
 * Builds a 256 by 128 grid of block values and answers lookups into it. genworld shows a message
 * through geninfo, clears map, then fills it in fixed passes: a ragged top band, solid fill,
 * random patches, decorations, four carved caves, trees and a bottom row. gencave rebuilds the
 * shared static mask on every call, so each result is copied into map before the next call.
 * getblock and getply only read map, so they reflect generation only after genworld has run.
 */
import javax.microedition.lcdui.Image;

public class worldgen
{
   /**
    * Indexed [x][y]. Larger y is deeper: the surface is near row 63, rows from 76 down are filled
    * with 3, and row 127 is set to 6.
    */
   public static int map[][] = new int[256][128];
   /**
    * Scratch grid for gencave, where -1 marks untouched cells and 0 marks carved ones. Every call
    * overwrites all of it.
    */
   public static int mask[][] = new int[64][64];

   public static void geninfo(String infoText)
   throws Exception
   {
      int _tmp = 0;
      int _tmp1 = 0;
      Image background1 = Image.createImage(1, 1);
      background1 = Image.createImage("/background.png");
      // The bounds are inclusive, so one extra tile covers a partial edge. For example, a width of
      // 176 gives 11, so xl runs from 0 to 11 and draws 12 tiles. Anchor 20 is TOP|LEFT.
      for (int xl = 0; M.I.getWidth() / 16 >= xl; xl++)
         for (int yl = 0; M.I.getHeight() / 16 >= yl; yl++)
            M.G.drawImage(background1, xl * 16, yl * 16, 20);
      M.G.setColor(255, 255, 255);
      M.G.drawString(infoText, M.I.getWidth() / 2 - M.G.getFont().stringWidth(infoText) / 2, M.I.getHeight() / 2 - M.G.getFont().getHeight() / 2, 20);
      M screen = M.T;
      screen.repaint();
      // serviceRepaints waits for the queued repaint, so the text is on screen during the sleep.
      screen.serviceRepaints();
      Thread.sleep(1000);
   }

   // Carves a cave into mask with a random walk from the centre until it leaves the 64x64 area.
   public static void gencave()
      throws Exception
   {
      int _tmp = 0;
      int _tmp1 = 0;
      int _tmp2 = 0;
      int _tmp3 = 0;
      int flinx = 0;
      for (int x = 0; 63 >= x; x++)
         for (int y = 0; 63 >= y; y++)
            mask[x][y] = -1;

      flinx = flinx + (63 + 1) / 2 + 1 | 0;
      int fliny = 0;
      fliny = fliny + (63 + 1) / 2 + 1 | 0;
      // Each test yields -1 when its coordinate is in range, so the AND is nonzero only while both
      // coordinates lie in 0 to 63. The walk has no step limit and ends only when a step lands
      // outside.
      while (((flinx < 0 ? 0 : -1) & (flinx > 63 ? 0 : -1) & (fliny < 0 ? 0 : -1) & (fliny > 63 ? 0 : -1)) != 0)
      {
         flinx = flinx + randoms.rnd_min() | 0;
         fliny = fliny + randoms.rnd_min() | 0;
         // Repeating the test after the move stops the step that leaves the area from indexing
         // outside mask.
         if (((flinx < 0 ? 0 : -1) & (flinx > 63 ? 0 : -1) & (fliny < 0 ? 0 : -1) & (fliny > 63 ? 0 : -1)) != 0)
            mask[flinx][fliny] = 0;
      }
      // Only interior cells are checked, so both neighbours stay in range. A solid cell with
      // carved cells on its left and right is carved as well, which closes one-cell gaps.
      for (int x = 1; 62 >= x; x++)
         for (int y = 1; 62 >= y; y++)
         {
            if (((mask[x][y] != -1 ? 0 : -1) & (mask[x - 1][y] != 0 ? 0 : -1) & (mask[x + 1][y] != 0 ? 0 : -1)) != 0)
               mask[x][y] = 0;
         }
   }

   public static void genworld()
      throws Exception
   {
      int _tmp = 0;
      int _tmp1 = 0;
      int _tmp2 = 0;
      int _tmp3 = 0;
      geninfo("Generation Map");
      // Rows 0 to 62 stay 0 from here on except where trees and decorations are written, and
      // getply relies on that.
      for (int x = 0; 255 >= x; x++)
         for (int y = 0; 127 >= y; y++)
            map[x][y] = 0;

      for (int x = 0; 255 >= x; x++)
      {
         // Once a row in the 63 to 65 band is nonzero, the row below it is forced to 1. For
         // example, 0 at row 63 and 1 at row 64 forces row 65 to 1, so the first solid cell lands
         // at 64.
         map[x][63] = randoms.rnd_pr(30, 1, 0) | 0;
         if ((map[x][63] != 0 ? 0 : -1) != 0)
            map[x][64] = randoms.rnd_pr(90, 1, 0) | 0;
         else
            map[x][64] = 1 | 0;
         if ((map[x][64] != 0 ? 0 : -1) != 0)
            map[x][65] = randoms.rnd_pr(99, 1, 0) | 0;
         else
            map[x][65] = 1 | 0;
      }

      for (int x = 0; 255 >= x; x++)
         for (int y = 66; 72 >= y; y++)
            map[x][y] = 1;

      for (int x = 0; 255 >= x; x++)
      {
         // Each of rows 73 to 75 is set per cell, independently of the other two, between the 1
         // rows above and the 3 rows below.
         map[x][73] = randoms.rnd_pr(30, 3, 1) | 0;
         map[x][74] = randoms.rnd_pr(90, 3, 1) | 0;
         map[x][75] = randoms.rnd_pr(99, 3, 1) | 0;
      }

      for (int x = 0; 255 >= x; x++)
         for (int y = 76; 126 >= y; y++)
            map[x][y] = 3;

      // On a 1 from rnd_pr, a 3 by 3 block is rewritten, passing each cell's current value in. The
      // bounds test skips column 255 and row 126. Adding 3 to x moves the rest of the y scan three
      // columns right. If x passes 255, every write is blocked and the outer loop ends.
      for (int x = 0; 255 >= x; x++)
         for (int y = 75; 126 >= y; y++)
            if ((randoms.rnd_pr(5, 1, 0) != 1 ? 0 : -1) != 0)
            {
               for (int xl = 0; 2 >= xl; xl++)
                  for (int yl = 0; 2 >= yl; yl++)
                     if (((x + xl >= 255 ? 0 : -1) & (y + yl >= 126 ? 0 : -1)) != 0)
                        map[x + xl][y + yl] = randoms.rnd_pr(50, 18, map[x + xl][y + yl]) | 0;

               x = x + 3 | 0;
            }

      for (int x = 0; 255 >= x; x++)
         for (int y = 75; 126 >= y; y++)
            if ((randoms.rnd_pr(4, 1, 0) != 1 ? 0 : -1) != 0)
            {
               for (int xl = 0; 2 >= xl; xl++)
                  for (int yl = 0; 2 >= yl; yl++)
                     if (((x + xl >= 255 ? 0 : -1) & (y + yl >= 126 ? 0 : -1)) != 0)
                        map[x + xl][y + yl] = randoms.rnd_pr(40, 17, map[x + xl][y + yl]) | 0;

               x = x + 3 | 0;
            }

      for (int x = 0; 255 >= x; x++)
         for (int y = 95; 126 >= y; y++)
            if ((randoms.rnd_pr(3, 1, 0) != 1 ? 0 : -1) != 0)
            {
               for (int xl = 0; 2 >= xl; xl++)
                  for (int yl = 0; 2 >= yl; yl++)
                     if (((x + xl >= 255 ? 0 : -1) & (y + yl >= 126 ? 0 : -1)) != 0)
                        map[x + xl][y + yl] = randoms.rnd_pr(25, 16, map[x + xl][y + yl]) | 0;

               x = x + 3 | 0;
            }

      for (int x = 0; 255 >= x; x++)
         for (int y = 113; 126 >= y; y++)
            if ((randoms.rnd_pr(2, 1, 0) != 1 ? 0 : -1) != 0)
            {
               for (int xl = 0; 2 >= xl; xl++)
                  for (int yl = 0; 2 >= yl; yl++)
                     if (((x + xl >= 255 ? 0 : -1) & (y + yl >= 126 ? 0 : -1)) != 0)
                        map[x + xl][y + yl] = randoms.rnd_pr(40, 20, map[x + xl][y + yl]) | 0;

               x = x + 3 | 0;
            }

      for (int x = 0; 255 >= x; x++)
         for (int y = 113; 126 >= y; y++)
            if ((randoms.rnd_pr(1, 1, 0) != 1 ? 0 : -1) != 0)
            {
               for (int xl = 0; 2 >= xl; xl++)
                  for (int yl = 0; 2 >= yl; yl++)
                     if (((x + xl >= 255 ? 0 : -1) & (y + yl >= 126 ? 0 : -1)) != 0)
                        map[x + xl][y + yl] = randoms.rnd_pr(20, 19, map[x + xl][y + yl]) | 0;

               x = x + 3 | 0;
            }

      for (int x = 0; 255 >= x; x++)
         for (int y = 64; 126 >= y; y++)
            if ((randoms.rnd_pr(2, 1, 0) != 1 ? 0 : -1) != 0)
            {
               // randoms.rnd(5) is called again on every loop test, so the patch width and each
               // column's height vary.
               for (int xl = 0; randoms.rnd(5) >= xl; xl++)
                  for (int yl = 0; randoms.rnd(5) >= yl; yl++)
                     if (((x + xl >= 255 ? 0 : -1) & (y + yl >= 126 ? 0 : -1)) != 0)
                        map[x + xl][y + yl] = randoms.rnd_pr(90, 8, map[x + xl][y + yl]) | 0;

               x = x + 3 | 0;
            }

      for (int x = 0; 255 >= x; x++)
         for (int y = 64; 126 >= y; y++)
            if ((randoms.rnd_pr(1, 1, 0) != 1 ? 0 : -1) != 0)
            {
               for (int xl = 0; randoms.rnd(5) >= xl; xl++)
                  for (int yl = 0; randoms.rnd(5) >= yl; yl++)
                     if (((x + xl >= 255 ? 0 : -1) & (y + yl >= 126 ? 0 : -1)) != 0)
                        map[x + xl][y + yl] = randoms.rnd_pr(90, 1, map[x + xl][y + yl]) | 0;

               x = x + 3 | 0;
            }

      for (int x = 0; 255 >= x; x++)
      {
         // Row 62 is still 0 at this point, so a 1 in row 63 always becomes 2. Because rows are
         // handled top-down, a cell that has just turned into 2 is no longer 0, so the row below
         // it keeps its value.
         if (((map[x][62] != 0 ? 0 : -1) & (map[x][63] != 1 ? 0 : -1)) != 0)
            map[x][63] = 2;
         if (((map[x][63] != 0 ? 0 : -1) & (map[x][64] != 1 ? 0 : -1)) != 0)
            map[x][64] = 2;
         if (((map[x][64] != 0 ? 0 : -1) & (map[x][65] != 1 ? 0 : -1)) != 0)
            map[x][65] = 2;
      }

      for (int x = 0; 255 >= x; x++)
      {
         if (((map[x][62] != 0 ? 0 : -1) & (map[x][63] != 2 ? 0 : -1)) != 0)
            if ((randoms.rnd_pr(7, 1, 0) != 1 ? 0 : -1) != 0)
               map[x][62] = randoms.rnd_pr(50, 22, 23) | 0;
         if (((map[x][63] != 0 ? 0 : -1) & (map[x][64] != 2 ? 0 : -1)) != 0)
            if ((randoms.rnd_pr(7, 1, 0) != 1 ? 0 : -1) != 0)
               map[x][63] = randoms.rnd_pr(50, 22, 23) | 0;
         if (((map[x][64] != 0 ? 0 : -1) & (map[x][65] != 2 ? 0 : -1)) != 0)
            if ((randoms.rnd_pr(7, 1, 0) != 1 ? 0 : -1) != 0)
               map[x][64] = randoms.rnd_pr(50, 22, 23) | 0;
      }

      // The stamps start at columns 0, 63, 127 and 191 and at row 63. Columns 63, 127 and 191 can
      // be carved twice, and column 255 is never carved.
      gencave();
      for (int x = 0; 63 >= x; x++)
         for (int y = 0; 63 >= y; y++)
            if ((mask[x][y] != 0 ? 0 : -1) != 0)
               map[0 + x | 0][63 + y | 0] = 0;

      gencave();
      for (int x = 0; 63 >= x; x++)
         for (int y = 0; 63 >= y; y++)
            if ((mask[x][y] != 0 ? 0 : -1) != 0)
               map[63 + x | 0][63 + y | 0] = 0;

      gencave();
      for (int x = 0; 63 >= x; x++)
         for (int y = 0; 63 >= y; y++)
            if ((mask[x][y] != 0 ? 0 : -1) != 0)
               map[127 + x | 0][63 + y | 0] = 0;

      gencave();
      for (int x = 0; 63 >= x; x++)
         for (int y = 0; 63 >= y; y++)
            if ((mask[x][y] != 0 ? 0 : -1) != 0)
               map[191 + x | 0][63 + y | 0] = 0;

      // Trees: a trunk of 9 and a crown of 21 on top of the surface
      for (int x = 0; 255 >= x; x++)
      {
         // The two value tests are ORed, so row 63 may hold either 1 or 2. If a cave has emptied
         // row 63, no tree grows there. The trunk fills rows 60 to 62 and overwrites any
         // decoration in row 62, and the crown spans rows 57 to 59.
         if (((randoms.rnd_pr(30, 1, 0) != 1 ? 0 : -1) & ((map[x][62 + 1 | 0] != 1 ? 0 : -1) | (map[x][62 + 1 | 0] != 2 ? 0 : -1))) != 0)
         {
            map[x][62] = 9 | 0;
            map[x][62 - 1 | 0] = 9 | 0;
            map[x][62 - 2 | 0] = 9 | 0;
            map[x][62 - 3 | 0] = 21 | 0;
            // The left crown cell needs x-1 above 0 and the right one needs x+1 below 255. Trees
            // in neighbouring columns can share crown cells.
            if ((x - 1 <= 0 ? 0 : -1) != 0)
               map[x - 1 | 0][62 - 3 | 0] = 21 | 0;
            if ((x + 1 >= 255 ? 0 : -1) != 0)
               map[x + 1 | 0][62 - 3 | 0] = 21 | 0;
            map[x][62 - 4 | 0] = 21 | 0;
            if ((x - 1 <= 0 ? 0 : -1) != 0)
               map[x - 1 | 0][62 - 4 | 0] = 21 | 0;
            if ((x + 1 >= 255 ? 0 : -1) != 0)
               map[x + 1 | 0][62 - 4 | 0] = 21 | 0;
            map[x][62 - 5 | 0] = 21 | 0;
         }
      }

      // Decorations land in empty cells resting on 3 or 1, such as cave floors. Stopping y at 125
      // keeps y+1 in range.
      for (int x = 0; 255 >= x; x++)
         for (int y = 64; 125 >= y; y++)
            if (((map[x][y] != 0 ? 0 : -1) & ((map[x][y + 1 | 0] != 3 ? 0 : -1) | (map[x][y + 1 | 0] != 1 ? 0 : -1))) != 0)
               if ((randoms.rnd_pr(7, 1, 0) != 1 ? 0 : -1) != 0)
                  map[x][y] = randoms.rnd_pr(50, 24, 25) | 0;

      // This row is written last, so no cave or patch can clear it, and getply always finds a
      // nonzero cell.
      for (int x = 0; 255 >= x; x++)
         map[x][127] = 6 | 0;
   }

   public static int getblock(int fx, int fy)
      throws Exception
   {
      int _tmp = 0;
      // There is no range check, so fx outside 0 to 255 or fy outside 0 to 127 throws
      // ArrayIndexOutOfBoundsException.
      return map[fx][fy];
   }

   // Pixel height at which the player starts: two blocks above the first solid block in column 128.
   public static int getply()
      throws Exception
   {
      int playerY = 0;
      int _tmp = 0;
      // The scan runs top-down, so a tree crown in column 128 counts as solid. A surface at row 63
      // gives (63-2)*16 = 976, while a crown top at row 57 gives 880.
      for (int y = 0; 127 >= y; y++)
         if ((map[128][y] == 0 ? 0 : -1) != 0)
         {
            playerY = (y - 2) * 16 | 0;
            break;
         }

      return playerY;
   }
}
