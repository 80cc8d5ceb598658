/*
 * Lists consultation orders and lets the ordering user cancel or start a waiting one. Each row
 * picks the other party to show by comparing the stored user id with the order's uid. Cancel asks
 * for confirmation first. Both actions then store the row in position and post through the handler
 * passed in, using what 40/-40 for cancel and 50/-50 for start; getPosition exposes that row to
 * whoever handles the reply.
 */
package com.pritedor.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.ZiXunListInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的订单-咨询订单
 * 取消(40)和去咨询(50)的结果交给MyorderActivity的handler
 */
public class MyorderSubscribeAdapter extends BaseAdapter {

	private Context context;
	private List<ZiXunListInfo> list;
	private Handler handler;
	private LayoutInflater inflater;
	/**
	 * Row of the last cancel or start request, set just before that request is sent.
	 */
	int position;

	public MyorderSubscribeAdapter(Context context, List<ZiXunListInfo> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.myorder_subscribe, null);
		}
		final ZiXunListInfo info = list.get(position);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		((TextView) view.findViewById(R.id.number)).setText(info.getOrder_number());
		((TextView) view.findViewById(R.id.time)).setText(info.getDay() + " " + info.getStarttime() + "--" + info.getEndtime());
		((TextView) view.findViewById(R.id.tv_money)).setText(info.getMoney() + "元");
		// way "1" is text and "2" is voice; any other value shows as video.
		String way = "视频咨询";
		if ("1".equals(info.getWay())) {
			way = "图文咨询";
		} else if ("2".equals(info.getWay())) {
			way = "语音咨询";
		}
		((TextView) view.findViewById(R.id.tv_order)).setText(way);

		// 当前用户是下单的用户时显示咨询师，否则显示用户
		boolean isUser = Preference.getId(context).equals(info.getUid());
		((TextView) view.findViewById(R.id.name)).setText(isUser ? info.getBname() : info.getAname());
		((TextView) view.findViewById(R.id.tv_identity)).setText(isUser ? "咨询师" : "用户");

		// Status "1" means waiting. The buttons appear only when the order is waiting and the
		// viewer placed it; the message line shows in every other case.
		boolean waiting = "1".equals(info.getStatus());
		bt_ok.setVisibility(waiting && isUser ? View.VISIBLE : View.GONE);
		bt_no.setVisibility(waiting && isUser ? View.VISIBLE : View.GONE);
		tv_msg.setVisibility(waiting && isUser ? View.GONE : View.VISIBLE);
		if (waiting) {
			tv_msg.setText("等待用户发起咨询");
		} else if ("2".equals(info.getStatus())) {
			tv_msg.setText("订单已取消");
		} else {
			tv_msg.setText("咨询已完成");
		}

		// Listeners are set again on every getView call, so a recycled row always acts on its
		// current position and order.
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancel(position, info);
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPosition(position);
				post("order/is_orderhave/", "orderis_orderhave", info, 50, -50);
			}
		});
		return view;
	}

	/** 取消订单前的确认弹窗 */
	private void showCancel(final int position, final ZiXunListInfo info) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = inflater.inflate(R.layout.activity_cancelorder_dialog, null);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.tv_ordernum)).setText(info.getOrder_number());
		view.findViewById(R.id.tv_pop_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setPosition(position);
				// The cancel request is sent only after the sure button, with what 40 on success.
				post("order/wcancel/", "orderwcancel", info, 40, -40);
			}
		});
		view.findViewById(R.id.tv_pop_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shared request builder: an md5 api_token of the route token, getTimeBase.getDay() and a
	 * fixed suffix, plus auth, the user id and the order id; ok and fail are the what codes the
	 * handler receives.
	 */
	private void post(String route, String token, ZiXunListInfo info, int ok, int fail) {
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(token + getTimeBase.getDay() + "YOUR_API_SALT"));
		params.put("auth", Preference.GetPreference(context, "auth"));
		params.put("uid", Preference.getId(context));
		params.put("id", info.getId());
		new BaseDatePostThread(context, handler, new LoadDialogDao(context, "加載中..."), params, ok, fail)
				.thread("https://api.service.example/index.php/" + route);
	}
}
