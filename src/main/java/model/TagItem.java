/*
 * A post tag, holding only its name as read from JSON.
 */
package model;

public class TagItem {
    public String name;
}
