package tk.lanvavo.log4asfull.ui.entry;

public interface OnSaveListener {

    /**
     * Sends back whether the save entry button was tapped or not.
     *
     * @param save true if the save entry button was selected
     */
    void onSaveChoice (boolean save);
}
