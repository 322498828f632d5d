/**
 * A seeded pseudo-random generator keeps its state in one static seed. rand multiplies the seed by
 * 1103515245 and returns half its magnitude. rnd reduces that value modulo max, and rnd_pr and
 * rnd_min build a percent check and a -1 to 1 offset on top of rnd.
 */
public class randoms
{
	public static int seed = 0;
	
	public static int rand() throws Exception
	{
		int result=0;
		seed = seed * 1103515245;
		result=(Math.abs(seed / -2));
		return result;
	}
	
	public static void srand(int nseed) throws Exception
	{
		seed=nseed;
		
	}
	public static int rnd(int max) throws Exception
	{
		int result=0;
		result=(rand() % max);
		return result;
	}
	// returns hit when prc is at least a random value in 0..100, otherwise miss
	public static int rnd_pr(int prc,int hit,int miss) throws Exception
	{
		int result=0;
		result=(((prc<rnd(101)?0:-1)!=0)?hit:miss);
		return result;
	}
	
	public static int rnd_min() throws Exception
	{
		int result=0;
		result=(rnd(3) - 1);
		return result;
	}
}
