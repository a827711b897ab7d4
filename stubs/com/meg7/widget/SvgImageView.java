// Stand-in for com.meg7.widget.SvgImageView (its library is not served here): an ImageView whose image is
// drawn clipped to a heart that fills the view.
package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SvgImageView extends ImageView {
    private final Path heart = new Path();

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        heart.reset();
        heart.moveTo(w / 2f, h * 0.3f);
        heart.cubicTo(w * 0.5f, 0, 0, 0, 0, h * 0.35f);
        heart.cubicTo(0, h * 0.65f, w * 0.4f, h * 0.8f, w / 2f, h);
        heart.cubicTo(w * 0.6f, h * 0.8f, w, h * 0.65f, w, h * 0.35f);
        heart.cubicTo(w, 0, w * 0.5f, 0, w / 2f, h * 0.3f);
        heart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(heart);
        super.onDraw(canvas);
        canvas.restore();
    }
}
