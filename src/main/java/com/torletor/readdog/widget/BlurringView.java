/*
 * Draws a frosted copy of another view. Each onDraw paints the part of the blurred view lying
 * under this one into a bitmap an eighth of the size, box-blurs it, stretches it back over this
 * view and darkens it with a tint. The bitmap and its canvas are reused across frames and rebuilt
 * only when the reduced size changes.
 */
package com.torletor.readdog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 毛玻璃视图：把被模糊的视图（在它下面、与它重叠）缩小画到位图上，做均值模糊后放大画出，
 * 再盖一层半透明的深色，让上面的白字看得清。
 * 被模糊的视图内容变化后，调用本视图的invalidate()重画。
 */
public class BlurringView extends View {

    /**
     * The copy is drawn at 1/8 size; the box blur then works on few pixels.
     */
    private static final int DOWNSAMPLE_FACTOR = 8;
    private static final int BLUR_RADIUS = 4;
    /**
     * Alpha 0x99 is 153 of 255, so the tint is 60% black.
     */
    private static final int OVERLAY_COLOR = 0x99000000;

    private View mBlurredView;
    private Bitmap mBitmap;
    private Canvas mBlurringCanvas;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] mLocation = new int[2];
    private final int[] mBlurredLocation = new int[2];

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setBlurredView or before layout gives this view a size.
        if (mBlurredView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Floor division with a minimum of 1: a 1080x300 view gets a 135x37 bitmap.
        int width = Math.max(1, getWidth() / DOWNSAMPLE_FACTOR);
        int height = Math.max(1, getHeight() / DOWNSAMPLE_FACTOR);
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBlurringCanvas = new Canvas(mBitmap);
        }
        // Clearing keeps the last frame from showing where the blurred view doesn't reach.
        mBitmap.eraseColor(Color.TRANSPARENT);

        // Draw the part of the blurred view that lies under this view, shrunk.
        getLocationInWindow(mLocation);
        mBlurredView.getLocationInWindow(mBlurredLocation);
        mBlurringCanvas.save();
        mBlurringCanvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
        // The translation comes after the scale, so offsets are in full-size pixels. With the
        // blurred view at y 0 and this view at y 400, the canvas shifts up 400, and the blurred
        // view's row 400 lands on bitmap row 0. The scroll term accounts for the blurred view's
        // own scroll offset.
        mBlurringCanvas.translate(mBlurredLocation[0] - mLocation[0] - mBlurredView.getScrollX(),
                mBlurredLocation[1] - mLocation[1] - mBlurredView.getScrollY());
        mBlurredView.draw(mBlurringCanvas);
        mBlurringCanvas.restore();

        boxBlur(mBitmap, BLUR_RADIUS);

        canvas.save();
        // Scaling by 8 stretches the small bitmap back over the full view, and FILTER_BITMAP_FLAG
        // smooths the enlargement.
        canvas.scale(DOWNSAMPLE_FACTOR, DOWNSAMPLE_FACTOR);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restore();
        canvas.drawColor(OVERLAY_COLOR);
    }

    /**
     * Box blur, a horizontal then a vertical pass of running sums over each channel; edge
     * pixels repeat outwards.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurPass(pixels, temp, w, h, radius, 1, w);
        // The same pass for columns: with length and lines swapped, step w moves down one pixel
        // and lineStep 1 moves to the next column. temp goes back into pixels for setPixels.
        blurPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Blurs lines of the given length: pixel i of line l sits at l * lineStep + i * step.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // Window width: radius 4 averages 9 pixels.
        int size = radius * 2 + 1;
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the sums for index 0; clamping repeats the first pixel for the radius
            // positions before the line.
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                // >>> keeps alpha unsigned, since >> would turn 0xFF into -1.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each average stays within 0..255, so the shifts never spill into the next
                // channel.
                out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // Slides the window: it adds the pixel entering at i+radius+1 and drops the one
                // leaving at i-radius, so the cost per pixel doesn't grow with the radius.
                int add = in[start + clamp(i + radius + 1, length) * step];
                int remove = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Repeats edge pixels: -3 maps to 0 and length+2 maps to length-1.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
