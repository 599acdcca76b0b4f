/*
 * Runs a device scan through VPOperateManager and keeps each found device once per address, in two
 * parallel lists: the raw SearchResult objects and maps of mac, name and RSSI. The maps are handed
 * to a BleScanInterface each time a new address appears. startScan clears both lists and sets the
 * scanning flag that stopScan checks, and getDeviceByName searches the results of the latest scan.
 */
package com.example.xdkhand.viewmodel;

import android.content.Context;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.example.xdkhand.CommonInterface.BleScanInterface;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.evmero.protocol.VPOperateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Collects scan results; devices holds unique results by address, deviceNames the map of each of
 * them.
 */
public class ScanViewModel {
    private List<SearchResult> devices = new ArrayList<>();
    private List<HashMap<String, Object>> deviceNames = new ArrayList<>();
    private HashMap<String, String> broadcast = new HashMap<>();
    private String searchName = "RIG";
    /**
     * Set true by startScan; stopScan cancels only while it is true.
     */
    private boolean isScanning = false;
    String TAG = "TestModule";

    public void startScan(BleScanInterface response, Context context) {
        isScanning = true;
        deviceNames.clear();//每次重新扫描前都清空之前的列表
        devices.clear();
        VPOperateManager.getMangerInstance(context).startScanDevice(new SearchResponse() {

            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                Log.e(TAG, "testAsyncFunc888888 u8uuuu--"+result.device.getName());
                HashMap<String, Object> deviceMap = new HashMap<>();
                deviceMap.put("mac", result.device.getAddress());
                deviceMap.put("deviceName", result.device.getName());
                deviceMap.put("RSSI", result.rssi);
                // Matches the new address against every stored SearchResult, so a device seen
                // again, for example with a changed RSSI, is neither added nor reported again, and
                // its first RSSI stays in the map.
                if (devices.stream().anyMatch(device -> device.getAddress().equals(deviceMap.get("mac")))) {
                    // 设备已经存在于列表中，跳过
                } else {
                    // 添加设备到列表中
                    deviceNames.add(deviceMap);
                    devices.add(result);
                    // Passes the whole accumulated list rather than the new device, so three
                    // distinct devices give three calls with lists of size 1, 2 and 3.
                    response.response(deviceNames);

                }
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    //根据设备的名称返回设备
    public SearchResult getDeviceByName(String name) {
        // Returns the first stored result whose name equals the argument, or null for a null name,
        // an empty list or no match.
        if (name != "" && name != null) {
            if (!devices.isEmpty()) {
                for (SearchResult result : devices) {
                    if (name.equals(result.getName())) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    public void stopScan() {
        if (isScanning) {
            BleManager.getInstance().cancelScan();
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller also change the duplicate
     * check in later callbacks.
     */
    public List<SearchResult> getDevices() {
        return devices;
    }

    /**
     * Drops maps that are equal entry for entry by HashMap equality; the result follows HashSet
     * order, not the input order.
     */
    public static List<HashMap<String, Object>> removeDuplicates(List<HashMap<String, Object>> list) {
        HashSet<HashMap<String, Object>> hashSet = new HashSet<>(list);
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
