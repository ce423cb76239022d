/*
 * Shows one diet's extra description: the view inflates a layout and fills its description text
 * from the "diet_extra_info" argument.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.pelrolor.nootric.R;

public class DietDetailFragment extends A2TFragment
{

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(2131492957, container, false);

        TextView text = root.findViewById(R.id.diet_description);

        // Arguments must be set before the view is created, or getArguments returns null and this
        // throws. A missing key gives null, which leaves the text empty.
        text.setText(getArguments().getString("diet_extra_info"));
        return root;
    }
}
