/*
 * Loads the signed-in user's message list from the server and shows it with four filter tabs: all,
 * or by the isread value "0", "1" or "2". onStart resets the tab to "all" and calls UserTimeList,
 * which posts on a background thread; mHandler receives the JSON reply, and setDate parses it into
 * systemList. Each tab builds listInfo from systemList without a new request, and type records
 * which of the two lists is on screen. showList, the filter code and the item-click handler all
 * read type, so the displayed list and the one indexed on click stay the same.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.SysinfoAdapter;
import com.pritedor.app.beans.Myinfo;
import com.pritedor.app.beans.SystemInfos;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

public class SystemInfoActivity  extends BaseActivity implements View.OnClickListener {

    Button button;//返回按钮
    SysinfoAdapter sysinfoAdapter;
    EduShareApplication eduShareApplication;
    Myinfo myinfo;
    /**
     * Holds every message from the last successful reply; setDate clears and refills it, and the
     * tabs filter it without asking the server again.
     */
    ArrayList<SystemInfos> systemList;  //所有消息列表

    ImageView iv0, iv1, iv2, iv3;

    /**
     * Gets the background request's result; msg.what is the success or failure code passed to
     * getDateThreadNodialog in UserTimeList, and the body is in the bundle under "result".
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            String code = null;
            String data = null;
            String message = null;
            try {
                // If the reply is not valid JSON, the exception is only printed and code stays
                // null, so the switch below takes the error branch.
                code = JsonDealTool.getOnedata(result, "code");
                data = JsonDealTool.getOnedata(result, "data");
                message = JsonDealTool.getOnedata(result, "msg");

            } catch (JSONException e) {
                e.printStackTrace();
            }//获取code msg data
            switch (msg.what) {
                case 200:
                    L.d("获取所有消息", result);//请求成功打印返回值

                    // A success from the request thread can still carry a non-"200" code in the
                    // body; that case shows the server's msg and the empty image.
                    if ("200".equals(code)) {//判断返回状态
                        setDate(data);//把消息列表放进集合
                    } else {                  //非成功状态
                        Toast.makeText(SystemInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                        iv_empty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                    }
                    break;
                // On a failed request, message comes from whatever was parsed out of result, so
                // the toast text may be empty or null.
                case -500:  //请求失败
                    Toast.makeText(SystemInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    iv_empty.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                    break;
            }
        }
    };

    /**
     * 0 means all messages; 1, 2 and 3 mean the tabs showing isread "0", "1" and "2", as set by
     * the listeners in initNav.
     */
    int type = 0;//当前获取的消息列表类型
    private ImageView iv_empty;//空默认图
    private ListView listView;//获取到的消息列表
    /**
     * Filtered view of systemList for tabs 1 to 3; refilled on each tab change and after each
     * reply.
     */
    List<SystemInfos> listInfo = new ArrayList<SystemInfos>();//筛选后的消息集合

    @Override
