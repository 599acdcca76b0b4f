/*
 * Describes a square 240x240 watch face to the custom UI code by overriding hooks of WatchUIType:
 * a 188x188 drawing area with a 7-pixel margin, a background and default preview image, and a
 * drawable for each element type at each supported slot. Both the centre column and the two side
 * columns can hold elements, and each column has its own image set. Images are passed on unchanged
 * before sending, and the send stream is built with the false flag of the base overload. Fixed
 * values keep the inner size equal to the outer size minus twice the margin.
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

public class Rect240240WatchUIType extends WatchUIType {
    /**
     * Hands back the same Bitmap object it was given, so this type adds no scaling or cropping
     * step, and any later change to the result also changes the caller's bitmap.
     */
    @Override
    final Bitmap processBitmap(Context context, Bitmap bmpOrignal) {
        return bmpOrignal;
    }

    /**
     * Decodes the drawable again on every call, so each caller gets a new Bitmap.
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded.
     */
    @Override
    final Bitmap loadBackground(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.rect_240_240_background);
    }

    /**
     * Width and height are both 188, so the drawing area is square, unlike the taller 240-wide
     * types.
     */
    @Override
    final int getWidth() {
        return 188;
    }

    @Override
    final int getHeight() {
        return 188;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.rect_240_240_default;
    }

    /**
     * Picks the column group from the position first and then the image from the element type. The
     * three centre slots share one image set, and the top and bottom slots of each side share
     * another, so (HEART, LEFT_BOTTOM) and (HEART, LEFT_TOP) both give rect_240_240_left_heart.
     * Any element type not listed gives 0. A null position or type throws NullPointerException
     * from the enum switch.
     */
    @Override
    public int getElementImg(EWatchUIElementType eWatchUIElementType, EWatchUIElementPosition elementPosition) {
        switch (elementPosition) {
            case CENTER_TOP:
            case CENTER_CENTER:
            case CENTER_BOTTOM:
                switch (eWatchUIElementType) {
                    case KCAL:
                        return R.drawable.rect_240_240_center_kcal;
                    case DISTANCE:
                        return R.drawable.rect_240_240_center_distance;
                    case STEP:
                        return R.drawable.rect_240_240_center_step;
                    case HEART:
                        return R.drawable.rect_240_240_center_heart;
                    case SLEEP:
                        return R.drawable.rect_240_240_center_sleep;
                    case BLUETOOTH_BATTERY:
                        return R.drawable.rect_240_240_center_bluetooth_battery;
                    case DATE_STYLE_1:
                        return R.drawable.rect_240_240_center_date_style_1;
                    case DATE_STYLE_2:
                        return R.drawable.rect_240_240_center_date_style_2;
                    default:
                        return 0;
                }
            case LEFT_TOP:
            case LEFT_BOTTOM:
                switch (eWatchUIElementType) {
                    case KCAL:
                        return R.drawable.rect_240_240_left_kcal;
                    case DISTANCE:
                        return R.drawable.rect_240_240_left_distance;
                    case STEP:
                        return R.drawable.rect_240_240_left_step;
                    case HEART:
                        return R.drawable.rect_240_240_left_heart;
                    case SLEEP:
                        return R.drawable.rect_240_240_left_sleep;
                    case BLUETOOTH_BATTERY:
                        return R.drawable.rect_240_240_left_bluetooth_battery;
                    case DATE_STYLE_1:
                        return R.drawable.rect_240_240_left_date_style_1;
                    case DATE_STYLE_2:
                        return R.drawable.rect_240_240_left_date_style_2;
                    default:
                        return 0;
                }
            case RIGHT_TOP:
            case RIGHT_BOTTOM:
                switch (eWatchUIElementType) {
                    case KCAL:
                        return R.drawable.rect_240_240_right_kcal;
                    case DISTANCE:
                        return R.drawable.rect_240_240_right_distance;
                    case STEP:
                        return R.drawable.rect_240_240_right_step;
                    case HEART:
                        return R.drawable.rect_240_240_right_heart;
                    case SLEEP:
                        return R.drawable.rect_240_240_right_sleep;
                    case BLUETOOTH_BATTERY:
                        return R.drawable.rect_240_240_right_bluetooth_battery;
                    case DATE_STYLE_1:
                        return R.drawable.rect_240_240_right_date_style_1;
                    case DATE_STYLE_2:
                        return R.drawable.rect_240_240_right_date_style_2;
                    default:
                        return 0;
                }
        }
        // Reached only for a position outside the seven handled cases, which keeps 0 as the single
        // "no image" result.
        return 0;
    }

    /**
     * Passes false to the three-argument base overload. The QFN types in this package pass true.
     */
    @Override
    public InputStream getSendInputStream(Context context, Bitmap bmpFinal) {
        return super.getSendInputStream(context, bmpFinal, false);
    }

    /**
     * Builds a fresh list on each call, so callers may change it freely. Its seven entries are
     * exactly the positions that getElementImg maps, which means every slot offered here has an
     * image for each of the eight element types.
     */
    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        List<EWatchUIElementPosition> filterList = new ArrayList<>();
        filterList.add(EWatchUIElementPosition.CENTER_TOP);
        filterList.add(EWatchUIElementPosition.CENTER_CENTER);
        filterList.add(EWatchUIElementPosition.CENTER_BOTTOM);
        filterList.add(EWatchUIElementPosition.LEFT_TOP);
        filterList.add(EWatchUIElementPosition.LEFT_BOTTOM);
        filterList.add(EWatchUIElementPosition.RIGHT_TOP);
        filterList.add(EWatchUIElementPosition.RIGHT_BOTTOM);
        return filterList;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.RECT_240_240;
    }

    /**
     * Inner size is the outer size less a margin on each side: 188 − 2×7 = 174, for both width and
     * height. The three values must stay in step if any one of them changes.
     */
    @Override
    final int getMargin() {
        return 7;
    }

    @Override
    final int getInnerWidth() {
        return 174;
    }

    @Override
    final int getInnerHeight() {
        return 174;
    }
}
