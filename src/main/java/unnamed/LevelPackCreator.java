/*
 * Rebuilds LevelPack objects from a Parcel and allocates typed arrays, as Android's Parcelable
 * protocol needs.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import se.cyreno.labyrinth2.levelpack.LevelPack;

public final class LevelPackCreator implements Parcelable.Creator<LevelPack>
{
	public final LevelPack createFromParcel(Parcel parcel)
	{
		return new LevelPack(parcel);
	}

	public final LevelPack[] newArray(int size)
	{
		return new LevelPack[size];
	}
}
