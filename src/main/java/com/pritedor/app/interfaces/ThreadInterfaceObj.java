package com.pritedor.app.interfaces;

/**
 * 线程回调混合接口
 *
 */

public interface ThreadInterfaceObj {
    public void thread(String str);

    /**
     * This overload adds request type, mobile, md5Pwd and username to the thread name.
     */
    public void thread(String threadname, String reqType, String mobile, String md5Pwd, String username);
}
