/*
 * Pairs a decoded payload map with its NotifyType and renders both as JSON in the form {"type":
 * ..., "json": {...}}, with enum values in the map written as strings.
 */
package com.calrano.bluetoothsdk;

import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.Map;

import org.json.JSONObject;

public class StarmaxMapResponse {

    private Map<String, Object> obj;
    private NotifyType type;

    public StarmaxMapResponse(Map<String, Object> obj, NotifyType type) {
        this.obj = obj;
        this.type = type;
    }

    @Override
    public String toString() {
        return this.toJson();
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type);
            JSONObject body = new JSONObject(this.obj);
            // After the map is copied into body, each enum value is overwritten with its
            // toString() text. If an exception occurs, it is printed and whatever was built so
            // far, possibly "{}", is returned.
            for (Map.Entry<String, Object> entry : this.obj.entrySet()) {
                if (entry.getValue() instanceof Enum) {
                    body.put(entry.getKey(), entry.getValue().toString());
                }
            }
            json.put("json", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public NotifyType getType() {
        return type;
    }

    public Map<String, Object> getObj() {
        return obj;
    }
}
