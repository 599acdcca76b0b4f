/*
 * Exposes Wi-Fi provisioning to the JavaScript side of a Weex app. Two calls read the connected
 * access point's SSID or BSSID and return it in a JSON object. Two calls start an xEspTouchTask
 * with the given SSID and password and forward every result through a kept-alive callback. The
 * running task and the latest callback live in fields, so one task is tracked at a time and each
 * start replaces both. stopSmartConfig halts that task, and destroy calls it when the module is
 * torn down.
 */
package priv.huaking.iotapp.smartconfig;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.xuhong.xsmartconfiglib.api.EspWifiAdmin;
import com.xuhong.xsmartconfiglib.api.xEspTouchTask;

public class HKingSmartConfig extends WXSDKEngine.DestroyableModule {

  /**
   * Holds the task from the most recent start call; while it is null, stopSmartConfig does
   * nothing.
   */
  private xEspTouchTask espTouchTask;

  /**
   * Both listeners read this field when a result arrives, so any listener that fires after a later
   * start call reports to the newest callback.
   */
  private JSCallback jsCallback;

  @JSMethod(uiThread = true)
  public void getWifiSsid(JSCallback callback) {
    EspWifiAdmin espWifiAdmin = new EspWifiAdmin(mWXSDKInstance.getContext());
    String apSsid = espWifiAdmin.getWifiConnectedSsid();
    JSONObject json = new JSONObject();
    json.put("apSsid", apSsid);
    callback.invoke(json);
    Log.i("==w", "apSsid:" + apSsid);
  }

  @JSMethod(uiThread = true)
  public void getWifiBssid(JSCallback callback) {
    EspWifiAdmin espWifiAdmin = new EspWifiAdmin(mWXSDKInstance.getContext());
    String apBssid = espWifiAdmin.getWifiConnectedBssid();
    JSONObject json = new JSONObject();
    json.put("apBssid", apBssid);
    callback.invoke(json);
    Log.i("==w", "apBssid:" + apBssid);
  }

  @JSMethod(uiThread = true)
  public void startSmaerConfig(String apSsid, String apPassword, JSCallback callback) {
    jsCallback = callback;
    // Each call stops the previous task before it builds a new one.
    stopSmartConfig();
    espTouchTask = new xEspTouchTask.Builder(mWXSDKInstance.getContext()).setSsid(apSsid).setPassWord(apPassword).creat();
    espTouchTask.startSmartConfig();
    espTouchTask.setEspTouchTaskListener(new xEspTouchTask.EspTouchTaskListener() {
      @Override
      public void EspTouchTaskCallback(int code, String message) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        // Every result is sent as a JSON object with code and message; the callback is invoked
        // once per result and stays alive for the next one.
        jsCallback.invokeAndKeepAlive(json);
      }
    });
  }

  @JSMethod(uiThread = true)
  public void startUdpSmartConfig(String apSsid, String apPassword, int timeOut, int blink, JSCallback callback) {
    jsCallback = callback;
    stopSmartConfig();
    espTouchTask = new xEspTouchTask.Builder(mWXSDKInstance.getContext()).setSsid(apSsid).setPassWord(apPassword).creat();
    // Same flow as startSmaerConfig, except timeOut and blink are passed on to the task's start
    // call.
    espTouchTask.startSmartConfig(timeOut, blink);
    espTouchTask.setEspTouchTaskListener(new xEspTouchTask.EspTouchTaskListener() {
      @Override
      public void EspTouchTaskCallback(int code, String message) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        jsCallback.invokeAndKeepAlive(json);
      }
    });
  }

  /**
   * Also called directly by both start methods and by destroy.
   */
  @JSMethod(uiThread = false)
  public void stopSmartConfig() {
    if (espTouchTask != null) {
      espTouchTask.stopSmartConfig();
    }
  }


  @Override
  public void destroy() {
    stopSmartConfig();
  }
}
