package it.rcs.gazzettaflash.coremodule;

public final class R {
  private R() {}
}
