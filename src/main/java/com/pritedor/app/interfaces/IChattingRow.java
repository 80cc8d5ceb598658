package com.pritedor.app.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.synelix.sdk.im.ECMessage;
import com.pritedor.app.beans.BaseHolder;

/**
 * 会话列表项
 */
public interface IChattingRow {
    /**
     * 获得每个子项的视图类型
     *
     * @return
     */
    int getChatViewType();

    /**
     * 构建子项基本视图
     *
     * @param inflater
     * @param convertView
     * @return
     */
    View buildChatView(LayoutInflater inflater, View convertView);

    /**
     * 填充数据
     *
     * @param ctx
     * @param holder
     * @param msg
     * @param position
     */
    void buildChattingBaseData(Context ctx, BaseHolder holder, ECMessage msg, int position);
}
