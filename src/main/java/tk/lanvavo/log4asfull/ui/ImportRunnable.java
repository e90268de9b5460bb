/*
 * Runnable that performs the import by calling importToDatabase on the given activity.
 */
package tk.lanvavo.log4asfull.ui;

final class ImportRunnable implements Runnable {
    private ImportActivity activity;

    ImportRunnable(ImportActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.importToDatabase();
    }
}
