/*
 * Carries one document URL string, set through the one-argument constructor, through setUrl, or by
 * MyBatis result mapping.
 */
package com.ixvedex.rb.dwgtopdf.bean;

/**
 * @description: SRM返回结果实体类
 **/
public class SRMResultBean {
    //存储文档URL
    private String url;

    public SRMResultBean(String url) {
        this.url = url;
    }

    public SRMResultBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
