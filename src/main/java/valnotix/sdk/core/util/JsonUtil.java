/*
 * Parses an authorization response JSON into an AuthInfo. It reads code and msg from the top level
 * and, when data is present, the access token, a long expiry and the role list copied into a new
 * ArrayList. A missing required key makes the org.json getters throw JSONException, which reaches
 * the caller.
 */
package valnotix.sdk.core.util;

import valnotix.sdk.core.bean.AuthInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static AuthInfo parseAuthInfo(String jsonData) throws JSONException {
        AuthInfo authInfo = new AuthInfo();

        JSONObject jsonObject = new JSONObject(jsonData);
        authInfo.setCode(jsonObject.getString("code"));
        authInfo.setMsg(jsonObject.getString("msg"));

        // isNull is true both for an absent key and for an explicit JSON null. Either case gives
        // an AuthInfo with null data, which AuthUtil.isHaveAuth treats as no permission.
        if (jsonObject.isNull("data")) {
            authInfo.setData(null);
        } else {
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            AuthInfo.ResponseResult responseResult = new AuthInfo.ResponseResult();
            responseResult.setAccessToken(jsonObject2.getString("accessToken"));
            responseResult.setExpiredAt(jsonObject2.getLong("expiredAt"));

            // When data is present, roleList is required. An empty array gives an empty list, and
            // AuthUtil then grants nothing.
            JSONArray jsonArray = jsonObject2.getJSONArray("roleList");

            List<String> roleList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                roleList.add(str);
            }
            responseResult.setRoleList(roleList);

            authInfo.setData(responseResult);
        }
        return authInfo;
    }
}
