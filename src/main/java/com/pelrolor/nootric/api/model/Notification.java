package com.pelrolor.nootric.api.model;

/** The notice shown on the home screen. priority "2" and "3" are forms ("3" cannot be put off). */
public class Notification {
    public String title;
    public String subtitle;
    public String priority;
    public String url;
}
