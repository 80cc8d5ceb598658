/*
 * Shows the signed-in user's orders in one ListView under four tabs: appointment orders,
 * consultation records, customized service orders and CV writing orders. Each loader posts a
 * request through BaseDatePostThread, passing a pair of message codes. The background thread
 * answers on the shared handler, which reads the code, msg and data fields from the JSON result
 * and hands data to the matching set method to fill a list and adapter. The field type records the
 * active tab and decides what scrolling to the bottom and onStart reload; order and log are page
 * numbers for the two paged tabs. The handler also covers closing orders and starting a
 * consultation, where showStartDialog leads to ziXun and startConsult opening a chat, voice or
 * video screen.
 */
package com.pritedor.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.sdk.ECDevice;
import com.pritedor.app.R;
import com.pritedor.app.adapters.MyCvOrderAdapter;
import com.pritedor.app.adapters.MyProductOrderAdapter;
import com.pritedor.app.adapters.MyorderSearcheAdapter;
import com.pritedor.app.adapters.MyorderSubscribeAdapter;
import com.pritedor.app.beans.ClientUser;
import com.pritedor.app.beans.CvOrderInfo;
import com.pritedor.app.beans.JiLuListInfo;
import com.pritedor.app.beans.ProductOrderInfo;
import com.pritedor.app.beans.ZiXunListInfo;
import com.pritedor.app.core.SDKCoreHelper;
import com.pritedor.app.manager.CCPAppManager;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.Util;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

// 我的订单
public class MyorderActivity extends BaseActivity implements OnClickListener {

	private Button back;
	private TextView empty_text;
	private ListView listView;
	List<TextView> textList = new ArrayList<TextView>();
	/**
	 * Appointment orders, appended page by page by setData; only a successful cancel clears it, so
	 * tab switches and onStart keep the rows already loaded.
	 */
	List<ZiXunListInfo> zxList = new ArrayList<ZiXunListInfo>();
	private MyorderSearcheAdapter logAdapter;
	private MyorderSubscribeAdapter orderAdapter;
	/**
	 * Consultation records, appended by setJlData; onStart clears it before reloading when the
	 * records tab is active.
	 */
	List<JiLuListInfo> jlList = new ArrayList<JiLuListInfo>();
	/**
	 * Customized service orders, cleared and refilled on every setProductDate call, so this tab is
	 * never paged.
	 */
	List<ProductOrderInfo> proList = new ArrayList<ProductOrderInfo>();
	/**
	 * CV writing orders, replaced as a whole on each setcvDate call, like proList.
	 */
	List<CvOrderInfo> cvList = new ArrayList<>();
	/**
	 * Paging gate for tab 0: the handler sets it false when the server answers -500, which stops
	 * further scroll loads; only a successful cancel sets it back to true.
	 */
	private boolean loadorder = true;
	/**
	 * Paging gate for tab 1, cleared on a -500 answer and reset by onStart when it reloads the
	 * records tab.
	 */
	private boolean loadlog = true;
	private MyProductOrderAdapter productOrderAdapter;

	/**
	 * Success and failure message codes handed to BaseDatePostThread as pairs; the appointment
	 * list and the records use the literal pairs 200/-500 and 300/-300 instead. The message code
	 * is separate from the "code" field inside the JSON body.
	 */
	private final int CUSTOMIZEDCONE_OK = 10;
	private final int CUSTOMIZEDCONE_FAIL = -10;
	private final int PRODUCTORDER_UPDATE_OK = 20;
	private final int PRODUCTORDER_UPDATE_FAIL = -20;
	private final int PRODUCTORDER_CLOSE_OK = 30;
	private final int PRODUCTORDER_CLOSE_FAIL = -30;

	private final int ORDER_CLOSE_OK = 40;
	private final int ORDER_CLOSE_FAIL = -40;
	private final int ORDERISORDERHAVE_OK = 50;
	private final int ORDERISORDERHAVE_FAIL = -50;
	private final int WRITERCONE_OK = 60;
	private final int WRITERCONE_FAIL = -60;

