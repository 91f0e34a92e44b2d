/*
 * Turns a list of points-mall coupon entries into RecyclerView rows. Each row shows a discount
 * label, a spending condition, a points price and a sold-out overlay. onCreateViewHolder inflates
 * the row and stores the parent's context, and onBindViewHolder then uses that context for
 * drawables, toasts and click dispatch. Row text depends on the entry's type, while the background
 * and accent colours depend on its quan index, with the "shuangyu" type overriding the background
 * last. A tap on a row that still has stock is forwarded to the hosting JfxtActivity2 or
 * SignActivity; any other host gets no action.
 */
package qtt.cellcom.com.cn.activity.grzx.integral;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.activity.grzx.set.SignActivity;
import qtt.cellcom.com.cn.bean.ScoreMallDean;
import qtt.cellcom.com.cn.util.ToastUtils;

public class JfxtFragmentAdapter extends RecyclerView.Adapter<JfxtFragmentAdapter.MyViewHolder> {
	
	/**
	 * Set only in onCreateViewHolder, so it stays null until the first holder has been created;
	 * binding and clicks depend on it.
	 */
	private Context context;

	/**
	 * Held by reference. The row count and contents follow whatever the caller's list holds when
	 * RecyclerView next asks.
	 */
	private List<ScoreMallDean.ScoreMallDeanData> listItems;

    /**
     * Type identifiers compared against getType() to choose the label text; any other type falls
     * through to the amount-based layout.
     */
    private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd"; // 免费券
    private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75"; // 七折券
    private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060"; // 定额券
    private static final String SHUANGYU = "shuangyu";
    
    public JfxtFragmentAdapter(List<ScoreMallDean.ScoreMallDeanData> listItems) {
		super();
		this.listItems = listItems;
	}

