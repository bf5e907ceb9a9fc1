/*
 * A Button that takes the shared typeface from Txt.font as it is built; only the two-argument
 * constructor exists, the one used to inflate it from a layout.
 */
package ltd.paystack.paystackdata.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app's font.
 */
public class Btn extends Button {

    public Btn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Txt.font(context));
    }
}
