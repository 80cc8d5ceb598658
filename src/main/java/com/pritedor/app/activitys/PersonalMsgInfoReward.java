/*
 * Edits a certificate/reward entry made of free text plus up to four images and uploads them in
 * one multipart post to the user-update endpoint. Tapping one of the four image views records it
 * in clickPhoto and opens a popup that offers camera capture or gallery pick. onActivityResult
 * compresses and crops the returned picture, saves it under a new name in the app's files
 * directory and stores that path in the matching url slot. saveInfo attaches every non-empty slot
 * as img1 to img4. initData seeds the text and slots from the cached profile.
 */
package com.pritedor.app.activitys;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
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
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMsgInfoReward extends BaseActivity implements View.OnClickListener {

	private EduShareApplication eduApp;
	private EditText rewardText;
	private ImageView photo0;
	private ImageView photo1;
	private ImageView photo2;
	private ImageView photo3;
	private List<ImageView> photos;
	/**
	 * Popup created anew by each openPhotoWindow call; itemsOnClick dismisses it before acting.
	 */
	SelectPicPopupWindow menuWindow;
	private List<String> photoPath;
	/**
	 * Local file paths for the four image slots, index-matched to photo0..photo3; an empty string
	 * means the slot has no image and nothing is uploaded for it.
	 */
	private String url0 = "";
	private String url1 = "";
	private String url2 = "";
	private String url3 = "";
	/**
	 * Path of the most recently saved picture, copied into the slot for clickPhoto at the end of
	 * onActivityResult.
	 */
	private String headUrl = "";

	private File PHOTO_DIR;
	/**
	 * Request code that marks a camera result in onActivityResult; the gallery uses request code
	 * 2.
	 */
	private final int CAMERA_WITH_DATA = 3023;

	/**
	 * Image view the user last tapped; onClick must set it before the popup opens because
	 * onActivityResult writes the result into it.
	 */
	ImageView clickPhoto;
	File mCurrentPhotoFile;
	private LoadDialogDao dial;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_reward);
		eduApp = (EduShareApplication) getApplication();
		initView();
		initData();
	}

	private void initView() {
		rewardText = (EditText) findViewById(R.id.editText);
		photo0 = (ImageView) findViewById(R.id.photo0);
		photo1 = (ImageView) findViewById(R.id.photo1);
		photo2 = (ImageView) findViewById(R.id.photo2);
		photo3 = (ImageView) findViewById(R.id.photo3);
		photos = new ArrayList<ImageView>();
		photos.add(photo0);
		photos.add(photo1);
		photos.add(photo2);
		photos.add(photo3);
		photo0.setOnClickListener(this);
		photo1.setOnClickListener(this);
		photo2.setOnClickListener(this);
		photo3.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.personal_title);
		title.setText("证书奖励");

		TextView back = (TextView) findViewById(R.id.personal_fanhui);
		back.setOnClickListener(this);
		TextView save = (TextView) findViewById(R.id.personal_save);
		save.setOnClickListener(this);

	}

	public void initData() {
		// Text and images are loaded only when the cached profile has non-empty text, so stored
		// images are not shown when the text is empty.
		if (eduApp.getMyInfo() != null && !TextUtils.isEmpty(eduApp.getMyInfo().getText())) {
			rewardText.setText(eduApp.getMyInfo().getText());
			rewardText.setSelection(eduApp.getMyInfo().getText().length());
			// Each entry in imgs is appended directly to the files directory path with no
			// separator added, and entry i fills photos.get(i) and url slot i.
			String[] imgs = eduApp.getMyInfo().getImg();
			if(imgs!=null){
				for (int i = 0; i < imgs.length; i++) {
					System.out.println("imgs[i]==" + imgs[i]);
					photos.get(i).setImageBitmap(
							BitmapFactory.decodeFile(EduShareApplication.getContext().getFilesDir() + imgs[i]));
					switch (i) {
					case 0:
						url0 = EduShareApplication.getContext().getFilesDir() + imgs[i];
						break;
					case 1:
						url1 = EduShareApplication.getContext().getFilesDir() + imgs[i];
						break;
					case 2:
						url2 = EduShareApplication.getContext().getFilesDir() + imgs[i];
						break;
					case 3:
						url3 = EduShareApplication.getContext().getFilesDir() + imgs[i];
						break;
					default:
						break;
					}

				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_fanhui:
			finish();
			break;
		case R.id.personal_save:
			saveInfo();
			break;
		case R.id.photo0:
			clickPhoto = photo0;
			openPhotoWindow();
			break;
		case R.id.photo1:
			clickPhoto = photo1;
			openPhotoWindow();
			break;
		case R.id.photo2:
			clickPhoto = photo2;
			openPhotoWindow();
			break;
		case R.id.photo3:
			clickPhoto = photo3;
			openPhotoWindow();
			break;
		default:
			break;
		}
	}

	public void saveInfo() {
		String text = rewardText.getText().toString().trim();
		RequestParams params = new RequestParams();
		String url = "https://api.eduapp.example/index.php/user/wcui/";
		String time = getTimeBase.getDay();
		String api_token = "userwcui" + time + "API_SALT_PLACEHOLDER";
		dial = new LoadDialogDao(this,"数据更新中...");
		dial.show();
		// 用户验证标记md5加密后的
		params.put("api_token", TestMD5.md5(api_token));
		// 用户验证标记token
		params.put("auth", Preference.GetPreference(this, "auth"));
		// 用户ID
		params.put("id", Preference.getId(this));
		L.d("url",url);
		L.d("id",Preference.getId(this));
		// 证书奖励文字
		params.put("text", text);
		// RequestParams.put with a File throws FileNotFoundException for a missing file; the catch
		// ends the remaining image attachments, but the request is still posted with the fields
		// added so far.
		try {

			// Slot order maps url0..url3 to the form fields img1..img4.
			if (!TextUtils.isEmpty(url0)) {
				L.d("img1====" + url0);
				params.put("img1", new File(url0));
			}
			if (!TextUtils.isEmpty(url1)) {
				L.d("img2====" + url1);
				params.put("img2", new File(url1));
			}
			if (!TextUtils.isEmpty(url2)) {
				L.d("img3====" + url2);
				params.put("img3", new File(url2));
			}
			if (!TextUtils.isEmpty(url3)) {
				L.d("img4====" + url3);
				params.put("img4", new File(url3));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler() {
			// On failure the dialog is hidden, and a toast shows the server's "msg" only when the
			// failure body was JSON.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide();
				if (errorResponse != null) {
					Toast.makeText(PersonalMsgInfoReward.this, errorResponse.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The dialog is hidden before reading "code", so a reply missing that key
					// still dismisses it; only code "200" closes the screen.
					dial.hide();
					L.d("成功信息", "" + response);
					if ("200".equals(response.getString("code"))) {
						Toast.makeText(PersonalMsgInfoReward.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(PersonalMsgInfoReward.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismissing first also fires the popup's dismiss listener, which restores the window
			// background before the camera or gallery opens.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:

				// initPhotoPath must run before building the intent because EXTRA_OUTPUT points at
				// mCurrentPhotoFile, and onActivityResult later reads that same file.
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

	/**
	 * The window background is dimmed to 0.5 while the popup is shown and set back to 1.0 by the
	 * dismiss listener.
	 */
	public void openPhotoWindow() {
		menuWindow = new SelectPicPopupWindow(PersonalMsgInfoReward.this, itemsOnClick);

		menuWindow.showAtLocation(findViewById(R.id.alllayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		Utility.setWindowBackground(PersonalMsgInfoReward.this, 0.5f);

		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utility.setWindowBackground(PersonalMsgInfoReward.this, 1.0f);
			}
		});
	}

	/**
	 * 为本次照相的照片命名
	 */
	protected void initPhotoPath() {
		Environment.getExternalStorageState();
		// Camera shots go into an "edutakephoto" folder under the SD home path, created when it is
		// missing or is not a directory.
		PHOTO_DIR = new File(SdCardTool.getSDHomePath() + File.separator + "edutakephoto");
		if ((!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory())) {
			PHOTO_DIR.mkdirs();
		}

		// A random UUID gives each capture a new file name, so later shots do not overwrite
		// earlier ones.
		String photoName = UUID.randomUUID() + ".jpg";
		mCurrentPhotoFile = new File(PHOTO_DIR, photoName);
	}

	/**
	 * Builds a fresh UUID-named .jpg path inside the app's files directory; the processed image is
	 * saved there rather than in the camera folder.
	 */
	public String oneFileName() {
		String photoName = UUID.randomUUID() + ".jpg";
		String urlFile = EduShareApplication.getContext().getFilesDir() + "/" + photoName;
		return urlFile;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap smallBitmap = null;
		switch (requestCode) {
		case CAMERA_WITH_DATA:

			// If the camera left no file at the expected path, the method returns before any slot
			// or view is changed.
			if (!mCurrentPhotoFile.exists()) {
				L.d("照片不存在");
				return;
			}

			// The capture is compressed, rotated by the orientation read from the file, cropped,
			// and then saved to a new path whose value becomes headUrl.
			smallBitmap = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
			int rotate = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
			smallBitmap = ImgDealTool.ImageCrop(ImgDealTool.rotateBitmap(smallBitmap, rotate));
			headUrl = ImgDealTool.saveMyBitmap(oneFileName(), smallBitmap);

			System.out.println("照相机拍照headUrl" + headUrl);
			break;

		case 2:// 相册
			// A null result intent from the gallery returns without touching the slots.
			if (null != data) {

				ContentResolver resolver = getContentResolver();
				Bitmap picked = null;
				try {
					picked = MediaStore.Images.Media.getBitmap(resolver, data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} // 获得图片

				// The picked bitmap is reduced by ImgDealTool.comp and cropped before being saved
				// to a new files-directory path.
				smallBitmap = ImgDealTool.ImageCrop(ImgDealTool.comp(picked));
				headUrl = ImgDealTool.saveMyBitmap(oneFileName(), smallBitmap);
				System.out.println("从图库中选取=====" + headUrl);
			} else {
				return;
			}

			break;
		default:
			break;
		}
		// Clearing the background and showing the new bitmap runs for both the camera and the
		// gallery path.
		clickPhoto.setBackgroundResource(R.drawable.transparent);
		clickPhoto.setImageBitmap(smallBitmap);
		// The tapped view is matched against the four fields to choose which url slot receives
		// headUrl, so tapping photo2 replaces url2.
		if (clickPhoto.equals(photo0)) {
			url0 = headUrl;
		} else if (clickPhoto.equals(photo1)) {
			url1 = headUrl;
		} else if (clickPhoto.equals(photo2)) {
			url2 = headUrl;
		} else if (clickPhoto.equals(photo3)) {
			url3 = headUrl;
		}

	}
}
