package app.survey;

import androidx.fragment.app.h1_2;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.r1_2;

import com.pelrolor.nootric.surveys.SurveyActivity;

import java.util.ArrayList;

/**
 * Pager adapter over a fragment list that SurveyState inserts into and removes from directly.
 * Those changes must be followed by a refresh.
 */
public final class QuestionPagerAdapter extends r1_2 {
    public final SurveyActivity activity;
    public final ArrayList fragments = new ArrayList();

    public QuestionPagerAdapter(SurveyActivity activity, h1_2 fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final int d() {
        return -2;
    }

    @Override
    public final i0_2 j(int position) {
        // Position must be below the count, which is the list size.
        return (i0_2)this.fragments.get(position);
    }
}
