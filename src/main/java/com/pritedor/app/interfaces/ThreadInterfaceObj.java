package com.pritedor.app.interfaces;

/**
 * 线程回调混合接口
 *
 */

public interface ThreadInterfaceObj {
    public void thread(String url);

    /**
     * This overload also takes an order's money, id, name and title.
     */
    public void thread(String url, String money, String orderId, String name, String title);
}
