package valnotix.sdk.core.bean;

import java.util.List;

/**
 * The answer of an authorization request, as JsonUtil.parseAuthInfo reads it. Code "0" with data
 * present means authorized; data is null otherwise.
 */
public class AuthInfo {
    /**
     * This is kept as text and compared with the string "0".
     */
    private String code;
    private String msg;
    private ResponseResult data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResponseResult getData() {
        return data;
    }

    public void setData(ResponseResult data) {
        this.data = data;
    }

    /**
     * roleList names the gated methods the caller may use.
     */
    public static class ResponseResult {
        /**
         * This is sent back with the next getAuth request.
         */
        private String accessToken;
        private long expiredAt;
        private List<String> roleList;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setExpiredAt(long expiredAt) {
            this.expiredAt = expiredAt;
        }

        public List<String> getRoleList() {
            return roleList;
        }

        public void setRoleList(List<String> roleList) {
            this.roleList = roleList;
        }
    }
}
