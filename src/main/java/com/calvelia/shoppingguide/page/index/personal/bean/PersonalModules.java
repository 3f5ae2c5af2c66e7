package com.calvelia.shoppingguide.page.index.personal.bean;

import java.util.List;
import java.util.Map;

/**
 * 个人中心模块配置: 活动图, 各入口的跳转地址(links), 推广工具/活动/常用工具三组入口
 */
public class PersonalModules {

    private Entry act;
    private Map<String, String> links;
    private List<Entry> tkTools;
    private List<Entry> activities;
    private List<Entry> tools;

    public Entry getAct() {
        return act;
    }

    public Map<String, String> getLinks() {
        return links;
    }

    public List<Entry> getTkTools() {
        return tkTools;
    }

    public List<Entry> getActivities() {
        return activities;
    }

    public List<Entry> getTools() {
        return tools;
    }

    public static class Entry {

        private String name;
        private String image;
        private String url;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
