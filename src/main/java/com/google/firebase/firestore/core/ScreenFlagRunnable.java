/*
 * Runs one deferred UI action chosen by kind. For kind 1 it collects spotlight targets for the
 * recipe screen held by the RecipeMenuHolder, one per tutorial step, and hands the list with the
 * activity to d_2.d; flag adds three more steps. For any other kind, target is a
 * NotificationsFragment and flag decides whether its meals, weight and progress switches are
 * disabled or enabled. All state comes from the constructor and is final, so an instance repeats
 * the same action each time it runs.
 */
package com.google.firebase.firestore.core;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import app.meal.NotificationsFragment;

import app.recipes.ui.BookmarkTutorialListener;
import app.recipes.ui.ChangeServingsTutorialListener;
import app.recipes.ui.MealFragment;
import app.recipes.ui.NutritionalInfoTutorialListener;
import app.recipes.ui.RateCommentTutorialListener;
import app.recipes.ui.RecipeDetailFragment;
import app.recipes.ui.RecipeMenuHolder;
import app.recipes.ui.ShareTutorialListener;

import com.bumptech.glide.d_2;

import java.util.ArrayList;

import shape.SpotlightShape;
import shape.TutorialRadius;

import spotlight.SpotlightTargetBuilder;

/**
 * The meaning of target and flag depends on kind. Kind 1 builds the recipe-detail tutorial from a
 * RecipeMenuHolder, and any other value toggles NotificationsFragment switches.
 */
public final class ScreenFlagRunnable implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public ScreenFlagRunnable(Object target, boolean flag, int id) {
        this.kind = id;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int id = this.kind;
        boolean flag = this.flag;
        switch (id) {
            case 1:
                MealFragment context = ((RecipeMenuHolder) this.target).mealScreen;
                // When canApplyChanges is false nothing is built or shown.
                if (context.canApplyChanges()) {
                    ArrayList listOfSpotlights = new ArrayList<>();
                    // Each step is added only when d_2.P returns false for its label, and steps
                    // keep the order they are added in: share, rate and comment, then bookmark,
                    // servings and nutrition.
                    if (!d_2.P("Share Recipe")) {
                        View customView = context.getLayoutInflater().inflate(2131493165, (ViewGroup) null);

                        // The share step is a TutorialRadius of 36 dp placed by setAnchor on the
                        // share button.
                        float padding = RecipeDetailFragment.dpToPx(36.0f);
                        SpotlightTargetBuilder targetBuilder = new SpotlightTargetBuilder(context.getActivity());
                        targetBuilder.setAnchor(context.shareButton);
                        targetBuilder.shape = new TutorialRadius(padding);
                        targetBuilder.overlay = customView;
                        targetBuilder.listener = new ShareTutorialListener();
                        listOfSpotlights.add(targetBuilder.build());
                    }
                    // A recipeId of -1 skips this step. It is anchored at the origin with a radius
                    // of zero rather than on a view.
                    if (context.recipeId.intValue() != -1 && !d_2.P("Rate And Comment")) {
                        View customView = context.getLayoutInflater().inflate(2131493162, (ViewGroup) null);
                        SpotlightTargetBuilder targetBuilder = new SpotlightTargetBuilder(context.getActivity());
                        targetBuilder.anchor = new PointF(0.0f, 0.0f);
                        targetBuilder.shape = new TutorialRadius(0.0f);
                        targetBuilder.overlay = customView;
                        targetBuilder.listener = new RateCommentTutorialListener();
                        listOfSpotlights.add(targetBuilder.build());
                    }
                    // flag gates the bookmark, servings and nutrition steps; when it is false the
                    // list holds at most the first two.
                    if (flag) {
                        if (!d_2.P("Bookmark Recipe")) {
                            View customView = context.getLayoutInflater().inflate(2131493156, (ViewGroup) null);

                            float padding = RecipeDetailFragment.dpToPx(36.0f);
                            SpotlightTargetBuilder targetBuilder = new SpotlightTargetBuilder(context.getActivity());
                            targetBuilder.setAnchor(context.bookmarkButton);
                            targetBuilder.shape = new TutorialRadius(padding);
                            targetBuilder.overlay = customView;
                            targetBuilder.listener = new BookmarkTutorialListener();
                            listOfSpotlights.add(targetBuilder.build());
                        }
                        if (!d_2.P("Change Servings Recipe")) {
                            View customView = context.getLayoutInflater().inflate(2131493163, (ViewGroup) null);
                            float radius = RecipeDetailFragment.dpToPx(48.0f);
                            float width = RecipeDetailFragment.dpToPx(104.0f);
                            float height = RecipeDetailFragment.dpToPx(10.0f);

                            int[] iArray = new int[2];
                            // getLocationInWindow writes the servings view's x and y, in pixels
                            // relative to the window, into iArray.
                            context.servingsView.getLocationInWindow(iArray);

                            // The anchor sits 4 dp left of the servings view and at its vertical
                            // midpoint: for example, at x 100, y 500, height 40 and a dpToPx(4) of
                            // 8, the point is (92, 520).
                            float left = (float) iArray[0] - RecipeDetailFragment.dpToPx(4.0f);
                            float bottomHalf = (float) iArray[1] + ((float) context.servingsView.getHeight() / 2.0f);
                            SpotlightTargetBuilder targetBuilder = new SpotlightTargetBuilder(context.getActivity());
                            targetBuilder.anchor = new PointF(left, bottomHalf);
                            // Unlike the other steps, this one uses a SpotlightShape built from a
                            // 48 dp radius, a 104 dp width and a 10 dp height.
                            targetBuilder.shape = new SpotlightShape(radius, width, height);
                            targetBuilder.overlay = customView;
                            targetBuilder.listener = new ChangeServingsTutorialListener();
                            listOfSpotlights.add(targetBuilder.build());
                        }
                        if (!d_2.P("Nutritional Info Recipe")) {
                            View customView = context.getLayoutInflater().inflate(2131493161, (ViewGroup) null);
                            // The shape's width is the nutrition view's maximum width, with zero
                            // radius and height, anchored at the origin.
                            int width = context.nutritionView.getMaxWidth();
                            SpotlightTargetBuilder targetBuilder = new SpotlightTargetBuilder(context.getActivity());
                            targetBuilder.anchor = new PointF(0.0f, 0.0f);
                            targetBuilder.shape = new SpotlightShape(0.0f, width, 0.0f);
                            targetBuilder.overlay = customView;
                            targetBuilder.listener = new NutritionalInfoTutorialListener();
                            listOfSpotlights.add(targetBuilder.build());
                        }
                    }
                    // The list is passed on even when every step was skipped and it is empty.
                    d_2.d(context.getActivity(), listOfSpotlights);
                    return;
                }
                return;
            default:
                NotificationsFragment notificationsFragment = (NotificationsFragment) this.target;
                // flag true disables all three switches and flag false enables them.
                if (flag) {
                    notificationsFragment.mealsSwitch.setEnabled(false);
                    notificationsFragment.weightSwitch.setEnabled(false);
                    notificationsFragment.progressSwitch.setEnabled(false);
                    return;
                }
                notificationsFragment.mealsSwitch.setEnabled(true);
                notificationsFragment.weightSwitch.setEnabled(true);
                notificationsFragment.progressSwitch.setEnabled(true);
                return;
        }

    }
}
