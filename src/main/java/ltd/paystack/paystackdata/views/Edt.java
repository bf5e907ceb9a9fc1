/*
 * An EditText that takes the shared typeface from Txt.font as it is built; only the two-argument
 * constructor exists, the one used to inflate it from a layout.
 */
package ltd.paystack.paystackdata.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app's font.
 */
public class Edt extends EditText {

    public Edt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Txt.font(context));
    }
}
