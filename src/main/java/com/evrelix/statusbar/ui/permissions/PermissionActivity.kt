/*
 * Lists the permissions passed in the intent as switch rows, each built from a PermissionInfo
 * holding its icon, texts, a grant action and a GrantedCheck. Rows are kept in permissionItems by
 * permission; rows already granted get the granted style and the rest are unchecked. Activity
 * results arrive in onActivityResult, where the request code picks the row and its check decides
 * its style. handlePermissionGranted styles a row and, once every listed check passes, returns
 * RESULT_OK and finishes. PermissionStatusCache is refreshed on resume and on destroy.
 */
package com.evrelix.statusbar.ui.permissions

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import cdflynn.android.library.checkview.CheckView
import com.evrelix.statusbar.R
import com.evrelix.statusbar.databinding.ActivityPermissionsBinding
import com.evrelix.statusbar.app.ui.views.PermissionSwitch
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.ui.common.ViewInjector
import com.evrelix.statusbar.util.PermissionStatusCache
import com.evrelix.statusbar.util.PermissionUtil
import kotlin.math.roundToInt

class PermissionActivity : BaseActivity() {

    /**
     * Keyed by permission, so a permission listed twice gets two rows on screen, but only the
     * later row is tracked here.
     */
    val permissionItems = hashMapOf<PermissionUtil.Permission, PermissionItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        val binding =
            ActivityPermissionsBinding.inflate(
                layoutInflater
            )

        setContentView(binding.root)
        ViewInjector.applyWindowInsets(this, binding.root)

        // The caller must pass an ArrayList of Permission under EXTRA_PERMISSIONS; a missing extra
        // makes this non-null cast fail.
        @Suppress("UNCHECKED_CAST")
        val permissions = intent.getSerializableExtra(EXTRA_PERMISSIONS) as ArrayList<PermissionUtil.Permission>

