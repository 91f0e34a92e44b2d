/*
 * Shows an order's code as a QR image, along with its entry time and validity range. onCreate
 * binds the views first. initData then reads the Orders extra and defers QR drawing to the first
 * layout pass. It also runs showOrderList, which groups the order's time sections and, through
 * getOrderMinAndMaxTime and getOrderTimeSection, writes the derived start and end into mStartTime
 * and mEndTime. The two text views are filled only after that chain returns, since they read those
 * fields.
 */
package qtt.cellcom.com.cn.activity.refund;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.util.TimeUtils;

public class BarcodeActivity extends FragmentActivityBase {
    private ImageView mBackiv;
    private ImageView mQr_code_iv;
    private TextView mStart_time_tv, mEnd_time_tv;
    private Orders orders = null;
    /**
     * Holds the first detail item's open date until getOrderMinAndMaxTime appends the overall
     * start time after a space; mEndTime starts from the same date and gets the overall end time
     * appended the same way.
     */
    private String mStartTime;
    private String mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_activity2);
        // initView must come first because initData registers listeners on, and sets text into,
        // the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        mBackiv = (ImageView) findViewById(R.id.backiv);
        mQr_code_iv = (ImageView) findViewById(R.id.qr_code_iv);
        mStart_time_tv = (TextView) findViewById(R.id.start_time_tv);
        mEnd_time_tv = (TextView) findViewById(R.id.end_time_tv);
    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        // Expects the intent to carry a serialized Orders under the key "orders" with at least one
        // detail item; later steps index into its detail list without checking.
        orders = (Orders) data.getSerializable("orders");

        // The QR code is drawn once the image view has been laid out and its size is known
        ViewTreeObserver vto2 = mQr_code_iv.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener before drawing makes the QR code render once, even though
                // global layout fires again on later layout passes.
                mQr_code_iv.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int height = mQr_code_iv.getHeight();
                int width = mQr_code_iv.getWidth();
                Bitmap b = Create2DCode(orders.getCode(), width, height);
                // Create2DCode returns null on any encoding failure, in which case the view keeps
                // its current image.
                if(b!=null)
                    mQr_code_iv.setImageBitmap(b);
            }
        });

        mBackiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the two setText calls below, because it is what fills mStartTime and
        // mEndTime.
        showOrderList(orders);
        mStart_time_tv.setText("进场时间:" + mStartTime);
        String e = TimeUtils.getDate2(mEndTime);
        mEnd_time_tv.setText("（有效期" + mStartTime + "-" + e + "）");
    }

    public static Bitmap Create2DCode(String str, int width, int height) {
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A zero margin leaves out the encoder's default quiet zone, so the modules fill the
            // requested size.
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, width, height, hst);
            // The matrix can differ from the requested size, so the bitmap takes the matrix's own
            // dimensions.
            width = matrix.getWidth();
            height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row, so module (x, y) sits at y * width + x;
                        // set modules become opaque black, all others opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Any encoding or bitmap error yields null instead of propagating to the layout
            // callback.
            return null;
        }

    }



    // Groups the order's time sections by field and derives the overall start and end time
    private void showOrderList(Orders orders) {
        List<OrderDetailJSON> finalOrderDetailJSONs = new ArrayList<>();
        List<OrderDetailJSON> cloneOrderDetailJSONs = new ArrayList<>();
        String time = "";
        String tempName = "";
        String time2 = "";
        // Builds one string where consecutive items of the same field are joined with "," and a
        // change of field starts a new ";" group. For A 08:00-09:00, A 09:00-10:00, B 10:00-11:00
        // this gives "08:00-09:00,09:00-10:00;10:00-11:00".
        for (int i = 0; i < orders.getDetailJSON().size(); i++) {
            OrderDetailJSON item = orders.getDetailJSON().get(i);
            time2 += item.getTimeSection()+",";
            if (i == 0) {
                tempName = item.getFieldName();
                time += item.getTimeSection();
                // The date for both ends comes from the first item only.
                mStartTime = item.getOpenDate();
                mEndTime = mStartTime;
            } else if (!item.getFieldName().equals(tempName)) {
                time += ";" + item.getTimeSection();
                tempName = item.getFieldName();
            } else {
                time += "," + item.getTimeSection();
            }
            // Copies five fields into a fresh object; below, the copies supply only their field
            // names.
            OrderDetailJSON jsonItem = new OrderDetailJSON();
            jsonItem.setCgName(item.getCgName());
            jsonItem.setSportName(item.getSportName());
            jsonItem.setOpenDate(item.getOpenDate());
            jsonItem.setTimeSection(item.getTimeSection());
            jsonItem.setFieldName(item.getFieldName());
            cloneOrderDetailJSONs.add(jsonItem);
        }
        String times[] = time.split(";");

            List<String> list1 = new ArrayList<>();
            List<String> list2 = new ArrayList<>();


        for (int j = 0; j < cloneOrderDetailJSONs.size(); j++) {
            list2.add(cloneOrderDetailJSONs.get(j).getFieldName());
        }
        // Drops repeated names from list2 while list1 keeps each name once, in first-seen order.
        Iterator<String> it = list2.iterator();
        while ((it.hasNext())) {
            String x = it.next();
            if (list1.contains(x)) {
                it.remove();
            } else {
                list1.add(x);
            }

        }
        // Names and groups are paired by index only when their counts match, which holds when each
        // field's sections are adjacent. Otherwise the groups are added without field names.
        if(list1.size()==times.length){
            for(int k=0;k<list1.size();k++){
                OrderDetailJSON orderDetailJSON = new OrderDetailJSON();
                orderDetailJSON.setTimeSection(times[k]);
                orderDetailJSON.setFieldName(list1.get(k));
                finalOrderDetailJSONs.add(orderDetailJSON);
            }
        } else {
            // For fields A, B, A the string holds three groups but list1 only A and B, so this
            // branch runs.
            for (String t : times) {
                OrderDetailJSON orderDetailJSON = new OrderDetailJSON();
                orderDetailJSON.setTimeSection(t);
                finalOrderDetailJSONs.add(orderDetailJSON);
            }
        }

       // Reduces the groups to one overall span and appends its ends to mStartTime and mEndTime.
       String minAndMaxTime = getOrderMinAndMaxTime(finalOrderDetailJSONs);

    }
    private String getOrderMinAndMaxTime(List<OrderDetailJSON> orderList) {
        List<OrderDetailJSON> finalOrderDetailJSONs = getOrderTimeSection(orderList);
        // Seeds the running bounds from the first collapsed group, so at least one group must have
        // a non-empty section; each section splits on "-" into a start at index 0 and an end at
        // index 1.
        String times[] = finalOrderDetailJSONs.get(0).getTimeSection().split("-");
        String minTime = times[0];
        String maxTime = times[1];
        for (int i=0;i<finalOrderDetailJSONs.size();i++){
            String times2[] = finalOrderDetailJSONs.get(i).getTimeSection().split("-");
            // A candidate start replaces minTime when TimeUtils.getHourPoor(minTime, candidate) is
            // negative, and a candidate end replaces maxTime when getHourPoor(maxTime, candidate)
            // is positive; TimeUtils decides which order those signs mean.
            if(TimeUtils.getHourPoor(minTime, times2[0])<0){
                minTime = times2[0];
            }
            if(TimeUtils.getHourPoor(maxTime,times2[1])>0){
                maxTime = times2[1];
            }
        }

        // Appends after a space, so each field ends up as the open date followed by a time.
        mStartTime += " "+ minTime.trim();
        mEndTime+= " "+maxTime.trim();
        return minTime+"-"+maxTime;
    }
    private List<OrderDetailJSON> getOrderTimeSection(
            List<OrderDetailJSON> orderList) {
        List<OrderDetailJSON> finalOrderDetailJSONs = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            OrderDetailJSON item = orderList.get(i);
            String timeSection = item.getTimeSection();
            // Empty groups are skipped, so the result can be shorter than the input list.
            if(!TextUtils.isEmpty(timeSection)){
                OrderDetailJSON lastOrderDetail = new OrderDetailJSON();
                String times[] = timeSection.split(",");
                String endItems[] = times[0].split("-");
                String minTime = endItems[0];
                String maxTime= endItems[1];
                // Applies the same sign-based reduction as getOrderMinAndMaxTime within one group,
                // collapsing its comma-separated sections into a single "start-end" section.
                for(int j=0;j<times.length;j++){
                    String times2[] = times[j].split("-");
                    if(TimeUtils.getHourPoor(minTime, times2[0])<0){
                        minTime = times2[0];
                    }
                    if(TimeUtils.getHourPoor(maxTime,times2[1])>0){
                        maxTime = times2[1];
                    }
                }
                lastOrderDetail.setTimeSection(minTime+"-"+maxTime);
                // The field name is stored in cgName, not fieldName, on the collapsed item.
                lastOrderDetail.setCgName(item.getFieldName());
                finalOrderDetailJSONs.add(lastOrderDetail);
            }
        }
        return finalOrderDetailJSONs;

    }
}
