/*
 * Holds the views of one chart row, each looked up once by id in the constructor so that
 * ContentAdapter can fill them on every bind without searching the layout again. ContentAdapter
 * sets owner while binding the row. The click handler reads owner together with the adapter's
 * items to find the row's position in its list.
 */
package app.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.github.mikephil.charting.charts.LineChart;

import actions.FailureListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ChartViewHolder extends ViewHolder implements View.OnClickListener {
    public final ContentAdapter adapter;
    public final ImageView icon;
    public final LineChart chart;
    public final TextView valueText;
    public final TextView titleText;
    public final Button actionButton;
    public final TextView subtitleText;
    public final View divider;
    public final TextView descriptionText;
    public final View container;
    /** The list showing this row, set when the row is bound. */
    public RecyclerView owner;

    /**
     * findViewById returns null for an id the layout lacks, and casting null succeeds, so a
     * missing view only shows up when binding code uses that field.
     */
    public ChartViewHolder(ContentAdapter contentAdapter, View view) {
        super(view);
        this.adapter = contentAdapter;
        this.icon = (ImageView) view.findViewById(R.id.chart_icon);
        this.chart = (LineChart) view.findViewById(R.id.activation_chart);
        this.valueText = (TextView) view.findViewById(R.id.chart_value);
        this.titleText = (TextView) view.findViewById(R.id.chart_title);
        this.actionButton = (Button) view.findViewById(R.id.chart_action);
        this.subtitleText = (TextView) view.findViewById(R.id.chart_subtitle);
        this.divider = view.findViewById(R.id.chart_divider);
        this.descriptionText = (TextView) view.findViewById(R.id.chart_description);
        this.container = view.findViewById(R.id.chart_content);
    }

    /**
     * Does nothing unless both the adapter's items and owner are set, so a click before the first
     * bind is ignored.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The adapter's items object must be a FailureListener or null here; any other type makes
        // this cast throw.
        FailureListener failureListener = (FailureListener) this.adapter.items;
        if (failureListener != null) {
            // owner stays null until ContentAdapter.onBindViewHolder has run for this holder.
            RecyclerView recyclerView = this.owner;
            if (recyclerView != null) {
                recyclerView.getChildAdapterPosition(this.itemView);
            }
        }
    }
}
