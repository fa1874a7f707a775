package com.zallanor.edu.model;

/**
 * The signed-in user as the server sends it under "user"; the same JSON is cached under
 * Constants.USERINFO.
 */
public class Userinfo {

	/**
	 * The same value MyApp.userId holds while this user is signed in.
	 */
	private String accUserId; // 用户id

	private String tel; // 手机号

	private String nickName; // 昵称

	private String userLogoUrl; // 头像地址

	/**
	 * 0 shows as "女", any other value as "男".
	 */
	private int sex;

	/**
	 * Milliseconds; 0 means no birth date was set.
	 */
	private long birthDate;

	private String locationCountry; // 所在地

	/**
	 * 1 when a third-party account (thirdType) is bound; 0 and 2 mean none.
	 */
	private int thirdBind;

	/**
	 * 1 WeChat, 2 QQ, as compared by the account-binding screens.
	 */
	private int thirdType;

	/**
	 * openId of the bound third-party account, sent back when unbinding.
	 */
	private String openId;

	public String getAccUserId() {
		return accUserId;
	}

	public void setAccUserId(String accUserId) {
		this.accUserId = accUserId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserLogoUrl() {
		return userLogoUrl;
	}

	public void setUserLogoUrl(String userLogoUrl) {
		this.userLogoUrl = userLogoUrl;
	}

	/**
	 * Starts at 0 until set, which shows as 女.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * 0 is the no-date marker, so a birth date at the epoch instant cannot be told apart from
	 * unset.
	 */
	public long getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(long birthDate) {
		this.birthDate = birthDate;
	}

	public String getLocationCountry() {
		return locationCountry;
	}

	public void setLocationCountry(String locationCountry) {
		this.locationCountry = locationCountry;
	}

	/**
	 * Test for 1 to know a binding exists; 0 and 2 both mean none.
	 */
	public int getThirdBind() {
		return thirdBind;
	}

	public void setThirdBind(int thirdBind) {
		this.thirdBind = thirdBind;
	}

	public int getThirdType() {
		return thirdType;
	}

	public void setThirdType(int thirdType) {
		this.thirdType = thirdType;
	}

	/**
	 * Kept with thirdType; the pair identifies the bound account when unbinding.
	 */
	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
