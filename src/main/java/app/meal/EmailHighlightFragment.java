/*
 * Fragment that fills a format string with the "email" argument and shows the result with the
 * address styled inside it.
 */
package app.meal;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a2t.a2tlib.content.compat.A2TFragment;

public class EmailHighlightFragment extends A2TFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131492954, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(2131296453);
        // The fragment must be created with an "email" argument, because the arguments bundle is
        // read without a null check.
        String string = getArguments().getString("email");
        String string2 = getString(2131886175, string);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string2);
        // Shows the e-mail address in bold inside the message
        int indexOf = string2.indexOf(string);
        spannableStringBuilder.setSpan(new StyleSpan(1), indexOf, string.length() + indexOf, 18);
        textView.setText(spannableStringBuilder);
        return inflate;
    }
}
