/*
 * This bridge is exposed to page JavaScript. callMessage takes a JSON string, reads funcNo,
 * moduleName (default "common") and childModuleName, and converts the function number into a
 * message id. It then routes an AppMsg through the engine control according to that id's message
 * type. Engine and broadcast types are sent and answer "", base-function types go through
 * callFunction with the stored context, and everything else goes through callMessage. Subclasses
 * supply transferMsgId for ids that are not framework messages.
 */
package com.jalvirex.android.app_engine.basic;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.engine.MessageService;
import com.jalvirex.android.app_engine.interfaces.IAppControl;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicJSInterface
{
   //参数
   public static final String FUNC_NO = "funcNo"; //功能号
   public static final String MODULE_NAME = "moduleName";//模块名称
   public static final String CHILD_MODULE_NAME = "childModuleName";//子模块名称

   //应用引擎控制接口，包括发送消息等调用引擎接口实现
   private IAppControl mAppControl;
   private Context mContext;

   public BasicJSInterface(Context pContext, IAppControl pAppControl)
   {
      mContext = pContext;
      mAppControl = pAppControl;
   }

   /**
    * 调用WebView 内 h5、js方法消息
    *
    * @param params 消息内容
    * @return 返回结果
    */
   @JavascriptInterface
   public final String callMessage(String params)
   {
      String result = "";
      Log.d("TKDebug", "h5 params = " + params);
      JSONObject contentJObj = null;
      String funcNo = "";
      String moduleCode = "";
      String childModuleCode = "";
      try
      {
         // formatJsonParam has already parsed the text with the same parser, so this parse gets
         // valid JSON. Empty, "undefined" or malformed input becomes "{}", which leaves funcNo as
         // "".
         params = formatJsonParam(params);
         contentJObj = new JSONObject(params);
         if (null == contentJObj)
         {
            return result;
         }

         //funcNo
         if (!contentJObj.isNull(FUNC_NO))
         {
            funcNo = contentJObj.optString(FUNC_NO);
         }
         //moduleName
         if (!contentJObj.isNull(MODULE_NAME))
         {
            moduleCode = contentJObj.optString(MODULE_NAME);
         }
         else
         {
            // isNull is true both for an absent key and for a JSON null, and either case routes to
            // "common".
            moduleCode = "common";
         }
         //childModuleName
         if (!contentJObj.isNull(CHILD_MODULE_NAME))
         {
            childModuleCode = contentJObj.optString(CHILD_MODULE_NAME);
         }
      }
      catch (JSONException ex)
      {
         Logger.error(BasicJSInterface.class, "消息内容解析异常：" + ex.getMessage());
      }

      String msgTypeAndId;
      // 功能号消息转化
      if (MessageService.queryMsgType(funcNo) == MessageService.MSG_TYPE_H5_FRAMEWORK)
      {
         msgTypeAndId = transferFrameworkMsg(funcNo);
      }
      else
      {
         msgTypeAndId = transferMsgId(funcNo);
      }
      short msgType = MessageService.queryMsgType(msgTypeAndId);
      AppMsg msg = new AppMsg(moduleCode, childModuleCode, msgTypeAndId, contentJObj);
      //按消息类型进行消息处理
      switch (msgType)
      {
         case MessageService.MSG_TYPE_ENGINE:
         case MessageService.MSG_TYPE_BROADCAST:
            mAppControl.sendMessage(msg);
            result = "";
            break;

         case MessageService.MSG_TYPE_BASE_FUNCTION:
         case MessageService.MSG_TYPE_BASE_FUNCTION_OPEN_ACC:
            result = mAppControl.callFunction(mContext, msg);
            break;

         default:
            result = mAppControl.callMessage(msg);
            break;
      }

      return result;
   }

   /**
    * 处理消息格式化
    *
    * @param jsonText 消息内容
    * @return 返回结果
    */
   private String formatJsonParam(String jsonText)
   {
      String formatString = null;
      // The empty check runs before the null check, but "".equals(null) is false, so null input
      // still reaches the second test and becomes "{}".
      if ("".equals(jsonText) || jsonText == null || "undefined".equals(jsonText))
      {
         formatString = "{}";
      }
      else
      {
         formatString = jsonText;
      }

      try
      {
         // The parsed object is discarded; the parse only proves the text is valid, and a failure
         // swaps in "{}".
         new JSONObject(formatString);
      }
      catch (JSONException e)
      {
         formatString = "{}";
      }

      return formatString;
   }

   /**
    * 将框架消息号转换成application消息号
    * @param msgTypeAndId
    * @return
    */
   private String transferFrameworkMsg(String msgTypeAndId)
   {
      // 59000 becomes 1006 and 59001 becomes 1005; any other number is returned unchanged.
      if (msgTypeAndId.equals("59000"))
      {
         return "1006";
      }
      else if (msgTypeAndId.equals("59001"))
      {
         return "1005";
      }
      else
      {
         return msgTypeAndId;
      }
   }

   /**
    * 功能号转化
    * @param msgTypeAndId  消息类型和id
    * @return 消息id
    */
   protected abstract String transferMsgId(String msgTypeAndId);
}
