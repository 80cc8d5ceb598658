/*
 * Sends and receives text and file messages with one peer whose account arrives as the userID
 * extra. Outgoing messages are added to the shared list before the SDK sends them, and
 * send-completion callbacks refresh the list so each row shows its current status. Incoming
 * messages are kept only when their session id matches the peer. The adapter maps each message to
 * one of four row types by kind and direction, and the chat-receive listener is cleared on
 * destroy.
 */
package com.pritedor.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.beans.BaseHolder;
import com.pritedor.app.interfaces.IChattingRow;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.group.ECGroupNotice;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字咨询：与顾问（userID，其通讯账号）收发文字和文件
 */
public class ChatActivity extends BaseActivity implements OnClickListener, OnChatReceiveListener,
		ECChatManager.OnSendMessageListener {

	/**
	 * Request code that ties the file picker's result back to onActivityResult.
	 */
	private static final int REQUEST_FILE = 1;

	private String userID;
	private String userName;
	private EditText mContentEt;
	/**
	 * Holds sent and received messages in arrival order; the adapter reads it directly, so every
	 * change must be followed by notifyDataSetChanged.
	 */
	private final List<ECMessage> mMessages = new ArrayList<ECMessage>();
	private ChattingListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		// userID is used as both recipient and session id; userName only sets the title.
		userID = getIntent().getStringExtra("userID");
		userName = getIntent().getStringExtra("userName");
		((TextView) findViewById(R.id.tv_title)).setText(userName);
		mContentEt = (EditText) findViewById(R.id.chatting_content_et);
		findViewById(R.id.bt_return).setOnClickListener(this);
		findViewById(R.id.chatting_send_btn).setOnClickListener(this);
		findViewById(R.id.chatting_attach_btn).setOnClickListener(this);
		mAdapter = new ChattingListAdapter();
		((ListView) findViewById(R.id.chatting_history_lv)).setAdapter(mAdapter);
		ECDevice.setOnChatReceiveListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.chatting_send_btn:
			// Whitespace-only input counts as empty and is not sent.
			String text = mContentEt.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setBody(new ECTextMessageBody(text));
			send(msg);
			mContentEt.setText("");
			break;
		case R.id.chatting_attach_btn:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, REQUEST_FILE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, cancellations and results without a Uri.
		if (requestCode != REQUEST_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// Copy or body errors are reported with a toast, and nothing is added to the list.
		try {
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
			msg.setBody(new ECFileMessageBody(localPath(data.getData())));
			send(msg);
		} catch (Exception e) {
			Toast.makeText(this, "文件读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 选中文件的本地路径：content:// 的文件先复制到缓存目录 */
	private String localPath(Uri uri) throws Exception {
		// file Uris already name a local path; other schemes are read through the content
		// resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// The cache copy is named after the Uri's last path segment, so two picks with the same
		// segment overwrite the same copy.
		File file = new File(getCacheDir(), uri.getLastPathSegment());
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.getPath();
	}

	private void send(ECMessage msg) {
		msg.setTo(userID);
		msg.setSessionId(userID);
		// The message is listed before sendMessage so it appears at once with its sending status;
		// the completion callback later redraws it.
		mMessages.add(msg);
		mAdapter.notifyDataSetChanged();
		ECDevice.getECChatManager().sendMessage(msg, this);
	}

	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {
		// Only file messages get a toast, showing the error's message text; text messages show
		// their status in the row.
		if (message.getType() == ECMessage.Type.FILE) {
			Toast.makeText(this, error.errorMsg, Toast.LENGTH_SHORT).show();
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnReceivedMessage(ECMessage message) {
		// Messages from other sessions, or with no session id, are dropped.
		if (message.getSessionId() != null && message.getSessionId().equals(userID)) {
			mMessages.add(message);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnReceiveGroupNoticeMessage(ECGroupNotice notice) {
	}

	@Override
	protected void onDestroy() {
		if (ECDevice.isInitialized()) {
			ECDevice.setOnChatReceiveListener(null);
		}
		super.onDestroy();
	}

	/** 会话列表：收到/发出的文字和文件各一种列表项 */
	private class ChattingListAdapter extends BaseAdapter {

		/**
		 * The array index equals the value getItemViewType returns, so rows[i] is the row for type
		 * i.
		 */
		private final IChattingRow[] rows = { new ChattingRow(0, R.layout.chatting_item_from),
				new ChattingRow(1, R.layout.chatting_item_to), new ChattingRow(2, R.layout.chatting_item_file_from),
				new ChattingRow(3, R.layout.chatting_item_file_to) };

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public ECMessage getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return rows.length;
		}

		@Override
		public int getItemViewType(int position) {
			ECMessage msg = getItem(position);
			// File adds 2 and sent adds 1: a received text is 0, a sent text 1, a received file 2
			// and a sent file 3.
			return (msg.getType() == ECMessage.Type.FILE ? 2 : 0)
					+ (msg.getDirection() == ECMessage.Direction.SEND ? 1 : 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IChattingRow row = rows[getItemViewType(position)];
			// The row reuses convertView only when its holder's type matches, otherwise it
			// inflates a fresh view with a new holder as its tag.
			View view = row.buildChatView(LayoutInflater.from(ChatActivity.this), convertView);
			row.buildChattingBaseData(ChatActivity.this, (BaseHolder) view.getTag(), getItem(position), position);
			return view;
		}
	}

	/** 一种列表项：布局及其填充；发出的消息显示发送状态 */
	private static class ChattingRow implements IChattingRow {

		private final int type;
		private final int layoutId;

		ChattingRow(int type, int layoutId) {
			this.type = type;
			this.layoutId = layoutId;
		}

		@Override
		public int getChatViewType() {
			return type;
		}

		@Override
		public View buildChatView(LayoutInflater inflater, View convertView) {
			if (convertView != null && ((BaseHolder) convertView.getTag()).getType() == type) {
				return convertView;
			}
			View view = inflater.inflate(layoutId, null);
			BaseHolder holder = new BaseHolder(type);
			holder.setBaseView(view);
			holder.setContentTv((TextView) view.findViewById(R.id.chatting_content_itv));
			holder.setStateTv((TextView) view.findViewById(R.id.chatting_state_tv));
			view.setTag(holder);
			return view;
		}

		@Override
		public void buildChattingBaseData(Context ctx, BaseHolder holder, ECMessage msg, int position) {
			// Any body that is not a file body is treated as text.
			if (msg.getBody() instanceof ECFileMessageBody) {
				holder.getContentTv().setText("[文件] " + ((ECFileMessageBody) msg.getBody()).getFileName());
			} else {
				holder.getContentTv().setText(((ECTextMessageBody) msg.getBody()).getMessage());
			}
			// The state view is null in layouts without chatting_state_tv; SENDING and SUCCESS
			// have their own labels and every other status shows as failed.
			if (holder.getStateTv() != null) {
				holder.getStateTv().setText(msg.getMsgStatus() == ECMessage.MessageStatus.SENDING ? "发送中..."
						: msg.getMsgStatus() == ECMessage.MessageStatus.SUCCESS ? "已发送" : "发送失败");
			}
		}
	}
}
