import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the canvas library the game was built with, which no registry serves: only the
 * two image calls M makes, done with MIDP 2.0's own Image methods.
 */
public class Lib_canvas
{
	/**
	 * Returns the w x h region of src at x,y, turned clockwise by rotation degrees (0, 90, 180 or
	 * 270).
	 */
	public static Image rotate_image_from_image(Image src, int x, int y, int w, int h, int rotation)
	{
		int turn[] = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
		return Image.createImage(src, x, y, w, h, turn[(rotation/90)&3]);
	}
	
	/**
	 * Returns src scaled to w x h, each pixel taken from the nearest source pixel.
	 */
	public static Image resize_image(Image src, int w, int h)
	{
		int sw = src.getWidth(), sh = src.getHeight();
		int in[] = new int[sw*sh];
		int out[] = new int[w*h];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		for(int k=0;k<h;++k)
		{
			for(int l=0;l<w;++l)
				out[k*w+l] = in[(k*sh/h)*sw+l*sw/w];
		}
		return Image.createRGBImage(out, w, h, true);
	}
}
