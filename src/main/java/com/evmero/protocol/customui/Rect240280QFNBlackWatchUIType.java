/*
 * Reuses the full 240x280 layout, background and element images of its parent, and changes only
 * three things: the default preview image, the UI type it reports, and the true flag it passes
 * when building the send stream.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.io.InputStream;

public class Rect240280QFNBlackWatchUIType extends Rect240280WatchUIType {

    @Override
    public int getDefaultImg() {
        return R.drawable.rect_240_280_qfn_black_default;
    }

    @Override
    public InputStream getSendInputStream(Context context, Bitmap bmpFinal) {
        return super.getSendInputStream(context, bmpFinal, true);
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.RECT_240_280_QFN;
    }
}