        val inflater = LayoutInflater.from(this)
        // Converts 24dp to pixels for the gap below each row; at a density of 2.625 this gives 24
        // × 2.625 = 63 px.
        val switchMarginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
            resources.displayMetrics
        ).roundToInt()
        permissions.forEach {
            // The when has no else branch, so it covers every Permission value.
            val info = when (it) {
                PermissionUtil.Permission.ACCESSIBILITY ->
                    PermissionInfo(
                        R.drawable.ic_permission_accessibility,
                        R.string.permission_accessibility_service,
                        R.string.permission_accessibility_service_short_desc,
                        AccessibilityOnClick(this),
                        AccessibilityGrantedCheck(this)
                    )
                PermissionUtil.Permission.NOTIFICATIONS ->
                    PermissionInfo(
                        R.drawable.ic_permission_notifications,
                        R.string.permission_notification_access,
                        R.string.permission_notification_access_desc,
                        NotificationOnClick(this),
                        NotificationGrantedCheck(this)
                    )
                PermissionUtil.Permission.MODIFY_SETTINGS ->
                    PermissionInfo(
                        R.drawable.ic_permission_write_settings,
                        R.string.permission_write_settings,
                        R.string.permission_write_settings_desc,
                        WriteSettingsOnClick(this),
                        WriteSettingsGrantedCheck(this)
                    )
                PermissionUtil.Permission.DO_NOT_DISTURB ->
                    PermissionInfo(
                        R.drawable.ic_permission_do_not_disturb,
                        R.string.permission_do_not_disturb,
                        R.string.permission_do_not_disturb_desc,
                        DoNotDisturbOnClick(this),
                        DoNotDisturbGrantedCheck(this)
                    )
                // Draw overlay passes 0 as its summary, which the row setup below treats as having
                // no summary text.
                PermissionUtil.Permission.DRAW_OVERLAY ->
                    PermissionInfo(
                        R.drawable.ic_draw_overlay,
                        R.string.permission_draw_overlay,
                        0,
                        OverlayOnClick(this),
                        OverlayGrantedCheck(this),
                    )
            }
            val permissionSwitch: PermissionSwitch = inflater.inflate(R.layout.permission_switch, null) as PermissionSwitch
            permissionSwitch.setIcon(info.icon)
            permissionSwitch.setTitle(info.title)
            if (info.summary != 0) permissionSwitch.setSummary(info.summary)
            permissionSwitch.setOnClickListener(PermissionItemClick(info))
            // The grant action runs when the switch's checked state changes, while a tap on the
            // row goes through PermissionItemClick.
            permissionSwitch.setCheckChangedRunnable(info.onClick)

            // The switch was inflated without a parent, so it has layout params only after it is
            // added; the bottom margin is set after this call for that reason.
            binding.permissionList.addView(permissionSwitch)

            (permissionSwitch.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = switchMarginBottom

            permissionItems[it] = PermissionItem(info, permissionSwitch)
        }

        // Each granted row runs handlePermissionGranted, so if every row is already granted, the
        // first of them already sets the result and finishes.
        permissionItems.forEach {
            if (it.value.info.grantedCheck.isGranted()) {
                handlePermissionGranted(it.value)
            } else {
                it.value.view.setSwitchChecked(false)
            }
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the shared checker again so code that reads lastValue sees grants made here, both
        // on returning to this screen and on leaving it.
        PermissionStatusCache.lastValue = PermissionStatusCache.checker.check()
    }

    override fun onResume() {
        super.onResume()
        PermissionStatusCache.lastValue = PermissionStatusCache.checker.check()
    }

    fun handlePermissionGranted(item: PermissionItem) {
        val colorTextOppositeAttr = intArrayOf(
            R.attr.colorTextOpposite
        )
        // The TypedArray must be recycled after it is read; white is used when the theme does not
        // resolve colorTextOpposite.
        val a = theme.obtainStyledAttributes(colorTextOppositeAttr)
        val colorTextOpposite = a.getColor(0, Color.WHITE)
        a.recycle()

        val successButton = ContextCompat.getDrawable(this, R.drawable.button_solid)
        (item.view).apply {
            background = successButton
            setAccentColor(colorTextOpposite)
            setSwitchChecked(true)
            setStateContainerView(
                LayoutInflater
                    .from(this@PermissionActivity)
                    .inflate(R.layout.permission_activity_check, null) as CheckView
            )
            // Clearing the listener keeps taps on a granted row from reaching PermissionItemClick.
            setOnClickListener(null)
        }
        // Each check is asked again rather than read from a cache, and any check that is not
        // granted leaves the activity open with no result set.
        permissionItems.forEach {
            if (!it.value.info.grantedCheck.isGranted()) {
                return
            }
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each code maps to one permission, and other codes return early.
        val permType: PermissionUtil.Permission = when (requestCode) {
            RequestCode.ACCESSIBILITY -> PermissionUtil.Permission.ACCESSIBILITY
            RequestCode.NOTIFICATION -> PermissionUtil.Permission.NOTIFICATIONS
            RequestCode.MODIFY_SETTINGS -> PermissionUtil.Permission.MODIFY_SETTINGS
            RequestCode.IS_NOTIFICATION_POLICY_ACCESS_GRANTED -> PermissionUtil.Permission.DO_NOT_DISTURB
            RequestCode.DRAW_OVERLAY -> PermissionUtil.Permission.DRAW_OVERLAY
            else -> return
        }
        // The map holds only permissions from the extra, so this relies on each returned code
        // belonging to a row built in onCreate; for any other code it throws.
        val item = permissionItems[permType]!!

        if (item.info.grantedCheck.isGranted()) {
            handlePermissionGranted(item)
        } else {
            item.view.setSwitchChecked(false)
        }
    }

    interface GrantedCheck {
        fun isGranted(): Boolean
    }

    /**
     * summary is a string resource ID where 0 means no summary; onClick is the grant action run
     * when the switch's checked state changes.
     */
    data class PermissionInfo(
        val icon: Int, val title: Int, val summary: Int,
        val onClick: Runnable, val grantedCheck: GrantedCheck
    )
    data class PermissionItem(val info: PermissionInfo, val view: PermissionSwitch)

    /**
     * Each code tells onActivityResult which permission's result has arrived; these are plain
     * vals, not consts, and are matched by value there.
     */
    object RequestCode {
        val ACCESSIBILITY = 1
        val NOTIFICATION = 2
        val MODIFY_SETTINGS = 3
        val IS_NOTIFICATION_POLICY_ACCESS_GRANTED = 4
        val DRAW_OVERLAY = 5
    }

    companion object {
        /**
         * EXTRA_PERMISSIONS carries the serialized permission list read in onCreate;
         * EXTRA_PERMISSION_SPECIFIC_INFO is optional text that AdbPermissionActivity shows when
         * present.
         */
        const val EXTRA_PERMISSIONS = "extra_permissions"
        const val EXTRA_PERMISSION_SPECIFIC_INFO = "extra_permission_specific_info"

    }
}
