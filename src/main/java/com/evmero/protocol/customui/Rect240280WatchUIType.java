/*
 * Describes a 240x280 rectangular watch face: a 172x198 drawing area with a 10-pixel margin, its
 * own background and default image, and element images for the left and right columns only.
 * Bitmaps go through unchanged, and the send stream uses the false flag of the base overload. The
 * geometry methods are final, so the shown QFN black subclass inherits this layout exactly and can
 * only change the public methods.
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

public class Rect240280WatchUIType extends WatchUIType {
    /**
     * Identity step: the input Bitmap is returned as is, with no copy made.
     */
    @Override
    final Bitmap processBitmap(Context context, Bitmap bmpOrignal) {
        return bmpOrignal;
    }

    /**
     * A new Bitmap is decoded on each call. The same background drawable is also loaded by the 284
     * and 286 QFN types.
     */
    @Override
    final Bitmap loadBackground(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.rect_240_280_background);
    }

    @Override
    final int getWidth() {
        return 172;
    }

    @Override
    final int getHeight() {
        return 198;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.rect_240_280_default;
    }

    /**
     * Groups each top slot with its bottom slot, so only the column decides which image set is
     * used. Centre positions match no case and reach the final return, so they give 0, as do
     * element types that are not listed. For example, (SLEEP, RIGHT_BOTTOM) gives
     * rect_240_280_right_sleep, and (SLEEP, CENTER_TOP) gives 0. A null argument throws
     * NullPointerException.
     */
    @Override
    public int getElementImg(EWatchUIElementType eWatchUIElementType, EWatchUIElementPosition elementPosition) {
        switch (elementPosition) {
            case LEFT_TOP:
            case LEFT_BOTTOM:
                switch (eWatchUIElementType) {
                    case BLUETOOTH_BATTERY:
                        return R.drawable.rect_240_280_left_bluetooth_battery;
                    case DATE_STYLE_1:
                        return R.drawable.rect_240_280_left_date_style_1;
                    case DATE_STYLE_2:
                        return R.drawable.rect_240_280_left_date_style_2;
                    case KCAL:
                        return R.drawable.rect_240_280_left_kcal;
                    case STEP:
                        return R.drawable.rect_240_280_left_step;
                    case DISTANCE:
                        return R.drawable.rect_240_280_left_distance;
                    case HEART:
                        return R.drawable.rect_240_280_left_heart;
                    case SLEEP:
                        return R.drawable.rect_240_280_left_sleep;
                    default:
                        return 0;
                }
            case RIGHT_TOP:
            case RIGHT_BOTTOM:
                switch (eWatchUIElementType) {
                    case BLUETOOTH_BATTERY:
                        return R.drawable.rect_240_280_right_bluetooth_battery;
                    case DATE_STYLE_1:
                        return R.drawable.rect_240_280_right_date_style_1;
                    case DATE_STYLE_2:
                        return R.drawable.rect_240_280_right_date_style_2;
                    case KCAL:
                        return R.drawable.rect_240_280_right_kcal;
                    case STEP:
                        return R.drawable.rect_240_280_right_step;
                    case DISTANCE:
                        return R.drawable.rect_240_280_right_distance;
                    case HEART:
                        return R.drawable.rect_240_280_right_heart;
                    case SLEEP:
                        return R.drawable.rect_240_280_right_sleep;
                    default:
                        return 0;
                }
        }
        return 0;
    }

    /**
     * Passes false to the base overload. The black QFN subclass overrides this method to pass
     * true.
     */
    @Override
    public InputStream getSendInputStream(Context context, Bitmap bmpFinal) {
        return super.getSendInputStream(context, bmpFinal, false);
    }

    /**
     * Lists only the four side slots, in line with getElementImg, so no centre slot is offered
     * that would map to image 0. A new list is built on every call.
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
        return EWatchUIType.RECT_240_280;
    }

    /**
     * Margin 10 gives 172 − 20 = 152 inner width and 198 − 20 = 178 inner height. These values
     * must stay consistent with getWidth and getHeight.
     */
    @Override
    final int getMargin() {
        return 10;
    }

    @Override
    final int getInnerWidth() {
        return 152;
    }

    @Override
    final int getInnerHeight() {
        return 178;
    }
}
