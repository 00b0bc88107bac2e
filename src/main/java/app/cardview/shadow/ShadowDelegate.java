/*
 * Lets shadow code read a host's corner radius and compat-padding setting, and set its shadow
 * padding and background drawable.
 */
package app.cardview.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowDelegate {

	boolean isCompatPaddingEnabled();
	
	 public void setShadowPadding(int left, int top, int right, int bottom);
	  
	 public void  setBackgroundDrawable(Drawable backgroundDrawable);
    
    public float  getRadius();
    
}
