/* Stand-in back end, account part: image and SMS codes, password and SMS-code login, registration,
 * password reset and change, profile changes and head photos, real-name state, device binding and the
 * account-closing checks. */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountHandler {

    /** The fields CommonBusiness.parserLoginInfo reads, empty in a new account. */
    private static final String[] FIELDS = {"resourceId", "mobilePhone", "password", "applyName", "sex", "birthday",
            "profession", "address", "description", "email", "height", "weight", "interest", "isMarriage", "idCard",
            "qq", "userPhoto", "score", "cxz", "logintoken", "citizenCard", "imeiCode", "memberLevel", "isVerify",
            "realName", "realIdcard", "authStatus", "photoPath1", "photoPath2", "showInfo", "isAuth", "token", "regtype"};

    private final Random random = new Random();
    private StandInServer server;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/notify/code.do", this::imageCode);
        server.on("/androidnewaccount/sendPhoneCode.do", this::sendPhoneCode);
        server.on("/androidaccount/checkMobilephone.do", this::checkMobilephone);
        server.on("/androidaccount/userAllNew.do", this::userAllNew);
        server.on("/androidaccount/loginRegister.do", this::loginRegister);
        server.on("/androidaccount/userAllByMess.do", this::userAllByMess);
        server.on("/androidaccount/updatePassword.do", this::updatePassword);
        server.on("/androidaccount/saveUserData.do", this::saveUserData);
        server.on("/androidaccount/getAnAccountById.do", this::getAnAccountById);
        server.on("/androidactivity/presentQuan.do", request -> array("-100", "暂无赠券"));
        server.on("/user/checkUserClose.do", this::checkUserClose);
        server.on("/user/subUserClose.do", this::subUserClose);
        server.on("/user/cancleUserClose.do", this::cancleUserClose);
        server.on("/apin/imageUpload.do", this::imageUpload);
        server.on("/androidactivity/userBindAccount.do", this::userBindAccount);
        server.on("/androidactivity/unBundlingUser.do", this::unBundlingUser);
        server.on("/authaccount/subAuthInfo.do", this::subAuthInfo);
        server.on("/androidsignscore/getSignDate.do", this::getSignDate);
        server.on("/androidsignscore/saveSignDate.do", this::saveSignDate);
        server.on("/androidaccount/bindAccount.do", this::bindAccount);
        server.on("/authaccount/checkAuthInfo.do", this::checkAuthInfo);
        server.on("/androidphotoload/UploadPhoto.do", this::uploadPhoto);
        server.on("/androidphotoload/headPhoto.jpg", this::headPhoto);
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    /** Issued codes by key (image codes by ticket, SMS codes by phone); the tests read them here. */
    private JsonObject codes(String table) {
        return server.table(table).getAsJsonObject();
    }

    private static JsonArray array(String... values) {
        JsonArray answer = new JsonArray();
        for (String value : values) {
            answer.add(value);
        }
        return answer;
    }

    JsonObject account(String mobilePhone) {
        for (JsonElement element : rows("accounts")) {
            JsonObject row = element.getAsJsonObject();
            if (!mobilePhone.isEmpty() && text(row, "mobilePhone").equals(mobilePhone)) {
                return row;
            }
        }
        return null;
    }

    JsonObject accountById(String resourceId) {
        for (JsonElement element : rows("accounts")) {
            JsonObject row = element.getAsJsonObject();
            if (!resourceId.isEmpty() && text(row, "resourceId").equals(resourceId)) {
                return row;
            }
        }
        return null;
    }

    /** The account as the login answers carry it: "[{...}]" as text, without the server's own keys. */
    private static String loginInfo(JsonObject account) {
        JsonObject shown = account.deepCopy();
        shown.remove("closing");
        shown.remove("loginDevice");
        JsonArray list = new JsonArray();
        list.add(shown);
        return StandInServer.GSON.toJson(list);
    }

    private static JsonArray comm(String returnCode, String info, String data) {
        JsonObject comm = new JsonObject();
        comm.addProperty("returnCode", returnCode);
        comm.addProperty("info", info);
        comm.addProperty("data", data);
        JsonArray answer = new JsonArray();
        answer.add(comm);
        return answer;
    }

    /** The phone a login comes from: the push service's device token it sends; "android" for a phone without one. */
    private static String device(StandInServer.Request request) {
        return request.param("deviceToken").isEmpty() ? "android" : request.param("deviceToken");
    }

    /** Keeps the phone of a login; a login on another phone than the bound one asks the SMS check (isVerify "Y"). */
    private static void loggedIn(JsonObject account, StandInServer.Request request) {
        account.addProperty("loginDevice", device(request));
        boolean otherPhone = !text(account, "imeiCode").isEmpty() && !text(account, "imeiCode").equals(device(request));
        account.addProperty("isVerify", otherPhone ? "Y" : "N");
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    // The picture code of a ticket: a new 4-digit code each time the picture is loaded.
    private Object imageCode(StandInServer.Request request) {
        String ticket = request.param("ticket");
        if (ticket.isEmpty()) {
            return "";
        }
        String code = digits(4);
        codes("account_image_codes").addProperty(ticket, code);
        return code;
    }

    // An SMS code after the picture code of the ticket: "100" sent, "-107" no picture code issued,
    // "-106" wrong picture code, "-103" phone not registered (reset, closing), "-104" already
    // registered (type 0: registration). The picture code is used up either way.
    private Object sendPhoneCode(StandInServer.Request request) {
        String phone = request.param("mobilePhone");
        String type = request.param("type");
        JsonElement issued = codes("account_image_codes").remove(request.param("ticket"));
        if (issued == null) {
            return "-107";
        }
        if (!issued.getAsString().equalsIgnoreCase(request.param("code"))) {
            return "-106";
        }
        boolean known = account(phone) != null;
        if (!known && ("1".equals(type) || "10".equals(type))) {
            return "-103";
        }
        if (known && "0".equals(type)) {
            return "-104";
        }
        codes("account_sms_codes").addProperty(phone, digits(6));
        return "100";
    }

    /** True when code is the SMS code last sent to phone; a right code is used up. */
    private boolean smsCode(String phone, String code) {
        JsonElement sent = codes("account_sms_codes").get(phone);
        if (sent == null || code.isEmpty() || !sent.getAsString().equals(code)) {
            return false;
        }
        codes("account_sms_codes").remove(phone);
        return true;
    }

    // "SUCCESS" when the phone has an account.
    private Object checkMobilephone(StandInServer.Request request) {
        return account(request.param("mobilephone")) != null ? "SUCCESS" : "FAIL";
    }

    // Password login: [{"returnCode": "success", "info", "data": "[account]"}], "fail" with the reason,
    // "close" (data: the account id) while the account is being closed.
    private Object userAllNew(StandInServer.Request request) {
        JsonObject account = account(request.param("loginId"));
        if (account == null) {
            return comm("fail", "该手机号码还没注册", "");
        }
        if (text(account, "password").isEmpty() || !text(account, "password").equalsIgnoreCase(request.param("password"))) {
            return comm("fail", "账号或密码错误", "");
        }
        if ("Y".equals(text(account, "closing"))) {
            return comm("close", "该账号已申请注销", text(account, "resourceId"));
        }
        loggedIn(account, request);
        return comm("success", "登录成功", loginInfo(account));
    }

    // SMS-code login: a known phone logs in ("success"), an unknown one gets a new account without a
    // password ("new"); info carries "[account]". A wrong code is "fail" with the message.
    private Object loginRegister(StandInServer.Request request) {
        String phone = request.param("loginId");
        if (!smsCode(phone, request.param("ramdcode"))) {
            return comm("fail", "验证码错误", "");
        }
        JsonObject account = account(phone);
        if (account == null) {
            account = new JsonObject();
            for (String field : FIELDS) {
                account.addProperty(field, "");
            }
            String id = "u" + (10001 + rows("accounts").size());
            account.addProperty("resourceId", id);
            account.addProperty("mobilePhone", phone);
            account.addProperty("score", "0");
            account.addProperty("cxz", "0");
            account.addProperty("logintoken", "tk-" + id);
            account.addProperty("token", "tk-" + id);
            account.addProperty("isVerify", "N");
            account.addProperty("isAuth", "Y");
            account.addProperty("authStatus", "0");
            account.addProperty("loginDevice", device(request));
            rows("accounts").add(account);
            return comm("new", loginInfo(account), "");
        }
        if ("Y".equals(text(account, "closing"))) {
            return comm("close", "该账号已申请注销", text(account, "resourceId"));
        }
        loggedIn(account, request);
        return comm("success", loginInfo(account), "");
    }

    // The safety check of a login on a new device (isVerify "Y"): the SMS code sent to the phone logs
    // in and marks the account verified. "-101" wrong code, "-100" unknown account, else [account].
    private Object userAllByMess(StandInServer.Request request) {
        JsonObject account = account(request.param("loginId"));
        if (account == null) {
            return "-100";
        }
        if (!smsCode(request.param("loginId"), request.param("ramdcode"))) {
            return "-101";
        }
        account.addProperty("loginDevice", device(request));
        account.addProperty("isVerify", "N");
        return loginInfo(account);
    }

    // Sets the password (MD5): type 2 (forgotten) needs the SMS code sent to the phone, type 1
    // (change) the old password, no type (first password after an SMS login) the account id.
    // "100" done, "-100" refused.
    private Object updatePassword(StandInServer.Request request) {
        String type = request.param("type");
        JsonObject account;
        if ("2".equals(type)) {
            account = account(request.param("phone"));
            if (account == null || !smsCode(request.param("phone"), request.param("ramdcode"))) {
                return "-100";
            }
        } else {
            account = accountById(request.param("userId"));
            if (account == null || ("1".equals(type)
                    && !text(account, "password").equalsIgnoreCase(request.param("passwordOld")))) {
                return "-100";
            }
        }
        account.addProperty("password", request.param("password"));
        return "100";
    }

    // Stores the profile fields the personal-information screen posts; "100" done, "-100" no account.
    private Object saveUserData(StandInServer.Request request) {
        JsonObject account = accountById(request.param("resourceid"));
        if (account == null) {
            return "-100";
        }
        for (Map.Entry<String, String> field : Map.of("applyname", "applyName", "sex", "sex", "email", "email",
                "interest", "interest", "idCard", "idCard").entrySet()) {
            if (request.params.containsKey(field.getKey())) {
                account.addProperty(field.getValue(), request.param(field.getKey()));
            }
        }
        return "100";
    }

    // Another user's public profile: [{applyName, sex, interest, mobilePhone, userPhoto}], "-100" unknown.
    private Object getAnAccountById(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userid"));
        if (account == null) {
            return "-100";
        }
        JsonObject shown = new JsonObject();
        for (String field : new String[] {"applyName", "sex", "interest", "mobilePhone", "userPhoto"}) {
            shown.addProperty(field, text(account, field));
        }
        JsonArray answer = new JsonArray();
        answer.add(shown);
        return answer;
    }

    /**
     * The checks before closing an account, from the user's orders (the orders part's table), one flag
     * a check, "1" passed: no unpaid order (status 0), no paid order not yet used (1), no refund under
     * way (2, 8).
     */
    private String closingChecks(String userId) {
        List<String> flags = new ArrayList<>();
        for (List<String> statuses : List.of(List.of("0"), List.of("1"), List.of("2", "8"))) {
            boolean passed = true;
            for (JsonElement element : rows("orders")) {
                JsonObject order = element.getAsJsonObject();
                passed &= !userId.equals(text(order, "userid")) || !statuses.contains(text(order, "status"));
            }
            flags.add(passed ? "1" : "0");
        }
        return String.join(",", flags);
    }

    // The closing checks as flags ("1,0,1"); "success" only when all pass.
    private Object checkUserClose(StandInServer.Request request) {
        if (accountById(request.param("userid")) == null) {
            return CoreHandler.gateway("fail", "用户不存在", null);
        }
        String flags = closingChecks(request.param("userid"));
        return CoreHandler.gateway(flags.contains("0") ? "fail" : "success", flags.contains("0") ? "暂不满足注销条件" : "ok", new JsonPrimitive(flags));
    }

    // The ID-card photo of a closing request: BaseRes with the stored picture's address.
    private Object imageUpload(StandInServer.Request request) {
        JsonArray uploads = server.table("account_uploads").getAsJsonArray();
        String address = "https://img.example/upload/" + (uploads.size() + 1) + ".png";
        uploads.add(address);
        return CoreHandler.baseRes(0, "ok", new JsonPrimitive(address));
    }

    // A closing request with the SMS code sent to the phone and the uploaded ID-card photo: the
    // account is then being closed ("close" at login) until the user withdraws.
    private Object subUserClose(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userid"));
        if (account == null) {
            return CoreHandler.gateway("fail", "用户不存在", null);
        }
        if (request.param("image").isEmpty()) {
            return CoreHandler.gateway("fail", "请上传身份证图片", null);
        }
        if (!smsCode(text(account, "mobilePhone"), request.param("ramdcode"))) {
            return CoreHandler.gateway("fail", "短信验证码错误", null);
        }
        account.addProperty("closing", "Y");
        return CoreHandler.gateway("success", "注销申请已提交，15天内登录可放弃注销", null);
    }

    // Withdraws a closing request: the account logs in again.
    private Object cancleUserClose(StandInServer.Request request) {
        JsonObject account = accountById(request.param("rid"));
        if (account == null || !"Y".equals(text(account, "closing"))) {
            return CoreHandler.gateway("fail", "该账号没有注销申请", null);
        }
        account.remove("closing");
        return CoreHandler.gateway("success", "已放弃注销", null);
    }

    private static final int SIGN_SCORE = 10;

    /** The days (yyyy-MM-dd) the user signed in on. */
    private JsonArray signs(String userId) {
        JsonObject all = server.table("account_signs").getAsJsonObject();
        if (!all.has(userId)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    // [{continuDays, nowDaySign, list: 7 days from 3 days ago, each {days, nowDay, isSign, signScore}}];
    // [] for an unknown user.
    private Object getSignDate(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        if (accountById(request.param("userId")) == null) {
            return answer;
        }
        JsonArray signed = signs(request.param("userId"));
        LocalDate today = LocalDate.now();
        LocalDate day = signed.contains(new JsonPrimitive(today.toString())) ? today : today.minusDays(1);
        int continuDays = 0;
        while (signed.contains(new JsonPrimitive(day.toString()))) {
            continuDays++;
            day = day.minusDays(1);
        }
        JsonArray list = new JsonArray();
        for (int i = -3; i <= 3; i++) {
            String date = today.plusDays(i).toString();
            JsonObject entry = new JsonObject();
            entry.addProperty("days", date);
            entry.addProperty("nowDay", today.toString());
            entry.addProperty("isSign", signed.contains(new JsonPrimitive(date)) ? "Y" : "N");
            entry.addProperty("signScore", String.valueOf(SIGN_SCORE));
            list.add(entry);
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("continuDays", String.valueOf(continuDays));
        sign.addProperty("nowDaySign", signed.contains(new JsonPrimitive(today.toString())) ? "Y" : "N");
        sign.add("list", list);
        answer.add(sign);
        return answer;
    }

    // Signs today in and adds the day's points to the account: "success", or "fail" when already
    // signed today or the user is unknown.
    private Object saveSignDate(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userId"));
        String today = LocalDate.now().toString();
        if (account == null || signs(request.param("userId")).contains(new JsonPrimitive(today))) {
            return "fail";
        }
        signs(request.param("userId")).add(today);
        int score = text(account, "score").isEmpty() ? 0 : Integer.parseInt(text(account, "score"));
        account.addProperty("score", String.valueOf(score + SIGN_SCORE));
        return "success";
    }

    // Whether the phone's account is bound to a device: ["100", account id], else ["-100", reason].
    private Object userBindAccount(StandInServer.Request request) {
        JsonObject account = account(request.param("mobilephone"));
        if (account == null) {
            return array("-100", "该手机号码还没注册");
        }
        if (text(account, "imeiCode").isEmpty()) {
            return array("-100", "该账号没有绑定设备");
        }
        return array("100", text(account, "resourceId"));
    }

    // Unbinds the account from its phone device (imeiCode); from the login screen's unbind page the
    // SMS code sent to the account's phone must come too. ["100", msg] done, ["-100", msg] refused.
    private Object unBundlingUser(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userId"));
        if (account == null) {
            return array("-100", "用户不存在");
        }
        if (request.params.containsKey("ramdcode") && !smsCode(text(account, "mobilePhone"), request.param("ramdcode"))) {
            return array("-100", "验证码错误");
        }
        if (text(account, "imeiCode").isEmpty()) {
            return array("-100", "您已经解绑过了");
        }
        account.addProperty("imeiCode", "");
        return array("100", "解绑成功");
    }

    private static JsonArray authAnswer(String returnCode, String info, JsonObject account) {
        JsonObject bean = new JsonObject();
        bean.addProperty("returnCode", returnCode);
        bean.addProperty("info", info);
        if (account != null) {
            JsonObject obj = new JsonObject();
            for (String field : new String[] {"realName", "realIdcard", "authStatus", "photoPath1", "photoPath2", "showInfo", "sex"}) {
                obj.addProperty(field, text(account, field));
            }
            bean.add("obj", obj);
        }
        JsonArray answer = new JsonArray();
        answer.add(bean);
        return answer;
    }

    // Real-name authentication by the ID-card form: the SMS code sent to the phone (when given),
    // name and ID number are checked; the account is then authenticated (authStatus "2") and keeps
    // the name and the masked ID number. [{returnCode, info, obj}].
    private Object subAuthInfo(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userId"));
        if (account == null) {
            return authAnswer("fail", "用户不存在", null);
        }
        if (request.params.containsKey("ramdcode") && !smsCode(request.param("mobilephone"), request.param("ramdcode"))) {
            return authAnswer("fail", "短信验证码错误", null);
        }
        String name = request.param("name");
        String idCard = request.param("idCard").toUpperCase();
        if (name.isEmpty() || !idCard.matches("\\d{17}[\\dX]|\\d{15}")) {
            return authAnswer("fail", "姓名或身份证号码不正确", null);
        }
        account.addProperty("realName", name);
        account.addProperty("realIdcard", idCard.substring(0, 4) + "*".repeat(idCard.length() - 8) + idCard.substring(idCard.length() - 4));
        account.addProperty("sex", request.param("sex"));
        account.addProperty("authStatus", "2");
        account.addProperty("isAuth", "Y");
        return authAnswer("success", "认证成功", account);
    }

    // Binds the account to the phone it last logged in from (imeiCode): ["100", msg], ["-100", msg]
    // for an unknown user.
    private Object bindAccount(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userID"));
        if (account == null) {
            return array("-100", "用户不存在");
        }
        account.addProperty("imeiCode", text(account, "loginDevice").isEmpty() ? "android" : text(account, "loginDevice"));
        return array("100", "绑定成功");
    }

    // Whether the user may authenticate: [{returnCode "REOK"}] before, "RENO" once authenticated
    // (authStatus "2"); "fail" for an unknown user.
    private Object checkAuthInfo(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userId"));
        if (account == null) {
            return authAnswer("fail", "用户不存在", null);
        }
        return "2".equals(text(account, "authStatus")) ? authAnswer("RENO", "已实名认证", account) : authAnswer("REOK", "未实名认证", null);
    }

    // A new head photo (the file part "file"): kept in memory and made the account's userPhoto;
    // [{flag "100", json: the picture's address}], flag "-100" without a user or a file.
    private Object uploadPhoto(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userId"));
        byte[] photo = request.files.get("file");
        JsonObject answer = new JsonObject();
        if (account == null || photo == null || photo.length == 0) {
            answer.addProperty("flag", "-100");
            answer.addProperty("json", "");
        } else {
            JsonArray photos = rows("account_photos");
            photos.add(Base64.getEncoder().encodeToString(photo));
            account.addProperty("userPhoto", server.base() + "/sportinterNew/androidphotoload/headPhoto.jpg?id=" + photos.size());
            answer.addProperty("flag", "100");
            answer.addProperty("json", text(account, "userPhoto"));
        }
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    // The stored head photo of the id (1 the first), as a picture; "" when there is none.
    private Object headPhoto(StandInServer.Request request) {
        JsonArray photos = rows("account_photos");
        int id = request.positive("id", 0);
        return id == 0 || id > photos.size() ? "" : Base64.getDecoder().decode(photos.get(id - 1).getAsString());
    }
}
