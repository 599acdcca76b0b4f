/*
 * Callback contract that receives the full current list of scanned device maps.
 */
package com.example.xdkhand.CommonInterface;

import java.util.HashMap;
import java.util.List;

public interface BleScanInterface {
    void response(List<HashMap<String, Object>> devices);
}
