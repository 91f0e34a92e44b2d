/*
 * Shows one place on a map with its name, address and phone, and offers a navigation popup.
 * Coordinates come from the intent extras through toLatLng. Only when both parse is a marker
 * placed and the map centred on it at zoom 16; otherwise the map keeps its default view. The
 * MapView lifecycle is forwarded from onResume, onPause and onDestroy, and onDestroy also
 * dismisses the popup.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.map.MapPoPupWindow;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Shows one place on the map: extras "name", "address", "phone" and, when known, "lon" and "lat"
 * (strings or numbers). The place is marked and centred; the phone dials; the button offers navigation.
 */
public class StadiumMapActivity extends FragmentActivityBase {
	private MapView mapView;
	private MapPoPupWindow mapPoPupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadium_map_activity);
		final String name = getIntent().getStringExtra("name");
		final String address = getIntent().getStringExtra("address");
		final String phone = getIntent().getStringExtra("phone");
		Header header = (Header) findViewById(R.id.header);
		// Falls back to "地图" as the title when no name is given.
		header.setTitle(TextUtils.isEmpty(name) ? "地图" : name);
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.stadium_map_name_tv)).setText(name == null ? "" : name);
		((TextView) findViewById(R.id.stadium_map_address_tv)).setText(address == null ? "" : address);
		TextView phoneTv = (TextView) findViewById(R.id.stadium_map_phone_tv);
		// With no phone number the row is hidden, so an empty number can never be dialled.
		if (TextUtils.isEmpty(phone)) {
			phoneTv.setVisibility(View.GONE);
		} else {
			phoneTv.setText(phone);
			phoneTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL only opens the dialer with the number filled in; it does not
					// place the call. The resolveActivity check skips devices with no dialer,
					// where startActivity would throw ActivityNotFoundException.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					}
				}
			});
		}
		mapView = (MapView) findViewById(R.id.stadium_map_view);
		Bundle extras = getIntent().getExtras();
		// The extras are read as plain objects so callers may pass strings or numbers. getExtras()
		// is null when the intent carries no extras at all.
		LatLng point = extras == null ? null : toLatLng(extras.get("lat"), extras.get("lon"));
		if (point != null) {
			BaiduMap baiduMap = mapView.getMap();
			baiduMap.addOverlay(new MarkerOptions().position(point)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build()));
		}
		mapPoPupWindow = new MapPoPupWindow(this);
		findViewById(R.id.stadium_map_navi_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set on every click, so the popup always holds this screen's name, address and
				// phone.
				mapPoPupWindow.setData(name, address, phone);
				mapPoPupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
	}

	/** The point for "lat" and "lon" (strings or numbers), or null when either is missing or not a number. */
	private static LatLng toLatLng(Object lat, Object lon) {
		// Either coordinate missing means no marker and no recentring.
		if (lat == null || lon == null) {
			return null;
		}
		try {
			// toString handles both Double and String extras, and trim lets " 113.26 " parse as
			// 113.26. LatLng takes latitude first.
			return new LatLng(Double.parseDouble(lat.toString().trim()), Double.parseDouble(lon.toString().trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused before the activity's own pause.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed before the map is destroyed, so it does not outlive the
		// activity's window.
		mapPoPupWindow.dimissDialog();
		mapView.onDestroy();
		super.onDestroy();
	}
}