    /**
     * Caches the row's views once, plus the layout's original text colours, so recycled rows can
     * be restored.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout leftll;
        TextView scoreleftiv;
        TextView limitmoneylefttv;
        TextView cashcostlefttv;
        TextView rmblefttv;
        RelativeLayout leftSoldOut;
        TextView quanName;
        ColorStateList limitMoneyDefaultColors;
        ColorStateList cashCostDefaultColors;

        public MyViewHolder(View view) {
            super(view);
            leftll = (FrameLayout) view.findViewById(R.id.leftll);
            scoreleftiv = (TextView) view.findViewById(R.id.scoreleftiv);
            limitmoneylefttv = (TextView) view.findViewById(R.id.limit_money_left_tv);
            cashcostlefttv = (TextView) view.findViewById(R.id.cash_cost_left_tv);
            rmblefttv = (TextView) view.findViewById(R.id.rmb_left_tv);
            leftSoldOut = (RelativeLayout) view.findViewById(R.id.rl_left_sold_out);
            quanName = (TextView) view.findViewById(R.id.quan_name);
            // Captured before any bind recolours the text, so the default quan-index branch can
            // reset a reused row; without it, a row last coloured for fs01 would keep the yellow.
            limitMoneyDefaultColors = limitmoneylefttv.getTextColors();
            cashCostDefaultColors = cashcostlefttv.getTextColors();

        }
    }
    
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.grzx_hyjf_jfxt_fragment_list_item, parent, false);
		return new JfxtFragmentAdapter.MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// position comes from RecyclerView and is valid only while listItems has not shrunk
		// without a matching notify.
		final ScoreMallDean.ScoreMallDeanData scoreMallDeanData = listItems.get(position);
		String type = scoreMallDeanData.getType();
		String cash_cost = scoreMallDeanData.getCash_cost();
		String fullMoney = scoreMallDeanData.getFullMoney();		
		String money = scoreMallDeanData.getMoney();

		// Declared final so the click listener created below can read it after binding.
		final String user_number = scoreMallDeanData.getUse_number();
		holder.cashcostlefttv.setText(cash_cost + "分兑换");
		// Every branch sets both texts and the rmb visibility, because a recycled view would
		// otherwise keep the previous row's values. For example, money "10" with fullMoney "50"
		// shows "10" and "满50元使用" with the currency sign visible.
		if (SEVENTY_PERCENT_COUPONS.equals(type)) {
			holder.scoreleftiv.setText("七折");
			holder.limitmoneylefttv.setText("最高可抵用60元");
			holder.rmblefttv.setVisibility(View.GONE);
		} else if (FREE_COUPONS.equals(type)) {
			holder.scoreleftiv.setText(" 免费");
			holder.limitmoneylefttv.setText("最高可抵用100元");
			holder.rmblefttv.setVisibility(View.GONE);
		} else if (FIXED_COUPON.equals(type)) {
			holder.scoreleftiv.setText(money);
			holder.limitmoneylefttv.setText("满" + fullMoney + "元使用");
			holder.rmblefttv.setVisibility(View.VISIBLE);
		} else {
			holder.scoreleftiv.setText(money);
			holder.limitmoneylefttv.setText("满" + fullMoney + "元使用");
			holder.rmblefttv.setVisibility(View.VISIBLE);
		}
		// Only the exact string "0" counts as sold out; any other value, including null, hides the
		// overlay.
		if ("0".equals(user_number)) {
			holder.leftSoldOut.setVisibility(View.VISIBLE);
		} else {
			holder.leftSoldOut.setVisibility(View.GONE);
		}
		holder.quanName.setText(scoreMallDeanData.getQuanName());
		// Each branch sets the background and both text colours, so a reused view never keeps
		// another row's season styling.
		if("fs01".equals(scoreMallDeanData.getQuanIndex())){
			Drawable drawable = context.getResources().getDrawable(R.drawable.coupons_box_fs01);
			holder.leftll.setBackground(drawable);
			int summerTextDeep = Color.parseColor("#FCB901");
			holder.limitmoneylefttv.setTextColor(summerTextDeep);
			holder.cashcostlefttv.setTextColor(summerTextDeep);
		}else if("fs03".equals(scoreMallDeanData.getQuanIndex())){
			Drawable drawable = context.getResources().getDrawable(R.drawable.coupons_box_fs03);
			holder.leftll.setBackground(drawable);
			int automnTextDeep = Color.parseColor("#6134EE");
			holder.limitmoneylefttv.setTextColor(automnTextDeep);
			holder.cashcostlefttv.setTextColor(automnTextDeep);
		}else{
			Drawable drawable = context.getResources().getDrawable(R.drawable.coupons_box);
			holder.leftll.setBackground(drawable);
			holder.limitmoneylefttv.setTextColor(holder.limitMoneyDefaultColors);
			holder.cashcostlefttv.setTextColor(holder.cashCostDefaultColors);
		}
		
		// Runs after the quan-index branch, so this background wins, but the text colours chosen
		// above stay.
		if(SHUANGYU.equals(type)){
			Drawable drawable = context.getResources().getDrawable(R.drawable.coupons_box_shuangyu);
			holder.leftll.setBackground(drawable);
		}
		
		// A new listener is attached on every bind and replaces the one left on the reused view,
		// so clicks always act on this row's entry.
		holder.leftll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 已兑换完的券只提示，不再进入兑换
				if ("0".equals(user_number)) {
					ToastUtils.show(context, "本期已兑换完");
					
				} else { 
					// The host is found from the stored context; hosts other than these two ignore
					// the tap.
					if(context instanceof JfxtActivity2) {
						((JfxtActivity2) context).onItemClick(scoreMallDeanData);
					}else if(context instanceof SignActivity) {
						((SignActivity) context).onItemClick(scoreMallDeanData);
					}	
				}
			}

		});
	}

	@Override
	public int getItemCount() {
		// Follows the shared list's current size.
		return listItems.size();
	}
}
