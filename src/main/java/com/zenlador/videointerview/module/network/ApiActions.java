/*
 * Factory methods that build ready-to-send Actions against ServerConfig.baseUrl. Each sets URL,
 * method and response type, and adds parameters where the call needs them.
 */
package com.zenlador.videointerview.module.network;

import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.controller.dto.UserInfoDto;

/**
 * Server API actions
 */
public class ApiActions {

    //login
    public static final Action loginAction(String code){
        // The login code is sent under the parameter name "token". LoginDto is set as the result
        // class, so on success the data is parsed into one.
        Action action = new Action<LoginDto>();
        action.setUrl(ServerConfig.baseUrl+"login");
        action.addParam("token", code);
        action.setMethod("POST");
        action.setResponseType(ResponseType.BEAN);
        action.setResultClass(LoginDto.class);
        return action;
    }

    public static final Action updateUserInfoAction(String token,UserInfoDto dto){
        // No result class is set, so ResponseParser leaves the result's data null and only code,
        // success and message are filled. Null DTO fields are still added, since addParam filters
        // by name only.
        Action action = new Action();
        action.setUrl(ServerConfig.baseUrl+"updateUserInfo");
        action.setMethod("POST");
        action.addParam("token",token);
        action.addParam("name", dto.getName());
        action.addParam("mobile", dto.getMobile());
        action.addParam("gender", dto.getGender());
        action.addParam("birthday", dto.getBirthday());
        action.addParam("school", dto.getSchool());
        action.addParam("education", dto.getEducation());
        action.addParam("address", dto.getAddress());
        action.addParam("workexp", dto.getWorkexp());
        action.addParam("company", dto.getCompany());
        action.addParam("job", dto.getJob());
        action.setResponseType(ResponseType.BEAN);
        return action;
    }

    /**
     * The given URL is used as is, not joined to baseUrl. The IMAGE type makes the reply decode
     * into a bitmap.
     */
    public static final Action imageAction(String url) {
        Action action = new Action();
        action.setUrl(url);
        action.setMethod("GET");
        action.setResponseType(ResponseType.IMAGE);

        return action;
    }
}