	/**
	 * Created as a field, so it is bound to the main thread's looper and every branch can touch
	 * views directly; each message carries the raw response under the bundle key "result".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			String result = "";
			String code = "";
			String msg_app = "";
			String data = "";
			Bundle bundle = msg.getData();
			result = bundle.getString("result");

			switch (msg.what) {
			// 所有订单
			case 200:

				L.d("所有订单", result + "");
				try {

					code = JsonDealTool.getOnedata(result, "code");
					msg_app = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");

					// Server code "200" means the page has rows; setData appends them to whatever
					// is already in zxList.
					if (code.equals("200")) {
						setData(data);

					} else {

						// A "-500" answer means no further pages: paging stops, and the empty text
						// replaces the list only if nothing was loaded before, so earlier pages
						// stay on screen.
						if (code.equals("-500")) {
							L.d("订单页面1", msg_app);
							loadorder = false;
							if (zxList.size() == 0) {

								listView.setVisibility(View.GONE);
								empty_text.setVisibility(View.VISIBLE);

							}
							Toast.makeText(MyorderActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();

						} else {
							L.d("订单页面1", msg_app);
							Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();
							listView.setVisibility(View.GONE);
							empty_text.setVisibility(View.VISIBLE);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
					listView.setVisibility(View.GONE);
					empty_text.setVisibility(View.VISIBLE);
				}
				break;
			// The failure code given to BaseDatePostThread by getYuYueDate, so the request itself
			// failed rather than the server answering.
			case -500:

				listView.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
				Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();
				break;

			// 咨询记录
			case 300:
				L.d("咨询记录", result + "");
				try {
					// Unlike the appointment branch, an empty response is ignored here and leaves
					// the current view unchanged.
					if (!TextUtils.isEmpty(result)) {
						code = JsonDealTool.getOnedata(result, "code");
						msg_app = JsonDealTool.getOnedata(result, "msg");
						data = JsonDealTool.getOnedata(result, "data");

						if (code.equals("200")) {

							setJlData(data);

						} else {
							// Same end-of-pages rule as the appointments: loadlog goes false and
							// the empty text shows only when no record was loaded.
							if (code.equals("-500")) {
								L.d("咨询记录", msg_app);
								loadlog = false;
								if (jlList.size() == 0) {
									listView.setVisibility(View.GONE);
									empty_text.setVisibility(View.VISIBLE);
								}
								Toast.makeText(MyorderActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();

							} else {
								L.d("咨询记录", msg_app);
								Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();

								listView.setVisibility(View.GONE);
								empty_text.setVisibility(View.VISIBLE);
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listView.setVisibility(View.GONE);
					empty_text.setVisibility(View.VISIBLE);
				}
				break;
			case -300:

				L.d("咨询记录", msg_app);
				listView.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
				break;

			// Reply to getProductOrder; a non-200 code only shows the server message and keeps the
			// current view.
			case CUSTOMIZEDCONE_OK:
				L.d("定制服务订单", result + "");

				try {
					code = JsonDealTool.getOnedata(result, "code");
					msg_app = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");

					if (code.equals("200")) {
						setProductDate(data);

					} else {
						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// 操作定制服务订单
			case PRODUCTORDER_UPDATE_OK:

				L.d("操作定制服务订单", result + "");
				try {
					code = JsonDealTool.getOnedata(result, "code");
					msg_app = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");

					// After a successful update the whole customized list is requested again so
					// the rows show the new state.
					if (code.equals("200")) {

						Toast.makeText(MyorderActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
						getProductOrder();

					} else {
						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 关闭定制服务订单
			case PRODUCTORDER_CLOSE_OK:

				L.d("操作定制服务订单", result + "");
				try {
					code = JsonDealTool.getOnedata(result, "code");
					msg_app = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");

					// getProductOrder only starts a background request, and its reply is handled
					// on this same thread after this method returns, so proList still holds the
					// old rows when the closed order is read at the adapter's position below.
					if (code.equals("200")) {
						getProductOrder();
						ProductOrderInfo p = proList.get(productOrderAdapter.getPosition());

						String ordernum = p.getNum();
						String name = p.getTitle();
						String username = p.getCname();
						String money = p.getC_price();
						showDialog(ordernum, name, username, money);

					} else {
						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 订单用户取消订单
			case ORDER_CLOSE_OK:

				L.d("用户取消咨询订单", result + "");

				try {
					code = JsonDealTool.getOnedata(result, "code");
					msg_app = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");

					// On success the list is emptied, paging reset to page 1 and reopened, and
					// page 1 reloaded, since setData appends and would otherwise duplicate rows.
					if (code.equals("200")) {
						// 清空列表前先取出被取消的订单
						ZiXunListInfo z = zxList.get(orderAdapter.getPosition());
						zxList.clear();
						order = 1;
						loadorder = true;
						getYuYueDate(1);
						String ordernum = z.getOrder_number();
						String teachername = z.getBname();
						String money = z.getMoney();

						String type = z.getWay();
						String name = "";

						// The way field maps to the dialog label: "1" text, "2" voice, and any
						// other value is shown as video.
						if ("1".equals(type)) {
							name = "图文咨询";
						} else if ("2".equals(type)) {
							name = "语音咨询";
						} else {
							name = "视频咨询";
						}
						showDialog(ordernum, name, teachername, money);

					} else {
						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// 点击去咨询调接口判断是否可以咨询
			case ORDERISORDERHAVE_OK:
				L.d("开始咨询", result + "");

				try {
					code = JsonDealTool.getOnedata(result, "code");
					msg_app = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");

					L.d("订单信息", data);
					// On "200" the data object carries the time shown in the dialog and the type,
					// counselor and voip fields that the start button later reads from it.
					if ("200".equals(code)) {

						// The row comes from the adapter's current position; Bname goes into the
						// dialog's teacher slot and Aname into its user slot.
						ZiXunListInfo z = zxList.get(orderAdapter.getPosition());
						String ordernum = z.getOrder_number();
						String teachername = z.getAname();
						String counselorname = z.getBname();

						String type = z.getWay();
						String name = "";

						if ("1".equals(type)) {
							name = "图文咨询";
						} else if ("2".equals(type)) {
							name = "语音咨询";
						} else {
							name = "视频咨询";
						}
						String sumtime = JsonDealTool.getOnedata(data, "time");

						showStartDialog(ordernum, counselorname, teachername, sumtime, name, data);

					} else if ("-150".equals(code)) {
						// -150表示失败，不能点击去咨询

						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();

					} else if ("-500".equals(code)) {
						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case ORDERISORDERHAVE_FAIL:
				Toast.makeText(MyorderActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();

				break;
			case CUSTOMIZEDCONE_FAIL:
				Toast.makeText(MyorderActivity.this, "获取服务订单失败，请稍后重试", Toast.LENGTH_SHORT).show();

				break;
			case PRODUCTORDER_UPDATE_FAIL:
				Toast.makeText(MyorderActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();

				break;
			case PRODUCTORDER_CLOSE_FAIL:
				Toast.makeText(MyorderActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();

				break;
			case ORDER_CLOSE_FAIL:
				Toast.makeText(MyorderActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();

				break;
			case WRITERCONE_FAIL:
				Toast.makeText(MyorderActivity.this, "获取商品订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			// 获取CV文书订单
			case WRITERCONE_OK:
				L.d("cv文书订单", result + "");
				try {
					code = JsonDealTool.getOnedata(result, "code");
					msg_app = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");

					if (code.equals("200")) {
						setcvDate(data);

					} else {
						Toast.makeText(MyorderActivity.this, msg_app, Toast.LENGTH_SHORT).show();
						listView.setVisibility(View.GONE);
						empty_text.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listView.setVisibility(View.GONE);
					empty_text.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Static reference to the last created instance, set in onCreate and exposed through
	 * getContent for other classes.
	 */
	private static Activity content;

