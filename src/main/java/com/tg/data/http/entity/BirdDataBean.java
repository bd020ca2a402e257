package com.tg.data.http.entity;

import java.util.List;

/**
 * Bird statistics of a feeder: the birds seen and how often.
 */
public class BirdDataBean {
    public List<SimilarityBean> result;

    public List<SimilarityBean> getResult() {
        return result;
    }

    public void setResult(List<SimilarityBean> result) {
        this.result = result;
    }

}
