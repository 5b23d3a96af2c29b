/*
 * Three ways to split the bar's width: N_T_S is ordinal 0, N_S is 1 and S_N is 2.
 */
package unnamed;

/**
 * How the status bar shares its width: notifications, time, system icons (N_T_S), notifications
 * then system icons (N_S), or system icons then notifications (S_N). Ordinals are switched on.
 */
public enum StatusBarLayoutType {
    N_T_S, N_S, S_N
}
