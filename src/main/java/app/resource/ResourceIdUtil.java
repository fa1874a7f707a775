/*
 * Looks up a resource id by name and type inside the app's own package, returning 0 when none
 * matches or when the lookup throws (for example on a null context), which is logged.
 */
package app.resource;

import android.content.Context;

import app.config.SdkConfig;

import app.log.Logger;

/**
 * 资源id工具类
 */
public class ResourceIdUtil {
	
	private static final String TAG = ResourceIdUtil.class.getSimpleName();
	private static Boolean DEBUG = SdkConfig.DEBUG;
	
	/**
	 * 根据资源文件名获取资源id，失败时返回0
	 * @param defType 资源类型：drawable，layout，id等
	 * @param name 资源名
	 */
	public static int getResourceId(Context context, String defType, String name){
		int id = 0;
		try{
			id = context.getResources().getIdentifier(name, defType, context.getPackageName());
		}catch(Exception e){
			Logger.error(TAG, "获取"+defType+"《"+name+"》失败！\n" + e.toString(), DEBUG);
		}
		return id;
	}
}
