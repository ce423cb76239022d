/*
 * Hosts one full-screen fragment under a toolbar. The fragment is named by the intent's "fragment"
 * extra and given its arguments from the "fragment_extras" bundle. The activity stores itself in
 * HomeTabs.INSTANCE.container so other code can push more fragments through replaceFragment and
 * its two aliases. Those later fragments go on the back stack, while the first one does not. Back,
 * whether from the key or from the toolbar home item, pops that stack through onBackPressed and
 * plays the slide-out transition.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.DietDetailFragment;

import app.selnelia.DietPlanDetailFragment;
import app.selnelia.ErrorFragment;
import app.selnelia.PlansFragment;

import app.meal.MealPlanInfoFragment;
import app.meal.NotificationsFragment;
import app.meal.ToolbarBaseActivity;

import app.bluetooth.ui.ScanFragment;

import app.navigation.HomeTabs;

import com.pelrolor.nootric.api.model.plans.DietPlan;

import app.diet.StackedFragment;

import unnamed.AppUtils;

public class FragmentContainerActivity extends ToolbarBaseActivity {

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_center, R.anim.center_to_right);
    }

    /**
     * Swaps the container's fragment with swipe animations and adds the change to the back stack,
     * so back returns to the previous fragment. Both the enter and pop pairs use the same two
     * animations. The toolbar title is set right away, at the same time the transaction is
     * committed.
     */
    public final void replaceFragment(StackedFragment fragment, String title) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = AppUtils.beginTransaction(fragmentManager, fragmentManager);
        transaction.setCustomAnimations(R.anim.swipe_in_to_left, R.anim.swipe_out_to_left, R.anim.swipe_in_to_left,
                R.anim.swipe_out_to_left);
        transaction.replace(R.id.m2_fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

        setToolbarTitle(title);
    }

    /** replaceFragment under the names its callers use. */
    public final void showFragment(StackedFragment fragment, String title) {
        replaceFragment(fragment, title);
    }

    /**
     * This is a second alias with the same behavior.
     */
    public final void openFragment(StackedFragment fragment, String title) {
        replaceFragment(fragment, title);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_m2_container);

        overridePendingTransition(R.anim.right_to_center, R.anim.center_to_left);

        // The singleton field keeps pointing at this activity until something else overwrites it.
        HomeTabs.INSTANCE.container = this;

        // The "fragment" extra is required, since a switch on a null String throws
        // NullPointerException. The "fragment_extras" bundle is only read by DietMoreInfoFragment,
        // PlansDetailFragment and PlanPurchaseFragment, and it must be present for those three.
        String fragmentToAdd = getIntent().getStringExtra("fragment");
        Bundle fragmentExtras = getIntent().getBundleExtra("fragment_extras");

        setupToolbar();


        // isFinishing is checked so that no transaction is committed when the activity is already
        // closing during creation.
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = AppUtils.beginTransaction(fragmentManager,
                    fragmentManager);

            // The first fragment is added without addToBackStack, so back from it goes to the
            // activity and finishes the screen. An unknown name matches no case, which leaves only
            // the toolbar and an empty container.
            switch (fragmentToAdd) {
                case "DietMoreInfoFragment":
                    // The diet text is copied into a new arguments bundle rather than passing
                    // fragment_extras whole.
                    String extraDiet = fragmentExtras.getString("diet_extra_info");
                    DietDetailFragment dietDetailFragment = new DietDetailFragment();
                    Bundle dietArgs = new Bundle();
                    dietArgs.putString("diet_extra_info", extraDiet);
                    dietDetailFragment.setArguments(dietArgs);
                    fragmentTransaction.add(R.id.m2_fragment_container,
                            dietDetailFragment, null);

                    fragmentTransaction.commit();

                    setToolbarTitle(getString(R.string.general_dietandexercises));
                    break;
                case "NutritionalInfoFragment":
                    fragmentTransaction.add(R.id.m2_fragment_container,
                            new MealPlanInfoFragment(), null);
                    fragmentTransaction.commit();
                    setToolbarTitle(getString(R.string.category_info));
                    break;
                case "LinkDevicesFragment":
                    fragmentTransaction.add(R.id.m2_fragment_container,
                            new ScanFragment(), null);
                    fragmentTransaction.commit();
                    setToolbarTitle(getString(R.string.general_devices));
                    break;
                case "PlansFragment":
                    // This fragment gets an empty, non-null arguments bundle.
                    PlansFragment plansFragment = new PlansFragment();

                    Bundle bundleArgs = new Bundle();
                    plansFragment.setArguments(bundleArgs);

                    fragmentTransaction.add(R.id.m2_fragment_container,
                            plansFragment, null);
                    fragmentTransaction.commit();
                    setToolbarTitle(getString(R.string.title_plans));

                    break;
                case "PlansDetailFragment":
                    // The cast fails with ClassCastException if diet_plan is present but is not a
                    // DietPlan. A missing one passes null to newInstance.
                    DietPlan extraPlan = (DietPlan) fragmentExtras.getSerializable("diet_plan");
                    fragmentTransaction.add(R.id.m2_fragment_container,
                            DietPlanDetailFragment.newInstance(extraPlan), null);

                    fragmentTransaction.commit();
                    setToolbarTitle(getString(R.string.title_plans));

                    break;
                case "PlanPurchaseFragment":
                    String extraPlanId = fragmentExtras.getString("diet_plan_id");
                    ErrorFragment errorFragment = new ErrorFragment();
                    Bundle purchaseArgs = new Bundle();
                    // The plan id String is stored with putSerializable, so the fragment must read
                    // it back with a serializable getter.
                    purchaseArgs.putSerializable("diet_plan_id", extraPlanId);
                    errorFragment.setArguments(purchaseArgs);
                    fragmentTransaction.add(R.id.m2_fragment_container,
                            errorFragment, null);

                    fragmentTransaction.commit();
                    setToolbarTitle(getString(R.string.declined_payment_title));

                    break;
                case "ProfileEditNotificationsFragment":
                    fragmentTransaction.add(R.id.m2_fragment_container,
                            new NotificationsFragment(),
                            null);
                    fragmentTransaction.commit();
                    setToolbarTitle(getString(R.string.title_receive_notif));
                    break;

            }


        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home or up item goes through onBackPressed, so it pops the back stack and
        // plays the same slide-out as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
