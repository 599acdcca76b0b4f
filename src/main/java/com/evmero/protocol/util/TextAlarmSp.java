/*
 * Keeps the text alarm settings of any number of Bluetooth devices as one JSON array string,
 * stored through SpUtil under the key "textAlarm". Each record is keyed by an "MAFlag" made of the
 * device address, a hyphen and the alarm id, so one alarm id can exist once per device. Every
 * public operation reads the whole string, parses it, changes the array in memory and writes the
 * whole string back. The context used for every preference access is the one captured by the first
 * getInstance call.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.shareprence.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextAlarmSp {
    private static volatile TextAlarmSp instance;
    /**
     * Static, so only the application context from the first getInstance call is kept; contexts
     * passed in later calls are ignored.
     */
    private static Context mContext;

    /**
     * Double-checked locking on the volatile field creates one shared object, and mContext is
     * assigned inside the lock before the instance is published.
     */
    public static TextAlarmSp getInstance(Context context) {
        if (instance == null) {
            synchronized (TextAlarmSp.class) {
                if (instance == null) {
                    mContext = context.getApplicationContext();
                    instance = new TextAlarmSp();
                }
            }
        }
        return instance;
    }


    /**
     * Writes every alarm field onto the given object, or onto a new one when it is null, and
     * returns it. An object that already sits in a JSONArray is updated in place, which is how
     * saveTextAlarmOne overwrites a record without rebuilding the array.
     */
    private static JSONObject fillAlarmJson(TextAlarm2Setting textAlarm, JSONObject object) throws JSONException {
        if (object == null) {
            object = new JSONObject();
        }

        // Example: address "AA:BB:CC:DD:EE:FF" with id 3 gives "AA:BB:CC:DD:EE:FF-3";
        // deleteAlarmId and saveTextAlarmOne build the same string to find a record.
        object.put("MAFlag", textAlarm.getBluetoothAddress() + "-" + textAlarm.getAlarmId() );
        object.put("BluetoothAddress", textAlarm.getBluetoothAddress());
        object.put("alarmId",textAlarm.getAlarmId());
        object.put("alarmHour", textAlarm.getAlarmHour());
        object.put("alarmMinute", textAlarm.getAlarmMinute());
        object.put("repeatStatus", textAlarm.getRepeatStatus());
        object.put("scene", textAlarm.getScene());
        object.put("unRepeatDate", textAlarm.getUnRepeatDate());
        object.put("isOpen", textAlarm.isOpen());
        object.put("content", textAlarm.getContent());

        return object;
    }

    private static void saveAlarmJson(String content){
        // Null is stored as an empty string, which every reader here treats as no alarms.
        if(TextUtils.isEmpty(content))content="";
        SpUtil.saveString(mContext,"textAlarm",content);
    }

    private static String readAlarmJson(){
       return SpUtil.getString(mContext,"textAlarm","");
    }

    public void clearTextAlarm() {
        SpUtil.saveString(mContext,"textAlarm","");
    }

    /**
     * Removes only the first record whose MAFlag matches; when none matches, the array is written
     * back unchanged. If the stored string cannot be parsed or a record lacks MAFlag, the
     * JSONException path stores an empty string and so drops every saved alarm.
     */
    public void deleteAlarmId(String mac, int alarmId) {
        String alarmJson = readAlarmJson();
        try {
            String newAlarmJson="";
            if (!TextUtils.isEmpty(alarmJson)) {
                boolean isFind=false;
                String MAFlag = mac + "-" + alarmId;
                JSONArray array = new JSONArray(alarmJson);
                int pos=0;
                for (int i=0;i<array.length();i++){
                    JSONObject object = (JSONObject)array.get(i);
                    String storedFlag = object.getString("MAFlag");
                    if(storedFlag.equals(MAFlag)){
                        pos=i;
                        isFind=true;
                        break;
                    }
                }
                if(isFind) {
                    array.remove(pos);
                }
                newAlarmJson=array.toString();
            }
            saveAlarmJson(newAlarmJson);
        } catch (JSONException e) {
            e.printStackTrace();
            saveAlarmJson(null);
        }
    }

    /**
     * Copies each record whose BluetoothAddress differs from mac into a new array, so all alarms
     * of that device go at once. Unlike deleteAlarmId, a JSONException here leaves the stored
     * string untouched.
     */
    public void deleteAllAlarmMac(String mac) {
        String alarmJson = readAlarmJson();
        try {
            String newAlarmJson="";
            if (!TextUtils.isEmpty(alarmJson)) {
                JSONArray array = new JSONArray(alarmJson);
                JSONArray newarray = new JSONArray();
                for (int i=0;i<array.length();i++){
                    JSONObject object = (JSONObject)array.get(i);
                    String storedMac = object.getString("BluetoothAddress");
                    if(!storedMac.equals(mac)){
                        newarray.put(object);
                    }
                }
                newAlarmJson=newarray.toString();
            }
            saveAlarmJson(newAlarmJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one TextAlarm2Setting per record of the given device, in stored order. Any
     * JSONException, such as one record missing a key, discards the partial list and yields an
     * empty immutable list, so one bad record hides every alarm.
     */
    public List<TextAlarm2Setting> getTextAlarmSetting(String mac) {
        String alarmJson = readAlarmJson();
        List<TextAlarm2Setting> settingList = null;
        try {
            settingList = new ArrayList<TextAlarm2Setting>();
            if (!TextUtils.isEmpty(alarmJson)) {
                JSONArray array = new JSONArray(alarmJson);
                for (int i=0;i<array.length();i++){
                    JSONObject object = (JSONObject)array.get(i);
                    if (mac.equals(object.getString("BluetoothAddress"))) {
                        TextAlarm2Setting textAlarm2 = new TextAlarm2Setting();

                        textAlarm2.setBluetoothAddress(object.getString("BluetoothAddress"));
                        textAlarm2.setMAFlag(object.getString("MAFlag"));
                        textAlarm2.setAlarmId(object.getInt("alarmId"));
                        textAlarm2.setAlarmHour(object.getInt("alarmHour"));
                        textAlarm2.setAlarmMinute(object.getInt("alarmMinute"));
                        textAlarm2.setRepeatStatus(object.getString("repeatStatus"));
                        textAlarm2.setScene(object.getInt("scene"));
                        textAlarm2.setUnRepeatDate(object.getString("unRepeatDate"));
                        textAlarm2.setOpen(object.getBoolean("isOpen"));
                        textAlarm2.setContent(object.getString("content"));
                        settingList.add(textAlarm2);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            settingList = null;
        }
        return settingList ==null? Collections.emptyList() : settingList;
    }


    /**
     * Null or empty input does nothing; each element goes through saveTextAlarmOne, so the
     * preference is read, parsed and written once per alarm.
     */
    public void saveTextAlarmList(List<TextAlarm2Setting> alarmSettings) {
        if(alarmSettings==null || alarmSettings.isEmpty()) return;
        for(TextAlarm2Setting setting:alarmSettings){
            saveTextAlarmOne(setting);
        }
    }

    /**
     * Inserts or replaces one alarm: a record with the same MAFlag is overwritten in place,
     * otherwise a new record is appended. A null alarm or an empty address returns before anything
     * is written.
     */
    public void saveTextAlarmOne(TextAlarm2Setting textAlarm) {
        String alarmJson = readAlarmJson();
        String newAlarmJson = null;
        try {
            if (textAlarm != null && !TextUtils.isEmpty(textAlarm.getBluetoothAddress())) {

                JSONArray array;
                int index = 0;
                boolean isFind = false;
                JSONObject object;
                if (!TextUtils.isEmpty(alarmJson)) {
                    String MAFlag = textAlarm.getBluetoothAddress() + "-" + textAlarm.getAlarmId();
                    array = new JSONArray(alarmJson);
                    for (int i=0;i<array.length();i++){
                        object = (JSONObject)array.get(i);
                        String storedFlag = object.getString("MAFlag");
                        if (storedFlag.equals(MAFlag)) {
                            index = i;
                            isFind = true;
                            break;
                        }
                    }
                } else {
                    array = new JSONArray();
                }

                if (isFind) {
                    fillAlarmJson(textAlarm, (JSONObject)array.get(index));
                } else {
                    array.put(fillAlarmJson(textAlarm, null));
                }

                newAlarmJson = array.toString();
            } else {
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the stored string failed to parse, newAlarmJson is still null here, so an empty
        // string is saved and all stored alarms are dropped.
        saveAlarmJson(newAlarmJson);
    }
}
