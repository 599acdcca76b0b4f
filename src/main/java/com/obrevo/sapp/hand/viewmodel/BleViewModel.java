/*
 * Connects to one BLE device through FastBle and exchanges command and notification bytes with it.
 * After a successful connection, connectWithBleDevice chains openNotify, then a request for an MTU
 * of 512, then a split-write size of the granted MTU minus 3. Incoming notifications are parsed by
 * a shared MapStarmaxNotify and passed to the SDKResponseInterface given to initViewModel, so
 * initViewModel must be called before notifications arrive. Each command method builds a byte
 * array with StarmaxSend and writes it through sendMsg to the device last passed to
 * connectWithBleDevice.
 */
package com.obrevo.sapp.hand.viewmodel;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.obrevo.sapp.hand.commonInterface.BleConnectInterface;
import com.obrevo.sapp.hand.commonInterface.SDKResponseInterface;
import com.calrano.bluetoothsdk.MapStarmaxNotify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.StarmaxSend;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BleViewModel {

  /**
   * Last device passed to connectWithBleDevice, even a null one; sendMsg and changeMtu use it.
   */
  private BleDevice bleDevice;

  /**
   * Updated before each connectResponse call, so getBleState already returns the state being
   * reported.
   */
  private BleState bleState = BleState.DISCONNECTED;
  private SDKResponseInterface bleResponse;
  /**
   * One parser reused for every notification.
   */
  private MapStarmaxNotify starmaxNotify = new MapStarmaxNotify();

  private String TAG = "TestModule";

  /**
   * Writes and notifications use the same service UUID, with separate write and notify
   * characteristics.
   */
  UUID WriteServiceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9d");
  UUID WriteCharacteristicUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9d");
  UUID NotifyServiceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9d");
  UUID NotifyCharacteristicUUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9d");
  private Timer playTimer;

  public BleViewModel() {}

  public void initViewModel(SDKResponseInterface bleResponseInit) {
    bleResponse = bleResponseInit;
  }

  // 连接蓝牙设备
  public void connectWithBleDevice(final BleDevice device, BleConnectInterface connectResponse) {
    this.bleDevice = device;
    if (device != null) {
      BleManager.getInstance()
          .connect(
              device.getMac(),
              new BleGattCallback() {
                @Override
                public void onStartConnect() {
                  bleState = BleState.CONNECTING;
                  connectResponse.connectState("设备正在连接", bleState);
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                  bleState = BleState.DISCONNECTED;
                  connectResponse.connectState("设备连接失败", bleState);
                }

                @Override
                public void onConnectSuccess(
                    BleDevice bleDevice, BluetoothGatt gatt, int status) {
                  bleState = BleState.CONNECTED;
                  connectResponse.connectState("设备连接成功", bleState);
                  // Notifications are opened only after a successful connection, and the MTU
                  // change follows from onNotifySuccess.
                  openNotify(device);
                }

                @Override
                public void onDisConnected(
                    boolean isActiveDisConnected,
                    BleDevice device,
                    BluetoothGatt gatt,
                    int status) {
                  bleState = BleState.DISCONNECTED;
                  connectResponse.connectState("设备连接断开", bleState);
                }
              });
    }
  }

  void openNotify(BleDevice device) {
    // 打开通知或订阅
    BleManager.getInstance()
        .notify(
            device,
            NotifyServiceUUID.toString(),
            NotifyCharacteristicUUID.toString(),
            new BleNotifyCallback() {
              @Override
              public void onNotifySuccess() {
                Log.e(TAG, "打开通知成功");
                // The granted MTU is not used here beyond the split-write size that changeMtu
                // already applies.
                changeMtu(
                    new MtuCallBack() {
                      @Override
                      public void onMtuChanged(int mtu) {}
                    });
              }

              @Override
              public void onNotifyFailure(BleException exception) {
                Log.e(TAG, "打开通知失败");
              }

              @Override
              public void onCharacteristicChanged(byte[] data) {
                StarmaxMapResponse response = starmaxNotify.notify(data);
                // crc校验失败
                if (response.getType() == NotifyType.CrcFailure) {
                  return;
                }
                // Checked case by case, every other type reaches bleResponse.response.
                // WristDetachment fails this test but then passes the last one, since it is not
                // StepHistory.
                if (response.getType() != NotifyType.WristDetachment) {
                  bleResponse.response(response);
                } else if (response.getType() == NotifyType.RealTimeData) {
                  startTimer();
                } else if (response.getType() != NotifyType.StepHistory) {
                  bleResponse.response(response);
                }
              }
            });
  }

  public BleDevice getBleDevice() {
    return this.bleDevice;
  }

  public BleState getBleState() {
    return this.bleState;
  }

  public void getPower() {
    // Each command builds a fresh StarmaxSend and hands its bytes to sendMsg; with no stored
    // device, sendMsg only logs that the device is missing.
    byte[] powerData = new StarmaxSend().getPower();
    Log.e(TAG, "发送电量指令:" + new String(powerData));
    sendMsg(powerData);
  }

  // 心率开关状态
  public void getHeartRateControl() {
    sendMsg(new StarmaxSend().getHeartRateControl());
  }

  // 迈步历史
  public void asyncMaiHistory(Calendar calendar) {
    sendMsg(new StarmaxSend().getMai(calendar));
  }

  // 设备运动数据
  public void getDeviceShowData() {
    sendMsg(new StarmaxSend().getHealthDetail());
  }

  // 同步设备时间
  public void setUpdateTime() {
    sendMsg(new StarmaxSend().setTime());
  }

  // 血氧历史数据
  public void asyncBloodOxygenHistory(Calendar calendar) {
    sendMsg(new StarmaxSend().getBloodOxygenHistory(calendar));
  }

  // 心率历史
  public void asyncHeartRateHistory(Calendar calendar) {
    sendMsg(new StarmaxSend().getHeartRateHistory(calendar));
  }

  // 断开
  public void disconnectDevice(BleDevice device) {
    // bleState is not changed here; it changes only in the connect callback's onDisConnected.
    BleManager.getInstance().disconnect(device);
  }

  /**
   * Writes to the fixed write characteristic. FastBle splits data longer than the split-write size
   * into several writes, which onWriteSuccess reports as current of total.
   */
  private void sendMsg(byte[] data) {
    if (bleDevice == null) {
      Log.e(TAG, "设备不存在");
    } else {
      BleManager.getInstance()
          .write(
              bleDevice,
              WriteServiceUUID.toString(),
              WriteCharacteristicUUID.toString(),
              data,
              new BleWriteCallback() {

                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                  Log.e(
                      TAG,
                      "指令发送成功:当前 "
                          + current
                          + " 总共 "
                          + total
                          + " 已写 "
                          + Arrays.toString(justWrite));
                }

                @Override
                public void onWriteFailure(BleException exception) {
                  Log.e(TAG, "指令发送失败");
                }
              });
    }
  }

  /**
   * The device may grant less than 512. The 3 bytes subtracted are the ATT header, so a granted
   * 512 gives 509-byte write chunks.
   */
  private void changeMtu(MtuCallBack mtuCallBack) {
    BleManager.getInstance()
        .setMtu(
            bleDevice,
            512,
            new BleMtuChangedCallback() {
              @Override
              public void onSetMTUFailure(BleException exception) {
                Log.e(TAG, "设置mtu设置失败");
              }

              @Override
              public void onMtuChanged(int mtu) {
                BleManager.getInstance().setSplitWriteNum(mtu - 3);
                Log.e(TAG, "设置mtu成功");
                mtuCallBack.onMtuChanged(mtu);
              }
            });
  }

  private void startTimer() {
    stopTimer();
    playTimer = new Timer();
    playTimer.schedule(
        new TimerTask() {
          @Override
          public void run() {}
        },
        2000);
  }

  private void stopTimer() {}
}
