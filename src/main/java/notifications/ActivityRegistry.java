package notifications;

import android.os.Bundle;

/**
 * What a tapped push carries in its extras that decides where the app opens: the push "type"
 * (e.g. new_message) and, for a "notification", its "category" (e.g. meals). Either is null when
 * the push has none.
 */
public final class ActivityRegistry {
    public final String type;
    public final String category;

    public ActivityRegistry(String type, String category) {
        this.type = type;
        this.category = category;
    }

    public static ActivityRegistry parse(Bundle extras) {
        return new ActivityRegistry(extras.getString("type"), extras.getString("category"));
    }
}
