package o6;

/** Stand-in for a parameter type of the player listener (shrunk name); carries nothing here. */
public final class t_2 {
}
