/*
 * Binds a list of SDK records to rows of sdk_adapter_layout for an AdapterView. It keeps a view
 * holder in each row's tag so recycled rows skip the lookups. Each record's eight strings fill
 * eight TextViews, and the seventh and eighth are also used as addresses that open WebViewActivity
 * with an official-site or privacy-policy title.
 */
package qtt.cellcom.com.cn.activity.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;

/**
 * sdk服务适配器
 */
public class SdkAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so getCount and getView always read the list's current
	 * contents.
	 */
	protected List<SDK> mDatas;

	public SdkAdapter(Context context, List<SDK> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = list;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public SDK getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is stored in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.sdk_adapter_layout, null);
			holder.t1 = (TextView) convertView.findViewById(R.id.t1);
			holder.t2 = (TextView) convertView.findViewById(R.id.t2);
			holder.t3 = (TextView) convertView.findViewById(R.id.t3);
			holder.t4 = (TextView) convertView.findViewById(R.id.t4);
			holder.t5 = (TextView) convertView.findViewById(R.id.t5);
			holder.t6 = (TextView) convertView.findViewById(R.id.t6);
			holder.t7 = (TextView) convertView.findViewById(R.id.t7);
			holder.t8 = (TextView) convertView.findViewById(R.id.t8);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SDK sdk = mDatas.get(position);
		holder.t1.setText(sdk.getString1());
		holder.t2.setText(sdk.getString2());
		holder.t3.setText(sdk.getString3());
		holder.t4.setText(sdk.getString4());
		holder.t5.setText(sdk.getString5());
		holder.t6.setText(sdk.getString6());
		holder.t7.setText(sdk.getString7());
		holder.t8.setText(sdk.getString8());

		// Listeners are reattached on every bind so a recycled row opens the links of its current
		// record, captured in the final sdk variable.
		holder.t7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("URL", sdk.getString7());
				intent.putExtra("title", "官网链接");
				// Both links pass "SDK" as the close extra.
				intent.putExtra("close", "SDK");
				intent.setClass(mContext, WebViewActivity.class);
				mContext.startActivity(intent);
			}
		});

		holder.t8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("URL", sdk.getString8());
				intent.putExtra("title", "隐私政策");
				intent.putExtra("close", "SDK");
				intent.setClass(mContext, WebViewActivity.class);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private class Holder {
		private TextView t1;
		private TextView t2;
		private TextView t3;
		private TextView t4;
		private TextView t5;
		private TextView t6;
		private TextView t7;
		private TextView t8;
	}

}
