package com.valvalio.ech.woxin.db.dao;

/**
 * A business of the catalogue (T_BIS): ids, texts, view type (V_NAME), comma list of business types, parent business (B_F_ID) and sort keys.
 */
public class BusinessInfo implements java.io.Serializable {
	private Long id;
	private int bid;
	private String sid;
	private String BName;
	private String BImage;
	private String BDes;
	private String BIntroduce;
	private String BRate;
	private String BEffect;
	private String ptlName;
	private String VName;
	private String BType;
	private String brand;
	private String city;
	private int fbfid;
	private int BSort;
	private int BSort1;
	private int BSort2;
	private int BSort3;
	private int version;
	private int a_usable;

	public BusinessInfo() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getBName() {
		return BName;
	}

	public void setBName(String BName) {
		this.BName = BName;
	}

	public String getBImage() {
		return BImage;
	}

	public void setBImage(String BImage) {
		this.BImage = BImage;
	}

	public String getBDes() {
		return BDes;
	}

	public void setBDes(String BDes) {
		this.BDes = BDes;
	}

	public String getBIntroduce() {
		return BIntroduce;
	}

	public void setBIntroduce(String BIntroduce) {
		this.BIntroduce = BIntroduce;
	}

	public String getBRate() {
		return BRate;
	}

	public void setBRate(String BRate) {
		this.BRate = BRate;
	}

	public String getBEffect() {
		return BEffect;
	}

	public void setBEffect(String BEffect) {
		this.BEffect = BEffect;
	}

	public String getPtlName() {
		return ptlName;
	}

	public void setPtlName(String ptlName) {
		this.ptlName = ptlName;
	}

	public String getVName() {
		return VName;
	}

	public void setVName(String VName) {
		this.VName = VName;
	}

	public String getBType() {
		return BType;
	}

	public void setBType(String BType) {
		this.BType = BType;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getFbfid() {
		return fbfid;
	}

	public void setFbfid(int fbfid) {
		this.fbfid = fbfid;
	}

	public int getBSort() {
		return BSort;
	}

	public void setBSort(int BSort) {
		this.BSort = BSort;
	}

	public int getBSort1() {
		return BSort1;
	}

	public void setBSort1(int BSort1) {
		this.BSort1 = BSort1;
	}

	public int getBSort2() {
		return BSort2;
	}

	public void setBSort2(int BSort2) {
		this.BSort2 = BSort2;
	}

	public int getBSort3() {
		return BSort3;
	}

	public void setBSort3(int BSort3) {
		this.BSort3 = BSort3;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getA_usable() {
		return a_usable;
	}

	public void setA_usable(int a_usable) {
		this.a_usable = a_usable;
	}
}
