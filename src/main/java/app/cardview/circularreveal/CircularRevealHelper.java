package app.cardview.circularreveal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Draws a circular-reveal widget: its own drawing, clipped to the reveal circle, with the scrim
 * and the overlay on top. Without reveal info the view is drawn whole.
 */
public class CircularRevealHelper {
    /**
     * The widget's own drawing, which the helper wraps.
     */
    public interface Delegate {
        void actualDraw(Canvas canvas);

        boolean actualIsOpaque();
    }

    private final View view;
    private final Delegate delegate;
    private final Path revealPath = new Path();
    private final Paint scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private CircularRevealWidget.RevealInfo revealInfo;
    @Nullable
    private Drawable overlayDrawable;
    @Nullable
    private Bitmap cache;

    public CircularRevealHelper(View view, Delegate delegate) {
        this.view = view;
        this.delegate = delegate;
        // The scrim starts transparent, so draw adds nothing until a colour is set.
        scrimPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Draws the widget once into a bitmap, which draw then reuses while the reveal runs.
     */
    public void buildCircularRevealCache() {
        // A zero-size view gets no bitmap, since createBitmap rejects a zero width or height. draw
        // then uses the live drawing.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            cache = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // The cache freezes the drawing as it is now. Later changes show only after it is
            // destroyed.
            delegate.actualDraw(new Canvas(cache));
        }
    }

    public void destroyCircularRevealCache() {
        cache = null;
    }

    public void draw(Canvas canvas) {
        CircularRevealWidget.RevealInfo info = revealInfo;
        // Saving here lets restoreToCount undo the clip, so it never reaches later drawing.
        int save = canvas.save();
        if (info != null) {
            // rewind clears the path but keeps its storage, so no path is allocated per frame.
            revealPath.rewind();
            revealPath.addCircle(info.centerX, info.centerY, info.radius, Path.Direction.CW);
            canvas.clipPath(revealPath);
        }
        if (cache != null) {
            canvas.drawBitmap(cache, 0, 0, null);
        } else {
            delegate.actualDraw(canvas);
        }
        // The scrim and overlay are drawn inside the clip, so they cover only the revealed circle.
        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
        if (overlayDrawable != null) {
            overlayDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            overlayDrawable.draw(canvas);
        }
        canvas.restoreToCount(save);
    }

    /**
     * Opaque only while nothing is clipped away.
     */
    public boolean isOpaque() {
        // Any reveal info may clip part of the view, so it is never opaque then.
        return revealInfo == null && delegate.actualIsOpaque();
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        return overlayDrawable;
    }

    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        overlayDrawable = drawable;
        view.invalidate();
    }

    @ColorInt
    public int getCircularRevealScrimColor() {
        return scrimPaint.getColor();
    }

    public void setCircularRevealScrimColor(@ColorInt int color) {
        scrimPaint.setColor(color);
        view.invalidate();
    }

    @Nullable
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        return revealInfo;
    }

    public void setRevealInfo(@Nullable CircularRevealWidget.RevealInfo revealInfo) {
        this.revealInfo = revealInfo;
        view.invalidate();
    }
}
