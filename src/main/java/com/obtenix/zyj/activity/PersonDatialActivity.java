/*
 * Shows and edits the signed-in user's profile, which is loaded from shared preferences under
 * "user". Text rows open InfoChangeActivity with a shared bundle, and onResume reloads the stored
 * user so later changes appear. A new head image goes from camera or gallery (request codes 4 and
 * 5) through cropping (code 6) into JPEG bytes held in photourl. loadData then asks PhotoHeadLogic
 * for a token, and onEvent uploads the bytes under a random key once "cmd_photo" succeeds. The
 * upload's completion calls messageFan, which posts the icon path or the birthday and, when the
 * server answers code "0", writes the change back to preferences.
 */
package com.obtenix.zyj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.PhotoHeadLogic;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.view.ActionSheetDialog;
import com.obtenix.zyj.view.CircleImageView;
import com.obtenix.zyj.view.DatePicker;
import com.obtenix.zyj.view.TopNavView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@SuppressLint("SdCardPath")
public class PersonDatialActivity extends BaseActivity implements View.OnClickListener  {
	private LinearLayout ll_head,ll_birthday,ll_phone;
	private TextView tv_account,tv_nickName,tv_qq,tv_email,tv_conection_phone,wechats;
	private TopNavView loginTopNav;
	private TextView tv_conection_worker,tv_birthday;
	private UserBean user;
	/**
	 * Set when the camera option is chosen and read back in onActivityResult case 4. Being static,
	 * it is shared by every instance of this activity.
	 */
	public static File mCurrentPhotoFile;
	private CircleImageView iv_head;
	/**
	 * One bundle is reused for every InfoChangeActivity launch. Each onClick branch writes info,
	 * infos and biaoshi again, so values from an earlier click are overwritten rather than carried
	 * over.
	 */
	private Bundle bundle = new Bundle();
	private String start_time;
	private DatePicker dp_date_start;
	private String imgstring;
	/**
	 * JPEG bytes of the cropped head image, set in onActivityResult case 6 and read in onEvent
	 * once the upload token is ready. It is null if the crop returned no bitmap.
	 */
	private byte[] photourl;
	/**
	 * Holds Constant.ImgPaths followed by the upload key; it is set only after a successful
	 * upload.
	 */
	private String imapath;
	private PopupWindow popupWindow;
	@InjectView(R.id.ll_bian)LinearLayout bian;
	@InjectView(R.id.inviteCode)TextView inviteCode;
	@InjectView(R.id.beInviteUser)TextView beInviteUser;
	@InjectView(R.id.ll_beInviteUser)LinearLayout llBeInviteUser;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_person_datial);
		ButterKnife.inject(this);
		initView();
		loginTopNav.setTitle("个人资料");
		loginTopNav.showBack();
		loginTopNav.leftIcon.setOnClickListener(this);
		initEvent();

	}
	public void initView() {
		iv_head =(CircleImageView) this.findViewById(R.id.profile_image);
		loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);
		ll_head=(LinearLayout) this.findViewById(R.id.ll_head);
		tv_account=(TextView) this.findViewById(R.id.tv_account);
		tv_nickName=(TextView) this.findViewById(R.id.tv_nickName);
		tv_qq=(TextView) this.findViewById(R.id.tv_qq);

		wechats=(TextView)findViewById(R.id.wechats);
		tv_email=(TextView) this.findViewById(R.id.tv_email);
		tv_conection_worker=(TextView) this.findViewById(R.id.tv_conection_worker);
		tv_conection_phone=(TextView) this.findViewById(R.id.tv_conection_phone);
		ll_birthday=(LinearLayout) this.findViewById(R.id.ll_birthday);
		ll_phone=(LinearLayout) this.findViewById(R.id.ll_phone);
		tv_birthday=(TextView) this.findViewById(R.id.tv_birthday);
		// The stored user is used straight away, so a UserBean must be saved under "user" before
		// this screen opens.
		user= (UserBean) Helper_SharedPreferences.getBean(context, "user");
		Log.d("tag", "initView: "+user.getUserMobile());
		// Shows the head URL saved under "tv_head", or an empty string when none is stored.
		// messageFan rewrites that key after a successful icon change.
		imageLoader.displayImage((StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("tv_head", context))? "":Helper_SharedPreferences.get_str_sp("tv_head", context)), iv_head);
		tv_account.setText(user.getNickName());
		tv_nickName.setText(StringUtil.isEmpty(user.getUserName())? "":user.getUserName());
		tv_qq.setText(StringUtil.isEmpty(user.getQq())? "":user.getQq());


		tv_email.setText(StringUtil.isEmpty(user.getEmail())? "":user.getEmail());
		tv_conection_worker.setText(StringUtil.isEmpty(user.getProfession())? "":user.getProfession());
		tv_conection_phone.setText(StringUtil.isEmpty(user.getUserMobile())? "":user.getUserMobile());
		tv_birthday.setText(StringUtil.isEmpty(user.getBirthday())? "":user.getBirthday());
		wechats.setText(StringUtil.isEmpty(user.getWechat())? "":user.getWechat());
		inviteCode.setText(StringUtil.isEmpty(user.getInviteCode())? "":user.getInviteCode());
		beInviteUser.setText(StringUtil.isEmpty(user.getBeInviteUser())? "":user.getBeInviteUser());

	}
	/**
	 * llBeInviteUser and bian are injected fields, so ButterKnife.inject must have run before
	 * this.
	 */
	public void initEvent(){
		ll_birthday.setOnClickListener(this);
		ll_head.setOnClickListener(this);
		tv_account.setOnClickListener(this);
		tv_nickName.setOnClickListener(this);
		tv_qq.setOnClickListener(this);

		wechats.setOnClickListener(this);
		tv_email.setOnClickListener(this);
		tv_conection_worker.setOnClickListener(this);
		tv_conection_phone.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		llBeInviteUser.setOnClickListener(this);
		bian.setOnClickListener(this);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("tag", "onRestart: ");

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored user so values saved elsewhere under "user" appear. Birthday, invite
		// code and head image are not refreshed here; they keep what this screen last set.
		user = (UserBean) Helper_SharedPreferences.getBean(context, "user");
		Log.d("tag", "onResume: "+user.getNickName());
		tv_account.setText(user.getNickName());


		tv_nickName.setText(StringUtil.isEmpty(user.getUserName())? "":user.getUserName());
		tv_qq.setText(StringUtil.isEmpty(user.getQq())? "":user.getQq());
		tv_email.setText(StringUtil.isEmpty(user.getEmail())? "":user.getEmail());
		tv_conection_worker.setText(StringUtil.isEmpty(user.getProfession())? "":user.getProfession());
		tv_conection_phone.setText(StringUtil.isEmpty(user.getUserMobile())? "":user.getUserMobile());
		beInviteUser.setText(StringUtil.isEmpty(user.getBeInviteUser())? "":user.getBeInviteUser());
		wechats.setText(StringUtil.isEmpty(user.getWechat())? "":user.getWechat());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes chain: 4 (camera) and 5 (gallery) both lead to crop request 6, and the
		// crop result starts the upload.
		switch (requestCode) {

			case 4: //照相获取图像
				// The camera writes to mCurrentPhotoFile rather than returning data, so only the
				// result code is checked here.
				if (resultCode == RESULT_OK) {
					Uri fileUri = Uri.fromFile(mCurrentPhotoFile);
					startPhotoZoom(fileUri);
				}
				break;

			// 直接选择图片更新头像
			case 5:
				// A cancelled pick can return null data, and that case is skipped.
				if (data != null) {
					Log.i("图库URL", data.getData().toString());
					startPhotoZoom(data.getData());
					System.out.println("直接从相册选择图片作为头像");
				}

				break;
			case 6://裁剪返回
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop was requested with return-data true, so the bitmap arrives in
						// the "data" extra rather than as a file.
						Bitmap photo = extras.getParcelable("data");
						photourl = bitmapToBase64(photo);
						new BitmapDrawable(photo);
						iv_head.setImageBitmap(photo);
						// This only asks for an upload token; the bytes in photourl are sent
						// later, from onEvent.
						loadData(user.getUserId(), user.getToken());
					}
				}
				break;
			default:
				break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_head:
				// Each sheet item starts an activity for a result: code 4 for the camera and code
				// 5 for the gallery.
				new ActionSheetDialog(PersonDatialActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Intent intent_Carema = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										// The name comes from getPhotoFileName, so each capture
										// gets a new timestamped file.
										mCurrentPhotoFile = new File("mnt/sdcard/DCIM/Camera/", getPhotoFileName());
										intent_Carema.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
										startActivityForResult(intent_Carema, 4);
									}
								})
						.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Intent intent_From_Mobile_Album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(intent_From_Mobile_Album, 5);

									}
								}).show();

				break;


			// biaoshi is 0 here and 1 to 6 in the branches below, one value per field. info
			// carries the label and infos the current text.
			case R.id.tv_account:
				bundle.putString("info", "用户名");
				bundle.putString("infos", tv_account.getText().toString());
				bundle.putInt("biaoshi",0);
				openActivityWithData(InfoChangeActivity.class, 0, bundle);
				break;
			case R.id.tv_nickName:
				bundle.putString("info", "真实姓名");
				bundle.putInt("biaoshi",1);
				bundle.putString("infos", tv_nickName.getText().toString());
				openActivityWithData(InfoChangeActivity.class, 0, bundle);
				break;
			case R.id.ll_bian:
				showToastShrot("专属编码不能被修改");
				break;
			case R.id.ll_birthday:
				// A new dialog is made on each tap, and its content view is set after show(). The
				// picker and confirm button are looked up in that window, so they exist only while
				// this dialog is open.
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialogs);
				dp_date_start = (DatePicker) window.findViewById(R.id.date_picker1);
				TextView textview = (TextView) window.findViewById(R.id.queding);
				Log.d("tag", "onClick: "+start_time);
				textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The parts are joined with dashes; month (getMonth() plus 1) and day are
						// zero-padded below 10. For example, getMonth() 2 and day 7 give "-03-07"
						// after the year.
						start_time = new StringBuffer().append(
								dp_date_start.getYear() + "-").append(
								(dp_date_start.getMonth() + 1) < 10 ? "0"
										+ (dp_date_start.getMonth() + 1) + "-"
										: (dp_date_start.getMonth() + 1) + "-").append(
								dp_date_start.getDayOfMonth() < 10 ? "0"
										+ dp_date_start.getDayOfMonth()
										: dp_date_start.getDayOfMonth())
								.toString();
						alertDialog.dismiss();
						tv_birthday.setText(start_time);
						// Sends the birthday at once with id 1. The stored user changes only if
						// the server answers code 0.
						messageFan(user.getUserId(), user.getToken(),start_time,1);
					}
				});
				break;

			case R.id.tv_qq:
				bundle.putString("info", "QQ");
				bundle.putInt("biaoshi",2);
				bundle.putString("infos", tv_qq.getText().toString());
				openActivityWithData(InfoChangeActivity.class, 0, bundle);
				break;

			case R.id.wechats:
				bundle.putString("info", "微信");
				bundle.putInt("biaoshi",3);
				bundle.putString("infos", wechats.getText().toString());
				openActivityWithData(InfoChangeActivity.class, 0, bundle);
				break;
			case R.id.tv_email:
				bundle.putInt("biaoshi",4);
				bundle.putString("info", "邮箱");
				bundle.putString("infos", tv_email.getText().toString());
				openActivityWithData(InfoChangeActivity.class, 0, bundle);
				break;
			case R.id.tv_conection_worker:
				bundle.putString("info", "职业");
				bundle.putInt("biaoshi",5);
				bundle.putString("infos", tv_conection_worker.getText().toString());
				openActivityWithData(InfoChangeActivity.class, 0, bundle);
				break;
			case R.id.tv_conection_phone:
				showToastShrot("手机号不能被修改");

				break;
			case R.id.ll_beInviteUser:
				// The referrer can be set only while it is empty. Once beInviteUser shows text, a
				// toast refuses the edit.
				if (beInviteUser.getText().toString().length()==0){
					bundle.putString("info", "推荐码");
					bundle.putInt("biaoshi", 6);
					bundle.putString("infos", "");
					openActivityWithData(InfoChangeActivity.class, 0, bundle);
				}else {
					showToastShrot("推荐人不能被修改");
				}

				break;
			case R.id.top_title_back:
				finish();
				break;
		}

	}


	public void Intens() {

	}



	private void popoutDismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Builds the quoted literal prefix plus the current local date and time to the second, ending
	 * in .jpg. Two captures within the same second get the same name.
	 */
	private static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'esunlitImg'_yyyyMMdd_HHmmss", Locale.getDefault());
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Requests a square 1:1 crop scaled to 200 by 200 pixels and returned inline as a bitmap; the
	 * answer comes back under request code 6.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 6);

	}

	/**
	 * Returns the path from the media DATA column of the first row. With a null cursor it returns
	 * whatever an earlier call left in imgstring, or null if there was none.
	 */
	public String uirtoString(Uri uri) {
		String[] pojo = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, pojo, null, null, null);
		if (cursor != null ) {
			int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			imgstring = cursor.getString(colunm_index);
		}

		return imgstring;
	}


	/**
	 * Returns raw JPEG bytes at quality 40, with no Base64 encoding applied; a null bitmap gives
	 * null. Closing a ByteArrayOutputStream has no effect, so toByteArray still works after close
	 * and the second close in finally is harmless.
	 */
	public static byte[] bitmapToBase64(Bitmap bitmap) {
		byte[] result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
				baos.flush();
				baos.close();
				result = baos.toByteArray();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}



	/**
	 * onEvent reads the token from the same PhotoHeadLogic instance when "cmd_photo" is reported.
	 */
	private void loadData(String user_handle_id, String user_handle_id_token) {
		PhotoHeadLogic.getInstance().uoload(user_handle_id, user_handle_id_token);

	}

	/**
	 * Names the single event that onEvent acts on.
	 */
	public String[] monitorEvents() {
		return new String[] { "cmd_photo" };
	}
	@Override
	public void onEvent(String event, boolean ret, String errInfo,
						Object[] data) {
		if ("cmd_photo".equals(event)) {
			if (ret) {
				String token=PhotoHeadLogic.getInstance().getToken();
				Log.d("tag", "initEvsent: "+System.currentTimeMillis());
				// Math.random() is in [0, 1), so this gives a six-digit number from 100000 to
				// 999999. For example, 0.5 gives (4.5 + 1) * 100000 = 550000.
				int numcode =(int)((Math.random() * 9 + 1) * 100000);
				String num = numcode+"";

				// The key is the current millisecond count followed by the six digits, then
				// ".png", so each upload gets a fresh name.
				String key=System.currentTimeMillis() +num + ".png";
				upLoads(token,photourl,key);//图片
			} else {
				loadingDialog.dismiss();
				showToastShrot(errInfo);
			}
		}
	}


	public  void upLoads(String token,byte[] datas,String key) {
		// A new UploadManager is made for each upload; the completion handler below decides
		// whether messageFan runs.
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(datas, key, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
										 JSONObject res) {
						try {
							Log.d("tag", "complete: "+key);
							String infos =info.toString();
							Log.d("tag", "complete: "+infos);
							// imapath must be set before messageFan, because its success handler
							// stores this field when id is 0. A failed upload stored no file, so
							// the profile keeps its icon.
							if (info.isOK()) {
								imapath= Constant.ImgPaths+key;
								Log.d("tag", "complete: "+imapath);
								messageFan(user.getUserId(), user.getToken(),imapath,0);
							} else {
								showToastShrot("头像上传失败");
							}
						}catch (Exception e){
							String diffs=e.toString();
						}
					}
				}, null);
	}


	//修改头像/生日接口
	public void messageFan(String user_handle_id,final String user_handle_id_token,final String userIcon,final int id){
		// Hides the message text and shows the loading dialog; both network callbacks dismiss it.
		loadingDialog.tvMeesage.setVisibility(View.GONE);
		loadingDialog.show();
		String url="api/user/profile";


		RequestParams params=new RequestParams();
		params.put("userId", user_handle_id);
		params.put("token", user_handle_id_token);
		params.put("appVersion", "1.0.1");
		params.put("source", "android");
		// id chooses which field userIcon is sent as: 0 sends it as userIcon and 1 as birthday.
		// Any other id posts only the common fields.
		if(id==0){
			params.put("userIcon", userIcon);
		}else if(id==1){
			params.put("birthday", userIcon);
		}

		TwitterRestClient.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				loadingDialog.dismiss();
			}
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				loadingDialog.dismiss();
				// new String(bytes) decodes with the platform default charset.
				String data = new String(bytes);
				Log.d("tag", "onSuccess: "+data);
				try{
					JSONObject jsons;
					jsons = new JSONObject(data);
					// getBoolean throws JSONException when "data" is missing or not a boolean.
					// That skips the code check and every toast.
					Boolean datas=jsons.getBoolean("data");
					Log.d("tag", "onSuccess: "+datas);

					Log.d("tag", "onSuccess: "+jsons.getString("code"));
					if(jsons.getString("code").equals("0")){
						if(id==0){
							// The new icon is stored under "tv_head" (read by initView), in the
							// user bean saved under "user", and in the image view.
							Helper_SharedPreferences.set_str_sp("tv_head", imapath,context);
							user.setUserIcon(imapath);
							imageLoader.displayImage(imapath, iv_head);
							String ima = imageLoader.getDiscCache().get(imapath).getPath();
							Log.d("tag", "onSuccesssd: "+ima);
							Helper_SharedPreferences.putBean(context, "user",user);
						}else if (id==1){
							// For id 1, userIcon holds the formatted birthday string.
							user.setBirthday(userIcon);
							Helper_SharedPreferences.putBean(context, "user",user);

						}
						showToastShrot("修改成功！");
					}else {
						showToastShrot(jsons.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}

}
