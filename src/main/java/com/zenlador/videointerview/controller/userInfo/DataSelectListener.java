/*
 * Callback that receives the DataDto chosen in a UserSession picker dialog.
 */
package com.zenlador.videointerview.controller.userInfo;

import com.zenlador.videointerview.controller.dto.DataDto;

public interface DataSelectListener {
	/**
	 * 数据已选择
	 * @param dd 数据
	 */
	void onDataSelected(DataDto dd);
}
