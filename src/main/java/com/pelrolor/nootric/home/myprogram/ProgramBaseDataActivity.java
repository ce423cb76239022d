package com.pelrolor.nootric.home.myprogram;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import java.util.ArrayList;

import app.diet.UserSession;
import app.meal.ToolbarBaseActivity;
import app.program.ProgramContentAdapter;
import app.program.data.ProgramDataCallback;
import util.UserIdProvider;

/**
 * One kind of the program's content, opened from the home program card: its guides ("type" 0) or
 * its challenges ("type" 2). A row opens the guide's or the challenge's web page.
 */
public class ProgramBaseDataActivity extends ToolbarBaseActivity {
    public final ArrayList items = new ArrayList();
    public ProgramContentAdapter adapter;
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_base_data);
        setupToolbar();
        type = getIntent().getIntExtra("type", 0);
        setToolbarTitle(getString(type == 2 ? R.string.program_challenges : R.string.program_guides));
        adapter = new ProgramContentAdapter(this, items);
        RecyclerView list = findViewById(R.id.program_content_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every return, so a guide read on its page shows as read.
        int userId = UserIdProvider.getUserId(UserSession.instance);
        if (type == 2) {
            APIHelper.getInstance().getProgramChallenges(userId, new ProgramDataCallback(this, 1));
        } else {
            APIHelper.getInstance().getProgramGuides(userId, new ProgramDataCallback(this, 0));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
