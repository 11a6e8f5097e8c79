package io.mpos.accessories.sewoo;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131755194;
    private string() {}
  }
}
