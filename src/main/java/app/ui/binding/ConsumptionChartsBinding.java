/*
 * Collects typed references to the views of the consumption-charts layout: three bar charts, two
 * MixedCircleChart views, rows of image buttons, panels, legend labels and a set of value and
 * date-range text views. inflate builds the layout from LayoutIds.consumptionCharts and passes it
 * to bind, which can also wrap an already inflated view. bind resolves each child by its ViewIds
 * constant in a fixed order and throws NullPointerException naming the first absent ID. It then
 * calls the private constructor with every reference. The layout root is a ScrollView, so
 * getRootView returns that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

import com.github.mikephil.charting.charts.BarChart;
import com.valnoria.safedrink.consumption.view.MixedCircleChart;

public final class ConsumptionChartsBinding {
    /**
     * Layout root, typed as ScrollView. bind casts the supplied root to this type when it builds
     * the instance, after all child lookups.
     */
    private final ScrollView rootView;

    /**
     * Holds the view found under ViewIds.barChartWeek. The field name does not carry that suffix,
     * so check bind rather than the name to see which chart this is.
     */
    public final BarChart barChart;
    /**
     * Holds the view found under ViewIds.barChartMonth, passed as the third constructor argument
     * right after barChart.
     */
    public final BarChart barChart2;
    /**
     * The legend container and each of its three labels are separate required lookups in bind.
     * Removing any one of them from the layout makes bind throw.
     */
    public final LinearLayout legendLayout;
    public final TextView legendLabel1;
    public final TextView legendLabel2;
    public final TextView legendLabel3;
    /**
     * iconHeader and titleText are looked up right after the legend labels, under IDs of the same
     * names.
     */
    public final ImageView iconHeader;
    public final TextView titleText;
    /**
     * buttonFirst to buttonThird and buttonAction1 to buttonAction3 are six fields of the same
     * type. The constructor call in bind must list them in parameter order, or they land in the
     * wrong fields without any compile error.
     */
    public final ImageButton buttonFirst;
    public final ImageButton buttonSecond;
    public final ImageButton buttonThird;
    /**
     * Three LinearLayout panels, looked up under ViewIds.panelOne to ViewIds.panelThree
     * immediately after the first three buttons.
     */
    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;

    /**
     * Circle chart of the module's own MixedCircleChart type. If the layout declares this ID on
     * any other view class, the cast in bind fails with ClassCastException.
     */
    public final MixedCircleChart circleChart1;

    /**
     * Second circle chart, looked up under ViewIds.circleChart2 directly after the first one.
     */
    public final MixedCircleChart circleChart2;
    /**
     * Third bar chart, from ViewIds.barChartYear. It is looked up after the circle charts, while
     * barChart and barChart2 are the first two lookups in bind.
     */
    public final BarChart barChartYear;
    public final ImageButton buttonAction1;
    public final ImageButton buttonAction2;
    public final ImageButton buttonAction3;
    /**
     * Footer icon, the last lookup before the numbered value texts.
     */
    public final ImageView iconFooter;
    /**
     * textValue1 to textValue10 are filled from ViewIds.chartValue1 to chartValue10, matched one
     * to one by number. Field names and ID names differ, so search for chartValue when tracing
     * these to the layout.
     */
    public final TextView textValue1;
    public final TextView textValue2;
    public final TextView textValue3;
    public final TextView textValue4;
    public final TextView textValue5;
    public final TextView textValue6;
    public final TextView textValue7;
    public final TextView textValue8;
    public final TextView textValue9;
    public final TextView textValue10;
    /**
     * dateRangeText, dateRangeText1 and dateRangeText2 come from IDs of the same names, and each
     * is required.
     */
    public final TextView dateRangeText;
    public final TextView dateRangeText1;
    public final TextView dateRangeText2;
    /**
     * These six TextViews keep the tv prefix of their IDs. tvRollOver and tvRollOver1 are separate
     * views with separate IDs, not one view bound twice.
     */
    public final TextView tvAddLiter;
    public final TextView tvTotalConsumption;
    public final TextView tvRollOver;
    public final TextView tvUsedLiters;
    public final TextView tvTotalWaterConsumption;
    public final TextView tvRollOver1;

    /**
     * Private so that bind is the only way in. Every reference is taken by position, and with this
     * many TextView and ImageButton parameters in a row, reordering either this list or the call
     * in bind compiles yet assigns views to the wrong fields.
     */
    private ConsumptionChartsBinding(ScrollView rootView, BarChart barChart, BarChart barChart2,
            LinearLayout legendLayout, TextView legendLabel1, TextView legendLabel2, TextView legendLabel3,
            ImageView iconHeader, TextView titleText, ImageButton buttonFirst, ImageButton buttonSecond,
            ImageButton buttonThird, LinearLayout panelOne, LinearLayout panelTwo, LinearLayout panelThree,
            MixedCircleChart circleChart1, MixedCircleChart circleChart2, BarChart barChartYear, ImageButton buttonAction1,
            ImageButton buttonAction2, ImageButton buttonAction3, ImageView iconFooter, TextView textValue1,
            TextView textValue2, TextView textValue3, TextView textValue4, TextView textValue5, TextView textValue6,
            TextView textValue7, TextView textValue8, TextView textValue9, TextView textValue10,
            TextView dateRangeText, TextView dateRangeText1, TextView dateRangeText2, TextView tvAddLiter,
            TextView tvTotalConsumption, TextView tvRollOver, TextView tvUsedLiters, TextView tvTotalWaterConsumption, TextView tvRollOver1) {
        this.rootView = rootView;
        this.barChart = barChart;
        this.barChart2 = barChart2;
        this.legendLayout = legendLayout;
        this.legendLabel1 = legendLabel1;
        this.legendLabel2 = legendLabel2;
        this.legendLabel3 = legendLabel3;
        this.iconHeader = iconHeader;
        this.titleText = titleText;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.buttonThird = buttonThird;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.circleChart1 = circleChart1;
        this.circleChart2 = circleChart2;
        this.barChartYear = barChartYear;
        this.buttonAction1 = buttonAction1;
        this.buttonAction2 = buttonAction2;
        this.buttonAction3 = buttonAction3;
        this.iconFooter = iconFooter;
        this.textValue1 = textValue1;
        this.textValue2 = textValue2;
        this.textValue3 = textValue3;
        this.textValue4 = textValue4;
        this.textValue5 = textValue5;
        this.textValue6 = textValue6;
        this.textValue7 = textValue7;
        this.textValue8 = textValue8;
        this.textValue9 = textValue9;
        this.textValue10 = textValue10;
        this.dateRangeText = dateRangeText;
        this.dateRangeText1 = dateRangeText1;
        this.dateRangeText2 = dateRangeText2;
        this.tvAddLiter = tvAddLiter;
        this.tvTotalConsumption = tvTotalConsumption;
        this.tvRollOver = tvRollOver;
        this.tvUsedLiters = tvUsedLiters;
        this.tvTotalWaterConsumption = tvTotalWaterConsumption;
        this.tvRollOver1 = tvRollOver1;
    }

    public ScrollView getRootView() {
        return rootView;
    }

    /**
     * parent plays two roles. inflate uses it only to build layout parameters and does not attach,
     * then addView attaches once when attach is true. With attach true, parent must be non-null.
     */
    public static ConsumptionChartsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(LayoutIds.consumptionCharts, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    /**
     * Lookups run top to bottom and the first null one throws, so the message names the earliest
     * missing ID in this order. Reordering the blocks changes which ID a broken layout reports,
     * but not the result for a complete layout.
     */
    public static ConsumptionChartsBinding bind(View root) {
        // The locals barChartWeek and barChartMonth follow the ID names. They end up in the fields
        // barChart and barChart2.
        int id = ViewIds.barChartWeek;
        BarChart barChartWeek = (BarChart) ViewFinder.findChildViewById(root, id);
        if (barChartWeek == null) {
            // getResourceName turns the numeric ID into its resource name for the message. It runs
            // only on the failure path.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.barChartMonth;
        BarChart barChartMonth = (BarChart) ViewFinder.findChildViewById(root, id);
        if (barChartMonth == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The legend container and its labels are checked before the header icon and title.
        id = ViewIds.legendLayout;
        LinearLayout legendLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);
        if (legendLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.legendLabel1;
        TextView legendLabel1 = (TextView) ViewFinder.findChildViewById(root, id);
        if (legendLabel1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.legendLabel2;
        TextView legendLabel2 = (TextView) ViewFinder.findChildViewById(root, id);
        if (legendLabel2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.legendLabel3;
        TextView legendLabel3 = (TextView) ViewFinder.findChildViewById(root, id);
        if (legendLabel3 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconHeader;
        ImageView iconHeader = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.titleText;
        TextView titleText = (TextView) ViewFinder.findChildViewById(root, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // First button row. Each lookup is cast to ImageButton, so the layout must declare these
        // IDs on ImageButton or a subclass of it.
        id = ViewIds.buttonFirst;
        ImageButton buttonFirst = (ImageButton) ViewFinder.findChildViewById(root, id);
        if (buttonFirst == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.buttonSecond;
        ImageButton buttonSecond = (ImageButton) ViewFinder.findChildViewById(root, id);
        if (buttonSecond == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.buttonThird;
        ImageButton buttonThird = (ImageButton) ViewFinder.findChildViewById(root, id);
        if (buttonThird == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Panels are resolved after all three first-row buttons, so a missing button is reported
        // before a missing panel.
        id = ViewIds.panelOne;
        LinearLayout panelOne = (LinearLayout) ViewFinder.findChildViewById(root, id);
        if (panelOne == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.panelTwo;
        LinearLayout panelTwo = (LinearLayout) ViewFinder.findChildViewById(root, id);
        if (panelTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.panelThree;
        LinearLayout panelThree = (LinearLayout) ViewFinder.findChildViewById(root, id);
        if (panelThree == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The circle charts use the module's MixedCircleChart class, so an ID placed on a stock
        // chart view fails at this cast.
        id = ViewIds.circleChart1;
        MixedCircleChart circleChart1 = (MixedCircleChart) ViewFinder.findChildViewById(root, id);
        if (circleChart1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.circleChart2;
        MixedCircleChart circleChart2 = (MixedCircleChart) ViewFinder.findChildViewById(root, id);
        if (circleChart2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The year chart is looked up here instead of beside the week and month charts. Its block
        // can move freely, since only the constructor call fixes which field it fills.
        id = ViewIds.barChartYear;
        BarChart barChartYear = (BarChart) ViewFinder.findChildViewById(root, id);
        if (barChartYear == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Second button row, stored in buttonAction1 to buttonAction3 and checked like the first
        // row.
        id = ViewIds.buttonAction1;
        ImageButton buttonAction1 = (ImageButton) ViewFinder.findChildViewById(root, id);
        if (buttonAction1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.buttonAction2;
        ImageButton buttonAction2 = (ImageButton) ViewFinder.findChildViewById(root, id);
        if (buttonAction2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.buttonAction3;
        ImageButton buttonAction3 = (ImageButton) ViewFinder.findChildViewById(root, id);
        if (buttonAction3 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.iconFooter;
        ImageView iconFooter = (ImageView) ViewFinder.findChildViewById(root, id);
        if (iconFooter == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // chartValue1 through chartValue10 map to textValue1 through textValue10. Keep the numbers
        // aligned when adding or removing a value view.
        id = ViewIds.chartValue1;
        TextView textValue1 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue2;
        TextView textValue2 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue3;
        TextView textValue3 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue3 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue4;
        TextView textValue4 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue4 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue5;
        TextView textValue5 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue5 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue6;
        TextView textValue6 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue6 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue7;
        TextView textValue7 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue7 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue8;
        TextView textValue8 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue8 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue9;
        TextView textValue9 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue9 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.chartValue10;
        TextView textValue10 = (TextView) ViewFinder.findChildViewById(root, id);
        if (textValue10 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The three date-range texts are required like the rest. None of them is optional, even
        // though they have similar roles.
        id = ViewIds.dateRangeText;
        TextView dateRangeText = (TextView) ViewFinder.findChildViewById(root, id);
        if (dateRangeText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.dateRangeText1;
        TextView dateRangeText1 = (TextView) ViewFinder.findChildViewById(root, id);
        if (dateRangeText1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.dateRangeText2;
        TextView dateRangeText2 = (TextView) ViewFinder.findChildViewById(root, id);
        if (dateRangeText2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The tv-prefixed texts are the final six lookups.
        id = ViewIds.tvAddLiter;
        TextView tvAddLiter = (TextView) ViewFinder.findChildViewById(root, id);
        if (tvAddLiter == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.tvTotalConsumption;
        TextView tvTotalConsumption = (TextView) ViewFinder.findChildViewById(root, id);
        if (tvTotalConsumption == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.tvRollOver;
        TextView tvRollOver = (TextView) ViewFinder.findChildViewById(root, id);
        if (tvRollOver == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.tvUsedLiters;
        TextView tvUsedLiters = (TextView) ViewFinder.findChildViewById(root, id);
        if (tvUsedLiters == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.tvTotalWaterConsumption;
        TextView tvTotalWaterConsumption = (TextView) ViewFinder.findChildViewById(root, id);
        if (tvTotalWaterConsumption == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // tvRollOver1 is the last required lookup, so once it passes, every child reference is
        // known to be non-null.
        id = ViewIds.tvRollOver1;
        TextView tvRollOver1 = (TextView) ViewFinder.findChildViewById(root, id);
        if (tvRollOver1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Arguments follow the constructor, not the field names: barChartWeek and barChartMonth go
        // second and third. The ScrollView cast of root comes first and throws ClassCastException
        // if the layout root has another type.
        return new ConsumptionChartsBinding((ScrollView) root, barChartWeek, barChartMonth, legendLayout, legendLabel1,
                legendLabel2, legendLabel3, iconHeader, titleText, buttonFirst, buttonSecond, buttonThird, panelOne,
                panelTwo, panelThree, circleChart1, circleChart2, barChartYear, buttonAction1, buttonAction2,
                buttonAction3, iconFooter, textValue1, textValue2, textValue3, textValue4, textValue5, textValue6,
                textValue7, textValue8, textValue9, textValue10, dateRangeText, dateRangeText1, dateRangeText2, tvAddLiter,
                tvTotalConsumption, tvRollOver, tvUsedLiters, tvTotalWaterConsumption, tvRollOver1);
    }
}
