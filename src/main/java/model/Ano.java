package model;

/** A year offered on the launcher's pager. */
public class Ano {
    public String label;

    public Ano(String label) {
        this.label = label;
    }
}
