/*
 * Wraps an arbitrary Parcelable next to the superclass view state so that both survive a save and
 * restore cycle. The public constructor is used when saving, and CREATOR rebuilds an instance from
 * a Parcel through the private constructor. The superclass state is written first and the wrapped
 * state second, and they are read back in that same order.
 */
package se.emilsjolander.stickylistheaders;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * This is where the saved state for sticky headers is saved.
 */
public class SavedStickyHeaderState extends View.BaseSavedState {

    private final Parcelable state;

    public SavedStickyHeaderState(Parcelable internal, Parcelable parcelableState) {
        super(internal);
        this.state = parcelableState;
    }

    /**
     * Reads in the same order that writeToParcel writes: superclass state first, then the wrapped
     * parcelable. The loader is null when the one-argument createFromParcel is used.
     */
    private SavedStickyHeaderState(Parcel in, ClassLoader loader) {
        super(in);
        state = in.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(state, flags);
    }

    public static final Parcelable.Creator<SavedStickyHeaderState> CREATOR
            = new StateCreator();

    public final Parcelable getState() {
        return state;
    }

    @TargetApi(13)
    final static class StateCreator implements Parcelable.ClassLoaderCreator<SavedStickyHeaderState> {

        @Override
        public final SavedStickyHeaderState[] newArray(int size) {
            return new SavedStickyHeaderState[size];
        }

        @Override
        public final SavedStickyHeaderState createFromParcel(Parcel in) {
            return new SavedStickyHeaderState(in, null);
        }

        @Override
        public final SavedStickyHeaderState createFromParcel(Parcel in, ClassLoader loader) {
            return new SavedStickyHeaderState(in, loader);
        }
    }
}
