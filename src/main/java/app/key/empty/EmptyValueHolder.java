package app.key.empty;

/** Holds a single shared empty instance. */
public abstract class EmptyValueHolder {

  public static final EmptyValueHolder EMPTY = new EmptyValueHolder() {
  };

}
