/*
 * Timer task that, when the read timeout expires, makes the reader finish the given day with the
 * packets already buffered.
 */
package com.evmero.protocol.command;

import java.util.TimerTask;

final class ReadOriginTask extends TimerTask {
    final OriginDataReader owner;
    int day = 0;

    public ReadOriginTask(OriginDataReader owner, int day) {
        this.owner = owner;
        this.day = day;
    }

    @Override
    public void run() {
        owner.finishDay(this.day);
    }
}
