/*
 * Lists the entries of the asset folder "ourgames" once, in the constructor, as one PackCover
 * each, and shows each cover's image as an adapter item. Item ids are positions, and
 * getOurGameName gives an entry's packDir.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class OurGamesAdapter extends BaseAdapter {
	
	private PackCover[] ourGames = null;
	Context context;

	public OurGamesAdapter(Context context) {
		super();
		this.context = context;
		this.ourGames = loadOurGames(context);
	}

	/**
	 * Decodes a bitmap from the given asset path
	 */
	static Bitmap loadBitmap(OurGamesAdapter adapter, String path) throws IOException {
		InputStream stream = adapter.context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(stream);
		} finally {
			stream.close();
		}
	}

	private PackCover[] loadOurGames(Context context) {
		PackCover[] packsArray = null;
		
		// List pack assets
		try {
			String[] files = context.getAssets().list("ourgames");
			packsArray = new PackCover[files.length];
			
			int j = 0;
			for (int i = 0; i < files.length; i++) {
				
				// "bmx" is skipped while Constants.isEnabled() returns false. For example, entries
				// a, bmx and c give j = 2 and an array of two.
				if (files[i].equals("bmx")) {
					if (!Constants.isEnabled()) {
						continue;
					}
				}
				
				packsArray[j] = new PackCover(this, files[i]);
				j++;
			}
			// A skipped entry leaves no empty slot at the end.
			packsArray = Arrays.copyOf(packsArray, j);
		} catch (IOException e) {
			// A failed listing leaves ourGames null, which getCount reports as 0.
			e.printStackTrace();
			packsArray = null;
		}
		
		return packsArray;
	}
	
	public final String getOurGameName(int position) {
		return ourGames[position].packDir;
	}
	
	@Override
	public final int getCount() {
		return ourGames == null ? 0 : ourGames.length;
	}

	@Override
	public final Object getItem(int position) {
		// Not used
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		// A given convertView is reused, and only its image is set again.
		if (convertView == null) {
			view = View.inflate(context, LayoutIds.ourGameItem, null);
		} else {
			view = convertView;
		}
		
		ImageView thumbImage = (ImageView) view.findViewById(ViewIds.ourGameIcon);
		thumbImage.setImageDrawable(ourGames[position].image);
		
		return view;
	}

}
