/*
 * Runnable that hands the IgasActivity given at construction to the static
 * IgasActivity.importRecords when run.
 */
package tk.lanvavo.log4asfull.ui;

final class IgasLoadRunnable implements Runnable {
	private IgasActivity activity = null;
	
	IgasLoadRunnable(IgasActivity igasActivity) {
		activity = igasActivity;
	}
	
	@Override
	public final void run() {
		IgasActivity.importRecords(activity);
	}

}
