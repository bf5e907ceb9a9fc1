/*
 * A TextView that sets its typeface from font() while it is inflated from a layout, as Btn and Edt
 * do.
 */
package ltd.paystack.paystackdata.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the app's font.
 */
public class Txt extends TextView {

    private static Typeface typeface;

    public Txt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(font(context));
    }

    /**
     * The app's font from assets, loaded once and shared by Txt, Edt and Btn.
     */
    static Typeface font(Context context) {
        if (typeface == null) {
            // Only the application's assets are read, so any context gives the same font; a
            // missing asset file makes createFromAsset throw.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Regular.ttf");
        }
        return typeface;
    }
}
