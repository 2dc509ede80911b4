/*
 * One interview question held as plain strings: the text, its index, a time value and an isVideo
 * flag. LoginResponseCallback and VideoCacheManager treat an isVideo of "0" as a video question,
 * and firstVideoIndex parses index as an int.
 */
package com.zenlador.videointerview.controller.dto;

public class QuestionDto extends BaseDto
{
    private String isVideo;
    private String question;
    private String index;
    private String time;
    public String getIsVideo() {
        return isVideo;
    }
    public String getQuestion() {
        return question;
    }
    public String getIndex() {
        return index;
    }
    public String getTime() {
        return time;
    }
    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }
    public void setQuestion(String question) {
        this.question = question;
    }
    public void setIndex(String index) {
        this.index = index;
    }
    public void setTime(String time) {
        this.time = time;
    }
}
