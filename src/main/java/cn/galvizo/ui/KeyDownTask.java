/*
 * Wraps one key press as a Runnable, so CBlock.onKeyDown can be passed wherever a task is
 * expected. The key code and event are captured at construction and passed unchanged on run.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

final class KeyDownTask implements Runnable {

    private final KeyEvent event;
    private final int keyCode;
    final CBlock block;

    KeyDownTask(CBlock b, int k, KeyEvent e) {
        block = b;
        keyCode = k;
        event = e;
    }

    @Override
    public final void run() {
        block.onKeyDown(keyCode, event);
    }
}
