package model;

/** A card of the launcher: a theme to choose, or an option. */
public class Theme {
    public String name;
    public int image;
    public boolean selected;

    public Theme(String name, int image) {
        this.name = name;
        this.image = image;
    }
}
