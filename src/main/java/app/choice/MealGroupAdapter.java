/*
 * Builds each month row by clearing its picture strip and adding one fixed-size, center-cropped
 * ImageView for each MealImage. Glide loads the picture when the image has an address. The
 * adapter's listener is attached to every picture at bind time, so it has to be set before rows
 * are bound to take effect on them.
 */
package app.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrolor.nootric.R;

import java.util.List;

import actions.FailureListener;
import app.gallery.MealGroup;
import app.gallery.MealImage;

/**
 * The gallery's months: a title and a strip of the month's meal pictures (the placeholder for a
 * meal without one). A tap on a picture goes to the listener, with the MealImage as the view's tag.
 */
public final class MealGroupAdapter extends ArrayAdapter<MealGroup> {
    public FailureListener listener;

    public MealGroupAdapter(Context context, List groups) {
        super(context, 0, groups);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_meal_group, parent, false);
        }
        MealGroup group = getItem(position);
        ((TextView) view.findViewById(R.id.meal_group_title)).setText(group.title);
        LinearLayout strip = view.findViewById(R.id.meal_group_images);
        // A recycled row still holds the previous month's pictures, so they are removed before
        // this month's are added.
        strip.removeAllViews();
        // This is the side of each square picture in pixels, read from the dimension resource.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.gallery_image_size);
        for (Object item : group.images) {
            MealImage image = (MealImage) item;
            ImageView picture = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap after each picture is a twelfth of its side, in integer division. For
            // example, 96 px pictures get 8 px.
            params.setMarginEnd(size / 12);
            picture.setLayoutParams(params);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (image.imageUrl != null) {
                // Glide shows the placeholder while the address loads.
                Glide.with(picture).load(image.imageUrl).placeholder(R.drawable.placeholder_meal_photo).into(picture);
            } else {
                picture.setImageResource(R.drawable.placeholder_meal_photo);
            }
            // The tag lets the one shared listener tell which meal was tapped.
            picture.setTag(image);
            picture.setOnClickListener(listener);
            strip.addView(picture);
        }
        return view;
    }
}
