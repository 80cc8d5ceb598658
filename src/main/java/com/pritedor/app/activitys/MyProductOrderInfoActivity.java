/*
 * Shows the details of one custom-service order and its progress timeline. The order fields arrive
 * as intent extras and are written straight into text views with unit suffixes. The orderid extra
 * is then posted to the sign endpoint on a BaseDatePostThread. mHandler reads the JSON reply; on
 * code 200, setDate turns the data array into ItemMyProductOrder entries for the inner adapter,
 * which draws each one as content plus a formatted time. The list is then stretched to the full
 * height of its rows, and any failure hides the list and shows tv_empty.
 */
package com.pritedor.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.beans.ItemMyProductOrder;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 展示定制服务订单详情
 */
public class MyProductOrderInfoActivity extends Activity implements
		OnClickListener {

	private ListView listview;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproduct_orderinfo);
		initView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_fanhui:
			finish();
			break;

		default:
			break;
		}

	}

	private void initView() {
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		button_fanhui.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.product_order_listview);		
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		
		// 将数据填充
		TextView teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		TextView tv_user = (TextView) findViewById(R.id.tv_user);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_money = (TextView) findViewById(R.id.tv_money);
		TextView tv_days = (TextView) findViewById(R.id.tv_days);
		TextView tv_add_money = (TextView) findViewById(R.id.tv_add_money);
		TextView tv_add_days = (TextView) findViewById(R.id.tv_add_days);
		TextView tv_sum_money = (TextView) findViewById(R.id.tv_sum_money);
		TextView order_num = (TextView) findViewById(R.id.order_num);
		TextView tv_add_price = (TextView) findViewById(R.id.tv_add_price);
		// 取到传递过来的参数
		Intent it = getIntent();
		teacher_name.setText(it.getStringExtra("tname"));
		tv_user.setText(it.getStringExtra("uname"));
		tv_title.setText(it.getStringExtra("title"));
		// Each extra is concatenated with its unit, so a missing extra appears as the text null
		// followed by the unit rather than as an empty field.
		tv_money.setText(it.getStringExtra("money") + "元");
		tv_days.setText(it.getStringExtra("days")+"天");
		tv_add_days.setText(it.getStringExtra("add_days")+"天");
		tv_add_price.setText(it.getStringExtra("addmoney")+"元/天");
		order_num.setText(it.getStringExtra("num"));	
		tv_add_money.setText(it.getStringExtra("jia_price")+"元");
		tv_sum_money.setText(it.getStringExtra("summoney")+"元");

		// The fetch starts from initView, which runs only in onCreate, so the timeline loads once
		// per activity instance.
		initDate(it.getStringExtra("orderid"));

	}

	/**
	 * Success and failure message codes handed to BaseDatePostThread and matched in mHandler.
	 */
	private final int CUSTOMIZEDSIGN_OK = 100;
	private final int CUSTOMIZEDSIGN_FAIL = -100;

	@SuppressWarnings("deprecation")
	private void initDate(String orderid) {
		String url = "https://api.example-service.example/index.php/customized/sign/";
		String time = getTimeBase.getDay();
		String api_token = "customizedsign" + time + "API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("orderid", orderid);
		L.d("url", url);
		L.d("orderid", orderid);

		LoadDialogDao dial = new LoadDialogDao(MyProductOrderInfoActivity.this,
				"加载中...");
		BaseDatePostThread teachThread = new BaseDatePostThread(
				MyProductOrderInfoActivity.this, mHandler, dial, params,
				CUSTOMIZEDSIGN_OK, CUSTOMIZEDSIGN_FAIL);
		teachThread.thread(url);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			L.d("定制服务订单详情页面result", result);
			// With these empty defaults, a reply that cannot be parsed reaches the non-200 branch
			// and shows the empty state.
			String code = "", data = "", msgs = "";
			try {
				code = JsonDealTool.getOnedata(result, "code");
				data = JsonDealTool.getOnedata(result, "data");
				msgs = JsonDealTool.getOnedata(result, "msg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			switch (msg.what) {
			case CUSTOMIZEDSIGN_FAIL:
				Toast.makeText(MyProductOrderInfoActivity.this, "数据请求失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				tv_empty.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				break;
			case CUSTOMIZEDSIGN_OK:
				L.d("定制服务订单详情页面", data);
				if (code.equals("200")) {
					setDate(data);
				} else {
					Toast.makeText(MyProductOrderInfoActivity.this, msgs,
							Toast.LENGTH_SHORT).show();
					tv_empty.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the activity's list field directly, so it reflects whatever setDate has appended;
	 * setDate sets a new instance after each successful load.
	 */
	class MyProductOrderInfoAdapter extends BaseAdapter {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered; the child views are looked
			// up again on every call.
			if (convertView == null) {
				convertView = View.inflate(MyProductOrderInfoActivity.this,
						R.layout.item_myproduct_order, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			TextView tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			tv_content.setText(list.get(position).getContent());
			tv_time.setText(toStrDate(list.get(position).getTime()));
			// The last entry gets a different icon from the rest; for example, with three entries
			// only position 2 uses product_type_icon2.
			if (position == list.size() - 1) {
				iv.setImageResource(R.drawable.product_type_icon2);
			} else {
				iv.setImageResource(R.drawable.product_type_icon);
			}
			return convertView;
		}

	}

	/**
	 * Filled only by setDate, which appends without clearing; since the fetch runs once per
	 * instance, entries are not duplicated.
	 */
	List<ItemMyProductOrder> list = new ArrayList<ItemMyProductOrder>();

	public void setDate(String json) {
		try {
			// A parse error on the array or on any element jumps to the catch and shows the empty
			// state, even if some entries were already appended.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				ItemMyProductOrder item = JsonDealTool.json2Bean(
						array.getString(i), ItemMyProductOrder.class);
				list.add(item);
			}
			if (list.size() > 0) {
				tv_empty.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				listview.setAdapter(new MyProductOrderInfoAdapter());
				// Must run after setAdapter, because it measures the rows through the adapter the
				// list now holds.
				setListViewHeightBasedOnChildren(listview);
			} else {
				tv_empty.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tv_empty.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
	}

	/**
	 * 时间戳转时间
	 * 
	 * @param date
	 * @return
	 */
	public String toStrDate(String date) {
		// The value is treated as seconds; appending three zeros turns it into milliseconds, so
		// 1500000000 becomes 1500000000000. Non-numeric input makes Long.parseLong throw
		// NumberFormatException.
		date = date + "000";
		// The pattern has two spaces between the date and time parts, and a new formatter is
		// created on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		return sdf.format(new Date(Long.parseLong(date)));
	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				// Each row is built fresh without a recycled view and measured with 0 specs, which
				// mean UNSPECIFIED, so each row reports its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The total is the row heights plus one divider between each pair of rows: three rows
			// of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			MarginLayoutParams mlp = (MarginLayoutParams) params;
			// The cast above requires the list's layout params to support margins, otherwise it
			// throws ClassCastException; the 10 px margins go onto the same params object before
			// it is set back on the list.
			mlp.setMargins(10, 10, 10, 10);
			listView.setLayoutParams(params);
		}
	}
}
