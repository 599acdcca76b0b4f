/*
 * Callback contract that hands back scan results as a list of string-keyed maps, one map per
 * entry.
 */
package com.obrevo.sapp.hand.commonInterface;

import java.util.HashMap;
import java.util.List;

/**
 * 蓝牙搜索接口
 */

public interface BleScanInterface {
    void response(List<HashMap<String, Object>> result);
}
