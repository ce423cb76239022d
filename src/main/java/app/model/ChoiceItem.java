package app.model;

/** One card of a choice list: its texts (string resources), its icons and the value it stands for. */
public final class ChoiceItem {
    public final int title;
    public final int subtitle;
    public final int iconRes;
    public final int selectedIconRes;
    public final int value;
    public boolean selected;

    public ChoiceItem(int title, int subtitle, int iconRes, int selectedIconRes, int value) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.value = value;
    }
}
