/*
 * Package-private callback that changeMtu in BleViewModel calls with the granted MTU.
 */
package com.obrevo.sapp.hand.viewmodel;

interface MtuCallBack {
  void onMtuChanged(int mtu);
}
