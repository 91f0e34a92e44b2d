/*
 * Helpers shared by screens: they copy the login response into preferences and blank the same keys
 * on logout, show or hide the soft keyboard, pick a member-level badge, open the dialer, and look
 * up cities and districts. The region lookups all read the JSON cached under "city_data", parse it
 * with traverseCity into one flat city list, and scan that list in order. That cached string must
 * therefore be written before any lookup can return a result. Lookups return null, or an empty
 * string for getCityCodeByName, when the input or the cache is empty or nothing matches.
 */
package qtt.cellcom.com.cn.activity.commonbusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cellcom.com.cn.net.CellComAjaxResult;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.bean.City;
import qtt.cellcom.com.cn.bean.District;
import qtt.cellcom.com.cn.bean.Province;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;

public class CommonBusiness {

	/**
	 * Each profile and session key is overwritten with an empty string rather than removed, so
	 * later reads see "" instead of whatever default the caller passes.
	 */
	public static  void destroyInfo(Context context){
		PreferencesUtils.putString(context, "resourceId", "");
		PreferencesUtils.putString(context, "password", "");
		PreferencesUtils.putString(context, "password2", "");
		PreferencesUtils.putString(context, "remeberpwd", "");
		PreferencesUtils.putString(context, "profession", "");
		PreferencesUtils.putString(context, "address", "");
		PreferencesUtils.putString(context, "applyName", "");
		PreferencesUtils.putString(context, "birthday", "");
		PreferencesUtils.putString(context, "description", "");
		PreferencesUtils.putString(context, "email", "");
		PreferencesUtils.putString(context, "height", "");
		PreferencesUtils.putString(context, "interest", "");
		PreferencesUtils.putString(context, "isMarriage", "");
		PreferencesUtils.putString(context, "qq", "");
		PreferencesUtils.putString(context, "sex", "");
		PreferencesUtils.putString(context, "userPhoto", "");
		PreferencesUtils.putString(context, "weight", "");
		PreferencesUtils.putString(context, "imeiCode", "");
		PreferencesUtils.putString(context, "citizencard", "");
		PreferencesUtils.putString(context, "memberLevel", "");
		PreferencesUtils.putString(context, "isVerify", "");
		PreferencesUtils.putString(context, "cxz", "");
		PreferencesUtils.putString(context, "realName", "");
		PreferencesUtils.putString(context, "realIdcard", "");
		PreferencesUtils.putString(context, "authStatus", "");
		PreferencesUtils.putString(context, "photoPath1", "");
		PreferencesUtils.putString(context, "photoPath2", "");
		PreferencesUtils.putString(context, "showInfo", "");
		PreferencesUtils.putString(context, "isAuth", "");
		PreferencesUtils.putString(context, "isForbid", "");
		PreferencesUtils.putString(context, "trainToken", "");
		PreferencesUtils.putString(context, "logintoken", "");
		PreferencesUtils.putString(context, "token", "");
		PreferencesUtils.putString(context, "idCard", "");
		PreferencesUtils.putString(context, "mobilePhone", "");
		PreferencesUtils.putString(context, "score", "");
		PreferencesUtils.putString(context, "regtype", "");
	}
	
