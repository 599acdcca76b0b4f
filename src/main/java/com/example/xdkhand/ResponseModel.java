package com.example.xdkhand;

import com.alibaba.fastjson.JSONObject;

/**
 * 返回给JS的消息: msg and data; toJson() builds a new object each time and leaves out what is not set.
 * A model handed to invoke as it is goes out as a bean, through its getters.
 */
public class ResponseModel {
    private String msg;
    private Object data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * A null msg or data leaves its key out rather than writing a null, so a model with nothing
     * set gives {}.
     */
    public Object toJson() {
        JSONObject json = new JSONObject();
        if (msg != null) {
            json.put("msg", msg);
        }
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }
}
