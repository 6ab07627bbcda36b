package applist;

/** One of the author's other apps: its name, subtitle, description, icon and store address. */
public class AppInfo {
    public String name;
    public String subtitle;
    public String description;
    public int icon;
    public String url;

    public AppInfo(String name, String subtitle, String description, int icon, String url) {
        this.name = name;
        this.subtitle = subtitle;
        this.description = description;
        this.icon = icon;
        this.url = url;
    }
}
