package com.zenlador.videointerview.controller.dto;

/**
 * One picker option (gender, education, work experience, project): an id and its display name.
 */
public class DataDto extends BaseDto {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
