package config;

/** Stand-in for a provider of one computed value. */
public class ResultProvider {
    public Object getValue() {
        return null;
    }
}
