package actions;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.GsonBuilder;

import app.diet.NavigationFragment;
import app.gallery.MealImage;
import app.meal.ImageDetailFragment;
import app.navigation.FragmentNavigator;

import timber.log.Timber;

/**
 * A listener whose work is picked by kind. 12: a tap on a picture of the meal gallery opens that
 * meal's detail (the picture's tag is its MealImage); 15/16: the chat channel marked as read, or not.
 */
public final class FailureListener implements OnSuccessListener<Object>, OnFailureListener, View.OnClickListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 15) Timber.d("Chat channel marked as read");
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (kind == 16) Timber.e(e, "Chat channel not marked as read");
    }

    @Override
    public void onClick(View view) {
        if (kind == 12) {
            NavigationFragment host = FragmentNavigator.INSTANCE.host;
            if (host != null) {
                Bundle arguments = new Bundle();
                arguments.putString("meal", new GsonBuilder().create().toJson(((MealImage) view.getTag()).meal));
                ImageDetailFragment fragment = new ImageDetailFragment();
                fragment.setArguments(arguments);
                host.showFragment(fragment, "imagedetail");
            }
        }
    }
}
