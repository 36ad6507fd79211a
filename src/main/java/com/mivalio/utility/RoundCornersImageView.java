/*
 * Clips the drawing area before the image is drawn.
 */
package com.mivalio.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to rounded corners.
 */
public class RoundCornersImageView extends AppCompatImageView {
    private final Path clipPath = new Path();

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so a square view becomes a circle and a 200×100 view gets a
        // 50-pixel radius with fully rounded ends.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reused across draws, so it is reset before the new rectangle is added.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
