package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;

import app.callbacks.TaskCallback;
import app.diet.UserSession;

/**
 * The profile tab: the user's picture, name, e-mail and plan, the weight card (chart, BMI, last
 * weight, goal and the add button) and the rows of data and settings. TaskCallback 3 fills it each
 * time the user is loaded, so a refreshed user rebuilds it.
 */
public class ProfileFragment extends SettingsFragment {
    public View imageContainer;
    public ImageView profileImage;
    public View avatarOverlay;
    public View infoContainer;
    public TextView nameText;
    public TextView emailText;
    public TextView dietPlanText;
    public View weightCard;
    public LineChart weightChart;
    public View chartLabel;
    public TextView bmiText;
    public TextView weightText;
    public TextView goalText;
    public Button weightButton;
    public ViewGroup rowContainer;
    /** The line between the height and the gender rows. */
    public View divider;
    private final TaskCallback userCallback = new TaskCallback(this, 3);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NootricApplication.trackScreen("Profile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        imageContainer = view.findViewById(R.id.profile_image_container);
        profileImage = view.findViewById(R.id.profile_image);
        avatarOverlay = view.findViewById(R.id.profile_avatar_overlay);
        infoContainer = view.findViewById(R.id.profile_info);
        nameText = view.findViewById(R.id.profile_name);
        emailText = view.findViewById(R.id.profile_email);
        dietPlanText = view.findViewById(R.id.profile_plan_text);
        weightCard = view.findViewById(R.id.profile_weight_card);
        weightChart = view.findViewById(R.id.profile_weight_chart);
        chartLabel = view.findViewById(R.id.profile_chart_label);
        bmiText = view.findViewById(R.id.profile_bmi);
        weightText = view.findViewById(R.id.profile_weight);
        goalText = view.findViewById(R.id.profile_goal);
        weightButton = view.findViewById(R.id.profile_weight_button);
        rowContainer = view.findViewById(R.id.profile_rows);
        divider = new View(requireContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.secondaryText);
        // Called at once when the user is already loaded, and again at each refresh of the user.
        UserSession.INSTANCE.whenUserAvailable(userCallback);
        return view;
    }

    @Override
    public void onDestroyView() {
        UserSession.INSTANCE.getCallbacks().remove(userCallback);
        super.onDestroyView();
    }

    /** The profile tab is shown (GamingFragment): the profile is built again from the kept user. */
    public void showUser() {
        if (getView() != null) UserSession.INSTANCE.whenUserAvailable(userCallback);
    }

    /** Shows the weight card as loading until its weights arrive. */
    public void loadWeights() {
        weightChart.clear();
        weightChart.setNoDataText(getString(R.string.loading));
        weightCard.setVisibility(View.VISIBLE);
    }

    /** A section title of the rows. */
    public View createHeader(int titleId) {
        TextView header = (TextView) getLayoutInflater().inflate(R.layout.profile_header, rowContainer, false);
        header.setText(titleId);
        return header;
    }

    /**
     * A row: icon, title, value (hidden when null) and the end icon (none when null). A row
     * without a listener does not react to taps.
     */
    public View createRow(Integer iconId, Integer actionIconId, String title, String value, View.OnClickListener listener) {
        View row = getLayoutInflater().inflate(R.layout.profile_row, rowContainer, false);
        ImageView icon = row.findViewById(R.id.profile_row_icon);
        if (iconId != null) {
            icon.setImageResource(iconId);
        }
        ((TextView) row.findViewById(R.id.profile_row_title)).setText(title);
        TextView valueText = row.findViewById(R.id.profile_row_value);
        if (value != null) {
            valueText.setText(value);
        } else {
            valueText.setVisibility(View.GONE);
        }
        ImageView action = row.findViewById(R.id.profile_row_action);
        if (actionIconId != null) {
            action.setImageResource(actionIconId);
        } else {
            action.setVisibility(View.GONE);
        }
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        return row;
    }
}
