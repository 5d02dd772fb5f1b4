/*
 * Turns a text view's content into a span-bearing string in which one substring acts as a coloured
 * link that forwards taps to a listener.
 */
package com.zy.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpannableStringUtil {

    /** Shows text with its first occurrence of link in the given colour, clickable. */
    public static void setClickableSpan(TextView textView, String text, String link, int color,
                                        View.OnClickListener listener) {
        SpannableString ss = new SpannableString(text);
        // With text "Read the agreement" and link "agreement", start is 9 and the span covers 9 to
        // 18; when link is absent no span is set but the text still shows.
        int start = text.indexOf(link);
        if (start > -1) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The base call applies link styling such as underline; setting the colour
                    // afterwards replaces only the colour.
                    super.updateDrawState(ds);
                    ds.setColor(color);
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
        // Without a link movement method the view ignores taps on the span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
