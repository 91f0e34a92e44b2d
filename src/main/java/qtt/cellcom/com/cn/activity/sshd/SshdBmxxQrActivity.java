/*
 * Collects one person's registration for a sports event, posts it to a server and then opens the
 * summary screen. The event arrives as a serialized SshdInfo extra, and its group and project
 * strings are parsed into group_list and project_list. group_list feeds the event popup, while a
 * fixed two-item list feeds the sex popup. The confirm button checks the form in a fixed order,
 * fills a BmInfo and sends it along with account values read from preferences. Tapping the avatar
 * starts a camera or gallery pick, which is cropped to a square and saved to one shared file, and
 * the type field records that a save happened so the summary screen can show the image.
 */
package qtt.cellcom.com.cn.activity.sshd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.JfscSpTypeAdapter;
import qtt.cellcom.com.cn.adapter.XmzbsTypeAdapter;
import qtt.cellcom.com.cn.bean.ApplyProject;
import qtt.cellcom.com.cn.bean.ApplyProjectGroup;
import qtt.cellcom.com.cn.bean.BmInfo;
import qtt.cellcom.com.cn.bean.JfscSpType;
import qtt.cellcom.com.cn.bean.SshdInfo;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.ActionSheet;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * The activity is its own action-sheet listener: onClick(int) receives the chosen sheet button and
 * onCancel receives the dismissal.
 */
