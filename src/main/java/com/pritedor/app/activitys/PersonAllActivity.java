/*
 * Shows the signed-in user's profile as tappable rows and refreshes it from the server each time
 * the screen starts. getUserMsg posts the request on a BaseDatePostThread, which reports back to
 * mHandler with what 300 on success or -300 on failure. A 300 reply whose JSON code is "200" goes
 * to cacheData. cacheData stores the parsed User on the application object and several fields in
 * preferences, then calls initData, which fills the rows from that cached User, so the store must
 * come first. Any image paths in the reply are then downloaded, each on its own thread, and
 * written under the app's files directory.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.beans.User;
import com.pritedor.app.myviews.PersonlInfoItem;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.ImgDealTool;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class PersonAllActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Rows shown for every user; their labels are set in init and their values in initData once a
     * reply has been cached.
     */
    private PersonlInfoItem nickName,realName,gender,birthdate;
    EduShareApplication eduApp;
    LinearLayout teachLayout;
    /**
     * Created on the activity's main thread, so handleMessage runs there and cacheData may touch
     * views directly. The reply string arrives in the message's data bundle under "result".
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result=msg.getData().getString("result");
            L.d("获取个人信息result",result);

            // Both stay empty when result is null or is not valid JSON, so a 300 message then
            // caches nothing.
            String code="";
            String data="";
            if(result!=null){
                try {
                    code = JsonDealTool.getOnedata(result, "code");
                    data = JsonDealTool.getOnedata(result, "data");
                    JsonDealTool.getOnedata(result, "msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            switch (msg.what) {
                case -300:
                    Toast.makeText(PersonAllActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    break;
                case 300:
                    // A transport-level success still needs the server's own code to be "200"; a
                    // reply with any other code is dropped without telling the user.
                    if("200".equals(code)){
                        try {
                            cacheData(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:

                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eduApp= (EduShareApplication) getApplication();
        setContentView(R.layout.activity_personal_certification);

        init();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning from one of the edit screens
        // opened in onClick reloads the values those screens just saved.
        getUserMsg();
    }
    private void init() {
        Button back=(Button)findViewById(R.id.personal_fanhui);
        back.setOnClickListener(this);

        nickName=(PersonlInfoItem)findViewById(R.id.item_nickName);
        realName=(PersonlInfoItem)findViewById(R.id.item_realName);
        gender=(PersonlInfoItem)findViewById(R.id.item_gender);
        birthdate=(PersonlInfoItem)findViewById(R.id.item_birthdate);
        nickName.setNameText("用户昵称");
        realName.setNameText("真实姓名");
        gender.setNameText("性别");
        birthdate.setNameText("出生日期");
        nickName.setOnClickListener(this);
        realName.setOnClickListener(this);
        gender.setOnClickListener(this);
        birthdate.setOnClickListener(this);

        // The counselor rows are only made visible when the stored is_counselor flag is "1". The
        // flag is read here, during onCreate, before this screen's own fetch rewrites it in
        // cacheData, so a changed flag only shows the next time the activity is created.
        LinearLayout ll_certification = (LinearLayout) findViewById(R.id.ll_certification);
        if ("1".equals(Preference.GetPreference(this, "is_counselor"))) {
            ll_certification.setVisibility(View.VISIBLE);

            PersonlInfoItem certification = (PersonlInfoItem) findViewById(R.id.item_certification);
            PersonlInfoItem experience = (PersonlInfoItem) findViewById(R.id.item_experience);
            PersonlInfoItem reward = (PersonlInfoItem) findViewById(R.id.item_reward);
            PersonlInfoItem goodat = (PersonlInfoItem) findViewById(R.id.item_goodat);
            PersonlInfoItem bright = (PersonlInfoItem) findViewById(R.id.item_bright);
            certification.setNameText("学历认证");
            experience.setNameText("工作经历");
            reward.setNameText("证书奖励");
            goodat.setNameText("擅长领域");
            bright.setNameText("自我介绍");
            certification.setOnClickListener(this);
            experience.setOnClickListener(this);
            reward.setOnClickListener(this);
            goodat.setOnClickListener(this);
            bright.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View view) {
        // Shared by the cases that choose a target with setClass; the certification case builds
        // its own intent instead.
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.personal_fanhui:
                finish();
                break;
            case R.id.item_nickName:
                intent.setClass(this,PersonalMsgInfoNickName.class);
                startActivity(intent);
                break;
            case R.id.item_realName:
                intent.setClass(this,PersonalMsgInfoRealName.class);
                startActivity(intent);
                break;
            case R.id.item_gender:
                intent.setClass(this,PersonalMsgInfoGender.class);
                startActivity(intent);
                break;
            case R.id.item_birthdate:
                intent.setClass(this,PersonalMsgInfoBirthdate.class);
                startActivity(intent);
                break;
            case R.id.item_certification: {
                Intent i = new Intent(this, EduAutherAllActivity.class);
                startActivity(i);
                break;
            }
            case R.id.item_experience:
                intent.setClass(this,PersonalMsgInfoExperience.class);
                startActivity(intent);
                break;
            case R.id.item_reward:
                intent.setClass(this,PersonalMsgInfoReward.class);
                startActivity(intent);
                break;
            case R.id.item_goodat:
                intent.setClass(this,PersonalMsgInfoGoodat.class);
                startActivity(intent);
                break;
            case R.id.item_bright:
                intent.setClass(this,PersonalMsgInfoBright.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void initData(){
        // Does nothing until cacheData has stored a User.
        if (eduApp.getMyInfo() != null) {
            nickName.setDescribeText(eduApp.getMyInfo().getNickname());
            realName.setDescribeText(eduApp.getMyInfo().getRealname());
            gender.setDescribeText(eduApp.getMyInfo().getGender_cn());
            // The literal string "null" means no birthdate and leaves the row unchanged; a Java
            // null still reaches toStrDate, which turns it into "0".
            if(!"null".equals(eduApp.getMyInfo().getBirthdate())){
                String data = toStrDate(eduApp.getMyInfo().getBirthdate());
                birthdate.setDescribeText(data);
            }
        }
    }
    /**
     * 将年月日转换为时间戳，不是年-月-日时返回0
     *
     */
    public int changeDate(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        String s = date.getTime() + "";
        return Integer.parseInt(s.substring(0, s.length() - 3));
    }
    /**
     * 将时间戳转换为时间
     *
     */
    public String toStrDate(String date){
        // Takes a Unix time in seconds as text and formats it as yyyy-MM-dd in the device's
        // default time zone. Appending "000" turns seconds into milliseconds: "86400" becomes
        // 86400000, which formats as 1970-01-02 in UTC. The string "null" skips parsing, and any
        // other non-numeric input is caught, so both return "0".
        String result = "0";
        if(!"null".equals(date)) {
            try {
                String param = date + "000";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                result = sdf.format(new Date(Long.parseLong(param)));

                L.d("时间戳转换为日期格式", result);
            } catch (NumberFormatException e) {
                result = "0";
                e.printStackTrace();
            }
        }
        return  result;

    }
    /**
     * 获取个人信息
     */
    public void getUserMsg(){
        // The api_token is the MD5 of the route name, the current value from getTimeBase.getDay()
        // and a fixed suffix, so it changes whenever that value changes. moreinfo=1 is sent along
        // with the stored user id and auth.
        String url="https://api.service.example/index.php/user/userinfo/";
        String time = getTimeBase.getDay();
        final String api_token="useruserinfo"+time+"YOUR_API_SALT";
        AjaxParams params=new AjaxParams();
        LoadDialogDao dial=new LoadDialogDao(this, "加载中...");
        params.put("api_token",TestMD5.md5(api_token));
        params.put("userid", Preference.GetPreference(this,"id"));
        params.put("auth",Preference.GetPreference(this,"auth"));
        params.put("moreinfo","1");
        // 300 and -300 are the what codes this thread uses for success and failure; they must
        // match the cases in mHandler.
        BaseDatePostThread hotThread=new BaseDatePostThread(this, mHandler, dial, params, 300, -300);
        hotThread.thread(url);
    }
    /*
    * 解析data数据
    * */
    public void cacheData(String data) throws JSONException {
        L.d("个人信息",data);
        User info = JsonDealTool.getUser(data);
        // Stored before initData below, which reads the row values back from the application
        // object.
        eduApp.setMyInfo(info);
        //个人信息存入sp
        Preference.SetPreference(this, "nickname", info.getNickname());
        Preference.SetPreference(this, "gs", info.getGs());
        Preference.SetPreference(this, "profe", info.getProfe());
        // Read by init to decide whether the counselor rows are shown.
        Preference.SetPreference(this, "is_counselor", info.getIs_counselor());
        L.d("PersonAllActivity==>is_counselor",info.getIs_counselor());
        Preference.SetPreference(this, "certification", info.getCertification());
        initData();
        //保存图片数组
        String[] imgs = info.getImg();
        // With no image paths there is nothing to download, so the method returns once the rows
        // are filled.
        if (imgs == null || imgs.length <= 0) {
            return ;
        }
        //判断图片文件夹是否存在，不存在则创建
        File file = new File(EduShareApplication.getContext().getFilesDir() + File.separator + "uploads" + File.separator + "certifi");
        if (!file.exists()) {
            file.mkdirs();
        }

        //循环保存图片
        if(imgs != null) {
            for (int i = 0; i < imgs.length; i++) {
                //请求路径
                String netPath = "https://api.service.example/" + imgs[i];
                //保存路径
                File filesDir = EduShareApplication.getContext().getFilesDir();
                // Joined as a plain string with no separator added, so each path is expected to
                // begin with one: "/uploads/certifi/a.jpg" maps to
                // <filesDir>/uploads/certifi/a.jpg.
                String nativePath = filesDir + imgs[i];
                // Paths whose canonical form leaves the files directory, for example through "..",
                // are skipped and nothing is fetched for them.
                if (!isInsideDir(filesDir, new File(nativePath))) {
                    continue;
                }
                //请求网络图片
                getBitmapFromServer(netPath, nativePath);
            }
        }
    }
    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
     * the base means a sibling such as files2 does not pass as inside files, and the directory
     * itself does not count either. An IOException while resolving answers false, so the image is
     * skipped.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * 把服务器传过来的图片变成bitmap 存到本地
     */
    public void getBitmapFromServer(final String netPath, final String nativePath) {
        // Starts one unpooled thread per image, so a reply with many paths starts as many
        // concurrent downloads. Failures are only printed; nothing reports back to the activity.
        new Thread() {
            public void run() {
                L.d("请求网络图片", netPath);
                //创建http的get请求
                HttpGet get = new HttpGet(netPath);
                //创建网络请求会话
                HttpClient client = new DefaultHttpClient();
                try {
                    //执行网络请求
                    HttpResponse response = client.execute(get);
                    //获取返回的实体
                    HttpEntity entity = response.getEntity();
                    //从实体里面获取返回的内容
                    InputStream is = entity.getContent(); //返回了一个输入流
                    // decodeStream yields null when the body is not a decodable image, and then no
                    // file is written.
                    Bitmap pic = BitmapFactory.decodeStream(is);
                    if (pic != null) {
                        L.d("图片不为空","图片不为空");
                        //存入文件中
                        ImgDealTool.saveBitmap(nativePath,pic);
                    }
                    // Skipped when an exception is thrown above.
                    is.close();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //关闭连接，也放开未关的输入流
                    client.getConnectionManager().shutdown();
                }

            }
        }.start();
    }
}
