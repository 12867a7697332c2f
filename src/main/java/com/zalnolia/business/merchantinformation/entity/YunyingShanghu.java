/*
 * Holds one merchant record as plain String fields, with one getter and one setter per field. No
 * method checks, converts or derives anything, so whatever a caller stores, null included, comes
 * back unchanged. Fields whose trailing notes mark them as numbers or dates are still Strings
 * here. Any parsing or formatting therefore has to happen where the values are produced or read.
 */
package com.zalnolia.business.merchantinformation.entity;

public class YunyingShanghu {//运营商户
	private String protocol;
    private String id ;//    商户标识    是    string    
    private String name ;//    商户名称    是    string    
    private String creditCode ;//    统一社会信用码    是    string    
    private String creditImage ;//    信用代码证扫描    是    string    
    /**
     * cid refers to the merchant's category by value only, and nothing in this class resolves or
     * checks it.
     */
    private String cid ;//    类目标识    是    string    
    private String sort ;//    标记    是    string    
    private String represent ;//    法人代表    是    string    
    private String linkman ;//    联系人    是    string    
    private String linkphone;//    手机号码    是    string    
    private String address ;//    商户地址    是    string    
    private String remark ;//    备注    是    string    
    /**
     * ordinal is a String although it is marked as a number, so ordering by it as text puts "10"
     * before "9".
     */
    private String ordinal ;//    顺序号    是    number    
    private String creator ;//    创建者    是    string    
    /**
     * creatime, updatime and auditime keep dates as text in whatever format was supplied, and no
     * date type or parsing is applied.
     */
    private String creatime ;//    创建时间    是    date    
    private String updater ;//    更新者    否    string    
    private String updatime ;//    更新时间    否    date    
    /**
     * status has no fixed set of values enforced here, so any String is accepted.
     */
    private String status;//    状态    否    string    
    private String auditor ;//    审核者    否    string    
    private String auditime ;//    审核时间    否    date    
    /**
     * auditise is marked as a number yet stored as a String, like ordinal and stars.
     */
    private String auditise ;//    审核意见    否    number    
    /**
     * loginPwd and loginAccount are held like every other field, with no transformation on set or
     * get.
     */
    private String loginPwd ;//    登陆密码    是    string    
    private String loginAccount;//    登陆账号    是    string    
    private String entKind ;//    企业性质    是    string    
    private String entCate ;//    企业规模    是    string    
    private String teleno;//    商户电话    是    string    
    private String products ;//    主要产品    是    string    
    /**
     * stars holds a numeric rating as text, so code that needs arithmetic on it must parse it
     * first and handle null or non-numeric values.
     */
    private String stars ;//    行业星级    是    number    
    private String poster ;//    老板形象照    是    string    
    private String logo ;//    商家logo    是    string

	
	
	/**
	 * Each getter below returns its field and each setter overwrites it, with no null check,
	 * trimming or copying.
	 */
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreditCode() {
		return creditCode;
	}
	public void setCreditCode(String creditCode) {
		this.creditCode = creditCode;
	}
	public String getCreditImage() {
		return creditImage;
	}
	public void setCreditImage(String creditImage) {
		this.creditImage = creditImage;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getRepresent() {
		return represent;
	}
	public void setRepresent(String represent) {
		this.represent = represent;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getOrdinal() {
		return ordinal;
	}
	public void setOrdinal(String ordinal) {
		this.ordinal = ordinal;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCreatime() {
		return creatime;
	}
	public void setCreatime(String creatime) {
		this.creatime = creatime;
	}
	public String getUpdater() {
		return updater;
	}
	public void setUpdater(String updater) {
		this.updater = updater;
	}
	public String getUpdatime() {
		return updatime;
	}
	public void setUpdatime(String updatime) {
		this.updatime = updatime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAuditor() {
		return auditor;
	}
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}
	public String getAuditime() {
		return auditime;
	}
	public void setAuditime(String auditime) {
		this.auditime = auditime;
	}
	public String getAuditise() {
		return auditise;
	}
	public void setAuditise(String auditise) {
		this.auditise = auditise;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	public String getLoginAccount() {
		return loginAccount;
	}
	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
	public String getEntKind() {
		return entKind;
	}
	public void setEntKind(String entKind) {
		this.entKind = entKind;
	}
	public String getEntCate() {
		return entCate;
	}
	public void setEntCate(String entCate) {
		this.entCate = entCate;
	}
	public String getTeleno() {
		return teleno;
	}
	public void setTeleno(String teleno) {
		this.teleno = teleno;
	}
	public String getProducts() {
		return products;
	}
	public void setProducts(String products) {
		this.products = products;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getPoster() {
		return poster;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
    
}
