/*
 * Mutable holder for five text fields of an analytics event: type, name, page, mode and extra.
 * Values are set and read one field at a time.
 */
package com.calvelia.shoppingguide.util.stat.analytics.event;

public class EventBuilder {

    /**
     * All fields start as null until their setters are called.
     */
    private String eventType;
    private String eventName;
    private String pageName;
    private String eventMode;
    private String eventExtra;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEventMode() {
        return eventMode;
    }

    public void setEventMode(String eventMode) {
        this.eventMode = eventMode;
    }

    public String getEventExtra() {
        // Returns the extra text held by this holder.
        return eventExtra;
    }
}
