/*
 * Holds one question-and-answer record as plain strings, with a getter and setter for each field
 * and no logic. Its two times, createTime and readTime, are stored as text in whatever form they
 * are set, so callers must parse them before doing any arithmetic.
 */
package com.obtenix.zyj.bean;

public class AnswerInfoBean {

    private String questionTitle;
    private String question;
    private String answer;
    private String answerIcon;
    /**
     * A string, unlike the long createTime fields of other beans here, so formatting it needs a
     * parse step first.
     */
    private String createTime;
    /**
     * Stays null until set.
     */
    private String readTime;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerIcon() {
        return answerIcon;
    }

    public void setAnswerIcon(String answerIcon) {
        this.answerIcon = answerIcon;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
