/*
 * Holds one pack directory name with its cover image, decoded from that directory's index.jpg when
 * constructed; an IOException from loading propagates.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

final class PackCover
{
	public String packDir = null;
	public Drawable image = null;
	final OurGamesAdapter adapter;

	public PackCover(OurGamesAdapter owner, String dir) throws IOException
	{
		adapter = owner;
		packDir = dir;
		image = new BitmapDrawable(OurGamesAdapter.loadBitmap(owner, "ourgames/" + dir + "/index.jpg"));
	}
}
