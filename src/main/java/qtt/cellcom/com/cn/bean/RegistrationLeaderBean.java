/*
 * Holds one registration entry as twenty-four String fields covering personal details, several
 * identity documents, an emergency contact, medal choices, a money total and team data. Every
 * setter stores its argument unchanged, null included, and every getter returns the stored
 * reference, so fields never set read null. The class is Serializable, so all fields travel with
 * the object, and with no serialVersionUID declared, changing the set of fields changes the one
 * the JVM computes.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class RegistrationLeaderBean implements Serializable {

	private String name;//姓名

    private String gender;//性别

    private String telephone;//电话

    /**
     * identity, businessLicense, taiwanPass, hongkongIdent and passport are independent fields
     * with no check here, so any number of them may be null at once, and the caller decides which
     * one applies.
     */
    private String identity;//身份证

    private String businessLicense;//营业执照

    private String jjlxrName;//紧急联系人姓名

    private String jjlxrTelephone;//紧急联系人的电话

    private String clothSize;//衣服尺码

    private String taiwanPass;//台湾通行证

    private String hongkongIdent;//香港身份证

    private String passport;//护照

    /**
     * age is a String, so code that computes with it must parse it and handle null or non-numeric
     * text itself.
     */
    private String age;//年龄

    private String email;//电子邮箱

    /**
     * medal is set apart from isMedal and medalTimeStr, and nothing here keeps the three
     * consistent.
     */
    private String medal;

    private String medalTimeStr;//领取奖牌的地点以及时间

    /**
     * isMedal and isReceiveMedal hold flags as Strings rather than booleans, so the class fixes no
     * spelling for yes or no; comparisons must use equals against whatever values the producer
     * writes.
     */
    private String isMedal;//是否需要奖牌

    private String isReceiveMedal;//是否领取奖牌

    /**
     * totalMoney is text; new BigDecimal(totalMoney) throws NumberFormatException for non-numeric
     * text and NullPointerException when it was never set.
     */
    private String totalMoney;

    private String come;//是跑步版还是走路版

    private String code;//项目所代表的code

    private String id;//项目的id

    private String teamName;

    /**
     * groupPersonType is stored beside teamName with no link between them, so a team name may be
     * present whatever the type holds.
     */
    private String groupPersonType;//代表项目所提交的是个人还是团队

    /**
     * noteContect keeps this spelling in its accessors, getNoteContect and setNoteContect.
     */
    private String noteContect;

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getNoteContect() {
		return noteContect;
	}

	public void setNoteContect(String noteContect) {
		this.noteContect = noteContect;
	}

	public String getGroupPersonType() {
		return groupPersonType;
	}

	public void setGroupPersonType(String groupPersonType) {
		this.groupPersonType = groupPersonType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCome() {
        return come;
    }

    public void setCome(String come) {
        this.come = come;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getIsReceiveMedal() {
        return isReceiveMedal;
    }

    public void setIsReceiveMedal(String isReceiveMedal) {
        this.isReceiveMedal = isReceiveMedal;
    }

    public String getIsMedal() {
        return isMedal;
    }

    public void setIsMedal(String isMedal) {
        this.isMedal = isMedal;
    }

    public String getMedalTimeStr() {
        return medalTimeStr;
    }

    public void setMedalTimeStr(String medalTimeStr) {
        this.medalTimeStr = medalTimeStr;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getHongkongIdent() {
        return hongkongIdent;
    }

    public void setHongkongIdent(String hongkongIdent) {
        this.hongkongIdent = hongkongIdent;
    }

    public String getTaiwanPass() {
        return taiwanPass;
    }

    public void setTaiwanPass(String taiwanPass) {
        this.taiwanPass = taiwanPass;
    }

    public String getClothSize() {
        return clothSize;
    }

    public void setClothSize(String clothSize) {
        this.clothSize = clothSize;
    }

    public String getJjlxrName() {
        return jjlxrName;
    }

    public void setJjlxrName(String jjlxrName) {
        this.jjlxrName = jjlxrName;
    }

    public String getJjlxrTelephone() {
        return jjlxrTelephone;
    }

    public void setJjlxrTelephone(String jjlxrTelephone) {
        this.jjlxrTelephone = jjlxrTelephone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }
}
