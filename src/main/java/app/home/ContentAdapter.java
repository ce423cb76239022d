/*
 * One RecyclerView adapter serves five kinds of list, picked by a viewType fixed at construction:
 * two chart rows (0), plan categories that each hold a nested plan list (1), recipe steps (2),
 * ingredients (3), and colored icon buttons (any other value). items and context are untyped, and
 * each view type casts them to the type it expects, so the constructor's caller must pass matching
 * objects. onCreateViewHolder inflates the layout and finds its views, onBindViewHolder fills them
 * for one position, and getItemCount sizes the list. All three switch on the same viewType.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener;
import app.callbacks.TaskCallback;
import choice.FileListController;
import compat.ActivityCompatDrawable;
import app.selnelia.DietPlanAdapter;
import app.selnelia.ProgramViewHolder;
import app.diet.UserSession;
import util.UserIdProvider;
import handlers.ActionHandler;
import models.ColorPlanItem;
import recipes.StepViewHolder;
import app.recipes.ui.TextImageViewHolder;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import actions.DelayedAction;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.a2t.a2tlib.views.text.HtmlTextViewWrapper;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.Ingredient;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.api.model.plans.PlansGroup;
import com.pelrolor.nootric.api.model.recipes.Step;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

public final class ContentAdapter extends Adapter {
    /**
     * Final, so an adapter never changes layout or item type once built. A value outside 0 to 3
     * selects the icon-button branch.
     */
    public final int viewType;
    /**
     * Must be an ArrayList for type 1 and the default branch, and a List for types 2 and 3. Type 0
     * never reads it when counting or binding.
     */
    public Object items;
    /**
     * An Activity for type 0, a Context for the default branch, and the nested plan listener for
     * type 1.
     */
    public Object context;

    /**
     * Leaves items and context null, so both must be assigned before the list first asks for its
     * count or binds a row.
     */
    public ContentAdapter() {
        this.viewType = 1;
    }

    @Override // recycler.Adapter
    public final int getItemCount() {
        // Any type other than 0 sizes items, so a null items object throws here.
        switch (this.viewType) {
            case 0:
                // Always two rows, whatever items holds: the weight chart at position 0 and the
                // biometrics chart at position 1.
                return 2;
            case 1:
                return ((ArrayList) this.items).size();
            case 2:
                return ((List) this.items).size();
            case 3:
                return ((List) this.items).size();
            default:
                return ((ArrayList) this.items).size();
        }
    }

    @Override // recycler.Adapter
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        switch (this.viewType) {
            case 0: {
                // The cast holds because onCreateViewHolder creates only ChartViewHolder rows for
                // type 0.
                ChartViewHolder chartViewHolder = (ChartViewHolder) viewHolder;
                // Stores the row's parent list so that the holder's click handler can look up its
                // position later.
                chartViewHolder.owner = (RecyclerView) chartViewHolder.itemView.getParent();
                TextView descriptionText = chartViewHolder.descriptionText;
                TextView titleText = chartViewHolder.titleText;
                ImageView imageView = chartViewHolder.icon;
                // Positions other than 0 and 1 bind nothing, and getItemCount never produces them.
                if (position != 0) {
                    if (position == 1) {
                        imageView.setVisibility(8);
                        titleText.setText(R.string.home_presence_title);
                        descriptionText.setText(R.string.home_presence_description);
                        // The model is created lazily and shared. Both branches repeat this check,
                        // so whichever chart binds first creates the single instance.
                        if (BiometricsModel.instance == null) {
                            BiometricsModel.instance = new BiometricsModel();
                        }
                        BiometricsModel biometricsModel = BiometricsModel.instance;
                        Activity activity = (Activity) this.context;
                        View container = chartViewHolder.container;
                        LineChart lineChart = chartViewHolder.chart;
                        View divider = chartViewHolder.divider;
                        TextView subtitleText = chartViewHolder.subtitleText;
                        Button button = chartViewHolder.actionButton;
                        // UserSession.instance.user must already be set. Its user_id and the
                        // metric name "potassium" go to the request, and the callback is handed
                        // the row's views so it can fill them.
                        User user = UserSession.instance.user;
                        APIHelper.getInstance().getBiometricsHistory(user.user_id, "potassium", new BiometricsHistoryCallback(biometricsModel, activity, container, lineChart, divider, subtitleText, button));
                    }
                } else {
                    imageView.setVisibility(0);
                    titleText.setText(R.string.home_weight_progress_title);
                    descriptionText.setText(R.string.home_weight_progress_description);
                    if (BiometricsModel.instance == null) {
                        BiometricsModel.instance = new BiometricsModel();
                    }
                    BiometricsModel biometricsModel = BiometricsModel.instance;
                    Activity activity = (Activity) this.context;
                    View container = chartViewHolder.container;
                    LineChart lineChart = chartViewHolder.chart;
                    View divider = chartViewHolder.divider;
                    TextView subtitleText = chartViewHolder.subtitleText;
                    TextView valueText = chartViewHolder.valueText;
                    Button button = chartViewHolder.actionButton;
                    // Unlike the second chart, this callback also gets valueText. Two of its slots
                    // are passed null.
                    APIHelper.getInstance().getWeights(new WeightsCallback(biometricsModel, activity, container, lineChart, divider, null, subtitleText, valueText, button, null));
                }
                return;
            }
            case 1:
                ProgramViewHolder programViewHolder = (ProgramViewHolder) viewHolder;
                // Each element of items must be a PlansGroup; any other type makes this cast
                // throw.
                final PlansGroup plansGroup = (PlansGroup) ((ArrayList) this.items).get(position);
                programViewHolder.title.setText(plansGroup.getName());
                // In viewType 1 the context object must be a SharedCallback. It becomes the listener of the
                // nested plan adapter.
                com.google.firebase.crashlytics.internal.SharedCallback planListener = (com.google.firebase.crashlytics.internal.SharedCallback) this.context;
                // A new nested adapter is built on every bind, so a recycled row never keeps the
                // plans of the group it showed before.
                final DietPlanAdapter dietPlanAdapter = new DietPlanAdapter();
                dietPlanAdapter.plans = plansGroup.getSelneLia();
                dietPlanAdapter.colorCode = plansGroup.getColorCode();
                dietPlanAdapter.secondaryColorCode = plansGroup.getSecondaryColorCode();
                // The nested adapter gets the group's id as its category, along with the group's
                // two color codes.
                dietPlanAdapter.category = plansGroup.getId();
                dietPlanAdapter.listener = planListener;
                programViewHolder.planList.setAdapter(dietPlanAdapter);
                return;
            case 2:
                StepViewHolder stepViewHolder = (StepViewHolder) viewHolder;
                // The step number is shown as a prefix: for example, step 3 becomes "3. ".
                Step step = (Step) ((List) this.items).get(position);
                stepViewHolder.subtitleView.setText(step.getNumber() + ". ");
                // The description is rendered as HTML into the title view.
                HtmlTextViewWrapper.loadHtml(stepViewHolder.titleView, step.getDescription(), true, new TaskCallback(this, 13));
                // isOrdered() returns a Boolean, and booleanValue() throws if it is null. Ordered
                // steps show their number and hide the dot (8 is GONE, 0 is VISIBLE). Unordered
                // steps show the dot and hide the number.
                stepViewHolder.subtitleView.setVisibility(step.isOrdered().booleanValue() ? 0 : 8);
                stepViewHolder.imageView.setVisibility(step.isOrdered().booleanValue() ? 8 : 0);
                return;
            case 3: {
                TextImageViewHolder textImageViewHolder = (TextImageViewHolder) viewHolder;
                Ingredient ingredient = (Ingredient) ((List) this.items).get(position);
                textImageViewHolder.titleView.setText(ingredient.item_name);
                ImageView imageView2 = textImageViewHolder.iconView;
                // A switch on a null String throws NullPointerException, so every ingredient needs
                // a non-null icon key.
                String iconKey = ingredient.icon;
                int iconRes;
                // Category key to drawable; unknown keys, "ic_misc" and "ic_default" use the default icon
                switch (iconKey) {
                    case "ic_fruit":
                        iconRes = 2131165510;
                        break;
                    case "ic_ready":
                        iconRes = 2131165537;
                        break;
                    case "ic_organic":
                        iconRes = 2131165529;
                        break;
                    case "ic_legumes":
                        iconRes = 2131165513;
                        break;
                    case "ic_preserves":
                        iconRes = 2131165508;
                        break;
                    case "ic_bakery":
                        iconRes = 2131165530;
                        break;
                    case "ic_cheese":
                        iconRes = 2131165536;
                        break;
                    case "ic_frozen":
                        iconRes = 2131165507;
                        break;
                    case "ic_fish":
                        iconRes = 2131165531;
                        break;
                    case "ic_meat":
                        iconRes = 2131165506;
                        break;
                    case "ic_milk":
                        iconRes = 2131165512;
                        break;
                    case "ic_pantry":
                        iconRes = 2131165509;
                        break;
                    case "ic_veggie":
                        iconRes = 2131165541;
                        break;
                    default:
                        iconRes = R.drawable.ic_default;
                        break;
                }
                imageView2.setImageResource(iconRes);
                // A new listener is attached on every bind, carrying this row's ingredient, so a
                // click on a recycled row reports the item it shows now.
                textImageViewHolder.itemView.setOnClickListener(new ActionClickListener(10, this, ingredient));
                return;
            }
            default:
                // Only the default branch applies a drawable and colors to the background view.
                FileListController fileListController = (FileListController) viewHolder;
                ColorPlanItem colorPlanItem = (ColorPlanItem) ((ArrayList) this.items).get(position);
                fileListController.iconView.setImageResource(colorPlanItem.iconRes);
                fileListController.titleView.setText(colorPlanItem.title);
                fileListController.subtitleView.setText(colorPlanItem.subtitle);
                // mutate() gives this row its own drawable state, so changing the fill and stroke
                // does not recolor every other view that loaded the same drawable. The resource
                // must be a GradientDrawable, or the cast throws.
                GradientDrawable gradientDrawable = (GradientDrawable) ActivityCompatDrawable.getDrawable((Context) this.context, 2131165346).mutate();
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so both color fields must hold valid color strings such as "#RRGGBB".
                gradientDrawable.setColor(Color.parseColor(colorPlanItem.fillColor));
                // The stroke width is 1.5 dp converted to pixels. The int cast drops any fraction
                // of a pixel.
                gradientDrawable.setStroke((int) DisplayUtils.dpToPx(1.5f), Color.parseColor(colorPlanItem.strokeColor));
                fileListController.backgroundView.setBackground(gradientDrawable);
                // post() queues the action on the UI thread, so it runs after this bind returns
                // rather than during it.
                fileListController.iconView.post(new DelayedAction(fileListController, 5));
                return;
        }
    }

    @Override // recycler.Adapter
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent's view-type argument is ignored, and this.viewType decides, so every row of
        // one adapter gets the same layout.
        switch (this.viewType) {
            case 0:
                // The holder keeps a reference to this adapter so that its click handler can reach
                // items.
                return new ChartViewHolder(this, UserIdProvider.inflate(viewGroup, R.layout.recycler_view_chart, viewGroup, false));
            case 1:
                View inflate = UserIdProvider.inflate(viewGroup, R.layout.recycler_view_plan_category, viewGroup, false);
                ProgramViewHolder programViewHolder = new ProgramViewHolder(inflate);
                programViewHolder.title = (TextView) inflate.findViewById(R.id.category_title);
                programViewHolder.planList = (RecyclerView) inflate.findViewById(R.id.plans_list);
                return programViewHolder;
            case 2:
                View inflate2 = UserIdProvider.inflate(viewGroup, R.layout.recycler_view_step, viewGroup, false);
                StepViewHolder stepViewHolder = new StepViewHolder(inflate2);
                stepViewHolder.titleView = (TextView) inflate2.findViewById(R.id.step_text);
                stepViewHolder.subtitleView = (TextView) inflate2.findViewById(R.id.step_number);
                stepViewHolder.imageView = (ImageView) inflate2.findViewById(R.id.step_dot);
                return stepViewHolder;
            case 3:
                View inflate3 = UserIdProvider.inflate(viewGroup, R.layout.recycler_view_text_image, viewGroup, false);
                TextImageViewHolder textImageViewHolder = new TextImageViewHolder(inflate3);
                textImageViewHolder.titleView = (TextView) inflate3.findViewById(R.id.item_title);
                textImageViewHolder.iconView = (ImageView) inflate3.findViewById(R.id.item_icon);
                return textImageViewHolder;
            default:
                View inflate4 = UserIdProvider.inflate(viewGroup, R.layout.recycler_view_icon_button, viewGroup, false);
                FileListController fileListController = new FileListController(inflate4);
                fileListController.subtitleView = (TextView) inflate4.findViewById(R.id.subtitle_text_view);
                fileListController.titleView = (TextView) inflate4.findViewById(R.id.title_text_view);
                fileListController.backgroundView = inflate4.findViewById(R.id.button_look_view);
                fileListController.iconView = (ImageView) inflate4.findViewById(R.id.button_icon_view);
                return fileListController;
        }
    }

    /**
     * The activity becomes context for every view type, so for type 1 it must also cast to the
     * nested plan listener type.
     */
    public ContentAdapter(FragmentActivity fragmentActivity, Object items, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.context = fragmentActivity;
    }

    /**
     * Fixes view type 3. The host is stored as context, which type 3 binding does not read.
     */
    public ContentAdapter(ArrayList items, ActionHandler ingredientHost) {
        this.viewType = 3;
        this.items = items;
        this.context = ingredientHost;
    }
}
