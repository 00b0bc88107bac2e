/*
 * A CardView that hands drawing, opacity and reveal state to a CircularRevealHelper built in the
 * two-argument constructor. The helper gets a Delegate whose methods call CardView's own draw and
 * isOpaque, so the helper can wrap normal card rendering. Every reveal getter and setter forwards
 * straight to that helper.
 */
package app.cardview.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.cardview.circularreveal.CircularRevealHelper;
import app.cardview.circularreveal.CircularRevealWidget;

/**
 * Extensions for {@link CardView} that allow it to be revealed in a circular fashion.
 */
public class CircularRevealCardView extends CardView implements CircularRevealWidget {

  private CircularRevealHelper helper;

  @Override
  public void buildCircularRevealCache() {
    helper.buildCircularRevealCache();
  }

  @Override
  public void destroyCircularRevealCache() {
    helper.destroyCircularRevealCache();
  }

  @Override
  public void draw(Canvas canvas) {
    // helper stays null until the two-argument constructor assigns it after super returns, and
    // under the protected constructor it is never assigned; in those cases drawing falls back to
    // CardView.
    if (helper != null) {
      helper.draw(canvas);
    } else {
      super.draw(canvas);
    }
  }

  @Nullable
  public Drawable getCircularRevealOverlayDrawable() {
    return helper.getCircularRevealOverlayDrawable();
  }

  @Override
  public int getCircularRevealScrimColor() {
    return helper.getCircularRevealScrimColor();
  }

  @Override
  @Nullable
  public CircularRevealWidget.RevealInfo getRevealInfo() {
    return helper.getRevealInfo();
  }

  @Override
  public boolean isOpaque() {
    // Uses the same null fallback as draw, for opacity queries that arrive before the helper
    // exists.
    if (helper != null) {
      return helper.isOpaque();
    } else {
      return super.isOpaque();
    }
  }

  @Override
  public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
    helper.setCircularRevealOverlayDrawable(drawable);
  }

  @Override
  public void setCircularRevealScrimColor(@ColorInt int color) {
    helper.setCircularRevealScrimColor(color);
  }

  @Override
  public void setRevealInfo(@Nullable CircularRevealWidget.RevealInfo revealInfo) {
    helper.setRevealInfo(revealInfo);
  }

  /**
   * Passes a null Context to CardView and creates no helper, so draw and isOpaque take their
   * CardView fallbacks.
   */
  protected CircularRevealCardView() {
    super(null);
  }

  public CircularRevealCardView(Context context) {
    this(context, null);
  }

  public CircularRevealCardView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // The delegate calls the superclass methods explicitly, because calling draw or isOpaque on
    // this would re-enter these overrides and route back into the helper.
    helper = new CircularRevealHelper(this, new CircularRevealHelper.Delegate() {
      @Override
      public void actualDraw(Canvas canvas) {
        CircularRevealCardView.super.draw(canvas);
      }

      @Override
      public boolean actualIsOpaque() {
        return CircularRevealCardView.super.isOpaque();
      }
    });
  }
}
