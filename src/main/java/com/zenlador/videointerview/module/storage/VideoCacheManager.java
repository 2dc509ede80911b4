/*
 * Manages the video cache directory on external storage. It builds per-user file paths for
 * recorded answers and for an image, checks whether every video answer is on disk, and deletes the
 * cache. The directory is the external storage root plus NetworkConfig.cacheDirectory, and the
 * constructor creates it when the singleton is first made. clearCache removes the whole directory
 * tree and then logs the user out through UserSession.
 */
package com.zenlador.videointerview.module.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.zenlador.videointerview.controller.dto.QuestionDto;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.network.NetworkConfig;
import com.zenlador.videointerview.util.Md5Util;

import java.io.File;
import java.util.List;

public class VideoCacheManager {

	private  String cacheSubDir = NetworkConfig.cacheDirectory;

	private static VideoCacheManager instance;
	
	public VideoCacheManager(){
		this.createCacheDir();
	}

	public static VideoCacheManager getInstance() {
		if (instance == null) {
			instance = new VideoCacheManager();
		}
		return instance;
	}

	/**
	 * Files are deleted directly, while a directory is emptied depth-first before it is deleted,
	 * since delete only removes empty directories.
	 */
	private void deleteRecursively(File f) {
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else {
				if (f.isDirectory()) {
					File files[] = f.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i]);
					}
				}
				f.delete();
			}
		}
	}

	public String getImagePath(){
	  return getCacheDir()+"/"+"image.jpg";
	}
	
	public String getQuestionVideoPath(int index){
	   String userName = "";
       // Answers are keyed by the MD5 of the stored token, or by "test" when no token is saved;
       // for example, index 2 without a token gives <cacheDir>/test_quesiton_2.
       String token = PrefsManager.getInstance().getString("token");
       if( !TextUtils.isEmpty(token) ){
           userName = Md5Util.md5(token);
       }else{
           userName = "test";
       }
	    return getInstance().getCacheDir() + "/" + userName + "_quesiton_" + index;
	}
	
	/**
	 * 是否录完所有视频
	 * @return
	 */
	public boolean allQuestionsRecorded(List<QuestionDto> questions){
	    boolean res = true;
	    // Checks list positions from the first video question's parsed index to the end of the
	    // list. For example, five questions whose first video index is "2" check files 2, 3 and 4.
	    // An empty list, or a start past the end, gives true.
	    int start = this.firstVideoIndex( questions );
        for( int i = start; i < questions.size(); i++ ){
            File questionFile = new File( this.getQuestionVideoPath(i) );
            if( !questionFile.exists() ){ // 有文件不存在
                res = false;
                break;
            }
        }
	    return res;
	}
	public int firstVideoIndex( List<QuestionDto> questions ){
	    int res = 0;
        
        for( int i = 0; i < questions.size(); i++ ){
            QuestionDto qd = questions.get(i);
            if( qd.getIsVideo().equals("0") ){ // 视频类型
                // Throws NumberFormatException if index is not numeric; when no question is a
                // video question the result stays 0.
                res = Integer.parseInt(qd.getIndex());
                break;
            }
        }
	    return res;
	}
	
	public void createCacheDir(){
	    String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
	    String cacheDir = sdCard+cacheSubDir;
	    File dir = new File(cacheDir);
	    if( !dir.exists() ){
	        dir.mkdirs();
	    }
	}
	
	public String getCacheDir(){
	    String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cacheDir = sdCard+cacheSubDir;
        return cacheDir;
	}

	/**
	 * 清空缓存
	 */
	public void clearCache() {
	    String sdCard = this.getCacheDir();
		File file = new File(sdCard);
		this.deleteRecursively(file);
		// Only createCacheDir makes the directory again, and the constructor calls it just once,
		// on the first getInstance.
		UserSession.logout();
	}

}
