/*
 * Turns server error codes and JSON error nodes into user-facing Chinese messages. A fixed table,
 * filled once when the class loads, maps codes to text; codes not in it fall back to the generic
 * operation-failed message, and a readable desc field from the server wins over the table.
 */
package com.quarorix.android.util;

import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误信息
 */
public final class ErrorMessages {
	/**
	 * SparseArray keyed by int code; several codes share the same text, for example 404, 401 and
	 * -10000.
	 */
	private static final SparseArray<String> errorMessages = new SparseArray<String>();
	static {
		errorMessages.put(404, "操作失败");
		errorMessages.put(-1, "请求超时");
		errorMessages.put(-2, "帐号被退出");
		errorMessages.put(-503, "服务请求异常");
		errorMessages.put(-404, "请求的服务不存在");
		errorMessages.put(-600, "该内容包含敏感词");
		errorMessages.put(-10000, "操作失败");
		errorMessages.put(-10001, "网络异常");
		errorMessages.put(-10002, "网络异常");
		errorMessages.put(400, "请求无法识别");
		errorMessages.put(401, "操作失败");
		errorMessages.put(403, "对不起,该操作没有权限");
		errorMessages.put(405, "不允许的请求");

		errorMessages.put(4100, "产品参数不合法");
		errorMessages.put(4101, "缺少参数");
		errorMessages.put(4102, "参数不合法");
		errorMessages.put(4103, "该内容含有敏感词");
		errorMessages.put(4104, "操作频繁,请稍后再试");
		errorMessages.put(4105, "对不起,该操作没有权限");

		errorMessages.put(4200, "该博客不存在");
		errorMessages.put(4201, "该博客被禁封");
		errorMessages.put(4202, "该日志已删除");
		errorMessages.put(4203, "请开通LOFTER");
		errorMessages.put(4204, "该评论已删除");
		errorMessages.put(4205, "对不起,你没有权限发表评论");
		errorMessages.put(4206, "不支持与自己聊天");
		errorMessages.put(4207, "图片操作失败");
		errorMessages.put(4208, "不支持上传音乐");
		errorMessages.put(4209, "对不起,你没有权限发表评论");
		errorMessages.put(4400, "当前没有权限参与群聊，"
				+ "\n您可能有违规行为或被屏蔽");
		errorMessages.put(4401, "当前没有权限参与群聊，"
				+ "\n请先上传头像");
		errorMessages.put(4402, "当前没有权限参与群聊，"
				+ "\n试试先发篇文章或喜欢些感情趣的内容");
		errorMessages.put(4404, "当前群聊人数已满，无法加入");

		errorMessages.put(4901, "该帐号已经存在");
		errorMessages.put(4902, "博客地址过长");
		errorMessages.put(4903, "博客地址,请重新选择");
		errorMessages.put(4904, "博客地址已存在");
		errorMessages.put(4905, "博客名称过长");

		errorMessages.put(5000, "用户名或密码错误,请重新登陆");
	}

	/**
	 * 获得错误信息
	 * 
	 * @param errorCode
	 *            错误号
	 * @param children
	 *            返回的JSON节点，可为null；有desc时优先使用desc
	 * @return 错误信息(String)
	 */
	public static String getErrorMessage(final int errorCode, JSONObject children) {
		String errorMessage = null;
		// A desc that cannot be read leaves errorMessage null, so the code table is used instead.
		// For example, code 4204 with no node gives the table's text for 4204, while an unlisted
		// code such as 9999 gives the generic message.
		if(children!=null && children.has("desc")){
			try {
				errorMessage = children.getString("desc");
			} catch (JSONException e) {
				// 解析失败时使用错误号对应的信息
			}
		}
		if (errorMessage != null) {
			return errorMessage;
		}
		if (errorMessages.get(errorCode) == null) {
			errorMessage = "操作失败";
		} else {
			errorMessage = errorMessages.get(errorCode);
		}
		return errorMessage;
	}
	
	/**
	 * 获得错误Desc
	 * 
	 * @param children
	 *            返回的JSON节点，可为null
	 * @return 错误信息(String)，无错误时为null
	 */
	public static String getErrorDesc(JSONObject children) {
		String errorMessage = null;
		if(children!=null){
			try{
				if(children.has("desc")){
					errorMessage = children.getString("desc");
				}else if(children.has("status")){
					int errorCode = children.getInt("status");
					if(errorCode!=200){
						if (errorMessages.get(errorCode) == null) {
							errorMessage = "操作失败";
						} else {
							errorMessage = errorMessages.get(errorCode);
						}
					}
				}
			}catch(JSONException e){
				
			}
		}
		return errorMessage;
	}
	
	
}