	public static Activity getContent() {
		return content;
	}

	// 当前页码默认为1，以后一页一页添加
	int order = 1;
	/**
	 * Page number of the consultation records, raised by one each time the user scrolls to the end
	 * of that tab.
	 */
	int log = 1;
	/**
	 * First visible row, updated on every scroll; setData and setJlData pass it to setSelection
	 * after setting a new adapter so the view does not jump back to the top.
	 */
	int itemId = 0;
	/**
	 * Active tab: 0 appointments, 1 records, 2 customized orders, 3 CV orders; starts at 0 to
	 * match the first load in onCreate.
	 */
	int type = 0;
	int start = 0;
	int page = 1;
	/**
	 * Rows per page sent with both paged requests.
	 */
	int pagesize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		content = this;

		back = (Button) findViewById(R.id.myorder_fanhui);
		back.setOnClickListener(this);
		empty_text = (TextView) findViewById(R.id.empty_text);

		listView = (ListView) findViewById(R.id.complaint_advice_listView1);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the last row visible. Example: with 20
					// rows loaded, last visible position 19 equals 20 - 1, so on tab 0 with
					// loadorder true order goes from 1 to 2 and page 2 is requested and appended.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						// Tabs 2 and 3 load in one request, so only the first two tabs page.
						if (type == 0) {
							if (loadorder) {
								// 滑到底自动加载余下的
								order++;
								getYuYueDate(order);
							}
						} else if (type == 1) {
							if (loadlog) {
								// 滑到底自动加载余下的
								log++;
								getJiLuDate(log);
							}

						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				itemId = firstVisibleItem;
				// 即使给ListView更新了新数据，再给下次设置 一下这个值

			}
		});
		initNav();

		getYuYueDate(1);
	}

	/**
	 * 取消订单
	 */
	public void showDialog(String ordernum, String content, String teacher, String money) {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWinth = metric.widthPixels;
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View menuList = inflater.inflate(R.layout.activity_cancelorder_suredialog, null);
		TextView tv_ordernum_dialog = (TextView) menuList.findViewById(R.id.tv_ordernum_dialog);
		TextView tv_ordercen_dialog = (TextView) menuList.findViewById(R.id.tv_ordercen_dialog);
		TextView tv_teacher_dialog = (TextView) menuList.findViewById(R.id.tv_teacher_dialog);
		TextView tv_money_dialog = (TextView) menuList.findViewById(R.id.tv_money_dialog);

		tv_ordernum_dialog.setText(ordernum);
		tv_ordercen_dialog.setText(content);
		tv_teacher_dialog.setText(teacher);
		tv_money_dialog.setText(money + "元");

		// Width is the screen width minus Util.dip2px(this, 80); focusable and outside-touchable
		// with a background so a touch outside closes it and runs the dismiss listener.
		final PopupWindow pop = new PopupWindow(menuList, screenWinth - Util.dip2px(this, 80), LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.money_pop));

		pop.showAtLocation(menuList, Gravity.CENTER, 0, 0);

		// 设置背景半透明
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole window to half opacity behind the popup; the dismiss listener puts it
		// back to 1, so every way of closing must go through dismiss.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置背景颜色变亮
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		ImageButton popOk = (ImageButton) menuList.findViewById(R.id.ib_cancelsure_dialog);
		popOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	// 头部导航设置
	public void initNav() {
		RelativeLayout rl0 = (RelativeLayout) findViewById(R.id.rl0);
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
		RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl3);

		final ImageView iv0 = (ImageView) findViewById(R.id.iv0);
		final ImageView iv1 = (ImageView) findViewById(R.id.iv1);
		final ImageView iv2 = (ImageView) findViewById(R.id.iv2);
		final ImageView iv3 = (ImageView) findViewById(R.id.iv3);

		rl0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type != 0) {
					iv1.setVisibility(View.GONE);
					iv2.setVisibility(View.GONE);
					iv3.setVisibility(View.GONE);
					iv0.setVisibility(View.VISIBLE);
					if (zxList.size() > 0) {

						empty_text.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// A new adapter is built on each switch because the ListView is shared by
						// all four tabs.
						orderAdapter = new MyorderSubscribeAdapter(MyorderActivity.this, zxList, handler);
						listView.setAdapter(orderAdapter);
						orderAdapter.notifyDataSetChanged();

					} else {
						// Resets the saved scroll position so the freshly loaded first page starts
						// at the top.
						itemId = 0;
						getYuYueDate(1);
					}
					type = 0;
				}

			}
		});
		rl1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type != 1) {
					iv0.setVisibility(View.GONE);
					iv2.setVisibility(View.GONE);
					iv3.setVisibility(View.GONE);
					iv1.setVisibility(View.VISIBLE);
					if (jlList.size() > 0) {
						empty_text.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						logAdapter = new MyorderSearcheAdapter(MyorderActivity.this, jlList, MyorderActivity.this);
						listView.setAdapter(logAdapter);
						logAdapter.notifyDataSetChanged();
					} else {
						// Both the list and the empty text are hidden while the first page of
						// records loads.
						empty_text.setVisibility(View.INVISIBLE);
						listView.setVisibility(View.GONE);
						itemId = 0;
						getJiLuDate(1);
					}
					type = 1;
				}

			}
		});

		rl2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type != 2) {
					iv0.setVisibility(View.GONE);
					iv1.setVisibility(View.GONE);
					iv3.setVisibility(View.GONE);
					iv2.setVisibility(View.VISIBLE);
					// Cached customized orders are shown again without a reload; an empty cache
					// triggers getProductOrder.
					if (proList.size() > 0) {
						empty_text.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						productOrderAdapter = new MyProductOrderAdapter(MyorderActivity.this, MyorderActivity.this,
								proList, handler);
						listView.setAdapter(productOrderAdapter);

					} else {
						getProductOrder();
					}
					type = 2;
				}

			}
		});

		rl3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type != 3) {
					iv0.setVisibility(View.GONE);
					iv1.setVisibility(View.GONE);
					iv2.setVisibility(View.GONE);
					iv3.setVisibility(View.VISIBLE);
					if (cvList.size() > 0) {
						empty_text.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						MyCvOrderAdapter adapter = new MyCvOrderAdapter(MyorderActivity.this, cvList, handler);
						listView.setAdapter(adapter);
					} else {
						getCVOrder();
					}
					type = 3;
				}
			}
		});

	}

	/**
	 * 获取cv文书订单*
	 */
	public void getCVOrder() {
		String url = "https://api.service.example/index.php/writer/cone/";
		String time = getTimeBase.getDay();

		String base = "writercone";
		base += time;
		base += "YOUR_API_SALT";

		LoadDialogDao dial = new LoadDialogDao(this, "加載中...");

		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(base));
		params.put("userid", Preference.GetPreference(this, "id"));

		BaseDatePostThread userThread = new BaseDatePostThread(this, handler, dial, params, WRITERCONE_OK,
				WRITERCONE_FAIL);
		userThread.thread(url);

	}

	/**
	 * 获取CV文书订单*
	 *
	 * @param data
	 */
	public void setcvDate(String data) {
		// The list is cleared first because each reply carries the full set of orders.
		cvList.clear();
		try {
			String[] dataArray = JsonDealTool.getArray(data);// 从data中取出Array

			for (int i = 0; i < dataArray.length; i++) {

				CvOrderInfo info = JsonDealTool.json2Bean(dataArray[i], CvOrderInfo.class);
				cvList.add(info);
			}
			// A reply with an empty array falls through to the empty text, as does a parse error
			// below.
			if (cvList.size() > 0) {
				empty_text.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				MyCvOrderAdapter pa = new MyCvOrderAdapter(this, cvList, handler);
				listView.setAdapter(pa);
				pa.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {

			e.printStackTrace();
			listView.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取定制服务订单*
	 */

	public void getProductOrder() {
		String url = "https://api.service.example/index.php/customized/cone/";
		String time = getTimeBase.getDay();

		String base = "customizedcone";
		base += time;
		base += "YOUR_API_SALT";

		LoadDialogDao dial = new LoadDialogDao(this, "加載中...");

		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(base));
		params.put("userid", Preference.GetPreference(this, "id"));

		BaseDatePostThread userThread = new BaseDatePostThread(this, handler, dial, params, CUSTOMIZEDCONE_OK,
				CUSTOMIZEDCONE_FAIL);
		userThread.thread(url);

	}

	/**
	 * 获取定制咨询订单列表*
	 *
	 * @param data
	 */

	public void setProductDate(String data) {
		proList.clear();
		try {
			String[] dataArray = JsonDealTool.getArray(data);// 从data中取出Array

			for (int i = 0; i < dataArray.length; i++) {

				ProductOrderInfo info = JsonDealTool.json2Bean(dataArray[i], ProductOrderInfo.class);
				proList.add(info);
			}
			if (proList.size() > 0) {
				empty_text.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Kept in the field because the close branch of the handler reads the clicked row
				// through this adapter's getPosition.
				productOrderAdapter = new MyProductOrderAdapter(this, this, proList, handler);
				listView.setAdapter(productOrderAdapter);
				productOrderAdapter.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * 往回到这个界面 刷新数据
	 */
	@Override
	protected void onStart() {
		super.onStart();
		order = 1;
		log = 1;
		if (type == 1) {
			// Records are cleared and paging reopened before reloading because setJlData appends.
			jlList.clear();
			loadlog = true;
			getJiLuDate(1);
		} else if (type == 2) {
			getProductOrder();
		} else if (type == 3) {
			getCVOrder();
		}
	}

	/**
	 * 一启页面进来是显示预约列表
	 *
	 * @param page
	 */
	public void getYuYueDate(int page) {
		String url = "https://api.service.example/index.php/order/clist/";
		String time = getTimeBase.getDay();

		String base = "orderclist";
		base += time;
		base += "YOUR_API_SALT";

		LoadDialogDao dial = new LoadDialogDao(this, "加載中...");

		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(base));
		params.put("auth", Preference.GetPreference(this, "auth"));
		params.put("userid", Preference.GetPreference(this, "id"));
		params.put("page", page + "");
		params.put("pagesize", pagesize + "");

		L.d("url", url);
		L.d("userid", Preference.GetPreference(this, "id"));

		BaseDatePostThread userThread = new BaseDatePostThread(this, handler, dial, params, 200, -500);
		userThread.thread(url);

	}

	/**
	 * 一开始进来获取预约订单*
	 *
	 * @param data
	 * @throws JSONException
	 */
	public void setData(String data) throws JSONException {

		String[] dataArray = JsonDealTool.getArray(data);// 从data中取出Array

		for (int i = 0; i < dataArray.length; i++) {
			ZiXunListInfo info = JsonDealTool.json2Bean(dataArray[i], ZiXunListInfo.class);
			zxList.add(info);
		}

		if (zxList.size() > 0) {

			empty_text.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			orderAdapter = new MyorderSubscribeAdapter(this, zxList, handler);
			listView.setAdapter(orderAdapter);
			// Restores the position saved by onScroll so appending a page keeps the user near the
			// rows they were reading.
			listView.setSelection(itemId);
			orderAdapter.notifyDataSetChanged();

		} else {
			listView.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 咨询记录*
	 *
	 * @param page
	 */
	public void getJiLuDate(int page) {
		String url = "https://api.service.example/index.php/order/record/";
		String time = getTimeBase.getDay();

		String base = "orderrecord";
		base += time;
		base += "YOUR_API_SALT";

		LoadDialogDao dial = new LoadDialogDao(this, "加載中...");

		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(base));
		params.put("auth", Preference.GetPreference(this, "auth"));
		params.put("uid", Preference.GetPreference(this, "id"));
		params.put("page", page + "");
		params.put("pagesize", pagesize + "");
		BaseDatePostThread userThread = new BaseDatePostThread(this, handler, dial, params, 300, -300);
		userThread.thread(url);

	}

	/**
	 * 咨询记录
	 *
	 * @param data
	 * @throws JSONException
	 */

	public void setJlData(String data) throws JSONException {

		String[] dataArray = JsonDealTool.getArray(data);
		for (int i = 0; i < dataArray.length; i++) {

			JiLuListInfo info = JsonDealTool.json2Bean(dataArray[i], JiLuListInfo.class);
			jlList.add(info);
		}

		if (jlList.size() > 0) {
			empty_text.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			logAdapter = new MyorderSearcheAdapter(this, jlList, this);
			listView.setAdapter(logAdapter);
			listView.setSelection(itemId);
			logAdapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.myorder_fanhui:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 咨询页面
	 */
	public void showStartDialog(String ordernum, String teacher, String user, String sumtime, String way, final String json) {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWinth = metric.widthPixels;
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View menuList = inflater.inflate(R.layout.dialog_orderstart, null);
		TextView orderstart_num = (TextView) menuList.findViewById(R.id.orderstart_num);
		TextView orderstart_teacher = (TextView) menuList.findViewById(R.id.orderstart_teacher);
		TextView orderstart_user = (TextView) menuList.findViewById(R.id.orderstart_user);
		TextView orderstart_timelist = (TextView) menuList.findViewById(R.id.orderstart_timelist);
		TextView orderstart_type = (TextView) menuList.findViewById(R.id.orderstart_type);

		orderstart_num.setText(ordernum);
		orderstart_teacher.setText(teacher);
		orderstart_user.setText(user);
		orderstart_timelist.setText(sumtime);
		orderstart_type.setText(way);

		// Same sizing, dimming and dismiss handling as showDialog.
		final PopupWindow pop = new PopupWindow(menuList, screenWinth - Util.dip2px(this, 80), LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.money_pop));

		pop.showAtLocation(menuList, Gravity.CENTER, 0, 0);

		// 设置屏幕背景为暗灰色
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置屏幕背景为正常
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		Button orderstart_btn0 = (Button) menuList.findViewById(R.id.orderstart_btn0);
		orderstart_btn0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();

			}
		});
		Button orderstart_btn1 = (Button) menuList.findViewById(R.id.orderstart_btn1);
		orderstart_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				try {
					// A missing key throws JSONException, which is printed and no consultation
					// starts.
					String type = JsonDealTool.getOnedata(json, "type");

					String counselorname = JsonDealTool.getOnedata(json, "counselorname");
					String counselorsid = JsonDealTool.getOnedata(json, "counselorsid");
					String voip_id = JsonDealTool.getOnedata(json, "voip_id");
					ziXun(type, counselorname, counselorsid, voip_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * If the ECDevice SDK is not initialized, a ClientUser is built from the stored voip account,
	 * sub-account sid, token and password, registered with CCPAppManager, and SDKCoreHelper.init
	 * is called; startConsult then runs right after init returns in both branches.
	 */
	private void ziXun(String type, String counselorname, String counselorsid, String voip_id) {
		System.out.println(
				"order---开始通讯：type=" + type + ",counselorname=" + counselorname + ",counselorsid=" + counselorsid + ",voip_id=" + voip_id);

		if (ECDevice.isInitialized()) {
			startConsult(type, counselorsid, counselorname, voip_id);

		} else {
			Toast.makeText(this, "正在连接通讯..", Toast.LENGTH_SHORT).show();

			ClientUser clientUser = new ClientUser(Preference.GetPreference(this, "voipaccount"));
			clientUser.setSubSid(Preference.GetPreference(this, "accountsid"));
			clientUser.setSubToken(Preference.GetPreference(this, "token"));
			clientUser.setUserToken(Preference.GetPreference(this, "voippwd"));
			CCPAppManager.setClientUser(clientUser);
			// 初始化通讯
			SDKCoreHelper.init(this);

			startConsult(type, counselorsid, counselorname, voip_id);
		}

	}

	/**
	 * 选择发起会话方式
	 *
	 * @param type
	 * @param counselorsid
	 * @param counselorname
	 */
	private void startConsult(String type, String counselorsid, String counselorname, String voip_id) {

		if (!TextUtils.isEmpty(type)) {

			if (type.equals("1")) {// 发起文字通话
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("userID", counselorsid);
				intent.putExtra("userName", counselorname);
				intent.putExtra("voip_id", voip_id);
				startActivity(intent);

			} else if (type.equals("3")) {// 发起视频通话

				Intent intent = new Intent(this, VideoActivity.class);
				intent.putExtra("mode", "vedio_talk");
				intent.putExtra("VoIPInput", counselorsid);
				intent.putExtra("voip_id", voip_id);
				startActivity(intent);

			} else if (type.equals("2")) {// 发起语音通话
				Intent intent = new Intent(this, CallOutActivity.class);
				intent.putExtra("mode", "voip_talk");
				intent.putExtra("VoIPInput", counselorsid);
				intent.putExtra("voip_name", counselorname);
				intent.putExtra("voip_id", voip_id);
				startActivity(intent);
			} else {
				Toast.makeText(this, "参数获取异常！", Toast.LENGTH_LONG).show();
			}

		}

	}
}
