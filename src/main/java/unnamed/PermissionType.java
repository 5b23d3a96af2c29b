/*
 * Lists five permission kinds as constants; their order of declaration fixes each constant's
 * ordinal.
 */
package unnamed;

public enum PermissionType {

  ACCESSIBILITY,
  DRAW_OVERLAY,
  NOTIFICATIONS,
  MODIFY_SETTINGS,
  DO_NOT_DISTURB;

  private PermissionType() {
  }
}
