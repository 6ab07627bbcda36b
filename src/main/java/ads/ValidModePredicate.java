package ads;

/** Allows only a known list of integer values as acceptable mode value. */
public final class ValidModePredicate implements ValueVerifier {
  public static final ValidModePredicate INSTANCE = new ValidModePredicate();
  /** Returns true if {@code mode} is 0, 1, 2 or 3. */
  @Override
  public final boolean isValidMode(int mode) {
    return mode == 0 || mode == 1 || mode == 2 || mode == 3;
  }
}
