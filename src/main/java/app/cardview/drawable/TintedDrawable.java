/*
 * A Drawable subclass that also implements the AndroidX TintAwareDrawable interface, overriding
 * the four abstract Drawable methods and adding a getTintList accessor that returns a
 * ColorStateList.
 */
package app.cardview.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

public class TintedDrawable extends Drawable  implements
        TintAwareDrawable {

    @Override
    public void draw(Canvas canvas) {
        throw null;
    }

    @Override
    public void setAlpha(int alpha) {
        throw null;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw null;
    }

    @Override
    public int getOpacity() {
        throw null;
    }
	
    public ColorStateList getTintList() {
        throw null;
    }

}
