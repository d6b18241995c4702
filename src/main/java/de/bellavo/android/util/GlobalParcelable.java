package de.bellavo.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Parcelable for objects that cannot be flattened (configs holding data objects, observers, ...).
 * Writing one to a parcel keeps the object itself in a process-wide table and writes only its key;
 * reading the parcel hands back the very same object. Such objects thus travel in Bundles
 * (fragment arguments, saved state) within the app's process.
 * Subclasses need no CREATOR of their own: Parcel finds this inherited one.
 */
public abstract class GlobalParcelable implements Parcelable {

	private static final Map<Long, GlobalParcelable> objects = new HashMap<Long, GlobalParcelable>();
	private static final Map<GlobalParcelable, Long> keys = new IdentityHashMap<GlobalParcelable, Long>();
	private static long nextKey = 1;

	public static final Parcelable.Creator<GlobalParcelable> CREATOR = new Parcelable.Creator<GlobalParcelable>() {
		@Override
		public GlobalParcelable createFromParcel(Parcel source) {
			long key = source.readLong();
			synchronized (objects) {
				return objects.get(key);
			}
		}

		@Override
		public GlobalParcelable[] newArray(int size) {
			return new GlobalParcelable[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		long key;
		synchronized (objects) {
			Long known = keys.get(this);
			if (known == null) {
				known = nextKey++;
				keys.put(this, known);
				objects.put(known, this);
			}
			key = known;
		}
		dest.writeLong(key);
	}
}
