package tk.lanvavo.log4asfull.widget;

// The DialogFragments for anaesthetic options all use this to pass the
// chosen value back.

public interface OnValueSelectedListener {
    // These implement a method to interpret the data taken from a list or
    // array via a dialog fragment.  This is passed back as a string.
    public void onValueSelected (String value);
}