	/**
	 * Only the first element of the JSON array is read. Keys are written one at a time, so if a
	 * later read throws partway through, the keys already written stay saved.
	 */
	public static void parserLoginInfo(Context context, String result) throws Exception{
		JSONArray tempJsonArray = new JSONArray(result);
		JSONObject obj = tempJsonArray.getJSONObject(0);
		PreferencesUtils.putString(context, "resourceId", obj.getString("resourceId"));
		PreferencesUtils.putString(context, "profession",obj.getString("profession"));
		PreferencesUtils.putString(context, "address", obj.getString("address"));
		PreferencesUtils.putString(context, "applyName", obj.getString("applyName"));
		PreferencesUtils.putString(context, "birthday", obj.getString("birthday"));
		PreferencesUtils.putString(context, "description", obj.getString("description"));
		PreferencesUtils.putString(context, "email", obj.getString("email"));
		PreferencesUtils.putString(context, "height", obj.getString("height"));
		PreferencesUtils.putString(context, "interest", obj.getString("interest"));
		PreferencesUtils.putString(context, "isMarriage", obj.getString("isMarriage"));
		PreferencesUtils.putString(context, "idCard", obj.optString("idCard"));
		PreferencesUtils.putString(context, "mobilePhone", obj.getString("mobilePhone"));
		PreferencesUtils.putString(context, "qq", obj.getString("qq"));
		PreferencesUtils.putString(context, "sex", obj.getString("sex"));
		PreferencesUtils.putString(context, "userPhoto", obj.getString("userPhoto"));
		PreferencesUtils.putString(context, "weight", obj.getString("weight"));
		PreferencesUtils.putString(context, "score", obj.getString("score"));
		PreferencesUtils.putString(context, "cxz", obj.getString("cxz"));
		PreferencesUtils.putString(context, "logintoken", obj.getString("logintoken"));
		// The stored password keys are overwritten only when the response carries a non-empty
		// password, so a response without one keeps the previously saved values.
		if(!TextUtils.isEmpty(obj.optString("password"))){
			PreferencesUtils.putString(context, "password2",obj.getString("password"));
			PreferencesUtils.putString(context, "password", obj.getString("password"));
		}
		// The phone number is stored a second time under "mobilePhone2"; destroyInfo does not
		// blank this key, so it survives a logout.
		PreferencesUtils.putString(context, "mobilePhone2", obj.getString("mobilePhone"));
		// The JSON key is "citizenCard" but the preference key is "citizencard"; the casing
		// differs, and both must stay as written.
		PreferencesUtils.putString(context, "citizencard", obj.getString("citizenCard"));
		PreferencesUtils.putString(context, "imeiCode", obj.getString("imeiCode"));
		
		PreferencesUtils.putString(context, "memberLevel", obj.optString("memberLevel"));
		PreferencesUtils.putString(context, "isVerify", obj.optString("isVerify"));
		
		PreferencesUtils.putString(context, "realName", obj.optString("realName"));
		PreferencesUtils.putString(context, "realIdcard", obj.optString("realIdcard"));
		PreferencesUtils.putString(context, "authStatus", obj.optString("authStatus"));
		
		PreferencesUtils.putString(context, "photoPath1", obj.optString("photoPath1"));
		PreferencesUtils.putString(context, "photoPath2", obj.optString("photoPath2"));
		PreferencesUtils.putString(context, "showInfo", obj.optString("showInfo"));
		PreferencesUtils.putString(context, "isAuth", obj.optString("isAuth"));
		PreferencesUtils.putString(context, "token", obj.optString("token"));
		
		PreferencesUtils.putString(context, "regtype", obj.optString("regtype"));
	}
	
	/**
	 * Casts the context to Activity and hides the keyboard for the focused view; flag 2 is
	 * InputMethodManager.HIDE_NOT_ALWAYS. A non-Activity context or no focused view throws, and
	 * the empty catch turns that into a silent no-op.
	 */
	public static void closeInputMethod(Context _baseActivity) {
		try {
			InputMethodManager localInputMethodManager = (InputMethodManager) _baseActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				localInputMethodManager.hideSoftInputFromWindow(
						((Activity) _baseActivity).getCurrentFocus()
								.getWindowToken(), 2);
		} catch (Exception localException) {

		}
	}
	
