/*
 * Bundles three lists, banners, identity card kinds and hospitals, into one object, each null
 * until its setter stores a list; getters hand back the stored list itself.
 */
package qtt.cellcom.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class PhysicalData {

    private List<PhysicalBanner> bannerCollect;
    private List<PhysicalIdCart> identityCartKind;
    /**
     * hospitalCollect is typed ArrayList, not List, so its setter accepts only an ArrayList.
     */
    private ArrayList<PhysicalHospital> hospitalCollect;

    public List<PhysicalBanner> getBannerCollect() {
        return bannerCollect;
    }

    public void setBannerCollect(List<PhysicalBanner> bannerCollect) {
        this.bannerCollect = bannerCollect;
    }

    public List<PhysicalIdCart> getIdentityCartKind() {
        return identityCartKind;
    }

    public void setIdentityCartKind(List<PhysicalIdCart> identityCartKind) {
        this.identityCartKind = identityCartKind;
    }

    public ArrayList<PhysicalHospital> getHospitalCollect() {
        return hospitalCollect;
    }

    public void setHospitalCollect(ArrayList<PhysicalHospital> hospitalCollect) {
        this.hospitalCollect = hospitalCollect;
    }

}
