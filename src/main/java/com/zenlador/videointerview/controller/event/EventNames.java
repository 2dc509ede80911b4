/*
 * String keys that name app events: login success by typed input or by scan, a finished recording,
 * a finished upload, and personal-info entry with only required or also optional fields.
 */
package com.zenlador.videointerview.controller.event;

public class EventNames
{
    // 登录成功
    public static String loginSuccessByInput = "loginSuccessByInputStr";
    public static String loginSuccessByScan = "loginSuccessByScan";
    // 一段视频录完
    public static String finishRecordVideo = "finishRecordVideo";
    // 视频上传完成
    public static String finishUploadVideo = "finishUploadVideo";
    
    public static String inputPersonInfoOnlyRequired = "inputPersonInfoOnlyRequired";
    public static String inputPersonInfoNotOnlyRequired = "inputPersonInfoNotOnlyRequired";
}
