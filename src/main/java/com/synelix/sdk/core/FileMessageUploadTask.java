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
  private final ECFileService.UploadImessage preMessage;
  private final ECFileMessageBody fileBody;
  private final ECChatManager.OnSendMessageListener callback;
  private final ECMessage message;
  
  FileMessageUploadTask(ECFileService.UploadImessage preMessage,
    ECFileMessageBody fileBody, ECChatManager.OnSendMessageListener callback, ECMessage message)
  {
    this.preMessage = preMessage;
    this.fileBody = fileBody;
    this.callback = callback;
    this.message = message;
  }
  
  public void run()
  {
    StringBuilder temp = new StringBuilder(String.valueOf(preMessage.uploadUrl));
    temp.append("?token=").append(preMessage.token);
    
    ECLog4Util.v("ECSDK.ECFileService", "postFileMessageRequest thread: " + Thread.currentThread().getName());
    String str = ECFileService.postRequestUploadChunk(temp.toString(), fileBody
      .getLocalUrl(), false);
    try
    {
      Response result = (Response)ECFileService.getInstance().mParserImpl
        .doParser(900000, new ByteArrayInputStream(str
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
