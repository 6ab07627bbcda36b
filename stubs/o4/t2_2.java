package o4;

/** Stand-in for a parameter type of the player listener (shrunk name); carries nothing here. */
public final class t2_2 {
}
