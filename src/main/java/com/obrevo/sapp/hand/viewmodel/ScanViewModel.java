/*
 * Scans for BLE devices through FastBle and keeps those whose advertised name contains searchName
 * and whose signal is at least -90 dBm. devices and deviceNames are parallel lists: index i in
 * each describes the same MAC. Each accepted advertisement replaces that device's entry or appends
 * a new one to both lists, and the listener then gets the name, MAC and rssi maps. getDeviceByName
 * later looks up a found device by exact name.
 */
package com.obrevo.sapp.hand.viewmodel;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.obrevo.sapp.hand.commonInterface.BleScanInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanViewModel {

  /**
   * Both lists grow with every new device and are never cleared, so they hold results from all scans.
   */
  private List<BleDevice> devices = new ArrayList<>();
  private List<HashMap<String, Object>> deviceNames = new ArrayList<>();
  private HashMap<String, String> broadcast = new HashMap<>();
  private String searchName = "GTS";
  private boolean isScanning = false;

  String TAG = "TestModule";

  public ScanViewModel() {}

  public void startScan(BleScanInterface response) {
    isScanning = true;
    BleManager.getInstance()
        .scan(
            new BleScanCallback() {
              @Override
              public void onScanStarted(boolean success) {}

              @Override
              public void onScanning(BleDevice result) {
                // For example, a device named "MyGTS" at -85 dBm passes, while the same device at
                // -95 dBm, or one with no name, is skipped.
                if (result != null
                    && result.getRssi() >= -90
                    && result.getName() != null
                    && result.getName().contains(searchName)) {
                  HashMap<String, Object> device = new HashMap<>();
                  device.put("mac", result.getMac());
                  device.put("name", result.getName());
                  device.put("rssi", result.getRssi());

                  // One entry per MAC: a new advertisement of a known device replaces its entry,
                  // so the latest rssi is kept.
                  int known = indexOfMac(result.getMac());
                  if (known >= 0) {
                    deviceNames.set(known, device);
                    devices.set(known, result);
                  } else {
                    deviceNames.add(device);
                    devices.add(result);
                  }

                  // The list passes through a HashSet, so entries arrive in hash order rather than
                  // discovery order; the maps already differ by MAC, so none are dropped.
                  response.response(removeDuplicates(deviceNames));
                }
              }

              @Override
              public void onScanFinished(List<BleDevice> scanResultList) {
                // isScanning turns false only here, so stopScan cancels a scan only while one is
                // still running.
                isScanning = false;
              }
            });
  }

  /**
   * Exact, case-sensitive match against getName, unlike the contains filter used while scanning.
   * Returns the first match in list order, or null for a null name, an empty list or no match.
   */
  public BleDevice getDeviceByName(String name) {
    BleDevice target = null;

    if ((name != "" && name != null) && !devices.isEmpty()) {
      for (BleDevice device : devices) {
        if (name.equals(device.getName())) {
          target = device;
          break;
        }
      }
    }

    return target;
  }

  /**
   * Linear search over devices; the index is also valid for deviceNames, since both lists are
   * updated together.
   */
  private int indexOfMac(String mac) {
    for (int i = 0; i < devices.size(); i++) {
      if (devices.get(i).getMac().equals(mac)) {
        return i;
      }
    }
    return -1;
  }

  public void stopScan() {
    if (isScanning) {
      BleManager.getInstance().cancelScan();
    }
  }

  /**
   * 扫描到的设备列表
   */
  public List<BleDevice> getDevices() {
    return devices;
  }

  /**
   * Returns a new list and leaves the input untouched; HashMap equality compares contents, so only
   * maps with equal keys and values are merged.
   */
  public static List<HashMap<String, Object>> removeDuplicates(List<HashMap<String, Object>> list) {
    Set<HashMap<String, Object>> hashSet = new HashSet<>(list);
    return new ArrayList<>(hashSet);
  }

  public List<HashMap<String, Object>> getDeviceNames() {
    return deviceNames;
  }

  public HashMap<String, String> getBroadcast() {
    return broadcast;
  }

  public String getSearchName() {
    return searchName;
  }

  public boolean isScanning() {
    return isScanning;
  }
}
