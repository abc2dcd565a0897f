/*
 * Curl-style turn. From mTurnRate it moves a virtual touch point from the fold corner leftward
 * past the page, and uses the perpendicular bisector of corner and touch point as the fold. It
 * draws in three clipped passes: the flat part of the top page, the exposed page below with a
 * shadow, and the folded flap as a mirrored, faded copy of the top page. The path, matrix and
 * paints are reused between frames, and a backward turn plays the forward curl in reverse.
 */
package com.torletor.readdog.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.readview.utils.ScreenUtils;

import java.util.List;

/**
 * 仿真翻页：从右下角（手指在上半屏时为右上角）把页面卷起。
 * 折线是页角与卷起点连线的垂直平分线，折线外侧露出下面的页，
 * 卷起的部分沿折线翻到内侧，显示为淡淡的页背。
 */
public class PageWidget extends BaseReadView {

    private Path mPath = new Path();
    private Matrix mMatrix = new Matrix();
    private Paint mShadowPaint = new Paint();
    private Paint mBackPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mShadowWidth;

    public PageWidget(Context context, String bookId, List<NovelEntity> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
        mShadowWidth = ScreenUtils.dpToPxInt(20);
    }

    @Override
    protected void drawTurning(Canvas canvas) {
        // 被卷起的页和下面露出的页；向前翻时卷起当前页，向后翻时上一页从卷起状态放平
        Bitmap top = isForward ? mCurPageBitmap : mNextPageBitmap;
        Bitmap under = isForward ? mNextPageBitmap : mCurPageBitmap;
        // Backward turns run the curl in reverse: a backward rate of 0.2 draws the forward frame
        // at 0.8, with the previous page as the curled sheet.
        float rate = isForward ? mTurnRate : 1 - mTurnRate;

        float w = mScreenWidth;
        float h = mScreenHeight;
        float cornerX = w;
        // The fold corner is top-right when the anchor y is in the upper half, otherwise
        // bottom-right.
        float cornerY = mTouchY < h / 2 ? 0 : h;
        // 卷起点：横向从页角移到 -w（折线到左边缘，整页翻过），纵向中途向手指一侧抬起
        float lift = Math.min(Math.abs(cornerY - mTouchY), h / 3);
        float touchX = w - 2 * w * rate;
        float touchY = cornerY + (cornerY == 0 ? lift : -lift) * (float) Math.sin(Math.PI * rate);

        float nx = cornerX - touchX;
        float ny = cornerY - touchY;
        float len = (float) Math.hypot(nx, ny);
        // At rate 0 the touch point equals the corner and there is no fold, so the page is drawn
        // flat; this also avoids dividing by zero.
        if (len < 1) {
            canvas.drawBitmap(top, 0, 0, null);
            return;
        }
        nx /= len; // 折线法向，指向页角
        ny /= len;
        float dx = -ny; // 折线方向
        float dy = nx;
        float mx = (cornerX + touchX) / 2; // 折线经过的点
        float my = (cornerY + touchY) / 2;
        // far is long enough that halfPlane's quads cover the whole screen on either side of the
        // fold.
        float far = 2 * (w + h);

        // 1. 折线内侧：卷起页未动的部分
        canvas.save();
        // Pass 1 keeps the side away from the corner, where the top page is still flat.
        halfPlane(mx, my, dx, dy, -nx, -ny, far);
        canvas.clipPath(mPath);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();

        // 2. 折线外侧：下面露出的页，靠近折线处有阴影
        canvas.save();
        halfPlane(mx, my, dx, dy, nx, ny, far);
        canvas.clipPath(mPath);
        canvas.drawBitmap(under, 0, 0, null);
        // The shadow fades over mShadowWidth along the normal into the exposed page; drawPaint
        // fills only the current clip.
        mShadowPaint.setShader(new LinearGradient(mx, my, mx + nx * mShadowWidth, my + ny * mShadowWidth,
                0x66000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawPaint(mShadowPaint);
        canvas.restore();

        // 3. 页背：外侧部分沿折线镜像到内侧，颜色向页面底色淡化
        float a = 2 * dx * dx - 1;
        float b = 2 * dx * dy;
        float d = 2 * dy * dy - 1;
        mMatrix.setValues(new float[]{a, b, mx - (a * mx + b * my), b, d, my - (b * mx + d * my), 0, 0, 1});
        // mPath still holds pass 2's outer half-plane; mirrored, it becomes the inner one, where
        // the mirrored top bitmap shows exactly the part folded over.
        mPath.transform(mMatrix);
        // The page's base colour is read from the pixel at (1,1) of the curled page, near its
        // top-left corner.
        int bg = top.getPixel(1, 1);
        // Each colour channel becomes 20% of the page plus 80% of that base colour, and alpha is
        // unchanged. Example: black text on a white base turns into gray 204 (0.8 × 255).
        ColorMatrix fade = new ColorMatrix(new float[]{
                0.2f, 0, 0, 0, 0.8f * Color.red(bg),
                0, 0.2f, 0, 0, 0.8f * Color.green(bg),
                0, 0, 0.2f, 0, 0.8f * Color.blue(bg),
                0, 0, 0, 1, 0});
        mBackPaint.setColorFilter(new ColorMatrixColorFilter(fade));
        canvas.save();
        canvas.clipPath(mPath);
        canvas.save();
        // The inner save/restore limits the reflection to the bitmap; the shadow below is drawn in
        // screen coordinates inside the same clip.
        canvas.concat(mMatrix);
        canvas.drawBitmap(top, 0, 0, mBackPaint);
        canvas.restore();
        // This shadow runs from the fold into the flap, the opposite way to pass 2's.
        mShadowPaint.setShader(new LinearGradient(mx, my, mx - nx * mShadowWidth, my - ny * mShadowWidth,
                0x44000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawPaint(mShadowPaint);
        canvas.restore();
    }

    /**
     * 折线 (mx,my)+t(dx,dy) 一侧（法向 nx,ny 指向的一侧）的大四边形
     */
    private void halfPlane(float mx, float my, float dx, float dy, float nx, float ny, float far) {
        mPath.reset();
        mPath.moveTo(mx + dx * far, my + dy * far);
        mPath.lineTo(mx - dx * far, my - dy * far);
        mPath.lineTo(mx - dx * far + nx * far, my - dy * far + ny * far);
        mPath.lineTo(mx + dx * far + nx * far, my + dy * far + ny * far);
        mPath.close();
    }
}
