/*
 * Plays the same role as the 240×240 type, but for a round 360×360 display. composeBitmap scales
 * the picture and the frame to 360×360 and draws the frame over the picture, and the remaining
 * overrides return this size's constants and drawables. The class keeps no state, so its methods
 * can be called in any order. It overrides neither isSupportPosition nor getSendInputStream, so it
 * uses the inherited versions of both.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.util.ArrayList;
import java.util.List;

public class Round360360WatchUIType extends WatchUIType {
    @Override
    final Bitmap composeBitmap(Context context, Bitmap bitmap) {
        // Stretched to exactly 360×360 whatever the source's aspect ratio, so a non-square picture
        // is distorted rather than cropped.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 360, 360, true);
        Bitmap frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_360_frame);
        Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, 360, 360, true);

        // draw the user's picture first, then the frame on top of it
        Bitmap newBitmap = Bitmap.createBitmap(360, 360, scaledFrame.getConfig());
        // The frame is drawn second so it sits over the picture; reversing the two draws would let
        // the picture cover it.
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        canvas.drawBitmap(scaledFrame, 0, 0, null);
        return newBitmap;
    }

    @Override
    final Bitmap getBackgroundBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.round_360_background);
    }


    @Override
    final int getMinX() {
        // Each layout constant here is the 240×240 value scaled by 1.5: 144 becomes 216, 8 becomes
        // 12, and 128 becomes 192.
        return 216;
    }

    @Override
    final int getMinY() {
        return 216;
    }

    @Override
    final int getSpace() {
        return 12;
    }

    @Override
    final int getBoundWidth() {
        return 192;
    }

    @Override
    final int getBoundHeight() {
        return 192;
    }


    @Override
    public int getDefaultImg() {
        return R.drawable.round_360_default;
    }

    @Override
    public int getElementImg(EWatchUIElementType type, EWatchUIElementPosition position) {
        // Types without a case return 0, and position is not consulted, so a type uses one
        // drawable in every slot.
        int resourceId = 0;
        switch (type) {
            case BLUETOOTH_BATTERY: {
                resourceId = R.drawable.round_360_bluetooth_battery;
                break;
            }
            case DATE_STYLE_1: {
                resourceId = R.drawable.round_360_date_style_1;
                break;
            }
            case DATE_STYLE_2: {
                resourceId = R.drawable.round_360_date_style_2;
                break;
            }
            case STEP: {
                resourceId = R.drawable.round_360_step;
                break;
            }
            case SLEEP: {
                resourceId = R.drawable.round_360_sleep;
                break;
            }
            case KCAL: {
                resourceId = R.drawable.round_360_kcal;
                break;
            }
            case HEART: {
                resourceId = R.drawable.round_360_heart;
                break;
            }
            case DISTANCE: {
                resourceId = R.drawable.round_360_distance;
                break;
            }
            default:
                break;
        }

        return resourceId;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // A fresh list is built on every call and holds the three centre slots from top to bottom.
        List<EWatchUIElementPosition> list = new ArrayList<>();
        list.add(EWatchUIElementPosition.CENTER_TOP);
        list.add(EWatchUIElementPosition.CENTER_CENTER);
        list.add(EWatchUIElementPosition.CENTER_BOTTOM);
        return list;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ROUND_360_360;
    }
}
