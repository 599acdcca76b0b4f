package com.evmero.protocol.command;

import com.evmero.protocol.listener.data.IECGReadIdListener;

/**
 * Id listener for the ALL type. It ignores the ids, so no record read follows.
 */
final class EmptyReadIdListener implements IECGReadIdListener {

	final EcgReadManager owner;

	EmptyReadIdListener(EcgReadManager ecgReadManager) {
		this.owner = ecgReadManager;
	}

	@Override
	public final void readIdFinish(int[] value) {

	}
}
