/*
 * Shows an order's sign-in QR code and its check code, using the serialized order passed in the
 * launching intent. onCreate marks the window secure and binds the views. initData then formats
 * the check code, greys out consumed orders (status "6"), and leaves QR drawing to a one-shot
 * layout listener, because the ImageView has no size before layout. For sign type "2" orders in
 * status "1", a CountDownTimer keeps calling refreshQr, whose server response is drawn by
 * initQrCode, and the timer closes the screen when it runs out. onDestroy cancels the timer, and
 * every QR bitmap comes from the static create2DCode.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.MD5;

import com.torbedex.sport.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.model.OrderSignRes;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;

public class SignCodeActivity extends FragmentActivityBase {

    private static final String TAG = "SignCodeActivity";
    private ImageView mBackiv;
    private ImageView mQrCodeIv;
    private ImageView mCloseIv;
    private TextView mCheckCodeTv;
    private TextView mStateTv;
    private TextView mTipTv;

    private Orders orders;
    private String status;//订单状态
    private MaterialButton btnRefreshQr;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_code);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 防止截屏
        context = this;
        initView();
        initData();
    }

    private void initView() {
        mBackiv = (ImageView) findViewById(R.id.back_iv);
        mQrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        mCloseIv = (ImageView) findViewById(R.id.close_iv);
        mCheckCodeTv = (TextView) findViewById(R.id.check_code_tv);
        mStateTv = (TextView) findViewById(R.id.state_tv);
        mTipTv = (TextView) findViewById(R.id.tip_tv);
        btnRefreshQr = (MaterialButton) findViewById(R.id.btn_refresh_qr);
    }

    private void initData() {
        // The launching intent must carry extras with a Serializable "orders" entry; getExtras()
        // returns null when there are none, and this line would then throw.
        orders = (Orders) getIntent().getExtras().getSerializable("orders");
        String authCode = orders.getAuthcode();
        status = orders.getStatus();

        if (!TextUtils.isEmpty(authCode)) {
            // An eight-character code is split into two groups of four separated by two spaces,
            // e.g. "12345678" is shown as "1234  5678"; codes of any other length are shown
            // unchanged.
            if (8 == authCode.length()) {
                authCode = authCode.substring(0, 4) + "  " + authCode.substring(4, authCode.length());
            }
            mCheckCodeTv.setText(authCode);
        } else {
            // INVISIBLE rather than GONE keeps the text view's space in the layout when the order
            // has no auth code.
            mCheckCodeTv.setVisibility(View.INVISIBLE);
        }

        // The tip stays visible only for cgtype "1", and the consumed-order branch below hides it
        // again in any case.
        if (!"1".equalsIgnoreCase(orders.getCgtype())) {
            mTipTv.setVisibility(View.GONE);
        }

        if ("6".equalsIgnoreCase(status)) {
            mStateTv.setText("已消费");
            mTipTv.setVisibility(View.GONE);
            // setFlags replaces the paint's whole flag set with the strike-through flag rather
            // than adding to the existing flags.
            mCheckCodeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            mCheckCodeTv.setTextColor(Color.parseColor("#A0A0A0"));
        }

        // Width and height are 0 until the first layout pass, so the QR code is built in a global
        // layout listener, once the ImageView has its real size.
        mQrCodeIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the QR code is drawn once instead of on
                // every later layout pass.
                mQrCodeIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Sign type "1" encodes the order code, adding "#" and the auth code when one
                // exists; e.g. code "A1" with auth code "12345678" encodes "A1#12345678".
                if ("1".equals(orders.getSignType())) {
                    int height = mQrCodeIv.getHeight();
                    int width = mQrCodeIv.getWidth();
                    String code = orders.getCode();
                    String authCode = orders.getAuthcode();
                    if (!TextUtils.isEmpty(authCode)) {
                        code = code + "#" + authCode;
                    }
                    // Opaque black modules, or opaque grey 0xFF7F7F7F for a consumed order;
                    // initQrCode applies the same rule.
                    int color = 0xFF000000;
                    if ("6".equalsIgnoreCase(status)) {//已消费
                        color = 0xFF7F7F7F;
                    }
                    Bitmap bitmap = create2DCode(code, width, height, color);
                    if (bitmap != null) {
                        mQrCodeIv.setImageBitmap(bitmap);
                    }
                }
                // Sign type "2" prefers a "qrContent" intent extra; if it is empty, the code falls
                // back to the bare order code and removes the check code text.
                if ("2".equals(orders.getSignType())) {
                    String qrContent = getIntent().getExtras().getString("qrContent");
                    if (TextUtils.isEmpty(qrContent)) {
                        qrContent = orders.getCode();
                        mCheckCodeTv.setVisibility(View.GONE);
                    }
                    initQrCode(qrContent);
                }

            }
        });

        mBackiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRefreshQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshQr();
            }
        });

        // Only sign type "2" orders in status "1" get the refresh button and the timed
        // auto-refresh, and their check code text is hidden.
        if ("2".equals(orders.getSignType())
                && "1".equalsIgnoreCase(orders.getStatus())) {
            mCheckCodeTv.setVisibility(View.GONE);
            btnRefreshQr.setVisibility(View.VISIBLE);

            // The timer runs 150 s with a tick every 30 s. The first onTick fires right after
            // start with about 150000 ms left, and the 149900 threshold skips it, so refreshes
            // come on the later ticks. onFinish then closes the screen.
            countDownTimer = new CountDownTimer(150000, 30000) {

                public void onTick(long millisUntilFinished) {
                    long time = 149900;
                    if (millisUntilFinished < time) {
                        refreshQr();
                    }
                }

                public void onFinish() {
                    finish();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * The timer is created only on the sign type "2"/status "1" path, so it can be null, which is
     * why onDestroy checks it.
     */
    CountDownTimer countDownTimer;

    /**
     * 刷新二维码
     */
    private void refreshQr() {
        CellComAjaxParams params = new CellComAjaxParams();
        // The server finds the sign code by the MD5 of the order code followed by the user id.
        // Only the success callback is handled.
        params.put("signCodeId", MD5.getMD5(orders.getCode() + orders.getUserid()));
        HttpHelper.getInstances(context).
                postJson("https://app.example/sportgateway/api/consumOrder/signCode.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult t) {
                        BaseRes<OrderSignRes> orderSignRes = (BaseRes<OrderSignRes>) t.readJson(new TypeToken<BaseRes<OrderSignRes>>() {
                        }.getType());
                        // The QR image is replaced only when the response code is 0 and returnCode
                        // is "success". The new content is the order code, "#", then the server's
                        // data string.
                        if (orderSignRes.getCode() == 0
                                && "success".equals(orderSignRes.getData().getReturnCode())) {
                            //重新生成二维码
                            initQrCode(orders.getCode() + "#" + orderSignRes.getData().getData());
                        }
                    }
                });
    }

    /**
     * Reads the ImageView size at the moment of the call, so it gives the intended size only after
     * layout. It uses the same black-or-grey rule as the sign type "1" path.
     */
    private void initQrCode(String qrContent) {
        int color = 0xFF000000;
        if ("6".equalsIgnoreCase(status)) {//已消费
            color = 0xFF7F7F7F;
        }
        int height = mQrCodeIv.getHeight();
        int width = mQrCodeIv.getWidth();
        Bitmap bitmap = create2DCode(qrContent, width, height, color);
        if (bitmap != null) {
            mQrCodeIv.setImageBitmap(bitmap);
        }
    }

    /**
     * 用字符串生成二维码
     */
    public static Bitmap create2DCode(String str, int width, int height, int color) {
        // Any encoding exception is printed and turned into a null return; both callers check for
        // null before setting the image.
        try {
            // 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            // A margin of 0 adds no quiet zone, so the modules fill the requested area.
            hst.put(EncodeHintType.MARGIN, 0);//设置白边
            // ZXing can return a matrix larger than requested when the content needs more modules
            // than fit. That is why the pixel array and bitmap are sized from the matrix and not
            // from width and height.
            BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hst);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    // Row-major index: in a 300-wide matrix, module (5, 2) goes to 2 * 300 + 5 =
                    // 605.
                    if (matrix.get(x, y)) {
                        pixels[y * matrixWidth + x] = color;// 黑
                    } else {
                        pixels[y * matrixWidth + x] = 0xFFFFFFFF;// 白
                    }
                }
            }
            // ARGB_8888 keeps the full 32-bit colour values written into the pixel array.
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, which would otherwise keep calling refreshQr and finish
        // after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
