import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it shows the canvas M, gives it its back buffer and runs M.R() on
 * a thread of its own.
 */
public class FW extends MIDlet
{
	public static FW fw;
	
	public FW()
	{
		fw = this;
	}
	
	public void startApp()
	{
		M m = new M();
		Display.getDisplay(this).setCurrent(m);
		M.T = m;
		M.I = Image.createImage(m.getWidth(), m.getHeight());
		M.G = M.I.getGraphics();
		new Thread(M.T).start();
	}
	
	public void pauseApp()
	{
		
	}
	
	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
}
