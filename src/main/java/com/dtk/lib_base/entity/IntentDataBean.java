/*
 * Serializable carrier for page-jump data, so it can be put into an Intent or a Bundle.
 */
package com.dtk.lib_base.entity;

import java.io.Serializable;

/**
 * 页面跳转(推送)数据: type 跳转类型, url 跳转地址
 */
public class IntentDataBean implements Serializable {

    /**
     * An int with no null state, so a bean that was never set reads 0.
     */
    private int type;
    private String url;
    /**
     * Event path text carried along with the jump, null until it is set.
     */
    private String eventRoute;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventRoute() {
        return eventRoute;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }
}
