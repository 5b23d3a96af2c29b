/*
 * HIGH, ordinal 3, maps to importance 4, so the order must stay.
 */
package unnamed;

/**
 * The least importance of a notification the ticker shows; ordinal + 1 is the NotificationManager
 * importance (MIN 1 ... MAX 5).
 */
public enum NotificationImportance {
    MIN, LOW, DEFAULT, HIGH, MAX
}
