package com.welveto.custom.base;

/**
 * A question with its answer in the help list.
 */
public class FeedBackInfo {
    public long id;
    public String title;
    public String answer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
