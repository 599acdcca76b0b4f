/*
 * Describes a narrow 80x160 QFN watch face with a 64x120 drawing area, a 4-pixel margin and a
 * single centre column of three slots. Each element type has one image, used whatever the slot.
 * Bitmaps pass through unchanged, and the send stream is built with the true flag.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Rect80160QFNWatchUIType extends WatchUIType {
    /**
     * Returns the same Bitmap it receives, untouched.
     */
    @Override
    final Bitmap processBitmap(Context context, Bitmap bmpOrignal) {
        return bmpOrignal;
    }

    /**
     * A fresh rect_80_160 background is decoded per call, or null if decoding fails.
     */
    @Override
    final Bitmap loadBackground(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.rect_80_160_background);
    }

    @Override
    final int getWidth() {
        return 64;
    }

    @Override
    final int getHeight() {
        return 120;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.rect_80_160_default;
    }

    // Only the center column is supported, so the position does not change the image.
    @Override
    public int getElementImg(EWatchUIElementType eWatchUIElementType, EWatchUIElementPosition elementPosition) {
        // Only the element type is switched on, so any position, including a side or null one,
        // gets the same image. Unlisted types give 0, and a null type throws NullPointerException.
        switch (eWatchUIElementType) {
            case KCAL:
                return R.drawable.rect_80_160_kcal;
            case DISTANCE:
                return R.drawable.rect_80_160_distance;
            case STEP:
                return R.drawable.rect_80_160_step;
            case HEART:
                return R.drawable.rect_80_160_heart;
            case SLEEP:
                return R.drawable.rect_80_160_sleep;
            case BLUETOOTH_BATTERY:
                return R.drawable.rect_80_160_bluetooth_battery;
            case DATE_STYLE_1:
                return R.drawable.rect_80_160_date_style_1;
            case DATE_STYLE_2:
                return R.drawable.rect_80_160_date_style_2;
            default:
                return 0;
        }
    }

    @Override
    public InputStream getSendInputStream(Context context, Bitmap bmpFinal) {
        return super.getSendInputStream(context, bmpFinal, true);
    }

    /**
     * A new list of the three centre slots, top to bottom, is built on every call.
     */
    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        List<EWatchUIElementPosition> filterList = new ArrayList<>();
        filterList.add(EWatchUIElementPosition.CENTER_TOP);
        filterList.add(EWatchUIElementPosition.CENTER_CENTER);
        filterList.add(EWatchUIElementPosition.CENTER_BOTTOM);
        return filterList;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.RECT_80_160;
    }

    /**
     * Inner size is the outer size less two 4-pixel margins: 64 − 8 = 56 and 120 − 8 = 112.
     */
    @Override
    final int getMargin() {
        return 4;
    }

    @Override
    final int getInnerWidth() {
        return 56;
    }

    @Override
    final int getInnerHeight() {
        return 112;
    }
}
