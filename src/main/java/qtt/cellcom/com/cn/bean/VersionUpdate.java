/*
 * Maps the version-update XML reply onto four text fields through Simple XML's @Root and @Element
 * annotations.
 */
package qtt.cellcom.com.cn.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 接口返回的版本更新XML对象
 * @ClassName: VersionUpdate
 *
 */
@Root
public class VersionUpdate {

	/**
	 * required=false lets Simple XML read a reply that lacks this element, leaving the field null
	 * instead of failing the read.
	 */
	@Element(required=false)
	private String describer;  //版本描述
	
	/**
	 * isUpgrade is kept as text, so deciding whether to upgrade means comparing it to a string
	 * outside this class.
	 */
	@Element(required=false)
	private String isUpgrade;  //是否升级版本状态
	
	@Element(required=false)
	private String versionName;//服务端版本号
	@Element(required=false)
	private String versionPath;//服务端版本路径
	
	public String getDescriber() {
		return describer;
	}
	public void setDescriber(String describer) {
		this.describer = describer;
	}
	public String getIsUpgrade() {
		return isUpgrade;
	}
	public void setIsUpgrade(String isUpgrade) {
		this.isUpgrade = isUpgrade;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getVersionPath() {
		return versionPath;
	}
	public void setVersionPath(String versionPath) {
		this.versionPath = versionPath;
	}
	
}