//    初始化界面
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        eduShareApplication = (EduShareApplication) getApplication();
        systemList = new ArrayList<SystemInfos>();
        initView();
        initNav();//菜单栏
    }

    @Override//初始化固定数值
    protected void onStart() {
        super.onStart();
        // Each time the screen comes back into view, the "all" tab is selected and the list is
        // fetched again.
        type = 0;//列表类型：0-所有消息
        iv0.setVisibility(View.VISIBLE);//显示
        iv1.setVisibility(View.GONE);//隐藏
        iv2.setVisibility(View.GONE);//隐藏
        iv3.setVisibility(View.GONE);//隐藏
        UserTimeList();//请求数据
    }

    private void initView() {//点击事件
        button = (Button) findViewById(R.id.sysinfo_fanhui);
        button.setOnClickListener(this);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);//空默认图
        listView = (ListView) findViewById(R.id.sysoinfo_listView1);//消息列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override//点击进入消息详情
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position is looked up in the same list that showList was given, chosen
                // by type, so a tap on a filtered tab opens the right message.
                Intent it = new Intent(SystemInfoActivity.this,
                        SystemDetailInfoActivity.class);
                // 筛选标签下显示的是listInfo
                SystemInfos info = (type == 0 ? systemList : listInfo).get(position);//传输详情数据
                // Passes id, title, time, content and isread as a String array in that order; the
                // detail screen must read it in the same order.
                it.putExtra("SystemInfo", new String[]{info.getId(),
                        info.getTitle(), info.getTime(), info.getContent(),
                        info.getIsread()});
                startActivity(it);
            }
        });
    }

    public void UserTimeList() {
        String time = getTimeBase.getDay();
        L.d("time", time);
        // The token is the MD5 of the fixed prefix, the current day string from getTimeBase and
        // the salt, so it changes from day to day.
        String api_token = "messageall" + time + "YOUR_API_SALT";

        //拼接上时间上传参数，上传
        api_token = TestMD5.md5(api_token);
        String url = "https://api.appsite.example/index.php/message/all/";

        AjaxParams params = new AjaxParams();
        params.put("api_token", api_token);
        params.put("auth", Preference.GetPreference(this, "auth"));
        params.put("userid", Preference.GetPreference(this, "id"));

        // 200 and -500 are the what values mHandler switches on for success and failure.
        getDateThreadNodialog thread = new getDateThreadNodialog(this, mHandler, 200, -500);
        thread.thread(url, params);

    }

    public void setDate(String data) {//处理数据，把Json数组拆分添加到集合
        try {
            System.out.println("" + data);
            systemList.clear();
            JSONArray array = new JSONArray(data);
            // Each array element is turned back into a string and mapped to a SystemInfos bean;
            // any JSONException stops parsing and shows the empty image.
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                System.out.println("" + str);
                SystemInfos systemInfos = JsonDealTool.json2Bean(str, SystemInfos.class);
                systemList.add(systemInfos);
            }
            // A tab may have been chosen while the request was running, so the new data is
            // filtered by the current type.
            listInfo.clear();//加载中已选了筛选标签时，按该标签筛选
            for (SystemInfos info : systemList) {
                // type - 1 maps the tab to an isread value: for type 2 it gives "1", so only
                // read-state "1" items are kept. For type 0 it gives "-1", which matches nothing,
                // and the full list is shown.
                if (String.valueOf(type - 1).equals(info.getIsread())) {
                    listInfo.add(info);
                }
            }
            showList(type == 0 ? systemList : listInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            iv_empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    public void showList(List<SystemInfos> list) {//把集合添加到列表
        // An empty list hides the ListView and shows the placeholder image.
        if (list.size() > 0) {
            iv_empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so the shown rows always follow the list
            // passed in.
            sysinfoAdapter = new SysinfoAdapter(SystemInfoActivity.this, list);

            listView.setAdapter(sysinfoAdapter);
            sysinfoAdapter.notifyDataSetChanged();
        } else {
            iv_empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sysinfo_fanhui://返回
                finish();
                break;
        }
    }

    public void initNav() {//菜单栏
        RelativeLayout rl0 = (RelativeLayout) findViewById(R.id.rl0);
        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
        RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl3);
        iv0 = (ImageView) findViewById(R.id.iv0);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        rl0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing.
                if (type != 0) {
                    iv0.setVisibility(View.VISIBLE);
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    // Shows the cached list if there is one, and fetches again only when the last
                    // load gave nothing.
                    if (systemList.size() > 0) {
                        showList(systemList);
                    } else {
                        UserTimeList();
                    }
                    // type is set after the reply is requested; because the reply comes back
                    // later, setDate still sees type 0.
                    type = 0;
                }
            }
        });
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 1) {
                    iv1.setVisibility(View.VISIBLE);
                    iv0.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    listInfo.clear();
                    for (int i = 0; i < systemList.size(); i++) {
                        // Tab 1 keeps messages whose isread is "0"; tabs 2 and 3 use "1" and "2"
                        // in the same way.
                        if ("0".equals(systemList.get(i).getIsread())) {

                            listInfo.add(systemList.get(i));
                        }
                    }
                    showList(listInfo);
                    type = 1;
                }
            }
        });
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 2) {
                    iv2.setVisibility(View.VISIBLE);
                    iv0.setVisibility(View.GONE);
                    iv1.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    listInfo.clear();
                    for (int i = 0; i < systemList.size(); i++) {
                        if ("1".equals(systemList.get(i).getIsread())) {
                            listInfo.add(systemList.get(i));
                        }
                    }
                    showList(listInfo);
                    type = 2;
                }
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 3) {
                    iv3.setVisibility(View.VISIBLE);
                    iv0.setVisibility(View.GONE);
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    listInfo.clear();
                    for (int i = 0; i < systemList.size(); i++) {
                        if ("2".equals(systemList.get(i).getIsread())) {
                            listInfo.add(systemList.get(i));
                        }
                    }
                    showList(listInfo);
                    type = 3;
                }
            }
        });
    }

}
