/*
 * Holds the client, address, write response and disease flag given at construction, and when
 * readIdFinish delivers the ids, passes them with those values to the owner's auto reader.
 */
package com.evmero.protocol.command;

import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Id listener for the AUTO type: the ids start the auto reader.
 */
final class AutoReadIdListener implements IECGReadIdListener {

	final EcgReadManager owner;
	final BluetoothClient client;
	final String mac;
	final BleWriteResponse response;
	final boolean isDisease;

	AutoReadIdListener(EcgReadManager owner, BluetoothClient client, String mac,
			BleWriteResponse response, boolean isDisease) {
		this.owner = owner;
		this.client = client;
		this.mac = mac;
		this.response = response;
		this.isDisease = isDisease;
	}

	@Override
	public final void readIdFinish(int[] ids) {
		// readListener is read from the owner when the ids arrive, not at construction, so
		// whatever listener the owner holds at that moment receives the read.
		owner.autoReader.startRead(client, mac, response, ids, isDisease, owner.readListener);
	}
}
