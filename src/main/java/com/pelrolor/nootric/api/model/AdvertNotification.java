package com.pelrolor.nootric.api.model;

/** An advert of the home screen: a page below the base URL, or an app link. */
public class AdvertNotification {
    public String url;
}
