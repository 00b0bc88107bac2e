package app.cardview.reveal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.cardview.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularRevealCardViewTest {
    @Test
    public void drawsOnlyInsideTheRevealCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircularRevealCardView card = new CircularRevealCardView(activity);
        card.setCardBackgroundColor(Color.RED);
        // A zero radius keeps the card square, so any colour missing at (90, 90) comes only from
        // the reveal clip.
        card.setRadius(0);
        card.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 100, 100);

        // A circle centred at (50, 50) with radius 20 contains (50, 50). (90, 90) lies about 56.6
        // away from the centre, so it falls outside.
        card.setRevealInfo(new CircularRevealWidget.RevealInfo(50, 50, 20));
        Bitmap revealed = draw(card);
        assertEquals(Color.RED, revealed.getPixel(50, 50));
        assertNotEquals(Color.RED, revealed.getPixel(90, 90));

        // With no reveal info, the whole card is drawn again.
        card.setRevealInfo(null);
        assertEquals(Color.RED, draw(card).getPixel(90, 90));
    }

    private static Bitmap draw(View view) {
        // The bitmap matches the 100 x 100 layout, so pixel coordinates map one to one.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
