package helper;

/** The screen that the theme and option cards act on (CriteriosActivity). */
public interface ThemeListener {
}
