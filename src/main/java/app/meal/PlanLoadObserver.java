/*
 * Builds the premium plans screen once the observed load flag turns true. It hides the plan
 * container, subscribes the fragment to purchase state, user records and billing status, and
 * observes store details for two fixed SKUs. It then finds the card, price and button views, wires
 * click listeners and fills a fixed reviews list. Last, it asks the API for the premium program,
 * whose callback receives those views and the shared products list.
 */
package app.meal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import actions.CallbackRouter;
import app.billing.PurchaseViewModel;
import app.diet.UserSession;
import app.selnelia.PlanPriceConsumer;
import app.selnelia.ReviewsAdapter;
import ui.MultiActionClickListener;

import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.plans.Plan;
import com.pelrolor.nootric.api.model.plans.Review;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class PlanLoadObserver implements Observer {
    public final PlanFragment fragment;
    /**
     * Set to TRUE once the setup below runs, so the holder of this reference can tell the screen
     * was built.
     */
    public final AtomicReference loaded;
    public final View planContainer;
    public final View rootView;

    public PlanLoadObserver(PlanFragment planfragment, AtomicReference atomicreference, View view, View view1) {
        fragment = planfragment;
        loaded = atomicreference;
        planContainer = view;
        rootView = view1;
    }

    @Override
    public final void onChanged(Object t) {
        // The value is unboxed, so a null emission throws, and false values do nothing. Each true
        // emission repeats the whole setup and registers every observer again.
        if ((Boolean) t) {
            loaded.set(Boolean.TRUE);
            View view = planContainer;
            // INVISIBLE rather than GONE keeps the container's space in the layout.
            view.setVisibility(4);
            PlanFragment fragment = this.fragment;
            View root = rootView;
            fragment.viewModel.billingManager.purchaseState.observe(fragment.getViewLifecycleOwner(), new PurchaseStateObserver(fragment, root, 0));
            fragment.viewModel.observeUserRecords().observe(fragment.getViewLifecycleOwner(), new PremiumFinishObserver(fragment, 0));
            fragment.viewModel.billingManager.billingStatus.observe(fragment.getViewLifecycleOwner(), new PremiumFinishObserver(fragment, 1));
            // Starts empty. The same instance goes to both card listeners and to the program
            // callback, so all three read and write one list.
            ArrayList products = new ArrayList<>();
            PurchaseViewModel viewModel = fragment.viewModel;
            // Two Plan objects are built with nothing set but a SKU; their store details arrive
            // later through observeSkuDetails.
            Plan plan = new Plan();
            Plan plan1 = new Plan();
            ArrayList plans = new ArrayList<>();
            plan.setPaymentPlanSku("premium_1");
            plan1.setPaymentPlanSku("premium_6");
            plans.add(plan);
            plans.add(plan1);
            // Observe the store details of every plan SKU
            int size = plans.size();
            int i = 0;
            while (i < size) {
                Plan plan2 = (Plan) plans.get(i);
                i++;
                PlanPriceConsumer priceConsumer = new PlanPriceConsumer(fragment, plan2, 1);
                // Each plan gets its own PlanPriceConsumer, wrapped in a CallbackRouter, observing
                // that SKU's details for the view lifecycle.
                viewModel.observeSkuDetails(plan2.getPaymentPlanSku()).observe(fragment.getViewLifecycleOwner(), new CallbackRouter(priceConsumer, 10));
            }
            // The fragment keeps the same list whose Plan objects the price observers hold.
            fragment.items = plans;
            TextView selectedTitle = (TextView) root.findViewById(2131297497);
            TextView selectedSubtitle = (TextView) root.findViewById(2131297498);
            ProgressBar progressBar = (ProgressBar) root.findViewById(2131297118);
            TextView priceText1 = (TextView) root.findViewById(2131297547);
            TextView detailText1 = (TextView) root.findViewById(2131297557);
            TextView priceText3 = (TextView) root.findViewById(2131297549);
            TextView detailText3 = (TextView) root.findViewById(2131297559);
            TextView priceText2 = (TextView) root.findViewById(2131297548);
            TextView detailText2 = (TextView) root.findViewById(2131297558);
            TextView priceText4 = (TextView) root.findViewById(2131297550);
            TextView detailText4 = (TextView) root.findViewById(2131297560);
            MaterialCardView card1 = (MaterialCardView) root.findViewById(2131296513);
            MaterialCardView card3 = (MaterialCardView) root.findViewById(2131296515);
            MaterialCardView card2 = (MaterialCardView) root.findViewById(2131296514);
            MaterialCardView card4 = (MaterialCardView) root.findViewById(2131296516);
            LinearLayout cardLayout1 = (LinearLayout) root.findViewById(2131296920);
            LinearLayout cardLayout2 = (LinearLayout) root.findViewById(2131296921);
            LinearLayout cardLayout3 = (LinearLayout) root.findViewById(2131296922);
            LinearLayout cardLayout4 = (LinearLayout) root.findViewById(2131296923);
            TextView noteText1 = (TextView) root.findViewById(2131297590);
            TextView noteText2 = (TextView) root.findViewById(2131297591);
            RecyclerView reviewsList = (RecyclerView) root.findViewById(2131297284);
            View scrollView = root.findViewById(2131296883);
            AppCompatButton purchaseButton1 = (AppCompatButton) root.findViewById(2131296397);
            AppCompatButton purchaseButton2 = (AppCompatButton) root.findViewById(2131296398);
            View actionButton1 = (AppCompatButton) root.findViewById(2131296400);
            View actionButton2 = (AppCompatButton) root.findViewById(2131296401);
            // VISIBLE. Both buttons share one listener built with the plan container and the
            // progress bar.
            actionButton1.setVisibility(0);
            actionButton2.setVisibility(0);
            MultiActionClickListener actionListener = new MultiActionClickListener(fragment, view, progressBar, 2);
            actionButton1.setOnClickListener(actionListener);
            actionButton2.setOnClickListener(actionListener);
            // Cards 1 and 2 share one listener and cards 3 and 4 another. Each listener gets the
            // tapped pair first and the other pair last. The second listener also swaps the
            // positions of the note texts and the first two card layouts.
            PlanCardClickListener firstCardsListener = new PlanCardClickListener(fragment, products, card1, card2, selectedTitle, selectedSubtitle, noteText1, noteText2, cardLayout1, cardLayout2, cardLayout3, cardLayout4, card3, card4);
            card1.setOnClickListener(firstCardsListener);
            card2.setOnClickListener(firstCardsListener);
            PlanCardClickListener secondCardsListener = new PlanCardClickListener(fragment, products, card3, card4, selectedTitle, selectedSubtitle, cardLayout1, cardLayout2, noteText1, noteText2, cardLayout3, cardLayout4, card1, card2);
            card3.setOnClickListener(secondCardsListener);
            card4.setOnClickListener(secondCardsListener);
            new ArrayList<>();
            ArrayList reviews = new ArrayList<>();
            // Three fixed reviews, each made of a drawable and two strings, are shown through
            // ReviewsAdapter.
            reviews.add(new Review(2131165786, fragment.getString(2131886604), fragment.getString(2131886601)));
            reviews.add(new Review(2131165787, fragment.getString(2131886605), fragment.getString(2131886602)));
            reviews.add(new Review(2131165788, fragment.getString(2131886606), fragment.getString(2131886603)));
            reviewsList.setAdapter(new ReviewsAdapter(reviews, 3));
            // A result of 0, ConnectionResult.SUCCESS, means Google Play services are available;
            // the flag goes to the program callback.
            boolean z = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(fragment.requireContext()) == 0;
            int userId = UserSession.getUserId();
            // These registrations repeat the earlier ones on the same LiveData with other modes
            // and the scroll view as target, so each change reaches both observers.
            fragment.viewModel.billingManager.purchaseState.observe(fragment.getViewLifecycleOwner(), new PurchaseStateObserver(fragment, scrollView, 1));
            fragment.viewModel.observeUserRecords().observe(fragment.getViewLifecycleOwner(), new PremiumFinishObserver(fragment, 2));
            fragment.viewModel.billingManager.billingStatus.observe(fragment.getViewLifecycleOwner(), new PurchaseStateObserver(fragment, scrollView, 2));
            // The program request is sent only after every view is found and every listener set,
            // so its callback can fill them directly.
            APIHelper.getInstance()
                    .getProgram(userId, "premium",
                    new ProgramPlanCallback(fragment, products, priceText1, priceText2, card1, card2, noteText1, noteText2, detailText1,
                    detailText2, priceText3, priceText4, detailText3, detailText4, card3, card4, selectedTitle, selectedSubtitle, userId, z,
                    purchaseButton1, purchaseButton2));
        }
    }
}
