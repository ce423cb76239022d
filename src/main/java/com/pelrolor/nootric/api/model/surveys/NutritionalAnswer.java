package com.pelrolor.nootric.api.model.surveys;

import com.google.gson.annotations.SerializedName;

/**
 * A possible answer to a nutritional question. free_text_type ("none", "text", "textarea") asks
 * for the user's own words, kept in freeText; extra_question is asked when the answer is chosen.
 * selected is the user's choice, kept on the device.
 */
public class NutritionalAnswer {
    @SerializedName("answer_key")
    private String answerKey;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("category_key")
    private String categoryKey;
    @SerializedName("free_text_type")
    private String freeTextType;
    @SerializedName("free_text_placeholder")
    private String freeTextPlaceHolder;
    @SerializedName("extra_question")
    private NutritionalQuestion extraQuestion;
    private transient String freeText;
    private transient boolean selected;

    public String getAnswerKey() {
        return answerKey;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getFreeTextType() {
        return freeTextType;
    }

    public String getFreeTextPlaceHolder() {
        return freeTextPlaceHolder;
    }

    public NutritionalQuestion getExtraQuestion() {
        return extraQuestion;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
