/*
 * Bean holding an operation's id, type, subtype, point count and operation text, read and written
 * through getters and setters, with toString showing all five.
 */
package com.pelrolor.nootric.api.model.gaming;

public class GamingOperation {

    private int id;
    private String type;
    private String subtype;
    /**
     * A primitive int, like id, so it is 0 until set, and a zero cannot be told apart from an
     * unset value.
     */
    private int points;
    private String operation;

    public int getId() {
        return id;
    }

    public String getOperation() {
        return operation;
    }

    public int getPoints() {
        return points;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Quotes the three string fields and prints id and points bare.
     */
    @Override
    public String toString() {
        return "GamingOperation{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", points=" + points +
                ", operation='" + operation + '\'' +
                '}';
    }
}
