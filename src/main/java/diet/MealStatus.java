package diet;

/** The state of a meal of the diet: done is 1 once eaten, 0 when skipped, null when not marked. */
public class MealStatus {
    public Integer done;
}
