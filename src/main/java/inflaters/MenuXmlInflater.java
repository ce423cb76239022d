package inflaters;

import android.content.Context;

import androidx.appcompat.view.SupportMenuInflater;

/** Fills a popup's menu from a menu resource. */
public class MenuXmlInflater extends SupportMenuInflater {
    public MenuXmlInflater(Context context) {
        super(context);
    }
}
