package actions;

import androidx.fragment.app.h1_2;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.r1_2;

import com.pelrolor.nootric.home.HomeActivity;

import app.navigation.HomeTabs;

import java.util.ArrayList;

public final class HomePagerAdapter extends r1_2 {

    public final HomeActivity activity;
    public final h1_2 fragmentManager;
    public ArrayList<i0_2> fragments = new ArrayList<>();

    @Override
    public final i0_2 j(int position) {
        return fragments.get(position);
    }

    @Override
    public final int c() {
        return fragments.size();
    }

    public final void addFragment(i0_2 fragment) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
    }

    @Override
    public final int d() {
        return -1;
    }

    @Override
    public final CharSequence e() {
        return "";
    }

    public HomePagerAdapter(HomeActivity activity, h1_2 fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void f() {
        super.f();
        HomeTabs.INSTANCE.setup(activity.viewPager.getCurrentItem(), activity.host, activity.viewPager, activity.tabLayout);
    }
}
