/*
 * Fetches a list of watch themes from a server and downloads files, both through HttpClient.
 * getThemeInfo sends the device's dial shape, bin protocol and maximum send length from a
 * UIDataServer as request parameters, together with device and app identifiers. It parses the JSON
 * reply into TUiTheme objects with Gson.
 */
package com.evmero.protocol.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmero.protocol.http.HttpClient;
import com.evmero.protocol.listener.oad.OnDownLoadListener;
import com.evmero.protocol.model.TUiTheme;
import com.evmero.protocol.model.datas.UIDataServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiServerHttpUtil {

    public List<TUiTheme> getThemeInfo(UIDataServer data,
                                       String deviceNumber, String deviceVersion, String appType, String appVersionCode) {


        String httpPrefix = "system/getthemes";
        int dialShape = data.getDeviceAialShape();
        int binProtocol = data.getBinDataType();
        int maxLength = data.getDataCanSendLength();


        Map<String, String> params = new HashMap<>();
        params.put("dialShape", String.valueOf(dialShape));
        params.put("binProtocol", String.valueOf(binProtocol));
        params.put("maxLength", String.valueOf(maxLength));

        params.put("deviceNumber", deviceNumber);
        params.put("deviceVersion", deviceVersion);
        params.put("appType", appType);
        params.put("appVersion", appVersionCode);

        String content = new HttpClient().request(httpPrefix, params);
        // The raw reply goes straight to Gson; a null reply makes fromJson return null rather than
        // an empty list.
        return new Gson().fromJson(content, new UiServerHttpUtil.ThemeListTypeToken().getType());
    }




    public void downloadFile(String httpUrl, String savePathFile, OnDownLoadListener listener) {
        new HttpClient(false);
        try {
            // An IOException is printed and not rethrown, so this method returns normally on
            // failure.
            HttpClient.downloadFile(httpUrl, savePathFile, listener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A named TypeToken subclass keeps the List<TUiTheme> type argument available at run time,
     * which Gson needs to create TUiTheme elements.
     */
    class ThemeListTypeToken extends TypeToken<List<TUiTheme>> {

    }
}
