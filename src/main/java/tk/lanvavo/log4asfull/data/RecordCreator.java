/*
 * Parcelable creator that rebuilds Record objects from a Parcel and allocates Record arrays.
 */
package tk.lanvavo.log4asfull.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RecordCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel source) {
		return new Record(source);
	}

	public final Object[] newArray(int size) {
		return new Record[size];
	}
}
