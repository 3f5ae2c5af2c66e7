/*
 * Holds the personal center module configuration. PersonalCenterPresenterImpl shows the activity
 * image and three entry grids from it, and resolves tagged entries through links.
 */
package com.calvelia.shoppingguide.page.index.personal.bean;

import com.calvelia.shoppingguide.page.index.home.bean.HomeLink;

import java.util.List;
import java.util.Map;

/**
 * 个人中心模块配置: 活动图, 各入口的跳转地址(links), 推广工具/活动/常用工具三组入口
 */
public class PersonalModules {

    private HomeLink act;
    /**
     * Looked up by view tag: "order", "collect", "footprint", "point_rules", "withdraw" and
     * "store".
     */
    private Map<String, String> links;
    private List<HomeLink> tkTools;
    private List<HomeLink> activities;
    private List<HomeLink> tools;

    public HomeLink getAct() {
        return act;
    }

    public Map<String, String> getLinks() {
        return links;
    }

    public List<HomeLink> getTkTools() {
        return tkTools;
    }

    public List<HomeLink> getActivities() {
        return activities;
    }

    public List<HomeLink> getTools() {
        return tools;
    }
}
