/*
 * Builds the watch-face images for a round 240×240 display: composeBitmap scales the user's
 * picture and a frame drawable to 240×240 and layers them into a new bitmap. The other overrides
 * return this screen's fixed layout numbers, its background, default and per-element drawables,
 * and the positions it allows. Every value is a constant or a freshly decoded resource, so the
 * class keeps no state and its methods can be called in any order.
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Round240240WatchUIType extends WatchUIType {
    @Override
    final Bitmap composeBitmap(Context context, Bitmap bitmap) {
        // The picture is stretched to exactly 240×240 with filtering, so a 480×320 photo loses its
        // aspect ratio rather than being cropped.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 240, 240, true);
        Bitmap frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_240_frame);
        Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, 240, 240, true);

        // draw the user's picture first, then the frame on top of it
        Bitmap newBitmap = Bitmap.createBitmap(240, 240, scaledFrame.getConfig());
        // The result takes the frame's pixel config, and the frame is drawn second so that it
        // covers the picture. Swapping the two draw calls would let the picture hide the frame.
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        canvas.drawBitmap(scaledFrame, 0, 0, null);
        return newBitmap;
    }

    @Override
    final Bitmap getBackgroundBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.round_240_background);
    }


    @Override
    final int getMinX() {
        return 144;
    }

    @Override
    final int getMinY() {
        return 144;
    }

    @Override
    public boolean isSupportPosition(EWatchUIElementPosition position) {
        // Overrides without changing behaviour, since it only forwards to the base check.
        return super.isSupportPosition(position);
    }

    @Override
    final int getSpace() {
        return 8;
    }

    @Override
    final int getBoundWidth() {
        return 128;
    }

    @Override
    final int getBoundHeight() {
        return 128;
    }


    @Override
    public int getDefaultImg() {
        return R.drawable.round_240_default;
    }

    @Override
    public int getElementImg(EWatchUIElementType type, EWatchUIElementPosition position) {
        // Any type without a case falls through to default and returns 0, which Android never
        // assigns to a real resource. Position is never read, so an element gets the same drawable
        // in every slot.
        int resourceId = 0;
        switch (type) {
            case BLUETOOTH_BATTERY: {
                resourceId = R.drawable.round_240_bluetooth_battery;
                break;
            }
            case DATE_STYLE_1: {
                resourceId = R.drawable.round_240_date_style_1;
                break;
            }
            case DATE_STYLE_2: {
                resourceId = R.drawable.round_240_date_style_2;
                break;
            }
            case STEP: {
                resourceId = R.drawable.round_240_step;
                break;
            }
            case SLEEP: {
                resourceId = R.drawable.round_240_sleep;
                break;
            }
            case KCAL: {
                resourceId = R.drawable.round_240_kcal;
                break;
            }
            case HEART: {
                resourceId = R.drawable.round_240_heart;
                break;
            }
            case DISTANCE: {
                resourceId = R.drawable.round_240_distance;
                break;
            }
            default:
                break;
        }

        return resourceId;
    }

    @Override
    public InputStream getSendInputStream(Context context, Bitmap uiBitmap) {
        // Forwards to the base class's three-argument overload with false as the last argument, so
        // that flag is fixed for this screen type.
        return super.getSendInputStream(context, uiBitmap, false);
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls. It holds the three centre slots in top, centre, bottom order.
        List<EWatchUIElementPosition> list = new ArrayList<>();
        list.add(EWatchUIElementPosition.CENTER_TOP);
        list.add(EWatchUIElementPosition.CENTER_CENTER);
        list.add(EWatchUIElementPosition.CENTER_BOTTOM);
        return list;
    }

    @Override
    public EWatchUIType getUIType() {
        return EWatchUIType.ROUND_240_240;
    }
}
