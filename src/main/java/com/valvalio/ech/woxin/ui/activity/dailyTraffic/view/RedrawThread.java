/*
 * Background loop that asks its HistoryLineView to redraw about every 50 ms while the view's flag
 * stays true.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

class RedrawThread extends Thread {
    final HistoryLineView view;

    RedrawThread(HistoryLineView h) {
        super();
        view =h;
    }

    public void run() {
        super.run();
        // flag is read at each pass, so clearing it ends the loop after at most one more sleep and
        // redraw.
        while (view.flag) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // postInvalidate is used because this runs off the UI thread; it schedules onDraw on
            // the view's thread.
            view.postInvalidate();
        }
    }
}
