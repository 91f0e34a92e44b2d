/*
 * Shows and edits the signed-in user's profile. At creation, cached values are read from
 * preferences into the views. The top-right button first switches from view mode to edit mode,
 * then validates and posts the edited fields; on a success result the new values are written back
 * to preferences and the activity finishes with RESULT_OK. A separate avatar path takes a camera
 * or gallery result, saves it as a PNG on external storage, sends it to the system crop activity
 * and uploads the cropped bitmap held in the bm field. The isEdit flag gates the sex picker, the
 * submit branch and the back-key prompt.
 */
package qtt.cellcom.com.cn.activity.grzx.grxx;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.MaxLengthWatcher;
import qtt.cellcom.com.cn.adapter.JfscSpTypeAdapter;
import qtt.cellcom.com.cn.bean.JfscSpType;
import qtt.cellcom.com.cn.bean.UserInfo;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * 
 *  个人信息
 */
public class GrxxActivity extends FragmentActivityBase {

	private ImageView backiv;
	private TextView nametv;
	private ImageView headiv;
	private EditText nameet;
	private TextView usertv;
	private EditText sget;
	private EditText emailet;
	private EditText addresset;
	private EditText tzet;

	private TextView sexet;
	private TextView sciv;
	/**
	 * True while in view mode, false while editing; it is set back to true only after the server
	 * reports success.
	 */
	private boolean isEdit = true;

	private JfscSpTypeAdapter sptype_adapter;
	/**
	 * Filled by the popup's addAdapter callback, which appends two entries each time it runs; the
	 * item click handler reads this list by position.
	 */
	private List<JfscSpType> jfscSpTypeList = new ArrayList<JfscSpType>();

	private ListViewPopupWindow xb_popup; 

	private Header header;

