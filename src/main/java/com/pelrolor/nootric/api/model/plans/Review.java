/*
 * Small value object built in code through its constructor, holding an int reference and two texts
 * for one review. It has no JSON annotations and is not Serializable.
 */
package com.pelrolor.nootric.api.model.plans;

public class Review {

    private int userDrawable;
    private String userName;
    private String userText;

    /**
     * Stores the three arguments as given, with no null or range checks. The snake_case parameters
     * feed the camelCase fields, and the setters follow the same pattern.
     */
    public Review(int user_drawable, String user_name, String user_text) {
        this.userDrawable = user_drawable;
        this.userName = user_name;
        this.userText = user_text;
    }

    public int getUserDrawable() {
        return userDrawable;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserDrawable(int user_drawable) {
        this.userDrawable = user_drawable;
    }

    public void setUserName(String user_name) {
        this.userName = user_name;
    }

    public void setUserText(String user_text) {
        this.userText = user_text;
    }

    @Override
    public String toString() {
        return "Review{" +
                "userDrawable=" + userDrawable +
                ", userName='" + userName + '\'' +
                ", userText='" + userText + '\'' +
                '}';
    }
}
