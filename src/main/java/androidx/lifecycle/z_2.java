package androidx.lifecycle;

/**
 * A {@link b0_2} whose {@link #d()} always returns {@code true}.
 */
public final class z_2 extends b0_2 {

  public z_2(c0_2 owner, g0 navigator) {
    super(owner, navigator);
  }

  @Override
  public final boolean d() {
    return true;
  }
}