	private UserInfo userInfo;

	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_grxx_activity);
		initView();
		initData();
		// Must run after initData() because it calls finalBitmap.display, and finalBitmap is
		// created there.
		initData(userInfo);
		// Runs last because it registers the item click on xb_popup, which initData() creates.
		InitListener();
	}

	private void initData() {
		nametv.setText(this.getResources().getString(R.string.grzx_grzl_title));

		backiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sciv.setEnabled(true);
		sciv.setClickable(true);
		sciv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// isEdit == true means view mode. The first click switches to edit mode and turns
				// the button into "保存". The second click validates and submits; isEdit returns
				// to true only after a successful save.
				if (isEdit) {
					isEdit = false;
					// setBackground needs API 16, which is why the listener carries the NewApi
					// suppression.
					sciv.setBackground(null);
					sciv.setText("保存");
					headiv.setEnabled(true);

					// The nickname stays disabled in edit mode, so the name submitted is the one
					// loaded from preferences.
					nameet.setEnabled(false);
					sexet.setClickable(true);
					sexet.setFocusable(true);
					sexet.setFocusableInTouchMode(true);
					sexet.setBackgroundColor(GrxxActivity.this.getResources().getColor(
							R.color.grzlinput));
					emailet.setFocusable(true);
					emailet.setFocusableInTouchMode(true);
					emailet.setBackgroundColor(GrxxActivity.this.getResources().getColor(
							R.color.grzlinput));
					sget.setFocusable(true);
					sget.setFocusableInTouchMode(true);
					sget.setBackgroundColor(GrxxActivity.this.getResources().getColor(R.color.grzlinput));
					addresset.setFocusable(true);
					addresset.setFocusableInTouchMode(true);
					addresset.setBackgroundColor(GrxxActivity.this.getResources().getColor(
							R.color.grzlinput));
					tzet.setFocusable(true);
					tzet.setFocusableInTouchMode(true);
					tzet.setBackgroundColor(GrxxActivity.this.getResources().getColor(R.color.grzlinput));
				} else {
					xgGrzlTj();
				}
			}
		});
		finalBitmap = FinalBitmap.create(this);
		// The avatar view is disabled in view mode and enabled by the first click on sciv.
		headiv.setEnabled(false);

		xb_popup = new ListViewPopupWindow(GrxxActivity.this);
		// The two entries carry vids "01" and "02", but submission maps the displayed name
		// instead: "男" becomes "0" and any other text "1".
		xb_popup.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
			@Override
			public void addAdapter(ListView listview) {
				JfscSpType jfscSpType_nan = new JfscSpType();
				jfscSpType_nan.setName("男");
				jfscSpType_nan.setVid("01");
				JfscSpType jfscSpType_n = new JfscSpType();
				jfscSpType_n.setName("女");
				jfscSpType_n.setVid("02");
				ArrayList<JfscSpType> dynamicList = new ArrayList<JfscSpType>();
				dynamicList.add(jfscSpType_nan);
				dynamicList.add(jfscSpType_n);
				jfscSpTypeList.addAll(dynamicList);
				sptype_adapter = new JfscSpTypeAdapter(GrxxActivity.this, jfscSpTypeList);
				listview.setAdapter(sptype_adapter);
			}
		});
	}

	private void initData(UserInfo userInfo) {
		String account = PreferencesUtils.getString(GrxxActivity.this, "mobilePhone");
		String userPhoto = PreferencesUtils.getString(GrxxActivity.this, "userPhoto");
		String applyName = PreferencesUtils.getString(GrxxActivity.this, "applyName");
		String email = PreferencesUtils.getString(GrxxActivity.this, "email");
		String weight = PreferencesUtils.getString(GrxxActivity.this, "weight");
		String height = PreferencesUtils.getString(GrxxActivity.this, "height");
		String address = PreferencesUtils.getString(GrxxActivity.this, "address");
		String sex = PreferencesUtils.getString(GrxxActivity.this, "sex");
		// The default drawable is the fallback bitmap passed to finalBitmap, and is shown directly
		// when the cached URL has no .jpg or .png; if userPhoto is empty, headiv keeps its layout
		// image.
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.mie);
		if (!TextUtils.isEmpty(userPhoto)) {
			if (userPhoto.contains(".jpg") || userPhoto.contains(".png")) {
				finalBitmap.display(headiv, userPhoto, null, bm, true);
			} else {
				headiv.setImageBitmap(bm);
			}
		}
		usertv.setText(account);
		// The nickname field shows the cached applyName, or the account (mobilePhone) if it is empty.
		nameet.setText(TextUtils.isEmpty(applyName) ? account : applyName);
		// A stored "0" shows 男; any other value, including an empty one, shows 女, matching the
		// "0"/"1" mapping used on submit.
		sexet.setText("0".equals(sex) ? "男" : "女");
		emailet.setText(email);
		tzet.setText(weight);
		sget.setText(height);
		addresset.setText(address);
	}

	private void initView() {
		headiv = (ImageView) findViewById(R.id.headiv);
		nameet = (EditText) findViewById(R.id.nameet);
		nameet.addTextChangedListener(new MaxLengthWatcher(12, nameet));
		sexet = (TextView) findViewById(R.id.sexet);
		emailet = (EditText) findViewById(R.id.emailet);
		addresset = (EditText) findViewById(R.id.addresset);
		sget = (EditText) findViewById(R.id.sget);
		tzet = (EditText) findViewById(R.id.tzet);
		usertv = (TextView) findViewById(R.id.usertv);
		backiv = (ImageView) findViewById(R.id.backiv);
		nametv = (TextView) findViewById(R.id.nametv);
		sciv = (TextView) findViewById(R.id.sciv);
	}

	public void InitListener() {
		sexet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker opens only in edit mode, dropping 1 pixel below sexet and sized to
				// its width.
				if (!isEdit) {
					xb_popup.showAsDropDown(sexet, 0, 1, sexet.getWidth(),
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
		});
		xb_popup.setItemClick(new ListViewPopupWindow.ItemClick() {
			@Override
			public void setOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked position, so this relies on the adapter listing
				// jfscSpTypeList in order.
				sexet.setText(jfscSpTypeList.get(arg2).getName());
				xb_popup.dimissPopupwindow();
			}
		});
	}

	/**
	 * 校验并提交修改个人资料
	 */
	private void xgGrzlTj() {
		// Checks run in order: nickname, email presence, email format, then sex. Each failure
		// shows a toast and returns without any request, leaving isEdit false so the user stays in
		// edit mode.
		String nametxt = nameet.getText().toString();
		String sextxt = sexet.getText().toString();
		String emailtxt = emailet.getText().toString();
		String addresstxt = addresset.getText().toString();
		String tztxt = tzet.getText().toString();
		String sgtxt = sget.getText().toString();
		if (TextUtils.isEmpty(nametxt)) {
			ToastUtils.show(GrxxActivity.this, "请输入昵称");
		} else {
			if (TextUtils.isEmpty(emailtxt)) {
				ToastUtils.show(GrxxActivity.this, "请输入邮箱");
			} else {
				if (!RegExpValidator.isEmail(emailtxt)) {
					ToastUtils.show(GrxxActivity.this, "邮箱格式错误");
				} else {
					if (TextUtils.isEmpty(sextxt)) {
						ToastUtils.show(GrxxActivity.this, "请选择性别");
					} else {
						// Blank address, height and weight are optional and are sent as empty
						// strings rather than rejected.
						if (TextUtils.isEmpty(addresstxt)) {
							addresstxt = "";
						}
						if (TextUtils.isEmpty(sgtxt)) {
							sgtxt = "";
						} else if (isOutOfRange(sgtxt, (float) 50.0, (float) 300.0)) {
							ToastUtils.show(GrxxActivity.this, "请输入真实身高");
							return;
						}
						if (TextUtils.isEmpty(tztxt)) {
							tztxt = "";
						} else if (isOutOfRange(tztxt, (float) 10.0, (float) 300.0)) {
							ToastUtils.show(GrxxActivity.this, "请输入真实体重");
							return;
						}
						// Every field is trimmed before sending, and sex is encoded as "0" for 男
						// and "1" otherwise.
						xgGrzl(nametxt.trim(), sextxt.trim().equals("男") ? "0" : "1", sgtxt.trim(),
								tztxt.trim(), emailtxt.trim(), addresstxt.trim());
					}
				}
			}
		}
	}

	/**
	 * The minimum is inclusive and the maximum exclusive; text that Float.parseFloat cannot parse
	 * also counts as out of range. For example, ("50", 50, 300) gives false and ("300", 50, 300)
	 * gives true.
	 */
	private static boolean isOutOfRange(String txt, float min, float max) {
		try {
			float v = Float.parseFloat(txt);
			return v < min || v >= max;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	private void xgGrzl(final String name, final String sex, final String height,
			final String bodyweight, final String email, final String address) {
		// Both the user's resourceId and the endpoint URL (key "saveUserData") come from
		// preferences rather than from constants.
		String resourceId = PreferencesUtils.getString(GrxxActivity.this, "resourceId");
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String saveUserData = PreferencesUtils.getString(GrxxActivity.this, "saveUserData");
		cellComAjaxParams.put("resourceid", resourceId);
		// If either of these two puts throws, the exception is only printed and the remaining
		// fields are still added.
		try {
			cellComAjaxParams.put("applyname", name);
			cellComAjaxParams.put("address", address);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cellComAjaxParams.put("sex", sex);
		cellComAjaxParams.put("height", height);
		cellComAjaxParams.put("bodyweight", bodyweight);
		cellComAjaxParams.put("email", email);
		// qq and briefIntroduction are always sent empty.
		cellComAjaxParams.put("qq", "");
		cellComAjaxParams.put("briefIntroduction", "");
		// The POST is asynchronous: onStart shows the progress dialog and each outcome dismisses
		// it.
		HttpHelper.getInstances(GrxxActivity.this).send(saveUserData, cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// On a network failure only the dialog is dismissed; no toast appears and
						// the screen stays in edit mode.
						DismissProgressDialog();
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						// Only a result of exactly "100" counts as success; an empty or any other
						// result shows the failure toast and keeps edit mode.
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(GrxxActivity.this, "修改失败");
						} else {
							if ("100".equals(result.getResult())) {
								ToastUtils.show(GrxxActivity.this, "修改成功");
								// The cached values are replaced with the submitted trimmed
								// values, sex as "0"/"1", so initData(UserInfo) shows them next
								// time.
								PreferencesUtils.putString(GrxxActivity.this, "applyName", name);
								PreferencesUtils.putString(GrxxActivity.this, "email", email);
								PreferencesUtils.putString(GrxxActivity.this, "weight", bodyweight);
								PreferencesUtils.putString(GrxxActivity.this, "height", height);
								PreferencesUtils.putString(GrxxActivity.this, "address", address);
								PreferencesUtils.putString(GrxxActivity.this, "sex", sex);
								isEdit = true;
								// Returns RESULT_OK with the launching intent to the caller before
								// closing.
								GrxxActivity.this.setResult(RESULT_OK, getIntent()); // 成功后定值
								finish();
							} else {
								ToastUtils.show(GrxxActivity.this, "修改失败");
							}
						}

					}
				});
	}

	/**
	 * 上传头像
	 */
	private void updatePhoto() {
		// Reads the bm field set by the crop result; if bm is null, the request is still sent,
		// just without a file.
		String resourceId = PreferencesUtils.getString(GrxxActivity.this, "resourceId");
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality argument of 60 here.
			bm.compress(Bitmap.CompressFormat.PNG, 60, baos);
			byte[] bitmapByte = baos.toByteArray();
			File filef = new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater");
			if (!filef.exists()) {
				filef.mkdir();
			}
			// Written to avatertemp.png, a different name from the avater.png that saveBitmap
			// produces.
			File tempf = getFileFromBytes(bitmapByte, filef.getAbsolutePath() + "/avatertemp.png");
			try {
				cellComAjaxParams.put("file", tempf);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		String saveUserData = PreferencesUtils.getString(GrxxActivity.this, "updatePhoto");
		// The endpoint comes from the "updatePhoto" preference, with the user id appended as a
		// query parameter.
		String url = saveUserData + "?userId=" + resourceId;
		HttpHelper.getInstances(GrxxActivity.this).send(url, cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();
					}

					@Override
					public void onSuccess(CellComAjaxResult cellComAjaxResult) {
						DismissProgressDialog();
						try {
							// The response is read as a JSON array whose first object holds "flag"
							// and "json". Flag "0" means success, and "json" is the photo URL; any
							// parse error ends in the catch toast.
							JSONArray jss = new JSONArray(cellComAjaxResult.getResult());
							if (jss != null && jss.length() > 0) {
								String str = jss.getJSONObject(0).toString();
								JSONObject object = new JSONObject(str);
								String flg = object.getString("flag").toString();
								String phoneulr = object.getString("json").toString();
								if ("0".equals(flg)) {
									ToastUtils.show(GrxxActivity.this, "图片上传成功！");
									String https = "https:";
									String http = "http:";
									phoneulr = phoneulr.replaceAll(http, https);
									// Only the cached URL changes here; headiv already shows the
									// cropped bitmap, and the URL is used when the screen is next
									// created.
									PreferencesUtils.putString(GrxxActivity.this, "userPhoto", phoneulr);
								} else {
									ToastUtils.show(GrxxActivity.this, "上传头像失败！");
								}
							} else {
								ToastUtils.show(GrxxActivity.this, "上传头像失败，请联系客服！");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(GrxxActivity.this, "上传头像失败！");
						}
					}
				});
	}

	/**
	 * The three request codes chain together: camera and gallery results go to the crop activity,
	 * and the crop result starts the upload.
	 */
	private static int CAMERA_REQUEST_CODE = 1;
	private static int GALLERY_REQUEST_CODE = 2;
	private static int CROP_REQUEST_CODE = 3;
	private Bitmap bm;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST_CODE) {
			// 如果是直接从相机获取
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// This local bm shadows the field; only the crop result assigns the field that
					// updatePhoto reads.
					Bitmap bm = extras.getParcelable("data");
					Uri uri = saveBitmap(bm);
					startImageZoom(uri);
				}
			}
		} else if (requestCode == GALLERY_REQUEST_CODE) {
			// 如果是从图库中选取图片
			if (data != null) {
				Uri uri = data.getData();
				// convertUri returns null if the stream cannot be opened or closed, and that value
				// is passed on to the crop intent.
				Uri fileUri = convertUri(uri);
				startImageZoom(fileUri);
			}
		} else if (requestCode == CROP_REQUEST_CODE) {
			// система обрезки
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Stored in the field before updatePhoto runs, because updatePhoto reads it
					// from there.
					bm = extras.getParcelable("data");
					headiv.setImageBitmap(bm);
					updatePhoto();
				}
			}
		}
	}

	/**
	 * Преобразование содержимого изображения в URI
	 * 
	 * @param uri
	 */
	private Uri convertUri(Uri uri) {
		// Decodes the content URI into a bitmap and re-saves it through saveBitmap, giving the
		// crop activity a file URI.
		Uri fileUri = null;
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			fileUri = saveBitmap(bm);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileUri;
	}

	/**
	 * сохранение Bitmap в локальном каталоге sd
	 * 
	 * @param bm
	 */
	private Uri saveBitmap(Bitmap bm) {
		Uri uri = null;
		// mkdir creates only the last directory level, under the external storage root.
		File filef = new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater");
		if (!filef.exists()) {
			filef.mkdir();
		}
		// Each call overwrites the same avater.png; the method returns its file URI, or null if
		// writing fails.
		File tempf = new File(filef.getAbsolutePath() + "/avater.png");
		try {
			FileOutputStream out = new FileOutputStream(tempf);
			bm.compress(Bitmap.CompressFormat.PNG, 85, out);
			out.flush();
			out.close();
			uri = Uri.fromFile(tempf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * Изменение размера изображения
	 * 
	 * @param uri
	 */
	private void startImageZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 150x150, and return-data makes the cropped bitmap come
		// back in the "data" extra that onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop = "true" включает обрезку изображения
		intent.putExtra("crop", "true");
		// aspectX - y изменить отношение
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX - y размер выходного изображения
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	/*
	 * 将字节写入文件
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		// Returns the File object even when writing failed, since the exception is only printed;
		// the finally block closes the stream when it was opened.
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 返回键，检测离开修改个人资料是否保存
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, Back shows a confirmation dialog and consumes the key. The positive button
		// runs xgGrzlTj, which finishes only after a successful save; the negative button finishes
		// and discards the edits. In view mode the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isEdit) {
				ShowAlertDialog(getResources().getString(R.string.grzx_grzl_wxts), getResources()
						.getString(R.string.grzx_grzl_sfbcxg), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						xgGrzlTj();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
