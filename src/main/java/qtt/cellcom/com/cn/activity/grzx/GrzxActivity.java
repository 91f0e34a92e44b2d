/*
 * Shows the signed-in user's profile hub: the account number, the avatar and rows that open the
 * orders, favourites, facilities, personal info and password screens. onCreate binds the views
 * first, then fills in fixed data, then attaches listeners, because the later steps use the views
 * found in initView. onResume reads the stored preferences again on every resume, so changes made
 * in child screens appear when the user comes back. Logging out blanks the stored user fields and
 * opens the login screen. Results from launched screens go to a picture-cropping helper, whose
 * file name is kept.
 */
package qtt.cellcom.com.cn.activity.grzx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.grxx.GrxxActivity;
import qtt.cellcom.com.cn.activity.grzx.ssgl.SsglActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity;
import qtt.cellcom.com.cn.activity.grzx.xgmm.UpdatePwdActivity;
import qtt.cellcom.com.cn.util.PictureCutView_Share;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Description: 个人中心activity
 */
public class GrzxActivity extends FragmentActivityBase{
    
    //自定义标题Header
    private Header header;
    //头像imageview
    private ImageView headiv;
    //昵称textView
    private TextView nichentv;
    //账号textView
    private TextView accounttv;
    
    /**
     * These two rows open the orders and favourites screens without waiting for a result.
     */
    private LinearLayout wdddbtn,wdscbtn;
    
    private RelativeLayout ssglrl, grxxbtn, xgmmbtn;// 我的订单  我的收藏  设施管理  个人信息 修改密码
    
    private Button exitbtn;
    /**
     * RegisterCode and GrxxCode both equal 1000. onActivityResult does not branch on either of
     * them and passes every result to the crop helper.
     */
    private final int RegisterCode = 1000;
    private final int GrxxCode = 1000;
    /**
     * One Intent is reused by every click handler. Each handler calls setClass first, which
     * replaces the target left by the previous click.
     */
    private Intent intent = new Intent();
    private static int CAMERA_REQUEST_CODE = 1;
    private static int GALLERY_REQUEST_CODE = 2;
    private static int CROP_REQUEST_CODE = 3;
    
    private FinalBitmap finalBitmap;
    
    private PictureCutView_Share pictureCutView = null;
    
