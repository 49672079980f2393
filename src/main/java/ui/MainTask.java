package ui;

import com.live.cherrytv.MainActivity;

/**
 * Posted by the live screen's channel list: op 0 (after the channels are set) refreshes the list
 * state and focus, op 1 (after the kind column has scrolled) highlights the selected kind.
 */
public final class MainTask implements Runnable {
    public MainActivity activity;
    public final int op;

    public MainTask(MainActivity activity, int op) {
        this.activity = activity;
        this.op = op;
    }

    @Override
    public void run() {
        switch (op) {
            case 0:
                MainActivity.refreshListState(activity);
                break;
            case 1:
                MainActivity.highlightSelKind(activity);
                break;
            default:
                break;
        }
    }
}
