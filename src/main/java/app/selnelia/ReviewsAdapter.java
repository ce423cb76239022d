package app.selnelia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.DietDescriptor;
import com.pelrolor.nootric.api.model.plans.ExampleRecipe;
import com.pelrolor.nootric.api.model.plans.Review;
import com.pelrolor.nootric.api.model.recipes.ShopItem;

import java.util.List;

import app.callbacks.ClickDispatcher;
import util.UserIdProvider;

/**
 * One row per item of recipes; the kind fixes the item type: 0 a plan's example recipes, 1 a
 * recipe's shop items, 2 past diets (a tap opens the diet's details), 3 the plan wall's reviews.
 */
public final class ReviewsAdapter extends RecyclerView.Adapter {
    public final int kind;
    public List recipes;

    public ReviewsAdapter() {
        this(null, 0);
    }

    public ReviewsAdapter(List items, int kind) {
        this.recipes = items;
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        return recipes == null ? 0 : recipes.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(UserIdProvider.inflate(parent, R.layout.item_review, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ImageView image = view.findViewById(R.id.review_image);
        TextView title = view.findViewById(R.id.review_title);
        TextView text = view.findViewById(R.id.review_text);
        Object item = recipes.get(position);
        switch (kind) {
            case 1:
                image.setVisibility(View.GONE);
                title.setText(((ShopItem) item).getFormattedString());
                text.setVisibility(View.GONE);
                break;
            case 2:
                DietDescriptor diet = (DietDescriptor) item;
                com.bumptech.glide.Glide.with(image).load(diet.image_url).into(image);
                title.setText(diet.title);
                text.setText(diet.description);
                view.setOnClickListener(new ClickDispatcher(diet, 21));
                break;
            case 3:
                Review review = (Review) item;
                image.setImageResource(review.getUserDrawable());
                title.setText(review.getUserName());
                text.setText(review.getUserText());
                break;
            default:
                ExampleRecipe recipe = (ExampleRecipe) item;
                com.bumptech.glide.Glide.with(image).load(recipe.getPicture()).into(image);
                title.setText(recipe.getTitle());
                text.setText(recipe.getTime());
                break;
        }
    }
}
