/*
 * Holds what a login returns: the dictionary lists, start and end message texts, a logo, the
 * project, the question list and the user info. UserSession keeps one instance in memory and
 * converts it to and from JSON with JsonUtil under the "login_data" preference.
 * LoginResponseCallback and UserSession then read its questions and dictionary.
 */
package com.zenlador.videointerview.controller.dto;

import java.util.List;

public class LoginDto extends BaseDto
{

    // 字典
    private DictDto dict;

    // 消息文字结束
    private String end_text;

    // logo
    private String logo;

    // 项目
    private DataDto project;

    // 问题列表
    private List<QuestionDto> questions;

    // 消息文字开始
    private String start_text;

    // 用户信息
    private UserInfoDto userinfo;

    public DictDto getDict()
    {
        return dict;
    }

    public String getEnd_text()
    {
        return end_text;
    }

    public String getLogo()
    {
        return logo;
    }

    public DataDto getProject()
    {
        return project;
    }

    public List<QuestionDto> getQuestions()
    {
        return questions;
    }

    public String getStart_text()
    {
        return start_text;
    }

    public UserInfoDto getUserinfo()
    {
        return userinfo;
    }

    /**
     * saveLoginData and loadLoginDto call getDict().getGender() and getEducation() right after
     * storing a login, so every stored login is expected to carry a dict.
     */
    public void setDict(DictDto dict)
    {
        this.dict = dict;
    }

    public void setEnd_text(String end_text)
    {
        this.end_text = end_text;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setProject(DataDto project)
    {
        this.project = project;
    }

    public void setQuestions(List<QuestionDto> questions)
    {
        this.questions = questions;
    }

    public void setStart_text(String start_text)
    {
        this.start_text = start_text;
    }

    public void setUserinfo(UserInfoDto userinfo)
    {
        this.userinfo = userinfo;
    }
  }
