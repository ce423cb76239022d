/*
 * Pager adapter serving survey question fragments from its own fragments list, which SurveyState
 * edits directly when questions are inserted or removed.
 */
package app.survey;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelrolor.nootric.surveys.SurveyActivity;

import java.util.ArrayList;

public final class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    public final SurveyActivity activity;
    public final ArrayList fragments = new ArrayList();

    public QuestionPagerAdapter(SurveyActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so every notifyDataSetChanged makes the pager rebuild all pages,
        // which questions inserted or removed mid-list need.
        return -2;
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment)this.fragments.get(position);
    }
}
