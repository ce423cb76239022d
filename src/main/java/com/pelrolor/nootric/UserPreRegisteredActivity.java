/*
 * Builds the "pre-registered" screen from two string resources with styled sub-ranges. For each
 * one it finds where a fixed phrase sits inside the full text with indexOf, then applies spans
 * over that range. The unsubscribe body gets a gold, underlined, clickable span on the cancel-plan
 * phrase. The title shows the stored pre-registered email, restyling the "open" phrase and the
 * email itself.
 */
package com.pelrolor.nootric;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import fonts.FontLoader;

import app.selnelia.LinkSpan;

import app.meal.ToolbarBaseActivity;

import prefs.Prefs;

public class UserPreRegisteredActivity extends ToolbarBaseActivity {

    public static final int NONE_FLAG = 0;
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_pre_registered);

        String rawString = getString(R.string.body_unsubscribe);
        SpannableString spannable = new SpannableString(rawString);
        String cancelText = getString(R.string.cancel_plan);
        Typeface light = FontLoader.loadTypeface(NootricApplication.instance, R.font.roboto_regular);
        // The span range is the first occurrence of the cancel_plan text inside body_unsubscribe.
        // For example, a match starting at index 40 of an 11-character phrase covers 40 to 51.
        final CharSequence predicate = cancelText.subSequence(0, cancelText.length());
        final int startPoint = rawString.indexOf(predicate.toString());
        final int endPoint = startPoint + cancelText.length();
        // EXCLUSIVE_INCLUSIVE means text inserted right at the end of the range would take on the
        // span, but text inserted at its start would not.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColorGold)), startPoint, endPoint, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), startPoint, endPoint, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (light != null) {
            // StyleSpan takes only the style flags of the loaded typeface (normal, bold, italic),
            // not the font face itself. It is applied only when the font loaded.
            spannable.setSpan(new StyleSpan(light.getStyle()), startPoint, endPoint, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        spannable.setSpan(new LinkSpan(this, 2), startPoint, endPoint, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView unsubscribeBodyTextView = findViewById(R.id.textPreRegisteredResend);
        // Without LinkMovementMethod the TextView would not deliver taps to the clickable
        // LinkSpan.
        unsubscribeBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        unsubscribeBodyTextView.setText(spannable);
        String rawEmail = Prefs.getString("preregistered_email", null);
        // The stored email is formatted into body_preregistered, so the email's own position is
        // found afterwards in the finished string.
        String preregisteredText = getString(R.string.body_preregistered, rawEmail);
        String openText = getString(R.string.body_preregistered_open);
        SpannableString preregisteredSpannable = new SpannableString(preregisteredText);
        final CharSequence openPredicate = openText.subSequence(0, openText.length());
        final int openStartPoint = preregisteredText.indexOf(openPredicate.toString());
        final int openEndPoint = openStartPoint + openText.length();
        if (light != null) {
            // This range is widened by one character on each side of the phrase. For example, a
            // match at 20 to 30 is styled from 19 to 31.
            preregisteredSpannable.setSpan(new StyleSpan(light.getStyle()), openStartPoint - 1, openEndPoint + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        final CharSequence entirePredicate = rawEmail.subSequence(0, rawEmail.length());
        final int entireStartPoint = preregisteredText.indexOf(entirePredicate.toString());
        final int entireEndPoint = entireStartPoint + rawEmail.length();
        if (light != null) {
            preregisteredSpannable.setSpan(new StyleSpan(light.getStyle()), entireStartPoint, entireEndPoint, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        TextView title = findViewById(R.id.preregisteredTitle);
        title.setText(preregisteredSpannable);
        NootricApplication.trackScreenView("PreRegistered", null, true);
    }
}
