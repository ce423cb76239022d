/*
 * Single text input screen with a submit button, a progress bar and an error text. The button
 * starts disabled. A text watcher and a shared click listener, both given this fragment, are
 * attached when the view is created. showError and setLoading switch the screen between its idle,
 * error and busy states.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.tools.views.NootricLightEditText;

import app.recipes.ui.AnswerTextWatcher;

public class TextInputFragment extends A2TFragment {
	public Button submitButton;
	public ProgressBar progressBar;
	public TextView errorText;
	public NootricLightEditText input;

	/**
	 * A null message clears the error: the text is hidden with INVISIBLE, which keeps its space,
	 * and the input's error status turns off. Any other message, even an empty one, is shown and
	 * turns the error status on.
	 */
	public static void showError(TextInputFragment fragment, String message) {
		if (message == null) {
			fragment.errorText.setVisibility(View.INVISIBLE);
			fragment.input.setStatusError(false);
		} else {
			fragment.errorText.setText(message);
			fragment.errorText.setVisibility(View.VISIBLE);
			fragment.input.setStatusError(true);
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		View view = inflater.inflate(R.layout.fragment_textinput, viewGroup, false);
		this.submitButton = view.findViewById(R.id.submitbutton);
		this.progressBar = view.findViewById(R.id.progressbar);
		this.errorText = view.findViewById(R.id.error_text);
		this.input = view.findViewById(R.id.errorpotText);
		this.submitButton.setEnabled(false);
		this.input.addTextChangedListener(new AnswerTextWatcher(this, 1));
		this.submitButton.setOnClickListener(new com.google.android.material.datepicker.SharedClickListener(this, 8));
		// Must come after the views are found, because setLoading uses submitButton and
		// progressBar. Passing false shows the button and hides the bar.
		this.setLoading(false);
		return view;
	}

	/**
	 * Exactly one of the button and the progress bar is visible: true hides the button with GONE
	 * and shows the bar, and false does the reverse.
	 */
	public final void setLoading(boolean loading) {
		this.submitButton.setVisibility(loading ? View.GONE : View.VISIBLE);
		this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
