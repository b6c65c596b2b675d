/*
 * Runs a 30 ms redraw loop for a BoardView: message 0 starts it, message 1 repeats while the view
 * is animating, and every message calls startTimer and invalidates the view.
 */
package com.galririx.games;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    private BoardView view;

    RefreshHandler(BoardView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            sendEmptyMessageDelayed(1, 30L);
        } else if (msg.what == 1 && view.animating) {
            sendEmptyMessageDelayed(1, 30L);
        }
        view.startTimer();
        view.invalidate();
    }
}