    /**
     * Starts empty. It holds the crop helper's file name only after a result that produced a
     * non-null bitmap.
     */
    private String picPath = "";
    private Bitmap bm;
    /**
     * Decoded once in initData. onResume uses it as the placeholder and fallback avatar.
     */
    private Bitmap defaultbitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_layout);
        // initView must run first, because initData and initListener use the views it finds and
        // would hit null fields otherwise.
        initView();
        initData();
        initListener();
    }
    
    /**
     * 初始化监听事件
     */
    private void initListener(){
        wdddbtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                intent.setClass(GrzxActivity.this, WdddActivity.class);
                startActivity(intent);
            }
        });
        wdscbtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                intent.setClass(GrzxActivity.this, CollectionStadiumActivity.class);
                startActivity(intent);
            }
        });
        ssglrl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                intent.setClass(GrzxActivity.this, SsglActivity.class);
                startActivityForResult(intent, RegisterCode); 
            }
        });
        grxxbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(GrzxActivity.this, GrxxActivity.class);
                startActivityForResult(intent, GrxxCode);
            }
        });

        xgmmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(GrzxActivity.this, UpdatePwdActivity.class);
                // The password screen is launched with the same request code as the personal info
                // screen.
                startActivityForResult(intent, GrxxCode);
            }
        });
        
        
        
        exitbtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each stored user field, including the credentials and the photo path, is set to
                // an empty string rather than removed. onResume treats an empty userPhoto as
                // having no photo.
                PreferencesUtils.putString(GrzxActivity.this, "resourceId", "");
                PreferencesUtils.putString(GrzxActivity.this, "mobilePhone", "");
                PreferencesUtils.putString(GrzxActivity.this, "password", "");
                PreferencesUtils.putString(GrzxActivity.this, "remeberpwd", "");
                PreferencesUtils.putString(GrzxActivity.this, "profession", "");
                PreferencesUtils.putString(GrzxActivity.this, "address", "");
                PreferencesUtils.putString(GrzxActivity.this, "applyName", "");
                PreferencesUtils.putString(GrzxActivity.this, "birthday", "");
                PreferencesUtils.putString(GrzxActivity.this, "description", "");
                PreferencesUtils.putString(GrzxActivity.this, "email", "");
                PreferencesUtils.putString(GrzxActivity.this, "height", "");
                PreferencesUtils.putString(GrzxActivity.this, "interest", "");
                PreferencesUtils.putString(GrzxActivity.this, "isMarriage", "");
                PreferencesUtils.putString(GrzxActivity.this, "qq", "");
                PreferencesUtils.putString(GrzxActivity.this, "sex", "");
                PreferencesUtils.putString(GrzxActivity.this, "userPhoto", "");
                PreferencesUtils.putString(GrzxActivity.this, "weight", "");
                // Finishing before opening login takes this screen off the back stack, so pressing
                // back from login does not return to it.
                GrzxActivity.this.finish();
                OpenActivity(LoginActivity.class);
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so that a photo changed in a child screen shows up.
        String userPhoto = PreferencesUtils.getString(this, "userPhoto");
        if(!TextUtils.isEmpty(userPhoto)){
            // The photo is loaded through FinalBitmap only if the path contains ".jpg" or ".png"
            // anywhere, with the default bitmap as the placeholder. For example, "x/a.png" loads,
            // while "x/a.gif" shows the default. An empty value leaves the current image
            // unchanged.
            if(userPhoto.contains(".jpg") || userPhoto.contains(".png")){
                finalBitmap.display(headiv, userPhoto, null,defaultbitmap,true);
            }else{
                headiv.setImageBitmap(defaultbitmap);
            }
        }
        String account = PreferencesUtils.getString(this, "mobilePhone");
        // The nickname view shows the phone number and is refreshed on every resume. accounttv is
        // set only once, in initData.
        nichentv.setText(account);
    }
    
    private void initData(){
        defaultbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mie);
        header.setTitle(getResources().getString(R.string.grzx_title));
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                GrzxActivity.this.finish();
            }
        });
        // Created here in onCreate, which always runs before onResume uses it.
        finalBitmap = FinalBitmap.create(this);
        String account = PreferencesUtils.getString(GrzxActivity.this, "mobilePhone");
        accounttv.setText(account);
    }
    
    /**
     * 初始化View
     */
    private void initView(){
        header = (Header) findViewById(R.id.header);
        headiv = (ImageView) findViewById(R.id.headiv);
        wdddbtn = (LinearLayout) findViewById(R.id.wdddll);
        wdscbtn = (LinearLayout) findViewById(R.id.wdscll);
        ssglrl = (RelativeLayout) findViewById(R.id.ssglrl);
        grxxbtn = (RelativeLayout) findViewById(R.id.grxxrl);
        xgmmbtn = (RelativeLayout) findViewById(R.id.xgmmrl);
        exitbtn = (Button) findViewById(R.id.exitbtn);
        nichentv = (TextView) findViewById(R.id.nichentv);
        accounttv = (TextView) findViewById(R.id.accounttv);
        pictureCutView = new PictureCutView_Share(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result goes to the crop helper whatever its request code. Any exception is
            // printed and swallowed, so a failure leaves picPath unchanged.
            Bitmap bitmap = pictureCutView.onActivityResult(this, requestCode, resultCode, data);
            if (bitmap != null) {
                picPath = pictureCutView.getFileName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes the bytes to outputFile and returns the File. The File is returned even if the write
     * failed after it was created. A null path makes new File throw, which is caught, so null is
     * returned.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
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
            // stream stays null if opening the FileOutputStream failed, so there is nothing to
            // close.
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
   
}
