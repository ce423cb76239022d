package com.pelrolor.nootric.api.model;

/** An ingredient that recipes can be searched by. */
public class Ingredient {
    public String item_name;
    public String icon;
}
