/*
 * Lets the user attach two certificate photos to an education record passed in through the
 * launching intent, and post it to the server as a multipart form. When the user is not currently
 * enrolled, it also collects degree and graduation certificate numbers. Tapping an image slot
 * records that slot in clickPhoto and opens a camera/gallery popup. onActivityResult compresses,
 * crops and saves the result to internal storage, then stores the path in url0 or url1 for that
 * slot. upload turns the education level and enrolment labels into numeric codes and sends them
 * with the saved images. The pending camera file and the selected slot are kept across activity
 * recreation.
 */
package com.pritedor.app.activitys;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.beans.UserAcademic;
import com.pritedor.app.myviews.PictureManageUtil;
import com.pritedor.app.myviews.SelectPicPopupWindow;
import com.pritedor.app.tools.ImgDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.SdCardTool;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.Utility;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EduAutherChooseSchInfoActivity2 extends BaseActivity implements View.OnClickListener {

	/**
	 * Folder for camera output; initPhotoPath creates it on demand before each capture.
	 */
	private File PHOTO_DIR;
	SelectPicPopupWindow menuWindow; // 拍照、选择照片弹窗
	private ImageView photo0, photo1;
	ImageView clickPhoto;
	/**
	 * Remote image addresses from the passed record; each is displayed only when it is neither
	 * null nor the literal text "null".
	 */
	private String image1, image2;

	/**
	 * Local paths of newly processed images; an empty value means no new image for that slot, and
	 * upload then sends no file part for it.
	 */
	private String url0 = "";
	private String url1 = "";
	/**
	 * Path of the most recently processed image, copied into url0 or url1 depending on which slot
	 * was tapped.
	 */
	private String headUrl = "";
	/**
	 * Bound only in the graduated branch of iniView; otherwise they stay null and upload leaves
	 * out degreenum and gcn.
	 */
	private EditText xwNum, byNum;
	private int id;
	/**
	 * List position is the key saved in the instance state: 0 for photo0, 1 for photo1.
	 */
	private ArrayList<ImageView> photos;

	/**
	 * File the camera app writes into via EXTRA_OUTPUT; onActivityResult reads it back, so it must
	 * survive recreation.
	 */
	File mCurrentPhotoFile;
	// 图片加载
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Request code for the camera; the gallery uses 2, and onActivityResult switches on these two
	 * values.
	 */
	private final int CAMERA_WITH_DATA = 3023;
	/**
	 * Sent unchanged as the "dorf" parameter.
	 */
	private String dirf = "1";

	// 为弹出窗口选择照片按钮实现监听
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_take_photo:
					// A fresh UUID-named file per capture, so earlier shots are never overwritten.
					initPhotoPath();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
					startActivityForResult(intent, CAMERA_WITH_DATA);
					break;
				case R.id.btn_pick_photo:
					Intent pickIntent = new Intent(Intent.ACTION_PICK);
					pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(pickIntent, 2);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graduate);
		// iniView must run before restoring, because restoring looks up a slot in the photos list
		// that iniView builds.
		iniView();
		// 拍照、选图期间页面被重建时，取回照片文件和所点的图片位
		if (savedInstanceState != null) {
			String photoPath = savedInstanceState.getString("photoFile");
			mCurrentPhotoFile = photoPath == null ? null : new File(photoPath);
			int clicked = savedInstanceState.getInt("clickPhoto", -1);
			// indexOf returns -1 when no slot was chosen, and that maps back to null here.
			clickPhoto = clicked < 0 ? null : photos.get(clicked);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("photoFile", mCurrentPhotoFile.getPath());
		}
		// Saves the slot as an index, e.g. photo1 becomes 1, because a view cannot go into a
		// Bundle.
		outState.putInt("clickPhoto", photos.indexOf(clickPhoto));
	}

	private void iniView() {
		Button backToPre = (Button) findViewById(R.id.backToPre);
		backToPre.setOnClickListener(this);
		TextView tv_save = (TextView) findViewById(R.id.edu_tv_save);
		tv_save.setOnClickListener(this);
		ImageView iv_delect_xueweinum = (ImageView) findViewById(R.id.iv_delect_xueweinum);
		ImageView iv_delect_biyenum = (ImageView) findViewById(R.id.iv_delect_biyenum);
		iv_delect_xueweinum.setOnClickListener(new DelClickListener());
		iv_delect_biyenum.setOnClickListener(new DelClickListener());
		LinearLayout state_checked = (LinearLayout) findViewById(R.id.state_checked);
		Intent intent = getIntent();

		// Null when a new record is being added; every later use checks for null first.
		UserAcademic userAcademic = (UserAcademic) intent.getSerializableExtra("userAcademic");

		System.out.println(userAcademic);
		TextView tv_EduPhotoName = (TextView) findViewById(R.id.tv_EduPhotoName);
		TextView tv_EduPhotoInfo = (TextView) findViewById(R.id.tv_EduPhotoInfo);
		// 在读
		if (intent.getStringExtra("stateText").equals("1")) {
			state_checked.setVisibility(View.GONE);
			if (intent.getStringExtra("countryName").equals("中国")) {
				tv_EduPhotoName.setText("身份证/学生证");
				tv_EduPhotoInfo.setText("请上传证件的正反面");
			}
			// 国外
			else {
				tv_EduPhotoName.setText("毕业证/学位证");
				tv_EduPhotoInfo.setText("请上传证件的正反面");
			}
		} else {
			state_checked.setVisibility(View.VISIBLE);
			xwNum = (EditText) findViewById(R.id.xueweinum);
			byNum = (EditText) findViewById(R.id.biyenum);
			if (userAcademic != null && userAcademic.getDegreenum() != null) {
				xwNum.setText(userAcademic.getDegreenum());
				// Puts the cursor after the prefilled text.
				xwNum.setSelection(userAcademic.getDegreenum().length());
			}
			if (userAcademic != null && userAcademic.getGcn() != null) {
				byNum.setText(userAcademic.getGcn());
				byNum.setSelection(userAcademic.getGcn().length());
			}

		}

		photo0 = (ImageView) findViewById(R.id.photo0);
		photo1 = (ImageView) findViewById(R.id.photo1);

		
		photo0.setOnClickListener(this);
		photo1.setOnClickListener(this);

		// Order must match the indices used by onSaveInstanceState and onCreate.
		photos = new ArrayList<ImageView>();
		photos.add(photo0);
		photos.add(photo1);

		if (userAcademic != null) {
			image1 = userAcademic.getImage1();
			image2 = userAcademic.getImage2();
			L.d("image1====" + image1);
			L.d("image2====" + image2);
			DisplayImageOptions options = ImgDealTool.getInterNetImage();
			if (!"null".equals(image1) && image1 != null) {
				imageLoader.displayImage(image1, photo0, options);// 获取图片
			}
			if (!"null".equals(image2) && image2 != null) {
				imageLoader.displayImage(image2, photo1, options);// 获取图片
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo0:
			hintKbTwo();
			clickPhoto = photo0;
			openPhotoWindow();
			break;
		case R.id.photo1:
			hintKbTwo();
			clickPhoto = photo1;
			openPhotoWindow();
			break;
		case R.id.backToPre:
			finish();
			break;
		case R.id.edu_tv_save:
			upload();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交学历产品
	 */
	public void upload() {
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		String countryName;
		String schoolName;
		String zhuanyeName;
		String timeText;
		String eduText;
		String stateText;
		countryName = intent.getStringExtra("countryName");
		schoolName = intent.getStringExtra("schoolName");
		zhuanyeName = intent.getStringExtra("zhuanyeName");
		timeText = intent.getStringExtra("timeText"); // 毕业时间
		eduText = intent.getStringExtra("eduText"); // 学历
		stateText = intent.getStringExtra("stateText"); // 是否在读
		// The numbers are sent only when the fields were bound, i.e. in the graduated layout.
		if (xwNum != null) {
			String xwNumText = xwNum.getText().toString().trim();
			params.put("degreenum", xwNumText);
			L.d("degreenum", xwNumText);
		}

		if (byNum != null) {
			String byNumText = byNum.getText().toString().trim();
			params.put("gcn", byNumText);
			L.d("gcn", byNumText);
		}

		// Labels become codes, "在读" to "1" and "毕业" to "2"; any other value, such as an already
		// numeric "1", is sent unchanged.
		if ("在读".equals(stateText)) {
			stateText = "1";
		} else if ("毕业".equals(stateText)) {
			stateText = "2";
		}

		// Education labels map to "1", "2" or "3" for 本科, 硕士 and 博士; unmatched values pass through
		// as they are.
		if ("本科".equals(eduText)) {
			eduText = "1";
		} else if ("硕士".equals(eduText)) {
			eduText = "2";
		} else if ("博士".equals(eduText)) {
			eduText = "3";
		}
		// Both response handlers hide this dialog, so it ends on success and on failure.
		final LoadDialogDao dial = new LoadDialogDao(EduAutherChooseSchInfoActivity2.this, "加载中...");

		String url = "https://api.app.example/index.php/user/newwcert/";
		String time = getTimeBase.getDay();
		// The token is the MD5 of a fixed prefix, the day string and a suffix, so its value
		// changes with the value getDay returns.
		String api_token = "usernewwcert" + time + "YOUR_API_SALT";

		params.put("api_token", TestMD5.md5(api_token));
		params.put("auth", Preference.getAuth(EduAutherChooseSchInfoActivity2.this));
		params.put("uid", Preference.getId(EduAutherChooseSchInfoActivity2.this));
		// 传过来的参数id, 空=增添学历；非空=修改学历
		String id = getIntent().getStringExtra("id");
		System.out.println("传过来的id==" + id);
		if (id != null) {
			params.put("id", id);
		}
		params.put("school", schoolName);
		params.put("profe", zhuanyeName);

		params.put("rs", eduText);
		params.put("dorf", dirf);
		params.put("atime", timeText);
		params.put("isread", stateText);
		params.put("country",countryName);

		try {
			// Only newly chosen images are attached. If a saved file has gone missing, put throws,
			// the exception is caught, and the request is still sent without that image.
			if (!TextUtils.isEmpty(url0)) {
				params.put("img1", new File(url0));
			}
			if (!TextUtils.isEmpty(url1)) {
				params.put("img2", new File(url1));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		L.d("url", url);
		L.d("uid", Preference.getId(EduAutherChooseSchInfoActivity2.this));

		L.d("school", schoolName);
		L.d("profe", zhuanyeName);

		L.d("rs", eduText);
		L.d("dorf", dirf);
		L.d("atime", timeText);
		L.d("isread", stateText);
		L.d("country", countryName);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide(); // 进度显示
				Toast.makeText(EduAutherChooseSchInfoActivity2.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();

				if (errorResponse != null) {
					try {
						L.d("写入认证", errorResponse.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Non-JSON failure bodies are routed to the JSON overload with a null body, so the
				// dialog hiding and the toast live in one place.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dial.hide(); // 进度显示
				try {
					L.d("成功信息", response.toString());
					// Only a body code of "200" closes the screen; any other code shows the
					// failure toast and keeps the form open for another try.
					if ("200".equals(response.getString("code"))) {
						Toast.makeText(EduAutherChooseSchInfoActivity2.this, "学历已提交，请等待审核", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(EduAutherChooseSchInfoActivity2.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 选择照片弹窗
	public void openPhotoWindow() {

		// A new popup is built on each tap; itemsOnClick dismisses it before starting the chosen
		// action.
		menuWindow = new SelectPicPopupWindow(EduAutherChooseSchInfoActivity2.this, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation(findViewById(R.id.ll_alllayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		// Dims the window to 0.5. The dismiss listener restores 1, which covers both a button
		// choice and an outside dismissal.
		Utility.setWindowBackground(EduAutherChooseSchInfoActivity2.this, 0.5f);

		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Utility.setWindowBackground(EduAutherChooseSchInfoActivity2.this, 1.f);
			}
		});

	}

	protected void initPhotoPath() {
		PHOTO_DIR = new File(SdCardTool.getSDHomePath() + File.separator + "edutakephoto");
		if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
			PHOTO_DIR.mkdirs();
		}
		String photoName = UUID.randomUUID() + ".jpg";
		mCurrentPhotoFile = new File(PHOTO_DIR, photoName);// 照片命名
	}

	/**
	 * 
	 * 为图片生成一个内部存储中的文件路径
	 * 
	 * @return
	 */

	public String oneFileName() {

		String photoName = UUID.randomUUID() + ".jpg";
		// Uses the application's static context and a UUID name, so each processed image gets its
		// own file in internal storage.
		String urlFile = EduShareApplication.getContext().getFilesDir() + "/"+photoName;
		return urlFile;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays null for any request code other than the two handled ones.
		Bitmap smallBitmap = null;

		switch (requestCode) {
		// 选择照片操作
		case 2:
			// Null data means nothing was picked; returning here leaves the slot and its path
			// unchanged.
			if (data != null) {
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri
				Bitmap photos = null;
				try {
					photos = MediaStore.Images.Media.getBitmap(resolver, originalUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Compress first, then crop, before saving.
				smallBitmap = ImgDealTool.comp(photos);
				smallBitmap = ImgDealTool.ImageCrop(smallBitmap);

				// 保存到内部存储
				headUrl = ImgDealTool.saveMyBitmap(oneFileName(), smallBitmap);

				System.out.println("从图库中选取=====" + headUrl);
			} else {
				return;
			}

			break;
		// 拍照操作
		case CAMERA_WITH_DATA:

			if (mCurrentPhotoFile != null) {
				if (!mCurrentPhotoFile.exists()) {
					L.d("照片不存在");
					return;
				}
			}

			// Loads a compressed bitmap, then rotates it by the photo's recorded orientation so
			// the preview and the upload are upright.
			smallBitmap = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());

			int degree = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
			smallBitmap = ImgDealTool.rotateBitmap(smallBitmap, degree);
			smallBitmap = ImgDealTool.ImageCrop(smallBitmap);
			headUrl = ImgDealTool.saveMyBitmap(oneFileName(), smallBitmap);
			System.out.println("照相机拍照headUrl" + headUrl);
			break;
		default:
			break;
		}
		// Both branches end here: the processed bitmap replaces the slot's placeholder, and its
		// saved path goes to the matching url field.
		clickPhoto.setBackgroundResource(R.drawable.transparent);
		clickPhoto.setImageBitmap(smallBitmap); // 设置图片
		if (clickPhoto.equals(photo0)) {
			url0 = headUrl;
		} else if (clickPhoto.equals(photo1)) {
			url1 = headUrl;
		}

	}

	/*
	 * 隐藏手机虚拟键盘
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when a view has focus and that view has a window token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 图标上的X图标点击事件处理
	 */
	class DelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delect_xueweinum:
				// 清空EditText的内容
				xwNum.setText("");
				break;
			case R.id.iv_delect_biyenum:
				// 清空EditText的内容
				byNum.setText("");
				break;
			default:
				break;
			}
		}
	}
}
