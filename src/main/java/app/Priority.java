/*
 * Lists the priorities a request may have: DEFAULT alone.
 */
package app;

/** The priority of a request. */
public enum Priority {
  DEFAULT
}
