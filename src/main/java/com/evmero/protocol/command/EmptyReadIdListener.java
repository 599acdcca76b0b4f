package com.evmero.protocol.command;

import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.model.datas.EcgDetectResult;

import java.util.Collections;

/**
 * Id listener for the ALL type. It ignores the ids, so no record read follows; the read finishes
 * with an empty list.
 */
final class EmptyReadIdListener implements IECGReadIdListener {

	final EcgReadManager owner;

	EmptyReadIdListener(EcgReadManager ecgReadManager) {
		this.owner = ecgReadManager;
	}

	@Override
	public final void readIdFinish(int[] value) {
		owner.readListener.readDataFinish(Collections.<EcgDetectResult> emptyList());
	}
}
