/*
 * Holds the two lookup lists, education and gender, as id/name DataDto entries that UserSession
 * reads to fill pickers and to turn ids into names.
 */
package com.zenlador.videointerview.controller.dto;

import java.util.List;

public class DictDto extends BaseDto {

    // 教育
    private List<DataDto> education;
    // 性别
    private List<DataDto> gender;

    public List<DataDto> getEducation() {
        return education;
    }

    public List<DataDto> getGender() {
        return gender;
    }

    public void setEducation(List<DataDto> education) {
        this.education = education;
    }

    public void setGender(List<DataDto> gender) {
        this.gender = gender;
    }

}
