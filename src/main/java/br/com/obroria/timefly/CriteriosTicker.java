package br.com.obroria.timefly;

import java.util.TimerTask;

/** Ticks while the posts load, running CriteriosUpdater on the main thread. */
public final class CriteriosTicker extends TimerTask {
    public final CriteriosActivity activity;

    public CriteriosTicker(CriteriosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CriteriosUpdater(this));
    }
}
