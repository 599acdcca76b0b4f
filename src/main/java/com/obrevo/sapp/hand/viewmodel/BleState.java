/*
 * Connection states that BleViewModel sets before reporting them.
 */
package com.obrevo.sapp.hand.viewmodel;

public enum BleState {
  DISCONNECTED,

  CONNECTED,
  CONNECTING
}
