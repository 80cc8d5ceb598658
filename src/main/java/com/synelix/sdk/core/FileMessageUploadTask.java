/*
 * Uploads the file of one message body to its upload slot on whatever thread runs this task, then
 * reports the result through ECFileService.postCallBack. The slot's token is appended as a query
 * parameter, and the server reply is parsed into a Response. The message status is set to SUCCESS
 * or FAILED only when a callback was given.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;

import java.io.ByteArrayInputStream;

class FileMessageUploadTask
  implements Runnable
{
  private final ECFileService.UploadImessage uploadSlot;
  private final ECFileMessageBody fileBody;
  private final ECChatManager.OnSendMessageListener callback;
  private final ECMessage message;
  
  FileMessageUploadTask(ECFileService.UploadImessage uploadSlot,
    ECFileMessageBody fileBody, ECChatManager.OnSendMessageListener callback, ECMessage message)
  {
    this.uploadSlot = uploadSlot;
    this.fileBody = fileBody;
    this.callback = callback;
    this.message = message;
  }
  
  public void run()
  {
    StringBuilder url = new StringBuilder(String.valueOf(uploadSlot.uploadUrl));
    url.append("?token=").append(uploadSlot.token);
    
    ECLog4Util.v("ECSDK.ECFileService", "postFileMessageRequest thread: " + Thread.currentThread().getName());
    String reply = ECFileService.postRequestUploadChunk(url.toString(), fileBody
      .getLocalUrl(), false);
    try
    {
      // Any exception from a null reply, from parsing or from the cast to Response lands in the
      // catch. A parsed reply marks the message SUCCESS whatever statusCode it holds, and that
      // code and statusMsg are passed on in the ECError.
      Response result = (Response)ECFileService.getInstance().mParserImpl
        .doParser(900000, new ByteArrayInputStream(reply
        .getBytes()));
      if (callback != null)
      {
        message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        ECFileService.postCallBack(new ECError(result.statusCode, result.statusMsg), message, callback);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (callback != null)
      {
        message.setMsgStatus(ECMessage.MessageStatus.FAILED);
        ECFileService.postCallBack(
          new ECError(String.valueOf(170016), "网络错误请稍后重试"), 
          message, 
          callback);
      }
    }
  }
}
