/*
 * Edits a recipe comment. The field is prefilled from the "comment" extra, and the rate action
 * writes the text back into the same intent and returns it as RESULT_OK. Back returns
 * RESULT_CANCELED with a push-right transition, and opening uses a fade.
 */
package com.pelrolor.nootric;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.a2t.a2tlib.tools.StringUtils;

import app.recipes.ui.AnswerTextWatcher;

import app.meal.ToolbarBaseActivity;

public class RateRecipeActivity extends ToolbarBaseActivity {
    public Menu menu;

    public EditText commentField;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_recipe);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setupToolbar();

        setToolbarTitle("");

        NootricApplication.trackScreen("RateRecipe");

        commentField = findViewById(2131297173);

        String comment = getIntent().getStringExtra("comment");

        // Prefills only a non-empty comment, so the field keeps its layout hint otherwise.
        if (StringUtils.isNotEmpty(comment)) {
            commentField.setText(comment);
        }

        // AnswerTextWatcher action 3 reacts to edits of the comment.
        commentField.addTextChangedListener(new AnswerTextWatcher(this, 3));

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The result is set after super.onBackPressed, followed by the push-right exit animation.
        setResult(RESULT_CANCELED);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(2131623942, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_rate) {

            String comment = commentField.getText().toString();

            MenuItem accept;
            accept = menu.findItem(R.id.action_rate);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            accept.setActionView(inflater.inflate(R.layout.load_menu_item, null));

            // Reuses the launching intent, so any other extras the caller sent come back with the
            // result, plus the updated "comment".
            getIntent().putExtra("comment", comment);

            setResult(RESULT_OK, getIntent());
            finish();

        }

        return true;
    }
}
