/*
 * Money input field whose filter rejects any edit that would leave text that is not a plain
 * amount, while the empty text stays allowed so the field can be cleared.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

/** A money field: digits with at most one point and two decimals, no leading zeros such as "01". */
public class AmountEditText extends AppCompatEditText {

    public AmountEditText(Context context) {
        this(context, null);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new AmountFilter()});
    }

    static class AmountFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit: dest before the change, the
            // inserted source, then dest after the replaced range.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            // Up to nine integer digits with no leading zero, then an optional point and up to two
            // decimals. For example, "12.3" passes, while "01" and "1.234" fail.
            if (result.isEmpty() || result.matches("(0|[1-9]\\d{0,8})(\\.\\d{0,2})?")) return null;
            // Returning the replaced part of dest keeps the old text, so the edit is dropped.
            return dest.subSequence(dstart, dend);
        }
    }
}
