/*
 * Collects a free-text comment to go with a star rating passed in the "rating" extra. The toolbar
 * rate action shows the progress bar, swaps the menu item for a loading view, and sends the user
 * id, rating and comment through APIHelper.rateApp with ActionCallback 8. Back returns
 * RESULT_CANCELED.
 */
package com.pelrolor.nootric;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.pelrolor.nootric.api.APIHelper;

import util.UserIdProvider;

import app.selnelia.ActionCallback;

import app.recipes.ui.AnswerTextWatcher;

import app.meal.ToolbarBaseActivity;

import app.diet.UserSession;

public class RateAppMessageActivity extends ToolbarBaseActivity {
    public Integer rating;
    public ProgressBar progressBar;
    public Menu menu;

    public EditText commentField;
    // ActionCallback 8 reads the comment field and the progress bar under these names.
    public EditText commentInput;
    public ProgressBar progressView;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app_message);

        setupToolbar();

        setToolbarTitle(getString(R.string.title_rate_app));

        progressBar = findViewById(R.id.rating_progress_bar);
        progressBar.setVisibility(View.GONE);
        // progressView and progressBar refer to the same view, as do commentInput and commentField
        // below.
        progressView = progressBar;

        commentField = findViewById(2131297174);
        commentInput = commentField;

        // -1 when the extra is missing; the int is boxed into the Integer field.
        rating = getIntent().getIntExtra("rating", -1);

        // AnswerTextWatcher action 2 reacts to edits of the comment.
        commentField.addTextChangedListener(new AnswerTextWatcher(this, 2));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so onOptionsItemSelected can find the rate item and replace it with a loading view.
        this.menu = menu;
        getMenuInflater().inflate(2131623941, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow behaves like back and cancels.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_rate) {
            progressBar.setVisibility(View.VISIBLE);

            MenuItem accept;
            accept = menu.findItem(R.id.action_rate);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Replaces the rate item's icon with the loading layout while the request is in
            // flight.
            accept.setActionView(inflater.inflate(R.layout.load_menu_item, null));

            int user_id = UserIdProvider.getUserId(UserSession.instance);

            // The comment is read at tap time, so the last edit is what gets sent.
            APIHelper.getInstance().rateApp(user_id, rating, commentField.getText().toString(), new ActionCallback(this, 8));
        }

        return true;
    }
}
