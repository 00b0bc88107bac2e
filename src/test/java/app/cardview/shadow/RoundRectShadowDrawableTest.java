package app.cardview.shadow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundRectShadowDrawableTest {
    @Test
    public void paddingsGrowWithTheShadowAndTheCornerInset() {
        // The corner inset is (1 - cos 45°) * radius, about 2.93 for radius 10. Vertical padding
        // is 1.5 times the shadow (4 gives 6), horizontal padding is 1 times it, and the inset is
        // added only when the flag is true.
        double inset = (1 - Math.cos(Math.toRadians(45))) * 10;
        assertEquals(6 + inset, RoundRectShadowDrawable.calculateVerticalPadding(4, 10, true), 1e-4);
        assertEquals(6, RoundRectShadowDrawable.calculateVerticalPadding(4, 10, false), 1e-6);
        assertEquals(4 + inset, RoundRectShadowDrawable.calculateHorizontalPadding(4, 10, true), 1e-4);
        assertEquals(4, RoundRectShadowDrawable.calculateHorizontalPadding(4, 10, false), 1e-6);
    }
}
