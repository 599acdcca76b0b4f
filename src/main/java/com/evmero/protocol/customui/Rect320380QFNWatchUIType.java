/*
 * Describes a larger 320x380 QFN watch face with a 230x268 drawing area and a 14-pixel margin. It
 * has its own rect_320_380 background, default image and left and right element images. Bitmaps
 * pass through unchanged, and the send stream is built with the true flag. Only the four side
 * slots are offered, and each maps to a drawable for all eight listed element types.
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

public class Rect320380QFNWatchUIType extends WatchUIType {
    /**
     * The caller's Bitmap is returned unchanged, with no copy, scale or crop.
     */
    @Override
    final Bitmap processBitmap(Context context, Bitmap bmpOrignal) {
        return bmpOrignal;
    }

    /**
     * Decodes the rect_320_380 background again on each call. The result is null if the resource
     * cannot be decoded.
     */
    @Override
    final Bitmap loadBackground(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.rect_320_380_background);
    }

    @Override
    final int getWidth() {
        return 230;
    }

    /**
     * The outer area is 230 wide and 268 high, larger than the 240-wide types in both directions.
     */
    @Override
    final int getHeight() {
        return 268;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.rect_320_380_default;
    }

    /**
     * Chooses the left or right rect_320_380 set by position, with top and bottom sharing images,
     * and then picks the drawable by element type. Centre slots and unlisted types give 0. For
     * example, (BLUETOOTH_BATTERY, RIGHT_BOTTOM) gives rect_320_380_right_bluetooth_battery. A
     * null argument throws NullPointerException.
     */
    @Override
    public int getElementImg(EWatchUIElementType eWatchUIElementType, EWatchUIElementPosition elementPosition) {
        switch (elementPosition) {
            case LEFT_TOP:
            case LEFT_BOTTOM:
                switch (eWatchUIElementType) {
                    case BLUETOOTH_BATTERY:
                        return R.drawable.rect_320_380_left_bluetooth_battery;
                    case DATE_STYLE_1:
                        return R.drawable.rect_320_380_left_date_style_1;
                    case DATE_STYLE_2:
                        return R.drawable.rect_320_380_left_date_style_2;
                    case KCAL:
                        return R.drawable.rect_320_380_left_kcal;
                    case STEP:
                        return R.drawable.rect_320_380_left_step;
                    case DISTANCE:
                        return R.drawable.rect_320_380_left_distance;
                    case HEART:
                        return R.drawable.rect_320_380_left_heart;
                    case SLEEP:
                        return R.drawable.rect_320_380_left_sleep;
                    default:
                        return 0;
                }
            case RIGHT_TOP:
            case RIGHT_BOTTOM:
                switch (eWatchUIElementType) {
                    case BLUETOOTH_BATTERY:
                        return R.drawable.rect_320_380_right_bluetooth_battery;
                    case DATE_STYLE_1:
                        return R.drawable.rect_320_380_right_date_style_1;
                    case DATE_STYLE_2:
                        return R.drawable.rect_320_380_right_date_style_2;
                    case KCAL:
                        return R.drawable.rect_320_380_right_kcal;
                    case STEP:
                        return R.drawable.rect_320_380_right_step;
                    case DISTANCE:
                        return R.drawable.rect_320_380_right_distance;
                    case HEART:
                        return R.drawable.rect_320_380_right_heart;
                    case SLEEP:
                        return R.drawable.rect_320_380_right_sleep;
                    default:
                        return 0;
                }
        }
        return 0;
    }

    /**
     * Passes true to the three-argument base overload.
     */
    @Override
    public InputStream getSendInputStream(Context context, Bitmap bmpFinal) {
        return super.getSendInputStream(context, bmpFinal, true);
    }

    /**
     * Returns a new list of the four side positions, exactly those that getElementImg maps to
     * images.
     */
    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        List<EWatchUIElementPosition> filterList = new ArrayList<>();
        filterList.add(EWatchUIElementPosition.LEFT_TOP);
        filterList.add(EWatchUIElementPosition.LEFT_BOTTOM);
        filterList.add(EWatchUIElementPosition.RIGHT_TOP);
        filterList.add(EWatchUIElementPosition.RIGHT_BOTTOM);
        return filterList;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.RECT_320_380_QFN;
    }

    /**
     * The wider 14-pixel margin gives 230 − 28 = 202 inner width and 268 − 28 = 240 inner height.
     */
    @Override
    final int getMargin() {
        return 14;
    }

    @Override
    final int getInnerWidth() {
        return 202;
    }

    @Override
    final int getInnerHeight() {
        return 240;
    }
}
