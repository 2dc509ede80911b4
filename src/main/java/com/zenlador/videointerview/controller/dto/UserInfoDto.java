/*
 * A plain bean of the candidate's profile in which every field is a String. The setters store
 * values as given, with no checks, so null and empty strings stay as they are. With Gson's default
 * mapping, as JsonUtil uses it, the field names are the JSON keys, so renaming a field changes the
 * key read or written.
 */
package com.zenlador.videointerview.controller.dto;

/**
 * The candidate's profile from the login response; gender and education hold dictionary ids.
 */
public class UserInfoDto extends BaseDto {

    private String name;
    private String mobile;
    private String gender;
    private String birthday;
    private String school;
    private String education;
    private String address;
    /**
     * UserInfoWorkExpCallback sets this to the chosen DataDto's id, not its display name. The
     * screen shows the name separately, so the label and this value differ.
     */
    private String workexp;
    private String company;
    private String job;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkexp() {
        return workexp;
    }

    public void setWorkexp(String workexp) {
        this.workexp = workexp;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
