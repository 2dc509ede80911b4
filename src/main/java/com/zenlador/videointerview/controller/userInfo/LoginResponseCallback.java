/*
 * Task callback for the login request that NotificationService starts. On a successful result it
 * caches the returned login in UserSession. If the first question is a video question and every
 * video answer file exists, it asks the service to show the upload notification.
 */
package com.zenlador.videointerview.controller.userInfo;

import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.controller.dto.QuestionDto;
import com.zenlador.videointerview.module.network.ApiResult;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.module.task.SimpleTaskListener;

class LoginResponseCallback extends SimpleTaskListener<Void, ApiResult> {

	private final NotificationService	service;

	LoginResponseCallback(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onResult(ApiResult result) {
		super.onResult(result);
		if (result != null && result.isSuccess()) {
			LoginDto login = (LoginDto) result.getData();
			UserSession.saveLoginData(login);
			for( QuestionDto qd : login.getQuestions() ){
				if( qd.getIsVideo().equals("0") ){ // 视频类型
					if( VideoCacheManager.getInstance().allQuestionsRecorded(login.getQuestions()) ){						
						service.showUploadNotification();
					}
				}
				// Only the first question is examined, because this break ends the loop whatever
				// the check above found.
				break;
			}
		}
	}
}
