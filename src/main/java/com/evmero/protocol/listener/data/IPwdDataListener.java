/*
 * Callback receiving the password confirmation reply, parsed into a PwdData.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.PwdData;

/**
 * Password confirmation reply.
 */
public interface IPwdDataListener {
    public void onPwdDataChange(PwdData pwdData);
}