	/**
	 * Uses the window's decor view token rather than the focused view, so it still works when
	 * nothing has focus. peekDecorView returns null before the window's view exists, and then
	 * nothing is hidden.
	 */
	public static void hideInput(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = context.getWindow().peekDecorView();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public static void openInputMethod(Context _baseActivity) {
		try {
			InputMethodManager localInputMethodManager = (InputMethodManager) _baseActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the current keyboard state, with HIDE_NOT_ALWAYS as the hide
			// flag, so calling this while the keyboard is already shown may close it instead of
			// opening it.
			localInputMethodManager.toggleSoftInput(0, 2);
		} catch (Exception localException) {

		}
	}
	
	public static void showMemberLeve(String memberLeve, ImageView imgv){
		// An empty level counts as 0. A non-numeric string makes parseInt throw
		// NumberFormatException, which is not caught here.
		int level = Integer.parseInt(TextUtils.isEmpty(memberLeve)?"0":memberLeve);
		switch (level) {
		// Levels 0 and 1 share the first badge. Any value outside 0 to 9, such as 12 or -1, falls
		// to default and shows the level 9 badge.
		case 0:
			imgv.setImageResource(R.drawable.memberlevel1);
			
			break;
		case 1:
			imgv.setImageResource(R.drawable.memberlevel1);//白银
			break;
		case 2:
			imgv.setImageResource(R.drawable.memberlevel2);//金冠	
			break;
		case 3:
			imgv.setImageResource(R.drawable.memberlevel3);//钻石
			break;
		case 4:
			imgv.setImageResource(R.drawable.memberlevel4);//冠军
			break;
		case 5:
			imgv.setImageResource(R.drawable.memberlevel5);//教练
			break;
		case 6:
			imgv.setImageResource(R.drawable.memberlevel6);//裁判员
			break;
		case 7:
			imgv.setImageResource(R.drawable.memberlevel7);//官方
			break;
		case 8:
			imgv.setImageResource(R.drawable.memberlevel8);//运动员
			break;
		case 9:
			imgv.setImageResource(R.drawable.memberlevel9);//明日之星
			break;
		default:
			imgv.setImageResource(R.drawable.memberlevel9);
			break;
		}
	}
	
	public static void callUp(Context context, String phoneList){
		if(!TextUtils.isEmpty(phoneList)){
			// Splits on the listed ASCII and full-width punctuation or any Latin letter, keeps
			// only the first piece and trims it; for example "12345678 ext 9" splits at the
			// letters and dials "12345678".
			String phone = phoneList.split("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[a-zA-Z]")[0].trim();
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + phone);
			intent.setData(data);
			// ACTION_DIAL only fills in the dialer and does not place the call. The
			// resolveActivity check skips devices with no dialer, where startActivity would throw
			// ActivityNotFoundException.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
			}
		}
	}
	
	
	
	   /**
	    * Parses the JSON with Gson into an array of Province and appends every province's city
	    * list, in order, to one list. Provinces with a null or empty list add nothing. Returns
	    * null for empty input or when read yields no array.
	    */
	   public static List<City> traverseCity(String result  ){
	    	
	    	if(TextUtils.isEmpty(result)){
	    		return null;
	    	}
	    	List<City> list = new ArrayList<City>();
	    	 CellComAjaxResult ajaxResultscity = new CellComAjaxResult(
					result);
		Province[] tempregions = ajaxResultscity.read(Province[].class,
				CellComAjaxResult.ParseType.GSON);
	 
	if(tempregions!=null){
		for (int i = 0; i < tempregions.length; i++) {
			if(tempregions[i].getList()!=null&&tempregions[i].getList().size()>0){
				list.addAll(tempregions[i].getList());
			}
		}
		return list;
		}
		return null;
	}
	    /**
	     * 根据cityid获取下级区域id
	     */
	    public static List<District> getDistrictByCityCode(Context context,String  cityid){
	    	if(TextUtils.isEmpty(cityid)){
	    		return null;
	    	}
	    	
	    	
	    	String result = PreferencesUtils.getString(context,"city_data");
	    	if(TextUtils.isEmpty(result)){
	    		return null;
	    	}
	    	// The whole cached region data is parsed again on every call. The first city whose ids
	    	// equals cityid exactly wins, and its district list is returned as is, so the result
	    	// can itself be null.
	    	List<City> list = traverseCity(result);
	    	if(list!=null){
	    		for (int i = 0; i < list.size(); i++) {
					if(cityid.equals(list.get(i).getIds())){
						return list.get(i).getAlist();
					}
				}
	    	}
	    	return null;
	    }
	    /**
	     * 根据name获取id
	     */
	    public static String getCityCodeByName(Context context,String  cityName){
	    	if(TextUtils.isEmpty(cityName)){
	    		return "";
	    	}
	    	
	    	
	    	String result = PreferencesUtils.getString(context,"city_data");
	    	if(TextUtils.isEmpty(result)){
	    		return "";
	    	}
	    	List<City> list = traverseCity(result);
	    	if(list!=null){
	    		for (int i = 0; i < list.size(); i++) {
					// Matching is by substring: the query must contain the stored city name, so an
					// input that adds a suffix to a name still matches. The first city in list
					// order that fits wins.
					if(cityName.contains(list.get(i).getName())){
						return list.get(i).getIds();
					}
				}
	    	}
	    	return "";
	    }
	    
	    
	    public static City getCityByName(Context context,String  cityName){
	    	if(TextUtils.isEmpty(cityName)){
	    		return null;
	    	}
	    	
	    	
	    	String result = PreferencesUtils.getString(context,"city_data");
	    	if(TextUtils.isEmpty(result)){
	    		return null;
	    	}
	    	List<City> list = traverseCity(result);
	    	if(list!=null){
	    		for (int i = 0; i < list.size(); i++) {
					// Uses the same substring rule as getCityCodeByName but returns the whole
					// City, so callers get its ids, name and districts together.
					if(cityName.contains(list.get(i).getName())){
						return list.get(i);
					}
				}
	    	}
	    	return null;
	    }
}
