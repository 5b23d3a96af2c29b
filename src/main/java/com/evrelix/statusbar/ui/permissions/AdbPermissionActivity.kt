/*
 * Shows how to give the app the WRITE_SECURE_SETTINGS permission. It displays the adb pm grant
 * command with a copy button, offers a grant through a root shell and a refresh button, and opens
 * a web tutorial on installing adb. refreshStatus asks isPermissionGranted, updates the status
 * view and posts a snackbar; it runs on create and after each grant or refresh click. On leaving,
 * finish reports RESULT_OK only if the permission is held.
 */
package com.evrelix.statusbar.ui.permissions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.evrelix.statusbar.BuildConfig
import com.evrelix.statusbar.R
import com.evrelix.statusbar.databinding.ActivityAdbPermissionsBinding
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.ui.common.ViewInjector
import com.evrelix.statusbar.ui.common.widgets.CopyTextButton
import com.topjohnwu.superuser.Shell

class AdbPermissionActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ActivityAdbPermissionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityAdbPermissionsBinding.inflate(
            layoutInflater
        )

        setContentView(binding.root)
        ViewInjector.applyWindowInsets(
            this, binding.root,
            bottomViews = listOf(binding.rootCoord)
        )

        // The command text is built from the application ID, so it names whatever package this
        // build installs as.
        binding.adbPermissionCommand.root.setText("adb shell " +
                "pm grant ${BuildConfig.APPLICATION_ID} android.permission.WRITE_SECURE_SETTINGS")
        binding.adbPermissionCommand.root.setOnCopyListener(object :
            CopyTextButton.CopyListener {
            override fun onCopy(copyString: String) {
                Snackbar.make(binding.rootCoord, R.string.permission_copied, Snackbar.LENGTH_SHORT).show()
            }
        })

        val permissionSpecificInfo = intent.getStringExtra(PermissionActivity.EXTRA_PERMISSION_SPECIFIC_INFO)
        // The info view is made visible only when the extra is present; when it is absent the text
        // is set to null and the view keeps its layout visibility.
        if (permissionSpecificInfo != null) binding.permissionSpecificInfo.visibility = View.VISIBLE
        binding.permissionSpecificInfo.text = permissionSpecificInfo

        // The status starts as not granted, then refreshStatus puts in the real state, so a
        // snackbar shows every time the screen opens.
        binding.permissionStatus.setGranted(false)
        refreshStatus()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    fun refreshStatus() {
        val granted = isPermissionGranted(this)
        binding.permissionStatus.setGranted(granted)
        Snackbar.make(
            binding.rootCoord,
            if (granted) R.string.permission_granted
            else R.string.permission_not_granted,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun finish() {
        // Otherwise the result stays at the default RESULT_CANCELED, so the caller sees success
        // only when the grant is in place.
        if (isPermissionGranted(this)) setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Runs the same pm grant as the adb command through su when root is available; without
            // root the grant is skipped and only the status is refreshed.
            R.id.grant_with_root_btn -> {
                if (Shell.rootAccess()) {
                    Shell.su(
                        "pm grant ${BuildConfig.APPLICATION_ID} android.permission.WRITE_SECURE_SETTINGS"
                    ).exec().code
                }
                refreshStatus()
            }
            R.id.refresh_status_btn -> refreshStatus()
            R.id.adb_tutorial_btn -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.xda-developers.com/install-adb-windows-macos-linux/")
                )
                startActivity(intent)
            }
        }
    }

}
