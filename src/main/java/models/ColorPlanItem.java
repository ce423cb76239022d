package models;

/**
 * One colour-coded category of the meal-plan legend: icon, title and subtitle resources, and the
 * fill and stroke colours of its badge as #rrggbb.
 */
public class ColorPlanItem {
    public final int iconRes;
    public final int title;
    public final int subtitle;
    public final String fillColor;
    public final String strokeColor;

    public ColorPlanItem(int iconRes, int title, int subtitle, String fillColor, String strokeColor) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}
