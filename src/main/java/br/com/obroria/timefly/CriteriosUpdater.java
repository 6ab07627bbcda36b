/*
 * Advances the activity's startIndex by one and calls CriteriosActivity.onLoadProgress with that
 * activity.
 */
package br.com.obroria.timefly;

public final class CriteriosUpdater implements Runnable {
    public final CriteriosTicker ticker;

    public CriteriosUpdater(CriteriosTicker criteriosTicker) {
        ticker = criteriosTicker;
    }

    @Override
    public final void run() {
        // Any exception is dropped, including a null activity, so a failing step never leaves
        // run().
        try {
            CriteriosActivity criteriosActivity = ticker.activity;
            criteriosActivity.startIndex++;
            CriteriosActivity.onLoadProgress(criteriosActivity);
        } catch (Exception ignore) {
        }
    }
}
