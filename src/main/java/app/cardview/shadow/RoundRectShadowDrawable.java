/*
 * A DrawableWrapper for a rounded-rectangle shadow that declares corner-radius and shadow-size
 * accessors and offers static padding calculations. When corner padding is requested, the padding
 * helpers add (1 − cos 45°) × cornerRadius, and vertical padding scales the shadow size by 1.5.
 */
package app.cardview.shadow;

import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class RoundRectShadowDrawable  extends DrawableWrapper{

	  /**
	   * About 0.7071. r × (1 − COS_45) is how far a rounded corner's arc at 45° sits inside the
	   * square corner along each axis.
	   */
	  final static double COS_45 = Math.cos(Math.toRadians(45));
	  

	  public float getCornerRadius() {
	    throw null;
	  }
	  


	  public void setMaxShadowSize(float maxShadowSize) {
	    throw null;
	  }

	  public void setShadowSize(float shadowSize, float maxShadowSize) {
	    throw null;
	  }

	  @Override
	  public boolean getPadding(Rect padding) {
	    throw null;
	  }


	  public final void setCornerRadius(float cornerRadius) {
	    throw null;
	  }


	  /**
	   * With maxShadowSize 4 and cornerRadius 10, this gives 6 + 2.93 ≈ 8.93 with corner padding
	   * and 6 without.
	   */
	  public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
	    if (addPaddingForCorners) {
	      return (float) (1.5f * maxShadowSize + (1 - COS_45) * cornerRadius);
	    } else {
	      return 1.5f * maxShadowSize;
	    }
	  }


	  /**
	   * With the same inputs, this gives 4 + 2.93 ≈ 6.93 with corner padding and 4 without.
	   */
	  public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
	    if (addPaddingForCorners) {
	      return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
	    } else {
	      return maxShadowSize;
	    }
	  }

	  protected RoundRectShadowDrawable() {
	    super(null);
	  }
	}
