package com.tg.data.http.entity;

import java.util.List;

/**
 * The trial features of the lab page.
 */
public class LaboratoryListBean {
    public List<LaboratoryInfoBean> features;

    public List<LaboratoryInfoBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<LaboratoryInfoBean> features) {
        this.features = features;
    }

}
