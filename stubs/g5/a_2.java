package g5;

/** Stand-in for a parameter type of the player listener (shrunk name); carries nothing here. */
public final class a_2 {
}
