package com.pelrolor.nootric.api.model.surveys;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A question of a nutritional form. answer_type picks the screen that asks it; can_pass lets the
 * user skip it; max_answers (null for no limit) caps a multiple choice. selectedIndex is the answer
 * a carousel page last centred, kept on the device.
 */
public class NutritionalQuestion {
    @SerializedName("question_key")
    private String questionKey;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("title_more_info")
    private String titleMoreInfo;
    @SerializedName("answer_type")
    private String answerType;
    @SerializedName("multi_answer")
    private Boolean multiAnswer;
    @SerializedName("max_answers")
    private Integer maxAnswers;
    @SerializedName("can_pass")
    private boolean canPass;
    @SerializedName("answers")
    private List<NutritionalAnswer> answers;
    private transient int selectedIndex;

    public String getQuestionKey() {
        return questionKey;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitleMoreInfo() {
        return titleMoreInfo;
    }

    public String getAnswerType() {
        return answerType;
    }

    public Boolean getMultiAnswer() {
        return multiAnswer;
    }

    public Integer getMaxAnswers() {
        return maxAnswers;
    }

    public boolean getCanPass() {
        return canPass;
    }

    public List<NutritionalAnswer> getAnswers() {
        return answers;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