public class SshdBmxxQrActivity extends FragmentActivityBase implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
    //图片裁剪
    private static int CAMERA_REQUEST_CODE = 1;

    private static int CROP_REQUEST_CODE = 3;

    private static int GALLERY_REQUEST_CODE = 2;
    /**
     * This value is passed to the summary screen. saveBitmap sets it to 1 once an image has been
     * compressed to the file, and it stays 0 if no avatar was saved.
     */
    private int type = 0;// 1:表示头像已保存到本地文件

    /**
     * Holds the latest cropped avatar, as returned inline by the crop step.
     */
    private Bitmap bm;

    private Header header;

    private EditText nametv;// 姓名

    private RoundImageView headiv;// 头像

    private TextView sextv;// 性别

    private EditText sfztv;// 身份证

    private TextView borndatetv;// 出生日期

    private EditText lxfstv;// 手机号

    private TextView xmbset;// 项目比赛


    private Button qrbtn;

    private BmInfo mBmInfo;

    private TextView playnametv;

    private TextView timetv;

    private TextView addresstv;

    private TextView bsxmtv;// 报赛项目

    private SshdInfo mSshdInfo;

    private ListViewPopupWindow sm_popup;// 项目比赛

    private ListViewPopupWindow xb_popup;// 性别

    private JfscSpTypeAdapter sptype_adapter;

    private List<JfscSpType> jfscSpTypeList = new ArrayList<JfscSpType>();

    /**
     * Holds the projects parsed from getApplyProject, each carrying the groups whose resourceid
     * matches its own.
     */
    private List<ApplyProject> project_list;

    /**
     * Holds the groups parsed from getApplyProjectGroup. The event popup lists these groups and
     * selectedGroup indexes into them.
     */
    private List<ApplyProjectGroup> group_list;

    private XmzbsTypeAdapter adapter;

    private String project;

    /**
     * This is 0 until the user picks from the event popup. The submit step reads
     * group_list.get(selectedGroup) whenever the list is not empty.
     */
    private int selectedGroup = 0;// 选中的项目组比赛

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sshd_detail_bmxx_activity);
        // InitView must run first because InitData writes to header. InitListener must run last
        // because it attaches item clicks to the two popups that InitData creates.
        InitView();
        InitData();
        InitListener();
    }

    private void InitData() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        mBmInfo = new BmInfo();
        // The activity expects to be started with a serializable extra under the key "SshdInfo".
        mSshdInfo = (SshdInfo) this.getIntent().getExtras().getSerializable("SshdInfo");
        String projectGroup = mSshdInfo.getApplyProjectGroup();
        project = mSshdInfo.getProject();
        group_list = new ArrayList<ApplyProjectGroup>();
        if (projectGroup != null || !"".equals(project)) {
            try {
                // Groups are joined by '_' and each one has the form
                // 'entryId,projectName,resourceid'. For example, "e1,100m,p1_e2,200m,p2" yields a
                // 100m group with resourceid p1 and a 200m group with resourceid p2. Parts that
                // are empty or have fewer than three fields are skipped.
                String[] arrProject = projectGroup.split("_");
                if (arrProject != null || arrProject.length > 0) {
                    int iLen = arrProject.length;
                    for (int i = 0; i < iLen; i++) {
                        String s = arrProject[i];
                        if (s != null && !"".equals(s)) {
                            String[] listProject = s.split(",");
                            if (listProject != null && 3 <= listProject.length) {
                                ApplyProjectGroup model = new ApplyProjectGroup();
                                model.setResourceid(listProject[2]);
                                model.setProjectName(listProject[1]);
                                model.setEntryId(listProject[0]);
                                group_list.add(model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing is printed, and the list keeps the groups added
                // before it.
                e.printStackTrace();
            }
        }
        if (project_list == null) {
            project_list = new ArrayList<ApplyProject>();
        }
        // This local shadows the field project and holds the applyProject string: parts joined by
        // '_', each of the form 'resourceid,projectName'.
        String project = mSshdInfo.getApplyProject();
        if (project != null || !"".equals(project)) {
            try {
                String[] arrProject = project.split("_");
                if (arrProject != null || arrProject.length > 0) {
                    int iLen = arrProject.length;
                    for (int i = 0; i < iLen; i++) {
                        String s = arrProject[i];
                        if (s != null && !"".equals(s)) {
                            String[] listProject = s.split(",");
                            if (listProject != null && 2 <= listProject.length) {
                                ApplyProject model = new ApplyProject();
                                model.setResourceid(listProject[0]);
                                model.setProjectName(listProject[1]);
                                List<ApplyProjectGroup> tmplist = new ArrayList<ApplyProjectGroup>();
                                // Groups are matched to this project by resourceid, ignoring case.
                                // With the groups above, "p1,Running" gets only the 100m group.
                                // This is why group_list must be filled before this loop.
                                for (int j = 0; j < group_list.size(); j++) {
                                    ApplyProjectGroup item = group_list.get(j);
                                    if (item.getResourceid().equalsIgnoreCase(model.getResourceid())) {
                                        tmplist.add(item);
                                    }
                                }
                                model.setList(tmplist);
                                project_list.add(model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        header.setTitle(this.getResources().getString(R.string.sshd_bmxx_qr_title));
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SshdBmxxQrActivity.this.finish();
            }
        });

        // The sex popup builds its list inside this callback. Each call appends 男 and 女 to the
        // shared jfscSpTypeList, and the item click reads names from that list by position, so
        // position 0 gives 男 and position 1 gives 女.
        xb_popup = new ListViewPopupWindow(SshdBmxxQrActivity.this);
        xb_popup.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

            @Override
            public void addAdapter(ListView listview) {
                JfscSpType jfscsptype = new JfscSpType();
                jfscsptype.setName("男");
                jfscsptype.setVid("01");
                JfscSpType jfscsptype_two = new JfscSpType();
                jfscsptype_two.setName("女");
                jfscsptype_two.setVid("02");
                List<JfscSpType> tmplist = new ArrayList<JfscSpType>();
                tmplist.add(jfscsptype);
                tmplist.add(jfscsptype_two);
                jfscSpTypeList.addAll(tmplist);
                sptype_adapter = new JfscSpTypeAdapter(SshdBmxxQrActivity.this, jfscSpTypeList);
                listview.setAdapter(sptype_adapter);
            }
        });

        // The event popup shows group_list directly, so its positions are indexes into group_list.
        sm_popup = new ListViewPopupWindow(SshdBmxxQrActivity.this);
        sm_popup.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

            @Override
            public void addAdapter(ListView listview) {
                adapter = new XmzbsTypeAdapter(SshdBmxxQrActivity.this, group_list);
                listview.setAdapter(adapter);
            }
        });

    }

    private void InitListener() {
        // The checks run in this order: name, ID card present, ID card format, birth date, phone
        // present, phone format. The first failure shows a toast and stops, so nothing is sent.
        // Sex and the event group are not checked and are sent as whatever text is currently
        // shown.
        qrbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sname = nametv.getText().toString();
                if (TextUtils.isEmpty(sname)) {
                    ToastUtils.show(SshdBmxxQrActivity.this, "请先输入姓名");
                    return;
                }
                String sfzh = sfztv.getText().toString();
                if (TextUtils.isEmpty(sfzh)) {
                    ToastUtils.show(SshdBmxxQrActivity.this, "请先输入身份证");
                    return;
                }
                if (!MyUtil.IsIDcard(sfzh)) {
                    ToastUtils.show(SshdBmxxQrActivity.this, "身份证号有误，请检查！");
                    return;
                }
                String cssj = borndatetv.getText().toString();
                if (TextUtils.isEmpty(cssj)) {
                    ToastUtils.show(SshdBmxxQrActivity.this, "请先输入出生日期！");
                    return;
                }
                String lxfs = lxfstv.getText().toString();
                if (TextUtils.isEmpty(lxfs)) {
                    ToastUtils.show(SshdBmxxQrActivity.this, "请先输入联系方式！");
                    return;
                }
                if (!MyUtil.checkPhone(lxfs)) {
                    ToastUtils.show(SshdBmxxQrActivity.this, "电话号码格式不对，请检查！");
                    return;
                }

                // These values reach only the summary screen, through the BmInfo extra; the server
                // request is built separately below.
                mBmInfo.setName(sname);
                mBmInfo.setBirthday(cssj);
                mBmInfo.setIdCard(sfzh);
                mBmInfo.setLxfs(lxfs);
                mBmInfo.setSex(sextv.getText().toString());
                mBmInfo.setXmbs(xmbset.getText().toString());

                // 公共
                mBmInfo.setTitle(mSshdInfo.getTitle());
                mBmInfo.setAddress(mSshdInfo.getEventsAddress());
                mBmInfo.setPlayday(mSshdInfo.getEventsStart());

                CellComAjaxParams params = new CellComAjaxParams();
                // Account values come from preferences rather than the form. The typed name is
                // sent as contactPeople, while name comes from the stored applyName.
                params.put("userId", PreferencesUtils.getString(SshdBmxxQrActivity.this, "resourceId"));
                params.put("loginId", PreferencesUtils.getString(SshdBmxxQrActivity.this, "loginId"));
                params.put("mobilephone", PreferencesUtils.getString(SshdBmxxQrActivity.this, "mobilephone"));

                params.put("name", PreferencesUtils.getString(SshdBmxxQrActivity.this, "applyName"));
                params.put("numberOfPeople", "1");
                params.put("contactPeople", sname);

                params.put("eventsId", mSshdInfo.getResourceid());
                // The event name sent is taken from the group chosen in xmbset (the first one by
                // default), or from the shown text when no groups were parsed.
                params.put("events", group_list.isEmpty() ? xmbset.getText().toString() : group_list.get(selectedGroup).getProjectName());
                params.put("org", "");

                // The endpoint address is not fixed in code; it is read from preferences under
                // saveEventsApply.
                String URLSAVEEVENTSAPPLY = PreferencesUtils.getString(SshdBmxxQrActivity.this, "saveEventsApply");

                HttpHelper.getInstances(SshdBmxxQrActivity.this).send(URLSAVEEVENTSAPPLY, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult t) {
                        // A result of "0" counts as success and opens the summary screen with the
                        // avatar flag and the BmInfo. Any other result only shows a failure toast
                        // and leaves the form unchanged.
                        if ("0".equals(t.getResult())) {
                            Intent intent = new Intent(SshdBmxxQrActivity.this, SshdBmxxQrBmqkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", type);
                            bundle.putSerializable("BmInfo", mBmInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(SshdBmxxQrActivity.this, "报名失败");
                        }
                    }
                });
            }
        });

        headiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This activity is passed as both the sheet's selection listener and its cancel
                // listener, so the choice comes back through onClick(int).
                ActionSheet.showSheet(SshdBmxxQrActivity.this, SshdBmxxQrActivity.this, SshdBmxxQrActivity.this, "1");
            }
        });

        sextv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xb_popup.showAsDropDown(sextv, 0, 1, sextv.getWidth(), LayoutParams.WRAP_CONTENT);
            }
        });
        xb_popup.setItemClick(new ListViewPopupWindow.ItemClick() {
            @Override
            public void setOnItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                sextv.setText(jfscSpTypeList.get(position).getName());
                xb_popup.dimissPopupwindow();
            }
        });

        xmbset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (group_list.size() == 0) {
                    ToastUtils.show(SshdBmxxQrActivity.this, "没有相应的项目组比赛");
                } else {
                    sm_popup.showAsDropDown(xmbset, 0, 1, xmbset.getWidth(), LayoutParams.WRAP_CONTENT);
                }
            }
        });
        sm_popup.setItemClick(new ListViewPopupWindow.ItemClick() {
            @Override
            public void setOnItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Storing the position keeps the event that is sent in step with the text shown in
                // xmbset.
                selectedGroup = position;
                xmbset.setText(group_list.get(position).getProjectName());
                sm_popup.dimissPopupwindow();
            }
        });

        borndatetv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showTimeDialog();
            }
        });
    }

    private void showTimeDialog() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
    }

    private void InitView() {
        header = (Header) this.findViewById(R.id.header);
        nametv = (EditText) this.findViewById(R.id.nameet);
        headiv = (RoundImageView) this.findViewById(R.id.headiv);
        sextv = (TextView) this.findViewById(R.id.sexet);
        sfztv = (EditText) this.findViewById(R.id.idcardet);
        borndatetv = (TextView) this.findViewById(R.id.borndatetv);
        lxfstv = (EditText) this.findViewById(R.id.lxfset);
        qrbtn = (Button) this.findViewById(R.id.nextbtn);
        xmbset = (TextView) this.findViewById(R.id.xmbset);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface arg0) {
    }

    @Override
    public void onClick(int whichButton) {
        // Button 1 opens the camera and button 2 opens the gallery; any other value does nothing.
        if (whichButton == 1) {
            // 调用相机拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else if (whichButton == 2) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picks end in the crop step. The camera thumbnail is saved first, or the gallery
        // image is copied to the same file by convertUri, and then startImageZoom crops it.
        // resultCode is not read, so only a null data intent ends the flow.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (data == null) {
                return;
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The camera returns a small bitmap in the "data" extra when no output file is
                    // given.
                    Bitmap bm = extras.getParcelable("data");
                    Uri uri = saveBitmap(bm);
                    startImageZoom(uri);
                }
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            if (data == null) {
                return;
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The crop returns its bitmap inline because of "return-data". This bitmap is
                    // shown here and also written to the saved avatar file.
                    bm = extras.getParcelable("data");
                    headiv.setImageBitmap(bm);
                    saveBitmap(bm);
                }
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (data == null) {
                return;
            } else {
                Uri uri = data.getData();
                uri = convertUri(uri);
                startImageZoom(uri);
            }
        }
    }

    /**
     * Writes the bitmap as PNG to one fixed file on external storage, replacing any earlier
     * avatar. It returns the file's Uri, or null when opening or writing fails. The summary screen
     * reads the same path, so the two must change together. mkdir creates only the last folder
     * level.
     */
    private Uri saveBitmap(Bitmap bm) {
        // 指定我们想要存储文件的地址
        String TargetPath = Environment.getExternalStorageDirectory() + "/" + "com.jikexueyuan.avater";
        // 判断指定文件夹的路径是否存在，不存在则创建
        File targetDir = new File(TargetPath);
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        File saveFile = new File(TargetPath, "avater.png");
        Uri uri = null;
        try {
            // Opening the stream truncates the fixed file. PNG is lossless, so the quality value
            // 85 below has no effect.
            FileOutputStream saveImgOut = new FileOutputStream(saveFile);
            // 向特定路径中存储图片
            bm.compress(Bitmap.CompressFormat.PNG, 85, saveImgOut);
            // Setting type here marks that an avatar file now exists for the summary screen.
            type = 1;
            saveImgOut.flush();
            saveImgOut.close();
            uri = Uri.fromFile(saveFile);
            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // The result comes back to onActivityResult under CROP_REQUEST_CODE, with the square
        // bitmap in the "data" extra.
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    private Uri convertUri(Uri uri) {
        InputStream is;
        try {
            is = getContentResolver().openInputStream(uri);
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();
            return saveBitmap(bm);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建文件
     *
     * @param bytes      文件字节流
     * @param fullFilePath 文件全路径
     */
    public static File getFileFromBytes(byte[] bytes, String fullFilePath) {
        // Closing the buffered stream in finally also flushes the bytes to the file. The File
        // object is returned whether or not the write succeeded.
        BufferedOutputStream stream = null;
        File file = null;
        try {
            file = new File(fullFilePath);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
